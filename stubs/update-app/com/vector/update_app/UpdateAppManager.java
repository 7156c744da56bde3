// Stand-in for update-app (com.qianwen:update-app), not served here: only what this app calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update URL through the app's HttpManager whether there is a newer version, and shows
 * a dialog that downloads it into the activity's cache directory.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Map<String, String> params;
    private final ExceptionHandler exceptionHandler;
    private final int topPic;
    private final int themeColor;
    private final IUpdateDialogFragmentListener updateDialogFragmentListener;
    private final boolean ignoreDefParams;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        params = builder.params;
        exceptionHandler = builder.exceptionHandler;
        topPic = builder.topPic;
        themeColor = builder.themeColor;
        updateDialogFragmentListener = builder.updateDialogFragmentListener;
        ignoreDefParams = builder.ignoreDefParams;
    }

    /**
     * onBefore, a GET of the update URL with the params, onAfter; then the reply goes to
     * parseJson and, as the bean says, to hasNewApp or noNewApp. A failed request goes to
     * noNewApp, an exception on the way to the ExceptionHandler and noNewApp.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        Map<String, String> query = new HashMap<>();
        if (!ignoreDefParams) {
            // The default parameter: the version name of the installed app.
            try {
                query.put("version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                exceptionHandler.onException(e);
            }
        }
        if (params != null) {
            query.putAll(params);
        }
        httpManager.asyncGet(updateUrl, query, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    updateApp = callback.parseJson(result);
                    if (updateApp.isUpdate()) {
                        callback.hasNewApp(updateApp, UpdateAppManager.this);
                    } else {
                        callback.noNewApp(result);
                    }
                } catch (Exception e) {
                    exceptionHandler.onException(e);
                    callback.noNewApp(e.toString());
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        });
    }

    /**
     * Shows the update found by checkNewApp: top picture, version, size and log, an update button
     * that downloads the APK with its progress, and, unless the update is forced, a cancel button.
     */
    public void showDialogFragment() {
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        // A plain Dialog is not kept across a configuration change. The library shows a
        // DialogFragment instead.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        ImageView top = new ImageView(activity);
        top.setImageResource(topPic);
        top.setAdjustViewBounds(true);
        top.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content);

        TextView title = new TextView(activity);
        title.setText("是否升级到" + updateApp.getNewVersion() + "版本？");
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        content.addView(title);

        TextView size = new TextView(activity);
        size.setText("新版本大小：" + updateApp.getTargetSize());
        size.setPadding(0, pad / 2, 0, 0);
        content.addView(size);

        TextView log = new TextView(activity);
        log.setText(updateApp.getUpdateLog());
        log.setPadding(0, pad / 2, 0, pad / 2);
        content.addView(log);

        final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);

        final Button update = new Button(activity);
        update.setText("立即升级");
        update.setTextColor(Color.WHITE);
        update.setBackgroundColor(themeColor);
        content.addView(update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update.setEnabled(false);
                String url = updateApp.getApkFileUrl();
                httpManager.download(url, activity.getCacheDir().getAbsolutePath(), Uri.parse(url).getLastPathSegment(), new HttpManager.FileCallback() {
                    @Override
                    public void onBefore() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        update.setText("正在下载 0%");
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        int percent = Math.round(progress * 100);
                        progressBar.setProgress(percent);
                        update.setText("正在下载 " + percent + "%");
                    }

                    @Override
                    public void onResponse(File file) {
                        // The download ends with a message on the button and nothing more. The
                        // library goes on to install the downloaded APK.
                        progressBar.setProgress(100);
                        update.setText("下载完成");
                    }

                    @Override
                    public void onError(String msg) {
                        progressBar.setVisibility(View.GONE);
                        update.setText("下载失败，点击重试");
                        update.setEnabled(true);
                    }
                });
            }
        });

        if (!updateApp.isConstraint()) {
            Button cancel = new Button(activity);
            cancel.setText("暂不升级");
            content.addView(cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    updateDialogFragmentListener.onUpdateNotifyDialogCancel(updateApp);
                }
            });
        }

        dialog.setContentView(root);
        dialog.show();
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params;
        private ExceptionHandler exceptionHandler;
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener updateDialogFragmentListener;
        private boolean ignoreDefParams;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /** A drawable or mipmap resource shown at the top of the dialog. */
        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /** The colour of the update button and the progress bar. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener updateDialogFragmentListener) {
            this.updateDialogFragmentListener = updateDialogFragmentListener;
            return this;
        }

        /** true: only the params set here go with the check, not the default version parameter. */
        public Builder setIgnoreDefParams(boolean ignoreDefParams) {
            this.ignoreDefParams = ignoreDefParams;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
