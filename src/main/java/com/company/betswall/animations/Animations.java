package com.company.betswall.animations;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * View animations shared by the screens. The visibility changes take effect at once; the
 * animation only shows them.
 */
public final class Animations {

	private static final int ALPHA_ANIMATION_DURATION = 300;

	private Animations() {
	}

	/**
	 * Makes view visible, fading it in.
	 */
	public static void fadein(Context context, View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	}

	/**
	 * Makes view gone, fading it out.
	 */
	public static void fadeout(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		view.setVisibility(View.GONE);
	}

	public static void setVisibleWithAlphaAnimation(View view) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(ALPHA_ANIMATION_DURATION);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	public static void setGoneWithAlphaAnimation(View view) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(ALPHA_ANIMATION_DURATION);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	/**
	 * Grows the width of bar from 0 to width px while label counts up from 0 to value. The
	 * duration grows with the width, in dp.
	 */
	public static void expand(Context context, final View bar, final int width, final TextView label, final int value) {
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// At the end the exact target is used, since the multiplied value is truncated.
				bar.getLayoutParams().width = interpolatedTime == 1 ? width : (int) (width * interpolatedTime);
				bar.requestLayout();
				label.setText(String.valueOf(interpolatedTime == 1 ? value : (int) (value * interpolatedTime)));
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration((int) (width * 4 / context.getResources().getDisplayMetrics().density));
		bar.getLayoutParams().width = 0;
		bar.startAnimation(animation);
	}
}
