/*
 * Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: a push message read from
 * the Bundle the host delivers it in.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message.
 * <p>
 * Bundle keys: "from" is the sender; keys starting with "gcm.notification." are the notification
 * payload ("gcm.notification.title", "gcm.notification.body"); other keys starting with "gcm." or
 * "google." are reserved and skipped; every other string value is a data entry.
 */
public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final String mFrom;
    private final Map<String, String> mData = new HashMap<>();
    private final Notification mNotification;

    /**
     * Reads the message from the Bundle it was delivered in.
     */
    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle bundle) {
        mFrom = bundle.getString("from");
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                hasNotification = true;
            } else if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")
                    && value instanceof String) {
                mData.put(key, (String) value);
            }
        }
        mNotification = hasNotification
                ? new Notification(bundle.getString(NOTIFICATION_PREFIX + "title"),
                        bundle.getString(NOTIFICATION_PREFIX + "body"))
                : null;
    }

    /** Returns the sender, or null. */
    public String getFrom() {
        return mFrom;
    }

    /** Returns the data payload; empty when there is none. */
    public Map<String, String> getData() {
        return mData;
    }

    /** Returns the notification payload, or null when the message has none. */
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * The notification payload of a message.
     */
    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        /** Returns the title, or null. */
        public String getTitle() {
            return mTitle;
        }

        /** Returns the body, or null. */
        public String getBody() {
            return mBody;
        }
    }
}
