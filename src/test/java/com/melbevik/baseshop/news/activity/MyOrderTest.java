/*
 * Checks my orders, whose pager holds one tab for all orders and one tab per status, at the status
 * plus one. Each row must show the buttons of its state, and the details screen must show the same
 * buttons minus refund. Cancelling, confirming receipt and deleting from the list must move orders
 * between tabs. A pull on an empty tab must reload it, and answers that arrive after the screen is
 * gone must change nothing.
 */
package com.melbevik.baseshop.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.mainactivity.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer;
import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders: five tabs by state, each row with the buttons of its state, and the actions from the list. */
public class MyOrderTest extends OrderScreens {

    @Test
    public void eachTabListsTheOrdersInItsStateAndTheAccountEntriesOpenTheirTab() throws Exception {
        State.User user = login("13800000001");
        State.Order unpaid = order(user, 0, "6", "3");
        State.Order paid = order(user, 1, "2");
        State.Order shipped = order(user, 2, "4");
        State.Order done = order(user, 3, "9");
        // A cancelled order and another member's order are created only to prove that neither is
        // listed.
        order(user, 0, "1").cancelled = true;
        order(server.state.addUser("13800000002", "123456"), 1, "1");

        UserActivity account = start(UserActivity.class);
        click(account, R.id.user_layout_wait_scend_button);
        // The account button's intent is started by hand and kept in orders, which the helpers
        // read the tabs from.
        orders = start(MyOrderActivity.class, nextStarted(account));
        // The button opens page 2, the tab for status 1.
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.my_order_layout_viewpager)).getCurrentItem());

        // Tab 0 lists all four of this member's live orders, leaving out the cancelled one and the
        // other member's.
        awaitRows(0, 4);
        awaitRows(1, 1);
        View row = row(1, 0);
        assertEquals("订单号:" + unpaid.ordersn, text(row, R.id.my_order_item_title_order));
        assertEquals("共2件商品  实付:", text(row, R.id.my_order_item_count));
        // The two goods of the unpaid order add up to 208, shown with one decimal.
        assertEquals("¥208.0", text(row, R.id.my_order_item_price));
        assertEquals("待付款", text(row, R.id.my_order_item_statue));
        for (State.Order order : Arrays.asList(paid, shipped, done)) {
            // Each order must appear in the tab at its status plus one.
            awaitRows(order.status + 1, 1);
            assertEquals("订单号:" + order.ordersn, text(row(order.status + 1, 0), R.id.my_order_item_title_order));
        }
    }

    @Test
    public void eachStateShowsItsButtonsInTheListAndOnTheDetails() throws Exception {
        State.User user = login("13800000001");
        // One order is created per status 0 to 3, then two more done orders with iscomment 1 and
        // 2, which makes six orders whose expected buttons follow creation order.
        for (int status = 0; status <= 3; status++) {
            order(user, status, "6");
        }
        order(user, 3, "3").iscomment = 1;
        order(user, 3, "9").iscomment = 2;
        List<List<String>> list = Arrays.asList(
                Arrays.asList("quxiaodingdan", "zhifudingdan"),
                Arrays.asList("tuikuan"),
                Arrays.asList("chakanwuliu", "querenshouhuo", "tuikuan"),
                Arrays.asList("shanchudingdan", "pingjia", "chakanwuliu"),
                Arrays.asList("shanchudingdan", "chakanwuliu", "zhuijiapingjia"),
                Arrays.asList("shanchudingdan", "chakanwuliu"));
        // The details screen has no refund button; the rest are the list's.
        List<List<String>> details = Arrays.asList(list.get(0), Collections.<String>emptyList(),
                Arrays.asList("chakanwuliu", "querenshouhuo"), list.get(3), list.get(4), list.get(5));
        openOrders(0);
        awaitRows(0, 6);
        for (int i = 0; i < 6; i++) {
            // Rows are listed newest first, so the i-th created order sits at row 5 - i.
            View row = row(0, 5 - i);
            assertEquals(list.get(i), buttons(row));
            click(row);
            OrderDetailsActivity screen = (OrderDetailsActivity) startNext(orders);
            // The details buttons are read from the whole window, so every button on the screen
            // counts.
            assertEquals(details.get(i), buttons(screen.getWindow().getDecorView()));
        }
    }

    @Test
    public void cancellingAnUnpaidOrderAndConfirmingAShippedOneReloadTheLists() throws Exception {
        State.User user = login("13800000001");
        State.Order unpaid = order(user, 0, "6");
        State.Order shipped = order(user, 2, "4");
        openOrders(0);
        awaitRows(0, 2);

        // The shipped order was created after the unpaid one, so the unpaid order is row 1 of tab
        // 0.
        click(row(0, 1).findViewById(R.id.my_order_item_button_quxiaodingdan));
        assertEquals("是否取消订单?", dialogText());
        // Answering no must leave the order untouched.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(unpaid.cancelled);
        click(row(0, 1).findViewById(R.id.my_order_item_button_quxiaodingdan));
        yes();
        await(() -> unpaid.cancelled);
        awaitRows(0, 1);
        // A cancelled order leaves both the all tab and the unpaid tab.
        awaitRows(1, 0);

        // After the cancel, the shipped order is the only row in tab 0.
        click(row(0, 0).findViewById(R.id.my_order_item_button_querenshouhuo));
        assertEquals("请确认已经收到货物后再点击确定按钮", dialogText());
        yes();
        await(() -> shipped.status == 3);
        // Confirming receipt sets the status to 3 and stamps a finish time.
        assertTrue(shipped.finishtime > 0);
        awaitRows(3, 0);
        // The confirmed order moves from the shipped tab to the done tab.
        awaitRows(4, 1);
        assertEquals("已完成", text(row(4, 0), R.id.my_order_item_statue));

        click(row(4, 0).findViewById(R.id.my_order_item_button_shanchudingdan));
        assertEquals("是否删除订单?", dialogText());
        yes();
        // Deleting from the done tab marks the order deleted, and the order leaves the list.
        await(() -> shipped.deleted);
        awaitRows(4, 0);
    }

    @Test
    public void aTabWithoutOrdersShowsItsEmptyViewAndAPullThereEndsAndReloads() throws Exception {
        State.User user = login("13800000001");
        openOrders(1);
        // The list's parent is the tab's page, which also holds the empty view and its text.
        View page = (View) list(1).getParent();
        RecyclerView empty = page.findViewById(R.id.my_order_fragment_empty_recyclerview);
        await(empty::isShown);
        assertFalse(list(1).isShown());
        assertEquals("您还没有待付款订单", text(page, R.id.my_order_head_empty_text));

        // The refresh header is the empty list's row at position 0.
        ArrowRefreshHeader header = (ArrowRefreshHeader) empty.findViewHolderForAdapterPosition(0).itemView;
        pause(1000);
        // Counting the answers first makes the wait below cover exactly the request that the pull
        // sends.
        int before = server.answered();
        drag(empty, 600);
        awaitAnswers(before, 1);
        // An empty answer must still return the header to its normal state, so the pull ends.
        await(() -> header.getState() == ArrowRefreshHeader.STATE_NORMAL);

        // Once an unpaid order exists, a second pull must show the list and hide the empty view.
        order(user, 0, "6");
        drag(empty, 600);
        awaitRows(1, 1);
        await(() -> list(1).isShown());
        assertFalse(empty.isShown());
    }

    @Test
    public void leavingBeforeTheAnswersArriveChangesNothingWhenTheyDo() throws Exception {
        login("13800000001");
        int before = server.answered();
        // The shop answers nothing while its routes are held: the user goes back first.
        Field routes = ShopServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        // The screen is created and destroyed entirely while the lock is held, so no answer can
        // reach it before it is gone.
        synchronized (routes.get(server)) {
            Robolectric.buildActivity(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MyOrderActivity.class)).setup().pause().stop().destroy();
        }
        // Releasing the lock lets the five tab requests be answered.
        awaitAnswers(before, 5);
        // Each tab's answer is parsed on a worker thread and handed back to the main looper.
        for (int i = 0; i < 10; i++) {
            pause(50);
            Thread.sleep(50);
        }
    }
}
