/*
 * Turns incoming FCM messages into local notifications. A data message with random_place set to
 * "true" sends a random place notification using the message's range and stops there. Any other
 * message that carries a notification payload sends one with range -1.
 */
package com.fm.android.studentscard.fcm;

import android.util.Log;

import com.fm.android.studentscard.utils.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("random_place") &&
                    remoteMessage.getData().get("random_place").equals("true")) {
                // range stays -1 when the value is missing or not a number, because parseInt's
                // exception is caught below.
                int range = -1;
                try {
                    range = Integer.parseInt(remoteMessage.getData().get("range"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NotificationUtils.sendRandomPlaceNotification(this, range);
                // Returning here skips the notification-payload check, so this message never
                // triggers a second notification.
                return;
            }
            handleOtherNotifications();
        }

        // Reached by messages with no data, or with data that is not flagged random_place.
        if (remoteMessage.getNotification() != null) {
            NotificationUtils.sendRandomPlaceNotification(this, -1);
        }
    }

    private void handleOtherNotifications() {

    }
}
