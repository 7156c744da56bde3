// Part of the shop server stand-in (see ShopServer): each member's cart, follows and addresses.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CartApi {
    private final ShopServer server;
    private final State state;

    CartApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.register("goods", "addcart", this::addToCart);
        server.register("goods", "cart", this::cart);
        server.register("goods", "addcartnum", req -> {
            State.CartRow row = state.cart.get(req.get("cid"));
            if (row == null) {
                return ShopServer.result(false, "没有该商品");
            }
            row.total++;
            return ShopServer.result(true, "已修改");
        });
        server.register("goods", "delcartnum", req -> {
            State.CartRow row = state.cart.get(req.get("cid"));
            if (row == null || row.total <= 1) {
                return ShopServer.result(false, "数量不能少于1");
            }
            row.total--;
            return ShopServer.result(true, "已修改");
        });
        server.register("goods", "delcart", req -> {
            for (String id : req.get("ids").split(",")) {
                if (!state.cart.containsKey(id)) {
                    return ShopServer.result(false, "删除失败");
                }
            }
            for (String id : req.get("ids").split(",")) {
                state.cart.remove(id);
            }
            return ShopServer.result(true, "删除成功");
        });
        server.register("member", "followadd", this::follow);
        server.register("member", "address", req -> {
            List<Object> list = new ArrayList<>();
            for (State.Address address : state.addresses.values()) {
                if (address.uid.equals(req.get("id"))) {
                    list.add(addressJson(address));
                }
            }
            return list;
        });
        server.register("member", "addressadd", req -> saveAddress(req, new State.Address()));
        server.register("member", "addressup", req -> {
            State.Address address = state.addresses.get(req.get("aid"));
            if (address == null || !address.uid.equals(req.get("id"))) {
                return ShopServer.result(false, "修改失败");
            }
            return saveAddress(req, address);
        });
        server.register("member", "addressdel", req -> {
            boolean ok = state.addresses.remove(req.get("aid")) != null;
            return ShopServer.result(ok, ok ? "删除成功" : "删除失败");
        });
        server.register("member", "isdefault", req -> {
            State.Address address = defaultAddress(req.get("id"));
            return address == null ? ShopServer.result(false, "没有默认地址") : addressJson(address);
        });
    }

    /** The same goods and option again only adds one more to the row. */
    private Object addToCart(ShopServer.Req req) {
        if (!state.users.containsKey(req.get("mid")) || !state.goods.containsKey(req.get("gid"))) {
            return ShopServer.result(false, "添加失败");
        }
        for (State.CartRow row : state.cart.values()) {
            if (row.uid.equals(req.get("mid")) && row.goodsid.equals(req.get("gid")) && row.color.equals(req.get("color"))) {
                row.total++;
                return ShopServer.result(true, "已添加");
            }
        }
        State.CartRow row = new State.CartRow();
        row.id = state.newId();
        row.uid = req.get("mid");
        row.goodsid = req.get("gid");
        row.color = req.get("color");
        row.total = 1;
        state.cart.put(row.id, row);
        return ShopServer.result(true, "已添加");
    }

    /** The member's rows, each with its goods in the keys JsonUtil.parseCarShopping reads. */
    private Object cart(ShopServer.Req req) {
        if (!state.users.containsKey(req.get("mid"))) {
            return ShopServer.result(false, "用户不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (State.CartRow row : state.cart.values()) {
            if (row.uid.equals(req.get("mid"))) {
                rows.add(ShopServer.map("id", row.id, "goodsid", row.goodsid, "total", row.total,
                        "goods", CatalogApi.goodsRow(state.goods.get(row.goodsid))));
            }
        }
        return ShopServer.map("suc", 1, "data", rows);
    }

    /** gid holds goods ids joined by commas; each is followed now. */
    private Object follow(ShopServer.Req req) {
        String[] ids = req.get("gid").split(",");
        for (String id : ids) {
            if (!state.users.containsKey(req.get("id")) || !state.goods.containsKey(id)) {
                return ShopServer.result(false, "关注失败");
            }
        }
        LinkedHashMap<String, Long> follows = state.follows.computeIfAbsent(req.get("id"), k -> new LinkedHashMap<>());
        for (String id : ids) {
            follows.put(id, System.currentTimeMillis() / 1000);
        }
        return ShopServer.result(true, "关注成功");
    }

    /**
     * Fills the address from the form. One sent with isdefault 1, or a new one while the member
     * has no default, becomes the member's only default.
     */
    private Object saveAddress(ShopServer.Req req, State.Address address) {
        for (String key : new String[]{"realname", "mobile", "province", "city", "area", "address"}) {
            if (req.get(key).isEmpty()) {
                return ShopServer.result(false, "请输入完整信息");
            }
        }
        String uid = req.get("id");
        if (!state.users.containsKey(uid) || !req.get("mobile").matches("1[3-9]\\d{9}")) {
            return ShopServer.result(false, "保存失败");
        }
        boolean isDefault = req.getInt("isdefault") == 1 || address.id == null && defaultAddress(uid) == null;
        if (isDefault) {
            for (State.Address other : state.addresses.values()) {
                if (other.uid.equals(uid)) {
                    other.isdefault = 0;
                }
            }
        }
        if (address.id == null) {
            address.id = state.newId();
            address.uid = uid;
            state.addresses.put(address.id, address);
        }
        address.isdefault = isDefault ? 1 : 0;
        address.realname = req.get("realname");
        address.mobile = req.get("mobile");
        address.province = req.get("province");
        address.city = req.get("city");
        address.area = req.get("area");
        address.address = req.get("address");
        return ShopServer.result(true, "保存成功");
    }

    State.Address defaultAddress(String uid) {
        for (State.Address address : state.addresses.values()) {
            if (address.uid.equals(uid) && address.isdefault == 1) {
                return address;
            }
        }
        return null;
    }

    /** An address in the keys JsonUtil.parseAddress reads; datavalue is the region's names. */
    static Map<String, Object> addressJson(State.Address a) {
        return ShopServer.map("id", a.id, "realname", a.realname, "mobile", a.mobile,
                "datavalue", a.province + " " + a.city + " " + a.area, "address", a.address, "isdefault", a.isdefault,
                "province", a.province, "city", a.city, "area", a.area);
    }
}
