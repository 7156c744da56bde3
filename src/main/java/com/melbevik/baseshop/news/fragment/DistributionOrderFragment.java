/*
 * Shows a list of DistributionOrderBean rows for the current user. initView picks a status filter
 * from the fragment's int argument "type" and appends it to the base URL; getData then posts the
 * user id as a body parameter. The JSON array reply is parsed by JsonUtil and passed to the
 * adapter, and errors are only logged. Rows show the level, order number, creation time and
 * commission through a ViewHolder held in each row's tag. getHolder and ViewHolder belong to the
 * fragment itself rather than to the adapter.
 */
package com.melbevik.baseshop.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.DistributionOrderBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.DateUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.List;

import org.json.JSONArray;

public class DistributionOrderFragment extends Fragment {
    private DistributionOrderAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_distribution_order, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.id_distribution_order_fragment_listview);
        adapter = new DistributionOrderAdapter();
        listView.setAdapter(adapter);

        String url = Contact.DISTRIBUTION_ORDER;

        Bundle arguments = getArguments();
        // A missing "type" key defaults to -1, which matches no case, so like 0 it leaves the URL
        // unfiltered.
        int type = arguments.getInt("type", -1);
        // The argument maps to a different status number: 1 sends status=0, 2 sends status=1 and 3
        // sends status=3, and no argument value produces status=2.
        switch (type) {
            case 0:
                break;
            case 1://0:待付款
                url+="&status=0";
                break;
            case 2://1：待发货
                url+="&status=1";
                break;
            case 3://3：确认收货
                url+="&status=3";
                break;
        }

        getData(url);
    }

    private void getData(String url) {
        // Unlike the downline list, the user id goes in the POST body rather than the query
        // string.
        AndroidNetworking.post(url)
                .addBodyParameter("id", PreferenceUtil.getUserId(getContext()))
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray json) {
                        Logg.i("分销订单:"+json.toString());
                        List<DistributionOrderBean> distributionOrderBeans = JsonUtil.parseDistributionOrder(json);
                        adapter.setData(distributionOrderBeans);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("分销订单anError:" + anError.toString());
                    }
                });
    }

    class DistributionOrderAdapter extends MyBaseAdapter<DistributionOrderBean>{

        @Override
        protected View getItemView(int position, View convertView,
                ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; a recycled row keeps its
            // tagged holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                           .inflate(R.layout.layout_fragment_distribution_order_item, null);
            }

            ViewHolder holder = getHolder(convertView);
            DistributionOrderBean item = getItem(position);
            // Row texts are built by concatenation, so level 2 shows as "分销等级:2级".
            holder.level.setText("分销等级:"+item.getLevel()+"级");
            holder.num.setText("订单编号:"+item.getOrdersn());
            holder.time.setText("下单时间:"+ DateUtils.convertToString(item.getCreatetime()));
            // getCommission's value is appended after the "+" in the label as returned, with no
            // formatting.
            holder.price.setText("预计佣金:+"+item.getCommission());
            return convertView;
        }
    }

    /**
     * Declared on the fragment with package access so the inner adapter can call it. It returns
     * the holder cached in the tag, or builds one that tags itself.
     */
    ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Holds the four row TextViews so that recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        TextView level;
        TextView num;
        TextView time;
        TextView price;
        ViewHolder(View view) {
            level     = (TextView) view.findViewById(R.id.id_item_distribution_order_level);
            num      = (TextView) view.findViewById(R.id.id_item_distribution_order_num);
            time      = (TextView) view.findViewById(R.id.id_item_distribution_order_time);
            price  = (TextView) view.findViewById(R.id.id_item_distribution_order_price);

            // Tagging the view here is what getHolder relies on to find the holder on the next
            // reuse.
            view.setTag(this);
        }
    }
}
