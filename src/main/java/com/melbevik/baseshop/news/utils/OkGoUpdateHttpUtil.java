/*
 * Carries the update library's network calls over OkHttp: query or form requests through one
 * shared client, and a download that streams to disk. Replies are read on OkHttp's worker threads
 * and only the results are posted to the main thread, so callbacks may touch views. Progress posts
 * and the final result share the main looper's queue, so they arrive in the order they were
 * posted.
 */
package com.melbevik.baseshop.news.utils;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HttpManager of the update check, on OkHttp. Every callback runs on the main thread; a failed
 * call or a non-2xx reply goes to onError.
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * One client for all calls, so connections and threads are pooled rather than built per
     * request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    //GET，参数放在查询串里
    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        // url must be a full http or https address, because HttpUrl.parse returns null for
        // anything else and newBuilder then throws; params must be non-null.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(builder.build()).build(), callBack);
    }

    //POST，参数作为表单
    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callBack);
    }

    /**
     * OkHttp runs the inner callback on a worker thread; every result goes back through a Handler
     * on the main looper.
     */
    private void send(Request request, final Callback callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Status and body are taken on the worker thread, because string() does blocking
                // I/O and consumes the body; only final copies reach the Runnable.
                final boolean successful = response.isSuccessful();
                final int code = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // A failed body read takes the same path as a network failure, so the caller
                    // gets exactly one onError.
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callBack.onResponse(body);
                        } else {
                            // A 404 whose body is "not found" reaches the caller as "HTTP 404: not
                            // found".
                            callBack.onError("HTTP " + code + ": " + body);
                        }
                    }
                });
            }
        });
    }

    //下载到 path/fileName，边下边报进度
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        final File file = new File(path, fileName);
        final Handler main = new Handler(Looper.getMainLooper());
        // onBefore runs at once on the calling thread, before the request is queued.
        callback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException so it takes the onFailure path;
                        // a 500 arrives as "java.io.IOException: HTTP 500".
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // The fraction of total received, from 0 to 1; after 4096 of 16384
                            // bytes it is 0.25.
                            final float progress = (float) done / total;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                    } finally {
                        // Closed even when a read or write throws; the input side is freed by
                        // response.close below.
                        out.close();
                    }
                    // Posted only after out is closed and after all progress posts, so the file is
                    // complete when onResponse sees it.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Releases the connection on every path, whether the download succeeds or
                    // fails.
                    response.close();
                }
            }
        });
    }
}
