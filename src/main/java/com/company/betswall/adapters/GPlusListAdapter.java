/*
 * Gives rows a one-time entry animation as they first appear while scrolling down: each row built
 * by the subclass's getRowView starts pushed down by height, tilted 45 degrees and shrunk, then
 * eases back to its normal place. The record of which positions have played, the last animated
 * position and the scroll listener live in GenericBaseAdapter and are shared across calls.
 */
package com.company.betswall.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.company.betswall.interfaces.SpeedScrollListener;

import java.util.List;

public abstract class GPlusListAdapter extends GenericBaseAdapter{

    public GPlusListAdapter(Context context, SpeedScrollListener scrollListener, List<? extends Object> data) {
        super(context, scrollListener, data);
    }

    protected abstract View getRowView (int position, View convertView, ViewGroup parent);

    @Override
    protected void defineInterpolator() {
            interpolator = new DecelerateInterpolator();
    }

    @Override
    public View getAnimatedView(int position, View convertView, ViewGroup parent) {
        v = getRowView(position, convertView, parent);
        if (v != null) {
            if (!positionsMapper.get(position) && position > previousPostition) {
                speed = scrollListener.getSpeed();
                // Duration falls as scroll speed rises and is capped at one second: speed 30 gives
                // 15000/30 = 500 ms, speed 10 gives 1500 capped to 1000, and any speed below 1
                // truncates to 0 and gives 1000.
                animDuration = (int) speed == 0 ? 1000l : (long) ((1.0 / speed) * 15000.0);
                if (animDuration > 1000) animDuration = 1000;
                previousPostition = position;
                v.setTranslationX(0.0F);
                v.setTranslationY(height);
                v.setRotationX(45);
                v.setScaleX(0.7F);
                v.setScaleY(0.55F);
                v.animate().rotationX(0.0F).rotationY(0.0F).translationX(0.0F).translationY(0.0F).setDuration(animDuration).scaleX(1.0F).
                        scaleY(1.0F).setInterpolator(interpolator).setStartDelay(0l).start();
                positionsMapper.put(position, true);
            }
        }
        return v;
    }
}
