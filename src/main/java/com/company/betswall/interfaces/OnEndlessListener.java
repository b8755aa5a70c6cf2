/*
 * No-argument callback that asks its implementer to make a request.
 */
package com.company.betswall.interfaces;

public interface OnEndlessListener {
    void onRequest();
}
