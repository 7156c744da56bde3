/*
 * Checks the home screen's header against the local shop. openHome starts MainActivity and waits
 * until its list and shortcuts are shown. The tests then read the banner's pager and dots, tap
 * shortcuts logged out and in, send back keys and follow the version check's dialog. One test
 * routes every request through a gateway that answers 502 by pointing the proxy port at it. It
 * restores the shop and the port in finally so later tests reach the shop again.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.activity.AgentActivity;
import com.melbevik.baseshop.news.activity.MainWebViewActivity;
import com.melbevik.baseshop.news.activity.MessageActivity;
import com.melbevik.baseshop.news.activity.MiaoshaActivity;
import com.melbevik.baseshop.news.activity.SearchActivity;
import com.melbevik.baseshop.news.activity.ShangWuHeZuoActivity;
import com.melbevik.baseshop.news.activity.SignInActivity;
import com.melbevik.baseshop.news.activity.TodaySpecialShopActivity;
import com.melbevik.baseshop.news.fragment.FlowFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import fi.iki.elonen.NanoHTTPD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The home header: banner, review switch, shortcuts and their login gates, back key, update check. */
public class HomeHeaderTest extends ShopTest {

    private MainActivity openHome() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView list = home.findViewById(R.id.main_id_recyclerview);
        // More than two items means the header and its content have loaded.
        await(() -> list.getAdapter().getItemCount() > 2 && home.findViewById(R.id.main_tab_head_tab_iv_container).isShown());
        return home;
    }

    /** The shown dialog holding a view with this text, or null. */
    private static Dialog dialogWith(String text) {
        // A dialog shown and later dismissed can still be in this list, so isShowing is checked as
        // well as the text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void bannerAdvancesAndTheReviewSwitchHidesTheShortcuts() throws Exception {
        MainActivity home = openHome();
        FlowFragment banner = (FlowFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_tab_head_flow_container);
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getView()).getChildAt(0);
        // The banner starts on the first of three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        ViewGroup dots = (ViewGroup) ((ViewGroup) banner.getView()).getChildAt(1);
        Drawable current = dots.getChildAt(0).getBackground(), other = dots.getChildAt(1).getBackground();
        assertTrue(current != null && other != null && current != other);
        // After three seconds the banner is on page 1 and the dots have swapped backgrounds, so
        // the current-page drawable follows the current page.
        pause(3000);
        assertEquals(1, pager.getCurrentItem());
        assertSame(current, dots.getChildAt(1).getBackground());
        assertSame(other, dots.getChildAt(0).getBackground());
        assertTrue(home.findViewById(R.id.main_tab_head_tab_iv_container2).isShown());

        // The changed switch is asserted only after the pause and drag, which end with both
        // shortcut rows gone.
        server.state.reviewVersion = "1";
        RecyclerView list = home.findViewById(R.id.main_id_recyclerview);
        pause(1000);
        drag(list, 600);
        await(() -> home.findViewById(R.id.main_tab_head_tab_iv_container).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.main_tab_head_tab_iv_container2).getVisibility());
    }

    @Test
    public void aReviewSwitchAnsweredWithAnErrorCodeLeavesTheShortcutsHidden() throws Exception {
        // A gateway between the app and the shop that answers 502 to every request.
        AtomicBoolean askedReview = new AtomicBoolean();
        // Port 0 lets the system pick a free port; the port it got is read back below.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            // compareAndSet(false, …) turns the flag on at the first request for do=andor and
            // leaves it on for any later request.
            askedReview.compareAndSet(false, exchange.getRequestURI().toString().contains("do=andor"));
            exchange.getResponseHeaders().add("Connection", "close");
            // Length -1 sends no body, and the close header keeps each request on its own
            // connection.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // Requests sent through the proxy now reach the gateway instead of the shop.
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        server.stop(); // its open connections close too, so every request goes through the gateway
        try {
            MainActivity home = start(MainActivity.class);
            await(askedReview::get);
            // The sleep and idle let the app handle the 502 answer before the shortcuts are
            // checked.
            Thread.sleep(300);
            idle();
            assertEquals(View.GONE, home.findViewById(R.id.main_tab_head_tab_iv_container).getVisibility());
        } finally {
            // Restored in finally, so a failing assertion still leaves the shop running and the
            // proxy pointed at it for the next test.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
            gateway.stop(0);
        }
    }

    @Test
    public void shortcutsOpenTheirScreensAndTheGatedOnesAskForLogin() throws Exception {
        MainActivity home = openHome();
        // gated and the arrays built from it below are parallel by index.
        int[] gated = {R.id.id_main_button_sign, R.id.id_main_button_agent, R.id.id_main_button_jinritejia,
                R.id.id_main_button_miaosha, R.id.id_main_button_game, R.id.id_main_button_tuangou, R.id.id_main_button_choujiang};
        for (int id : gated) {
            click(home, id);
            // Logged out, each gated shortcut only shows a toast, read without awaiting, and
            // starts nothing.
            assertEquals("请先登录", toast());
            assertNull(nextStarted(home));
        }
        int[] open = {R.id.id_main_button_all_type, R.id.id_main_button_woshou, R.id.main_topbar_search, R.id.search_base_message_iv};
        Class<?>[] openScreens = {SortActivity.class, ShangWuHeZuoActivity.class, SearchActivity.class, MessageActivity.class};
        for (int i = 0; i < open.length; i++) {
            click(home, open[i]);
            assertEquals(openScreens[i].getName(), nextStarted(home).getComponent().getClassName());
        }

        // The login happens after the screen is open, so the gate is checked at tap time.
        login("13800000001");
        Class<?>[] gatedScreens = {SignInActivity.class, AgentActivity.class, TodaySpecialShopActivity.class, MiaoshaActivity.class,
                MainWebViewActivity.class, MainWebViewActivity.class, MainWebViewActivity.class};
        String[] names = {null, null, null, null, "游戏", "团购", "抽奖"};
        for (int i = 0; i < gated.length; i++) {
            click(home, gated[i]);
            Intent intent = nextStarted(home);
            assertEquals(gatedScreens[i].getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("name"));
            // The first four pass no id; the web shortcuts pass i - 3 for i from 4 to 6, giving 1,
            // 2 and 3 along with their names.
            assertEquals(i < 4 ? 0 : i - 3, intent.getIntExtra("id", 0));
        }
    }

    @Test
    public void backNeedsTwoPressesToLeave() throws Exception {
        MainActivity home = openHome();
        // Each press is a down and an up event; the first press only shows the prompt.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A second press straight after the first finishes the screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewerVersionShowsItsLogAndDownloadsTheApk() throws Exception {
        MainActivity home = openHome();
        // The update dialog shows the version log that comes from server.state.version.
        await(() -> dialogWith("版本更新：修复已知问题，优化购物车") != null);
        Dialog dialog = dialogWith("立即升级");
        ArrayList<View> button = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(button, "立即升级", View.FIND_VIEWS_WITH_TEXT);
        click(button.get(0));
        // The button's own text changes when the download ends, and the file lands in the cache
        // directory.
        await(() -> "下载完成".equals(((TextView) button.get(0)).getText().toString()));
        assertTrue(new File(home.getCacheDir(), "app-v2.apk").length() > 0);
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        // Setting new_version to "1" leaves no newer version to offer.
        server.state.version.addProperty("new_version", "1");
        start(MainActivity.class);
        // the check's loading dialog closes when its answer is in
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // The absence is checked only after the check's answer is in, so an update dialog cannot
        // still be on its way.
        assertNull(dialogWith("立即升级"));
    }
}
