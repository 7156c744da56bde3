/*
 * Holds a list for a ListView-style adapter and leaves row creation to getItemView.
 */
package com.melbevik.baseshop.news.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基类adpter
 * @param <T>
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    // 设置数据
    public void setData(List<T> mList) {
        // The list is kept by reference, not copied, so later changes made to it show only after
        // notifyDataSetChanged.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void addData(List<T> mList) {
        // Does nothing before setData has been called or when given null. Otherwise it appends to
        // the list passed to setData, so that list has to be mutable.
        if (this.mList == null || mList == null) return;
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    // 获取数据
    public List<T> getData() {
        return mList;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected String getResouseString(Context context, int resouseId) {
        return context.getString(resouseId);
    }

    protected String getResouseString(View view, int resouseId) {
        return view.getContext().getString(resouseId);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // With a null list, getCount reports 0, so the framework asks for no items.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
