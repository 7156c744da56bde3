/*
 * Shows the user's profile page: avatar, display name, balance and points, an ad image, and
 * entries to orders, favorites, addresses and other account screens. Login state is read from
 * PreferenceUtil each time it matters. When logged in, getData posts the stored user id to
 * Contact.USER_MESSAGE and passes the parsed UserBean to setData; when logged out, it passes a
 * locally built bean instead. getData runs at the end of initView and again on every onResume, so
 * the header is redrawn after returning from login or settings. onClick routes each entry by view
 * id, gating most of them on the same login check.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.AddressListActivity;
import com.melbevik.baseshop.news.activity.BackShopActivity;
import com.melbevik.baseshop.news.activity.DistributionCenterActivity;
import com.melbevik.baseshop.news.activity.LikeActivity;
import com.melbevik.baseshop.news.activity.LoginActivity;
import com.melbevik.baseshop.news.activity.MyOrderActivity;
import com.melbevik.baseshop.news.activity.SettingActivity;
import com.melbevik.baseshop.news.base.BaseApplication;
import com.melbevik.baseshop.news.base.BaseMainActivity;
import com.melbevik.baseshop.news.bean.UserBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.json.JSONObject;

public class UserActivity extends BaseMainActivity implements View.OnClickListener {
    /**
     * Loaded once in initView from BaseApplication.guanggao and not refreshed on resume.
     */
    private ImageView guanggaoImageView;
    private ImageView headView;
    /**
     * Shows credit1 from the user bean.
     */
    private TextView integralTv;
    /**
     * Shows credit2 from the user bean.
     */
    private TextView moneyTv;
    private TextView nameTv;

    protected void onResume() {
        super.onResume();
        // mainBaseUserButton comes from BaseMainActivity. It is re-checked on every resume so the
        // profile entry stays highlighted.
        if (mainBaseUserButton != null) {
            mainBaseUserButton.setChecked(true);
        }
        // Re-fetching here makes the header follow login, logout or profile changes made in other
        // screens.
        getData();
    }

    private void getData() {
        // The server is only asked when the stored login flag is set; otherwise no request is
        // made.
        if (PreferenceUtil.getLoginStatue(this)) {
            AndroidNetworking.post(Contact.USER_MESSAGE).addBodyParameter("id", PreferenceUtil.getUserId(this)).build().getAsJSONObject(new JSONObjectRequestListener() {
                public void onResponse(JSONObject response) {
                    Logg.i("TAG", "个人中心:" + response.toString());
                    setData(JsonUtil.parseUser(response));
                }

                // Errors are only logged, so the header keeps whatever values it showed before.
                public void onError(ANError anError) {
                    Logg.i("TAG", "个人中心:" + anError.toString());
                }
            });
            // Returns so the logged-out bean below is not also applied over the fetched data.
            return;
        }
        // The logged-out header is built without a request: a fixed prompt as the name and "0.00"
        // for both credits. The avatar and mobile are left unset.
        UserBean userBean = new UserBean();
        userBean.setNickname("点击登录");
        userBean.setCredit1("0.00");
        userBean.setCredit2("0.00");
        setData(userBean);
    }

    private void setData(UserBean userBean) {
        // A null parse result changes nothing on screen.
        if (userBean == null) {
            return;
        }
        // All four views are assigned together in initView, so this one check guards against
        // writing to any of them before that has run.
        if (this.headView == null) {
            return;
        }
        GlideUtils.openHeadImage(getApplicationContext(), userBean.getAvatar(), this.headView);
        this.moneyTv.setText(userBean.getCredit2());
        this.integralTv.setText(userBean.getCredit1());
        String name = userBean.getNickname();
        // Falls back to the mobile number when the nickname is null or empty. For example,
        // nickname "" with mobile set shows the mobile. The logged-out bean always has a nickname,
        // so it never takes this path.
        if ("".equals(name) || TextUtils.isEmpty(name)) {
            name = userBean.getMobile();
        }
        this.nameTv.setText(name);
    }

    protected void initView() {
        super.initView();
        setBarWhileTextOrBlackground();
        // The layout must be set before the findViewById calls below.
        setActivityLayout(R.layout.user_activity_layout);
        ((ImageView) findViewById(R.id.user_layout_user_image)).setOnClickListener(this);
        findViewById(R.id.user_layout_my_order).setOnClickListener(this);
        findViewById(R.id.user_layout_my_flollow).setOnClickListener(this);
        findViewById(R.id.user_layout_wait_pay_button).setOnClickListener(this);
        findViewById(R.id.user_layout_wait_scend_button).setOnClickListener(this);
        findViewById(R.id.user_layout_wait_shou_button).setOnClickListener(this);
        findViewById(R.id.user_layout_wait_rated_button).setOnClickListener(this);
        findViewById(R.id.user_layout_user_setting).setOnClickListener(this);
        findViewById(R.id.user_layout_my_footrint).setOnClickListener(this);
        findViewById(R.id.user_layout_my_quanfan).setOnClickListener(this);
        findViewById(R.id.user_layout_my_shouhuodizhiguanli).setOnClickListener(this);
        findViewById(R.id.user_layout_my_shopping).setOnClickListener(this);
        this.guanggaoImageView = (ImageView) findViewById(R.id.user_layout_advertised_container);
        // The ad image comes from a static value on BaseApplication rather than from this screen's
        // request.
        GlideUtils.openMainHorizontal(getApplicationContext(), BaseApplication.guanggao, this.guanggaoImageView);
        this.headView = (ImageView) findViewById(R.id.user_layout_user_image);
        this.nameTv = (TextView) findViewById(R.id.user_layout_user_name);
        this.moneyTv = (TextView) findViewById(R.id.user_layout_user_remainder_money);
        this.integralTv = (TextView) findViewById(R.id.user_layout_user_integral);
        // The name text shares the avatar's click route, opening settings or login.
        this.nameTv.setOnClickListener(this);
        // First fill of the header right after the views are bound.
        getData();
    }

    /**
     * Pushes the view down below the status bar. The top margin is statusHeight + statusHeight / 5
     * in integer math, so a 63 px bar gives 63 + 12 = 75. Left and bottom margins are set to 0,
     * and the right margin is kept. Params that are not already margin params are wrapped in new
     * MarginLayoutParams copied from them.
     */
    private void initMessageView(View view) {
        ViewGroup.MarginLayoutParams layoutParam;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParam = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            layoutParam = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        int statusHeight = getStatusBarHeight(this);
        layoutParam.setMargins(0, statusHeight + (statusHeight / 5), layoutParam.rightMargin, 0);
        view.setLayoutParams(layoutParam);
    }

    /**
     * Every entry except settings, avatar and name shows a short toast instead of opening when
     * logged out.
     */
    public void onClick(View view) {
        // One Intent variable is reused by the cases that need extras or a choice of target.
        Intent intent;
        switch (view.getId()) {
            case R.id.user_layout_my_flollow:
                // Login is read fresh on each click rather than cached, so a login done elsewhere
                // takes effect at once.
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, LikeActivity.class));
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_my_footrint:
                if (PreferenceUtil.getLoginStatue(this)) {
                    // Footprints reuse LikeActivity with is_foot set to true, while the follow
                    // entry above opens it with no extra.
                    intent = new Intent(this, LikeActivity.class);
                    intent.putExtra("is_foot", true);
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_my_order:
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, MyOrderActivity.class));
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_my_quanfan:
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, DistributionCenterActivity.class));
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_my_shopping:
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, CarShopActivity.class));
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_my_shouhuodizhiguanli:
                if (PreferenceUtil.getLoginStatue(this)) {
                    startActivity(new Intent(this, AddressListActivity.class));
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_user_image:
            case R.id.user_layout_user_name:
                // The avatar and name open settings when logged in and the login screen otherwise,
                // so they never show the toast.
                if (PreferenceUtil.getLoginStatue(this)) {
                    intent = new Intent(this, SettingActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
                return;
            case R.id.user_layout_user_setting:
                // Settings opens whether or not the user is logged in.
                startActivity(new Intent(this, SettingActivity.class));
                return;
            case R.id.user_layout_wait_pay_button:
                if (PreferenceUtil.getLoginStatue(this)) {
                    intent = new Intent(this, MyOrderActivity.class);
                    // The three order-status buttons all open MyOrderActivity, differing only in
                    // this extra: 1 here, 2 for wait_scend and 3 for wait_shou. The plain order
                    // entry sends no extra.
                    intent.putExtra(Contont.ACTIVITY_DATA_ACTION, 1);
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_wait_rated_button:
                if (PreferenceUtil.getLoginStatue(this)) {
                    // wait_rated goes to BackShopActivity instead of MyOrderActivity.
                    startActivity(new Intent(this, BackShopActivity.class));
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_wait_scend_button:
                if (PreferenceUtil.getLoginStatue(this)) {
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra(Contont.ACTIVITY_DATA_ACTION, 2);
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.user_layout_wait_shou_button:
                if (PreferenceUtil.getLoginStatue(this)) {
                    intent = new Intent(this, MyOrderActivity.class);
                    intent.putExtra(Contont.ACTIVITY_DATA_ACTION, 3);
                    startActivity(intent);
                    return;
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Any other clicked id does nothing.
            default:
                return;
        }
    }
}
