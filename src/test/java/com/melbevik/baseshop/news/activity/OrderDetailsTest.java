/*
 * Checks the order details screen opened from the newest row of my orders. For a shipped order it
 * must show the state, the amounts, the address, the express, the times and the goods, and
 * confirming receipt must complete the order. For an unpaid order, pay must open the cashier, and
 * cancel and delete must each confirm through a dialog first.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;
import android.widget.ListView;

import com.melbevik.baseshop.news.R;

import org.junit.Test;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Order details: what an order shows, and the actions from its buttons. */
public class OrderDetailsTest extends OrderScreens {

    /** Taps the newest order of my orders' first tab. */
    private OrderDetailsActivity details() throws Exception {
        // Tab 0 lists every order newest first, so row 0 is the last order created.
        openOrders(0);
        click(row(0, 0));
        return (OrderDetailsActivity) startNext(orders);
    }

    @Test
    public void aShippedOrderShowsItsStateAmountsAddressExpressTimesAndGoodsAndItsReceiptCanBeConfirmed() throws Exception {
        State.User user = login("13800000001");
        State.Order order = order(user, 2, "4");
        OrderDetailsActivity screen = details();
        assertEquals("卖家已发货", text(screen, R.id.id_order_details_status_name));
        // The shipped order with goods 4 totals 899.0, and its express fee is 10.0.
        assertEquals("订单金额899.0", text(screen, R.id.id_order_details_price));
        assertEquals("快递公司:顺丰速运", text(screen, R.id.id_order_details_express_name));
        assertEquals("快递单号:" + order.expresssn, text(screen, R.id.id_order_details_express_number));
        assertEquals("收货人:李四", text(screen, R.id.id_confirmation_name));
        assertEquals("广东省 深圳市 福田区李四路1号", text(screen, R.id.id_confirmation_address));
        assertEquals("10.0", text(screen, R.id.id_order_details_express_count_price));
        ListView goods = screen.findViewById(R.id.id_order_details_listview);
        // The goods name is read from child 1 of the goods list.
        assertEquals("智能手表 心率监测", text(goods.getChildAt(1), R.id.order_item_item_name));
        ListView times = screen.findViewById(R.id.id_order_details_foot_listivew);
        // The times list holds four lines, starting with the order number and ending with the
        // shipping time.
        assertEquals(4, times.getAdapter().getCount());
        assertEquals("订单编号:" + order.ordersn, times.getAdapter().getItem(0));
        assertTrue(((String) times.getAdapter().getItem(3)).startsWith("发货时间:"));

        click(screen, R.id.my_order_item_button_querenshouhuo);
        yes();
        // Confirming receipt moves the order from status 2 to status 3.
        await(() -> order.status == 3);
    }

    @Test
    public void payOpensTheCashierCancelAndDeleteNeedTheirDialog() throws Exception {
        State.User user = login("13800000001");
        State.Order done = order(user, 3, "9");
        // The unpaid order is created last, so details() opens it first.
        State.Order unpaid = order(user, 0, "6");
        OrderDetailsActivity screen = details();
        click(screen, R.id.my_order_item_button_zhifudingdan);
        Intent cashier = nextStarted(screen);
        assertEquals(MoneyActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(unpaid.id, cashier.getStringExtra("order_id"));
        // The cashier receives the order id and its price of 79.0 as extras.
        assertEquals(79.0, cashier.getDoubleExtra("order_price", 0), 0);
        click(screen, R.id.my_order_item_button_quxiaodingdan);
        assertEquals("是否取消订单?", dialogText());
        yes();
        await(() -> unpaid.cancelled);

        // The cancelled order no longer shows in tab 0, so the newest row left is the done order,
        // and that is the order this details() opens.
        screen = details();
        click(screen, R.id.my_order_item_button_shanchudingdan);
        assertEquals("是否删除订单?", dialogText());
        yes();
        // Deleting marks the done order deleted on the server.
        await(() -> done.deleted);
    }
}
