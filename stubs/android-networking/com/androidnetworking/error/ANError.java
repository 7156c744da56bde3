// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), not served here: only what this app calls.
package com.androidnetworking.error;

/**
 * A failed request: no connection, a non-2xx reply or a body that is not the JSON asked for.
 */
public class ANError extends Exception {

    /**
     * Only a message or a cause here; the library's ANError also carries an error code, body and
     * detail.
     */
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
