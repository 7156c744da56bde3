/*
 * Lists goods from getMiaoGoodsList in a two-column grid with pull-to-refresh and opens a tapped
 * item's detail page in WebViewActivity. initView wires the refresh layout, the grid and a
 * MainAdapter, and registers this activity as the item click listener. Pulling down calls getData,
 * whose Retrofit callback ends the refresh and replaces the adapter's data with the reply.
 * Load-more is switched off, so the whole list comes from a single request.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.MainAdapter;
import com.melbevik.baseshop.news.api.ApiManager;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.GridDividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MiaoshaActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    private MainAdapter adapter;
    private SmartRefreshLayout mSwLayout;
    private RecyclerView mRecyclerView;


    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_rv_refresh);
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        setTopBarTitle("限时秒杀");
        mRecyclerView = (RecyclerView) findViewById(R.id.main_id_recyclerview);
        mSwLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mSwLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mSwLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // With load-more off, the footer set above never triggers loading; only a pull-down
        // reloads the list.
        mSwLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(10, Color.parseColor("#ffffff"), true));
        adapter = new MainAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mSwLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void getData() {
        ApiManager.getInstence().getApiService().getMiaoGoodsList().enqueue(new retrofit2.Callback<List<GoodsBean>>() {
            @Override
            public void onResponse(Call<List<GoodsBean>> call, Response<List<GoodsBean>> response) {
                // finishRefresh runs in both callbacks so the spinner closes whether the call
                // succeeds or fails.
                mSwLayout.finishRefresh();
                // For a non-2xx reply Retrofit's body() is null, and that value is passed to
                // setData unchanged.
                List<GoodsBean> list = response.body();
                adapter.setData(list);
            }

            @Override
            public void onFailure(Call<List<GoodsBean>> call, Throwable t) {
                mSwLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's current list, which the latest refresh replaced.
        GoodsBean goodsBean = adapter.getItem(position);
        Intent intent = new Intent(this,WebViewActivity.class);
        // Example: item id 42 gives Contact.DETAILS_SHOP + "&id=42"; when logged in with user id 7
        // the URL becomes ...&id=42&userid=7, and when logged out no userid is added.
        String url = Contact.DETAILS_SHOP + "&id=" + goodsBean.getId();

        if (PreferenceUtil.getLoginStatue(this)){
            url = url +"&userid="+PreferenceUtil.getUserId(this);
        }
        // WebViewActivity receives the goods title as "name" and the built detail address as
        // "url".
        intent.putExtra("name",goodsBean.getTitle());
        intent.putExtra("url",url);
        startActivity(intent);
    }

    @Override
    protected void onBaseClick(View v) {

    }

}
