// Stand-in for Firebase Instance ID: hands out a random token made once and kept.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        return instance == null ? instance = new FirebaseInstanceId() : instance;
    }

    public String getToken() {
        return token;
    }
}
