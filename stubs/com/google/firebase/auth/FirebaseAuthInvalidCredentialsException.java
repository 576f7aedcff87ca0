// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (see PhoneAuthProvider).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stand-in (see PhoneAuthProvider): a malformed phone number or a wrong code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * Unlike Firebase's exception, this one takes no error code.
     */
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
