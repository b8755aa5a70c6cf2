/*
 * The scroll view holds one TabStrip, and each child's index equals its page position. An internal
 * page-change listener passes every pager event to the strip, which stores the position and
 * fraction and redraws the indicator between the current and next tab, while the scroll view
 * scrolls to keep that tab in view. Selected state follows onPageSelected. setViewPager clears and
 * rebuilds every tab, so calling it again switches to another pager.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page, titled with the adapter's page title. Tapping a
 * tab selects its page, and an indicator line under the tabs follows the selected page. Tabs are
 * built by setViewPager, so setCustomTabView and setDistributeEvenly must be called before it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Converted once to px in the constructor and subtracted in scrollToTab.
	 */
	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_VIEW_PADDING_DIPS = 16;
	private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
	private static final int INDICATOR_THICKNESS_DIPS = 3;

	private final int titleOffset;
	private final TabStrip tabStrip;

	/**
	 * Zero means no custom layout, so default text tabs are built.
	 */
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private boolean distributeEvenly;

	private ViewPager viewPager;
	private final ViewPager.OnPageChangeListener pageChangeListener = new InternalViewPagerListener();

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the viewport width, so weighted tabs fill it when their content
		// is narrower.
		setFillViewport(true);

		// dp to px, truncated: at density 2.0, 24 dp gives 48 px.
		titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Tabs are inflated from layoutResId and titled in its TextView textViewId.
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	/**
	 * Colors of the indicator, used in turn for the tabs by position.
	 */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * When true the tabs share the width equally.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/**
	 * Binds the strip to viewPager and builds a tab for each of its pages. A pager without an
	 * adapter gives no tabs.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Unhooks the old pager so its events stop moving this strip; clearing the tabs keeps a
		// second call from adding duplicates.
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(pageChangeListener);
			populateTabStrip();
		}
	}

	private TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
		textView.setAllCaps(true);
		int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	private void populateTabStrip() {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null)
			return;

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;

			// If the layout lacks textViewId, the title view stays null and is taken from the tab
			// root only when that root is a TextView; otherwise the tab shows no title.
			if (tabViewLayoutId != 0) {
				// Passing tabStrip with attachToRoot false gives the view LinearLayout params from
				// the XML without adding it yet.
				tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
			}
			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}
			if (tabTitleView == null && tabView instanceof TextView) {
				tabTitleView = (TextView) tabView;
			}

			if (distributeEvenly) {
				// Width 0 with weight 1 splits the strip equally, so 2 tabs in 720 px get 360 px
				// each. A default tab has no params, so new ones are made.
				LinearLayout.LayoutParams lp = tabView.getLayoutParams() instanceof LinearLayout.LayoutParams
						? (LinearLayout.LayoutParams) tabView.getLayoutParams()
						: new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.width = 0;
				lp.weight = 1;
				tabView.setLayoutParams(lp);
			}

			if (tabTitleView != null) {
				tabTitleView.setText(adapter.getPageTitle(i));
			}
			// Captured per iteration, so the tab at child index i selects page i.
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tabView);
		}
		// No page event comes until the pager moves, so the indicator and selected tab are set
		// here for the current page.
		tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
		updateSelectedTab(viewPager.getCurrentItem());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void updateSelectedTab(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setSelected(i == position);
		}
	}

	/**
	 * Targets the tab's left edge plus the offset, less titleOffset except for the first tab at
	 * rest: left 300, offset 50 and titleOffset 48 scroll to 302.
	 */
	private void scrollToTab(int tabIndex, int positionOffset) {
		int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
			return;

		View selectedChild = tabStrip.getChildAt(tabIndex);
		int targetScrollX = selectedChild.getLeft() + positionOffset;
		if (tabIndex > 0 || positionOffset > 0) {
			// Leaves part of the previous tab in view
			targetScrollX -= titleOffset;
		}
		scrollTo(targetScrollX, 0);
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int tabStripChildCount = tabStrip.getChildCount();
			// Drops positions that have no tab.
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount)
				return;

			tabStrip.onViewPagerPageChanged(position, positionOffset);

			View selectedTitle = tabStrip.getChildAt(position);
			// positionOffset runs from 0 to 1 toward the next page; halfway across a 200 px tab
			// adds 100 px.
			int extraOffset = (int) (positionOffset * selectedTitle.getWidth());
			scrollToTab(position, extraOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Kept so onPageSelected can tell whether scroll callbacks will follow.
			scrollState = state;
		}

		@Override
		public void onPageSelected(int position) {
			// When idle, no onPageScrolled call will move the indicator, so it jumps here; during
			// a drag or settle it is left to those callbacks. Selected state is updated in both
			// cases.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			updateSelectedTab(position);
		}
	}

	/**
	 * Row of tabs that draws the indicator under the selected one, sliding with the pager.
	 */
	private static class TabStrip extends LinearLayout {

		private final Paint indicatorPaint = new Paint();
		private final int indicatorThickness;
		private int[] indicatorColors = new int[] { Color.WHITE };

		private int selectedPosition;
		private float selectionOffset;

		TabStrip(Context context) {
			super(context);
			// ViewGroups skip onDraw by default, and the indicator is drawn there.
			setWillNotDraw(false);
			indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
		}

		void setSelectedIndicatorColors(int... colors) {
			indicatorColors = colors;
			invalidate();
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			selectedPosition = position;
			selectionOffset = positionOffset;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int childCount = getChildCount();
			// Nothing is drawn before tabs exist or when the stored position has no tab.
			if (childCount == 0 || selectedPosition >= childCount)
				return;

			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			// Colors repeat by position: with two colors, tab 2 gets the first.
			int color = indicatorColors[selectedPosition % indicatorColors.length];

			if (selectionOffset > 0f && selectedPosition < childCount - 1) {
				int nextColor = indicatorColors[(selectedPosition + 1) % indicatorColors.length];
				if (color != nextColor) {
					// The next color is weighted by the offset, so the color shifts toward it as
					// the page moves.
					color = blendColors(nextColor, color, selectionOffset);
				}

				// Moves the indicator part of the way to the next tab
				View nextTitle = getChildAt(selectedPosition + 1);
				// Linear interpolation of the edges: offset 0.25, left 0 and next left 200 give
				// 50.
				left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
				right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
			}

			indicatorPaint.setColor(color);
			canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
		}

		/**
		 * Mixes color1 and color2; ratio 1 gives color1, 0 gives color2.
		 */
		private static int blendColors(int color1, int color2, float ratio) {
			// Per channel, ratio 0.25 mixing red 200 with red 0 gives 50. Alpha is not blended,
			// and Color.rgb returns an opaque color.
			final float inverseRation = 1f - ratio;
			float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
			float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
			float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
			return Color.rgb((int) r, (int) g, (int) b);
		}
	}
}
