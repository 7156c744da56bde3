/*
 * Shows the shop's category screen, with a vertical tab column beside a ViewPager of
 * SortItemFragment pages, one per category group. initView sets the layout, wires the search box
 * and message icon, then posts to Contact.SORT. JsonUtil.parseSort turns the response into
 * SortGroupBean groups, and the same loop builds both the pages and the tab titles in tabNames.
 * Tabs and pages stay in step both ways: picking a tab moves the pager, and a page change marks
 * the matching tab selected.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.MessageActivity;
import com.melbevik.baseshop.news.activity.SearchActivity;
import com.melbevik.baseshop.news.adapter.FlowFragmentAdapter;
import com.melbevik.baseshop.news.base.BaseMainActivity;
import com.melbevik.baseshop.news.bean.SortGroupBean;
import com.melbevik.baseshop.news.fragment.SortItemFragment;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class SortActivity extends BaseMainActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private VerticalTabLayout mTabLayout;
    private ViewPager mVp;
    /**
     * Holds one title per group, in the same order as the fragments. This same list instance is
     * handed to FlowFragmentAdapter, so it should only change together with the pages.
     */
    private List<String> tabNames = new ArrayList<>();

    protected void onResume() {
        super.onResume();
        // mainBaseSortButton is not declared here, so it comes from BaseMainActivity. It is
        // re-checked on every resume so the category entry stays highlighted after returning to
        // this screen.
        if (mainBaseSortButton != null) {
            mainBaseSortButton.setChecked(true);
        }
    }

    protected void initView() {
        super.initView();
        setDarkStatusIcon(true);
        setBarStatusColor(R.color.base_bar_bg_color);
        // The layout must be set before the findViewById calls below, or they would find none of
        // these views.
        setActivityLayout(R.layout.sort_activity_layout);
        findViewById(R.id.base_search_edittext).setOnClickListener(this);
        this.mTabLayout = (VerticalTabLayout) findViewById(R.id.sort_layout_tablayout);
        this.mVp = (ViewPager) findViewById(R.id.sort_layout_viewpager);
        findViewById(R.id.search_base_message_iv).setOnClickListener(this);
        // The request is asynchronous, so tabs and pages only appear once its response arrives.
        getData();
    }

    private void getData() {
        AndroidNetworking.post(Contact.SORT).build().getAsJSONObject(new JSONObjectRequestListener() {
            public void onResponse(JSONObject response) {
                Logg.i("TAG", "分类:" + response.toString());
                initViewPager(JsonUtil.parseSort(response));
            }

            // A failed request is ignored, leaving the pager without an adapter and the tab column
            // empty.
            public void onError(ANError anError) {
            }
        });
    }

    private void initViewPager(List<SortGroupBean> list) {
        // A null result leaves the screen as it was.
        if (list == null) {
            return;
        }
        // Cleared so names from an earlier response are not mixed with the new groups.
        this.tabNames.clear();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SortGroupBean bean = list.get(i);
            SortItemFragment sortItemFragment = new SortItemFragment();
            Bundle bundle = new Bundle();
            // Each page gets its whole group under the key "data", which is why SortGroupBean must
            // be Serializable.
            bundle.putSerializable("data", bean);
            sortItemFragment.setArguments(bundle);
            fragments.add(sortItemFragment);
            this.tabNames.add(bean.getName());
        }
        // Index i is the same group everywhere: list[i], fragments[i] and tabNames[i]. The
        // tab-to-page mapping below relies on this.
        this.mVp.setAdapter(new FlowFragmentAdapter(getSupportFragmentManager(), fragments, this.tabNames));
        this.mVp.addOnPageChangeListener(this);
        initTabLayout();
    }

    private void initTabLayout() {
        for (int i = 0; i < this.tabNames.size(); i++) {
            // One tab per name, in list order, with two resource colors for the tab's two text
            // states.
            this.mTabLayout.addTab(new QTabView(this).setTitle(new ITabView.TabTitle.Builder().setContent(this.tabNames.get(i)).setTextColor(ContextCompat.getColor(this, R.color.main_tab_selecter_color), ContextCompat.getColor(this, R.color.main_tab_normal_color)).build()));
        }
        this.mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabView tab, int position) {
                // A tab position equals a page index because both come from the same loop.
                SortActivity.this.mVp.setCurrentItem(position);
            }

            public void onTabReselected(TabView tab, int position) {
            }
        });
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Mirrors the tab listener, so swiping the pager also moves the tab highlight.
        this.mTabLayout.setTabSelected(position);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_search_edittext:
                // Search opens through the base helper with fade-in and fade-out animations, while
                // the message icon below uses a plain startActivity.
                startOrtherActivity(SearchActivity.class, R.anim.activity_alpha_in_anim, R.anim.activity_alpha_out_anim);
                return;
            case R.id.search_base_message_iv:
                startActivity(new Intent(this, MessageActivity.class));
                return;
            default:
                return;
        }
    }
}
