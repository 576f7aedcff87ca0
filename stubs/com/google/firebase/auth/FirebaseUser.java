// Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in (see FirebaseAuth): the user signed in with a phone number. getIdToken issues the id
 * token that the replacement server (stubs/devserver) accepts as a verified phone sign-in,
 * "fbauth:<phone number>".
 */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * forceRefresh is ignored here, whereas Firebase fetches a new token when it is true.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("fbauth:" + phoneNumber));
    }
}
