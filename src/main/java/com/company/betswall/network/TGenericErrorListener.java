/*
 * Handles failed network requests in one place: when a response arrived it logs the status band
 * and parses the body as a base response, then maps the failure type or status code to a
 * user-visible reaction. Authentication failures send non-guest users to the login page; parse
 * failures show nothing; everything else shows a toast with a server, connection or timeout
 * message. The context given at construction supplies the strings, the toasts and the login
 * navigation.
 */
package com.company.betswall.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.company.betswall.R;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.customcomponent.InstantAlerts;
import com.company.betswall.utils.BetsWallUtils;
import com.company.betswall.utils.LoginHelper;
import com.google.gson.Gson;

public class TGenericErrorListener implements Response.ErrorListener {
	private static final String DEBUG_TAG = "BetsWall" +  TGenericErrorListener.class.getSimpleName();

	private final Context mContext;

	public TGenericErrorListener(Context context) {
		mContext = context;
	}


	/**
	 * Sorts the status into bands bounded by the OK, MULTIPLE_CHOICES, BAD_REQUEST and
	 * INTERNAL_SERVER_ERROR values and writes one log line per band, at warning level for
	 * informational and redirect codes and error level for client and server errors; it has no
	 * other effect.
	 */
	private void logError(NetworkResponse networkResponse){
		if(networkResponse.statusCode < HttpStatus.OK.value()){
			Log.w(DEBUG_TAG, "Server has returned Informational status code:  " + networkResponse.statusCode);
		} else if(networkResponse.statusCode >= HttpStatus.OK.value()
				  && networkResponse.statusCode < HttpStatus.MULTIPLE_CHOICES.value()){
			Log.d(DEBUG_TAG, "Server Request Success:  " + networkResponse.statusCode);
		} else if(networkResponse.statusCode >= HttpStatus.MULTIPLE_CHOICES.value()
				  && networkResponse.statusCode < HttpStatus.BAD_REQUEST.value()){
			Log.w(DEBUG_TAG, "Server has returned Redirection Action, Client must take additional steps?: " +
								networkResponse.statusCode);
		} else if(networkResponse.statusCode >= HttpStatus.BAD_REQUEST.value()
				  && networkResponse.statusCode < HttpStatus.INTERNAL_SERVER_ERROR.value()){
			Log.e(DEBUG_TAG, "Server thinks the client has error, check your requests: " + networkResponse.statusCode);
		} else if(networkResponse.statusCode >= HttpStatus.INTERNAL_SERVER_ERROR.value()){
			Log.e(DEBUG_TAG, "Server is in trouble, get in touch with them!!: " + networkResponse.statusCode);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BaseResponse baseResponse = null;
		int statusCode = 0;
        // Without a network response, as with a Volley connection failure or timeout, the status
        // stays 0 and no body is parsed, so only the error type drives processError.
        if (error!=null && error.networkResponse!=null)
        {
            logError(error.networkResponse);
            // The error body is parsed as a base response through the shared parser with a new
            // Gson instance, and the result is handed on to processError.
            baseResponse = new TGsonParser<>(BaseResponse.class, new Gson()).parse(error.networkResponse).result;
            statusCode = error.networkResponse.statusCode;

        }
		processError(error, statusCode, baseResponse);
	}

	/**
	 * Checks run top to bottom and the first match wins. A null error with status 0 matches none
	 * of the type or message checks and ends in the final server-error toast.
	 */
	public void processError(VolleyError error, int statusCode, BaseResponse baseResponse){

		// Auth failures never show a toast; for a guest account this branch does nothing at all.
		if(error instanceof AuthFailureError){
			if (!LoginHelper.isGuestAccount())
			BetsWallUtils.gotoLoginPage(mContext);
		}else if(error instanceof ServerError){
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
		}  else if(statusCode == HttpStatus.METHOD_NOT_ALLOWED.value()) {
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
		} else if(statusCode == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
		}else if(error!=null && error.getMessage()!=null && !error.getMessage().equals("") && error.getMessage().contains("No authentication challenges found")) {
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
		}  else if(error instanceof NoConnectionError) {
			InstantAlerts.showToast(mContext, mContext.getString(R.string.connectionError), true).show();
		} else if(error instanceof NetworkError) {
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
		} else if(error instanceof ParseError) {
			// parse errors show no message
		} else if (error instanceof ServerError){
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
		} else if(error instanceof TimeoutError) {
			InstantAlerts.showToast(mContext, mContext.getString(R.string.timeoutError), true).show();
		} else
			InstantAlerts.showToast(mContext, mContext.getString(R.string.serverError), true).show();
	}
}
