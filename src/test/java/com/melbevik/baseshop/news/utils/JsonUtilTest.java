/*
 * Hands JsonUtil's static parsers hand-built JSON in the server's shape and checks the beans they
 * give back. Above all it checks the edge cases the screens depend on: when a parser returns null,
 * which rows it drops, and which defaults it fills. The Robolectric runner supplies a working
 * org.json, which the plain android.jar used for unit tests does not.
 */
package com.melbevik.baseshop.news.utils;

import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.bean.MainBean;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.bean.SignBean;
import com.melbevik.baseshop.news.bean.SignContainerBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * JsonUtil's parsers on JSON shaped as the shop server sends it: the rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void sucMustBeTheNumberOne() throws Exception {
        assertTrue(JsonUtil.parseCodeJson(new JSONObject("{\"suc\":1}")));
        // Both 0 and a missing suc give false rather than throwing.
        assertFalse(JsonUtil.parseCodeJson(new JSONObject("{\"suc\":0}")));
        assertFalse(JsonUtil.parseCodeJson(new JSONObject("{\"data\":[]}")));
    }

    @Test
    public void homeFeedPageGivesBannersLastAdAndGoods() throws Exception {
        MainBean bean = JsonUtil.parseMainJson(new JSONObject("{"
                + "\"banner\":[{\"thumb\":\"b1.jpg\"},{\"thumb\":\"b2.jpg\"}],"
                + "\"guanggao\":[{\"thumb\":\"ad1.jpg\"},{\"thumb\":\"ad2.jpg\"}],"
                + "\"goods\":[{\"id\":\"7\",\"title\":\"茶杯\",\"thumb\":\"cup.jpg\",\"productprice\":\"20.00\",\"marketprice\":\"15.50\"}]}"));

        assertEquals(2, bean.getFlowbeanList().size());
        assertEquals("b1.jpg", bean.getFlowbeanList().get(0).getImg());
        assertEquals("b2.jpg", bean.getFlowbeanList().get(1).getImg());
        // Of several guanggao entries, only the last one's thumb is kept.
        assertEquals("ad2.jpg", bean.getImage());
        GoodsBean goods = bean.getGoodsBeanList().get(0);
        assertEquals(1, bean.getGoodsBeanList().size());
        assertEquals("7", goods.getId());
        assertEquals("茶杯", goods.getTitle());
        assertEquals("cup.jpg", goods.getThumb());
        // Prices stay the strings sent, so 15.50 keeps its trailing zero.
        assertEquals("15.50", goods.getMarketprice());
        assertEquals("20.00", goods.getProductprice());
    }

    @Test
    public void homeFeedWithoutBannersIsNullAndWithoutGoodsHasNoGoodsList() throws Exception {
        // Without a banner key the whole result is null, even though guanggao and goods are
        // present.
        assertNull(JsonUtil.parseMainJson(new JSONObject("{\"guanggao\":[],\"goods\":[]}")));

        MainBean noGoods = JsonUtil.parseMainJson(new JSONObject(
                "{\"banner\":[{\"thumb\":\"b1.jpg\"}],\"guanggao\":[]}"));
        assertEquals(1, noGoods.getFlowbeanList().size());
        // An empty guanggao gives an empty image. A missing goods key leaves the goods list null,
        // not empty, so callers must check for null.
        assertEquals("", noGoods.getImage());
        assertNull(noGoods.getGoodsBeanList());
    }

    @Test
    public void cartNeedsSucAndDropsRowsWithoutGoodsId() throws Exception {
        // The second row has a goodsid but an empty goods object; it is the row expected to be
        // dropped.
        String rows = "\"data\":["
                + "{\"id\":\"31\",\"goodsid\":\"7\",\"total\":2,\"goods\":{\"id\":\"7\",\"title\":\"茶杯\",\"thumb\":\"cup.jpg\",\"marketprice\":\"15.5\"}},"
                + "{\"id\":\"32\",\"goodsid\":\"8\",\"total\":1,\"goods\":{}}]";

        // suc 0 gives null even with rows present.
        assertNull(JsonUtil.parseCarShopping(new JSONObject("{\"suc\":0," + rows + "}")));

        List<ShopBean> cart = JsonUtil.parseCarShopping(new JSONObject("{\"suc\":1," + rows + "}"));
        assertEquals(1, cart.size());
        ShopBean row = cart.get(0);
        assertEquals("31", row.getId());
        assertEquals("7", row.getGoodId());
        // The count comes from total and the price from the nested goods' marketprice, as a
        // number; every row starts unselected.
        assertEquals(2, row.getNum());
        assertEquals("茶杯", row.getName());
        assertEquals("cup.jpg", row.getIv());
        assertEquals(15.5, row.getPrive(), 0);
        assertFalse(row.isSelecte());
    }

    @Test
    public void orderHasItsReachedTimesGoodsAndCountAndNoRefund() throws Exception {
        long created = 1700000000L;
        long paid = 1700000600L;
        JSONObject order = new JSONObject("{\"id\":\"90\",\"ordersn\":\"SN90\",\"expresssn\":\"\",\"expresscom\":\"\",\"express\":\"\","
                + "\"createtime\":" + created + ",\"paytime\":" + paid + ",\"sendtime\":0,\"finishtime\":0,"
                + "\"address\":{\"realname\":\"张三\",\"mobile\":\"13800000000\",\"datavalue\":\"北京市 北京市 东城区\",\"address\":\"一号\"},"
                + "\"status\":1,\"iscomment\":0,\"price\":36.00,\"dispatchprice\":5.00,"
                + "\"goods\":["
                + "{\"goodsid\":[{\"id\":\"7\",\"title\":\"茶杯\",\"thumb\":\"cup.jpg\",\"marketprice\":\"15.50\",\"productprice\":\"20.00\",\"total\":2}]},"
                + "{\"goodsid\":[{\"title\":\"茶壶\",\"thumb\":\"pot.jpg\",\"marketprice\":\"5.00\",\"productprice\":\"8.00\",\"total\":3}]},"
                // An item without goods is skipped, not its order.
                + "{\"goodsid\":[]}]}");
        // Lacks almost every field; put first, it shows that a bad order is dropped without
        // stopping the one after it.
        JSONObject broken = new JSONObject("{\"id\":\"91\",\"ordersn\":\"SN91\"}");

        List<OrderBean> orders = JsonUtil.parseOrderList(new JSONArray().put(broken).put(order));

        assertEquals(1, orders.size());
        OrderBean bean = orders.get(0);
        assertEquals("90", bean.getId());
        // The order number comes first, then only the times that are set: sendtime and finishtime
        // are 0, so they are left out.
        assertEquals(Arrays.asList("订单编号:SN90",
                "创建时间:" + DateUtils.convertToString(created),
                "支付时间:" + DateUtils.convertToString(paid)), bean.getTimes());
        // datavalue and address are joined with nothing between them.
        assertEquals("北京市 北京市 东城区一号", bean.getAddressDetails());
        assertEquals(36.0, bean.getPrice(), 0);
        assertEquals(5.0, bean.getDispatchprice(), 0);
        assertEquals(2, bean.getItemList().size());
        // The pot has no id and is still kept.
        assertEquals("茶壶", bean.getItemList().get(1).getTitle());
        // The item totals add up: 2 + 3 = 5.
        assertEquals(5, bean.getNumCount());
        // -1 when the order carries no refund data.
        assertEquals(-1, bean.getRtype());
    }

    @Test
    public void signCalendarMarksDaysAfterTodayAndTodaysSign() throws Exception {
        String list = "\"list\":[{\"ri\":14,\"isqian\":1},{\"ri\":15,\"isqian\":1},{\"ri\":16,\"isqian\":1},{\"ri\":17,\"isqian\":0}]";
        SignContainerBean bean = JsonUtil.parseSignContainerBean(new JSONObject(
                "{\"info\":{\"nickname\":\"小明\",\"mobile\":\"13800000000\",\"avatar\":\"a.jpg\",\"credit1\":\"12\"},"
                        + "\"riqi\":\"2024-05-15\"," + list + "}"));

        assertEquals("12", bean.getJifen());
        assertEquals("2024-05-15", bean.getTime());
        // Today is riqi's day of month, 15, and its isqian is 1, so today counts as signed.
        assertTrue(bean.isToDaySign());
        List<Integer> dates = new ArrayList<>();
        List<Integer> statues = new ArrayList<>();
        for (SignBean day : bean.getList()) {
            // Only entries not flagged isEmty are compared, so anything else in the calendar list
            // is ignored.
            if (!day.isEmty) {
                dates.add(day.date);
                statues.add(day.signStatue);
            }
        }
        assertEquals(Arrays.asList(14, 15, 16, 17), dates);
        // Days 14 and 15 keep 1; days 16 and 17 come after today and get 2, whatever their isqian.
        assertEquals(Arrays.asList(1, 1, 2, 2), statues);

        SignContainerBean notSigned = JsonUtil.parseSignContainerBean(new JSONObject(
                "{\"info\":{\"nickname\":\"小明\",\"mobile\":\"13800000000\",\"avatar\":\"a.jpg\",\"credit1\":\"12\"},"
                        + "\"riqi\":\"2024-05-17\"," + list + "}"));
        // With riqi on day 17, whose isqian is 0, today is not signed.
        assertFalse(notSigned.isToDaySign());
    }
}
