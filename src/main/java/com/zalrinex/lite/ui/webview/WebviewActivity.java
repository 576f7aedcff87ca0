/*
 * Shows a web page given by the "url" and "title" intent extras inside a WebView under a toolbar.
 * JavaScript is on, and links load within the same WebView. When the title matches the
 * prescription string, ignoring case, built-in zoom is turned on instead of showing the title. A
 * missing or empty title shows the app name. Back first steps through the WebView's history before
 * finishing. All setup runs in one try block that only logs exceptions.
 */
package com.zalrinex.lite.ui.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrinex.lite.R;

public class WebviewActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    public String pageUrl, pageTitle;
    public FrameLayout fullScreenContainer;

    @Override
    public void onBackPressed() {


        if (fullScreenContainer != null) {
            Log.d("dsjajjdsa","back call1");
            throw null;
        } else if (webView != null && webView.canGoBack()) {
            Log.d("dsjajjdsa","back call2");
            webView.goBack();
        } else {
            Log.d("dsjajjdsa","back call3");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_webview);

            pageTitle = getIntent().getStringExtra("title");
            pageUrl = getIntent().getStringExtra("url");
           Log.d("dsjajjdsa","in doButtonAction2");
            Log.d("dshfhaj", "url:" + pageUrl+" title:"+pageTitle);


            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> finish());

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            progressBar = findViewById(R.id.progressBar);

            webView = findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false makes the WebView load each link itself instead of passing
                    // it to another app.
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // This runs after every page load, later navigations included; nothing here
                    // makes the bar visible again.
                    progressBar.setVisibility(View.GONE);
                }
            });

            if (pageTitle!=null && !pageTitle.equals("" )){
               if (pageTitle.equalsIgnoreCase(getString(R.string.prescription))) {
                   webView.getSettings().setBuiltInZoomControls(true);
               }else{
                   // A custom title is shown only when it is not the prescription one, whose
                   // screen keeps the default title.
                   getSupportActionBar().setTitle(pageTitle);
               }
            }else{
                // With no title, the app name is set on the toolbar directly rather than through
                // the action bar.
                toolbar.setTitle(getString(R.string.app_name));
            }

            Log.d("dshfhaj", "loading url:" + pageUrl);
            webView.loadUrl(pageUrl);
            webView.setBackgroundColor(Color.parseColor("#F2F2F2"));

            if (pageTitle!=null && !pageTitle.equals("" )){
                    Log.d("dshfhaj","loading 1");
                if (pageTitle.equalsIgnoreCase(getString(R.string.prescription))) {
                    Log.d("dshfhaj","loading 2");
                    webView.getSettings().setBuiltInZoomControls(true);
                }
            }


        }catch (Exception e){
            // Any setup exception is only logged, and the screen stays with whatever parts were
            // already set up.
            Log.d("dshfhaj", "test:" + e.getMessage());
        }
    }
}
