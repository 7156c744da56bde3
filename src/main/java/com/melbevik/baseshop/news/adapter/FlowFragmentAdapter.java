/*
 * A FragmentPagerAdapter over a fixed list of fragments, with an optional matching list of tab
 * titles. Page count and pages come straight from the fragment list, and the titles only affect
 * getPageTitle.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FlowFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private List<String> titles;

    public FlowFragmentAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
        super(fm);
        mList = list;
        this.titles = titles;
    }

    /**
     * Builds the adapter without titles, so every page title is an empty string.
     */
    public FlowFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only calls the FragmentPagerAdapter behaviour, which detaches the fragment rather than
        // destroying it.
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return "";
        } else {
            // When there are fewer titles than fragments, the extra pages get an empty title
            // instead of throwing.
            try {
                return titles.get(position);
            } catch (IndexOutOfBoundsException e) {
                return "";
            }
        }
    }
}
