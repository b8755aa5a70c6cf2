/*
 * The home screen builds its drawer from three parallel arrays indexed by row position and opens
 * each row's page through PageManager, which keeps this activity in a static field. onCreate wires
 * the views and the drawer, then refreshes the basket button and the coin label from
 * BetsWallApplication's statics. It then resets PageManager's history and opens the first page.
 * Last, it sends the start-up requests: the version check, push registration and unread
 * notifications. Their replies write to shared static state (appData's ad version,
 * notificationManagement) and redraw the drawer. onResume and onActivityResult refresh the basket
 * button and the coin label, since other screens change the statics behind them.
 */
package com.company.betswall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.beans.classes.CheckVersion;
import com.company.betswall.beans.request.CheckVersionRequest;
import com.company.betswall.beans.request.GetNotificationRequest;
import com.company.betswall.beans.request.UpdateRegIdRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.CheckVersionResponse;
import com.company.betswall.beans.response.GetNotificationResponse;
import com.company.betswall.constants.ApplicationConstants;
import com.company.betswall.fcm.FCMUtil;
import com.company.betswall.fcm.GCMUtils;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.ContentStoreHelper;
import com.company.betswall.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Main screen. Hosts every PageManagerFragment page in frame_main and opens them from a navigation
 * drawer. It also runs the version check, the push registration and the unread notification count
 * at start.
 */
public class BetsWallHomeActivity extends BaseActionBarActivity implements GCMUtils.OnGcmRegisteredListener {

    private static final String TRACKER_NAME = "Home Activity";
    private static final String DEBUG_TAG = "BetsWall" + BetsWallHomeActivity.class.getSimpleName();

    public static final String KEY_BANKO_MATCH = "key_banko_match";

    /**
     * Set by ContactFragment before it opens the privacy policy in the browser, so coming back from
     * it shows no full-screen ad.
     */
    public static boolean displayingPrivacyPolicy = false;

