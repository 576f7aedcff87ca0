/*
 * Shows a screen that asks the user to let the app draw over other apps. "Go to settings" opens
 * the system overlay-permission page for this app with request code 200, and "Not now" just closes
 * the screen.
 */
package com.zalrinex.lite.ui.permissionchathead;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinex.lite.R;

public class TurnOnNotificationHeadActivity extends AppCompatActivity {


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code used when opening the overlay permission settings
        if (200 == requestCode) {
            // resultCode is not checked, so the screen closes whether or not the permission was
            // granted.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_on_notification_head);
        findViewById(R.id.goto_settings_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" URI opens the settings page for this app directly rather than the
                // list of all apps.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        });
        findViewById(R.id.not_now_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
