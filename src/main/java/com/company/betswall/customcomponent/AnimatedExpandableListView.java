package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open and close with an animation of their children. It
 * needs an AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;
	/**
	 * Each child starts this much later than the one above it.
	 */
	private static final int CHILD_ANIMATION_DELAY = 30;

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
	}

	/**
	 * Expands groupPos; its children slide in one after the other.
	 *
	 * @return as expandGroup
	 */
	public boolean expandGroupWithAnimation(final int groupPos) {
		if (adapter == null)
			return expandGroup(groupPos);

		final AnimatedExpandableListAdapter animatedAdapter = adapter;
		animatedAdapter.startExpandAnimation(groupPos);
		boolean expanded = expandGroup(groupPos);
		// Children bound after the animation time, e.g. by scrolling, just appear.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				animatedAdapter.stopExpandAnimation(groupPos);
			}
		}, ANIMATION_DURATION);
		return expanded;
	}

	/**
	 * Fades out the shown children of groupPos, then collapses it.
	 *
	 * @return false if the group was already collapsed
	 */
	public boolean collapseGroupWithAnimation(final int groupPos) {
		if (!isGroupExpanded(groupPos))
			return false;

		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		int childCount = adapter != null ? adapter.getRealChildrenCount(groupPos) : 0;
		boolean animated = false;
		for (int i = 1; i <= childCount; i++) {
			View child = getChildAt(groupFlatPos + i - getFirstVisiblePosition());
			if (child != null && groupFlatPos + i >= getFirstVisiblePosition()) {
				AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
				fadeOut.setDuration(ANIMATION_DURATION);
				fadeOut.setFillAfter(true);
				child.startAnimation(fadeOut);
				animated = true;
			}
		}

		if (!animated)
			return collapseGroup(groupPos);

		postDelayed(new Runnable() {
			@Override
			public void run() {
				collapseGroup(groupPos);
				// Rows are reused, so the faded state must not stay on them.
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).clearAnimation();
				}
			}
		}, ANIMATION_DURATION);
		return true;
	}

	/**
	 * Adapter of an AnimatedExpandableListView. Subclasses give their children through
	 * getRealChildView and getRealChildrenCount.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		/**
		 * Groups whose children slide in when they are next shown.
		 */
		private final SparseBooleanArray expandingGroups = new SparseBooleanArray();

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		void startExpandAnimation(int groupPosition) {
			expandingGroups.put(groupPosition, true);
		}

		void stopExpandAnimation(int groupPosition) {
			expandingGroups.delete(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);

			if (expandingGroups.get(groupPosition)) {
				AnimationSet animation = new AnimationSet(true);
				animation.addAnimation(new AlphaAnimation(0f, 1f));
				animation.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
						Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f));
				animation.setDuration(ANIMATION_DURATION);
				animation.setStartOffset(childPosition * CHILD_ANIMATION_DELAY);
				view.startAnimation(animation);
			} else {
				view.clearAnimation();
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
