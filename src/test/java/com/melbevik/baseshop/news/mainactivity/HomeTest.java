/*
 * Drives MainActivity and the other tab screens under Robolectric: the first feed page with its ad
 * and banner fragment, paging up and down, a reload that lands while the screen is stopped,
 * MainAdapter's insert at a position, and bottom-tab navigation. Most tests begin with openHome,
 * which sets home and list and waits for goods. goodsShown then gives the goods count, which the
 * checks expect in pages of 8.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.adapter.MainAdapter;
import com.melbevik.baseshop.news.base.BaseApplication;
import com.melbevik.baseshop.news.bean.GoodsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start screen: the home feed, its paging, and the bottom tabs. */
public class HomeTest extends ShopTest {

    /**
     * Set in each test, by openHome or by the background-reload test itself.
     */
    private MainActivity home;
    private RecyclerView list;

    private void openHome() throws Exception {
        home = start(MainActivity.class);
        list = home.findViewById(R.id.main_id_recyclerview);
        // More than two items means goods have arrived, since the adapter also counts the two
        // header rows.
        await(() -> list.getAdapter().getItemCount() > 2);
    }

    /** Rows of the grid below the refresh header and the home header. */
    private int goodsShown() {
        // One page of 8 goods: the adapter reports 10, and this gives 8.
        return list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void startShowsFirstPageAdAndBanner() throws Exception {
        openHome();
        assertEquals(8, goodsShown());
        // Scrolled first because findViewHolderForAdapterPosition gives null for a row that is not
        // laid out; position 2 is the first goods row.
        list.scrollToPosition(2);
        idle();
        TextView firstTitle = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.main_tab_item_text1);
        assertEquals("智能手机 6.5英寸全面屏", firstTitle.getText().toString());
        // ad2 is the last ad, the one parseMainJson keeps.
        assertEquals("http://shop.example/attachment/images/ad2.png", BaseApplication.guanggao);
        ImageView ad = home.findViewById(R.id.main_tab_head_tab_title_tv);
        await(() -> ad.getDrawable() != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.main_tab_head_flow_container));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndPullingDownReloadsPageOne() throws Exception {
        openHome();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        // With the last row shown, an upward drag loads the next page; 16 means 8 were appended to
        // the first 8.
        drag(home.findViewById(R.id.refreshLayout), -400);
        await(() -> goodsShown() == 16);

        list.scrollToPosition(0);
        pause(1000);
        drag(list, 600);
        // Pulling down at the top replaces the list with page one rather than adding to it.
        await(() -> goodsShown() == 8);
    }

    @Test
    public void aFeedReloadLandingInTheBackgroundShowsOnReturn() throws Exception {
        // Built by hand to keep the controller, so this same activity can be paused, stopped and
        // restarted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        list = home.findViewById(R.id.main_id_recyclerview);
        await(() -> list.getAdapter().getItemCount() > 2);
        pause(1000);
        // Baseline, so answers to the first load don't count toward the three awaited below.
        int before = server.answered();
        // pulls the list down and leaves the app at once, before the reload's answer is in
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN at y 10, then MOVE and UP at y 610, all with one timestamp: a 600 pixel
            // pull-down sent at once.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 610, 0));
        }
        controller.pause().saveInstanceState(new Bundle()).stop();
        awaitAnswers(before, 3);
        controller.restart().resume();
        idle();
        // After the restart the header fragment must be resumed again, and the list must hold one
        // reloaded page of 8.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_tab_head_flow_container).isResumed());
        assertEquals(8, goodsShown());
    }

    @Test
    public void anItemInsertedIntoAShownListTakesItsPlace() {
        // A bare RecyclerView with MainAdapter and no header rows, so adapter positions follow the
        // titles' order.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(screen);
        rows.setLayoutManager(new GridLayoutManager(screen, 3));
        MainAdapter adapter = new MainAdapter();
        rows.setAdapter(adapter);
        screen.setContentView(rows);
        // Copied into an ArrayList, which can grow if the adapter inserts into it; the fixed-size
        // Arrays.asList list cannot.
        adapter.setData(new ArrayList<>(Arrays.asList(goods("A"), goods("B"))));
        idle();
        // N, A, B means setData(int, GoodsBean) inserts at the index and shifts the rest down
        // rather than replacing A.
        adapter.setData(0, goods("N"));
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.main_tab_item_text1));
        }
        assertEquals(Arrays.asList("N", "A", "B"), titles);
    }

    private static GoodsBean goods(String title) {
        GoodsBean goods = new GoodsBean();
        goods.setTitle(title);
        return goods;
    }

    @Test
    public void bottomTabsSwitchBetweenHomeCategoriesCartAndAccount() throws Exception {
        openHome();
        click(home, R.id.main_base_sort_button);
        SortActivity sort = (SortActivity) startNext(home);
        assertTrue(((RadioButton) sort.findViewById(R.id.main_base_sort_button)).isChecked());
        assertNotNull(sort.findViewById(R.id.sort_layout_tablayout));

        click(sort, R.id.main_base_car_button);
        CarShopActivity cart = (CarShopActivity) startNext(sort);
        assertNotNull(cart.findViewById(R.id.car_layout_button_jiesuan));

        click(cart, R.id.main_base_user_button);
        UserActivity user = (UserActivity) startNext(cart);
        assertEquals("点击登录", ((TextView) user.findViewById(R.id.user_layout_user_name)).getText().toString());

        click(user, R.id.main_base_main_button);
        // The home tab is checked only through the started intent's target class.
        assertEquals(MainActivity.class.getName(), nextStarted(user).getComponent().getClassName());
    }
}
