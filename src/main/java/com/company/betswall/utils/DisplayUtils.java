package com.company.betswall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtils {


    /**
     * Calculates the ActionBar height for the device's current Theme
     *
     * @param context Context used to access Resources
     * @return ActionBar height in pixels
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the current theme has no actionBarSize; the height
        // then stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }


    /**
     * Calculates the Statusbar height pixels
     *
     * @param context Context used to access Resources
     * @return Statusbar height in pixels
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Change the color of the statusbar
     *
     * @param context   Context used to access Theme
     * @param statusBar View used to contain statusbar
     * @param color     new color applied to the statusbar view
     */
    public static void setStatusBarColor(Context context, View statusBar, int color) {
        // FLAG_TRANSLUCENT_STATUS needs KitKat; on older versions neither the window nor the view
        // is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // context must be an Activity, or this cast throws ClassCastException.
            Window w = ((Activity) context).getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int actionBarHeight = getActionBarHeight(context);
            int statusBarHeight = getStatusBarHeight(context);
            // Content now draws under the status bar, so the view covers both bars. For example,
            // 24dp + 56dp at density 2 gives 48 + 112 = 160px. The view must already have layout
            // params.
            statusBar.getLayoutParams().height = actionBarHeight + statusBarHeight;
            statusBar.setBackgroundColor(color);
        }
    }


}
