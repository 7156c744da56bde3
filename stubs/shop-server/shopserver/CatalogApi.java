// Part of the shop server stand-in (see ShopServer): home feed, review switch, update info.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
}
