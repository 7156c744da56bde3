/*
 * Shows a list of DownLineBean rows fetched from the server. onCreateView inflates the layout, and
 * initView binds a DistributionOrderAdapter to the ListView, then builds a GET URL from the
 * fragment's int argument "type" and the stored user id. The JSON array response is parsed by
 * JsonUtil into beans and handed to the adapter; errors are only logged, so the list stays as it
 * was. Each row shows a name, the join time, yongjin and a member count, reusing convertView and a
 * ViewHolder kept in the view tag.
 */
package com.melbevik.baseshop.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.DownLineBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.DateUtils;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class DistributionDownLineFragment extends Fragment {
    private DistributionOrderAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_distribution_down_line, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.id_distribution_order_fragment_listview);
        adapter = new DistributionOrderAdapter();
        listView.setAdapter(adapter);

        // Arguments must be set before the view is created; if the "type" key is absent, getInt
        // returns 0.
        Bundle arguments = getArguments();
        int type = arguments.getInt("type");

        // The query sends type+1, so argument 0 becomes type=1 and argument 1 becomes type=2. The
        // user id is read from preferences at this moment.
        getData(Contact.DISTRIBUTION_DOWNLINE+"&type="+(type+1)+"&id="+ PreferenceUtil.getUserId(getContext()));
    }

    /**
     * The request is asynchronous; the list fills only when the listener receives the response.
     */
    private void getData(String url) {
        AndroidNetworking.get(url).build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Logg.i("分销下线:"+response.toString());
                        List<DownLineBean> downLineBeans = JsonUtil.parseDownLineList(response);
                        Logg.i("分销下线转换后的对象:"+ Arrays.asList(downLineBeans));
                        adapter.setData(downLineBeans);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("分销下线anError:" + anError.toString());
                    }
                });
    }

    class DistributionOrderAdapter extends MyBaseAdapter<DownLineBean>{

        @Override
        protected View getItemView(int position, View convertView,
                ViewGroup parent) {
            // A row is inflated only when the ListView offers no recycled view; otherwise the old
            // row is refilled below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                           .inflate(R.layout.item_layout_distribution_down_line, null);
            }

            ViewHolder holder = getHolder(convertView);
            DownLineBean item = getItem(position);
            String nickName = item.getNickName();
            // A null or empty nickname falls back to the mobile string. For example, nickName ""
            // shows the mobile value instead.
            if("".equals(nickName) || nickName == null){
                  nickName = item.getMobile();
            }
            holder.name.setText(nickName);
            holder.time.setText("成为分销商时间:" + DateUtils.convertToString(item.getAgenttime()));
            // yongjin is prefixed with "+" and printed by double-to-string conversion, so 12.5
            // shows as +12.5 and 3 shows as +3.0.
            holder.yongjin.setText("+" + item.getYongjin());
            // The count is followed by the suffix text, so num 4 shows as "4个成员".
            holder.chengyuan.setText(item.getNum() + "个成员");

            GlideUtils.openImage(parent.getContext().getApplicationContext(),item.getAvatar(),holder.iv);
            return convertView;
        }


        /**
         * Reads the ViewHolder cached in the row's tag. A fresh row has none, so a new holder is
         * built, and it stores itself as the tag.
         */
        private ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
            }
            return holder;
        }

        class ViewHolder {
            ImageView iv;
            TextView name;
            TextView time;
            TextView yongjin;
            TextView chengyuan;
            ViewHolder(View view) {
                iv = (ImageView) view.findViewById(R.id.id_distribution_down_line_imageview);
                name      = (TextView) view.findViewById(R.id.id_distribution_down_line_name1);
                time      = (TextView) view.findViewById(R.id.id_distribution_down_line_time);
                yongjin  = (TextView) view.findViewById(R.id.id_distribution_down_line_price);
                chengyuan  = (TextView) view.findViewById(R.id.id_distribution_down_line_num);

                // Storing the holder as the tag lets getHolder skip the findViewById lookups when
                // the row is recycled.
                view.setTag(this);
            }
        }
    }
}
