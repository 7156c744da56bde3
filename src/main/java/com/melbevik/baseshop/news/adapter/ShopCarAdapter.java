/*
 * Shows shopping-cart entries with name, content, price, count, selection and thumbnail, and
 * handles the select, plus and minus controls of each row. Each holder owns one carClickListener
 * that onBindViewHolder points at the row's ShopBean. A click changes that bean in place and sends
 * a CarShopActivity.NOTIFY_PRICE broadcast; plus or minus also posts the entry id to the server.
 * Server replies and errors are only logged, so the local count keeps its change either way.
 */
package com.melbevik.baseshop.news.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.GlideUtils;
import com.melbevik.baseshop.news.utils.Logg;

import org.json.JSONObject;

public class ShopCarAdapter extends BaseRecyclerAdapter<ShopBean> {
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = getItemLayoutId(parent, R.layout.shop_car_itemt);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder shopHolder = (ViewHolder) holder;
        ShopBean item = getItem(position);
        // Binding the listener to the current bean first makes later clicks act on this row's
        // entry, not on one the holder showed before.
        shopHolder.onclick.setdata(item);
        shopHolder.nameTv.setText(item.getName());
        shopHolder.contentTv.setText(item.getContent());
        shopHolder.priceTv.setText(String.valueOf(item.getPrive()));
        shopHolder.numEditText.setText(String.valueOf(item.getNum()));
        shopHolder.selecterCheckBox.setChecked(item.isSelecte());
        // The minus icon is gray at a count of 1 or less, matching the click handler, which never
        // goes below 1. Above 1 it is black.
        if (item.getNum() <= 1) {
            shopHolder.jian.setImageResource(R.mipmap.icon_car_jian_gray);
        } else {
            shopHolder.jian.setImageResource(R.mipmap.icon_car_jian_black);
        }
        GlideUtils.openImage(shopHolder.iv.getContext().getApplicationContext(), item.getIv(), shopHolder.iv);
    }


    class ViewHolder extends BaseRecyclerViewHolder {
        /**
         * The field initializer runs before the constructor body, so the listener exists when it
         * is attached to the three controls.
         */
        carClickListener onclick = new carClickListener();
        CheckBox selecterCheckBox;
        ImageView iv;
        TextView numEditText;
        TextView nameTv;
        TextView contentTv;
        TextView priceTv;
        ImageView jia;
        ImageView jian;

        ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            selecterCheckBox = (CheckBox) itemLayoutView.findViewById(R.id.shop_car_item_selecter);
            iv = (ImageView) itemLayoutView.findViewById(R.id.shop_car_item_iv);
            numEditText = (TextView) itemLayoutView.findViewById(R.id.shop_car_item_num_tv);
            nameTv = (TextView) itemLayoutView.findViewById(R.id.shop_car_item_name_tv);
            contentTv = (TextView) itemLayoutView.findViewById(R.id.shop_car_item_content_tv);
            priceTv = (TextView) itemLayoutView.findViewById(R.id.shop_car_item_price_tv);
            jia = (ImageView) itemLayoutView.findViewById(R.id.shop_car_item_jia);
            jian = (ImageView) itemLayoutView.findViewById(R.id.shop_car_item_jian);
            selecterCheckBox.setOnClickListener(onclick);
            jia.setOnClickListener(onclick);
            jian.setOnClickListener(onclick);
        }
    }

    /**
     * Per-holder click handler. bean is the entry from the latest bind and stays null before it,
     * in which case clicks are ignored.
     */
    private class carClickListener implements View.OnClickListener {
        private ShopBean bean;

        void setdata(ShopBean b) {
            bean = b;
        }

        @Override
        public void onClick(View view) {
            if (bean == null) {
                return;
            }
            Intent intent;
            switch (view.getId()) {
                case R.id.shop_car_item_selecter:
                    // The CheckBox has already toggled when onClick runs, so isChecked is the new
                    // state.
                    bean.setSelecte(((CheckBox) view).isChecked());
                    // Sent through Context.sendBroadcast, not LocalBroadcastManager, with only the
                    // action and no extras.
                    intent = new Intent(CarShopActivity.NOTIFY_PRICE);
                    view.getContext().sendBroadcast(intent);

                    break;
                case R.id.shop_car_item_jia:
                    // The bean is updated before the broadcast, so a receiver recomputing totals
                    // sees the new count: 2 becomes 3, then the add request follows.
                    int num = bean.getNum();
                    bean.setNum(++num);
                    intent = new Intent(CarShopActivity.NOTIFY_PRICE);
                    view.getContext().sendBroadcast(intent);
                    jiaM(bean);
                    break;
                case R.id.shop_car_item_jian:
                    int nums = bean.getNum();
                    nums -= 1;
                    // Stops at 1. At a count of 1, a click computes 0 and leaves: no change, no
                    // broadcast and no reduce request.
                    if (nums < 1) {
                        break;
                    }
                    bean.setNum(nums);
                    intent = new Intent(CarShopActivity.NOTIFY_PRICE);
                    view.getContext().sendBroadcast(intent);
                    jianM(bean);
                    break;
            }
        }
    }

    /**
     * Asynchronous POST of the entry id as "cid" to Contact.SHOPPING_REDUCE. The callbacks log the
     * reply or error and change nothing locally.
     */
    private void jianM(ShopBean bean){
        AndroidNetworking.post(Contact.SHOPPING_REDUCE)
                .addBodyParameter("cid", bean.getId())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "购物车减少:" + response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG", "购物车减少anError:" + anError.toString());
                    }
                });

    }
    /**
     * Same as jianM, but against Contact.SHOPPING_ADD, sent after each plus click.
     */
    private void jiaM(ShopBean bean) {
        AndroidNetworking.post(Contact.SHOPPING_ADD)
                .addBodyParameter("cid", bean.getId())
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logg.i("TAG", "购物车增加:" + response.toString());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logg.i("TAG", "购物车增加anError:" + anError.toString());
                    }
                });

    }
}
