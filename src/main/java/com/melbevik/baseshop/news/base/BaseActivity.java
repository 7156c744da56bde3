/*
 * Gives screens a shared top bar with a back button, a title, right-side text and two right-side
 * image slots, plus a spinner dialog and small helpers. onCreate runs a fixed sequence: the
 * subclass supplies its content layout, the top bar views are looked up and wired to this
 * activity's click handler, then the subclass builds its views and loads data. If a layout lacks
 * one of the top bar views, that field stays null and every setter for it does nothing.
 */
package com.melbevik.baseshop.news.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.adapter.EmptyAdapter;

public abstract class BaseActivity extends BaseBaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private TextView rightTextView;
    private ProgressDialog progressDialog;
    private ImageView rightImage1;
    private ImageView rightImage2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before initTopBar runs, since findViewById only searches the
        // current layout. initView and getData can then rely on the bar.
        setContentLayoutView(savedInstanceState);
        initTopBar();
        initView();
        getData();
    }

    protected void setRightImage1(@DrawableRes int imageId) {
        if (rightImage1 != null) {
            rightImage1.setImageResource(imageId);
            rightImage1.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightImage2(@DrawableRes int imageId) {
        if (rightImage2 != null) {
            rightImage2.setImageResource(imageId);
            rightImage2.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightText(@StringRes int value) {
        if (rightTextView != null) {
            rightTextView.setText(getString(value));
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setRightText(String value) {
        if (rightTextView != null) {
            rightTextView.setText(value);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setTopBarTitle(String value) {
        if (titleView != null) {
            titleView.setText(value);
        }
    }

    protected TextView getTopBarTitleTextView() {
        return titleView;
    }

    protected ImageView getTopBarLeftImageView() {
        return backView;
    }

    protected void setTopBarTitle(@StringRes int value) {
        if (titleView != null) {
            titleView.setText(getString(value));
        }
    }

    private void initTopBar() {
        backView = findViewById(R.id.base_top_bar_back);
        titleView = findViewById(R.id.base_top_bar_title);
        rightTextView = findViewById(R.id.base_top_bar_right_text);
        rightImage1 = findViewById(R.id.base_top_bar_right1_iv);
        rightImage2 = findViewById(R.id.base_top_bar_right2_iv);
        setOnclick2View(backView);
        setOnclick2View(titleView);
        setOnclick2View(rightTextView);
        setOnclick2View(rightImage1);
        setOnclick2View(rightImage2);
    }

    private void setOnclick2View(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen with the finish transition from BaseBaseActivity. Any other view
        // that has this activity as its listener, whether in the top bar or not, goes to
        // onBaseClick.
        switch (view.getId()) {
            case R.id.base_top_bar_back:
                finish();
                break;
            default:
                onBaseClick(view);
                break;
        }
    }

    protected void setEmptyAdapter(XRecyclerView recyclerView) {
        recyclerView.setLoadingMoreEnabled(false);
        EmptyAdapter emptyAdapter = new EmptyAdapter();
        if (recyclerView != null) {
            recyclerView.setAdapter(emptyAdapter);
        }
    }

    protected boolean isEmpty(String value) {
        return "".equals(value) || TextUtils.isEmpty(value);
    }

    public int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density; // 获取屏幕密度
        // For example, 10 dp at density 2.75 gives 27.5, plus 0.5 makes 28.0, which is cast to 28.
        return (int) (dp * scale + 0.5f); // 四舍五入取整
    }

    protected void showProgress() {
        // One dialog is created on first use and then reused. The back key cannot dismiss it, so
        // each showProgress needs a matching dissmissProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void dissmissProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // 顶部标题栏以下的layout
    protected abstract void setContentLayoutView(@Nullable Bundle savedInstanceState);

    // 初始化view
    protected abstract void initView();

    // 进入页面获取数据
    protected abstract void getData();


    protected abstract void onBaseClick(View view);
}
