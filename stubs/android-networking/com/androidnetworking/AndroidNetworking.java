// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), not served here: only what this app calls.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient client;

    /**
     * Creates the one OkHttpClient every request goes through. It keeps the default proxy
     * selector, so http.proxyHost/http.proxyPort apply.
     */
    public static void initialize(Context context) {
        // The context is unused here; the library uses it to give its client a disk cache.
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
