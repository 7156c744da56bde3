/*
 * Gives activities status bar styling: either a coloured bar with dark or light icons, or a
 * transparent bar that the layout draws under. The colour helpers clear the translucent flag and
 * let the window paint the bar background, which setStatusBarColor needs before it takes effect.
 */
package com.melbevik.baseshop.news.base;

import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melbevik.baseshop.news.R;

/**
 * Status bar helpers. They act on the window and its decor view, so they work before or after
 * setContentView.
 */
public class BaseBarActivity extends AppCompatActivity {

    // 白色状态栏，深色图标
    public void setBarWhileTextOrBlackground() {
        setBarStatusColor(R.color.while_color);
        setDarkStatusIcon(true);
    }

    /**
     * Toggles only the light-status-bar bit and writes the other system UI flags back unchanged,
     * so a call after hideSystemStatue keeps its layout flags; setting that bit asks for dark
     * icons.
     */
    public void setDarkStatusIcon(boolean dark) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void setBarStatusColor(@ColorRes int colorId) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorId));
    }

    // 透明状态栏，内容延伸到状态栏下
    public void hideSystemStatue() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // OR-ing keeps the earlier bits; with LAYOUT_FULLSCREEN the content starts under the bar,
        // so views that need space must pad for it themselves.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
