/*
 * Checks the cashier screen, which pays an order from the extras it is started with. Paying from
 * the balance goes through a confirm dialog and then a success dialog that opens my orders. WeChat
 * pay only fetches the pay parameters for the SDK, which are read back from the log. The last part
 * makes the shop unreachable so that the cashier's error toast shows.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.api.ApiManager;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The cashier: balance pay, WeChat pay, and the choice between them. */
public class MoneyTest extends OrderScreens {

    /**
     * These are the same extras the order details screen passes when it opens the cashier: the
     * order number, the price and the id.
     */
    private MoneyActivity cashier(State.Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyActivity.class)
                .putExtra("order_num", order.ordersn).putExtra("order_price", order.price).putExtra("order_id", order.id);
        return start(MoneyActivity.class, intent);
    }

    @Test
    public void theBalancePaysTheOrderAndViewOrdersOpensMyOrders() throws Exception {
        State.User user = login("13800000001");
        State.Order order = order(user, 0, "6");
        MoneyActivity cashier = cashier(order);
        click(cashier, R.id.id_cashier_yue_onclick);
        click(cashier, R.id.id_cashier_querenzhifu);
        // The first confirm dialog asks before paying, and answering yes sends the payment.
        yes();
        await(() -> order.status == 1);
        // The order with goods 6 costs 79, so the balance drops from 3000 to 2921.
        assertEquals(3000 - 79, user.credit2, 0.001);

        await(() -> "支付成功".equals(dialogText()));
        yes();
        Intent next = nextStarted(cashier);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // The extra 0 selects the first tab of my orders.
        assertEquals(0, next.getIntExtra("com.melbevik.gh.activity_data", -1));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void theBalanceMustCoverTheOrderAndAWayMustBeChosen() throws Exception {
        State.User user = login("13800000001");
        // Together the two goods cost more than the 3000 balance, so the server refuses the
        // payment.
        State.Order order = order(user, 0, "1", "5");
        MoneyActivity cashier = cashier(order);
        click(cashier, R.id.id_cashier_querenzhifu);
        // With no pay method chosen, the cashier refuses before sending any request.
        assertEquals("请选择支付方式", toast());

        click(cashier, R.id.id_cashier_yue_onclick);
        click(cashier, R.id.id_cashier_querenzhifu);
        yes();
        await(() -> "支付失败".equals(toast()));
        assertEquals(0, order.status);
        // After a refused payment, the order and the balance stay as they were.
        assertEquals(3000, user.credit2, 0);
    }

    @Test
    public void weChatPayGetsTheShopsParametersForTheSdkAndPaysNothing() throws Exception {
        State.User user = login("13800000001");
        State.Order order = order(user, 0, "6");
        MoneyActivity cashier = cashier(order);
        click(cashier, R.id.id_cashier_wx_onclick);
        // Counting the answers before the click makes the wait below cover exactly the one
        // parameters request.
        int before = server.answered();
        click(cashier, R.id.id_cashier_querenzhifu);
        awaitAnswers(before, 1);
        // The PayReq built from the answer, as the cashier logs it before handing it to the SDK.
        List<String> payReq = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (item.msg.startsWith("获取微信参数拿到的:")) {
                // The prefix is 10 characters, so substring(10) keeps only the logged value.
                payReq.add(item.msg.substring(10));
            }
        }
        // The first two values must be the app id constant and the shop's fixed value, in that
        // order.
        assertEquals(Arrays.asList(Contact.WX_APP_ID, "1900000109"), payReq.subList(0, 2));
        assertTrue(payReq.get(2).startsWith("wx"));
        // The value at index 6 must be 32 uppercase hex characters.
        assertTrue(payReq.get(6).matches("[0-9A-F]{32}"));
        assertNotEquals("请求微信参数出错", toast());
        // Fetching the parameters pays nothing, so the order status and the balance stay
        // unchanged.
        assertEquals(0, order.status);
        assertEquals(3000, user.credit2, 0);

        // The shop can't be reached (a new client, without the open connection): the cashier says so.
        Field api = ApiManager.class.getDeclaredField("instence");
        api.setAccessible(true);
        // Setting the singleton field to null forces the next request to build a new client, which
        // reads the proxy port again.
        api.set(null, null);
        String port = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, and closing the socket at the end of this block leaves nothing
        // listening there, so the new client's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            click(cashier, R.id.id_cashier_querenzhifu);
            await(() -> "请求微信参数出错".equals(toast()));
        } finally {
            // Restoring the proxy port in finally keeps later tests able to reach the server even
            // if the wait fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
