/*
 * Draws a bar that grows from zero to a share of a fixed height while a label counts up to that
 * share as a percentage. Callers set percent, maximum, parent height, color and tag before the
 * view first draws. The first dispatchDraw then computes the full height, scales it by percent
 * over maximum, applies that as the bar's layout height, and starts the animation. The bar and the
 * percent label stay hidden from inflation until the animation begins.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;

public class AnimatedExpandableView extends LinearLayout {
	private LinearLayout expandableViewLL;
	private int percent = 0;
	private int maxPercent = 100;
	private View view;
	/**
	 * The default reference height is half the screen height in pixels, and setParentHeight
	 * replaces it.
	 */
	private float parentHeight = BetsWallApplication.metrics.heightPixels / 2;
	private int expandableViewHeight;
	/**
	 * Both label heights convert dp to pixels with the display density, so 20 dp at density 2 is
	 * 40 px.
	 */
	private static final int tagTextViewHeight = (int) (20 * BetsWallApplication.metrics.density);
	private static final int percentTextViewHeight = (int) (46 * BetsWallApplication.metrics.density);
	private TextView percentTV;
	private TextView tagTV;
	/**
	 * This flag is set on the first draw so the grow animation starts only once per instance.
	 */
	private boolean isAnimated = false;
	private Context context;

	public AnimatedExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AnimatedExpandableView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Scales the full height by percent / maxPercent, so it must run after
	 * calculateOneHundredExpandableViewHeight. For example, a full height of 908 px with percent
	 * 50 and maxPercent 100 gives 454 px. The tag label is hidden when the bar is shorter than the
	 * tag height plus 10 dp, which is 60 px at density 2.
	 */
	private void calculateExpandableHeight() {
		expandableViewHeight = (int) (((float) expandableViewHeight * (float) percent) / (float) maxPercent);
		if (expandableViewHeight < tagTextViewHeight  + (10 * BetsWallApplication.metrics.density)) {
			tagTV.setVisibility(View.GONE);
		}
	}

	/**
	 * The full height is the reference height minus room for the percent label, so 1000 px minus
	 * 46 dp (92 px at density 2) is 908 px.
	 */
	private void calculateOneHundredExpandableViewHeight() {
		expandableViewHeight = (int) parentHeight - (percentTextViewHeight);
	}

	private void setBackground(int color) {
		// mutate gives this view its own drawable state, so recoloring does not change other users
		// of the same resource.
		GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.radius_solid_bg).mutate();
		drawable.setColor(context.getResources().getColor(color));
		expandableViewLL.setBackgroundDrawable(drawable);
	}

	private void setExpandableViewLayoutParams() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, expandableViewHeight);
		expandableViewLL.setLayoutParams(params);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The order matters: full height, then scaled height, then layout params, then the
		// animation. Setters called after this first draw do not affect this run.
		if (!isAnimated) {
			isAnimated = true;
			calculateOneHundredExpandableViewHeight();
			calculateExpandableHeight();
			setExpandableViewLayoutParams();
			expand(context, percentTV, percent);
		}
	}

	public void expand(Context context, final TextView tv, final int percent) {
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The height grows linearly with interpolated time, and at exactly 1 it is set to
				// the stored target so truncation leaves no shortfall.
				expandableViewLL.getLayoutParams().height = interpolatedTime == 1 ? expandableViewHeight
						: (int) (expandableViewHeight * interpolatedTime);
				expandableViewLL.requestLayout();
				// The label counts up with the animation, so a target of 50 shows "%25" at half
				// time.
				tv.setText("%" + (int) (percent * interpolatedTime));
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// duration grows with the target height, in dp
		a.setDuration((int) (expandableViewHeight * 18 / expandableViewLL.getContext().getResources()
				.getDisplayMetrics().density));
		// The animation waits 400 ms before starting. The duration set above is 18 ms per dp of
		// target height, so 454 px at density 2 gives 4086 ms.
		a.setStartOffset(400);
		a.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The bar and label become visible only when the delayed animation actually
				// begins.
				expandableViewLL.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		expandableViewLL.startAnimation(a);
	}

	/**
	 * Inflates the layout into this view and hides the bar and percent label until expand runs.
	 * Both constructors call it, so the views the setters use are already found.
	 */
	public void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.animated_expandable_view, this, true);
		expandableViewLL = (LinearLayout) view.findViewById(R.id.expandableViewLL);
		expandableViewLL.setVisibility(View.GONE);
		percentTV = (TextView) view.findViewById(R.id.percentTV);
		percentTV.setVisibility(View.GONE);
		tagTV = (TextView) view.findViewById(R.id.tagTV);
	}

	public void setMaxPercent(int maxPercent) {
		this.maxPercent = maxPercent;
	}

	public void setParentHeight(int parentHeight) {
		this.parentHeight = parentHeight;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * One color resource is used for both the label text and the bar's rounded background.
	 */
	public void setPercentTextColor(int color) {
		percentTV.setTextColor(context.getResources().getColor(color));
		setBackground(color);
	}

	public void setTag(String tag) {
		tagTV.setText(tag);
	}

}
