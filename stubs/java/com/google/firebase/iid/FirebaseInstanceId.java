/*
 * Stand-in for Firebase's FirebaseInstanceId: the real one needs a Firebase project's app id and
 * key, which this project has not got, and Google's servers for the token. It hands back a token
 * made on this device, the same for the life of the process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
