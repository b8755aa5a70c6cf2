package com.company.betswall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.login.BetsWallLoginActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * General helpers: coupon rules, number formatting, session exit and full-screen ads.
 */
public final class BetsWallUtils {

    /**
     * A coupon holds at most this many matches, one line per match (the coupon card draws at most
     * 10 lines).
     */
    public static final int MAX_COUPON_MATCH_COUNT = 10;

    private static final long MILLIS_IN_MINUTE = 60 * 1000L;

    private BetsWallUtils() {
    }

    /**
     * Checks a new pick for matchId before it goes into BetsWallApplication.matchsInCoupon. The
     * user must be logged in, and a match not yet in the coupon needs a free line. A match already
     * in the coupon may always change its pick. When the pick is refused the user is told why.
     */
    public static boolean canAddCoupons(Context context, String matchId) {
        if (BetsWallApplication.appData == null || !BetsWallApplication.appData.checkIsLogin()) {
            InstantAlerts.showToast(context, context.getString(R.string.coupon_login_required), true).show();
            return false;
        }

        if (!BetsWallApplication.matchsInCoupon.containsKey(matchId)
                && BetsWallApplication.matchsInCoupon.size() >= MAX_COUPON_MATCH_COUNT) {
            InstantAlerts.showToast(context,
                    context.getString(R.string.coupon_match_limit, MAX_COUPON_MATCH_COUNT), true).show();
            return false;
        }
        return true;
    }

    /**
     * Coin amounts are whole coins: "4050.0" gives "4,050" (grouping by the device locale) and
     * fractions are cut off. null gives "0"; text that is not a number is returned as it is.
     */
    public static String formatBwCoin(String amount) {
        return formatNumber(amount, "#,##0", RoundingMode.DOWN);
    }

    /**
     * Points keep up to two decimals: "1234.5" gives "1,234.5" and "1234.0" gives "1,234" (grouping
     * and decimal mark by the device locale). null gives "0"; text that is not a number is returned
     * as it is.
     */
    public static String formatBwPoint(String point) {
        return formatNumber(point, "#,##0.##", RoundingMode.HALF_UP);
    }

    private static String formatNumber(String value, String pattern, RoundingMode roundingMode) {
        if (value == null)
            return "0";
        BigDecimal number;
        try {
            number = new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(roundingMode);
        return format.format(number);
    }

    /**
     * Ends the session (kept in appData and its file) and opens the login screen as a new task.
     * context need not be an Activity.
     */
    public static void gotoLoginPage(Context context) {
        if (BetsWallApplication.appData != null) {
            BetsWallApplication.appData.userLoggedIn = false;
            BetsWallApplication.appData.basicUser = null;
            BetsWallApplication.appData.profile = null;
            BetsWallApplication.appData.sessionId = "";
            ContentStoreHelper.saveAppData(context);
        }

        Intent intent = new Intent(context, BetsWallLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Rounds half up to the given number of decimals: round(4.045, 2) is 4.05.
     */
    public static double round(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static void showInterstitialAds(Activity activity) {
        showInterstitialAds(activity, false);
    }

    /**
     * Loads a full-screen ad and shows it once loaded. Unless force is set, nothing is shown
     * within AdViewHelper.FULL_SCREEN_RENEWAL_TIME minutes of the last full-screen ad. A null or
     * finishing activity shows nothing.
     */
    public static void showInterstitialAds(final Activity activity, boolean force) {
        if (activity == null || activity.isFinishing())
            return;

        long sinceLastAd = System.currentTimeMillis() - AdViewHelper.getLastFullScreenAdShownTime(activity);
        if (!force && sinceLastAd < AdViewHelper.FULL_SCREEN_RENEWAL_TIME * MILLIS_IN_MINUTE)
            return;

        final InterstitialAd interstitialAd = new InterstitialAd(activity, AdViewHelper.FB_ADS_PLACEMENT_ID_INTERSTITIAL);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AdViewHelper.setLastFullScreenAdShownTime(activity, System.currentTimeMillis());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.destroy();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                interstitialAd.destroy();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!activity.isFinishing())
                    interstitialAd.show();
                else
                    interstitialAd.destroy();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
