/*
 * Lists either the user's followed goods or their browsing footprint, chosen by the boolean extra
 * "is_foot". getData posts the stored user id to the matching endpoint, parses the JSON array with
 * JsonUtil.parseLikeList and replaces the adapter's data. Pull-to-refresh simply calls getData
 * again. Tapping an item opens WebViewActivity on the goods detail page.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.LikeAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class LikeActivity extends BaseActivity implements XRecyclerView.LoadingListener, BaseRecyclerAdapter.OnItemClickListener {


    private XXRecyclerView mRecyclerView;
    private LikeAdapter adapter;

    /**
     * Read once in initView and used by both the title and the endpoint choice in getData.
     */
    private boolean isFoot;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.activity_layout_like);
    }

    @Override
    protected void initView() {
        isFoot = getIntent().getBooleanExtra("is_foot",false);

        if (isFoot){
            setTopBarTitle(R.string.wodezuji);
        }else {
            setTopBarTitle(R.string.wodeguanzhu);
        }

        mRecyclerView = (XXRecyclerView) findViewById(R.id.id_like_recyclerview);
        adapter = new LikeAdapter();
        // Paging is off, so onLoadMore stays empty and every load replaces the whole list.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        ANRequest.PostRequestBuilder anRequest;
        if (isFoot){
            anRequest = AndroidNetworking.post(Contact.MY_FOOT);

        }else {
            anRequest = AndroidNetworking.post(Contact.MY_LIKE);

        }
        // Both endpoints take the same body parameter and share one response handler, so the two
        // lists must parse the same way.
        anRequest.addBodyParameter("id", PreferenceUtil.getUserId(this))
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                // refreshComplete is called on both success and error, ending the pull-to-refresh
                // indicator on either outcome.
                mRecyclerView.refreshComplete();
                Logg.i("我的关注列表:"+response.toString());
                List<GoodsBean> list = JsonUtil.parseLikeList(response);
                adapter.setData(list);
            }
            @Override
            public void onError(ANError anError) {
                Logg.i("我的关注列表anError:"+anError.toString());
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {

        GoodsBean goodsBean = adapter.getItem(position);

        Intent intent = new Intent(this, WebViewActivity.class);

        // The detail URL appends the goods id, and the user id only when logged in. For goods id
        // 42 and user 7 it becomes DETAILS_SHOP followed by &id=42&userid=7.
        String url = Contact.DETAILS_SHOP+"&id="+goodsBean.getId();
        if (PreferenceUtil.getLoginStatue(this)){
            url=url+"&userid="+PreferenceUtil.getUserId(this);
        }
        intent.putExtra("name",goodsBean.getTitle());
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
