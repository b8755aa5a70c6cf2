/*
 * Animates a button vertically out of view and back with a 200 ms eased translation; the flag
 * records the last requested state so repeated calls do nothing.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

/**
 * Button floating over the content. hide() slides it down out of its parent, show() brings it
 * back.
 */
public class FloatingActionButton extends ImageButton {

	private static final int ANIM_DURATION = 200;

	/**
	 * Set before the animation starts, so it tracks the request rather than the position on
	 * screen.
	 */
	private boolean visible = true;

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		if (visible)
			return;
		visible = true;
		animate().translationY(0)
				.setDuration(ANIM_DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator());
	}

	public void hide() {
		if (!visible)
			return;
		visible = false;
		int bottomMargin = 0;
		if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			bottomMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
		}
		// The distance is the button's height plus its bottom margin: a 56 px button with a 16 px
		// margin moves 72 px.
		animate().translationY(getHeight() + bottomMargin)
				.setDuration(ANIM_DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator());
	}
}
