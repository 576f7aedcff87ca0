/*
 * Shows one article opened from a notification. onCreate reads the article_id extra into a field
 * and binds the views. It loads the article when a network is available and otherwise shows the
 * retry layout. The retry button and the share button both reuse that articleId field. loadArticle
 * fetches the article with Retrofit and, in its callbacks, shows either fullLayout or
 * tryAgainLayout, always showing one and hiding the other. onDestroy may start MainActivity so
 * that leaving this screen does not end the app.
 */
package com.zalrinex.lite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.ArticleDetailsPojo;
import com.zalrinex.lite.data.network.ApiClient;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import com.bumptech.glide.Glide;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailsActivityFromNotification extends AppCompatActivity implements View.OnClickListener {


    public ImageView backIcon;
    public TextView titleView;
    public TextView descriptionView;
    public RelativeLayout fullLayout;
    public RelativeLayout tryAgainLayout;
    public TextView tryAgainView;
    /**
     * Set from the intent in onCreate and null when the extra is missing. loadArticle and the
     * share handler read it later.
     */
    public String articleId = "";
    public ImageView articleImage;
    public RelativeLayout shareLayout;


    /**
     * Loads the article and fills the views. A failed call, a non-2xx reply or empty body, a status
     * other than "success", or any exception while reading the reply switches to the retry layout
     * with a toast.
     */
    public void loadArticle(String articleId) {
        // Query values sent with the request: an auth value and the session language, which "" +
        // turns into text.
        Map<String, String> data = new HashMap<>();
        data.put("auth", "YOUR_API_AUTH_KEY");
        data.put("lan", "" + SessionUtils.getLanguage(getApplicationContext()));

        Log.d("sdhhsdha", "articleId:" + articleId);
        // The call runs asynchronously. Retrofit delivers its callbacks on Android's main thread,
        // which is why they can change views directly.
        ApiClient.getApiClient(ArticleDetailsActivityFromNotification.this, "https://api.example/service/api/v1/").
                getApi().getArticleDetails(
                articleId,
                data).
                enqueue(new Callback<ArticleDetailsPojo>() {
                    @Override
                    public void onResponse(Call<ArticleDetailsPojo> call, Response<ArticleDetailsPojo> response) {
                        try {
                            Log.d("jsadsa", "resp:" + response);
                            // A non-2xx reply or a null body is handled by the catch below as an
                            // error.
                            if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("HTTP " + response.code());
                            if (response.isSuccessful()) {
                                ArticleDetailsPojo articleDetailsPojo = response.body();
                                if (null != articleDetailsPojo) {
                                    // A null status throws here and, through the catch, ends on
                                    // the retry layout.
                                    if (articleDetailsPojo.status.equals("success")) {
                                        // Title and content arrive as HTML and are rendered as
                                        // styled text.
                                        titleView.setText(Html.fromHtml(articleDetailsPojo.data.title));

                                        descriptionView.setText(Html.fromHtml(articleDetailsPojo.data.content));

                                        // An image is loaded only for a non-blank URL; a null URL
                                        // throws and lands in the catch. Glide shows the
                                        // placeholder until the image arrives.
                                        if (articleDetailsPojo.data.image_url.trim().length() > 0) {
                                            Glide.with(ArticleDetailsActivityFromNotification.this).load(articleDetailsPojo.data.image_url).placeholder(R.drawable.article_placeholder).into(articleImage);
                                        }
                                        fullLayout.setVisibility(View.VISIBLE);
                                        tryAgainLayout.setVisibility(View.GONE);
                                    } else {
                                        fullLayout.setVisibility(View.GONE);
                                        tryAgainLayout.setVisibility(View.VISIBLE);
                                        DialogUtils.makeToast(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            Log.d("jsadsa", "exception:" + e.toString());
                            fullLayout.setVisibility(View.GONE);
                            tryAgainLayout.setVisibility(View.VISIBLE);
                            DialogUtils.makeToast(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArticleDetailsPojo> call, Throwable throwable) {
                        // Even the error display is guarded, so a failure while showing it is only
                        // printed.
                        try {
                            Log.d("sdaiukhnma", "error:" + throwable.toString());
                            fullLayout.setVisibility(View.GONE);
                            tryAgainLayout.setVisibility(View.VISIBLE);
                            DialogUtils.makeToast(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the share layout is routed here; the back icon and retry text have their own
        // listeners.
        switch (view.getId()) {

            case R.id.relShare:
                // The event is logged before the share attempt, so it is recorded even when
                // sharing throws.
                AppUtils.logEvent(getApplicationContext(), "Blog Details", "Virality", "Click", "Blog Share Noti", "Blog Share", null);
                try {
                    AppUtils.shareArticle(ArticleDetailsActivityFromNotification.this, articleId);

                } catch (Exception e) {
                    DialogUtils.makeToast(getApplicationContext(), getString(R.string.something_went_wrong_please_try_again)).show();
                }


                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.article_details_activity_from_noti);

        articleId = getIntent().getStringExtra("article_id");
        Log.d("sdhhsdha", "called:" + "articleId" + articleId);
        shareLayout = findViewById(R.id.relShare);
        shareLayout.setOnClickListener(ArticleDetailsActivityFromNotification.this);
        backIcon = findViewById(R.id.backIcon);
        articleImage = findViewById(R.id.imgArticle);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        boolean isAppLive = getIntent().getBooleanExtra("keyIsAppLive", false);


        titleView = findViewById(R.id.head);
        titleView.setTypeface(AppUtils.getFontMedium(getApplicationContext()));
        descriptionView = findViewById(R.id.description);
        descriptionView.setTypeface(AppUtils.getFontRegular(getApplicationContext()));
        fullLayout = findViewById(R.id.relFullLayout);
        tryAgainLayout = findViewById(R.id.relTryAgain);
        tryAgainView = findViewById(R.id.tvTryAgain);

        // Retry checks the network first, so without a connection it keeps the retry layout and
        // shows a connectivity toast instead of making a call.
        tryAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInternetAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (isInternetAvailable) {
                    loadArticle(articleId);
                } else {
                    fullLayout.setVisibility(View.GONE);
                    tryAgainLayout.setVisibility(View.VISIBLE);
                    DialogUtils.makeToast(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                }
            }
        });


        // The first load follows the same network check as the retry button.
        boolean isInternetAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
        if (isInternetAvailable) {
            loadArticle(articleId);
        } else {
            fullLayout.setVisibility(View.GONE);
            tryAgainLayout.setVisibility(View.VISIBLE);
            DialogUtils.makeToast(getApplicationContext(), getString(R.string.check_internet_connection)).show();
        }
        // Logged on every creation, whatever the load outcome.
        AppUtils.logEvent(getApplicationContext(), "Blog View Page", "Answer", "View", "Article View Noti", "Article View", null);

    }

    @Override
    public void onDestroy() {

        // Opens the main screen when the app was launched from the notification, unless the screen is
        // only being recreated
        if (!MainActivity.isStarted && !isChangingConfigurations()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // MainActivity is started before the superclass teardown, while this activity can still
        // start it.
        super.onDestroy();

    }
}
