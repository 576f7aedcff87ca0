// Stand-in for Firebase Instance ID (firebase-iid stays out of the build; see the class comment).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import sdk.core.AppContextProvider;

/**
 * Stand-in for Firebase Instance ID (firebase-iid stays out of the build). On a device the push token
 * comes from Google Play services, which is not here. This hands out one token for this install: made
 * on first use, kept in the app's preferences, and returned through a completed Task as the real
 * getInstanceId() does.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(AppContextProvider.getContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
