// Stand-in for Firebase's FirebaseInstanceId: the token is made once per install and kept in the
// app's own storage until deleteInstanceId, after which the next getToken makes a new one. The
// init provider (FirebaseInitProvider) hands it the app's context at start. No network is used.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final String TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final SharedPreferences store;

    private FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    /** Called by the init provider as the app starts; true when this install has no token yet. */
    public static synchronized boolean initialize(Context context) {
        instance = new FirebaseInstanceId(context);
        return !instance.store.contains(TOKEN);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        String token = store.getString(TOKEN, null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            store.edit().putString(TOKEN, token).commit();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        store.edit().remove(TOKEN).commit();
    }
}
