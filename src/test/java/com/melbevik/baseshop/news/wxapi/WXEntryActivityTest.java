/*
 * Builds the intent WeChat sends back after a share, using the SDK's own MMessageActV2 channel,
 * then starts WXEntryActivity with it and expects it to log the result and finish. The response
 * goes into a Bundle through toBundle, and send starts the target on the application. The test
 * takes the start Robolectric recorded instead of letting it run.
 */
package com.melbevik.baseshop.news.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.melbevik.baseshop.news.utils.Contact;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's share callback, built by the SDK's channel with WeChat's token added, is handled and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aShareCallbackIsHandledAndTheScreenFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // Targets the SDK's default entry class under the app package.
        args.targetClassName = app.getPackageName() + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.content = "weixin://sendresp?appid=" + Contact.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);

        Intent sent = shadowOf(app).getNextStartedActivity();
        // The SDK's handleIntent rejects an intent without this token, which WeChat itself adds.
        sent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, sent).setup().get();
        assertTrue(entry.isFinishing());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            // errCode 0 gives the message 分享成功:0 under the tag TAG; any matching entry sets
            // logged.
            logged |= item.msg.equals("分享成功:0");
        }
        assertTrue(logged);
    }
}
