/*
 * Shows one article entirely from intent extras: the title and body are parsed as HTML, the image
 * is loaded with Glide, and an update text and a share button are shown. onCreate wires the views,
 * picks the share label from the stored blog language, and records the view with several analytics
 * trackers. A share click logs an event and, when the network is available, hands the article id
 * to AppUtils.shareArticle. Nothing is fetched here, so every shown field comes from the launching
 * intent.
 */
package com.zalrinex.lite.ui.article;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import java.util.ArrayList;

public class ArticleDetails extends AppCompatActivity implements View.OnClickListener{
    public ImageView backButton;
    public TextView headTitle;
    public TextView descriptionView;
    public AppEventsLogger analyticsHelper;
    public TextView updatedText;
    /**
     * Created empty in onCreate and passed to AppUtils.logEvent for the page-view event.
     */
    public ArrayList<AnalyticsModel> analyticsList;
    public ImageView articleImage;

    public RelativeLayout shareButton;
    public TextView shareLabel;
    /**
     * Taken from the keyArticleId extra and used only by the share click.
     */
    public String articleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articles_details);

        shareLabel = findViewById(R.id.tvShare);
        // The blog language "en", in any case, gives the English label; any other stored value
        // sets the escaped non-English text.
        if (SessionUtils.getString(getApplicationContext(), "keyBlogLanguage").equalsIgnoreCase("en")) {
            shareLabel.setText("Share");
        } else {
            shareLabel.setText("\u09b6\u09c7\u09df\u09be\u09b0");
        }


        articleId = getIntent().getStringExtra("keyArticleId");

        shareButton = findViewById(R.id.relShare);
        shareButton.setOnClickListener(this);


        analyticsList = new ArrayList<>();
        updatedText = findViewById(R.id.updated);
        updatedText.setTypeface(AppUtils.getFontRegular(getApplicationContext()));

        backButton = findViewById(R.id.backIcon);
        backButton.setClickable(true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("fuajhnma", "clicked");
                finish();
            }
        });


        // The view event is logged before the title, body and image are bound.
        AppUtils.logEvent(getApplicationContext(),"Blog View Page","Answer","View","Article View","Article View",analyticsList);



        // Obtain the firebase analytics instance.
        FirebaseAnalytics.getInstance(this);

        headTitle = this.findViewById(R.id.head);
        headTitle.setTypeface(AppUtils.getFontMedium(getApplicationContext()));

        descriptionView = this.findViewById(R.id.description);
        descriptionView.setTypeface(AppUtils.getFontRegular(getApplicationContext()));
        analyticsHelper = AppEventsLogger.newLogger(this);
        updatedText.setText(getIntent().getStringExtra("updated"));

        PreferenceManager.getDefaultSharedPreferences(this);
        // The screen hit and the app event share one try, so any failure there, such as an
        // application that is not MayaApp, is ignored and the page still renders.
        try {
            // Google Analytics screen view
            MayaApp application = (MayaApp) getApplication();
            Tracker mTracker = application.getTracker(MayaApp.TrackerType.APP_TRACKER);
            mTracker.setScreenName("ArticleDetails");
            mTracker.send(new HitBuilders.AppViewBuilder().build());

            analyticsHelper.logEvent("ArticleDetails");
        }catch (Exception e){
        }


            // Parsed as HTML, so tags in the title and body extras render as formatting.
            headTitle.setText(Html.fromHtml(getIntent().getStringExtra("extraTitle")));
            Log.d("jsadsa", "in my details:::"+getIntent().getStringExtra("extraBody"));

            descriptionView.setText(Html.fromHtml(getIntent().getStringExtra("extraBody")));


            String imageUrl = getIntent().getStringExtra("extraImage");
            articleImage = findViewById(R.id.imgArticle);


        // Caches both the source and the resized image on disk; the placeholder shows while
        // loading and when the load fails.
        Glide
                    .with(ArticleDetails.this)
                    .load(imageUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .placeholder(R.drawable.article_placeholder)
                    .error(R.drawable.article_placeholder)
                    .into(articleImage);
            if (imageUrl.equals("")){
                articleImage.setImageResource(R.drawable.article_placeholder);
            }


        AppUtils.logScreenView(getApplicationContext(), "Blog_Details_Page");

        }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop to time the screen's visible span.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    @Override
    public void onClick(View v) {
        // Only the share layout uses this listener; the back icon has its own.
        switch (v.getId()) {
            case R.id.relShare:

                // The share event is logged before the network check, so it is recorded even when
                // offline.
                AppUtils.logEvent(getApplicationContext(),"Blog View Page","Virality","Click","Share Button","Blog Share",null);

                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    AppUtils.shareArticle(this, articleId);
                } else {
                    DialogUtils.create(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                }

                break;
        }
    }
}
