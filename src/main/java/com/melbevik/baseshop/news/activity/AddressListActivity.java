/*
 * Lists the user's addresses in an XRecyclerView with pull-to-refresh and load-more turned off.
 * getData posts the user id to ADDRESS_LIST and replaces the adapter's data with the parsed list;
 * it runs on every onResume and on every refresh. When started with "is_select" true, tapping a
 * row returns that AddressBean as "data" with RESULT_OK and closes the screen. While the activity
 * is resumed, a broadcast receiver for ADDRESS_LIST_ACTION either reloads the list or shows a
 * delete-failure toast. The top-bar add icon opens AddressEditActivity, and coming back from it
 * resumes this screen, which reloads the list.
 */
package com.melbevik.baseshop.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.AddressListAdapter;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.List;

import org.json.JSONArray;

public class AddressListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView mRecyclerView;
    private AddressListAdapter adapter;
    /**
     * A new instance is registered in each onResume and unregistered in onPause, so every
     * registration is paired with one removal.
     */
    private AddressBroadcastReceiver receiver;
    /**
     * Senders must broadcast this exact action string to reach the receiver.
     */
    public static final String ADDRESS_LIST_ACTION = "com.gh.address_list_action";
    /**
     * From the "is_select" extra. When false, row taps do nothing.
     */
    private boolean isSelect;

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.address_list_layout);
    }

    @Override
    protected void initView() {
        isSelect = getIntent().getBooleanExtra("is_select", false);

        setTopBarTitle(R.string.guanlidizhi);
        setRightImage1(R.mipmap.add_icon);
        mRecyclerView = (XRecyclerView) findViewById(R.id.address_list_recyclerview);
        initRecyclerView();
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.base_top_bar_right1_iv:
                // No extras are passed, so the edit screen opens blank and takes the add path.
                startActivity(new Intent(this, AddressEditActivity.class));
                break;
        }
    }

    @Override
    protected void getData() {
        // Nothing is requested when logged out; a pull to refresh still ends.
        if (!PreferenceUtil.getLoginStatue(this)) {
            // Ends any running refresh animation even though no request is made.
            if (mRecyclerView != null) mRecyclerView.refreshComplete();
            return;
        }
        String userId = PreferenceUtil.getUserId(this);
        AndroidNetworking.post(Contact.ADDRESS_LIST).addBodyParameter("id", userId).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                Logg.i("获取地址列表:" + response.toString());
                List<AddressBean> list = JsonUtil.parseAddressList(response);
                // Replaces the adapter's list as a whole, so entries removed on the server
                // disappear.
                adapter.setData(list);
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(ANError anError) {
                Logg.i("获取地址列表anError:" + anError.toString());
                // On error the previously shown list stays, and only the refresh indicator is
                // stopped.
                if (mRecyclerView != null) {
                    mRecyclerView.refreshComplete();
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new AddressListAdapter();
        LinearLayoutManager layout = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layout);
        // Load-more is disabled here, which is why onLoadMore is left empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Returns the tapped item to the caller and closes the screen, but only in select mode.
        if (isSelect) {
            AddressBean item = adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("data", item);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the load if the list view has not been bound yet.
        if (mRecyclerView != null)
            getData();
        receiver = new AddressBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ADDRESS_LIST_ACTION);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            // The null check covers a pause before any receiver was created.
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    class AddressBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent missing "is_success" reads as false, so it shows the failure toast.
            if (intent == null) return;
            boolean isSuccess = intent.getBooleanExtra("is_success", false);
            if (isSuccess) {
                getData();
            } else {
                Toast.makeText(context, getString(R.string.shanchushibai), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
