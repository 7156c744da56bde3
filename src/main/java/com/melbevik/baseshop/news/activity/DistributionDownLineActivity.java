/*
 * Builds a screen of three tabs labeled with counts fetched from the server. getData sends a GET
 * with type 0 and the user id, then reads level1num, level2num and level3num from the reply. Only
 * after that does it create the pager adapter, with one DistributionDownLineFragment per level.
 * Until the reply arrives, or if any count is missing, the pager has no adapter and no tabs
 * appear. The screen reuses the distribution order layout and hides that layout's commission line.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MyOrderFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.fragment.DistributionDownLineFragment;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionDownLineActivity extends BaseActivity {

    private TabLayout mTablayout;
    private ViewPager mVp;
    /**
     * This is the tab opened first. It stays 0 in this class, so the first level is selected.
     */
    private int index = 0;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_distribution_order);
    }

    @Override
    protected void initView() {
        setTopBarTitle("我的下线");
        // The shared layout carries a commission line used by the order screen, so it is hidden
        // here.
        findViewById(R.id.id_dristribution_yongjin).setVisibility(View.GONE);
        mTablayout = (TabLayout) findViewById(R.id.id_distribution_order_layout_tablayout);
        mVp = (ViewPager) findViewById(R.id.id_distribution_order_layout_viewpager);
    }

    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void getData() {
        // The base constant is extended with "&type=...&id=...", so it must already hold a query
        // string for the URL to be well formed.
        AndroidNetworking.get(Contact.DISTRIBUTION_DOWNLINE + "&type=" + 0 + "&id=" + PreferenceUtil.getUserId(this))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("我的下线:" + response.toString());
                        try {
                            // getString throws JSONException when a key is absent, so one missing
                            // count skips the whole tab setup and lands in the catch below.
                            String line1 = response.getString("level1num");
                            String line2 = response.getString("level2num");
                            String line3 = response.getString("level3num");
                            // Each count goes into its tab label; for example, a reply with
                            // level1num 4 gives the first tab a title ending in "(4)".
                            String[] titles = new String[]{
                                    "一级(" + line1 + ")",
                                    "二级(" + line2 + ")",
                                    "三级(" + line3 + ")"};
                            List<Fragment> fragments = new ArrayList<>();
                            for (int i = 0; i < titles.length; i++) {
                                DistributionDownLineFragment fragment = new DistributionDownLineFragment();
                                Bundle bundle = new Bundle();
                                // Each fragment receives its tab position, 0, 1 or 2, as the
                                // "type" argument.
                                bundle.putInt("type", i);
                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                            }
                            MyOrderFragmentAdapter myOrderFragmentAdapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), fragments, titles);
                            mVp.setAdapter(myOrderFragmentAdapter);
                            mTablayout.setupWithViewPager(mVp);
                            mVp.setCurrentItem(index);
                            // A limit equal to the tab count keeps all three fragments alive while
                            // the user switches tabs.
                            mVp.setOffscreenPageLimit(titles.length);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("我的下线anError:" + anError.toString());
                    }
                });
    }

}
