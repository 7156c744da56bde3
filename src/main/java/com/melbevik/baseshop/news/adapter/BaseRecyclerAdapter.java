/*
 * A base RecyclerView adapter that owns the list of items and a single whole-row click listener.
 * Subclasses implement onCreateBaseHolder, whose holders should extend BaseRecyclerViewHolder. In
 * onBindViewHolder they must call itemClick.setPosition, because a row click reports whatever
 * position was last set.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

abstract public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private OnItemClickListener mListener = null;

    /**
     * The listener is read when a click happens, so it can be set before or after rows are
     * created.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private List<T> mList = null;

    /**
     * Keeps the caller's list by reference, so the insert and add methods below change the
     * caller's list too.
     */
    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mList;
    }

    /**
     * Despite its name, this inserts t at position and shifts later items down, instead of
     * replacing one. It is ignored until a list has been set with setData.
     */
    public void setData(int position, T t) {
        if (mList != null) {
            mList.add(position, t);
            notifyItemInserted(position);
        }
    }

    /**
     * Does nothing when no list has been set yet, so the first page has to go through
     * setData(List).
     */
    public void addData(List<T> list) {
        if (mList != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // With no list it returns null. With a list, an out-of-range position throws as List.get
        // does.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to the subclass so that each adapter chooses its own row layout and holder
        // type.
        return onCreateBaseHolder(parent, viewType);
    }

    abstract RecyclerView.ViewHolder onCreateBaseHolder(ViewGroup parent, int viewType);


    /**
     * Inflates the given layout id against the parent without attaching it, so the parent's layout
     * params apply.
     */
    View getItemLayoutId(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext())
                .inflate(id, parent, false);
    }


    class OnItemClick implements View.OnClickListener {

        /**
         * Stays at 0 until a bind sets it.
         */
        int position = 0;

        void setPosition(int p) {
            position = p;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, position);
            }
        }
    }

    /**
     * The holder's own OnItemClick is registered on the row view at construction, and the bind
     * later updates its position.
     */
    class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public OnItemClick itemClick = new OnItemClick();

        public BaseRecyclerViewHolder(View itemView) {//显示数据的布局
            super(itemView);
            itemView.setOnClickListener(itemClick);
        }

    }


}
