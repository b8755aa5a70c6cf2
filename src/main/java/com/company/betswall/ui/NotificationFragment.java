/*
 * Shows the user's notification list and opens the linked coupon for some notification types.
 * onCreateView registers this fragment as the active page, binds the list and posts the
 * notification request. A successful response records every returned object id through GCMUtils
 * and fills the list through a new adapter. A row tap marks an unread entry as read in the
 * app-wide notificationManagement store. The adapter's click callback fetches a coupon by the
 * notification's objectId and opens CouponDetailActivity with it.
 */
package com.company.betswall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.CouponDetailActivity;
import com.company.betswall.R;
import com.company.betswall.adapters.NotificationAdapter;
import com.company.betswall.beans.classes.Notification;
import com.company.betswall.beans.request.GetCouponRequest;
import com.company.betswall.beans.request.GetNotificationRequest;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCouponResponse;
import com.company.betswall.beans.response.GetNotificationResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.fcm.GCMUtils;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.pagemanager.PageManager;
import com.company.betswall.pagemanager.PageManagerFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class NotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        NotificationAdapter.NotificationClickListener {

    private static final String DEBUG_TAG = "BetsWall" + NotificationFragment.class.getSimpleName();
    private static final String TRACKER_NAME = "Noticifations Fragment";

    private ListView notificationLV;
    private NotificationAdapter notificationAdapter;
    /**
     * Hidden by both the response listener and the error listener once the notification request
     * completes.
     */
    ProgressBar progressBar;


    /**
     * instance
     */

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }


    /**
     * OnClick Listener
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position is used as an index into the app-wide notification list, so that
        // list and the adapter's list must be in the same order. Only unread entries are changed.
        if (!BetsWallApplication.notificationManagement.getNotifications().get(position).isRead) {
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.transparentColor));
            BetsWallApplication.notificationManagement.updateNotifications(position);
        }
    }

    @Override
    public void onNotificationClick(Notification item) {
        // Only push types "6", "4", "5" and "2" lead to a coupon fetch, with objectId used as the
        // coupon id. Any other type does nothing. The try block is the whole body of this unbraced
        // if.
        if (item.pushType.equals("6") ||
                item.pushType.equals("4") ||
                item.pushType.equals("5") ||
                item.pushType.equals("2"))

            try {
                GetCouponRequest request = new GetCouponRequest();
                request.userId = getUserId();
                request.couponId = item.objectId;

                GsonRequest<GetCouponResponse> getCouponResponseRequest = new GsonRequest<>(ServiceUrls.GET_COUPON,
                        request, GetCouponResponse.class, getCouponRequest, new GetCouponErrorListener());
                postNetworkRequest(getCouponResponseRequest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
    }

    /**
     * Coupon fetch failures produce no message, so the tap has no visible effect.
     */
    private class GetCouponErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Coupon errors are ignored
        }
    }

    private Response.Listener<GetCouponResponse> getCouponRequest = new Response.Listener<GetCouponResponse>() {
        @Override
        public void onResponse(GetCouponResponse response) {
            // Only the first coupon is opened. An empty or null list does nothing.
            if (response.coupons != null && response.coupons.size() > 0) {
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                intent.putExtra("key_coupon", response.coupons.get(0));
                // Started through the activity, so the result for request code 32 goes to the
                // activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, 32);
                getActivity().overridePendingTransition(R.anim.grow_from_top_right, 0);
            }
        }
    };


    /**
     * Overrides
     */

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    public boolean isBackButtonActive() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back always returns to history page 0, and returning true marks the press as handled.
        PageManager.getPageFromHistory(0, this);
        return true;
    }


    /**
     * Overrides - ABS features
     */

    @Override
    @SuppressLint("InlinedApi")
    public void setABSFeatures() {
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((BetsWallHomeActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.notifications));
    }

    @Override
    public int getLayoutID() {
        return R.layout.notification_fragment;
    }


    /**
     * Overrides = Life Cycles
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);

        // Registering as the active fragment and setting the page index happen before the views
        // are bound and the request is made.
        PageManager.getActivity().setActiveFragment(this);
        setPageIndex(PageManagerFragment.NOTIFICATION_PAGE);

        setViews();
        makeNotificationRequest();

        return fragmentContent;
    }


    /**
     * private methods
     */

    private void setNotificationAdapter(ArrayList<Notification> notifications) {
        // A new adapter is built for each response. This fragment is passed in as the
        // NotificationClickListener, which routes item clicks to onNotificationClick.
        notificationAdapter = new NotificationAdapter(getActivity(), notifications, this);
        notificationLV.setAdapter(notificationAdapter);
    }


    /**
     * API Requests
     */

    private void makeNotificationRequest() {
        GetNotificationRequest notificationRequest = new GetNotificationRequest();

        notificationRequest.userId = getUserId();

        try {
            ServiceUrls serviceUrl = ServiceUrls.GETNOTIFICATION;
            GsonRequest<GetNotificationResponse> getNotificationRequest =
                    new GsonRequest<>(serviceUrl, notificationRequest, GetNotificationResponse.class,
                            notificationResponseListener, new ErrorListener(getActivity()));
            postNetworkRequest(getNotificationRequest);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
    }


    /**
     * API Response Listener
     */

    private Response.Listener<GetNotificationResponse> notificationResponseListener = new Response.Listener<GetNotificationResponse>() {
        @Override
        public void onResponse(GetNotificationResponse response) {
            // The spinner is hidden and the list is shown even when no notifications came back. In
            // that case no adapter is set and the list stays empty.
            progressBar.setVisibility(View.GONE);
            notificationLV.setVisibility(View.VISIBLE);

            if (response != null && response.notifications != null && response.notifications.size() > 0) {

                // The object ids are joined with a trailing comma. For example, ids 7 and 9 are
                // stored as "7,9,".
                String allIds = "";
                for (Notification item : response.notifications) {
                    allIds += item.objectId + ",";
                }

                GCMUtils.storeNotification(getActivity(), allIds);
                setNotificationAdapter(response.notifications);
            }
        }
    };

    /**
     * On a failed notification request, it shows the server's detail text when an error body was
     * parsed, then reveals the list the same way a success would.
     */
    private class ErrorListener extends TGenericErrorListener {

        public ErrorListener(Context context) {
            super(context);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }

        @Override
        public void processError(VolleyError error, int statusCode, BaseResponse response) {
            super.processError(error, statusCode, response);

            if (response != null)
                InstantAlerts.showToast(getActivity(), response.detail, true).show();
            progressBar.setVisibility(View.GONE);
            notificationLV.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Set Views
     */

    private void setViews() {
        // The row-click listener set here drives onItemClick. The adapter's own click callback
        // drives onNotificationClick.
        notificationLV = (ListView) fragmentContent.findViewById(R.id.notificationLV);
        notificationLV.setOnItemClickListener(this);
        progressBar = (ProgressBar)fragmentContent.findViewById(R.id.progress);
    }
}
