/*
 * Keeps at most one loading dialog per activity in a weak-keyed map, so an entry drops away once
 * its activity is collected. Showing twice reuses the same dialog, cancelling removes and
 * dismisses it, and cancelling when none is shown does nothing. Call both methods from the main
 * thread, since the map is not synchronized.
 */
package com.melbevik.baseshop.news.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * A loading dialog, at most one per activity.
 */
public class CProgressDialogUtils {
    private static final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void showProgressDialog(Activity activity) {
        ProgressDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialogs.put(activity, dialog);
        }
        dialog.show();
    }

    public static void cancelProgressDialog(Activity activity) {
        ProgressDialog dialog = dialogs.remove(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