    /**
     * Drawer rows: title, the page it opens (null for the rows that start an activity) and the
     * feed type for FEED_PAGE rows (-1 for the others).
     */
    private static final int[] MENU_TITLES = {
            R.string.onlineResults,
            R.string.highLightsOfDayMatches,
            R.string.myWall,
            R.string.hotCoupons,
            R.string.wonBombCoupons,
            R.string.myCoupons,
            R.string.couponsMayWin,
            R.string.my_coupons,
            R.string.banko_matches_of_day,
            R.string.mostPlayedOdds,
            R.string.bestTipsters,
            R.string.home_menu_rankings,
            R.string.leagues,
            R.string.pointTable,
            R.string.notifications,
            R.string.freeBwCoind,
            R.string.contact,
            R.string.home_menu_search,
            R.string.home_menu_profile};
    /**
     * Must keep the same length and order as MENU_TITLES: MenuAdapter takes its count from
     * MENU_TITLES.length but reads MENU_PAGES[position] for every row, so a shorter array throws
     * on the missing rows.
     */
    private static final PageManagerFragment[] MENU_PAGES = {
            PageManagerFragment.LIVE_MATCHES_PAGE,
            PageManagerFragment.HIGHLIGHTS_OF_DAY_MATCHES,
            PageManagerFragment.FEED_PAGE,
            PageManagerFragment.FEED_PAGE,
            PageManagerFragment.FEED_PAGE,
            PageManagerFragment.FEED_PAGE,
            PageManagerFragment.FEED_PAGE,
            PageManagerFragment.MY_COUPONS_FRAGMENT,
            PageManagerFragment.BANKO_MATCHES,
            PageManagerFragment.MOST_PLAYED_ODDS,
            PageManagerFragment.BEST_TIPSTERS,
            PageManagerFragment.LIST_TABLE_PAGE,
            PageManagerFragment.LEAGUES_PAGE,
            PageManagerFragment.STANDINGS_CATEGORY_FRAGMENT,
            PageManagerFragment.NOTIFICATION_PAGE,
            PageManagerFragment.ADCOLONY_FRAGMENT,
            PageManagerFragment.CONTACT_US,
            null,
            null};
    /**
     * Parallel to MENU_TITLES too. Position 3 (hotCoupons), for example, opens FEED_PAGE with
     * "type" set to HOT_COUPONS_TYPE.
     */
    private static final int[] MENU_FEED_TYPES = {
            -1,
            -1,
            FeedFragment.USER_WALL,
            FeedFragment.HOT_COUPONS_TYPE,
            FeedFragment.BOMB_COUPONS,
            FeedFragment.MY_COUPONS,
            FeedFragment.COUPONS_MAY_WIN,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * These are the positions of the two null MENU_PAGES entries. openMenuItem tests them before
     * indexing MENU_PAGES, so a null page never reaches PageManager.openFragment. Reordering the
     * rows means updating both constants.
     */
    private static final int MENU_SEARCH = 17;
    private static final int MENU_PROFILE = 18;

    /**
     * Fallback for back handling when PageManager reports no active page.
     */
    private BaseFragment activeFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    private MenuAdapter menuAdapter;
    private TextView userNameTV;
    private TextView bwCoinTV;
    private TextView couponBasketBtn;

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    /**
     * Same dialog as DialogUtils.showDialog.
     */
    public static void showDialog(Context context, String message, String title) {
        DialogUtils.showDialog(context, message, title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come before openFragment below, which places pages through PageManager's stored
        // activity.
        PageManager.setActivity(this);
        // The first display is not a return from the background, so it shows no full-screen ad.
        showInsAds = false;

        // setViews finds the views that setDrawer, setAddCouponButton and updateUserBwCoin all
        // use, so it has to run first.
        setViews();
        setDrawer();
        setAddCouponButton();
        updateUserBwCoin();

        // PageManager's history is static and outlives an earlier home screen of the same process.
        PageManager.clearCache();
        // The login sends a boolean and DeepLink a String under this key, so only its presence counts.
        if (getIntent().hasExtra(KEY_BANKO_MATCH)) {
            // The banko page gets an empty Bundle, while the live page gets no arguments at all.
            PageManager.openFragment(PageManagerFragment.BANKO_MATCHES, PageManager.ANIM_UNDEFINED, true, new Bundle());
        } else {
            PageManager.openFragment(PageManagerFragment.LIVE_MATCHES_PAGE, PageManager.ANIM_UNDEFINED, true, null);
        }

        checkVersionRequest();
        FCMUtil.sendRegistrationToServer(this, getUserId_2());
        // Registers again when no id is stored or the server never confirmed the stored one. The
        // flag is set only in updateRegIdResponseListener, so a failed update is retried on the
        // next start.
        if (!GCMUtils.getIsRegisterToServer(this) || GCMUtils.getRegistrationId(this).isEmpty()) {
            GCMUtils.registerRegId(this);
        }
        // Skipped inside when there is no user id, so a logged-out start sends only the version
        // check and the registration calls.
        getNotificationsRequest();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the state restore so the drawer indicator matches whether the drawer reopened
        // open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again because another activity may have registered itself with PageManager while
        // this one was covered.
        PageManager.setActivity(this);
        // showInsAds is set back to true when the app goes to the background.
        if (showInsAds && !displayingPrivacyPolicy) {
            BetsWallUtils.showInterstitialAds(this);
        }
        // Both flags are cleared on every resume, so returning from a screen inside the app shows
        // no ad. Only a return from the background sets showInsAds again.
        showInsAds = false;
        displayingPrivacyPolicy = false;
        // Picks may have been added or removed in another screen, e.g. match detail.
        setAddCouponButton();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, and no page sees it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // PageManager holds the page on screen; not every page calls setActiveFragment.
        BaseFragment fragment = PageManager.getActiveFragment() != null ? PageManager.getActiveFragment() : activeFragment;
        // When no page handles back, the default behaviour runs and the home screen closes.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Home opens the drawer on parent pages. On child pages the drawer indicator is off, so the item
     * goes on to the fragment, which treats it as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles home only while its indicator is on; otherwise the item falls through
        // to the fragments.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match startActivityForResult calls: 12 is the basket button here, the others
        // come from other screens.
        switch (requestCode) {
            // resultCode is not checked, so the button refreshes even when the user backs out
            // after removing lines.
            case 12:
                // ConfirmCouponActivity: the basket may have been played or emptied.
                setAddCouponButton();
                updateUserBwCoin();
                break;
            case 22:
            case 32:
                // ConfirmShareActivity (also reached from CouponDetailActivity) stores the new coin
                // balance after a share.
                updateUserBwCoin();
                break;
            case 1342:
                // AdColonyActivity has already stored the new balance.
                if (resultCode == RESULT_OK) {
                    updateUserBwCoin();
                }
                break;
        }
    }

    public void setActiveFragment(BaseFragment fragment) {
        this.activeFragment = fragment;
    }

    /**
     * Parent pages may open the drawer; child pages lock it and show the up arrow instead.
     */
    public void setDrawSliding(boolean enabled) {
        // Returns quietly if called before setViews has found the layout.
        if (drawerLayout == null) {
            return;
        }
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(enabled);
    }

    /**
     * Shows how many picks the coupon basket holds; hidden while it is empty.
     */
    public void setAddCouponButton() {
        // With three picks, for example, the text shows 3 and the button is visible. With none it
        // is GONE, and its text is still set to 0.
        int count = BetsWallApplication.matchsInCoupon.size();
        couponBasketBtn.setText(getString(R.string.home_coupon_basket, count));
        couponBasketBtn.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateUserBwCoin() {
        // Without a profile (not logged in) both labels keep whatever text they had.
        if (BetsWallApplication.appData.profile != null) {
            userNameTV.setText(BetsWallApplication.appData.profile.username);
            bwCoinTV.setText(getString(R.string.home_bw_coin, BetsWallUtils.formatBwCoin(BetsWallApplication.appData.profile.bwCoin)));
        }
    }

    private void setViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        drawerList = (ListView) findViewById(R.id.home_drawer_list);
        userNameTV = (TextView) findViewById(R.id.home_drawer_user_name);
        bwCoinTV = (TextView) findViewById(R.id.home_drawer_bw_coin);
        couponBasketBtn = (TextView) findViewById(R.id.home_coupon_basket_button);

        // Request code 12 is the one onActivityResult handles for the basket.
        couponBasketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no extra, ConfirmCouponActivity takes the basket's picks.
                startActivityForResult(new Intent(BetsWallHomeActivity.this, ConfirmCouponActivity.class), 12);
                overridePendingTransition(R.anim.grow_from_top_right, 0);
            }
        });
        findViewById(R.id.home_drawer_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Opens the signed-in user's own profile, as the profile row does.
                openProfilePage(getUserId_2());
            }
        });
    }

    private void setDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.home_drawer_open, R.string.home_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // NotificationFragment marks rows read in notificationManagement.
                if (BetsWallApplication.notificationManagement.isUnReadCountChanged()) {
                    menuAdapter.notifyDataSetChanged();
                }
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Both calls are needed for the toggle to show its drawer icon in the action bar and to
        // get home clicks.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        menuAdapter = new MenuAdapter();
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                openMenuItem(position);
            }
        });
    }

    private void openMenuItem(int position) {
        // Position 17 starts the search activity and position 18 opens the profile. Every other
        // position opens a page: position 8, for example, opens BANKO_MATCHES with an empty
        // Bundle, since its feed type is -1.
        if (position == MENU_SEARCH) {
            startActivity(new Intent(this, SearchResultsActivity.class));
        } else if (position == MENU_PROFILE) {
            openProfilePage(getUserId_2());
        } else {
            Bundle arguments = new Bundle();
            if (MENU_FEED_TYPES[position] != -1) {
                arguments.putInt("type", MENU_FEED_TYPES[position]);
            }
            // Every drawer page sits directly above the home page in history, so back returns
            // there.
            PageManager.clearHistoryExceptHomePage();
            PageManager.openFragment(MENU_PAGES[position], PageManager.ANIM_UNDEFINED, true, arguments);
        }
    }

    private void checkVersionRequest() {
        CheckVersionRequest request = new CheckVersionRequest();
        request.userId = getUserId_2();
        request.deviceType = ApplicationConstants.DEVICE_TYPE;
        request.deviceDetail = ApplicationConstants.DEVICE_DETAIL;
        try {
            // If building the request throws, the check is simply not sent and nothing retries it.
            postNetworkRequest(new GsonRequest<>(ServiceUrls.CHECKVERSION, request, CheckVersionResponse.class,
                    checkVersionResponseListener, silentErrorListener));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * AdViewHelper picks the banner network from the ad version: "1" AdMob, "2" Facebook.
     */
    private Response.Listener<CheckVersionResponse> checkVersionResponseListener = new Response.Listener<CheckVersionResponse>() {
        @Override
        public void onResponse(CheckVersionResponse response) {
            // A reply without appInfo changes nothing.
            if (response == null || response.appInfo == null) {
                return;
            }
            if (response.appInfo.getAdVersion() != null) {
                // The new ad version goes into the shared appData before the save below writes it
                // out.
                BetsWallApplication.appData.setAdVersion(response.appInfo.getAdVersion());
                // Stored, as every other screen reloads appData from the file when it is created.
                ContentStoreHelper.saveAppData(BetsWallHomeActivity.this);
            }
            // The versions are compared as integers, not as strings. A server version of "42"
            // against VERSION_CODE 41 shows the dialog; equal or lower shows nothing.
            if (response.appInfo.getVersion() != null
                    && Integer.parseInt(response.appInfo.getVersion()) > ApplicationConstants.VERSION_CODE) {
                showNewVersionDialog(response.appInfo);
            }
        }
    };

    /**
     * Tells of the new version and opens its page on confirm. A forced update can't be dismissed into the app:
     * closing the message closes the home screen.
     */
    private void showNewVersionDialog(final CheckVersion appInfo) {
        AlertDialog dialog = DialogUtils.showDialog(this, getString(R.string.new_version, appInfo.getVersionStr()),
                getString(R.string.app_name), R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getVersionUrl())));
                    }
                });
        // A null flag just counts as not forced.
        if ("1".equals(appInfo.getForceUpdate())) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal finishes the screen, the update button included, so a forced
                    // update opens the page and leaves the home screen.
                    finish();
                }
            });
        }
    }

    private void getNotificationsRequest() {
        // getUserId_2 is empty when no one is signed in, so the unread count is only fetched for a
        // user.
        if (getUserId_2().isEmpty()) {
            return;
        }
        GetNotificationRequest request = new GetNotificationRequest();
        request.userId = getUserId_2();
        try {
            postNetworkRequest(new GsonRequest<>(ServiceUrls.GETNOTIFICATION, request, GetNotificationResponse.class,
                    notificationsResponseListener, silentErrorListener));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Response.Listener<GetNotificationResponse> notificationsResponseListener = new Response.Listener<GetNotificationResponse>() {
        @Override
        public void onResponse(GetNotificationResponse response) {
            if (response != null && response.notifications != null) {
                // The stored notifications feed the badge, so the drawer is redrawn at once.
                BetsWallApplication.notificationManagement.setNotifications(response.notifications);
                menuAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * GCMUtils calls this on the main thread with the id it got ("" when registering failed).
     */
    @Override
    public void onGcmRegistered(String regId) {
        // An empty id means registering failed, and without a user the server has no one to link
        // the token to.
        if (regId == null || regId.isEmpty() || getUserId_2().isEmpty()) {
            return;
        }
        UpdateRegIdRequest request = new UpdateRegIdRequest();
        request.userId = getUserId_2();
        request.deviceToken = regId;
        request.deviceModel = Build.MODEL;
        request.deviceOSVersion = Build.VERSION.RELEASE;
        try {
            postNetworkRequest(new GsonRequest<>(ServiceUrls.UPDATEDEVICETOKEN, request, BaseResponse.class,
                    updateRegIdResponseListener, silentErrorListener));
        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
    }

    private Response.Listener<BaseResponse> updateRegIdResponseListener = new Response.Listener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
            // Only a successful reply marks the token as sent. Any other reply, or an error,
            // leaves the flag unset, so onCreate registers again next time.
            if (response != null && response.success) {
                GCMUtils.setIsRegisterToServer(BetsWallHomeActivity.this, true);
            }
        }
    };

    /**
     * Start-up requests run in the background; their failures show nothing.
     */
    private Response.ErrorListener silentErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Drawer rows; the notifications row shows the unread count.
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from the titles alone; the other two arrays have to be at least
            // this long.
            return MENU_TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return MENU_TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every call sets both the title and the badge. A reused row
                // never keeps another row's count.
                convertView = LayoutInflater.from(BetsWallHomeActivity.this).inflate(R.layout.activity_home_drawer_row, parent, false);
            }
            TextView titleTV = (TextView) convertView.findViewById(R.id.home_drawer_row_title);
            TextView badgeTV = (TextView) convertView.findViewById(R.id.home_drawer_row_badge);
            titleTV.setText(MENU_TITLES[position]);
            // Starts at 0 for each row, so only the notifications row can show a badge.
            int unReadCount = 0;
            // The page entries are compared by identity. The null entries for search and profile
            // never match, so those rows show no badge.
            if (MENU_PAGES[position] == PageManagerFragment.NOTIFICATION_PAGE) {
                unReadCount = BetsWallApplication.notificationManagement.getUnReadCount();
            }
            badgeTV.setText(String.valueOf(unReadCount));
            badgeTV.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
