/*
 * Builds a GsonRequest and turns the two checked exceptions its constructor declares,
 * NoSuchAlgorithmException and UnsupportedEncodingException, into a null return.
 */
package com.company.betswall.utils;

import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.company.betswall.network.ServiceUrls;
import com.company.betswall.network.requests.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public final class GsonHelper {

    /**
     * Callers must null-check the result before using it. The type parameter T plays no part, and
     * a raw GsonRequest is returned.
     */
    @Nullable
    public static <T> GsonRequest networkRequest(Object postVo, ServiceUrls url, Class clazz, Response.Listener listener, Response.ErrorListener errorListener) {

        try {
            return new GsonRequest<>(url, postVo, clazz, listener, errorListener);
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

    }

}
