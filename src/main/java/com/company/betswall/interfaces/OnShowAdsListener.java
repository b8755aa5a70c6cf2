/*
 * No-argument callback that its implementer handles by showing ads.
 */
package com.company.betswall.interfaces;

public interface OnShowAdsListener {
    void onShow();
}
