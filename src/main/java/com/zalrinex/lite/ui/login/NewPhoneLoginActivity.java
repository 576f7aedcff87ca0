/*
 * Collects a phone number or an email address for login, chosen by a type extra in the launching
 * intent, and forwards it with pass-through extras to NewPhoneVerificationActivity. onCreate reads
 * the extras, fetches or requests location access, and adapts the input field to the type.
 * afterTextChanged checks each edit and enables the send button, and onClick builds the next
 * intent only for the two recognized types. The last known location arrives asynchronously into a
 * field and, for phone login, is saved to session storage when the user sends. A result for
 * request code 200 either retries the location fetch or shows a dialog that leads to app settings.
 */
package com.zalrinex.lite.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.zalrinex.lite.R;

import app.helpers.LogFormat;
import app.utils.session.SessionUtils;

/**
 * The activity is its own TextWatcher and click listener, so one instance handles both field edits
 * and the send button.
 */
public class NewPhoneLoginActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    public CountryCodePicker countryCodePicker;
    /**
     * If this matches neither type constant, input is never checked, the send button keeps its
     * layout state, and a click does nothing.
     */
    public String loginType;
    public MaterialButton sendButton;
    /**
     * Updated only when the text matches the email pattern, so it keeps the last address that
     * matched.
     */
    public String email;
    /**
     * onCreate may set this to null from the intent, so it is reset to empty there before use.
     */
    public String lastOpenPage = "";
    public String lastActivity;
    public String promoCode;


    public FusedLocationProviderClient locationClient;
    /**
     * Stays null until a getLastLocation success callback runs, and that callback may itself
     * deliver null.
     */
    public Location lastLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_phone_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        countryCodePicker = findViewById(R.id.country_code_picker);
        final EditText phoneNumberEditText = findViewById(R.id.phone_edit_text);
        TextView lblEnterPhoneNumber = findViewById(R.id.lbl_enter_phone_number);
        TextView lblVerifyInfo = findViewById(R.id.lbl_verify_info);
        sendButton = findViewById(R.id.send_btn);
        phoneNumberEditText.addTextChangedListener(this);
        sendButton.setOnClickListener(this);

        lastOpenPage = getIntent().getStringExtra("keyLastOpenPage");
        Log.d("dslmaoklma", LogFormat.prefix("lastOpenPage:").append(lastOpenPage).toString());

        // Ensures the value forwarded in onClick is never null, even if the launching intent
        // lacked the extra.
        if (lastOpenPage == null)
            lastOpenPage = "";


        lastActivity = getIntent().getStringExtra("lastActivity");
        promoCode = getIntent().getStringExtra("promoCode");

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both coarse and fine access must already be granted; otherwise both are requested
            // with code 200, which onRequestPermissionsResult matches.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The callback runs later, so lastLocation may still be null if the user taps send
                // quickly.
                locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        lastLocation = location;
                    }
                });
            } else
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 200);
        } else {
            // Before runtime permissions the location permissions are granted at install time
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    lastLocation = location;
                }
            });
        }


        Bundle extras = getIntent().getExtras();
        // Without extras, loginType stays null and none of the type-specific setup below runs.
        if (extras != null) {
            loginType = extras.getString("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE");
        }

        // Show relevant UI and text depending on the login type
        if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE")) {
            // Links the picker to the field, so isValidFullNumber and getFullNumberWithPlus later
            // read the typed digits together with the selected country.
            countryCodePicker.registerCarrierNumberEditText(phoneNumberEditText);
            countryCodePicker.setHintExampleNumberEnabled(true);
            lblEnterPhoneNumber.setText(getString(R.string.enter_phone_number));
            lblVerifyInfo.setText(getString(R.string.verify_phone_info));
        } else if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL")) {
            // Email mode hides the picker and turns the same field into an email input with its
            // own hint, icon and keyboard type.
            countryCodePicker.setVisibility(View.GONE);
            phoneNumberEditText.setHint(getString(R.string.email_hint));
            phoneNumberEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_black, 0, 0, 0);
            phoneNumberEditText.setCompoundDrawablePadding(10);
            phoneNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            lblEnterPhoneNumber.setText(getString(R.string.enter_email_address));
            lblVerifyInfo.setText(getString(R.string.verify_email_info));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE")) {
            // Validity comes from the picker's view of the full number, not from s, which only
            // triggers the check.
            if (countryCodePicker.isValidFullNumber()) {
                sendButton.setEnabled(true);
                sendButton.setTextColor(Color.WHITE);
                sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_enabled_color)));
            } else {
                sendButton.setEnabled(false);
                sendButton.setTextColor(getResources().getColor(R.color.btn_disabled_text_color));
                sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled_color)));
            }
        } else if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL")) {
            if (Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches()) {
                sendButton.setEnabled(true);
                sendButton.setTextColor(Color.WHITE);
                sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_enabled_color)));
                email = s.toString();
            } else {
                sendButton.setEnabled(false);
                sendButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.btn_disabled_color)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener, but the id check keeps other
        // views from triggering navigation.
        if (v.getId() == R.id.send_btn) {
            if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_PHONE")) {


                // Coordinates are stored as strings under session keys only when a location has
                // arrived, and only for phone login.
                if (lastLocation != null) {
                    SessionUtils.putString(getApplicationContext(), "keyUserLati", String.valueOf(lastLocation.getLatitude()));
                    SessionUtils.putString(getApplicationContext(), "keyUserLongi", String.valueOf(lastLocation.getLongitude()));
                }

                Intent phoneVerificationScreenIntent = new Intent(NewPhoneLoginActivity.this, NewPhoneVerificationActivity.class);
                phoneVerificationScreenIntent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE", loginType);
                // The full number includes a leading plus and the country code, while the next
                // extra carries the country code alone.
                phoneVerificationScreenIntent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_PHONE_NUMBER", countryCodePicker.getFullNumberWithPlus());
                phoneVerificationScreenIntent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_COUNTRY_CODE", countryCodePicker.getSelectedCountryCode());
                phoneVerificationScreenIntent.putExtra("keyLastOpenPage", lastOpenPage);
                phoneVerificationScreenIntent.putExtra("lastActivity", lastActivity);
                phoneVerificationScreenIntent.putExtra("promoCode", promoCode);
                startActivity(phoneVerificationScreenIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else if (loginType != null && loginType.equals("com.zalrinex.mayaapaapp.Activities.Generic.TYPE_EMAIL")) {
                // Email login opens the same verification activity, which can tell the flows apart
                // by the EXTRA_TYPE extra.
                Intent emailVerificationScreenIntent = new Intent(NewPhoneLoginActivity.this, NewPhoneVerificationActivity.class);
                emailVerificationScreenIntent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_TYPE", loginType);
                emailVerificationScreenIntent.putExtra("com.zalrinex.mayaapaapp.Activities.Generic.EXTRA_EMAIL", email);
                emailVerificationScreenIntent.putExtra("keyLastOpenPage", lastOpenPage);
                emailVerificationScreenIntent.putExtra("lastActivity", lastActivity);
                emailVerificationScreenIntent.putExtra("promoCode", promoCode);
                startActivity(emailVerificationScreenIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The code 200 matches the request made in onCreate; results for other codes are left to
        // the superclass.
        if (requestCode == 200) {
            // Only the first result is checked, which is the coarse location permission in the
            // order it was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        lastLocation = location;
                    }
                });
            } else {
                // Permission refused: explain why it is needed
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getString(R.string.need_permissions));
                alertDialog.setMessage(getString(R.string.permission_need_desc));
                // Opens this app's details page in system settings so the user can grant the
                // permission there.
                alertDialog.setPositiveButton(getString(R.string.goto_settings),
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null))));
                // Cancelling only dismisses the dialog, so lastLocation stays null and no
                // coordinates are saved on send.
                alertDialog.setNegativeButton(getString(R.string.cancel),
                        (dialog, which) -> dialog.cancel());
                alertDialog.show();
            }
        }
    }
}
