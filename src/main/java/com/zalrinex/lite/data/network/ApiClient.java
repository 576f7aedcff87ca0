package com.zalrinex.lite.data.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import app.utils.session.SessionUtils;
import common.util.AppUtils;

import g.b0;
import g.l0.f.f_2;
import g.u;
import g.v;
import g.y;

import j.c0;
import j.g0;
import j.h0.a.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * class to interact with Retrofit API
 */
public class ApiClient {

    public static final String TAG = "ApiClient";

    //OkHttp
    public static final int REQUEST_TIMEOUT = 60;
    public y httpClient;
    public c0 retrofit;

    //Baset Url
    public static final String MAYA_APA_BASE_URL = "https://app-server.example/appapi/";
    public static final String MAYA_APA_BASE_URL_V1 = "https://app-server.example/appapi/api/v1/";
    public static final String MAYA_APA_BASE_URL_V2 = "https://app-server.example/appapi/api/v2/";
    public static final String MAYA_APA_BASE_URL_V3 = "https://app-server.example/appapi/api/v3/";
    public static final String MAYA_APA_BASE_URL_V4 = "https://app-server.example/appapi/api/v4/";
    public static final String MAYA_APA_BASE_URL_V5 = "https://app-server.example/appapi/api/v5/";

    public static final String BASE_URL_V1 = "https://app-server.example/mhapi/mh/api/v1/";
    public static final String LOGIN_BASE_URL_V2 = "https://app-server.example/mhapi/api/v2/";
    public static final String PERSONALIZED_QUESTION_BASE_URL = "https://ai.app-server.example/";
    public static String robiBaseUrl = "https://app-server.example/appvas";
    public static String mayaAppBaseUrl = "https://app-server.example";
    public static String mayaWebsiteBaseUrl = "https://app-website.example";
    public static String mongoDbServerBaseUrl = "https://ai.app-server.example";
    public static String audioUrl = "https://media-storage.example/";


    public static String getServerBaseUrl(Context context, String baseUr) {
        try {
            if (baseUr.contains(mayaAppBaseUrl))
                return baseUr.replace(mayaAppBaseUrl, SessionUtils.getValue(context, "keyMayaAppBaseUrl"));
            else if (baseUr.contains(mayaWebsiteBaseUrl))
                return baseUr.replace(mayaWebsiteBaseUrl, SessionUtils.getValue(context, "keyMayaWebsiteBaseUrl"));
            else if (baseUr.contains(mongoDbServerBaseUrl))
                return baseUr.replace(mongoDbServerBaseUrl, SessionUtils.getValue(context, "keyMayaMongoDbServerBaseUrl"));
            else
                return baseUr.replace(robiBaseUrl, SessionUtils.getValue(context, "keyMayaVasBaseUrl"));


        } catch (Exception e) {
            return "https://app-server.example/";
        }
    }

    /**
     * Creates a new client for the given base url.
     *
     * @return
     */
    public static synchronized ApiClient getApiClient(final Context context, String base_url) {

        return new ApiClient(context, base_url);
    }

    /**
     * Initialize interceptors
     */
    private void initHttpClient(final Context context) {
        // request timeouts in seconds
        y.b_2 builder = new y.b_2();
        builder.y_2 = g.l0.c_2.a("timeout", REQUEST_TIMEOUT, TimeUnit.SECONDS);
        builder.z = g.l0.c_2.a("timeout", REQUEST_TIMEOUT, TimeUnit.SECONDS);
        builder.x = g.l0.c_2.a("timeout", REQUEST_TIMEOUT, TimeUnit.SECONDS);
        builder.A = g.l0.c_2.a("timeout", REQUEST_TIMEOUT, TimeUnit.SECONDS);

        // log full request and response bodies
        g.m0.a loggingInterceptor = new g.m0.a();
        g.m0.a.a_2 level = g.m0.a.a_2.BODY;
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        loggingInterceptor.c = level;

        builder.e.add(loggingInterceptor);

        v headerInterceptor = chain -> {

            Log.e(TAG, "intercept: " + AppUtils.isNetworkAvailable(context));

            if (AppUtils.isNetworkAvailable(context)) {
                f_2 realChain = (f_2) chain;
                b0 request = realChain.f;
                String mAccessToken = SessionUtils.getValue(context, "keyAccessToken");

                b0.a builder1 = request.c();
                builder1.c.a("ACCESS-TOKEN", mAccessToken);
                builder1.c.a("src", "app_lite");
                builder1.c.a("platform", "android");

                b0 newRequest = builder1.a();
                return realChain.a(newRequest, realChain.b, realChain.c, realChain.d_4);
            } else {
                throw new NoInternetConnection("No Internet Connection");
            }

        };
        builder.e.add(headerInterceptor);

        httpClient = new y(builder);
    }

    public ApiService getApi() {
        return retrofit.a(ApiService.class);
    }

    public ApiClient(final Context context, String baseUrl) {
        initHttpClient(context);

        j.y platform = j.y.a;
        List converterFactories = new ArrayList<>();
        List callAdapterFactories = new ArrayList<>();

        Gson gson = new Gson();
        a converterFactory = new a(gson);
        g0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        g0.a(baseUrl, "baseUrl == null");
        y httpClient = this.httpClient;

        u baseUrl1 = u.d(baseUrl);
        g0.a(baseUrl1, "baseUrl == null");
        // the base url has to end with a slash
        List<String> pathSegments = baseUrl1.f;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl1);
        } else {
            g0.a(httpClient, "client == null");
            g0.a(httpClient, "factory == null");
            if (baseUrl1 == null) {
                throw new IllegalStateException("Base URL required.");
            }
            y callFactory = httpClient == null ? new y(new y.b_2()) : httpClient;

            // Use the platform's default callback executor.
            Executor callbackExecutor = platform.a();

            // Make a defensive copy of the adapters and add the default Call adapter.
            List adapterFactories = new ArrayList<>(callAdapterFactories);
            adapterFactories.addAll(platform.a(callbackExecutor));

            // Make a defensive copy of the converters.
            List converterFactories1 =
                    new ArrayList<>(1 + converterFactories.size() + platform.c());

            // Add the built-in converter factory first. This prevents overriding its behavior
            // but also
            // ensures correct behavior when using converters that consume all types.
            converterFactories1.add(new j.a());
            converterFactories1.addAll(converterFactories);
            converterFactories1.addAll(platform.b());

            retrofit =
                    new c0(
                            callFactory,
                            baseUrl1,
                            Collections.unmodifiableList(converterFactories1),
                            Collections.unmodifiableList(adapterFactories),
                            callbackExecutor,
                            false);
        }
    }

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
