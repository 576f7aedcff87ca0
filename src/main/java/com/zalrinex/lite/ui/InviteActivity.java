/*
 * Runs an invite screen that loads localized header text and an invited-user count from the API,
 * shows the user's promo code, and lets the user copy it or share it through a send chooser.
 * onCreate wires the views, starts banner rotation from the local ad table unless the user is
 * ad-free, and uses the intent extras plus the "promoFile" preference to decide whether to fetch a
 * promo code and whether to share it at once. loadPromoCode saves a fetched code under the same
 * preference key, so later visits show it without a request. The loadingInProgress flag keeps the
 * invite button from starting a second fetch while one is pending. The Retrofit callbacks switch
 * the loading, try-again, header and counter sections between visible and gone.
 */
package com.zalrinex.lite.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AdDataModel;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.InviteContentPOJO;
import com.zalrinex.lite.data.model.InvitedUserNumberPojo;
import com.zalrinex.lite.data.model.PromoCodeDataPOJO;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.login.LoginActivity;

import app.storage.DatabaseHelper;
import app.utils.DialogUtils;
import app.core.common.util.prefs.AdPreferences;
import app.utils.session.SessionUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

/**
 * Screen for inviting friends; it handles its own button clicks in onClick, dispatching on the
 * clicked view's id.
 */
public class InviteActivity extends AppCompatActivity implements View.OnClickListener {

    //for ui
    public ImageView adImage;

    /**
     * Firebase logger for the ApplyPromo and Invite button events; the same events also go to
     * analyticsHelper.
     */
    public FirebaseAnalytics firebaseAnalytics;
    public AppEventsLogger analyticsHelper;
    /**
     * Intent extra naming the screen the user came from; null when absent, and later set to "" on
     * the logged-in fetch path so it can be compared safely.
     */
    public String lastActivity;
    /**
     * The user's own code: read from "promoFile" in onCreate, replaced by a successful
     * loadPromoCode response, and used to build the share text and link.
     */
    public String promoCode;
    /**
     * Intent extra that is passed on unchanged to LoginActivity when a logged-out user taps
     * invite.
     */
    public String intentPromoCode;
    /**
     * Intent extra; "50cash" in any letter case selects a fetch-and-share path in onCreate, and
     * any other non-empty value affects the referral branches.
     */
    public String friendsPromoCode;
    public boolean isReferral;

    public LinearLayout backButton;
    public LinearLayout loadingView;
    public RelativeLayout tryAgainSection;
    public LinearLayout tryAgainButton;
    public LinearLayout headerContentSection;
    public LinearLayout headerSection;
    public TextView inviteCodeHints;
    /**
     * True from the start of loadPromoCode until its response, failure or exception path clears
     * it; while true, the invite button only logs analytics and does nothing else.
     */
    public boolean loadingInProgress;

    public TextView promoCopyText;
    public TextView heading1, heading2, heading3, heading4;

    public TextView invitedCounterText;
    public RelativeLayout invitedCounterSection;

    public TextView inviteToMayaText, applyPromoText;
    public RelativeLayout promoCodeSection;
    public TextView promoCodeText;
    public LinearLayout copyButton, applyPromoButton;


    public LinearLayout inviteButton;

    //for ad banner
    public ArrayList<AdDataModel> ads;
    /**
     * Source of the "all_banner" rows that loadAds turns into the ads list.
     */
    public DatabaseHelper adDatabase;
    /**
     * Created while the activity is constructed on the main thread, so adRotationTask runs on the
     * main looper and may touch views.
     */
    public Handler handler = new Handler();
    /**
     * Position of the next banner to show; after each run it points one past the banner now on
     * screen.
     */
    public int adIndex = 0;

