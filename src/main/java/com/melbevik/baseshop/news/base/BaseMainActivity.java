/*
 * Hosts the bottom tab bar shared by the four main screens and swaps a subclass's page into a
 * FrameLayout above it. Selecting a tab starts the matching screen with no transition, unless the
 * current activity already is that screen. It inherits the transitions and helpers of
 * BaseBaseActivity but not the top bar of BaseActivity.
 */
package com.melbevik.baseshop.news.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;
import com.melbevik.baseshop.news.mainactivity.MainActivity;
import com.melbevik.baseshop.news.mainactivity.SortActivity;
import com.melbevik.baseshop.news.mainactivity.UserActivity;

public class BaseMainActivity extends BaseBaseActivity implements RadioGroup.OnCheckedChangeListener {

    protected FrameLayout baseMainActivityContainer;
    protected RadioButton mainBaseMainButton;
    protected RadioButton mainBaseSortButton;
    protected RadioButton mainBaseCarButton;
    protected RadioButton mainBaseUserButton;
    protected RadioGroup mainBaseButtonContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab layout is set before initView, which finds the container and the tabs in it.
        // Subclasses pass their page through setActivityLayout, because calling setContentView
        // again would replace the tab bar.
        setContentView(R.layout.base_main_activity_layout);
        initView();
    }

    protected void initView() {
        baseMainActivityContainer = findViewById(R.id.base_main_activity_container);
        mainBaseMainButton = findViewById(R.id.main_base_main_button);
        mainBaseSortButton = findViewById(R.id.main_base_sort_button);
        mainBaseCarButton = findViewById(R.id.main_base_car_button);
        mainBaseUserButton = findViewById(R.id.main_base_user_button);
        mainBaseButtonContainer = findViewById(R.id.main_base_button_container);
        mainBaseButtonContainer.setOnCheckedChangeListener(this);
    }

    protected void setActivityLayout(View view) {
        if (baseMainActivityContainer != null) {
            baseMainActivityContainer.removeAllViews();
            baseMainActivityContainer.addView(view);
        }
    }

    protected void setActivityLayout(int layoutId) {
        if (baseMainActivityContainer != null) {
            baseMainActivityContainer.removeAllViews();
            // Inflating with a null parent means the page root's layout_width and layout_height
            // are ignored, and addView gives it the FrameLayout's default params.
            baseMainActivityContainer.addView(getLayoutInflater().inflate(layoutId, null));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.main_base_main_button:
                // The instanceof checks stop a tab from restarting the screen already showing, and
                // they also match subclasses of that screen.
                if (this instanceof MainActivity)
                    return;
                startOrtherActivity(MainActivity.class,0,0);
                break;
            case R.id.main_base_sort_button:
                if (this instanceof SortActivity)
                    return;
                startOrtherActivity(SortActivity.class,0,0);
                break;
            case R.id.main_base_car_button:
                if (this instanceof CarShopActivity)
                    return;
                startOrtherActivity(CarShopActivity.class,0,0);
                break;
            case R.id.main_base_user_button:
                if (this instanceof UserActivity)
                    return;
                startOrtherActivity(UserActivity.class,0,0);
                break;
        }
    }

    public boolean isIntance(Class clazz) {
        // Unlike the instanceof checks above, this matches only the exact class, so it returns
        // false for a subclass.
        return getClass() == clazz;
    }
}
