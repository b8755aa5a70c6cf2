/*
 * Builds request URLs for the backend: each constant fixes a numeric HTTP method code, a security
 * flag and a service path, and also carries mutable path and query strings. Callers set parameters
 * through setPathParams, setQueryParams or setQueryParamsForFilter, then call constructUrl, which
 * joins scheme, base host, service path, path string and query string and logs the result. Because
 * each constant is a single shared instance, stored parameters stay on it until the next setter
 * call and are seen by every later constructUrl on that constant, so set them right before
 * building. The method code is only exposed through its getter here.
 */
package com.company.betswall.network;

import android.text.TextUtils;

import com.company.betswall.BetsWallApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Several constants share one path and differ only by method code, e.g. ADD_ADDRESSES (1),
 * UPDATE_ADDRESSES (2) and REMOVE_ADDRESSES (3) all use "/addresses", and BASKET, ADDBASKET,
 * CHANGEBASKET and DELETE_PROMOTION_CODE all use "/cart", so the constant, not the path,
 * identifies the call.
 */
public enum ServiceUrls {
    /**
     * Every constant in this first block uses method code 1 with the security flag off; only the
     * path differs.
     */
    GETBANKOCOUPONLINES(1, false, "/GetBankoCouponLines"),
    GETCOUPONS(1, false, "/GetCoupons"),

    UPLOADUSERPROFILEPHOTO(1, false, "/UploadUserProfileImage"),

    GET_COUPON(1, false, "/GetCouponById"),
    GET_COUPON_COMMENTS(1, false, "/GetCouponComments"),

    ADD_COUPON_COMMENT(1, false, "/AddCouponComments"),

    ADD_COUPON_LIKE(1, false, "/AddCouponLike"),
    DELETE_COUPON_LIKE(1, false, "/DeleteCouponLike"),

    UPDATEMATCHSURVEYFORUSER(1, false, "/UpdateMatchSurveyForUser"),
    UPLOADUSERCOVERPHOTO(1, false, "/UploadUserCoverImage"),
    GET_HIGHLIGHTS_OF_DAY_MATCHES(1, false, "/GetHighlightsOfDay"),
    GETLIVEMATCHLIST(1, false, "/GetMatchListOfDay"),
    GETLIVEMATCHLIST_SIMPLE(1, false, "/GetMatchListOfDaySimple"),
    GETMATCHDETAIL(1, false, "/GetLiveMatchDetail"),
    UPDATEPASSWORD(1, false, "/UpdatePassword"),
    RESETPASSWORD(1, false, "/ResetPassword"),
    GetLIVEMATCHH2H(1, false, "/GetLiveMatchH2HInfo"),
    GetLIVEMATCHODDS(1, false, "/GetLiveMatchOdds"),
    GETSEARCH_RESULT(1, false, "/GetSearchResult"),
    GetLIVEMATCHSTATISTICS(1, false, "/GetLiveMatchStatistics"),
    GetLIVEMATCHFORUM(1, false, "/GetLiveMatchForum"),
    WriteLiveMatchForum(1, false, "/WriteLiveMatchForum"),
    CHECKVERSION(1, false, "/CheckVersion"),
    DOREGISTER(1, false, "/DoRegister"),
    DOGUESTREGISTER(1, false, "/UpdateGuestUserInfo"),
    GETNOTIFICATION(1, false, "/GetUserNotifications"),
    DOLOGIN(1, false, "/DoLogin"),
    DOLOGOUT(1, false, "/DoLogOut"),
    GETUSERWALL(1, false, "/GetUserWallDetail"),
    BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER(1, false, "/UpdateAddBWCoinPackageForUser"),
    GETUSERHOMEDETIAL(1, false, "/GetUserHomeDetail"),
    GETUSERCOUPONS(1, false, "/GetUserCoupons"),
    GETUSERFOLLOWERS(1, false, "/GetUserFollowers"),
    GETUSERFOLLOWINGS(1, false, "/GetUserFollowings"),
    ADDCOUPON(1, false, "/AddCoupon"),
    SHARE_COUPON(1, false, "/ShareCoupon"),

    GETCOUNTRYLIST(1, false, "/GetUserCountryList"),

    GETRANKSBYBWPOINT(1, false, "/GetRanksByBWPoint"),
    GETRANKSBYTYPE(1, false, "/GetRanksByType"),

    INSERTMESSAGESTODEVELOPERS(1, false, "/InsertMessagesToDevelopers"),

    GETTEAMLIST(1, false, "/GetTeamList"),

    UPDATEDEVICETOKEN(1, false, "/UpdateUserDeviceToken"),
    UPDATEFCMTOKEN(1, false, "/UpdateFCMToken"),

    UPDATE_FOLLOWINGS(1, false, "/UpdateFollowings"),

    GET_STANDINGS_CATEGORY_LIST(1, false, "/GetStandingsCategoryList"),
    GET_STANDINGS_LEAGUE_LIST(1, false, "/GetStandingsLeagueList"),
    GET_STANDINGS_POINTS_AND_FORMS_LIST(1, false, "/GetStandingsPointsAndForm"),
    GET_STANDINGS_TEAM_DETAIL_LIST(1, false, "/GetStandingsFixturesByTeam"),
    GET_STANDINGS_FIXTURE(1, false, "/GetStandingsFixtures"),

