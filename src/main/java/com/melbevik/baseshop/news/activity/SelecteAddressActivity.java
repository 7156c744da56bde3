/*
 * Lets the user pick a province, then a city, then a county from three side-by-side lists, and
 * returns the three names to the caller. Every level comes from the same ADDRESS_CITY endpoint,
 * with the parent's id sent as upid. The lists therefore fill top-down: provinces load on start, a
 * province tap loads cities, and a city tap loads counties. The chosen beans are kept in fields so
 * the county tap can build the result from all three levels. All three lists share one click
 * handler that tells them apart by view id.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.base.BaseActivity;
import com.melbevik.baseshop.news.base.MyBaseAdapter;
import com.melbevik.baseshop.news.bean.SystemAddressBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;

import java.util.List;

import org.json.JSONObject;

/**
 * 地址选择
 */
public class SelecteAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * One adapter per column; each network callback replaces the data of exactly one of them, so
     * which column a reply fills depends only on which request method sent it.
     */
    private SelectItemAdapter shengAdapter;
    private SelectItemAdapter shiAdapter;
    private SelectItemAdapter xianAdapter;

    // 选中的
    private SystemAddressBean shengBean;
    /**
     * Set by taps, and shengBean also by the first load; the county tap reads the names of all
     * three.
     */
    private SystemAddressBean shiBean;
    private SystemAddressBean xianBean;

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void setContentLayoutView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_select_address);
    }

    @Override
    protected void initView() {
        setBarWhileTextOrBlackground();
        setTopBarTitle(R.string.xuanzedizhi);

        ListView shengListView = (ListView) findViewById(R.id.id_select_address_s_listview);
        ListView shiListView = (ListView) findViewById(R.id.id_select_address_sh_listview);
        ListView xianListView = (ListView) findViewById(R.id.id_select_address_x_listview);

        shengAdapter = new SelectItemAdapter();
        shiAdapter = new SelectItemAdapter();
        xianAdapter = new SelectItemAdapter();

        shengListView.setAdapter(shengAdapter);
        shiListView.setAdapter(shiAdapter);
        xianListView.setAdapter(xianAdapter);

        shengListView.setOnItemClickListener(this);
        shiListView.setOnItemClickListener(this);
        xianListView.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        // A upid of 0 asks for the first level, whose entries go into the province column.
        AndroidNetworking.post(Contact.ADDRESS_CITY)
                .addBodyParameter("upid", "0")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("获取省市县:" + response.toString());
                        List<SystemAddressBean> list = JsonUtil.parseSelecAddress(response);
                        shengAdapter.setData(list);

                        // On a non-empty list the first province is preselected and its cities are
                        // fetched at once, so the city column fills without a tap. An empty or
                        // null list leaves the city column untouched.
                        if (list != null && list.size() > 0) {
                            try {
                                shengBean = list.get(0);
                                getShiAddressList(shengBean.getId());
                            } catch (IndexOutOfBoundsException e) {
                                // 不处理，接受不到数据
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("获取省市县:" + anError.toString());
                    }
                });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view id of the list tells which level was tapped, and getItem(position) reads the
        // bean at the tapped row.
        switch (parent.getId()) {
            case R.id.id_select_address_s_listview:
                // Picking a province reloads the city column and empties the county column until
                // a city is picked.
                shengBean = shengAdapter.getItem(position);
                xianAdapter.setData(null);
                getShiAddressList(shengBean.getId());
                break;
            case R.id.id_select_address_sh_listview:
                // A city tap fetches that city's counties; the stored province is left as it is.
                shiBean = shiAdapter.getItem(position);
                getXianAddressList(shiBean.getId());
                break;
            case R.id.id_select_address_x_listview:
                xianBean = xianAdapter.getItem(position);
                // The result carries names only, under the keys sheng, shi and xian. The caller
                // receives it with RESULT_OK once finish closes the page.
                Intent intent = new Intent();
                intent.putExtra("sheng", shengBean.getName());
                intent.putExtra("shi", shiBean.getName());
                intent.putExtra("xian", xianBean.getName());
                // 返回选择结果
                setResult(RESULT_OK, intent);
                // 关闭页面
                finish();
                break;
        }
    }

    // 获取市列表
    private void getShiAddressList(String id) {
        // Same endpoint as the first load, with the picked province id as upid; the reply replaces
        // the city column's data.
        AndroidNetworking.post(Contact.ADDRESS_CITY)
                .addBodyParameter("upid", id)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("获取市:" + response.toString());
                        List<SystemAddressBean> list = JsonUtil.parseSelecAddress(response);
                        shiAdapter.setData(list);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("获取省市县:" + anError.toString());
                    }
                });
    }

    // 获取县列表
    private void getXianAddressList(String id) {
        // Same endpoint again, with the city id as upid; the reply fills the county column, the
        // last level.
        AndroidNetworking.post(Contact.ADDRESS_CITY)
                .addBodyParameter("upid", id)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("获取县:" + response.toString());
                        List<SystemAddressBean> list = JsonUtil.parseSelecAddress(response);
                        xianAdapter.setData(list);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("获取县:" + anError.toString());
                    }
                });
    }


    /**
     * Holds the row's name view. The constructor stores the holder as the row's tag, so a recycled
     * row can reach it again without another findViewById.
     */
    class ViewHolder {

        TextView nameTv;

        ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.id_item_select_address_name);

            convertView.setTag(this);
        }
    }

    /**
     * One class serves all three columns, each row showing a bean's name.
     */
    class SelectItemAdapter extends MyBaseAdapter<SystemAddressBean> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A new row is inflated only when the list has none to recycle; otherwise the
                // holder kept in the tag is reused and only its text changes.
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_item_selecte_address, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SystemAddressBean bean = getItem(position);

            holder.nameTv.setText(bean.getName());

            return convertView;
        }
    }
}
