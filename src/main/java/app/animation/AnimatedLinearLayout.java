/*
 * An abstract LinearLayout that carries public position, row count, index, state and animator
 * fields beside the standard two-argument constructor.
 */
package app.animation;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AnimatedLinearLayout
extends LinearLayout
{
	public int endX;
	public int startX;
	public int rowCount;
	public int lastIndex;
	public int startY;
	public int state;
	public Animator fadeInAnimator;
	public Animator fadeOutAnimator;
	public Animator hideAnimator;
	public Animator showAnimator;

	public AnimatedLinearLayout (
		Context context,
		AttributeSet attrs
	) {
		// No field is set here, so the ints start at zero and the animators at null.
		super(context, attrs);
	}
}
