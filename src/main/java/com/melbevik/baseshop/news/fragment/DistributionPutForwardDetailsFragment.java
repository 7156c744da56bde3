/*
 * Shows a list backed by a raw MyBaseAdapter, reusing the distribution order layout and ListView
 * id. Tapping any row opens DistributionApplyPutWardDetailsActivity. The click ignores position
 * and id and starts the activity with no extras, so every row opens the same screen.
 */
package com.melbevik.baseshop.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.DistributionApplyPutWardDetailsActivity;
import com.melbevik.baseshop.news.base.MyBaseAdapter;

public class DistributionPutForwardDetailsFragment extends Fragment implements AdapterView.OnItemClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_distribution_order, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.id_distribution_order_fragment_listview);
        DistributionOrderAdapter adapter = new DistributionOrderAdapter();
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getContext(), DistributionApplyPutWardDetailsActivity.class));
    }

    /**
     * Extends MyBaseAdapter without a type argument, so items are untyped. getItemView inflates a
     * new row on every call and ignores convertView.
     */
    class DistributionOrderAdapter extends MyBaseAdapter{

        @Override
        protected View getItemView(int position, View convertView,
                ViewGroup parent) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_fragment_distribution_putward_order_item, null);
        }
    }
}
