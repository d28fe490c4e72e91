// Stand-in for Firebase Instance ID (not served by any registry): one shared instance whose token
// is a random UUID generated once.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Gives out a push token that stays the same for the life of the instance.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
