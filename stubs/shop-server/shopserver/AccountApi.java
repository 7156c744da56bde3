// Part of the shop server stand-in (see ShopServer): account: registration codes, login, profile, regions, sign-in, follows and footprints.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class AccountApi {
    private final ShopServer server;
    private final State state;
    private final Random random = new Random();

    AccountApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.register("login", "xin", this::sendCode);
        server.register("login", "zhuce", this::signUp);
        server.register("login", "checklogin", this::logIn);
        server.register("login", "update", this::resetPassword);
        server.register("member", "display", this::profile);
        server.register("member", "set", this::setProfile);
        server.register("geren", "area", this::regions);
        server.register("user", "list", this::signCalendar);
        server.register("user", "qiandao", this::signToday);
        server.register("member", "follow", req -> goodsList(state.follows, req.get("id")));
        server.register("member", "history", req -> goodsList(state.footprints, req.get("id")));
    }

    /** A new 6-digit code for the mobile (the SMS the shop would send), returned as the app reads it. */
    private Object sendCode(ShopServer.Req req) {
        String mobile = req.get("mobile");
        if (mobile.isEmpty()) {
            return ShopServer.result(false, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(mobile, code);
        Map<String, Object> answer = ShopServer.result(true, "验证码已发送");
        answer.put("data", ShopServer.map("code", code, "mobile", mobile));
        return answer;
    }

    private Object signUp(ShopServer.Req req) {
        String mobile = req.get("mobile");
        if (state.userByMobile(mobile) != null) {
            return ShopServer.result(false, "该手机号已注册");
        }
        if (req.get("code").isEmpty() || !req.get("code").equals(state.codes.get(mobile))) {
            return ShopServer.result(false, "验证码错误");
        }
        state.codes.remove(mobile);
        state.addUser(mobile, req.get("pwd"));
        return ShopServer.result(true, "注册成功");
    }

    private Object logIn(ShopServer.Req req) {
        State.User user = state.userByMobile(req.get("mobile"));
        if (user == null || !user.pwd.equals(req.get("pwd"))) {
            return ShopServer.result(false, "账号或密码错误");
        }
        Map<String, Object> answer = ShopServer.result(true, "登录成功");
        answer.put("data", ShopServer.map("id", user.id, "mobile", user.mobile));
        return answer;
    }

    /** Only a member's mobile that was sent a code (checked by the app) may set a new password. */
    private Object resetPassword(ShopServer.Req req) {
        State.User user = state.userByMobile(req.get("mobile"));
        if (user == null || state.codes.remove(user.mobile) == null) {
            return ShopServer.result(false, "修改失败");
        }
        user.pwd = req.get("pwd");
        return ShopServer.result(true, "修改成功");
    }

    /** The member and how many of their orders wait for payment, shipping and receipt. */
    private Object profile(ShopServer.Req req) {
        State.User u = state.users.get(req.get("id"));
        if (u == null) {
            return ShopServer.result(false, "用户不存在");
        }
        int[] counts = new int[3];
        for (State.Order order : state.orders.values()) {
            if (order.uid.equals(u.id) && !order.cancelled && !order.deleted && order.status < 3) {
                counts[order.status]++;
            }
        }
        Map<String, Object> info = ShopServer.map("nickname", u.nickname, "realname", u.realname, "avatar", u.avatar,
                "mobile", u.mobile, "credit1", money(u.credit1), "credit2", money(u.credit2),
                "birthyear", u.birthyear, "birthmonth", u.birthmonth, "birthday", u.birthday,
                "province", u.province, "city", u.city, "area", u.area);
        return ShopServer.map("suc", 1, "info", info,
                "paynum", String.valueOf(counts[0]), "sendnum", String.valueOf(counts[1]), "takenum", String.valueOf(counts[2]));
    }

    /** Stores the profile form; a mobile another member has is refused; img is the uploaded avatar. */
    private Object setProfile(ShopServer.Req req) {
        State.User u = state.users.get(req.get("id"));
        if (u == null) {
            return ShopServer.result(false, "用户不存在");
        }
        State.User owner = state.userByMobile(req.get("mobile"));
        if (owner != null && owner != u) {
            return ShopServer.result(false, "该手机号已被使用");
        }
        u.nickname = req.get("nickname");
        u.realname = req.get("realname");
        u.mobile = req.get("mobile");
        u.birthyear = req.get("birthyear");
        u.birthmonth = req.get("birthmonth");
        u.birthday = req.get("birthday");
        u.province = req.get("province");
        u.city = req.get("city");
        u.area = req.get("area");
        if (!req.get("img").isEmpty()) {
            u.avatar = req.get("img");
        }
        return ShopServer.result(true, "修改成功");
    }

    /** The provinces (upid 0), or the children of the region whose id is upid. */
    private Object regions(ShopServer.Req req) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : children(server.data.getAsJsonArray("regions"), req.get("upid"))) {
            list.add(ShopServer.map("id", State.str(e.getAsJsonObject(), "id"), "name", State.str(e.getAsJsonObject(), "name")));
        }
        return ShopServer.map("suc", 1, "data", list);
    }

    private List<JsonElement> children(Iterable<JsonElement> level, String upid) {
        List<JsonElement> found = new ArrayList<>();
        if ("0".equals(upid)) {
            level.forEach(found::add);
            return found;
        }
        for (JsonElement e : level) {
            JsonObject region = e.getAsJsonObject();
            if (!region.has("children")) {
                continue;
            }
            if (State.str(region, "id").equals(upid)) {
                region.getAsJsonArray("children").forEach(found::add);
                return found;
            }
            found = children(region.getAsJsonArray("children"), upid);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return found;
    }

    /** Today's date (riqi) and every day of this month, signed (isqian 1) or not. */
    private Object signCalendar(ShopServer.Req req) {
        State.User u = state.users.get(req.get("mid"));
        if (u == null) {
            return ShopServer.result(false, "用户不存在");
        }
        LocalDate today = LocalDate.now();
        List<String> signed = state.signs.getOrDefault(u.id, Collections.<String>emptyList());
        List<Object> days = new ArrayList<>();
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            days.add(ShopServer.map("ri", day, "isqian", signed.contains(today.withDayOfMonth(day).toString()) ? 1 : 0));
        }
        Map<String, Object> info = ShopServer.map("nickname", u.nickname, "mobile", u.mobile, "avatar", u.avatar,
                "credit1", money(u.credit1));
        return ShopServer.map("suc", 1, "info", info, "riqi", today.toString(), "list", days);
    }

    /** Once a day: the member gets the data file's sign_points. */
    private Object signToday(ShopServer.Req req) {
        State.User u = state.users.get(req.get("mid"));
        if (u == null) {
            return ShopServer.result(false, "用户不存在");
        }
        String today = LocalDate.now().toString();
        List<String> signed = state.signs.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (signed.contains(today)) {
            return ShopServer.result(false, "今日已签到");
        }
        signed.add(today);
        u.credit1 += server.data.get("sign_points").getAsDouble();
        return ShopServer.result(true, "签到成功");
    }

    /** Follows or footprints, newest first, in the shape JsonUtil.parseLikeList reads. */
    private Object goodsList(Map<String, ? extends Map<String, Long>> records, String uid) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>();
        if (records.containsKey(uid)) {
            entries.addAll(records.get(uid).entrySet());
        }
        Collections.reverse(entries);
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : entries) {
            JsonObject g = state.goods.get(e.getKey());
            List<Object> goods = new ArrayList<>();
            if (g != null) {
                goods.add(ShopServer.map("title", State.str(g, "title"), "productprice", State.str(g, "productprice"),
                        "marketprice", State.str(g, "marketprice"), "thumb", State.str(g, "thumb")));
            }
            list.add(ShopServer.map("goodsid", e.getKey(), "createtime", e.getValue(), "goods", goods));
        }
        return list;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
