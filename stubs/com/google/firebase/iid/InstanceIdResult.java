// Stand-in for Firebase Instance ID's InstanceIdResult (see FirebaseInstanceId).
package com.google.firebase.iid;

/** Stand-in for Firebase Instance ID's result (see FirebaseInstanceId): the push token of this install. */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
