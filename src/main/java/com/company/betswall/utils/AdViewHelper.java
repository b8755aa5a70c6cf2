/*
 * Mixes ad rows into list data and runs a fallback between Google and Facebook ads. The addAdView
 * methods copy a list, inserting an inflated large-ad layout before the items at randomly drawn
 * indices, and pass each layout to loadAd. loadAd adds a Facebook view beside the layout's Google
 * AdView and, after a delay, loads the network named by the app's ad version, switching to the
 * other network when a load fails. addBannerAds applies the same fallback to a Facebook banner
 * paired with a Google smart banner. The time of the last full-screen ad is kept in private shared
 * preferences.
 */
package com.company.betswall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Utilities for ad loading
 */

public final class AdViewHelper {

    /**
     * Inclusive index ranges for the default insertion: the first ad goes before an item at index
     * 1 to 8, the second before one at 11 to 18.
     */
    private static final int FIRST_ADS_MIN_VALUE = 1;
    private static final int FIRST_ADS_MAX_VALUE = 8;
    private static final int SECOND_ADS_MIN_VALUE = 11;
    private static final int SECOND_ADS_MAX_VALUE = 18;
    /**
     * Same values as the literals "1" and "2" that loadAd and addBannerAds compare with the app's
     * ad version.
     */
    public static final String AD_VERSION_GOOGLE = "1";
    public static final String AD_VERSION_FACEBOOK = "2";

    public static final int FULL_SCREEN_RENEWAL_TIME = 10;

    private static final String KEY_SHARED_PREFENCES_TAG = "xKEY_SP_AV_TAG";
    private static final String KEY_FULL_SCREEN_AD = "xKey_SP_AV";

    /**
     * Converts second-based waits to the milliseconds postDelayed expects.
     */
    private static final int MILLIS_IN_SECOND = 1000;
    public static final String FB_ADS_PLACEMENT_ID_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String FB_ADS_PLACEMENT_ID_BIG_BANNER = "YOUR_FB_BIG_BANNER_PLACEMENT_ID";

    public static final String FB_ADS_PLACEMENT_ID_REWARD_VIDEO = "YOUR_FB_REWARD_VIDEO_PLACEMENT_ID";

    public static final String FB_ADS_PLACEMENT_ID_INTERSTITIAL = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    public static final String FB_ADS_TEST_DEVICE_HASH = "YOUR_FB_TEST_DEVICE_HASH";
    
    private AdViewHelper() {
    }
    
    
    /**
     * Default ranges, with ads loading at once.
     */
    public static List addAdViewToRecyclerView(View view,
            @NonNull List listToUpdate) {
        return addAdViewToRecyclerView(view, listToUpdate,
                FIRST_ADS_MIN_VALUE , FIRST_ADS_MAX_VALUE , SECOND_ADS_MIN_VALUE ,
                SECOND_ADS_MAX_VALUE );
    }


    public static List addAdViewToRecyclerView(View view,
            @NonNull List listToUpdate, int firstAdsMinValue,
            int firstAdsMaxValue, int secondAdsMinValue,
            int secondAdsMaxValue) {
        return addAdViewToRecyclerView(  view,  listToUpdate,  firstAdsMinValue,
                 firstAdsMaxValue,  secondAdsMinValue,
                 secondAdsMaxValue,  0);

    }
    public static List addAdViewToRecyclerView(View view,
                                               @NonNull List listToUpdate, int firstAdsMinValue,
                                               int firstAdsMaxValue, int secondAdsMinValue,
                                               int secondAdsMaxValue,int secondToWait ) {
        int listSize = listToUpdate.size();
        List modifiedList = new ArrayList();
        AdRequest adRequest = new AdRequest.Builder().build();

        // nextInt(max - min + 1) + min draws from min to max inclusive, so the defaults give 1..8
        // and 11..18; a max below min makes the bound non-positive and nextInt throws
        // IllegalArgumentException.
        int firstRandomPosition = new Random()
                .nextInt(firstAdsMaxValue - firstAdsMinValue + 1)
                + firstAdsMinValue;
        int secondRandomPosition = new Random().nextInt(
                secondAdsMaxValue - secondAdsMinValue + 1)
                + secondAdsMinValue;

        // Each ad goes before the item at its index, so the second ad lands one place after its
        // draw: with draws 3 and 12 the ads sit at 3 and 13 of the result. Draws at or past the
        // list size add nothing, and equal draws add one ad.
        for (int i = 0; i < listSize; i++) {
            if (i == firstRandomPosition || i == secondRandomPosition) {

                // Inflated without a parent; the layout's first child must be a Google AdView
                // because it is cast to one.
                ViewGroup adView = (ViewGroup) LayoutInflater
                        .from(view.getContext()).inflate(
                                R.layout.layout_ad_large, null, false);


                // secondToWait counts seconds; loadAd takes milliseconds, so 2 becomes 2000.
                loadAd(adView,view,(AdView)adView.getChildAt(0),adRequest,secondToWait*MILLIS_IN_SECOND);
                modifiedList.add(adView);

            }

            modifiedList.add(listToUpdate.get(i));
        }

        return modifiedList;

    }

