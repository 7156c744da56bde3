/*
 * Runs an auto-advancing image carousel built in code: a ViewPager filled with one ImageView per
 * Flowbean, plus a row of dot views that mark the current page. The two-argument constructor
 * stores the context, builds the view tree and loads the data, and onCreateView returns that
 * prebuilt view. A Handler reposts one Runnable every delayedTime ms to step index and move the
 * pager. onPageSelected moves the red dot, syncs index and restarts the timer. isFlow keeps
 * startFlow from posting twice, and onDestroy stops the loop.
 */
package com.melbevik.baseshop.news.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.FlowPageAdapter;
import com.melbevik.baseshop.news.bean.Flowbean;
import com.melbevik.baseshop.news.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FlowFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Set only by the two-argument constructor; every view and drawable here is created with it.
     */
    private Context context;
    private int delayedTime = 3000;//轮播延时默认3秒
    /**
     * True once startFlow has posted and until stopFlow runs; startFlow posts only while it is
     * false.
     */
    private boolean isFlow = false;//默认轮播
    private ViewPager mVp;
    private FlowPageAdapter adapter;
    /**
     * Page count, -1 until data is set. With maxNum -1 or 1, the runnable's check index >=
     * maxNum-1 always resets index to 0.
     */
    private int maxNum = -1;
    /**
     * Current page index, shared by the runnable and onPageSelected.
     */
    private int index = 0;
    /**
     * Created on the thread that constructs the fragment, so posted steps run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    private LinearLayout pointLayout;
    private Drawable whileDrawable;
    private Drawable redDrawable;
    /**
     * The page whose dot was last made red, used to turn that dot back to white on the next
     * selection.
     */
    private int preIndex = 0;
    private List<Flowbean> mList;
    /**
     * Root view, built once in the constructor and returned by every onCreateView call.
     */
    private RelativeLayout view;

    public FlowFragment() {
    }

    /**
     * Replaces the list and page count and restarts the timer, but builds no new pages or dots;
     * only setFlowData does that. maps must not be null, since size() is called on it.
     */
    public void setData(List<Flowbean> maps) {
        this.mList = maps;
        maxNum = maps.size();
        stopFlow();
        startFlow();
    }

    /**
     * The view tree is built before the data is loaded, because setFlowData fills the adapter and
     * pointLayout that initView creates.
     */
    public FlowFragment(List<Flowbean> maps, Context context) {
        this.context = context;
        view = initView();
        setFlowData(maps, context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the same prebuilt view on each call; it is null when the no-argument constructor
        // was used.
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RelativeLayout initView() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        mVp = new ViewPager(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVp.setLayoutParams(vlp);
        relativeLayout.addView(mVp);

        pointLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The margin here and the 30x30 dot size below are raw pixels, not dp.
        lp1.bottomMargin = 34;
        pointLayout.setLayoutParams(lp1);
        relativeLayout.addView(pointLayout);
        whileDrawable = ContextCompat.getDrawable(context, R.drawable.flow_point_white);
        redDrawable = ContextCompat.getDrawable(context, R.drawable.flow_point_red);

        adapter = new FlowPageAdapter();
        mVp.setAdapter(adapter);
        // The listener handles both automatic and manual page changes, keeping the dots and index
        // in step.
        mVp.addOnPageChangeListener(this);
        return relativeLayout;
    }

    /**
     * 设置轮播
     *
     * @param maps     轮播数据
     * @param activity 上下文
     */
    public void setFlowData(List<Flowbean> maps, Context activity) {
        // Null or empty input returns early and leaves the current pages, dots and timer
        // untouched.
        if (maps == null)
            return;
        if (maps.size() == 0) {
            return;
        }
        //停止轮播
        stopFlow();
        mList = maps;
        maxNum = mList.size();
        // Pages and dots are rebuilt while the timer is stopped, and the timer restarts only after
        // maxNum is updated.
        addChildView(maps);
        addPoint();
        startFlow();
    }

    /**
     * Loops over mList's size but reads from maps; setFlowData assigns both to the same list
     * first.
     */
    private void addChildView(List<Flowbean> maps) {
        //轮播数据
        if (mList == null)
            return;
        List<View> listView = new ArrayList<View>();
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Flowbean flowbean = maps.get(i);
            // Every image shares this fragment as its click listener, and onClick resolves the
            // item from the pager's current position, not from the view.
            imageView.setOnClickListener(this);
            //给imageview赋值
            GlideUtils.openMainFlow(context, flowbean.getImg(), imageView);
            listView.add(imageView);
        }
        adapter.setData(listView);
    }

    private void addPoint() {
        if (mList == null)
            return;
        // Clears the old dots so that repeated setFlowData calls do not append to them.
        pointLayout.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View pointChild = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, 30);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            pointChild.setLayoutParams(lp);
            pointChild.setBackground(whileDrawable);
            pointLayout.addView(pointChild);
        }
        // Marks the first dot red; if there is no child, getChildAt(0) returns null and the
        // NullPointerException is swallowed.
        try {
            pointLayout.getChildAt(0).setBackground(redDrawable);
        } catch (NullPointerException e) {
        }
    }

    /**
     * 开始轮播
     */
    public void startFlow() {
        // The flag makes two back-to-back startFlow calls post only once.
        if (!isFlow) {
            isFlow = true;
            mHandler.postDelayed(runnable, delayedTime);
        }
    }

    /**
     * 停止轮播
     */
    public void stopFlow() {
        // removeCallbacks drops every pending post of the runnable, so no step runs after this
        // until startFlow is called again.
        isFlow = false;
        mHandler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Wraps at the last page: with maxNum 3, index runs 0, 1, 2, 0.
            if (index >= maxNum - 1) {
                index = 0;
            } else {
                index++;
            }
            // The step reposts itself only while mVp is non-null, and the loop continues until
            // stopFlow removes it.
            if (mVp != null) {
                mVp.setCurrentItem(index);
                mHandler.postDelayed(runnable, delayedTime);
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncing index makes the next automatic step continue from a manual swipe. For example, a
        // swipe to index 2 of 4 pages means the next step goes to index 3.
        index = position;
        if (pointLayout != null) {
            // A missing dot gives null from getChildAt, and the exception is swallowed.
            try {
                pointLayout.getChildAt(position).setBackground(redDrawable);
                pointLayout.getChildAt(preIndex).setBackground(whileDrawable);
            } catch (NullPointerException e) {
            }
        }
        preIndex = position;
        // Restarting here gives the new page a full delayedTime before the next automatic step.
        stopFlow();
        startFlow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Handler loop so that no step runs after destroy.
        stopFlow();
    }

    @Override
    public void onClick(View v) {
        if (mList != null) {
            // The item is looked up by the pager's current page, so mList and the pages must stay
            // in the same order.
            Flowbean flowbean = mList.get(mVp.getCurrentItem());
            if (flowbean == null)
                return;
            // A null or empty ad_url ends the click with no action.
            if (flowbean.getAd_url() == null || "".equals(flowbean.getAd_url())) {
                return;
            }
            Log.d("TAG", "点击分类" + flowbean.getType());
            if ("1".equals(flowbean.getType())) {
            } else if ("2".equals(flowbean.getType())) {
            }
        }
    }
}
