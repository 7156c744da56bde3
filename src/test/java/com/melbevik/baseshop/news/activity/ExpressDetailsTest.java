/*
 * Checks the logistics screen of a shipped order. The screen is opened from the order's row in my
 * orders and must show the carrier and waybill header, the goods count and the carrier's traces
 * with the newest on top. The order is placed in the server's state first, and then the UI is
 * walked from the orders list to the screen that the row's button starts.
 */
package com.melbevik.baseshop.news.activity;

import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;

import org.junit.Test;

import shopserver.State;

import static org.junit.Assert.assertEquals;

/** Logistics of a shipped order: the carrier's traces, newest first. */
public class ExpressDetailsTest extends OrderScreens {

    @Test
    public void aShippedOrdersTracesShowNewestFirstInTransit() throws Exception {
        State.User user = login("13800000001");
        // Status 2 is the shipped state, so this order lands in the tab one past its status, which
        // is why tab 3 is opened next.
        State.Order order = order(user, 2, "4");
        openOrders(3);
        click(row(3, 0).findViewById(R.id.my_order_item_button_chakanwuliu));
        ExpressDetailsActivity screen = (ExpressDetailsActivity) startNext(orders);
        assertEquals("顺丰速运:" + order.expresssn, text(screen, R.id.id_express_details_content));
        assertEquals("共1件商品", text(screen, R.id.id_express_details_num));

        ListView traces = screen.findViewById(R.id.id_express_details_listview);
        // The traces arrive from the server after the screen has started, so the list fills later
        // and must hold both traces before rows are read.
        await(() -> traces.getChildCount() == 2);
        assertEquals("顺丰速运已揽收，运单号" + order.expresssn, text(traces.getChildAt(0), R.id.id_item_express_details_content));
        // Row 0 holds the server's trace at index 1, so the list reverses the server's order. Only
        // characters 11 through 15 of that trace's time are expected in the row.
        assertEquals(order.traces.get(1).time.substring(11, 16), text(traces.getChildAt(0), R.id.id_item_express_details_time));
        assertEquals("商家已打包，等待揽收", text(traces.getChildAt(1), R.id.id_item_express_details_content_content));
        // The in-transit label is painted in the main colour, which marks that step as the current
        // one.
        assertEquals(ContextCompat.getColor(screen, R.color.main_color),
                ((TextView) screen.findViewById(R.id.id_express_details_yunshuzhong)).getCurrentTextColor());
    }
}