    public static List addAdViewToRecyclerViewBanko(RecyclerView recyclerView,
                                         @NonNull List listToUpdate) {
        int listSize = listToUpdate.size();
        List modifiedList = new ArrayList();
        AdRequest adRequest = new AdRequest.Builder().build();

        Random firstIndexRandomGenerator = new Random();
        Random secondIndexRandomGenerator = new Random();

        // Draws the first index from 1..4 and the second from 11..18.
        int firstRandomPosition = firstIndexRandomGenerator
                .nextInt(4)
                + 1;
        int secondRandomPosition = secondIndexRandomGenerator.nextInt(
                8)
                + 11;

        for (int i = 0; i < listSize; i++) {
            if (i == firstRandomPosition || i == secondRandomPosition) {

                ViewGroup adView = (ViewGroup) LayoutInflater
                        .from(recyclerView.getContext()).inflate(
                                R.layout.layout_ad_large, null, false);
                AdView adViewChild= (AdView)adView.getChildAt(0);
                if(i==firstRandomPosition){
                    // The first ad waits 3 or 4 seconds before loading; the second loads without
                    // delay.
                    final int wait =  new Random().nextInt(2)+3;
                    adViewChild.setVisibility(View.GONE);
                    loadAd(adView,recyclerView,adViewChild,adRequest,wait*MILLIS_IN_SECOND);

                } else{
                    loadAd(adView,recyclerView,adViewChild,adRequest,0);
                }


                modifiedList.add(adView);

            }

            modifiedList.add(listToUpdate.get(i));
        }

        return modifiedList;

    }

    public static List addAdViewToRecyclerViewBestTips(ListView recyclerView,
                                                    @NonNull List listToUpdate) {
        int listSize = listToUpdate.size();
        List modifiedList = new ArrayList();
        AdRequest adRequest = new AdRequest.Builder().build();

        Random firstIndexRandomGenerator = new Random();


        // A single ad, before the item at index 5..8, loaded after 0 or 1 second; lists of five or
        // fewer items get none.
        int firstRandomPosition = firstIndexRandomGenerator
                .nextInt(4)
                + 5;


        for (int i = 0; i < listSize; i++) {
            if (i == firstRandomPosition ) {

                ViewGroup adView = (ViewGroup) LayoutInflater
                        .from(recyclerView.getContext()).inflate(
                                R.layout.layout_ad_large, null, false);
                AdView adViewChild= (AdView)adView.getChildAt(0);

                final int wait =  new Random().nextInt(2);
                adViewChild.setVisibility(View.GONE);
                loadAd(adView,recyclerView,adViewChild,adRequest,wait*MILLIS_IN_SECOND);


                modifiedList.add(adView);

            }

            modifiedList.add(listToUpdate.get(i));
        }

        return modifiedList;

    }



