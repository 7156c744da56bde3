/*
 * Shows a list screen of message entries. setContentLayoutView calls setBarWhileTextOrBlackground
 * before inflating the layout, initView attaches a MessageAdapter to the XXRecyclerView, and
 * addJia fills it locally, so getData fetches nothing.
 */
package com.melbevik.baseshop.news.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.MessageAdapter;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.bean.MessageBean;
import com.melbevik.baseshop.news.view.XXRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity{
    private XXRecyclerView mRecyclerView;
    private MessageAdapter adapter;
    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setBarWhileTextOrBlackground();
        setContentView(R.layout.message_activity_layout);

    }

    @Override
    protected void initView() {
        setTopBarTitle(R.string.xiaoxitongzhi);
        mRecyclerView = findViewById(R.id.message_layout_recyclerview);
        adapter = new MessageAdapter();
        mRecyclerView.setAdapter(adapter);
        addJia();
    }

    /**
     * Fills the list with 25 freshly constructed MessageBean objects, none of their fields set,
     * and hands them to the adapter in a single setData call.
     */
    private void addJia() {
        List<MessageBean> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            list.add(new MessageBean());
        }
        adapter.setData(list);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
