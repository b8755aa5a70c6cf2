/*
 * Decides guest status from the application's shared appData: a loaded profile with no email means
 * a guest.
 */
package com.company.betswall.utils;

import com.company.betswall.BetsWallApplication;

public final class LoginHelper {

    private LoginHelper() {
    }

    /**
     * Returns false when appData or its profile is still null, so an unloaded session is never
     * reported as a guest.
     */
    public static boolean isGuestAccount() {

        if (BetsWallApplication.appData != null &&
                BetsWallApplication.appData.profile != null) {

            boolean isEmailExist = BetsWallApplication.appData.profile.email != null;

            return !isEmailExist;

        } else {
            return false;
        }
    }
}
