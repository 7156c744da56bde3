/*
 * Shows a two-item list in which the tapped item picks the WeChat scene. share then builds a
 * webpage message from the fragment's arguments and sends it through the WeChat open SDK.
 */
package com.melbevik.baseshop.news.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.melbevik.baseshop.news.utils.Contact;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享对话框: shares the page given in the arguments (key_share_url, key_share_title,
 * key_share_content) to a WeChat friend or to the WeChat moments.
 */
public class ShareAppDailog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 sends to a friend chat (WXSceneSession), and any other item sends
                        // to moments (WXSceneTimeline).
                        share(which == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
                    }
                })
                .create();
    }

    private void share(int scene) {
        // Precondition: arguments are set before the dialog shows. A missing key leaves its field
        // null, since Bundle.getString returns null.
        Bundle args = getArguments();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = args.getString("key_share_url");
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = args.getString("key_share_title");
        message.description = args.getString("key_share_content");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond suffix gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // A new API object is created for each share, using the app id from Contact.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Contact.WX_APP_ID);
        api.sendReq(req);
    }
}
