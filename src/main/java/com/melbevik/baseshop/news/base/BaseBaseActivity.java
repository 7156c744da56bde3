/*
 * Applies slide transitions to every activity start and finish, offers variants that take custom
 * animations, and adds helpers for the status bar height and screen size.
 */
package com.melbevik.baseshop.news.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;

public abstract class BaseBaseActivity extends BaseBarActivity{


    protected void startOrtherActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void startActivity(Intent intent) {
        // Activity's one-argument startActivity forwards to the two-argument form with null
        // options, so this kind of start also gets the default slide transition.
        super.startActivity(intent);

    }

    protected void startOrtherActivity(Class clazz, int enterAnima, int exitAnima) {
        startActivity(new Intent(this, clazz));
        // Because this runs after startActivity, it replaces the default slide set just before it.
        // Passing 0 and 0 means no animation.
        overridePendingTransition(enterAnima, exitAnima);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_translate_in_anim, R.anim.activity_translate_out_anim);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_translate_in_anim, R.anim.activity_finish_translate_out_anim);
    }

    protected void finish(int enterAnima, int exitAnima) {
        finish();
        // finish() has already set the default exit slide, and this call overrides it with the
        // given pair.
        overridePendingTransition(enterAnima, exitAnima);
    }


    protected void initStatueView(int bottomViewId) {
        View statueView = findViewById(bottomViewId);
        if (statueView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statueView.getLayoutParams();
        // The placeholder view is given exactly the status bar height in pixels.
        params.height = getStatusBarHeight(this);
        statueView.setLayoutParams(params);
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        @SuppressLint("InternalInsetResource")
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    protected int getWindowHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    protected int getWindowWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
