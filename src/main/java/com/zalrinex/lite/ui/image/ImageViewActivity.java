/*
 * Shows the images attached to a question as full-screen swipeable pages. onCreate reads a media
 * id and a question id from the launching intent, and loadImageUrls fetches the image names for
 * that media id behind a progress dialog that cannot be cancelled. A successful reply fills
 * imageUrls and installs an ImagePagerAdapter, which shares that same list and builds each page's
 * address from the question id and one entry. The progressDialog field is used by both the request
 * callbacks and onDestroy, which is why each tests it for null before dismissing.
 */
package com.zalrinex.lite.ui.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.ImageUrlPojo;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.utils.view.HackyViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public String mediaId;
    public ProgressDialog progressDialog;
    public  String questionId;
    public ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below Android 8.0 (API 26) the screen is locked to portrait; from 8.0 on, no orientation
        // is requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_view_pager);
        // The cast needs the layout's view_pager to be a HackyViewPager; any other class throws
        // ClassCastException here.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // Detach the pager from the inflated layout and use it as the whole content view
        ((ViewGroup) viewPager.getParent()).removeView(viewPager);
        // A view that still has a parent cannot be added again, which is why the pager is removed
        // from the inflated layout before this second setContentView replaces it.
        setContentView(viewPager);

        Intent intent = getIntent();
        // Either extra is null when the intent lacks it; mediaId goes to the request and
        // questionId into each page address.
        mediaId = intent.getStringExtra("keyMediaId");
        questionId = intent.getStringExtra("keyQuestionId");
        // Filled by the request callback and handed by reference to the pager adapter.
        imageUrls = new ArrayList<>();
        loadImageUrls(mediaId);
    }

    @Override
    public void onDestroy() {
        // The dialog goes with this screen (a rotation, or the user leaving), so that a request
        // still pending finds none to dismiss when it ends.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the dialog, then enqueues the request; each callback dismisses the dialog before
     * looking at the result.
     */
    public void loadImageUrls(String mediaId) {

        try {
            progressDialog = new ProgressDialog(ImageViewActivity.this);
            progressDialog.setTitle("Loading....");
            progressDialog.setMessage("Please wait!");
            progressDialog.show();

            // The dialog cannot be closed by back or by an outside touch. Only the request
            // callbacks, or onDestroy, dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            ApiClient apiClient =
                    ApiClient.getApiClient(
                            ImageViewActivity.this, "https://api.example/service/api/v1/");

            ApiService api = apiClient.getApi();
            Call<ImageUrlPojo> call = api.getImageUrls(mediaId);
            call.enqueue(new Callback<ImageUrlPojo>() {
                @Override
                public void onFailure(Call<ImageUrlPojo> call, Throwable t) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    DialogUtils.makeMessage(ImageViewActivity.this,
                            "Error!", Toast.LENGTH_LONG, true).show();
                }

                @Override
                public void onResponse(Call<ImageUrlPojo> call,
                                       Response<ImageUrlPojo> response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The adapter is set only when the HTTP call succeeded, the body is present,
                    // error_code is 0 and status equals "success" ignoring case. An unsuccessful
                    // code, a null body, or code 0 with another status leaves the pager empty with
                    // no message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ImageUrlPojo imageUrlPojo = response.body();
                            if (imageUrlPojo.error_code == 0) {
                                if (imageUrlPojo.status.equalsIgnoreCase(
                                        "success")) {
                                    List<ImageUrlPojo.ImageUrls> images = imageUrlPojo.data;
                                    // Each entry contributes its url field in order, so page i
                                    // shows images.get(i).
                                    for (int i = 0; i < images.size(); i++) {
                                        String imageUrl = images.get(i).url;
                                        imageUrls.add(imageUrl);
                                    }

                                    if (images.size() > 0) {
                                        viewPager.setAdapter(new ImagePagerAdapter(
                                                ImageViewActivity.this,
                                                getApplicationContext(),
                                                imageUrls,
                                                questionId));
                                    } else {
                                        Toast.makeText(ImageViewActivity.this,
                                                "Image not found!",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                // Any non-zero error_code is treated as an expired session and
                                // passed to AppUtils.handleSessionExpired.
                                AppUtils.handleSessionExpired(getApplicationContext());
                            }
                        }
                    }
                }
            });

        } catch (Exception ex) {
            // An exception while building the dialog, the client or the call is reported with the
            // same message the failure callback uses.
            DialogUtils.makeMessage(ImageViewActivity.this,
                    "Error!", Toast.LENGTH_LONG, true).show();
        }
    }


    /**
     * Keeps a reference to the activity's url list, so the page count follows that list.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<String> imageUrls;
        public String questionId;


        public ImagePagerAdapter(Activity activity,
                          Context applicationContext,
                          ArrayList<String> imageUrls,
                          String questionId) {
            this.imageUrls = imageUrls;
            this.questionId = questionId;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            Log.d("dsfs777832", "http://images.example/images/questions/"
                    + questionId + "/" + imageUrls.get(position));
            String sliderImageUrl = ApiClient.serverUrl(container.getContext(), "http://images.example/images/questions/"
                    + questionId + "/" + imageUrls.get(position));
            Glide.with(container).load(sliderImageUrl).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, so isViewFromObject compares by identity and
            // destroyItem can remove it without a lookup.
            return imageView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
