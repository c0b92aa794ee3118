/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: no server is reached; the
 * token is a random UUID made once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app instance's push token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String mToken = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /** Returns the single instance. */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Returns this process's token. */
    public String getToken() {
        return mToken;
    }
}
