/*
 * A row that compares two values of one match statistic as left and right bars, each as wide as
 * its value's share of a common maximum. init must come first: it inflates the row, finds its
 * views and stores the maximum. setData later reuses those views and that maximum for new values.
 * The bars get their final widths at once, and the first dispatchDraw starts one expand animation
 * per side, once per instance.
 */
package com.company.betswall.customcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.animations.Animations;

public class MatchStatsListRowItem extends LinearLayout {

	private int screenWidth;
	private static final float totalWeight = 2.6f;
	private static final float leftOrRightStatsLLWeight = 0.8f;
	
	private LinearLayout leftStatsLL, rightStatsLL;
	private TextView leftStatsTV, rightStatsTV, statsNameTV;
	private View view;
	/**
	 * A bar whose value equals the maximum takes 0.8/2.6, about 30.8%, of the screen width.
	 */
	private float leftOrRightStatsLLPercent = 0.8f / 2.6f;
	private Context context;
	private int leftStatsLLWidth, rightStatsLLWidth, leftValue, rightValue, maxValue;
	private boolean isAnimated;
	
	public MatchStatsListRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = BetsWallApplication.metrics.widthPixels;
		isAnimated = false;
	}
	
	public MatchStatsListRowItem(Context context) {
		super(context);
		screenWidth = BetsWallApplication.metrics.widthPixels;
		isAnimated = false;
	}
	
	@SuppressLint("NewApi")
	public MatchStatsListRowItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = BetsWallApplication.metrics.widthPixels;
		isAnimated = false;
	}
	
	/**
	 * Example: value 6 with maxValue 10 on a 1080-pixel screen gives 0.6 * 1080 * 0.3077 ≈ 199.4,
	 * truncated to 199. With maxValue 0 the float division gives infinity or NaN, which the int
	 * cast turns into Integer.MAX_VALUE or 0.
	 */
	private int calculateExpandableWidth(int value, int maxValue) {
		int width = 0; 
		width = (int) ((float) value / (float) maxValue * (float)screenWidth * leftOrRightStatsLLPercent);
		
		return width;
	}
	
	/**
	 * Maps a statistic key to a localized title, and "Saves" and "Shots on Target" share one
	 * string. An unmatched key leaves stringId 0, so getString throws Resources.NotFoundException,
	 * and a null key throws NullPointerException at the switch.
	 */
	private String getStatsTitle(String currStatsName) {
		int stringId = 0;
		switch (currStatsName) {
		case "Shots":
			stringId = R.string.Shots;
			break;
		case "Fauls":
			stringId = R.string.Fauls;
			break;
		case "Corners":
			stringId = R.string.Corners;
			break;
		case "Offside":
			stringId = R.string.Offside;
			break;
		case "Possestiontime":
			stringId = R.string.Possestiontime;
			break;
		case "Yellowcards":
			stringId = R.string.Yellowcards;
			break;
		case "Redcards":
			stringId = R.string.Redcards;
			break;
		case "Saves":
		case "Shots on Target":
			stringId = R.string.shots_on_target;
			break;
		}
		return context.getResources().getString(stringId);
	}
	
	/**
	 * Aligning the left bar to its RelativeLayout parent's right edge makes a wider bar extend
	 * leftward. The right bar keeps the default left alignment and extends rightward.
	 */
	private void setLeftExpandableViewLayoutParams(LinearLayout linearLayout, int width) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linearLayout.setLayoutParams(lp);
	}
	
	private void setRightExpandableViewLayoutParams(LinearLayout linearLayout, int width) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(lp);
	}
	
	private void startAnimation() {
		Animations.expand(context, leftStatsLL, leftStatsLLWidth, leftStatsTV, leftValue);
		Animations.expand(context, rightStatsLL, rightStatsLLWidth, rightStatsTV, rightValue);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The flag stops later redraws from restarting the animation. setData does not clear it,
		// so values set after the first draw appear without animation.
		if (!isAnimated) {
			isAnimated = true;
			startAnimation();
		}
	}
	
	/**
	 * context is stored here, not in the constructors, and getStatsTitle reads it. Unlike setData,
	 * this shows statsName as given, without mapping it through getStatsTitle.
	 */
	public void init(final Context context, int leftValue, int rightValue, String statsName, int maxValue) {
		this.context = context;
		this.leftValue = leftValue;
		this.rightValue = rightValue;
		this.maxValue = maxValue;
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.match_stats_item, this, true);
		
		leftStatsLL = (LinearLayout) view.findViewById(R.id.leftStatsLL);
		rightStatsLL = (LinearLayout) view.findViewById(R.id.rightStatsLL);
		leftStatsTV = (TextView) view.findViewById(R.id.leftStatsTV);
		rightStatsTV = (TextView) view.findViewById(R.id.rightStatsTV);
		statsNameTV = (TextView) view.findViewById(R.id.statsNameTV);
		
		if (statsName != null)
			statsNameTV.setText(statsName);
		
		leftStatsLLWidth = calculateExpandableWidth(leftValue, maxValue);
		rightStatsLLWidth = calculateExpandableWidth(rightValue, maxValue);
		setLeftExpandableViewLayoutParams(leftStatsLL, leftStatsLLWidth);
		setRightExpandableViewLayoutParams(rightStatsLL, rightStatsLLWidth);
	}
	
	/**
	 * Needs init to have run, because it uses statsNameTV and both bars and keeps the maxValue set
	 * there.
	 */
	public void setData(Context context, int leftValue, int rightValue, String statsName) {
		this.context = context;
		this.leftValue = leftValue;
		this.rightValue = rightValue;
		statsNameTV.setText(getStatsTitle(statsName));
		leftStatsLLWidth = calculateExpandableWidth(leftValue, maxValue);
		rightStatsLLWidth = calculateExpandableWidth(rightValue, maxValue);
		setLeftExpandableViewLayoutParams(leftStatsLL, leftStatsLLWidth);
		setRightExpandableViewLayoutParams(rightStatsLL, rightStatsLLWidth);
	}
}
