/*
 * Starts a new instance of another activity's class with one of three window transitions built by
 * ActivityOptions; the nextActivity argument supplies only its class.
 */
package com.company.betswall.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.company.betswall.R;

/**
 * Collection of comon transitions for activites
 */
public class ActivityAnimations {
    /**
     * Grows the new activity out of the view's bounds, from its top-left corner at full width and
     * height.
     */
    public static void scaleupAnimation(Activity currentActivity, Activity nextActivity,View view){
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0,
                0, view.getWidth(), view.getHeight());
        Intent intent = new Intent(currentActivity, nextActivity.getClass());
        currentActivity.startActivity(intent, options.toBundle());
    }

    public void fadeAnimation(Activity currentActivity, Activity nextActivity,View view){
        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(currentActivity, R.anim.fadein, R.anim.abc_fade_out);
        Intent intent = new Intent(currentActivity, nextActivity.getClass());
        currentActivity.startActivity(intent, options.toBundle());
    }

    public void thumbNailScaleAnimation(Activity currentActivity, Activity nextActivity,View view){
        // Enabling the drawing cache and clearing the pressed state lets the thumbnail bitmap
        // capture the view unpressed; the cache is switched off again after the start call.
        view.setDrawingCacheEnabled(true);
        view.setPressed(false);
        view.refreshDrawableState();
        ActivityOptions options = ActivityOptions
                .makeThumbnailScaleUpAnimation(view, view.getDrawingCache(), 0, 0);
        Intent intent = new Intent(currentActivity,nextActivity.getClass());
        currentActivity.startActivity(intent, options.toBundle());

        // clear drawing cache
        view.setDrawingCacheEnabled(false);
    }
}
