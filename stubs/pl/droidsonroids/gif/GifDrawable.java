// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose decoder is a native library
// built only for Android. Written from its callers: it decodes the GIF resource with BitmapFactory and
// shows its first frame; stop() halts nothing (there is no animation) and recycle() frees the bitmap.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    public void stop() {
    }

    public void recycle() {
        if (getBitmap() != null) {
            getBitmap().recycle();
        }
    }
}
