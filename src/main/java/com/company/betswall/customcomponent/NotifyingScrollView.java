/*
 * A ScrollView that reports each scroll-position change to at most one listener, passing itself
 * along with the new and old offsets.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NotifyingScrollView extends ScrollView {

    private OnScrollChangedListener ScrollChangedListener;

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The superclass handles the change first, then the listener is told; with no listener
        // set, the view acts like a plain ScrollView.
        super.onScrollChanged(x, y, oldX, oldY);

        if (ScrollChangedListener != null) {
        	ScrollChangedListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
    
    /**
     * A later call replaces the earlier listener, and passing null stops the notifications.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener ScrollChangedListener) {
        this.ScrollChangedListener = ScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }
}
