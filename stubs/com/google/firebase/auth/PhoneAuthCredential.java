// Stand-in for Firebase Auth's PhoneAuthCredential (see PhoneAuthProvider).
package com.google.firebase.auth;

/**
 * Stand-in (see PhoneAuthProvider): a verification id and the code the user typed for it.
 */
public class PhoneAuthCredential {
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
