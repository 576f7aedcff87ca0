/*
 * Builds Retrofit clients for the app's backend servers. getApiClient passes the base url through
 * serverUrl. The constructor then builds a new OkHttpClient whose interceptors log traffic in
 * debuggable builds, fail fast with NoInternetConnection when offline, and add the stored access
 * token plus fixed source and platform headers to each request. getApi turns ApiService into calls
 * on that base url. getServerBaseUrl is a separate prefix rewrite that getApiClient does not use.
 */
package com.zalrinex.lite.data.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import app.utils.session.SessionUtils;
import common.util.AppUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * class to interact with Retrofit API
 */
public class ApiClient {

    public static final String TAG = "ApiClient";

    //OkHttp
    public static final int REQUEST_TIMEOUT = 60;
    public OkHttpClient httpClient;
    public Retrofit retrofit;

    /**
     * Preference (SessionUtils) holding a server such as "http://127.0.0.1:8080". When set, it
     * replaces the scheme, host and port of every base url a client is built for; the path stays.
     */
    public static final String KEY_SERVER_URL = "keyApiServerUrl";

    //Baset Url
    public static final String MAYA_APA_BASE_URL = "https://app-server.example/appapi/";
    /**
     * These urls differ only in the last path segment and all end in "/", which Retrofit requires
     * of a base url so that ApiService paths are appended after it.
     */
    public static final String MAYA_APA_BASE_URL_V1 = "https://app-server.example/appapi/api/v1/";
    public static final String MAYA_APA_BASE_URL_V2 = "https://app-server.example/appapi/api/v2/";
    public static final String MAYA_APA_BASE_URL_V3 = "https://app-server.example/appapi/api/v3/";
    public static final String MAYA_APA_BASE_URL_V4 = "https://app-server.example/appapi/api/v4/";
    public static final String MAYA_APA_BASE_URL_V5 = "https://app-server.example/appapi/api/v5/";

    public static final String BASE_URL_V1 = "https://app-server.example/mhapi/mh/api/v1/";
    public static final String LOGIN_BASE_URL_V2 = "https://app-server.example/mhapi/api/v2/";
    public static final String PERSONALIZED_QUESTION_BASE_URL = "https://ai.app-server.example/";
    /**
     * getServerBaseUrl matches these by substring; robiBaseUrl begins with mayaAppBaseUrl, which
     * is why the first branch there has to exclude it.
     */
    public static String robiBaseUrl = "https://app-server.example/appvas";
    public static String mayaAppBaseUrl = "https://app-server.example";
    public static String mayaWebsiteBaseUrl = "https://app-website.example";
    public static String mongoDbServerBaseUrl = "https://ai.app-server.example";
    public static String audioUrl = "https://media-storage.example/";


    /**
     * Swaps a known host prefix for its SessionUtils value and keeps the rest of the url. Example:
     * with keyMayaAppBaseUrl holding S, the V1 url becomes S followed by /appapi/api/v1/. A url
     * matching no prefix falls to the last branch, where replace finds nothing to swap.
     */
    public static String getServerBaseUrl(Context context, String baseUr) {
        try {
            if (baseUr.contains(mayaAppBaseUrl) && !baseUr.contains(robiBaseUrl))
                return baseUr.replace(mayaAppBaseUrl, SessionUtils.getValue(context, "keyMayaAppBaseUrl"));
            else if (baseUr.contains(mayaWebsiteBaseUrl))
                return baseUr.replace(mayaWebsiteBaseUrl, SessionUtils.getValue(context, "keyMayaWebsiteBaseUrl"));
            else if (baseUr.contains(mongoDbServerBaseUrl))
                return baseUr.replace(mongoDbServerBaseUrl, SessionUtils.getValue(context, "keyMayaMongoDbServerBaseUrl"));
            else
                return baseUr.replace(robiBaseUrl, SessionUtils.getValue(context, "keyMayaVasBaseUrl"));


        } catch (Exception e) {
            // Any exception, such as one from a null baseUr, yields this fixed root instead of a
            // rewritten url.
            return "https://app-server.example/";
        }
    }

    /**
     * Creates a new client for the given base url.
     *
     * @return
     */
    public static synchronized ApiClient getApiClient(final Context context, String base_url) {

        // Nothing is cached: each call builds a new client with its own OkHttpClient and
        // interceptors.
        return new ApiClient(context, serverUrl(context, base_url));
    }

    /**
     * The url with the scheme, host and port of the KEY_SERVER_URL setting, or unchanged when it
     * is not set.
     */
    public static String serverUrl(Context context, String url) {
        String server = SessionUtils.getValue(context, KEY_SERVER_URL);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host())
                .port(target.port()).build().toString();
    }

    /**
     * Initialize interceptors
     */
    private void initHttpClient(final Context context) {
        // request timeouts in seconds
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .callTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);

        // log full request and response bodies in a debuggable build only: they hold sign-in codes,
        // tokens and personal data
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so this logger sees the request before
        // headerInterceptor adds its headers, and it also logs the NoInternetConnection thrown
        // there.
        builder.addInterceptor(loggingInterceptor);

        Interceptor headerInterceptor = chain -> {

            Log.e(TAG, "intercept: " + AppUtils.isNetworkAvailable(context));

            // Throwing instead of proceeding opens no connection; Retrofit hands the IOException
            // to onFailure, where callers can test for NoInternetConnection.
            if (AppUtils.isNetworkAvailable(context)) {
                Request request = chain.request();
                // Read on every request, so a token stored after this client was built is used on
                // the next call.
                String mAccessToken = SessionUtils.getValue(context, "keyAccessToken");

                // addHeader appends rather than replaces, and OkHttp matches header names
                // regardless of case, so the access-token header from phoneLogin goes out
                // alongside this one.
                Request newRequest = request.newBuilder()
                        .addHeader("ACCESS-TOKEN", mAccessToken)
                        .addHeader("src", "app_lite")
                        .addHeader("platform", "android")
                        .build();
                return chain.proceed(newRequest);
            } else {
                throw new NoInternetConnection("No Internet Connection");
            }

        };
        builder.addInterceptor(headerInterceptor);

        httpClient = builder.build();
    }

    public ApiService getApi() {
        return retrofit.create(ApiService.class);
    }

    public ApiClient(final Context context, String baseUrl) {
        // Must precede the builder below, which reads httpClient and would get null otherwise.
        initHttpClient(context);

        // callbacks are delivered on the main thread, as the callers update views in them
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Extends IOException because Interceptor.intercept may throw no other checked exception;
     * being an inner class, each instance belongs to an ApiClient.
     */
    public class NoInternetConnection extends IOException {

        /**
         * Constructs a new {@code IOException} with the current stack trace
         * and the specified detail message.
         *
         * @param detailMessage the detail message for this exception.
         */
        public NoInternetConnection(String detailMessage) {
            super(detailMessage);
        }
    }
}
