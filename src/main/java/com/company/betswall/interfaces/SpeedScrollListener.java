/*
 * Estimates scroll speed from changes of the first visible row: on each change, the rows moved are
 * divided by the time since the last change, and getSpeed returns that rate until the next change.
 */
package com.company.betswall.interfaces;

import android.widget.AbsListView;

/**
 * Scroll listener of a list that measures how fast the list scrolls, in rows per second.
 */
public class SpeedScrollListener implements AbsListView.OnScrollListener {

    private int previousFirstVisibleItem = 0;
    /**
     * Starts at 0, so the first change is timed from the epoch and gives a near-zero speed.
     */
    private long previousEventTime = 0;
    private double speed = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = currTime - previousEventTime;
            if (timeToScrollOneElement > 0) {
                // 3 rows in 150 ms gives 20 rows per second.
                speed = ((double) Math.abs(firstVisibleItem - previousFirstVisibleItem) / timeToScrollOneElement) * 1000;
            }

            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public double getSpeed() {
        return speed;
    }
}
