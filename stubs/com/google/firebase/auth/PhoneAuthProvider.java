// Stand-in for Firebase Auth's phone sign-in (firebase-auth is not served; see the class comment).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's phone sign-in (firebase-auth is not served, and its service is a
 * sign-in service that cannot be had). verifyPhoneNumber "sends" a six-digit code by writing it
 * to the log (tag PhoneAuthProvider) instead of an SMS, and tells the caller's callbacks on the
 * main thread: onCodeSent with a new verification id, then onCodeAutoRetrievalTimeOut when the
 * timeout has passed. A number that is not in international form (+ and 7 to 15 digits) fails
 * with FirebaseAuthInvalidCredentialsException. FirebaseAuth.signInWithCredential checks the
 * typed code against the one sent.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Codes sent and not yet used: verification id -> {phone number, code}. */
    static final Map<String, String[]> SENT = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * The activity is unused here, whereas Firebase scopes the callbacks to it. The resending
     * token is also unused: every call sends a new code whether or not a token is passed.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        SENT.put(verificationId, new String[]{phoneNumber, code});
        Log.i("PhoneAuthProvider", "SMS code for " + phoneNumber + ": " + code);
        // onVerificationCompleted is never called in this stub. Firebase calls it when the code is
        // read automatically or the number is verified instantly.
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        main.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId), unit.toMillis(timeout));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /** Handed to onCodeSent; passing it back to verifyPhoneNumber asks for a new code. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
