/*
 * Wraps a caller's view in an AlertDialog. The view is held from construction and installed as the
 * whole content on creation, and the two-argument constructor makes the dialog cancelable.
 */
package com.melbevik.baseshop.news.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 内容对话框: shows the given view as the whole dialog. It is an AlertDialog, so setView(View)
 * is AlertDialog's: setting an EditText there lets the window show the soft keyboard for the
 * content's own EditText, while the content view replaces the alert's layout once created.
 */
public class ContentDialog extends AlertDialog {

    private final View contentView;

    public ContentDialog(Context context, View contentView) {
        this(context, contentView, true);
    }

    public ContentDialog(Context context, View contentView, boolean cancelable) {
        super(context);
        this.contentView = contentView;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate installs the alert's own layout first, so this call must come after it to
        // replace that layout; before creation the view is only held.
        setContentView(contentView);
    }
}
