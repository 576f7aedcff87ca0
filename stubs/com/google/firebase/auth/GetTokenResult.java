// Stand-in for Firebase Auth's GetTokenResult (see FirebaseUser).
package com.google.firebase.auth;

/**
 * Stand-in (see FirebaseUser): holds an id token.
 */
public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
