/*
 * Binds each SignBean to a single date cell and picks the cell's background and text color from
 * the bean's flags. Placeholder cells are blanked. Status 2 gets a faded icon with gray text,
 * status 1 gets the signed icon, and any other status gets the plain unsigned icon.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.SignBean;

public class SignInAdapter extends BaseRecyclerAdapter<SignBean> {

    @Override
    RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        SignBean signBean = getItem(position);
        // Concatenating with an empty string turns date into text whatever its type, so setText
        // always gets a CharSequence.
        holder1.dateTv.setText(signBean.date + "");
        if (signBean.isEmty) {
            holder1.dateTv.setText("");
            holder1.dateTv.setBackground(null);
        }else {
            // White is set first on every non-empty bind because holders are recycled, and a cell
            // left gray by an earlier status-2 item would otherwise stay gray.
            holder1.dateTv.setTextColor(holder1.whiteColor);
            if (signBean.signStatue==2){
                holder1.dateTv.setBackgroundResource(R.mipmap.icon_sign_not);
                // Alpha runs 0 to 255, so 100 is about 39% opacity. mutate() keeps it off the
                // other cells that show the same icon.
                holder1.dateTv.getBackground().mutate().setAlpha(100);
                holder1.dateTv.setTextColor(holder1.grayColor);
            }else if (signBean.signStatue==1){
                holder1.dateTv.setBackgroundResource(R.mipmap.icon_sign_hava);
            }else{
                holder1.dateTv.setBackgroundResource(R.mipmap.icon_sign_not);
            }
        }
    }

    class ViewHolder extends BaseRecyclerViewHolder {

        int whiteColor;
        int grayColor;
        TextView dateTv;

        ViewHolder(View view) {
            super(view);
            // Both colors are resolved once per holder rather than on every bind.
            whiteColor = ContextCompat.getColor(view.getContext(), R.color.while_color);
            grayColor = ContextCompat.getColor(view.getContext(), R.color.sign_in_not_sign_color);
            dateTv = view.findViewById(R.id.id_item_sign_date);
        }
    }
}