    UPDATE_FOLLOWING_NOTIFY(1, false, "/UpdateFollowingNotify"),
    UPDATEMATCH_FAV_STATUS_FOR_USER(1, false, "/UpdateMatchFavoriteStatusForUser"),
    GETFAVORITEMATCHSOFUSER(1, false, "/GetFavoriteMatchsOfUser"),


    /**
     * From here the method codes range from 0 to 3 and most constants set the security flag.
     */
    DISTRICTS(0, false, "/districts"),

    USER_AGREEMENT(0, false, "/userAgreement"),

    FBLOGIN(1, true, "/fblogin"),

    PROFILE(0, true, "/profile"),

    ADD_ADDRESSES(1, true, "/addresses"),

    REMOVE_ADDRESSES(3, true, "/addresses"),

    UPDATE_ADDRESSES(2, true, "/addresses"),

    CHANGE_PASSWORD(1, true, "/passwordChangeRequest"),

    REGISTER(1, true, "/profile"),

    UPDATE_PROFILE(2, true, "/profile"),

    CAMPAIGN_REMAINDER(1, false, "/campaingReminder"),

    PURCHASE_ORDER(0, true, "/purchaseOrder"),

    CHECKOUT(1, true, "/purchaseOrder"),

    PURCHASE_ORDER_DETAIL(0, true, "/purchaseOrder"),

    ORDER_CANCEL(1, true, "/orderCancellationRequest"),

    ORDER_INFO(0, true, "/orderInfo"),

    PASSWORD_RECOVERY_REQUEST(1, true, "/passwordRecoveryRequest"),

    BASKET(0, true, "/cart"),

    MERGE_BASKET(1, true, "/mergeCart"),

    ADDBASKET(1, true, "/cart"),

    DELETE_PROMOTION_CODE(3, true, "/cart"),

    CHANGEBASKET(2, true, "/cart"),

    GETMOSTPLAYEDODDS(1, true, "/GetMostPlayedOdds");

    /**
     * There is no scheme here; constructInitials prepends it. The system property
     * betswall.service.base, when set, is used instead (e.g. localhost:8443/service.asmx).
     */
    private static final String BASE_URL = "ws.sportsfeed.example/service.asmx";

    /**
     * Numeric method code fixed per constant; nothing in this enum interprets it, callers read it
     * via getHttpMethod.
     */
    private final int httpMethod;
    private final boolean httpSecurity;
    /**
     * Service path beginning with "/", appended straight after the base host; it is also what
     * toString returns.
     */
    private final String httpUrl;
    /**
     * Joined path string from setPathParams, or null when none was given; mutable state shared by
     * every user of this constant.
     */
    private String pathParams;
    /**
     * Query string including its leading "?", or null; set raw by setQueryParams(String) or built
     * by the map-based setters.
     */
    private String queryParams;

    ServiceUrls(int httpMethod,
                boolean httpSecurity,
                String httpUrl) {

        this.httpMethod = httpMethod;
        this.httpSecurity = httpSecurity;
        this.httpUrl = httpUrl;
    }

    /**
     * <h1>constructInitials</h1>
     * <p>
     * this method creates first part of request string
     * - the url is always built as "https://", whatever the security parameter
     *
     * @return a request first part containing "https://" + BASE_URL + service path
     */
    private StringBuilder constructInitials() {
        StringBuilder initialBuilder = new StringBuilder();

        // The base host is read from the system property on each call, so changing the property
        // affects the next URL built without touching the enum.
        if (httpSecurity) {
            initialBuilder.append("https://").append(System.getProperty("betswall.service.base", BASE_URL)).append(httpUrl);
        } else {
            initialBuilder.append("https://").append(System.getProperty("betswall.service.base", BASE_URL)).append(httpUrl);
        }

        return initialBuilder;
    }


    /**
     * <h1>constructPathParametersString</h1>
     * <p>
     * this method creates path section according to path parameters and delimiter String
     *
     * @param pathParams - array of path parameters
     * @param delimiter  - delimiter object to separate each parameter
     * @return constructed path parameters string
     */
    private String constructPathParametersString(String[] pathParams, String delimiter) {
        // Null or empty input yields null, which constructUrl treats as no path. For {"12","7"}
        // the result is "12/7", with no separator before the first item, and constructUrl appends
        // it directly after the service path with nothing in between.
        if (pathParams != null && pathParams.length != 0) {
            StringBuilder pathParameterBuilder = new StringBuilder();

            for (int param = 0; param < pathParams.length; param++) {
                if (param != 0) pathParameterBuilder.append(delimiter);

                pathParameterBuilder.append(pathParams[param]);
            }

            return pathParameterBuilder.toString();
        }

        return null;
    }

