/*
 * Shows a details list for a withdrawal request under a fixed title; the list's adapter reports
 * ten rows and inflates the same item layout for each, with no data loaded or bound.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.base.MyBaseAdapter;

/**
 * 申请提现的订单列表
 */
public class DistributionApplyPutWardDetailsActivity extends BaseActivity {

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_distribution_apply_put_ward);
    }

    @Override
    protected void initView() {
        setTopBarTitle("详情");
        ListView listView = (ListView) findViewById(R.id.id_distribution_apply_put_ward_details_listview);
        MyAdapter adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View view) {

    }

    /**
     * Uses MyBaseAdapter without a type argument and overrides the count, so no item data backs
     * the rows.
     */
    class MyAdapter extends MyBaseAdapter{

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row with no parent, replacing convertView, and nothing
            // from position is bound into it.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_distribution_apply_put_ward_details,null);
            return convertView;
        }

        @Override
        public int getCount() {
            // Fixed at ten rows whatever data the base adapter holds.
            return 10;
        }
    }
}
