package com.rallarix.cuteboyskin.connection;

import android.os.Handler;
import android.os.Looper;

import com.rallarix.cuteboyskin.data.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * Built on every call, so a change of AppConfig.WEB_URL takes effect at once. Answers are
     * handed to the main thread, where the screens use them, on any JVM.
     */
    public static API createAPI() {
        // Retrofit requires a base URL ending in "/", so WEB_URL must keep its trailing slash.
        return new Retrofit.Builder()
                .baseUrl(AppConfig.WEB_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(API.class);
    }
}
