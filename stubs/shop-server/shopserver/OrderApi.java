// Part of the shop server stand-in (see ShopServer): orders, payment, logistics, refunds and reviews.
package shopserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Orders are kept in state.orders: 0 unpaid, 1 paid, 2 shipped (by {@link #ship}), 3 done.
 * Amounts: price is the goods' total, the sum the cashier shows and the balance pays;
 * dispatchprice the highest freight of the goods.
 */
public class OrderApi {
    private final ShopServer server;
    private final State state;

    public OrderApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.register("goods", "buy", this::buy);
        server.register("goods", "zhifu", this::pay);
        server.register("geren", "wxpay", this::wxPay);
        // ORDER_LIST is the only request without a do.
        server.register("status", "", this::list);
        server.register("order", "remove", req -> {
            State.Order order = state.orders.get(req.get("oid"));
            if (order == null || order.cancelled || order.status != 0) {
                return ShopServer.result(false, "只能取消待付款的订单");
            }
            order.cancelled = true;
            return ShopServer.result(true, "订单已取消");
        });
        server.register("goods", "savestatus", req -> {
            State.Order order = own(req.get("mid"), req.get("oid"));
            if (order == null || order.status != 2 || req.getInt("status") != 3) {
                return ShopServer.result(false, "只能确认已发货的订单");
            }
            order.status = 3;
            order.finishtime = now();
            order.traces.add(trace("已签收，感谢使用" + order.expresscom, order.finishtime));
            return ShopServer.result(true, "已确认收货");
        });
        server.register("goods", "delorder", req -> {
            State.Order order = state.orders.get(req.get("oid"));
            if (order == null || order.deleted || order.status != 3) {
                return ShopServer.result(false, "只能删除已完成的订单");
            }
            order.deleted = true;
            return ShopServer.result(true, "订单已删除");
        });
        server.register("geren", "wuliu", req -> {
            State.Order order = state.orders.get(req.get("oid"));
            List<Object> traces = new ArrayList<>();
            if (order == null || order.status < 2) {
                return ShopServer.map("State", 0, "Traces", traces, "Reason", "暂无物流信息");
            }
            for (State.Trace t : order.traces) {
                traces.add(ShopServer.map("AcceptStation", t.station, "AcceptTime", t.time));
            }
            // As the carriers' tracking answers: 2 in transit, 3 signed for; traces oldest first.
            return ShopServer.map("State", order.status == 3 ? 3 : 2, "ShipperCode", order.express,
                    "LogisticCode", order.expresssn, "Traces", traces);
        });
        server.register("order", "refund", this::refund);
        server.register("order", "back", req -> {
            List<Object> list = new ArrayList<>();
            for (State.Refund r : state.refunds.values()) {
                if (r.uid.equals(req.get("id"))) {
                    list.add(ShopServer.map("id", r.id, "rtype", r.rtype, "order", orderJson(state.orders.get(r.oid))));
                }
            }
            return list;
        });
        server.register("order", "showRefund", req -> {
            State.Refund r = state.refunds.get(req.get("rid"));
            if (r == null || !r.oid.equals(req.get("oid"))) {
                return ShopServer.result(false, "没有这个退款申请");
            }
            return ShopServer.map("id", r.id, "oid", r.oid, "rtype", r.rtype, "reason", r.reason, "content", r.content,
                    "status", r.status, "price", r.price, "createtime", r.createtime, "imgs", r.imgs);
        });
        server.register("order", "refunddel", req -> {
            State.Refund r = state.refunds.get(req.get("rid"));
            if (r == null || !r.oid.equals(req.get("oid")) || r.status == 5) {
                return ShopServer.result(false, "无法取消该退款申请");
            }
            state.refunds.remove(r.id);
            return ShopServer.result(true, "已取消退款申请");
        });
        server.register("order", "commentadd", req -> comment(req, false));
        server.register("order", "append", req -> comment(req, true));
    }

    /**
     * The shop sends a paid order off: status 2, the send time, the carrier and its first traces.
     */
    public void ship(String orderId, String expresscom, String expresssn) {
        State.Order order = server.state.orders.get(orderId);
        if (order == null || order.cancelled || order.status != 1) {
            throw new IllegalStateException("only a paid order can be shipped: " + orderId);
        }
        order.status = 2;
        order.sendtime = now();
        order.expresscom = expresscom;
        order.expresssn = expresssn;
        order.express = expresscom;
        order.traces.add(trace("商家已打包，等待揽收", order.sendtime - 600));
        order.traces.add(trace(expresscom + "已揽收，运单号" + expresssn, order.sendtime));
    }

    /** From cart rows (ids) or one goods (gid and its total, 1 when none, buy now), to the member's address; the rows bought leave the cart. */
    private Object buy(ShopServer.Req req) {
        String uid = req.get("mid");
        State.Address address = state.addresses.get(req.get("addressid"));
        if (!state.users.containsKey(uid) || address == null || !address.uid.equals(uid)) {
            return ShopServer.result(false, "请选择收货地址");
        }
        State.Order order = new State.Order();
        List<String> rows = new ArrayList<>();
        if (!req.get("gid").isEmpty()) {
            if (!state.goods.containsKey(req.get("gid"))) {
                return ShopServer.result(false, "商品不存在");
            }
            order.goods.add(orderGoods(req.get("gid"), req.get("total").isEmpty() ? 1 : req.getInt("total")));
        } else {
            for (String id : req.get("ids").split(",")) {
                State.CartRow row = state.cart.get(id);
                if (row == null || !row.uid.equals(uid)) {
                    return ShopServer.result(false, "购物车里没有这件商品");
                }
                order.goods.add(orderGoods(row.goodsid, row.total));
                rows.add(id);
            }
        }
        for (String id : rows) {
            state.cart.remove(id);
        }
        order.id = state.newId();
        order.uid = uid;
        order.createtime = now();
        order.ordersn = "SH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(order.createtime * 1000)) + order.id;
        order.remark = req.get("remark");
        order.optionname = req.get("optionname");
        order.realname = address.realname;
        order.mobile = address.mobile;
        order.datavalue = address.province + " " + address.city + " " + address.area;
        order.address = address.address;
        for (State.OrderGoods g : order.goods) {
            order.price += g.price * g.total;
            order.dispatchprice = Math.max(order.dispatchprice, State.money(state.goods.get(g.goodsid), "dispatchprice"));
        }
        state.orders.put(order.id, order);
        return ShopServer.map("suc", 1, "msg", "订单已生成", "data", ShopServer.map("id", order.id, "ordersn", order.ordersn));
    }

    /** With the balance: only the member's own unpaid order, only if the balance covers it. */
    private Object pay(ShopServer.Req req) {
        State.User user = state.users.get(req.get("mid"));
        State.Order order = own(req.get("mid"), req.get("oid"));
        if (order == null || order.status != 0) {
            return ShopServer.result(false, "订单无法支付");
        }
        if (user.credit2 < order.price) {
            return ShopServer.result(false, "余额不足");
        }
        user.credit2 -= order.price;
        order.status = 1;
        order.paytime = now();
        return ShopServer.result(true, "支付成功");
    }

    /**
     * The parameters of WeChat's app pay for an unpaid order (the app sends its id as order_no):
     * a prepay id, a nonce, the time and WeChat's MD5 sign over them with the shop's key. Only
     * WeChat's notice would mark the order paid; none comes here.
     */
    private Object wxPay(ShopServer.Req req) throws Exception {
        State.Order order = state.orders.get(req.get("order_no"));
        if (order == null || order.cancelled || order.status != 0) {
            return ShopServer.result(false, "订单无法支付");
        }
        JsonObject wx = server.data.getAsJsonObject("wechat_pay");
        Map<String, String> x = new TreeMap<>();
        x.put("appid", State.str(wx, "appid"));
        x.put("partnerid", State.str(wx, "partnerid"));
        // WeChat's own app pay takes the prepay id from its unified order service; this stub makes
        // one up locally, from the current day and time and the first 20 hex digits of the MD5 of
        // the order number, and never contacts WeChat.
        x.put("prepayid", "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + md5(order.ordersn).substring(0, 20));
        x.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        x.put("timestamp", String.valueOf(now()));
        x.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : x.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        x.put("sign", md5(text + "key=" + State.str(wx, "key")).toUpperCase());
        return ShopServer.map("x", x);
    }

    /** The member's orders in a state (5: all), newest first. */
    private Object list(ShopServer.Req req) {
        int status = req.getInt("status");
        List<Object> list = new ArrayList<>();
        for (State.Order order : state.orders.values()) {
            if (order.uid.equals(req.get("id")) && !order.cancelled && !order.deleted && (status == 5 || order.status == status)) {
                list.add(0, orderJson(order));
            }
        }
        return list;
    }

    /** A paid or shipped order of the member with no open request; a type and a reason. */
    private Object refund(ShopServer.Req req) {
        State.Order order = own(req.get("id"), req.get("oid"));
        if (order == null || order.status < 1 || order.status > 2 || req.get("reason").isEmpty()
                || !Arrays.asList("0", "1").contains(req.get("rtype"))) {
            return ShopServer.result(false, "无法申请退款");
        }
        for (State.Refund r : state.refunds.values()) {
            if (r.oid.equals(order.id)) {
                return ShopServer.result(false, "已申请过退款");
            }
        }
        State.Refund r = new State.Refund();
        r.id = state.newId();
        r.oid = order.id;
        r.uid = order.uid;
        r.rtype = req.getInt("rtype");
        r.reason = req.get("reason");
        r.content = req.get("content");
        r.price = order.price;
        r.createtime = now();
        r.imgs = images(req, 4);
        state.refunds.put(r.id, r);
        return ShopServer.result(true, "退款申请已提交");
    }

    /** A review (stars 1 to 5) of a finished order once, then one follow-up; text required. */
    private Object comment(ShopServer.Req req, boolean append) {
        State.Order order = own(req.get("id"), req.get("oid"));
        int star = req.getInt("star");
        if (order == null || order.status != 3 || order.iscomment != (append ? 1 : 0)
                || req.get("content").trim().isEmpty() || (!append && (star < 1 || star > 5))) {
            return ShopServer.result(false, "评价失败");
        }
        State.Comment c = new State.Comment();
        c.id = state.newId();
        c.oid = order.id;
        c.uid = order.uid;
        c.content = req.get("content");
        c.star = star;
        c.append = append;
        c.imgs = images(req, 3);
        c.createtime = now();
        state.comments.add(c);
        order.iscomment = append ? 2 : 1;
        return ShopServer.result(true, "评价成功");
    }

    private State.Order own(String uid, String oid) {
        State.Order order = state.orders.get(oid);
        return order == null || !order.uid.equals(uid) || order.cancelled || order.deleted ? null : order;
    }

    private State.OrderGoods orderGoods(String goodsid, int total) {
        State.OrderGoods g = new State.OrderGoods();
        g.goodsid = goodsid;
        g.total = total;
        g.price = State.money(state.goods.get(goodsid), "marketprice");
        return g;
    }

    /**
     * The pictures img1, img2... in the order sent. NanoHTTPD 2.3.1 appends to the name of the
     * k-th file part (from 0) the number k, so they arrive as img1, img21, img32, img43.
     */
    private static List<String> images(ShopServer.Req req, int max) {
        List<String> imgs = new ArrayList<>();
        for (int i = 1; i <= max; i++) {
            String key = "img" + i + (i > 1 ? String.valueOf(i - 1) : "");
            if (req.files.containsKey(key)) {
                imgs.add(req.files.get(key));
            }
        }
        return imgs;
    }

    /** An order in the keys JsonUtil.parseOrderBean reads: each goods as goodsid[0] with its total. */
    Map<String, Object> orderJson(State.Order o) {
        List<Object> goods = new ArrayList<>();
        for (State.OrderGoods g : o.goods) {
            Map<String, Object> row = CatalogApi.goodsRow(state.goods.get(g.goodsid));
            row.put("total", g.total);
            goods.add(ShopServer.map("goodsid", Arrays.asList(row), "total", g.total, "price", g.price));
        }
        return ShopServer.map("id", o.id, "ordersn", o.ordersn, "status", o.status, "iscomment", o.iscomment,
                "price", o.price, "dispatchprice", o.dispatchprice, "remark", o.remark, "optionname", o.optionname,
                "expresscom", o.expresscom, "expresssn", o.expresssn, "express", o.express,
                "createtime", o.createtime, "paytime", o.paytime, "sendtime", o.sendtime, "finishtime", o.finishtime,
                "address", ShopServer.map("realname", o.realname, "mobile", o.mobile, "datavalue", o.datavalue, "address", o.address),
                "goods", goods);
    }

    private static State.Trace trace(String station, long time) {
        State.Trace t = new State.Trace();
        t.station = station;
        t.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
        return t;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
