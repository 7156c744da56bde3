// Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView 3.x), not served here: only what this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * A one-level options picker: an AlertDialog list of the options. A tap picks the option and
 * closes the dialog; the second and third levels are always 0.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private Context context;
    private OnOptionsSelectListener listener;
    private List<String> options;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void setPicker(List<String> options) {
        this.options = options;
    }

    public void show() {
        // A plain list dialog where a tap picks at once, unlike the library's picker of wheels
        // confirmed with a button.
        new AlertDialog.Builder(context)
                .setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(which, 0, 0, ((AlertDialog) dialog).getListView());
                    }
                })
                .show();
    }
}
