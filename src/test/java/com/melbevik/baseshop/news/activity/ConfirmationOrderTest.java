/*
 * Covers the order confirmation screen on its two entry paths. One starts from the cart's checkout
 * after selecting a row; the other calls the goods page's script bridge by reflection, as the
 * page's buy-now button would. Each path submits an order to the in-process server and checks the
 * stored order, the cart and the cashier intent. The balance test goes on to pay in the cashier,
 * and the address test shows that submitting is refused until an address comes back from the
 * address list.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm order: from the cart's checkout and from a goods page's buy now, to the cashier. */
public class ConfirmationOrderTest extends OrderScreens {

    @Test
    public void cartCheckoutCreatesAnUnpaidOrderTakesTheRowsOutOfTheCartAndOpensTheCashier() throws Exception {
        State.User user = login("13800000001");
        address(user, "李四", 1);
        // Two cart rows: goods 6 with quantity 2, which the checkout takes, and goods 3 with
        // quantity 1, which must stay in the cart.
        State.CartRow shirts = inCart(user, "6", 2);
        State.CartRow kept = inCart(user, "3", 1);
        CarShopActivity cart = start(CarShopActivity.class);
        RecyclerView rows = cart.findViewById(R.id.car_layout_recyclerview);
        // Waiting for position 2 means both cart rows are bound; position 1 is the first cart row,
        // whose selector is clicked next.
        await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shop_car_item_selecter));
        // Selecting that one row brings the total to 158.0, the price for two of goods 6; the wait
        // covers the asynchronous recalculation.
        await(() -> "158.0".equals(text(cart, R.id.car_layout_price)));
        click(cart, R.id.car_layout_button_jiesuan);
        // Checkout starts the confirmation screen only after a server round trip, so the test
        // waits for the started intent.
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);

        ConfirmationOrderActivity confirm = (ConfirmationOrderActivity) startNext(cart);
        // The address is fetched after the screen starts, so the receiver line is awaited before
        // the other fields are read.
        await(() -> text(confirm, R.id.id_confirmation_name).equals("收货人：李四"));
        assertEquals("2", text(confirm, R.id.id_confirmation_order_shangpin_count_num));
        // Despite its id, this field holds the goods total, 158.0 here.
        assertEquals("¥158.0", text(confirm, R.id.id_confirmation_order_yunfei_num));
        // Child 1 of the list is the first goods row; child 0 is the address row that the last
        // test clicks.
        View row = ((ListView) confirm.findViewById(R.id.id_confirmation_order_listview)).getChildAt(1);
        assertEquals("×2", text(row, R.id.order_item_item_count));

        ((TextView) confirm.findViewById(R.id.id_confirmation_order_liuyan)).setText("请尽快发货");
        click(confirm, R.id.id_confirmation_order_zhifu);
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The submit created the only order in state, so it is the first value.
        State.Order order = server.state.orders.values().iterator().next();
        // A new order starts at status 0, unpaid, until the cashier pays it.
        assertEquals(0, order.status);
        assertEquals(158.0, order.price, 0);
        assertEquals("请尽快发货", order.remark);
        // Only the checked-out row leaves the cart; the unselected row stays.
        assertFalse(server.state.cart.containsKey(shirts.id));
        assertTrue(server.state.cart.containsKey(kept.id));
        Intent cashier = nextStarted(confirm);
        assertEquals(MoneyActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(order.id, cashier.getStringExtra("order_id"));
        // The cashier gets the order id and the price as extras; the default 0 would fail this
        // assertion if the price extra were missing.
        assertEquals(158.0, cashier.getDoubleExtra("order_price", 0), 0);
    }

    /** The goods page of goods 3 (129.00, no postage), its bridge's buy now with this quantity, the confirmation opened. */
    private ConfirmationOrderActivity buyNow(String num) throws Exception {
        // The url names goods 3, so the page and the order it leads to are about that goods.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", Contact.DETAILS_SHOP + "&id=3");
        WebViewActivity goods = start(WebViewActivity.class, page);
        // Robolectric's WebView shadow keeps the objects added as script interfaces, so the bridge
        // registered under "android" can be fetched without running the page.
        Object bridge = shadowOf((WebView) goods.findViewById(R.id.webview_layout_webview)).getJavascriptInterface("android");
        // The bridge method takes seven strings, in order: image, unit price, quantity, title,
        // postage, goods id and option name.
        Method buyNow = bridge.getClass().getMethod("buyNow", String.class, String.class, String.class, String.class,
                String.class, String.class, String.class);
        // setAccessible lets the reflective call through even if the bridge class itself is not
        // public.
        buyNow.setAccessible(true);
        buyNow.invoke(bridge, "http://shop.example/attachment/images/goods3.png", "129.00", num, "充电宝 20000毫安", "0", "3", "白色");

        // Takes the server's answer count before the start, so the wait below ends once one more
        // request has been answered.
        int before = server.answered();
        ConfirmationOrderActivity confirm = (ConfirmationOrderActivity) startNext(goods);
        // Returns only after the confirmation screen's request has been answered, so callers can
        // read its fields at once.
        awaitAnswers(before, 1);
        return confirm;
    }

    @Test
    public void buyNowOrdersTheChosenQuantityAndTheBalancePaysItsPrice() throws Exception {
        State.User user = login("13800000001");
        address(user, "李四", 1);
        ConfirmationOrderActivity confirm = buyNow("2");
        // Quantity 2 at 129.00 with no postage gives 258.0.
        assertEquals("¥258.0", text(confirm, R.id.id_confirmation_order_yunfei_num));
        click(confirm, R.id.id_confirmation_order_zhifu);
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        State.Order order = server.state.orders.values().iterator().next();
        assertEquals(2, order.goods.get(0).total);
        assertEquals(258.0, order.price, 0);

        MoneyActivity cashier = (MoneyActivity) startNext(confirm);
        // Choosing the balance option and then confirming, with the confirm dialog answered yes,
        // pays from the member's balance.
        click(cashier, R.id.id_cashier_yue_onclick);
        click(cashier, R.id.id_cashier_querenzhifu);
        yes();
        await(() -> order.status == 1);
        // The member's balance starts at 3000, and paying 258 leaves 2742.
        assertEquals(3000 - 258, user.credit2, 0.001);
    }

    @Test
    public void buyNowWithoutADefaultAddressToastsUntilOneIsPickedFromTheList() throws Exception {
        State.User user = login("13800000001");
        // The 0 leaves this address without the default mark, so the screen has no address when it
        // opens.
        State.Address other = address(user, "张三", 0);
        ConfirmationOrderActivity confirm = buyNow("1");
        click(confirm, R.id.id_confirmation_order_zhifu);
        assertEquals("请选择收货地址", toast());
        // The refusal happens in the screen before any request, so no order reaches the server.
        assertTrue(server.state.orders.isEmpty());

        // Clicking the address row, child 0, opens the address list for a result.
        click(((ListView) confirm.findViewById(R.id.id_confirmation_order_listview)).getChildAt(0));
        Intent pick = nextStarted(confirm);
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        AddressBean picked = new AddressBean();
        picked.setId(other.id);
        picked.setName("张三");
        // Returns the picked address as the list would, carrying only its id and name; the order's
        // receiver name comes from this bean.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        click(confirm, R.id.id_confirmation_order_zhifu);
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        State.Order order = server.state.orders.values().iterator().next();
        assertEquals("3", order.goods.get(0).goodsid);
        assertEquals("张三", order.realname);
        // The option name passed through the bridge call is stored on the order.
        assertEquals("白色", order.optionname);
    }
}
