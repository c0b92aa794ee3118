/*
 * Responds to a refreshed Firebase instance token by subscribing to the news topic and then
 * recording, in the default shared preferences, that the token was sent. The static methods
 * subscribe to or leave the topic without needing a service instance.
 */
package com.fm.android.studentscard.fcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fm.android.studentscard.activity.BaseActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Log.d(TAG, "Token refreshed");

        sendRegistrationToServer();
        // The token is read and passed in, but only the SENT_TOKEN_TO_SERVER flag is written,
        // always as true.
        storeRegIdInPref(FirebaseInstanceId.getInstance().getToken());
    }

    public static void sendRegistrationToServer() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");

        Log.d(TAG, "Subscribed to news topic");
    }

    public static void unsubscribeFromNews() {
        // This does not reset the preference flag set on token refresh.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
    }

    private void storeRegIdInPref(String token) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(BaseActivity.SENT_TOKEN_TO_SERVER, true);
        // apply writes in the background, so the method returns before the flag is saved to disk.
        editor.apply();
    }
}
