// Stand-in for Firebase Auth (a sign-in service that can't be had here; see PhoneAuthProvider).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth (see PhoneAuthProvider). signInWithCredential succeeds when the
 * credential's code is the one sent for its verification id, which is then used up, and signs
 * in the user of that phone number; otherwise it fails with
 * FirebaseAuthInvalidCredentialsException, as the service does for a wrong code.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = credential.verificationId == null ? null : PhoneAuthProvider.SENT.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        PhoneAuthProvider.SENT.remove(credential.verificationId);
        FirebaseUser user = new FirebaseUser(sent[0]);
        return Tasks.forResult(() -> user);
    }
}