    /**
     * <h1>constructQueryParametersString</h1>
     * <p>
     * this method creates query parameters section
     * according to query parameters hash map
     *
     * @param queryParams - hash map of query parameters
     * @return constructed query parameters string
     */
    public String constructQueryParametersString(HashMap<String, String> queryParams) throws UnsupportedEncodingException {
        // Returns null for a null or empty map. Keys follow the map's iteration order, and entries
        // with a null value are skipped; if every value is null the result is just "?".
        if (queryParams != null && !queryParams.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder("?");

            // Each pass rebuilds the key array and takes the element at the current index; with
            // the map unchanged the order is the same on every pass, so each key is visited once.
            for (int key = 0; key < queryParams.keySet().size(); key++) {
                String queryKey = (String) queryParams.keySet().toArray()[key];
                if (queryParams.get(queryKey) != null) {
                    String encodedQueryString = URLEncoder.encode(queryKey, "UTF-8");
                    String encoded = URLEncoder.encode(queryParams.get(queryKey), "UTF-8").toString();
                    // URLEncoder turns spaces into "+" and encodes a literal plus as "%2B", so
                    // this swap only rewrites spaces: "a b+c" becomes "a%20b%2Bc". Keys do not get
                    // this swap and keep "+" for spaces.
                    if (encoded.contains("+")) {
                        encoded = encoded.replace("+", "%20");
                    }
                    // The builder starts as "?", so a length above one means a pair was already
                    // written and a "&" separator is needed; {"page":"2","q":"x y"} gives
                    // "?page=2&q=x%20y", in map order.
                    if (queryBuilder.length() > 1) {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(encodedQueryString + "=" + encoded);
                }
            }

            return queryBuilder.toString();
        }

        return null;
    }

    /**
     * Variant for multi-valued filters: each value is split on commas and the key is repeated once
     * per piece, e.g. {"ids":"3,5"} gives "?ids=3&ids=5". Keys are URL-encoded but the pieces are
     * appended as given. A null or empty map gives null, and null values are skipped.
     */
    public String constructQueryParametersStringForFilter(HashMap<String, String> queryParams)
            throws UnsupportedEncodingException {
        if (queryParams != null && !queryParams.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder("?");
            for (int key = 0; key < queryParams.keySet().size(); key++) {
                String queryKey = (String) queryParams.keySet().toArray()[key];
                if (queryParams.get(queryKey) != null) {
                    String encodedQueryString = URLEncoder.encode(queryKey, "UTF-8");
                    // String.split drops trailing empty pieces, so "3,5," yields two pairs, while
                    // an empty value still yields one "ids=" pair.
                    String[] values = queryParams.get(queryKey).split(",");

                    for (int i = 0; i < values.length; i++) {

                        if (queryBuilder.length() > 1) {
                            queryBuilder.append("&");
                        }
                        queryBuilder.append(encodedQueryString + "=" + values[i].toString());

                    }
                }
            }

            return queryBuilder.toString();
        }

        return null;
    }

    /**
     * <h1>constructUrl</h1>
     * <p>
     * this method creates a full Url string by constructInitials, pathParams and queryParams
     *
     * @return constructed URL String
     */
    public String constructUrl() {
        // Starts from a fresh builder holding scheme, base host and service path, then adds the
        // stored path and query strings only when non-empty, so a null from the builders or an
        // empty raw string adds nothing.
        StringBuilder urlBuilder = new StringBuilder(constructInitials());

        if (!TextUtils.isEmpty(pathParams)) {
            urlBuilder.append(pathParams);
        }

        if (!TextUtils.isEmpty(queryParams)) {
            urlBuilder.append(queryParams);
        }


        String constructedUrl = urlBuilder.toString();
        // Each built URL, query values included, goes to the app log under the tag "link".
        BetsWallApplication.infoLog("link", constructedUrl);
        return constructedUrl;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public boolean getHttpSecurity() {
        return httpSecurity;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    /**
     * Returns the service path rather than the constant name, so string concatenation yields the
     * path and constants sharing a path print identically.
     */
    @Override
    public String toString() {
        return httpUrl;
    }

    public String getPathString() {
        return pathParams;
    }

    /**
     * Replaces any earlier path; passing null or an empty array sets it back to null.
     */
    public void setPathParams(String[] pathParams) {
        this.pathParams = constructPathParametersString(pathParams, "/");
    }

    public String getQueryString() {
        return queryParams;
    }

    /**
     * Stores the string as is, with no encoding and no "?" added, so the caller supplies the full
     * query part.
     */
    public void setQueryParams(String queryParams) throws UnsupportedEncodingException {
        this.queryParams = queryParams;
    }

    /**
     * Replaces any earlier query with the encoded form of the map, or with null when the map is
     * null or empty.
     */
    public void setQueryParams(HashMap<String, String> queryParams) throws UnsupportedEncodingException {
        this.queryParams = constructQueryParametersString(queryParams);
    }

    /**
     * Replaces any earlier query with the comma-split, repeated-key form.
     */
    public void setQueryParamsForFilter(HashMap<String, String> queryParams) throws UnsupportedEncodingException {
        this.queryParams = constructQueryParametersStringForFilter(queryParams);
    }
}
