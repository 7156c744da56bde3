/*
 * Shows withdrawal records in tabs. initView creates one DistributionPutForwardDetailsFragment per
 * title in the distribution_put_ward_order_tab_text array, passes each its position as "type", and
 * wires them to the pager and tab strip. getData separately posts the saved user id to
 * Contact.DISTRIBUTION_PUTFORWARD and expects a JSON array back. The response and any error are
 * written to the log.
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
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MyOrderFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.fragment.DistributionPutForwardDetailsFragment;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DistributionPutForwardActivity extends BaseActivity {

    /**
     * This stays 0 here, so the first tab is selected on entry.
     */
    private int index = 0;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_distribution_order);
    }

    @Override
    protected void initView() {
        setTopBarTitle("提现明细");
        TabLayout mTablayout = (TabLayout) findViewById(R.id.id_distribution_order_layout_tablayout);
        ViewPager mVp = (ViewPager) findViewById(R.id.id_distribution_order_layout_viewpager);
        // Each title's index becomes the matching fragment's "type"; for example, the second title
        // gives type 1.
        String[] titles = getResources().getStringArray(R.array.distribution_put_ward_order_tab_text);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            DistributionPutForwardDetailsFragment fragment = new DistributionPutForwardDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        MyOrderFragmentAdapter myOrderFragmentAdapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mVp.setAdapter(myOrderFragmentAdapter);
        mTablayout.setupWithViewPager(mVp);
        mVp.setCurrentItem(index);
        // Keeping titles.length pages offscreen means every fragment stays created while the user
        // moves between tabs.
        mVp.setOffscreenPageLimit(titles.length);
    }

    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void getData() {
        // getAsJSONArray expects a top-level JSON array, so a reply that does not parse as one is
        // treated as a failure rather than reaching onResponse.
        AndroidNetworking.post(Contact.DISTRIBUTION_PUTFORWARD)
                .addBodyParameter("id", PreferenceUtil.getUserId(this))
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Logg.i("提现明细:"+response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("提现明细anError:"+anError.toString());
                    }
                });
    }
}
