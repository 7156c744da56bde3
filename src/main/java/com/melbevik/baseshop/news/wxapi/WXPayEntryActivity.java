/*
 * Receives WeChat Pay results for this app. onCreate stores an IWXAPI for Contact.WX_APP_ID in the
 * api field and passes it the launching intent. onNewIntent passes later intents to the same
 * instance, so it relies on onCreate having run first. Results arrive in onResp, which acts only
 * on pay responses: success shows a toast and closes the activity, and any other code shows a
 * dialog whose button closes it.
 */
package com.melbevik.baseshop.news.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.melbevik.baseshop.news.utils.Contact;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Contact.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("TAG","微信支付回调111");

        // Replacing the stored intent makes later getIntent calls return this intent instead of
        // the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("TAG","微信支付回调222:"+baseResp.errStr+"-"+"--"+baseResp.toString());
        // Responses of other types are only logged and leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
             // On ERR_OK the builder is never shown. The toast appears and the activity closes
             // at once.
             if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                builder.setMessage("支付成功");
                 Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                 finish();
             }
            else{
                 builder.setMessage("支付失败,请重新支付:"+baseResp.errCode) ;
                 builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {

                         finish();
                     }
                 });
                 builder.show();

            }

        }
    }
}
