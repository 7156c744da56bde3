/*
 * Shared helpers for the my-orders tests. order() puts an order into server state and moves it
 * through payment, shipping and finish. openOrders() starts MyOrderActivity on a tab and keeps it
 * in orders; list(), awaitRows() and row() read that field, so openOrders must run first.
 * buttons() walks a view tree for the action buttons that show, pictures() builds a picker result
 * out of cached PNG files, and yes() answers a dialog with its positive button.
 */
package com.melbevik.baseshop.news.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import shopserver.OrderApi;
import shopserver.State;

/** Base of the order tests: orders and addresses as the shop has them, my orders, dialogs, photos. */
public abstract class OrderScreens extends ShopTest {

    /**
     * Set by openOrders. list(), awaitRows() and row() dereference it, so they need an earlier
     * openOrders call.
     */
    protected MyOrderActivity orders;

    /** An order of one of each goods, to 李四, in the given state (2 and 3 shipped by the shop). */
    protected static State.Order order(State.User user, int status, String... goodsIds) {
        State.Order o = new State.Order();
        o.id = server.state.newId();
        o.uid = user.id;
        // ordersn appends the new id to a fixed prefix, so each seeded order gets its own number.
        o.ordersn = "SH2024010112000" + o.id;
        // Seconds since the epoch, one hour ago, so paytime and later times fall after it.
        o.createtime = System.currentTimeMillis() / 1000 - 3600;
        o.realname = "李四";
        o.mobile = "13900000000";
        o.datavalue = "广东省 深圳市 福田区";
        o.address = "李四路1号";
        for (String id : goodsIds) {
            State.OrderGoods g = new State.OrderGoods();
            g.goodsid = id;
            g.total = 1;
            g.price = State.money(server.state.goods.get(id), "marketprice");
            o.goods.add(g);
            // price sums one unit of each goods' marketprice. dispatchprice keeps the largest
            // value instead of adding: dispatch prices of 5 and 8 give 8.
            o.price += g.price;
            o.dispatchprice = Math.max(o.dispatchprice, State.money(server.state.goods.get(id), "dispatchprice"));
        }
        // Stored before the status steps, because ship() below receives only the id, so the order
        // must already be in orders.
        server.state.orders.put(o.id, o);
        // The thresholds add up. Status 1 marks the order paid a minute after creation, and 2 also
        // ships it through OrderApi with a fixed carrier and a tracking number built from the id.
        if (status >= 1) {
            o.status = 1;
            o.paytime = o.createtime + 60;
        }
        if (status >= 2) {
            new OrderApi(server).ship(o.id, "顺丰速运", "SF100" + o.id);
        }
        // Uses ==, so only 3 finishes the order, with finishtime copied from sendtime. A status
        // above 3 is paid and shipped but keeps whatever status shipping left.
        if (status == 3) {
            o.status = 3;
            o.finishtime = o.sendtime;
        }
        return o;
    }

    /** My orders on a tab, as the account tab's entries open it. */
    protected MyOrderActivity openOrders(int tab) {
        // The tab goes in as an int extra under this key. start() returns the running activity,
        // which is kept in orders for the other helpers.
        orders = start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("com.melbevik.gh.activity_data", tab));
        return orders;
    }

    protected RecyclerView list(int tab) {
        ViewPager pager = orders.findViewById(R.id.my_order_layout_viewpager);
        // Reaches the list through the pager adapter's fragment for that tab, so that fragment's
        // view must already exist.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.my_order_fragment_recyclerview);
    }

    /** Waits until the tab lists n orders. */
    protected void awaitRows(int tab, int n) throws Exception {
        RecyclerView list = list(tab);
        // The adapter counts one extra row, the refresh header, so n orders show as n + 1 items:
        // awaitRows(0, 2) waits for 3.
        await(() -> list.getAdapter().getItemCount() == n + 1);
    }

    /** Order i of the tab (newest first), below the refresh header, scrolled into view. */
    protected View row(int tab, int i) throws Exception {
        RecyclerView list = list(tab);
        // Position i + 1 skips the header. The scroll makes the holder get bound, and the await
        // waits for layout before the holder is read.
        list.scrollToPosition(i + 1);
        await(() -> list.findViewHolderForAdapterPosition(i + 1) != null);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** The action buttons of an order row or screen that show, by id without "my_order_item_button_". */
    protected static List<String> buttons(View view) {
        List<String> shown = new ArrayList<>();
        // A view without an id gets an empty name, which never matches the prefix.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (name.startsWith("my_order_item_button_") && view.isShown()) {
            // 21 is the length of the prefix, so my_order_item_button_x yields x. isShown() also
            // needs every ancestor visible, so buttons inside hidden containers are left out.
            shown.add(name.substring(21));
        }
        // Recurses into each child of a ViewGroup, which gives depth-first layout order. For a
        // view that is not a group, the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.addAll(buttons(((ViewGroup) view).getChildAt(i)));
        }
        return shown;
    }

    /** The picture selector's answer: n small pictures in the app's cache, as file Uris. */
    protected static Intent pictures(Context context, int n) throws IOException {
        ClipData clip = null;
        for (int i = 1; i <= n; i++) {
            // Files are named photo1.png to photoN.png in the cache directory, and a second call
            // overwrites them.
            File file = new File(context.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with a PNG MIME type, and later items are added
            // to it. With n of 0 the clip stays null, and the Intent is given a null clip.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    protected static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
