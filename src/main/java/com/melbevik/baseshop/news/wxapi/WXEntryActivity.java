/*
 * Receives WeChat SDK callbacks for this app. onCreate builds an IWXAPI for Contact.WX_APP_ID and
 * passes the launching intent to handleIntent, with this activity as the handler, and responses
 * come back through onResp. onResp forwards each response to initWXCallback, which logs its error
 * code and, on success or user cancellation, a share message. Requests that reach onReq are
 * ignored.
 */
package com.melbevik.baseshop.news.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.melbevik.baseshop.news.utils.Contact;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信分享回调
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Contact.WX_APP_ID, true);
        // finish is called only when handleIntent returns true; otherwise the activity is left
        // open.
        if (api.handleIntent(getIntent(),this)) {
            finishWxEntryActivity();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    private void finishWxEntryActivity() {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        initWXCallback(baseResp);
    }

    private void initWXCallback(BaseResp resp) {
        Log.d("TAG","回调原因:"+resp.errCode);

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                break;
        }
        // Error codes other than the three listed get no message beyond the log above.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("TAG","分享成功:"+resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("TAG","分享取消:"+resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
        }
    }



}
