/*
 * Builds the one Retrofit service that screens call, handed out by getInstance(). The interceptor
 * reads the token from SharedPreferenceUtil for each request as it is sent, so a token stored at
 * login applies to later calls without rebuilding the client.
 */
package com.syvozo.getyou.common.net;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.syvozo.getyou.common.utils.SharedPreferenceUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the app. Every request carries the stored token in a "token" header.
 * The system property api.host, when set, replaces ApiService.HOST.
 */
public class RetrofitSingleton {

    private final ApiService sApiService;

    private RetrofitSingleton() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", SharedPreferenceUtil.getInstance().getToken())
                        .build()))
                .build();
        // Gson parses the JSON bodies, and the RxJava 2 adapter lets ApiService methods return
        // Observables.
        sApiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", ApiService.HOST))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance() call, once, even across
     * threads.
     */
    private static class Holder {
        private static final RetrofitSingleton sInstance = new RetrofitSingleton();
    }

    public static RetrofitSingleton getInstance() {
        return Holder.sInstance;
    }

    public ApiService getsApiService() {
        return sApiService;
    }
}