    /**
     * Keeps the Facebook banner hidden until it loads. Ad version "1" tries Google first, "2"
     * tries Facebook first, and any other value loads nothing.
     */
    public static void addBannerAds(final com.facebook.ads.AdView banner, final Context context) {


        banner.setVisibility(View.GONE);
        final String adVersion = BetsWallApplication.appData.getAdVersion();

        final AdRequest adRequest = new AdRequest.Builder().build();

        AdView  adViewChild  = new  AdView(context);

        adViewChild.setAdSize(AdSize.SMART_BANNER);
        adViewChild.setAdUnitId(context
                .getString(R.string.admob_banner_id));

        final AdView adView= adViewChild;

        AdListener adListener = new AdListener() {

            // Counts this listener's fallbacks so a Facebook error triggers the Google load at
            // most once.
            int count = 0;
            @Override
            public void onError(Ad ad, AdError adError) {

                if(count<1) {


                    adView.loadAd(adRequest);
                    count++;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        };
        // A Google failure falls back to the Facebook banner once. The Google view joins the
        // banner's parent, which must be a LinearLayout, only once it loads; the getParent check
        // stops a later onAdLoaded from adding it twice, which would throw.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            int count = 0;

            @Override
            public void onAdFailedToLoad(int i) {

                if (count < 1) {
                    banner.loadAd();
                    count++;
                }
            }

            @Override
            public void onAdLoaded() {

                if(adView.getParent()==null) {
                 LinearLayout layout=   (LinearLayout)banner.getParent();
                 layout.addView(adView);
                }

            }

        });

        banner.setAdListener(adListener);

        if("1".equals(adVersion)){
            adView.loadAd(adRequest);

        } else if("2".equals(adVersion)){
            banner.loadAd();
        }
    }


    /**
     * Returns 0 when no time has been saved.
     */
    public static long getLastFullScreenAdShownTime(final Context context){

        SharedPreferences preferences = context.getSharedPreferences(
                KEY_SHARED_PREFENCES_TAG, Context.MODE_PRIVATE);
        long lastTime = preferences.getLong(KEY_FULL_SCREEN_AD,
                0);
        return lastTime;

    }

    public static void setLastFullScreenAdShownTime(final Context context,long time){
      SharedPreferences.Editor editor =   context.getSharedPreferences(
                KEY_SHARED_PREFENCES_TAG, Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_FULL_SCREEN_AD,
                time);

        // commit writes synchronously, so the next read returns this time.
        editor.commit();


    }


    /**
     * Adds a Facebook rectangle as the group's second child, hides both ads, and after wait
     * milliseconds loads Google when the ad version is "1" and Facebook for any other value.
     * Whichever network then loads is shown and the other hidden.
     */
    private static void loadAd(ViewGroup adViewGroup,View parent,final AdView adView,final AdRequest adRequest,int wait){

        final String adVersion = BetsWallApplication.appData.getAdVersion();

        final com.facebook.ads.AdView facebookAdView = new com.facebook.ads.AdView(adViewGroup.getContext(),
                FB_ADS_PLACEMENT_ID_BIG_BANNER, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);


        // Adds the Facebook view only while the group has fewer than two children, so a group that
        // already holds two gains no third.
        if(adViewGroup.getChildCount()<2) {
            adViewGroup.addView(facebookAdView);
        }

        adView.setVisibility(View.GONE);
        facebookAdView.setVisibility(View.GONE);
        AdListener adListener = new AdListener() {

            int count = 0;
            @Override
            public void onError(Ad ad, AdError adError) {

                // Each listener falls back once, so a run that starts with Google makes at most
                // three attempts, Google, Facebook, Google, then stops.
                if(count<1) {


                    adView.loadAd(adRequest);
                    count++;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adView.setVisibility(View.GONE);
                facebookAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        };
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            int count = 0;

            @Override
            public void onAdFailedToLoad(int i) {

                if (count < 1) {
                    facebookAdView.loadAd();
                    count++;
                }
            }

            @Override
            public void onAdLoaded() {
                facebookAdView.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);

            }

        });

        facebookAdView.setAdListener(adListener);

         Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if("1".equals(adVersion)){
                    adView.loadAd(adRequest);

                } else{
                    facebookAdView.loadAd();
                }


            }
        };
        // The load runs on the parent view's message queue after wait milliseconds; a wait of 0
        // still defers it past the current call.
        parent.postDelayed(runnable,wait);



    }
}
