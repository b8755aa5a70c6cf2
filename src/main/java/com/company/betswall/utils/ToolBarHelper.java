/*
 * Hides the toolbar, and an optional floating action button, while content scrolls down, and shows
 * them on upward scrolling or near the top. The owner passes each scroll event to
 * onMainContentScrolled. It clamps the delta, adds it to a direction signal, and decides
 * visibility from the scroll position and the signal. Sensitivity and minimum Y come from
 * dimension resources read once at construction.
 */
package com.company.betswall.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.company.betswall.R;
import com.company.betswall.customcomponent.FloatingActionButton;

/**
 * ToolBarHelper
 */
public class ToolBarHelper {

    private static final int HEADER_HIDE_ANIM_DURATION = 300;

    private View butterView;
    private Toolbar mToolbar;
    private FloatingActionButton floatingActionButton;
    private Context context;

    private float mActionBarHeight = 0;
    private int mActionBarAutoHideSensivity = 0;
    private int mActionBarAutoHideMinY = 0;
    /**
     * Running total of clamped scroll deltas in the current direction; it is reset when the
     * direction changes.
     */
    private int mActionBarAutoHideSignal = 0;
    /**
     * Starts true to match a toolbar that is visible before any scrolling.
     */
    private boolean mActionBarShown = true;

    public ToolBarHelper(Context context, Toolbar toolbar, View butterView) {
        this.mToolbar = toolbar;
        this.context = context;
        this.butterView = butterView;
        initalize(context);
    }


    public ToolBarHelper(Context context, Toolbar toolbar, View butterView, FloatingActionButton floatingActionButton) {
        this.mToolbar = toolbar;
        this.context = context;
        this.butterView = butterView;
        this.floatingActionButton = floatingActionButton;
        initalize(context);
    }


    private void initalize(Context context) {
        // Non varying variables
        mActionBarAutoHideMinY = context.getResources().getDimensionPixelSize(R.dimen.mActionBarAutoHideMinY);
        mActionBarAutoHideSensivity = context.getResources().getDimensionPixelSize(R.dimen.mActionBarAutoHideSensivity);

        mActionBarHeight = DisplayUtils.getActionBarHeight(context);

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onActionBarAutoShowOrHide(boolean shown) {
        // Returning early on an unchanged state keeps each scroll event from restarting the
        // animation.
        if (shown == mActionBarShown) {
            return;
        }
        mActionBarShown = shown;

        if (shown) {
            mToolbar.animate()
                    .translationY(0)
                    .setDuration(HEADER_HIDE_ANIM_DURATION)
                    .setInterpolator(new DecelerateInterpolator());

            if (floatingActionButton != null) {
                floatingActionButton.show();
            }

        } else {
            // Moving up by the toolbar's bottom coordinate slides it fully above the parent's top
            // edge.
            mToolbar.animate()
                    .translationY(-mToolbar.getBottom())
                    .setDuration(HEADER_HIDE_ANIM_DURATION)
                    .setInterpolator(new DecelerateInterpolator());

            if (floatingActionButton != null) {
                floatingActionButton.hide();
            }
        }


    }

    public void onMainContentScrolled(int scrollY, int deltaY) {
        // Clamps to [-sensitivity, sensitivity]. With a sensitivity of 5, a delta of 12 counts as
        // 5, so one fast fling cannot outweigh a run of small moves.
        deltaY = Math.min(mActionBarAutoHideSensivity, Math.max(-mActionBarAutoHideSensivity, deltaY));

        // A negative product of signs means the direction reversed. For example, signal 8 and
        // delta -3 make the signal -3 instead of 5. A zero on either side counts as the same
        // direction.
        if (Math.signum(deltaY) * Math.signum(mActionBarAutoHideSignal) < 0) {
            // deltaY is a motion opposite to the accumulated signal, so reset signal
            mActionBarAutoHideSignal = deltaY;
        } else {
            // add to accumulated signal
            mActionBarAutoHideSignal += deltaY;
        }

        // The bar stays visible above minY, and shows again once upward motion gathers to the
        // sensitivity. With a sensitivity of 5 and minY of 100, at scrollY 300 deltas of -3 then
        // -3 reach -6 and show it. Any other scroll past minY hides it.
        boolean shouldBeVisible = false;
        if (scrollY < mActionBarAutoHideMinY) {
            shouldBeVisible = true;
        } else if (mActionBarAutoHideSignal <= -mActionBarAutoHideSensivity) {
            shouldBeVisible = true;
        }

        onActionBarAutoShowOrHide(shouldBeVisible);
    }
}
