/*
 * Builds one Retrofit client for ApiService and shares it through a lazily created single
 * instance, so every caller gets the same converter and executor. Requests go to Contact.HOAST,
 * JSON bodies are read by Gson, and each callback is posted to the main looper, so callbacks may
 * update views directly.
 */
package com.melbevik.baseshop.news.api;

import android.os.Handler;
import android.os.Looper;

import com.melbevik.baseshop.news.utils.Contact;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance of ApiService: base URL the shop host, bodies read by Gson, callbacks on
 * the main thread.
 */
public class ApiManager {
    private static ApiManager instence;
    private final ApiService apiService;

    private ApiManager() {
        apiService = new Retrofit.Builder()
                .baseUrl(Contact.HOAST + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * clients.
     */
    public static synchronized ApiManager getInstence() {
        if (instence == null) {
            instence = new ApiManager();
        }
        return instence;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
