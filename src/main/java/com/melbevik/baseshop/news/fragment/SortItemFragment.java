/*
 * Shows one category's goods in a three-column grid, taken from the SortGroupBean passed as
 * argument "data". Tapping an item of type 3 opens WebViewActivity on a details URL built from the
 * item id, with the user id added when the user is logged in. Taps on other types do nothing.
 */
package com.melbevik.baseshop.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.WebViewActivity;
import com.melbevik.baseshop.news.adapter.BaseRecyclerAdapter;
import com.melbevik.baseshop.news.adapter.SortAdapter;
import com.melbevik.baseshop.news.bean.SortBean;
import com.melbevik.baseshop.news.bean.SortGroupBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

/**
 *分类fragment
 *
 */

public class SortItemFragment extends Fragment implements BaseRecyclerAdapter.OnItemClickListener{


    private SortAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.layout_fragment_sort,null,false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        SortGroupBean bean= (SortGroupBean) getArguments().getSerializable("data");
        // Without a bean the grid gets no adapter and no listener, so nothing can be tapped and
        // onItemClick never runs.
        if(bean==null) return;
        RecyclerView recyclerView=view.findViewById(R.id.id_fragment_sort_recyclerview);
        adapter=new SortAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(adapter);
        adapter.setData(bean.getGoods());
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View v, int position) {
        SortBean sortBean=adapter.getItem(position);

        if(sortBean.type==3)
        {
            Intent intent=new Intent(getContext(),WebViewActivity.class);
            // For an item with id 42 this gives DETAILS_SHOP + "&id=42", and a logged-in user then
            // gets "&userid=" plus their stored id added to the end.
            String url=Contact.DETAILS_SHOP+"&id="+sortBean.getId();
            if(PreferenceUtil.getLoginStatue(getContext()))
            {
                url=url+"&userid="+PreferenceUtil.getUserId(getContext());
            }
            // WebViewActivity receives the item title as "name" and the built URL as "url".
            intent.putExtra("name",sortBean.getTitle());
            intent.putExtra("url",url);
            startActivity(intent);
        }
    }
}
