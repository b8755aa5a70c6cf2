/*
 * Lets the user pick a country from a server-provided list and hands it back to the calling screen
 * as an activity result. onCreate sets up the toolbar and views, then immediately requests the
 * list, and a loading panel replaces the list view until the reply or an error arrives. The search
 * field is opened when the options menu is created and filters the adapter on each keystroke. The
 * adapter stays null until a non-empty list has loaded. Picking a country with an id returns
 * RESULT_OK with it under "country"; the toolbar arrow, back, and collapsing the search all just
 * close the screen.
 */
package com.company.betswall;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.betswall.adapters.CountrySelectionAdapter;
import com.company.betswall.beans.classes.Country2;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetCountryListResponse;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.TGenericErrorListener;
import com.company.betswall.network.requests.GsonRequest;
import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class CountrySelectionActivity extends BaseActionBarActivity {

    private static final String DEBUG_TAG = "BetsWall" + CountrySelectionActivity.class.getSimpleName();
    private static final String TRACKER_NAME = "Country Selection Activity";

    /**
     * Null until a non-empty country list arrives; both query callbacks check for this, so typing
     * before the load finishes is ignored.
     */
    private CountrySelectionAdapter countrySelectionAdapter;

    private ListView searchListView;

    private LinearLayout loadingLL;
    private MenuItem searchItem;


    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_selection_activity);
        setToolBar();
        setViews();
        getCountryListRequest();
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.primaryGreenColor));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_wht_32cv_24dp));
        // The navigation arrow closes the screen without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setViews() {
        searchListView = (ListView) findViewById(R.id.searchListView);
        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);
        // Hidden at start; showLoading reveals it as soon as the request begins.
        loadingLL.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        searchItem = menu.findItem(R.id.action_search);
        // Expanding the action view here opens the search field right away. Collapsing it is
        // treated as leaving the screen, so the collapse listener finishes the activity.
        MenuItemCompat.expandActionView(searchItem);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                finish();
                return true;
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getString(R.string.searchCountryHint));
        // Searchable settings come from this activity's own component entry, and
        // setIconifiedByDefault(false) keeps the text field open instead of a lone search icon.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        // Submit and every text change run the same filter. StringUtil first maps Turkish letters
        // to English ones, so the filter always receives the query in that converted form.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (countrySelectionAdapter != null)
                    countrySelectionAdapter.getFilter().filter(StringUtil.replaceTurkishCharsToEnglishChars(s));

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (countrySelectionAdapter != null)
                    countrySelectionAdapter.getFilter().filter(StringUtil.replaceTurkishCharsToEnglishChars(s));
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Only the search item is consumed here; all other items go to the superclass.
        if (id != R.id.action_search)
            return super.onOptionsItemSelected(item);


        return true;
    }

    private void getCountryListRequest() {
        showLoading();
        ServiceUrls getCountryListURL = ServiceUrls.GETCOUNTRYLIST;
        try {
            // The request carries a null payload, and the reply is parsed into
            // GetCountryListResponse.
            GsonRequest<GetCountryListResponse> getCountryListRequest = new GsonRequest<>(getCountryListURL, null, GetCountryListResponse.class, getCountryListResponseListener, new GetCountryListErrorListener(this));
            postNetworkRequest(getCountryListRequest);
        } catch (NoSuchAlgorithmException e) {
            // request could not be built; nothing is sent
        } catch (UnsupportedEncodingException e) {
            // request could not be built; nothing is sent
        }
    }

    private Response.Listener<GetCountryListResponse> getCountryListResponseListener = new Response.Listener<GetCountryListResponse>() {
        @Override
        public void onResponse(GetCountryListResponse getCountryListResponse) {

            dismissLoading();

            // A null reply, null list or empty list leaves the adapter unset, so the list view is
            // shown but stays empty and searching has no effect.
            if (getCountryListResponse != null && getCountryListResponse.countries != null && getCountryListResponse.countries.size() > 0) {
                setCountrySelectionAdapter(getCountryListResponse.countries);
            }
        }
    };

    private CountrySelectionAdapter.OnSelectedCountryClickListener onSelectedCountryClickListener = new CountrySelectionAdapter.OnSelectedCountryClickListener() {
        @Override
        public void onClicked(Country2 country) {

            Intent intent = new Intent();

            // A country without an id is treated like no choice and returns RESULT_CANCELED with
            // an empty intent. Otherwise the Country2 goes back under the key "country", which the
            // caller must read with that exact key.
            if (country == null || country.countryId == null) {
                setResult(RESULT_CANCELED, intent);
                finish();
            } else {
                intent.putExtra("country", country);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    private void setCountrySelectionAdapter(ArrayList<Country2> countries) {
        countrySelectionAdapter = new CountrySelectionAdapter(this, countries, onSelectedCountryClickListener);
        searchListView.setAdapter(countrySelectionAdapter);
    }

    private void showLoading() {
        searchListView.setVisibility(View.GONE);
        loadingLL.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        searchListView.setVisibility(View.VISIBLE);
        loadingLL.setVisibility(View.GONE);
    }

    private class GetCountryListErrorListener extends TGenericErrorListener {
        public GetCountryListErrorListener(Context context) {
            super(context);
        }

        /**
         * Restores the list view after the base listener has handled the error; any exception from
         * toggling the views is only printed.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {

            super.onErrorResponse(volleyError);
            try {
                dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void processError(VolleyError volleyError, int statusCode, BaseResponse baseResponse) {
            super.processError(volleyError, statusCode, baseResponse);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        finish();
    }
}
