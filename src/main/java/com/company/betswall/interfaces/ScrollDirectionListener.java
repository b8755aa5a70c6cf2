package com.company.betswall.interfaces;

/**
 * Listener interface to detect the scroll direction
 */
public interface ScrollDirectionListener {
    /**
     * Neither method has a default, so implementers must handle both directions.
     */
    void onScrollDown();

    void onScrollUp();
}
