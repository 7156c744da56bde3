/*
 * Shows saved delivery addresses in a RecyclerView and lets each row be deleted or edited. Binding
 * copies name, mobile, full address and the default flag into the row, and hands the bound
 * AddressBean to the holder's button listener. Delete first asks for confirmation in a dialog,
 * then posts the address id to Contact.ADDRESS_DELETE. It reports the outcome by broadcasting
 * AddressListActivity.ADDRESS_LIST_ACTION with an is_success extra, so the list screen can react.
 * Edit opens AddressEditActivity with is_edit set to true and the bean under "data".
 */
package com.melbevik.baseshop.news.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.activity.AddressEditActivity;
import com.melbevik.baseshop.news.activity.AddressListActivity;
import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.utils.Contact;
import com.melbevik.baseshop.news.utils.JsonUtil;
import com.melbevik.baseshop.news.utils.Logg;

import org.json.JSONObject;

public class AddressListAdapter extends BaseRecyclerAdapter<AddressBean> {
    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        View v =  getItemLayoutId(parent, R.layout.address_list_item);
        return new MyViewHolder(v);
    }

    /**
     * One instance per holder serves both the delete and edit buttons and tells them apart by view
     * id. It acts on whatever bean the last onBindViewHolder passed to setData.
     */
    class OnButtonClickListener implements View.OnClickListener {

        /**
         * Used to send the result broadcast after the network call returns, so it does not depend
         * on the clicked view still being attached.
         */
        Context cx;

        OnButtonClickListener(Context context) {
            cx = context;

        }

        AddressBean item;

        void setData(AddressBean bean) {
            item = bean;
        }

        @Override
        public void onClick(View v) {
            // Before the first bind there is no bean, so a click does nothing.
            if (item == null) return;
            switch (v.getId())
            {
                case R.id.address_list_item_delete :
                    final AddressBean bean = item;
                    // R.string.shi is on the negative button and is the one that deletes. The
                    // positive button has a null listener, so it only closes the dialog.
                    new AlertDialog.Builder(v.getContext())
                            .setMessage(R.string.quedingyaoshanchugaishouhuodizhi)
                            .setNegativeButton(R.string.shi, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // bean is the address shown when the dialog opened, even if the
                                    // holder is rebound in between.
                                    AndroidNetworking.post(Contact.ADDRESS_DELETE)
                                            .addBodyParameter("aid", bean.getId())
                                            .build()
                                            .getAsJSONObject(new JSONObjectRequestListener() {
                                                @Override
                                                public void onResponse(JSONObject response) {
                                                    Logg.i("删除地址:" + response.toString());
                                                    // Success and error send the same action, told apart
                                                    // only by is_success, the response code. cx is the item
                                                    // view's context, taken when the holder was created.
                                                    Intent intent = new Intent(AddressListActivity.ADDRESS_LIST_ACTION);
                                                    // parseCodeJson turns the server's response code
                                                    // into the boolean that the list screen reads.
                                                    intent.putExtra("is_success", JsonUtil.parseCodeJson(response));
                                                    cx.sendBroadcast(intent);
                                                }

                                                @Override
                                                public void onError(ANError anError) {
                                                    // A failed request is broadcast as is_success false,
                                                    // just like a rejected delete, so the receiver
                                                    // treats both the same way.
                                                    Logg.i("删除地址anError:" + anError.toString());
                                                    Intent intent = new Intent(AddressListActivity.ADDRESS_LIST_ACTION);
                                                    intent.putExtra("is_success", false);
                                                    cx.sendBroadcast(intent);
                                                }
                                            });
                                }
                            })
                            .setPositiveButton(R.string.fou, null)
                            .create().show();
                    break;
                case R.id.address_list_item_edit : {
                    Intent intent = new Intent(v.getContext(), AddressEditActivity.class);
                    intent.putExtra("is_edit", true);
                    // putExtra with an object only compiles if AddressBean is Parcelable or
                    // Serializable, so the edit screen receives its own copy of the data.
                    intent.putExtra("data", item);
                    v.getContext().startActivity(intent);
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The row position has to be updated on every bind because holders are recycled. The base
        // class's whole-row click reports this position.
        myHolder.itemClick.setPosition(position);
        final AddressBean item = getItem(position);
        // Repoints the shared button listener at this row's bean, so delete and edit act on the
        // address now on screen.
        myHolder.onButtonClickListener.setData(item);
        myHolder.nameTv.setText(item.getName());
        myHolder.mobileTv.setText(item.getMobile());
        // The region and the detail text are joined with no separator. For example, "A City" plus
        // "No. 5" shows as "A CityNo. 5".
        myHolder.addressTv.setText(item.getAddressSelecter() + item.getAddressDetails());
        // Only an isDefault of exactly 1 checks the box. Any other value clears it, which also
        // resets a recycled row.
        if (item.getIsDefault() == 1)
            myHolder.checkBox.setChecked(true);
        else
            myHolder.checkBox.setChecked(false);
    }

    /**
     * Finds its views once. The super constructor also attaches the whole-row click, so these
     * button listeners are only for the two inner buttons.
     */
    class MyViewHolder extends BaseRecyclerAdapter<AddressBean>.BaseRecyclerViewHolder {
        TextView nameTv;
        TextView mobileTv;
        TextView addressTv;
        CheckBox checkBox;
        OnButtonClickListener onButtonClickListener;

        MyViewHolder(View itemView) {
            super(itemView);
            // The listener keeps the item view's context, which is later used to send the
            // delete-result broadcast.
            onButtonClickListener = new OnButtonClickListener(itemView.getContext());
            nameTv = itemView.findViewById(R.id.address_list_item_name);
            mobileTv = itemView.findViewById(R.id.address_list_item_mobile);
            addressTv = itemView.findViewById(R.id.address_list_item_selecter_address);
            checkBox = itemView.findViewById(R.id.address_list_item_selecter_default);
            itemView.findViewById(R.id.address_list_item_delete).setOnClickListener(onButtonClickListener);
            itemView.findViewById(R.id.address_list_item_edit).setOnClickListener(onButtonClickListener);

        }
    }

}
