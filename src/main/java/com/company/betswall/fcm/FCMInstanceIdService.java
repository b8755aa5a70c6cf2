/*
 * Runs when Firebase issues a new instance token and saves it through FCMUtil, so a later server
 * registration sends the current token.
 */
package com.company.betswall.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        FCMUtil.storeRegistrationId(this,refreshedToken);
    }
}
