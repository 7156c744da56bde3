/*
 * Two static date helpers. getWeek parses a "yyyy-MM-dd" string in the default time zone and
 * returns Calendar's day-of-week number. convertToString formats a Unix timestamp in seconds as
 * "yyyy-MM-dd HH:mm". Both create their formatter on each call.
 */
package com.melbevik.baseshop.news.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    public static int getWeek(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal = Calendar.getInstance();

        // 解析失败时返回 1（星期日）
        int week = 1;
        try {

            cal.setTime(sdf.parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            week = cal.get(Calendar.DAY_OF_WEEK);

        } catch (ParseException e) {
        }
        return week;
    }


    /**
     * 时间戳（秒）转时间
     */
    public static String convertToString(long date) {
        if (date > 0) {
            //10位十进制所代表的最大的日期：2286年11月20日17时46分39秒
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // Seconds times 1000 gives the milliseconds Date expects; the product is computed in
            // long.
            return dateFormat.format(new Date(date * 1000));
        } else {
            // Zero and negative timestamps both give an empty string.
            return "";
        }
    }
}
