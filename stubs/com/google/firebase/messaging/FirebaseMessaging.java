/*
 * Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging: no server is reached;
 * the subscribed topics are kept in memory, readable through getTopics().
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Topic subscriptions of this app instance.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> mTopics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    /** Returns the single instance. */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the topic; subscribing twice is harmless. */
    public synchronized void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    /** Unsubscribes from the topic. */
    public synchronized void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
    }

    /** Returns a copy of the subscribed topics. */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(mTopics);
    }
}
