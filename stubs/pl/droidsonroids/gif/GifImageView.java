// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): the code sets its drawable
// (a GifDrawable showing the first frame), so a plain ImageView does the work.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
