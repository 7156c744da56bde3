/*
 * Shows a cashier screen for one order and pays it either from the account balance or through
 * WeChat Pay. The order number, id and price arrive as intent extras in getData and are kept in
 * fields that the payment paths read later. The confirm button goes through pay, which picks a
 * path from whichever radio button is checked. The balance path asks for confirmation, posts the
 * order and user ids, then broadcasts an order-list refresh and offers a next-step dialog. The
 * WeChat path fetches signed parameters from the server and hands them to the WeChat SDK, and a
 * password dialog mirrors up to six typed characters into a row of text views.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.api.ApiManager;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.fragment.MyOrderFragment;
import com.melbevik.baseshop.news.mainactivity.Contont;
import com.melbevik.baseshop.news.mainactivity.MainActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.ContentDialog;
import com.melbevik.baseshop.news.wxapi.WeChatRes;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收银台，支付订单
 */
public class MoneyActivity extends BaseActivity implements DialogInterface.OnShowListener, TextWatcher {
    private TextView orderNumTextView, moneyNumTextView;//订单号，支付金额
    private RadioButton wxButton, yueButton;//微信支付，余额支付
    private String order_id;//订单id
    /**
     * Created in initView with the app id from Contact; both WeChat parsers send their PayReq
     * through it, so initView must have run before any payment.
     */
    private IWXAPI wxapi;
    /**
     * Only shown in the price label and dialog texts; the server requests send the order id, never
     * this amount.
     */
    private double order_price;//订单金额
    /**
     * Set only when showPasswordDialog inflates its layout, which is why showKeyboard and text
     * both check for null before using these fields.
     */
    private EditText passwordEditText;
    private LinearLayout textContainer;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_money);
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        setTopBarTitle(R.string.shouyintai);
        findViewById(R.id.id_cashier_querenzhifu).setOnClickListener(this);
        findViewById(R.id.id_cashier_money_textview).setOnClickListener(this);
        orderNumTextView = (TextView) findViewById(R.id.id_cashier_order_num);
        moneyNumTextView = (TextView) findViewById(R.id.id_cashier_money_num);
        wxButton = (RadioButton) findViewById(R.id.id_cashier_wx_selecter);
        yueButton = (RadioButton) findViewById(R.id.id_cashier_yue_selecter);
        findViewById(R.id.id_cashier_wx_onclick).setOnClickListener(this);
        findViewById(R.id.id_cashier_yue_onclick).setOnClickListener(this);
        wxapi = WXAPIFactory.createWXAPI(this, Contact.WX_APP_ID);
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        String order_num = intent.getStringExtra("order_num");
        order_id = intent.getStringExtra("order_id");
        // A missing extra gives 0, so the label reads ¥0.0; a price of 12.5 reads ¥12.5.
        order_price = intent.getDoubleExtra("order_price", 0);
        orderNumTextView.setText(order_num);
        moneyNumTextView.setText("¥".concat(String.valueOf(order_price)));
    }

    @Override
    protected void onBaseClick(View view) {
        // The row taps set both radio buttons explicitly so that exactly one stays checked, which
        // pay relies on to pick a payment path.
        switch (view.getId()) {
            case R.id.id_cashier_querenzhifu:
                pay();
                break;
            case R.id.id_cashier_wx_onclick:
                wxButton.setChecked(true);
                yueButton.setChecked(false);
                break;
            case R.id.id_cashier_yue_onclick:
                wxButton.setChecked(false);
                yueButton.setChecked(true);
                break;
            case R.id.id_item_edit_password_textview_container:
                // Tapping the digit cells puts focus back on the password field and reopens the
                // keyboard.
                showKeyboard(passwordEditText);
                break;

        }
    }

    /*支付*/
    private void pay() {
        // WeChat is tested first, so it wins if both were checked; with neither checked the user
        // is only asked to choose a method.
        if (wxButton.isChecked()) {
            payWx();
        } else if (yueButton.isChecked()) {
            payYue();
        } else {
            Toast.makeText(this, getString(R.string.qingxuanzezhifufangshi), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 余额支付
     */
    private void payYue() {
        // Nothing is sent until the user presses the positive button; with order_price 12.5 the
        // message asks about ¥12.5.
        new AlertDialog.Builder(this)
                .setMessage("确定使用余额支付¥" + order_price + "?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playPayYue();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * 余额支付
     */
    private void playPayYue() {
        // Posts the order id and the stored user id. Success is decided by JsonUtil.parseCodeJson,
        // and both a rejected response and a network error end in the same failure toast.
        AndroidNetworking.post(Contact.ORDER_PAY)
                .addBodyParameter("oid", order_id)
                .addBodyParameter("mid", PreferenceUtil.getUserId(this))
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Logg.i("余额支付:" + response.toString());
                // On success the order list is told to refresh before the next-step dialog opens,
                // so the list is current if the user goes to it.
                if (JsonUtil.parseCodeJson(response)) {
                    //订单列表刷新
                    sendBroadcast(new Intent(MyOrderFragment.ORDER_ACTION));
                    showNext();
                } else {
                    Toast.makeText(MoneyActivity.this, getString(R.string.zhifushibai), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ANError anError) {
                Logg.i("余额支付anError:" + anError.toString());
                Toast.makeText(MoneyActivity.this, getString(R.string.zhifushibai), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*显示下一步选项*/
    private void showNext() {
        // Not cancelable, so the user must pick one of the two buttons; both start another screen
        // and finish this one, so Back does not return to the cashier for an order already paid.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.zhifuchenggong_success_connect))
                .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MoneyActivity.this, MyOrderActivity.class);
                        // Extra 0 makes MyOrderActivity open on its first tab.
                        intent.putExtra(Contont.ACTIVITY_DATA_ACTION, 0);
                        startActivity(intent);
                        MoneyActivity.this.finish();
                    }
                })
                .setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MoneyActivity.this, MainActivity.class);
                        startActivity(intent);
                        MoneyActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Builds the WeChat PayReq from the fields in weChatRes.getX(), with packageValue fixed to
     * Sign=WXPay instead of read from the response. Any exception, including a null weChatRes or a
     * null getX() result, is caught and shown as a toast.
     */
    private void parseWx2(WeChatRes weChatRes) {
        //解析
        try {
            PayReq req = new PayReq();
            Logg.i("获取微信参数拿到的:" + weChatRes.getX().getAppid());
            Logg.i("获取微信参数拿到的:" + weChatRes.getX().getPartnerid());
            Logg.i("获取微信参数拿到的:" + weChatRes.getX().getPrepayid());
            Logg.i("获取微信参数拿到的:" + weChatRes.getX().getNoncestr());
            Logg.i("获取微信参数拿到的:" + weChatRes.getX().getTimestamp());
            Logg.i("获取微信参数拿到的:" + "Sign=WXPay");
            Logg.i("获取微信参数拿到的:" + weChatRes.getX().getSign());
            req.appId = weChatRes.getX().getAppid();
            req.partnerId = weChatRes.getX().getPartnerid();
            req.prepayId = weChatRes.getX().getPrepayid();
            req.nonceStr = weChatRes.getX().getNoncestr();
            req.timeStamp = weChatRes.getX().getTimestamp();
            req.packageValue = "Sign=WXPay";
            req.sign = weChatRes.getX().getSign();
            // This hands the request to the WeChat app; the method neither waits for nor reads the
            // payment result.
            wxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "请求微信参数出错", Toast.LENGTH_SHORT).show();
        }
    }

    /*先去服务器拿微信参数*/
    private void payWx() {
        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callbacks on the main thread, so parseWx2 and the failure toast touch the UI from the
        // right thread.
        ApiManager.getInstence().getApiService()
                .getWx(order_id)
                .enqueue(new Callback<WeChatRes>() {
                    @Override
                    public void onResponse(Call<WeChatRes> call, Response<WeChatRes> response) {
                        // body() is null for a non-2xx response; parseWx2 then fails inside its
                        // try block and shows its error toast.
                        WeChatRes weChatRes = response.body();
                        Log.d("TAG", "返回的数据:" + weChatRes);
                        parseWx2(weChatRes);
                    }

                    @Override
                    public void onFailure(Call<WeChatRes> call, Throwable t) {
                        Toast.makeText(MoneyActivity.this, "请求微信参数出错", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 解析服务器提供的微信支付需要的东西
     *
     * @param response 解析微信请求
     */
    private void parseWx(JSONObject response) {
        // Reads the same seven fields as parseWx2, but from a raw JSON object under key x, and
        // takes the package value from the response. timestamp is logged as a long but assigned as
        // a string. A missing key throws JSONException, which shows the error toast.
        try {
            JSONObject x = response.getJSONObject("x");
            PayReq req = new PayReq();
            Logg.i("获取微信参数拿到的:" + x.getString("appid"));
            Logg.i("获取微信参数拿到的:" + x.getString("partnerid"));
            Logg.i("获取微信参数拿到的:" + x.getString("prepayid"));
            Logg.i("获取微信参数拿到的:" + x.getString("noncestr"));
            Logg.i("获取微信参数拿到的:" + x.getLong("timestamp"));
            Logg.i("获取微信参数拿到的:" + x.getString("package"));
            Logg.i("获取微信参数拿到的:" + x.getString("sign"));
            req.appId = x.getString("appid");
            req.partnerId = x.getString("partnerid");
            req.prepayId = x.getString("prepayid");
            req.nonceStr = x.getString("noncestr");
            req.timeStamp = x.getString("timestamp");
            req.packageValue = x.getString("package");
            req.sign = x.getString("sign");
            wxapi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "请求微信参数出错", Toast.LENGTH_SHORT).show();
        }
    }

    /*显示支付成功对话框*/
    private void showDialog() {
        // Shows the pay-success layout in a ContentDialog; no listener is attached to it here.
        View contentView = this.getLayoutInflater().inflate(R.layout.layout_item_pay_success, null);
        ContentDialog dialog = new ContentDialog(this, contentView);
        dialog.show();

    }


    /*显示密码输入对话框*/
    private void showPasswordDialog() {
        // Stores the inflated edit field and digit container in fields, which onShow,
        // onTextChanged and the container click case use afterwards.
        View contentView = this.getLayoutInflater().inflate(R.layout.layout_item_edit_password, null);
        passwordEditText = (EditText) contentView.findViewById(R.id.id_item_edit_password_edittext);
        textContainer = (LinearLayout) contentView.findViewById(R.id.id_item_edit_password_textview_container);
        TextView price = (TextView) contentView.findViewById(R.id.id_item_edit_password_querenzhifu_num);

        price.setText("¥" + order_price);

        // The activity itself is the TextWatcher, so every edit re-renders the digit cells through
        // onTextChanged.
        passwordEditText.addTextChangedListener(this);
        ContentDialog dialog = new ContentDialog(this, contentView, false);
        View view = new EditText(this);
        dialog.setView(view);
        // The keyboard is requested in onShow, once the dialog is showing, not straight after
        // show().
        dialog.setOnShowListener(this);
        dialog.show();

    }

    @Override
    public void onShow(DialogInterface dialog) {
        showKeyboard(passwordEditText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Input longer than 6 skips rendering, so the cells keep the six characters from the last
        // accepted call.
        if (s.length() > 6) {
            return;
        }
        text(s);
    }

    private void text(CharSequence s) {
        if (textContainer == null) {
            return;
        }
        // Exceptions are swallowed, for example an even-index child that is not a TextView; cells
        // not yet updated keep their old text.
        try {
            TextView textView;
            int length = s.length();
            // Digit TextViews sit at even child indices, so child i shows character i/2. With
            // input "12", child 0 shows 1, child 2 shows 2, and children 4, 6 and onward are
            // cleared.
            for (int i = 0; i < textContainer.getChildCount(); i++) {
                if (i % 2 == 0) {
                    textView = (TextView) textContainer.getChildAt(i);
                    //将编辑框的字符给textview
                    if (i / 2 < length) {
                        textView.setText("" + s.charAt(i / 2));
                    } else {
                        //没有的必须设值，否则就是上次的值
                        textView.setText("");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 显示键盘,点密码格子,将焦点放在隐藏的edittext上,显示键盘
     */
    public void showKeyboard(EditText edit) {
        // Focusability is turned on before requestFocus, because a view that cannot take focus
        // ignores the request; the keyboard is then asked for with no flags.
        if (edit != null) {
            //设置可获得焦点
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            //请求获得焦点
            edit.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) edit
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(edit, 0);
        }
    }
}
