/*
 * Keeps a login record of user name, password, user id and a login flag in the private
 * SharedPreferences file named by APP_DATA. putLoginBean writes all four in one commit. The
 * getters read them back, returning "" or false when absent. outLogin empties the whole file.
 */
package com.melbevik.baseshop.news.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户名、密码
 */

public class PreferenceUtil {
    /**
     * Keys inside the APP_DATA file; changing a key string makes values saved under the old key
     * unreadable.
     */
    private static final String APP_DATA = "com.gh.app_data";  //APP_DATA
    private static final String USER_ACTION = "com.gh.user_action";  //用户名
    private static final String PASSWORD_ACTION = "com.gh.password_action";  //密码
    private static final String STATUE_ACTION = "com.gh.statue_action";  //登录状态
    private static final String USER_ID = "com.gh.user_id";


    private static SharedPreferences getSharedPreferenec(Context context) {
        return context.getSharedPreferences(APP_DATA, Context.MODE_PRIVATE);
    }
    /**
     * 退出
     */
    public static void outLogin(Context context){
        SharedPreferences sp = getSharedPreferenec(context);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the file, including any stored there besides the four login
        // keys. commit writes synchronously on the calling thread.
        editor.clear().commit();
    }

    /**
     * 保存
     */
    public static void putLoginBean(Context context, String user, String password,String userId, boolean statueAction) {
        // The password is stored exactly as passed in; no hashing happens here.
        SharedPreferences sp = getSharedPreferenec(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_ACTION, user);
        editor.putString(PASSWORD_ACTION, password);
        editor.putBoolean(STATUE_ACTION, statueAction);
        editor.putString(USER_ID, userId);
        // All four values land in one synchronous commit, so readers never see a partly written
        // record.
        editor.commit();
    }
    /***
     * 获取登陆状态
     */
    public static boolean getLoginStatue(Context context) {
        // False before the first putLoginBean and after outLogin.
        return getSharedPreferenec(context).getBoolean(STATUE_ACTION, false);
    }


    public static String getLoginUser(Context context) {
        // Returns "" when nothing was saved, the same as an empty saved name.
        return getSharedPreferenec(context).getString(USER_ACTION,"");
    }

    public static String getLoginPassword(Context context) {
        return getSharedPreferenec(context).getString(PASSWORD_ACTION,"");
    }

    public static String getUserId(Context context) {
        return getSharedPreferenec(context).getString(USER_ID,"");
    }

}
