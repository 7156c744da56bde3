// Part of the shop server stand-in (see ShopServer): distribution: agents, uplines, commission, withdrawals.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A member becomes an agent with an invite code: the shop's own (data file, distribution.shop_code)
 * gives no upline, an agent's code puts the new agent under that agent; each agent then gets its
 * own code. An agent earns, on each order of its downline (three levels deep), the order's goods
 * price times the rate of that level (distribution.rates). Commission of unpaid orders is unsettled
 * (未结算), of paid and shipped ones awaits receipt (待收货), of finished ones can be withdrawn
 * (可提现); a paid order later cancelled voids it (无效). The app sends no withdrawal request, so
 * nothing is applied for, paid out or withdrawn. An agent's level is the number of entries of
 * distribution.level_members (members needed in its first level) that its first level reaches.
 */
class DistributionApi {
    private final ShopServer server;
    private final State state;
    private final JsonObject data;

    DistributionApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
        this.data = server.data.getAsJsonObject("distribution");
    }

    void register() {
        server.register("login", "fen", this::becomeAgent);
        server.register("distribution", "display", req -> {
            State.User user = state.users.get(req.get("id"));
            return user == null ? ShopServer.result(false, "用户不存在") : centre(user);
        });
        server.register("distribution", "commission", req -> {
            State.User user = state.users.get(req.get("id"));
            return user == null ? ShopServer.result(false, "用户不存在") : figures(user);
        });
        server.register("distribution", "order", req -> {
            State.User user = state.users.get(req.get("id"));
            return user == null ? ShopServer.result(false, "用户不存在") : orders(user, req.get("status"));
        });
        server.register("distribution", "down", this::downline);
        server.register("distribution", "info", req -> {
            State.User user = state.users.get(req.get("id"));
            return user == null ? ShopServer.result(false, "用户不存在") : new ArrayList<>();
        });
    }

    private Object becomeAgent(ShopServer.Req req) {
        State.User user = state.users.get(req.get("mid"));
        String code = req.get("agentid").trim();
        if (user == null) {
            return ShopServer.result(false, "用户不存在");
        }
        if (user.isagent == 1) {
            return ShopServer.result(false, "您已是分销商");
        }
        if (code.isEmpty()) {
            return ShopServer.result(false, "请输入邀请码");
        }
        State.User upline = null;
        if (!code.equals(State.str(data, "shop_code"))) {
            for (State.User agent : state.users.values()) {
                if (agent.isagent == 1 && agent.yqcode.equals(code)) {
                    upline = agent;
                }
            }
            if (upline == null) {
                return ShopServer.result(false, "邀请码不存在");
            }
        }
        user.isagent = 1;
        user.boss = upline == null ? "" : upline.id;
        user.agenttime = System.currentTimeMillis() / 1000;
        user.yqcode = "FX" + (10000 + Integer.parseInt(user.id));
        return ShopServer.result(true, "您已成为分销商");
    }

    /** The keys JsonUtil.parseDistributionUserMessage reads; boss is the upline's name. */
    private Map<String, Object> centre(State.User user) {
        State.User upline = state.users.get(user.boss);
        Map<String, Object> figures = figures(user);
        int members = downline(user, 1).size() + downline(user, 2).size() + downline(user, 3).size();
        return ShopServer.map("id", user.id, "nickname", user.nickname, "avatar", user.avatar,
                "boss", upline == null ? "" : name(upline), "isagent", user.isagent, "agentlevel", level(user),
                "yqcode", user.yqcode, "yongjin", figures.get("yongjin"), "tixian", figures.get("tixian"),
                "suctixian", figures.get("suctixian"), "fxnum", orders(user, "").size(), "txnum", 0, "xiaxian", members);
    }

    private Map<String, Object> figures(State.User user) {
        double weijie = 0, daishouhuo = 0, tixian = 0, wuxiao = 0;
        for (State.Order order : state.orders.values()) {
            int level = level(user, order);
            if (level == 0) {
                continue;
            }
            double commission = commission(order, level);
            if (order.cancelled) {
                wuxiao += order.paytime > 0 ? commission : 0;
            } else if (order.status == 0) {
                weijie += commission;
            } else if (order.status == 3) {
                tixian += commission;
            } else {
                daishouhuo += commission;
            }
        }
        return ShopServer.map("yongjin", cents(daishouhuo + tixian), "tixian", cents(tixian), "yishengqing", 0.0,
                "daidakuan", 0.0, "suctixian", 0.0, "wuxiao", cents(wuxiao), "daishouhuo", cents(daishouhuo),
                "weijie", cents(weijie));
    }

    /** Orders of the downline, newest first; status "" for all, else only that status. */
    private List<Object> orders(State.User user, String status) {
        List<Object> rows = new ArrayList<>();
        for (State.Order order : state.orders.values()) {
            int level = level(user, order);
            if (level > 0 && !order.cancelled && (status.isEmpty() || String.valueOf(order.status).equals(status))) {
                rows.add(0, ShopServer.map("id", order.id, "ordersn", order.ordersn, "createtime", order.createtime,
                        "level", level, "commission", commission(order, level)));
            }
        }
        return rows;
    }

    /** type 0: the count of each level; 1 to 3: that level's members. */
    private Object downline(ShopServer.Req req) {
        State.User user = state.users.get(req.get("id"));
        int type = req.getInt("type");
        if (user == null) {
            return ShopServer.result(false, "用户不存在");
        }
        if (type == 0) {
            return ShopServer.map("level1num", downline(user, 1).size(), "level2num", downline(user, 2).size(),
                    "level3num", downline(user, 3).size());
        }
        List<Object> rows = new ArrayList<>();
        for (State.User member : downline(user, type)) {
            int members = downline(member, 1).size() + downline(member, 2).size() + downline(member, 3).size();
            rows.add(ShopServer.map("id", member.id, "nickname", member.nickname, "avatar", member.avatar,
                    "mobile", member.mobile, "agenttime", member.agenttime, "yongjin", figures(member).get("yongjin"),
                    "num", members));
        }
        return rows;
    }

    /** The members whose upline, level times up, is the user. */
    private List<State.User> downline(State.User user, int level) {
        List<State.User> members = new ArrayList<>();
        for (State.User member : state.users.values()) {
            if (level(user, member) == level) {
                members.add(member);
            }
        }
        return members;
    }

    /** How many uplines up from the member the user stands: 1 to 3, or 0 if not within three. */
    private int level(State.User user, State.User member) {
        for (int level = 1; level <= 3 && member != null; level++) {
            if (member.boss.equals(user.id)) {
                return level;
            }
            member = state.users.get(member.boss);
        }
        return 0;
    }

    private int level(State.User user, State.Order order) {
        return level(user, state.users.get(order.uid));
    }

    private int level(State.User user) {
        int members = downline(user, 1).size();
        int level = 0;
        for (JsonElement needed : data.getAsJsonArray("level_members")) {
            level += user.isagent == 1 && members >= needed.getAsInt() ? 1 : 0;
        }
        return level;
    }

    private double commission(State.Order order, int level) {
        return cents(order.price * data.getAsJsonArray("rates").get(level - 1).getAsDouble());
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String name(State.User user) {
        return user.nickname.isEmpty() ? user.mobile : user.nickname;
    }
}