    //shows the current ad banner, then the next one every 5 s
    public Runnable adRotationTask = new Runnable() {
        // Shows ads[adIndex] in adImage, rebinds the click handler, advances adIndex, and reposts
        // itself when there is more than one ad; any exception is swallowed and ends the rotation.
        @Override
        public void run() {
            try {
                // With an empty list nothing is shown and the task is not reposted, so rotation
                // stops.
                if (ads.size() > 0) {


                    // The listener is replaced on every run; it reads adIndex when clicked, not
                    // when it is bound.
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // adIndex - 1, clamped to 0, is the banner now shown. Example with
                                // 3 ads: the first run shows index 0 and sets adIndex to 1, so a
                                // click uses index 0. Load status "1" logs the click and opens the
                                // destination in a viewer; any other status only logs it.
                                if (ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getLoad_status().equals("1")) {
                                    AppUtils.logAdClick(InviteActivity.this, "" + ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getParty(), "" + ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getType(), "" + ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getDestination(), "InviteActivity", "other_ads_clicked");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getDestination()));
                                     startActivity(intent);
                                } else {
                                    AppUtils.logAdClick(InviteActivity.this, "" + ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getParty(), "" + ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getType(), "" + ads.get(adIndex - 1 < 0 ? 0 : adIndex - 1).getDestination(), "InviteActivity", "other_ads_clicked");

                                }

                            } catch (Exception e) {
                            }
                        }
                    });


                    // Wrapping before the get keeps the index in range. Example with 2 ads: runs
                    // show 0 and then 1, adIndex reaches 2, and the next run resets it to 0.
                    if (adIndex >= ads.size()) {
                        adIndex = 0;
                    }


                    // Loads the banner image asynchronously, showing the welcome drawable until it
                    // arrives.
                    Glide
                            .with(InviteActivity.this)
                            .load(ApiClient.serverUrl(InviteActivity.this, "http://images.example/images/ads/" + ads.get(adIndex).getUrl()))
                            .placeholder(R.drawable.welcome)
                            .into(adImage);
                    adImage.setVisibility(View.VISIBLE);
                    // The click handler above opens the ad shown last, at adIndex - 1.
                    adIndex++;
                    // A single ad is shown once and never reposted; with two or more, the task
                    // reschedules every 5000 ms until onDestroy removes it.
                    if (ads.size() > 1) {
                        handler.postDelayed(this, 5000);
                    }

                }
            } catch (Exception ex) {
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity);

        //for analytics
        analyticsHelper = AppEventsLogger.newLogger(getApplicationContext());

        backButton = findViewById(R.id.linBack);
        backButton.setOnClickListener(this);

        //for ad image section
        adDatabase = new DatabaseHelper(getApplicationContext());
        adDatabase.close();
        ads = new ArrayList<>();
        adImage = findViewById(R.id.adImage);
        adImage.setVisibility(View.GONE);
        //analytics impl
        AppUtils.logScreenView(getApplicationContext(), "Invite_Page");

        // One parameter, the session user id, goes with the page-view event.
        ArrayList<AnalyticsModel> analyticsParameterList = new ArrayList<>();
        //Passing user id to analytics
        AnalyticsModel parameter = new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext()));
        analyticsParameterList.add(parameter);
        AppUtils.logEvent(getApplicationContext(), "Invite Page", "Virality", "View", "Invite Page View", "Invite Page View", analyticsParameterList);


        // Ad-free users never start the rotation; the banner stays gone.
        if (!AdPreferences.isAdFree(getApplicationContext())) {
            loadAds();
        } else {
            adImage.setVisibility(View.GONE);
        }


        // Each string extra is null when the caller did not supply it; isReferral defaults to
        // false.
        lastActivity = getIntent().getStringExtra("lastActivity");
        intentPromoCode = getIntent().getStringExtra("promoCode");

        isReferral = getIntent().getBooleanExtra("isReferral",false);
        friendsPromoCode = getIntent().getStringExtra("friendsPromoCode");


        //getting promo code from local storage
        promoCode = getApplicationContext().getSharedPreferences("promoFile", Context.MODE_PRIVATE).
                getString("promoCode", "");

        //for firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        //section loading view
        loadingView = findViewById(R.id.linLoadingView);
        // A click listener on the loading overlay keeps taps from reaching the views underneath;
        // onClick does nothing for this id.
        loadingView.setOnClickListener(this);


        //section header content
        headerContentSection = findViewById(R.id.linHeaderContentSection);
        // The header and try-again sections start hidden; the loadInviteContent callbacks decide
        // which one appears.
        headerContentSection.setVisibility(View.GONE);

        headerSection = findViewById(R.id.linHeaderSection1);
        headerSection.setVisibility(View.GONE);


        //section try again
        tryAgainButton = findViewById(R.id.linBtnTryAgain);
        tryAgainButton.setOnClickListener(this);

        tryAgainSection = findViewById(R.id.relTryAgainSection);
        tryAgainSection.setVisibility(View.GONE);

        //section promo copy
        inviteCodeHints = findViewById(R.id.tvInviteCodeHints);
        inviteCodeHints.setTypeface(AppUtils.getSecondaryTypeface(getApplicationContext()));
        // The hint appears only together with a promo code, either a stored one or a freshly
        // fetched one.
        inviteCodeHints.setVisibility(View.GONE);


        ImageView loadingImage = findViewById(R.id.imgLoading);

        promoCopyText = findViewById(R.id.tvPromoCopy);
        promoCopyText.setTypeface(AppUtils.getSecondaryTypeface(getApplicationContext()));

        //header content item
        heading1 = findViewById(R.id.tvHeading1);
        heading1.setTypeface(AppUtils.getPrimaryTypeface(getApplicationContext()));

        heading2 = findViewById(R.id.tvHeading2);
        heading2.setTypeface(AppUtils.getSecondaryTypeface(getApplicationContext()));

        heading3 = findViewById(R.id.tvHeading3);
        heading3.setTypeface(AppUtils.getPrimaryTypeface(getApplicationContext()));

        heading4 = findViewById(R.id.tvHeading4);
        heading4.setTypeface(AppUtils.getSecondaryTypeface(getApplicationContext()));


        //invite to maya
        inviteToMayaText = findViewById(R.id.tvInviteToMaya);
        inviteToMayaText.setTypeface(AppUtils.getPrimaryTypeface(getApplicationContext()));

        //apply promo text
        applyPromoText = findViewById(R.id.tvApplyPromoCode);
        applyPromoText.setTypeface(AppUtils.getPrimaryTypeface(getApplicationContext()));


        //section invited user number
        invitedCounterSection = findViewById(R.id.relInvitedUserCounter);
        invitedCounterText = findViewById(R.id.tvInvitedUserCounter);
        invitedCounterText.setTypeface(AppUtils.getSecondaryTypeface(getApplicationContext()));
        // The counter is fetched only for logged-in users; for everyone else the section is hidden
        // and never loaded.
        if (SessionUtils.isLoggedIn(getApplicationContext())) {
            loadInvitedUserCount(SessionUtils.getUserId(getApplicationContext()));
        } else {
            invitedCounterSection.setVisibility(View.GONE);
        }

        //section promo code
        loadingView.setVisibility(View.GONE);
        applyPromoButton = findViewById(R.id.linBtnApplyPromoCode);
        applyPromoButton.setOnClickListener(this);

        promoCodeSection = findViewById(R.id.relPromoCodeSection);
        promoCodeSection.setVisibility(View.GONE);

        copyButton = findViewById(R.id.linCopy);
        copyButton.setOnClickListener(this);

        promoCodeText = findViewById(R.id.tvPromoCode);

        //invite button
        inviteButton = findViewById(R.id.linBtnInvite);
        inviteButton.setOnClickListener(this);

        // Offline, the header is skipped and the try-again section is shown; its button retries
        // through onClick.
        if (AppUtils.isInternetAvailable(getApplicationContext())) {
            loadInviteContent();
        } else {
            headerContentSection.setVisibility(View.GONE);
            tryAgainSection.setVisibility(View.VISIBLE);
        }

        // A "50cash" friends code with a known origin screen fetches the code and shares it at
        // once, skipping the stored-code display below.
        if(friendsPromoCode!=null && friendsPromoCode.equalsIgnoreCase("50cash")) {
            if (lastActivity != null) {
                if (lastActivity != null) {
                    loadPromoCode(SessionUtils.getUserId(getApplicationContext()), true);
                }
            }
        }else{

            // A code saved by an earlier loadPromoCode call is shown straight away, without a
            // network request.
            if (promoCode != null && !promoCode.equals("")) {
                Log.d("dtsjesds", "in:1");
                //show promo code fixed
                promoCodeSection.setVisibility(View.VISIBLE);

                //show hints
                inviteCodeHints.setVisibility(View.VISIBLE);
                promoCodeText.setText("" + promoCode);

                // A referral with a non-empty friends code also calls handleFriendsPromo after the
                // stored code is shown.
                if(isReferral){
                    if(friendsPromoCode!=null && !friendsPromoCode.equals("")) {
                        handleFriendsPromo();
                    }
                }
            } else {
                // With no stored code, a referral carrying a friends code returns here, so no
                // promo code is fetched.
                if(isReferral){
                    if(friendsPromoCode!=null && !friendsPromoCode.equals("")) {
                        handleFriendsPromo();
                        return;
                    }
                }

                //if promo code blank
                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                    // Logged-out users get no fetch, so the promo section stays hidden until they
                    // log in.
                    if (SessionUtils.isLoggedIn(getApplicationContext())) {

                        // Null extras become "" so the equals call on lastActivity below cannot
                        // throw.
                        if (lastActivity == null) {
                            lastActivity = "";
                        }
                        if (promoCode == null) {
                            promoCode = "";
                        }

                        // A non-empty friends code means fetch and display only, with no share.
                        if(friendsPromoCode!=null && !friendsPromoCode.equals("")) {
                            loadPromoCode(SessionUtils.getUserId(getApplicationContext()), false);
                        }else{
                            if ((lastActivity != null && !lastActivity.equals("")) && promoCode != null && !promoCode.equals("")) {
                                loadPromoCode(SessionUtils.getUserId(getApplicationContext()), true);
                            } else if (lastActivity.equals("InviteActivity")) {
                                loadPromoCode(SessionUtils.getUserId(getApplicationContext()), true);
                            } else {
                                loadPromoCode(SessionUtils.getUserId(getApplicationContext()), false);
                            }
                        }

                    }
                } else {
                    // Shown when there is no stored code, the user is not on the referral path,
                    // and the device is offline.
                    DialogUtils.error(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Removing pending posts stops the rotation from running on the views of a destroyed
            // activity.
            handler.removeCallbacks(adRotationTask);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }


    /**
     * Fills ads from the "all_banner" rows and starts rotation after 1000 ms; when the list is
     * empty, or an exception is swallowed, the banner stays hidden.
     */
    public void loadAds() {
        try {
            ads = new ArrayList<>();
            ads = adDatabase.getAdList("all_banner");
            if (ads.size() > 0) {
                handler.postDelayed(adRotationTask, 1000);
            } else {
                adImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the header texts asynchronously; the loading view is hidden on every outcome, and
     * any failure shows try-again plus an error dialog.
     */
    public void loadInviteContent() {

        ApiClient.getApiClient(this, "https://api.example/api/v1/")
                .getApi()
                .getInviteContent()
                .enqueue(new Callback<InviteContentPOJO>() {
                    @Override
                    public void onResponse(Call<InviteContentPOJO> call, Response<InviteContentPOJO> response) {
                        loadingView.setVisibility(View.GONE);
                        // Success needs response.isSuccessful() true, a non-null body and status "success" in
                        // any letter case. Every other outcome shows the try-again section instead
                        // of the header content.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().status.equalsIgnoreCase("success")) {
                                tryAgainSection.setVisibility(View.GONE);

                                headerSection.setVisibility(View.VISIBLE);
                                headerContentSection.setVisibility(View.VISIBLE);


                                // Only a saved language of "en", in any letter case, selects the
                                // _en fields; any other value, including none saved (""), selects
                                // the _bn fields.
                                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                        .getString("language", "").equalsIgnoreCase("en")) {
                                    heading1.setText(response.body().header_en);
                                    heading2.setText(response.body().subheader_en);
                                    heading3.setText(response.body().title_en);
                                    // The subtitle is passed through Html.fromHtml so markup in
                                    // the server text is rendered rather than shown as tags.
                                    heading4.setText(Html.fromHtml(response.body().subtitle_en));
                                } else {
                                    heading1.setText(response.body().header_bn);
                                    heading2.setText(response.body().subheader_bn);
                                    heading3.setText(response.body().title_bn);
                                    heading4.setText(Html.fromHtml(response.body().subtitle_bn));
                                }
                            } else {
                                // A body whose status is not "success" shows try-again but, unlike
                                // the branches below, no error dialog.
                                headerContentSection.setVisibility(View.GONE);
                                tryAgainSection.setVisibility(View.VISIBLE);
                            }
                        } else {
                            loadingView.setVisibility(View.GONE);
                            headerContentSection.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            tryAgainSection.setVisibility(View.VISIBLE);
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<InviteContentPOJO> call, Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        headerContentSection.setVisibility(View.GONE);
                        tryAgainSection.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                    }
                });
    }


    //for loading the number of invited user
    public void loadInvitedUserCount(String userId) {
        // The section is hidden for a non-success response, a null body, a status other than
        // "success", a network failure, or an exception while building the request; only success
        // shows it.
        try {
            ApiClient.getApiClient(this, "https://api.example/api/v1/")
                    .getApi()
                    .getUserInviteNumber(userId)
                    .enqueue(new Callback<InvitedUserNumberPojo>() {
                        @Override
                        public void onResponse(Call<InvitedUserNumberPojo> call, Response<InvitedUserNumberPojo> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().status.equalsIgnoreCase("success")) {

                                        // The language comes from SessionUtils here, while
                                        // loadInviteContent reads the default preferences.
                                        if (SessionUtils.getLanguage(getApplicationContext()).equalsIgnoreCase("en")) {
                                            invitedCounterText.setText(response.body().total_invited_en);
                                        } else {
                                            invitedCounterText.setText(response.body().total_invited_bn);
                                        }
                                        invitedCounterSection.setVisibility(View.VISIBLE);
                                    } else {
                                        invitedCounterSection.setVisibility(View.GONE);
                                    }
                                } else {
                                    invitedCounterSection.setVisibility(View.GONE);
                                }
                            } else {
                                invitedCounterSection.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<InvitedUserNumberPojo> call, Throwable e) {
                            invitedCounterSection.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {
            invitedCounterSection.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a chooser for a plain-text send; the message joins fixed text, the url and the code in
     * that order, with a fixed subject line.
     */
    public void shareInviteText(String promoCode, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String shareMessage = "\u09b8\u09c1\u09b8\u09cd\u09a5\u09a4\u09be \u098f\u0996\u09a8 \u09b9\u09be\u09a4\u09c7\u09b0 \u09ae\u09c1\u09a0\u09cb\u09af\u09bc\u0964 \u098f\u0996\u09a8\u0987 \u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u09cd\u09ac\u09be\u09b8\u09cd\u09a5\u09cd\u09af, \u09ae\u09be\u09a8\u09b8\u09bf\u0995 \u0993 \u0986\u0987\u09a8\u09bf \u09b8\u09ae\u09b8\u09cd\u09af\u09be\u09af\u09bc \u09b8\u09ae\u09cd\u09aa\u09c2\u09b0\u09cd\u09a3 \u09ab\u09cd\u09b0\u09bf\u09a4\u09c7 \u09b8\u09b0\u09be\u09b8\u09b0\u09bf \u09ac\u09bf\u09b6\u09c7\u09b7\u099c\u09cd\u099e\u09c7\u09b0 \u09aa\u09b0\u09be\u09ae\u09b0\u09cd\u09b6 \u09aa\u09c7\u09a4\u09c7 \u09b2\u09bf\u0999\u09cd\u0995\u099f\u09bf\u09a4\u09c7\n"
                + url + " \u0995\u09cd\u09b2\u09bf\u0995 \u0995\u09b0\u09c1\u09a8 \u0985\u09a5\u09ac\u09be " + promoCode + " \u0995\u09cb\u09a1\u099f\u09bf \u098f\u09aa\u09cd\u09b2\u09be\u0987 \u0995\u09b0\u09c1\u09a8";
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "24/7 doctor advice");
        // The chooser title comes from R.string.share, and the user picks the target app each
        // time.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    //for click listener implementation
    @Override
    public void onClick(View view) {
        Log.d("dtsjesds", "clickeddd..0");
        // Views are dispatched by id; ids not matched here, such as the loading overlay, are
        // ignored.
        if (view.getId() == R.id.linBack) {
            //back button
            finish();
        } else if (view.getId() == R.id.linBtnApplyPromoCode) {

            // Apply promo only records analytics with Firebase, AppEventsLogger and AppUtils; it
            // opens nothing and changes no state.
            Bundle params = new Bundle();
            params.putString("promo", "apply");

            firebaseAnalytics.logEvent("ApplyPromo", params);
            Bundle bundle = new Bundle();
            bundle.putString("userId", SessionUtils.getUserId(getApplication()) + "");
            bundle.putString("page_name", "InviteActivity");
            analyticsHelper.logEvent("ApplyPromo", bundle);

            AppUtils.logEvent(getApplicationContext(), "Invite Page", "Payment", "Click", "Promo Button", "Promo Button", null);
        } else if (view.getId() == R.id.linBtnTryAgain) {

            // Retrying reloads the header and, for logged-in users, the invited count; offline it
            // only shows an error dialog.
            if (AppUtils.isInternetAvailable(getApplicationContext())) {
                loadInviteContent();
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    loadInvitedUserCount(SessionUtils.getUserId(getApplicationContext()));
                }
            } else {
                DialogUtils.error(getApplicationContext(), getString(R.string.check_internet_connection)).show();
            }
        } else if (view.getId() == R.id.linBtnInvite) {
            // The invite events are logged before any checks, so they fire even when the tap is
            // ignored because a fetch is pending.
            Bundle params = new Bundle();
            params.putString("invite", "invitebutton");

            firebaseAnalytics.logEvent("Invite", params);
            Bundle bundle = new Bundle();
            bundle.putString("userId", SessionUtils.getUserId(getApplication()) + "");
            bundle.putString("page_name", "InviteActivity");
            analyticsHelper.logEvent("Invite", bundle);


            if (!loadingInProgress) {
                if (SessionUtils.isLoggedIn(getApplicationContext())) {
                    if (AppUtils.isInternetAvailable(getApplicationContext())) {
                        // With a code in hand, the share link is built from it right away;
                        // otherwise the code is fetched with sharing on, so the chooser opens when
                        // the response arrives.
                        if (promoCode != null && !promoCode.equalsIgnoreCase("")) {
                            shareInviteText(promoCode, "https://app.example/invite/" + promoCode);
                        } else {
                            loadPromoCode(SessionUtils.getUserId(getApplicationContext()), true);
                        }
                    } else {
                        DialogUtils.error(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                    }
                } else {
                    //show sign page
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // Login gets this screen's name and the incoming promo code, so the user can
                    // be routed back with them after logging in.
                    intent.putExtra("lastActivity", "InviteActivity");
                    intent.putExtra("promoCode", intentPromoCode);
                    startActivity(intent);
                }
            }

            // Logged on every tap, whether or not sharing or login followed.
            AppUtils.logEvent(getApplicationContext(), "Invite Page", "Virality", "Click", "Invite Button", "Invite Button", null);
        } else if (view.getId() == R.id.linCopy) {
            Log.d("dtsjesds", "clickeddd...1");
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the text shown on screen, not the promoCode field, so it is empty when no
            // code has been displayed yet.
            ClipData clip = ClipData.newPlainText("text", promoCodeText.getText().toString());
            clipboard.setPrimaryClip(clip);

            //show notification
            DialogUtils.success(getApplicationContext(), getString(R.string.invite_code_copied)).show();
        }
    }

    /**
     * Requests the user's code; on success with a non-empty code it shows, stores, and, when
     * isHaveToShare is true, shares the code. loadingInProgress and the loading view are set first
     * and reset on every exit path.
     */
    public void loadPromoCode(String userId,final boolean isHaveToShare) {
        Log.d("dtsjesds", "calling");
        loadingInProgress = true;
        try{
            loadingView.setVisibility(View.VISIBLE);
            ApiClient.getApiClient(this, "https://api.example/api/v1/")
                    .getApi()
                    .getPromoCode(userId)
                    .enqueue(new Callback<PromoCodeDataPOJO>() {
                        @Override
                        public void onResponse(Call<PromoCodeDataPOJO> call, Response<PromoCodeDataPOJO> response) {
                            loadingInProgress = false;
                            loadingView.setVisibility(View.GONE);
                            if (response.isSuccessful() && response.body() != null) {

                                // An error_code other than 0 leaves the screen unchanged apart
                                // from hiding the loader; the result is only logged.
                                if (response.body().error_code == 0) {

                                    String tempPromoCode = response.body().code;

                                    Log.d("dtsjesds", "promoCode:" + tempPromoCode + " isHaveToShare:" + isHaveToShare);

                                    // A null or empty code is ignored: the earlier promoCode and
                                    // the stored value stay as they were.
                                    if(tempPromoCode!=null && !tempPromoCode.equals("") ) {

                                        promoCode = tempPromoCode;
                                        promoCodeSection.setVisibility(View.VISIBLE);
                                        //set hint
                                        inviteCodeHints.setVisibility(View.VISIBLE);
                                        promoCodeText.setText("" + promoCode);

                                        //for saving to local storage
                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("promoFile", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("promoCode", promoCode);
                                        editor.apply();


                                        // Example: an invite tap with no code calls this method
                                        // with true, so once the code "X" arrives the chooser
                                        // opens with a link ending in "/invite/X".
                                        if (isHaveToShare) {
                                            //directly share promo
                                            Log.d("dtsjesds", "1");
                                            shareInviteText(promoCode, "https://app.example/invite/" + promoCode);
                                        }
                                    }
                                } else {
                                    Log.d("dtsjesds", "will be logout");
                                }
                            } else {
                                // An unsuccessful HTTP status or a null body shows an error dialog
                                // and changes nothing else.
                                loadingView.setVisibility(View.GONE);
                                DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<PromoCodeDataPOJO> call, Throwable throwable) {
                            loadingInProgress = false;
                            loadingView.setVisibility(View.GONE);
                            Log.d("dtsjesds", "vError:" + throwable.toString());
                            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                    });
        }catch (Exception e){
            // If building or enqueueing the call throws, the flag is cleared here, since no
            // callback will ever run to clear it.
            loadingInProgress = false;
            loadingView.setVisibility(View.GONE);
            DialogUtils.error(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
        }
    }

    public void handleFriendsPromo(){
    }
}
