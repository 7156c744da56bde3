// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), not served here: only what this app calls.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

/** Both methods are called on the main thread. */
public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
