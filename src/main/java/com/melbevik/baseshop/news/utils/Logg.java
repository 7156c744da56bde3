/*
 * Wraps android.util.Log so info and error output can be switched off globally. Setting the public
 * static isPritln flag to false silences every call, since each one checks it first.
 */
package com.melbevik.baseshop.news.utils;

import android.util.Log;

public class Logg {
    //true为输出，false为不输出
    public static boolean isPritln = true;
    public static void i(String tag, String msg) {
        if (isPritln){
            Log.i(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (isPritln){
            Log.e(tag, msg);
        }
    }

    /**
     * Logs under the fixed tag "TAG".
     */
    public static void i(String msg) {
        if (isPritln){
            Log.i("TAG",msg);
        }
    }
}
