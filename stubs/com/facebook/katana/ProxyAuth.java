// Stand-in for the Facebook app's login screen (Facebook sign-in can't be had here; see the class comment).
package com.facebook.katana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Facebook app's login screen (com.facebook.katana/.ProxyAuth), the screen the
 * Facebook SDK opens for a sign-in. Facebook's sign-in cannot be had here, so this screen does
 * that part and no more: it answers at once, as the real one does when the user confirms, with
 * an access token for a test account, the scopes asked for and the request's e2e marker. Every
 * step after it is the SDK's own (FacebookActivity, LoginClient, LoginManager, the app's
 * FacebookCallback). It shows nothing and checks no password.
 */
public class ProxyAuth extends Activity {
    /** The test account's Facebook user id. */
    public static final String TEST_USER_ID = "100000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent answer = new Intent();
        answer.putExtra("access_token", accessToken(TEST_USER_ID));
        answer.putExtra("expires_in", String.valueOf(60L * 60 * 24 * 60));
        answer.putExtra("granted_scopes", request.getStringExtra("scope"));
        answer.putExtra("denied_scopes", "");
        answer.putExtra("e2e", request.getStringExtra("e2e"));
        // the SDK reads the user id from the payload part of the signed request
        String payload = "{\"user_id\":\"" + TEST_USER_ID + "\",\"algorithm\":\"HMAC-SHA256\"}";
        // The signature part is the fixed text "unsigned". A Facebook signed request carries an
        // HMAC-SHA256 signature of the payload there.
        answer.putExtra("signed_request", "unsigned." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        setResult(RESULT_OK, answer);
        finish();
    }

    /** The access token this stand-in issues for a Facebook user id: the replacement server
     * (stubs/devserver) takes "fbtest:<user id>" as a Facebook test account. */
    public static String accessToken(String userId) {
        return "fbtest:" + userId;
    }
}
