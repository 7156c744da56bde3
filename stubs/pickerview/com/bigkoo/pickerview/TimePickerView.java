// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView 3.x), not served here: only what this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date dialog over Android's own DatePicker, with 确定 and 取消. Only the date parts (year,
 * month, day) are offered, which is all the app asks for; a part switched off by setType keeps
 * the value of the date given to setDate.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private Context context;
        private OnTimeSelectListener listener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which parts are picked: year, month, day, hours, minutes, seconds.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private Context context;
    private OnTimeSelectListener listener;
    private boolean[] type;
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        type = builder.type;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar selected = (Calendar) date.clone();
                        if (type[0])
                            selected.set(Calendar.YEAR, picker.getYear());
                        if (type[1])
                            selected.set(Calendar.MONTH, picker.getMonth());
                        if (type[2])
                            selected.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
                        // The DatePicker itself is passed as v, while the library passes the view
                        // given to show(View) there, which after a plain show() is null.
                        listener.onTimeSelect(selected.getTime(), picker);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
