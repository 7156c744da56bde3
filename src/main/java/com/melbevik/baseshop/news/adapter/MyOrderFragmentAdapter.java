/*
 * Pages through a fixed list of fragments, with optional tab titles. getCount is 0 for a null
 * list, and getPageTitle falls back to an empty string rather than failing.
 */
package com.melbevik.baseshop.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MyOrderFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private String[] titles;

    public MyOrderFragmentAdapter(FragmentManager fm, List<Fragment> list, String[] titles){
        super(fm);
        this.mList = list;
        this.titles = titles;
    }

    /**
     * Leaves titles null, so every page title is empty.
     */
    public MyOrderFragmentAdapter(FragmentManager fm, List<Fragment> list){
        super(fm);
        this.mList = list;
    }




    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0:mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //可选择是否在子adapter中返回正确的页签文字信息
        if(titles == null){
            return "";
        }else{
            if(titles.length == 0){
                return "";
            }else{
                // An array index past the end throws ArrayIndexOutOfBoundsException, a subclass of
                // the caught type: with 3 titles, position 4 yields "" instead of a crash.
                try {
                    return  titles[position];
                }catch (IndexOutOfBoundsException e){
                    return "";
                }
            }
        }
    }
}
