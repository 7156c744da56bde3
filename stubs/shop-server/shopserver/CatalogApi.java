// Part of the shop server stand-in (see ShopServer): home feed, review switch, update info,
// categories, search, specials and flash sale, the goods and promo pages, business cooperation.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CatalogApi {
    private final ShopServer server;
    private final State state;

    CatalogApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.register("display", "display", this::home);
        server.register("display", "andor", req -> ShopServer.map("status", req.get("ben").equals(state.reviewVersion) ? 1 : 0));
        server.register("display", "replace", req -> state.version);
        server.register("goods", "class", req -> ShopServer.map("data", ShopServer.map("list", categories())));
        server.register("search", "listkey", this::keywords);
        server.register("search", "list", this::search);
        server.register("display", "daySpe", req -> flagged("isdiscount"));
        server.register("display", "secKill", req -> flagged("istime"));
        server.register("goods", "info_index", this::goodsPage);
        server.register("display", "game", req -> promo(req, "game"));
        server.register("display", "Assemble", req -> promo(req, "Assemble"));
        server.register("display", "praise", req -> promo(req, "praise"));
        server.register("display", "promo", this::promoPage);
        server.register("display", "together", req -> server.data.getAsJsonArray("together"));
    }

    /** One page of goods (page_size each, from 1) with the banners and the ads. */
    private Object home(ShopServer.Req req) {
        int size = server.data.get("page_size").getAsInt();
        int from = (Math.max(req.getInt("page"), 1) - 1) * size;
        List<Object> goods = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(state.goods.values());
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            goods.add(goodsRow(all.get(i)));
        }
        return ShopServer.map("banner", thumbs("banners"), "guanggao", thumbs("ads"), "goods", goods);
    }

    private List<Object> thumbs(String key) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            list.add(ShopServer.map("thumb", e.getAsString()));
        }
        return list;
    }

    /** The goods keys every list of the app reads. */
    static Map<String, Object> goodsRow(JsonObject g) {
        return ShopServer.map("id", State.str(g, "id"), "title", State.str(g, "title"), "thumb", State.str(g, "thumb"),
                "marketprice", State.str(g, "marketprice"), "productprice", State.str(g, "productprice"));
    }

    /** Each category with its ad picture and its goods, as JsonUtil.parseSort reads them. */
    private List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Object> goods = new ArrayList<>();
            for (JsonObject g : state.goods.values()) {
                if (State.str(g, "pcate").equals(State.str(c, "id"))) {
                    Map<String, Object> row = goodsRow(g);
                    row.put("shorttitle", State.str(g, "shorttitle"));
                    goods.add(row);
                }
            }
            list.add(ShopServer.map("id", State.str(c, "id"), "name", State.str(c, "name"), "advimg", State.str(c, "advimg"),
                    "advimg2", State.str(c, "advimg2"), "goods", goods));
        }
        return list;
    }

    /** The member's own past keywords, newest first, and the most searched ones. */
    private Object keywords(ShopServer.Req req) {
        List<String> history = state.searchHistory.containsKey(req.get("mid")) ? state.searchHistory.get(req.get("mid")) : new ArrayList<>();
        Set<String> all = new LinkedHashSet<>();
        for (JsonElement e : server.data.getAsJsonArray("hot_keywords")) {
            all.add(e.getAsString());
        }
        all.addAll(state.searchCounts.keySet());
        List<String> hot = new ArrayList<>(all);
        hot.sort(Comparator.comparing(k -> -state.searchCounts.getOrDefault(k, 0)));
        return ShopServer.map("data", ShopServer.map("lishi", history, "remen", hot.subList(0, Math.min(10, hot.size()))));
    }

    /**
     * Goods whose title holds the keyword, narrowed by each flag sent as 1 and by pcate, sorted by
     * px (0 as listed, 2 sales, 3 price up, 4 price down), one page; with the categories of all
     * goods matching the keyword. The keyword goes into the member's history and the hot counts.
     */
    private Object search(ShopServer.Req req) {
        String key = req.get("key").trim();
        List<JsonObject> found = new ArrayList<>();
        Set<String> categories = new LinkedHashSet<>();
        for (JsonObject g : state.goods.values()) {
            if (!State.str(g, "title").toLowerCase().contains(key.toLowerCase())) {
                continue;
            }
            categories.add(State.str(g, "pcate"));
            boolean ok = req.get("pcate").isEmpty() || req.get("pcate").equals(State.str(g, "pcate"));
            for (String flag : new String[]{"isrecommand", "isnew", "ishot", "isdiscount", "issendfree", "istime"}) {
                ok &= req.getInt(flag) != 1 || g.get(flag).getAsInt() == 1;
            }
            if (ok) {
                found.add(g);
            }
        }
        if (req.getInt("px") == 2) {
            found.sort(Comparator.comparing(g -> -g.get("sales").getAsInt()));
        } else if (req.getInt("px") == 3) {
            found.sort(Comparator.comparing(g -> State.money(g, "marketprice")));
        } else if (req.getInt("px") == 4) {
            found.sort(Comparator.comparing(g -> -State.money(g, "marketprice")));
        }
        int size = server.data.get("page_size").getAsInt();
        int from = (Math.max(req.getInt("page"), 1) - 1) * size;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, found.size()); i++) {
            list.add(goodsRow(found.get(i)));
        }
        List<Object> category = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("categories")) {
            if (categories.contains(State.str(e.getAsJsonObject(), "id"))) {
                category.add(ShopServer.map("id", State.str(e.getAsJsonObject(), "id"), "name", State.str(e.getAsJsonObject(), "name")));
            }
        }
        if (!key.isEmpty()) {
            state.searchCounts.merge(key, 1, Integer::sum);
            if (state.users.containsKey(req.get("mid"))) {
                List<String> history = state.searchHistory.computeIfAbsent(req.get("mid"), k -> new ArrayList<>());
                history.remove(key);
                history.add(0, key);
            }
        }
        return ShopServer.map("data", ShopServer.map("category", category, "list", list));
    }

    /** The goods carrying the flag, as the Retrofit lists (GoodsBean) read them. */
    private List<Object> flagged(String flag) {
        List<Object> list = new ArrayList<>();
        for (JsonObject g : state.goods.values()) {
            if (g.get(flag).getAsInt() == 1) {
                list.add(goodsRow(g));
            }
        }
        return list;
    }

    /**
     * The goods page WebViewActivity loads: title, prices, postage and buttons calling its
     * android bridge. Opened with the userid of a member, it records a footprint.
     */
    private Object goodsPage(ShopServer.Req req) {
        JsonObject g = state.goods.get(req.get("id"));
        if (g == null) {
            return page("商品不存在", "<p>商品不存在或已下架</p>");
        }
        if (state.users.containsKey(req.get("userid"))) {
            LinkedHashMap<String, Long> footprints = state.footprints.computeIfAbsent(req.get("userid"), k -> new LinkedHashMap<>());
            footprints.remove(req.get("id"));
            footprints.put(req.get("id"), System.currentTimeMillis() / 1000);
        }
        String share = "http://shop.example/web/index.php?c=api&a=goods&do=info_index&id=" + req.get("id");
        return page(State.str(g, "title"), goodsBlock(g, State.str(g, "title"))
                + "<p><button onclick=\"" + call("shopShare", State.str(g, "title"), State.str(g, "marketprice") + "元", share) + "\">分享</button> "
                + "<button onclick=\"" + call("startShopCar") + "\">购物车</button></p>");
    }

    /** A promo posted with the member's id: the address of its page on this stand-in. */
    private Object promo(ShopServer.Req req, String name) {
        if (!state.users.containsKey(req.get("mid"))) {
            return ShopServer.result(false, "请先登录");
        }
        return ShopServer.map("url", "http://shop.example/web/index.php?c=api&a=display&do=promo&name=" + name + "&mid=" + req.get("mid"));
    }

    /** A promo page (MainWebViewActivity): its goods with the bridge's buttons; game, group buy, lottery. */
    private Object promoPage(ShopServer.Req req) {
        String[] promo = req.get("name").equals("game") ? new String[]{"游戏专区", "isnew"}
                : req.get("name").equals("Assemble") ? new String[]{"拼团", "ishot"} : new String[]{"集赞抽奖", "isrecommand"};
        StringBuilder body = new StringBuilder();
        for (JsonObject g : state.goods.values()) {
            if (g.get(promo[1]).getAsInt() == 1) {
                body.append(goodsBlock(g, req.get("mid")));
            }
        }
        return page(promo[0], body.toString());
    }

    /** Title, prices, postage, a quantity and the buy-now and add-to-cart buttons of one goods. */
    private static String goodsBlock(JsonObject g, String second) {
        String id = State.str(g, "id");
        String num = "document.getElementById('num" + id + "').value";
        String postage = String.valueOf((int) State.money(g, "dispatchprice"));
        return "<div><img src=\"" + State.str(g, "thumb") + "\" width=\"120\"><h3>" + html(State.str(g, "title")) + "</h3>"
                + "<p>￥" + State.str(g, "marketprice") + " <s>￥" + State.str(g, "productprice") + "</s> 运费 " + postage + " 元</p>"
                + "<p>数量 <input id=\"num" + id + "\" type=\"number\" value=\"1\" min=\"1\"></p>"
                + "<p><button onclick=\"if (" + num + " &lt; 1) " + call("showToast", "数量至少为1") + "; else android.buyNow("
                + js(State.str(g, "thumb")) + ", " + js(State.str(g, "marketprice")) + ", " + num + ", " + js(State.str(g, "title")) + ", "
                + js(postage) + ", " + js(id) + ", '')\">立即购买</button> "
                + "<button onclick=\"" + call("addShoppping", id, second, id, "") + "\">加入购物车</button></p></div>";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>" + body + "</body></html>";
    }

    /** A call of the page's android bridge, for an onclick attribute. */
    private static String call(String method, String... args) {
        StringBuilder sb = new StringBuilder("android." + method + "(");
        for (int i = 0; i < args.length; i++) {
            sb.append(i > 0 ? ", " : "").append(js(args[i]));
        }
        return sb.append(")").toString();
    }

    /** A JavaScript string literal, escaped for an HTML attribute. */
    private static String js(String s) {
        return html("'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
