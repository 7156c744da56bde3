/*
 * Checks WXPayEntryActivity as WeChat's pay callback. The manifest must export it, errCode 0 must
 * toast and finish, and errCode -2 must keep the screen open behind a dialog until its negative
 * button is pressed. payResult builds each intent through the SDK's channel from a context posing
 * as WeChat, and adds the token the SDK's handler asks for.
 */
package com.melbevik.baseshop.news.wxapi;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.melbevik.baseshop.news.ShopTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's pay result, delivered to the declared entry as WeChat does it through the SDK. */
public class WXPayEntryActivityTest extends ShopTest {

    /** The intent the SDK's channel builds when WeChat (package com.tencent.mm) answers a PayReq. */
    private static Intent payResult(int errCode) {
        // Only the package name changes, so the channel records WeChat as the sender while starts
        // still go to the application, where Robolectric records them.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target is the pay entry, not the SDK's default entry class.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // Asserted so that a failed send shows here, not as a null intent below.
        assertTrue(MMessageActV2.send(weChat, args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    @Test
    public void theDeclaredEntryHandlesWeChatsAnswerAndShowsOrFinishesPerErrCode() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class), 0);
        // WeChat is another app, so it can only start this entry if the entry is exported.
        assertTrue(info.exported);

        WXPayEntryActivity paid = start(WXPayEntryActivity.class, payResult(0));
        assertEquals("支付成功", toast());
        assertTrue(paid.isFinishing());

        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, payResult(-2));
        assertFalse(cancelled.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message ends with the errCode, here -2.
        assertEquals("支付失败,请重新支付:-2", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs pending main-looper work before finishing is checked.
        idle();
        assertTrue(cancelled.isFinishing());
    }
}
