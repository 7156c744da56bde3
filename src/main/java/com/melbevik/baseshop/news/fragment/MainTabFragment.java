/*
 * Builds the main tab screen: it inflates a layout, sets up a recycler view with pull-to-refresh
 * and load-more both turned off, puts a header view above the list, and fills the adapter with ten
 * GoodsBean items made locally.
 */
package com.melbevik.baseshop.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MainAdapter;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment  extends Fragment{
    private XXRecyclerView mRecyclerView;

    private MainAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.main_tab_fragment_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        mRecyclerView=view.findViewById(R.id.main_tab_fragment_recyclerview);
            adapter=new MainAdapter();
        // With both pull actions off, the list never asks for more data, so the items set in
        // addJia stay as they are.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(adapter);
        // The header is inflated against the list only to get fitting layout params and is not
        // attached, because addHeaderView adds it.
        View headView= LayoutInflater.from(getContext()).inflate(R.layout.main_tab_head_layout,mRecyclerView,false);
        mRecyclerView.addHeaderView(headView);
        addJia();
    }

    private void addJia()
    {
        List<GoodsBean> list=new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GoodsBean bean=new GoodsBean();
            // For i from 0 to 9, i%4==0 holds at 0, 4 and 8, so three beans get type 1 and the
            // other seven get type 2.
            if(i%4==0)
            {
                bean.setType(1);
            }else {
                bean.setType(2);
            }
            list.add(bean);
        }

        adapter.setData(list);
    }
}
