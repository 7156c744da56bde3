/*
 * Runs once when the app process starts: it sets up the AndroidNetworking library and registers
 * the app with the WeChat SDK under Contact.WX_APP_ID. guanggao is a process-wide static string
 * that starts empty.
 */
package com.melbevik.baseshop.news.base;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;
import com.melbevik.baseshop.news.utils.Contact;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseApplication extends Application {
    public static String guanggao="";

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidNetworking.initialize(this);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Contact.WX_APP_ID);

    }
}
