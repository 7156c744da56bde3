// Part of the shop server stand-in (see ShopServer): everything the shop keeps, in memory.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class User {
        public String id, mobile, pwd;
        public String nickname = "", realname = "", avatar = "";
        public String birthyear = "", birthmonth = "", birthday = "";
        public String province = "", city = "", area = "";
        public double credit1, credit2;
        /** Distribution: agent or not, the upline's id, own invite code, when it became an agent. */
        public int isagent;
        public String boss = "";
        public String yqcode = "";
        public long agenttime;
    }

    public static class CartRow {
        public String id, uid, goodsid, color = "";
        public int total;
    }

    public static class Address {
        public String id, uid, realname, mobile, province, city, area, address;
        public int isdefault;
    }

    public static class OrderGoods {
        public String goodsid;
        public int total;
        public double price;
    }

    public static class Trace {
        public String station, time;
    }

    public static class Order {
        public String id, ordersn, uid, remark = "", optionname = "";
        public String realname, mobile, datavalue, address;
        public List<OrderGoods> goods = new ArrayList<>();
        public double price, dispatchprice;
        /** 0 unpaid, 1 paid, 2 shipped, 3 done; cancelled and deleted orders leave the lists. */
        public int status, iscomment;
        public boolean cancelled, deleted;
        public long createtime, paytime, sendtime, finishtime;
        public String expresscom = "", expresssn = "", express = "";
        public List<Trace> traces = new ArrayList<>();
    }

    public static class Refund {
        public String id, oid, uid, reason, content;
        public int rtype, status;
        public double price;
        public long createtime;
        public List<String> imgs = new ArrayList<>();
    }

    public static class Comment {
        public String id, oid, uid, content;
        public int star;
        public boolean append;
        public List<String> imgs = new ArrayList<>();
        public long createtime;
    }

    public final Map<String, JsonObject> goods = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The last verification code sent to each mobile. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, CartRow> cart = new LinkedHashMap<>();
    public final Map<String, Address> addresses = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Refund> refunds = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    /** Per user: goods id to the time it was followed / last opened, in insertion order. */
    public final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>();
    public final Map<String, LinkedHashMap<String, Long>> footprints = new HashMap<>();
    /** Per user: past keywords; and how often each keyword was searched. */
    public final Map<String, List<String>> searchHistory = new HashMap<>();
    public final Map<String, Integer> searchCounts = new HashMap<>();
    /** Per user: the days signed in, as yyyy-MM-dd. */
    public final Map<String, List<String>> signs = new HashMap<>();
    /** The version the update check offers; tests may change it. */
    public JsonObject version;
    /** The version code under review: display&do=andor answers status 1 for it. */
    public String reviewVersion;

    private int nextId = 1;
    private final JsonObject newUser;

    State(JsonObject data) {
        newUser = data.getAsJsonObject("new_user");
        for (JsonElement g : data.getAsJsonArray("goods")) {
            goods.put(g.getAsJsonObject().get("id").getAsString(), g.getAsJsonObject());
        }
        version = data.getAsJsonObject("version").deepCopy();
        reviewVersion = data.get("review_version").getAsString();
    }

    /** A new member with the points and balance the data file gives new users. */
    public User addUser(String mobile, String pwd) {
        User user = new User();
        user.id = newId();
        user.mobile = mobile;
        user.pwd = pwd;
        user.credit1 = money(newUser, "credit1");
        user.credit2 = money(newUser, "credit2");
        users.put(user.id, user);
        return user;
    }

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public static double money(JsonObject goods, String key) {
        return Double.parseDouble(goods.get(key).getAsString());
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    public static JsonArray array(JsonObject o, String key) {
        return o.getAsJsonArray(key);
    }
}
