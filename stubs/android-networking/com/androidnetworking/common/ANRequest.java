// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), not served here: only what this app calls.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One built request. getAsJSONObject/getAsJSONArray send it on OkHttp's threads and call the
 * listener on the main thread; a failed call, a non-2xx reply or a body that does not parse goes
 * to onError.
 */
public class ANRequest {
    private final Request request;

    ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new Reply() {
            @Override
            void onBody(String body) throws JSONException {
                JSONObject response = new JSONObject(body);
                listener.onResponse(response);
            }

            @Override
            void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        send(new Reply() {
            @Override
            void onBody(String body) throws JSONException {
                JSONArray response = new JSONArray(body);
                listener.onResponse(response);
            }

            @Override
            void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    private void send(final Reply reply) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Sent at once with OkHttp's enqueue, whereas the library passes it through its own
        // request queue and executors.
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onError(new ANError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code < 200 || code >= 300) {
                            // Code and body go only into the message here; the library's ANError
                            // gives them through getErrorCode and getErrorBody instead.
                            reply.onError(new ANError("HTTP " + code + ": " + body));
                            return;
                        }
                        try {
                            reply.onBody(body);
                        } catch (JSONException e) {
                            // The library marks a parse failure through getErrorDetail; here only
                            // the cause is kept.
                            reply.onError(new ANError(e));
                        }
                    }
                });
            }
        });
    }

    private abstract static class Reply {
        /** Parses the body and hands it to the listener; only the parsing throws. */
        abstract void onBody(String body) throws JSONException;

        abstract void onError(ANError error);
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).build());
        }
    }

    /** Body parameters go out as an application/x-www-form-urlencoded body. */
    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    /** Parameters and files go out as a multipart/form-data body. */
    public static class MultiPartBuilder {
        private final String url;
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private int parts;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipart.addFormDataPart(key, value);
            parts++;
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
            multipart.addFormDataPart(key, file.getName(), body);
            parts++;
            return this;
        }

        public ANRequest build() {
            // OkHttp refuses a multipart body without parts: such a request goes out with an
            // empty body.
            RequestBody body = parts > 0 ? multipart.build() : RequestBody.create(null, new byte[0]);
            return new ANRequest(new Request.Builder().url(url).post(body).build());
        }
    }
}
