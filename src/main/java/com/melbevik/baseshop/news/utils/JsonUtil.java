/*
 * Turns the server's JSON replies into the app's bean objects: home page, category lists, user
 * profile, cart, addresses, orders, parcel tracking, distribution data, returns, favorites, search
 * and the sign-in calendar. Every method is static and keeps no state, so calls can come in any
 * order. Required keys are read with the throwing getX calls. Most public methods catch
 * JSONException, print it and return what they built so far, which is either null or a partly
 * filled bean or list. Shared helpers carry the common parts: parseCodeJson gates some replies,
 * parseGoods and parseAddress read single records, and parseOrderBean serves both order lists and
 * return lists.
 */
package com.melbevik.baseshop.news.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.bean.BackShopDetailsBean;
import com.melbevik.baseshop.news.bean.DistributionBean;
import com.melbevik.baseshop.news.bean.DistributionMoneyBean;
import com.melbevik.baseshop.news.bean.DistributionOrderBean;
import com.melbevik.baseshop.news.bean.DownLineBean;
import com.melbevik.baseshop.news.bean.ExpressAddressBean;
import com.melbevik.baseshop.news.bean.ExpressBean;
import com.melbevik.baseshop.news.bean.Flowbean;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.bean.MainBean;
import com.melbevik.baseshop.news.bean.OrderBean;
import com.melbevik.baseshop.news.bean.SearchBean;
import com.melbevik.baseshop.news.bean.ShopBean;
import com.melbevik.baseshop.news.bean.SignBean;
import com.melbevik.baseshop.news.bean.SignContainerBean;
import com.melbevik.baseshop.news.bean.SortBean;
import com.melbevik.baseshop.news.bean.SortGroupBean;
import com.melbevik.baseshop.news.bean.SystemAddressBean;
import com.melbevik.baseshop.news.bean.TypeBean;
import com.melbevik.baseshop.news.bean.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具类
 */

public class JsonUtil {

    /**
     * Returns true only when the integer read from "suc" equals 1. A missing or non-numeric "suc"
     * is caught and gives false, so callers treat a malformed reply the same as a failed one.
     */
    public static boolean parseCodeJson(JSONObject jsonObject) {
        boolean result = false;
        try {
            int suc = jsonObject.getInt("suc");
            if (suc == 1) {
                result = true;
            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the home page bean from three arrays: "banner" becomes the carousel list, "guanggao"
     * becomes a single ad image, and "goods" becomes the product list. The result is null if
     * "banner" or "guanggao" is missing. A failure while reading goods returns a bean that has a
     * carousel and an image but no goods list.
     */
    public static MainBean parseMainJson(JSONObject jsonObject) {
        MainBean mainBean = null;
        try {
            //轮播图
            JSONArray flowJsonArray = jsonObject.getJSONArray("banner");
            //广告图
            JSONArray addJsonArray = jsonObject.getJSONArray("guanggao");
            // Stays "" when "guanggao" is empty; otherwise each pass overwrites it, so only the
            // last ad's thumb survives (three ads give the third one's image).
            String adImage = "";
            for (int i = 0; i < addJsonArray.length(); i++) {
                JSONObject adObject = addJsonArray.getJSONObject(i);
                adImage = adObject.getString("thumb");
            }
            // Created only after both arrays were fetched, which is why a missing "banner" or
            // "guanggao" yields null instead of an empty bean.
            mainBean = new MainBean();
            List<Flowbean> flowbeanList = new ArrayList<>();
            for (int i = 0; i < flowJsonArray.length(); i++) {
                JSONObject object = flowJsonArray.getJSONObject(i);
                Flowbean flowbean = new Flowbean();
                String img = object.getString("thumb");
                flowbean.setImg(img);
                flowbeanList.add(flowbean);
            }

            mainBean.setFlowbeanList(flowbeanList);
            mainBean.setImage(adImage);

            //商品list
            List<GoodsBean> goodsBeanList = new ArrayList<>();
            JSONArray goodsArray = jsonObject.getJSONArray("goods");
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject jo = goodsArray.getJSONObject(i);
                GoodsBean goodsBean = new GoodsBean();
                String id = jo.getString("id");
                String title = jo.getString("title");
                String thumb = jo.getString("thumb");
                String productprice = jo.getString("productprice");
                String marketprice = jo.getString("marketprice");
                goodsBean.setId(id);
                goodsBean.setTitle(title);
                goodsBean.setThumb(thumb);
                goodsBean.setProductprice(productprice);
                goodsBean.setMarketprice(marketprice);
                goodsBeanList.add(goodsBean);
            }
            mainBean.setGoodsBeanList(goodsBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mainBean;
    }

    /**
     * Reads data.list into category groups, each carrying a ready-made row list for a multi-type
     * RecyclerView. Returns null when "data" or "list" is missing. Any later failure returns the
     * groups already finished, without the one that failed.
     */
    public static List<SortGroupBean> parseSort(JSONObject jsonObject) {
        List<SortGroupBean> parseList = null;
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray groupArray = data.getJSONArray("list");
            // Allocated only after data.list is found, so null means the reply had no list at all,
            // while an empty list means the server sent zero groups.
            parseList = new ArrayList<>();
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject object = groupArray.getJSONObject(i);
                SortGroupBean sortGroupBean = new SortGroupBean();
                String id = object.getString("id");
                String name = object.getString("name");
                String advimg = object.getString("advimg");
                object.getString("advimg2");
                sortGroupBean.setId(id);
                sortGroupBean.setName(name);
                sortGroupBean.setAdvimg(advimg);
                // Row order inside each group is fixed: one type 1 banner row, then one type 2
                // title row, then a type 3 row per product. For example, a group with 2 goods
                // yields 4 rows, and product i sits at row index i + 2.
                List<SortBean> sortBeanList = new ArrayList<>();

                //recyclerView 顶部banner 布局类型
                SortBean sortBeanTop = new SortBean();
                sortBeanTop.type = 1;
                sortBeanTop.setThumb2(advimg);
                sortBeanList.add(sortBeanTop);

                //recyclerView 分类标题 布局类型
                SortBean sortBeanTitle = new SortBean();
                sortBeanTitle.type = 2;
                sortBeanTitle.setThumb(advimg);
                sortBeanTitle.setTitle(name);
                sortBeanList.add(sortBeanTitle);

                JSONArray goodsArray = object.getJSONArray("goods");
                for (int j = 0; j < goodsArray.length(); j++) {
                    JSONObject goodObject = goodsArray.getJSONObject(j);

                    //recyclerView 商品item 布局类型
                    SortBean sortBean = new SortBean();
                    String goodsId = goodObject.getString("id");
                    String title = goodObject.getString("title");
                    String thumb = goodObject.getString("thumb");
                    String shorttitle = goodObject.getString("shorttitle");
                    String marketprice = goodObject.getString("marketprice");
                    String productprice = goodObject.getString("productprice");
                    sortBean.type = 3;
                    sortBean.setId(goodsId);
                    sortBean.setTitle(title);
                    sortBean.setThumb(thumb);
                    sortBean.setShorttitle(shorttitle);
                    sortBean.setMarketprice(marketprice);
                    sortBean.setProductprice(productprice);
                    sortBeanList.add(sortBean);
                }
                sortGroupBean.setGoods(sortBeanList);
                parseList.add(sortGroupBean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseList;
    }

    /**
     * 解析用户数据
     */
    public static UserBean parseUser(JSONObject jsonObject){
        // Always returns a non-null bean. Every field is read before any setter runs, so if one
        // key is missing the catch skips all the setters and the bean comes back with only its
        // defaults.
        UserBean userBean = new UserBean();
        String realname;
        String nickname;
        String avatar;
        String mobile;
        String credit1;
        String credit2;
        String paynum;
        String sendnum;
        String takenum;
        String birthyear;
        String birthmonth;
        String birthday;
        String province;
        String city;
        String area;
        try {
            JSONObject info = jsonObject.getJSONObject("info");
            nickname = info.getString("nickname");
            realname = info.getString("realname");
            avatar = info.getString("avatar");
            mobile = info.getString("mobile");
            credit2 = info.getString("credit2");
            credit1 = info.getString("credit1");
            birthyear = info.getString("birthyear");
            birthmonth = info.getString("birthmonth");
            birthday = info.getString("birthday");
            province = info.getString("province");
            city = info.getString("city");
            area = info.getString("area");

            // These three order counters live at the top level of the reply, beside "info", not
            // inside it.
            paynum = jsonObject.getString("paynum");
            sendnum = jsonObject.getString("sendnum");
            takenum = jsonObject.getString("takenum");
            userBean.setRealname(realname);
            userBean.setNickname(nickname);
            userBean.setAvatar(avatar);
            userBean.setMobile(mobile);
            userBean.setCredit1(credit1);
            userBean.setCredit2(credit2);
            userBean.setPaynum(paynum);
            userBean.setSendnum(sendnum);
            userBean.setTakenum(takenum);
            userBean.setBirthyear(birthyear);
            userBean.setBirthmonth(birthmonth);
            userBean.setBirthday(birthday);
            userBean.setProvince(province);
            userBean.setCity(city);
            userBean.setArea(area);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * Returns null when "suc" is not 1. Otherwise each row of "data" becomes a cart entry. If a
     * row fails to parse, the loop stops and the list holds the rows before it.
     */
    public static List<ShopBean> parseCarShopping(JSONObject jsonObject) {
        List<ShopBean> shopBeen = null;
        if (!parseCodeJson(jsonObject)) {
            return null;
        }
        try {
            shopBeen = new ArrayList<ShopBean>();
            JSONArray goods = jsonObject.getJSONArray("data");
            for (int i = 0; i < goods.length(); i++) {
                JSONObject cartRow = goods.getJSONObject(i);
                ShopBean shopBean = new ShopBean();
                // id, goodsid, total and the nested goods object are required even for rows that
                // the has("id") test later drops, so a row missing any of them ends the whole
                // loop.
                String id = cartRow.getString("id");
                String goodsid = cartRow.getString("goodsid");
                int total = cartRow.getInt("total");
                JSONObject jsonGoods = cartRow.getJSONObject("goods");

                if (jsonGoods.has("id")) {
                    //商品信息存在时才加入
                    String title = jsonGoods.getString("title");
                    String thumb = jsonGoods.getString("thumb");
                    // The price shown in the cart comes from marketprice, read as a double, not
                    // from productprice.
                    double marketprice = jsonGoods.getDouble("marketprice");

                    shopBean.setId(id);
                    shopBean.setGoodId(goodsid);
                    shopBean.setNum(total);
                    shopBean.setName(title);
                    shopBean.setIv(thumb);
                    shopBean.setPrive(marketprice);

                    shopBeen.add(shopBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopBeen;
    }

    /**
     * 解析下拉选择器
     */
    public static List<SystemAddressBean> parseSelecAddress(JSONObject jsonObject) {
        // Maps each element of "data" to an id/name pair for a picker. A missing "data" gives
        // null. A bad element ends the loop with the earlier pairs kept.
        List<SystemAddressBean> parseList = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            parseList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SystemAddressBean bean = new SystemAddressBean();
                String id = object.getString("id");
                String name = object.getString("name");
                bean.setId(id);
                bean.setName(name);
                parseList.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseList;
    }

    /**
     * 解析用户收货地址
     */
    public static List<AddressBean> parseAddressList(JSONArray data){
        // A null array gives null, while an empty array gives an empty list; callers can tell "no
        // data" apart from "no addresses".
        if (data == null)
            return null;
        List<AddressBean> list = null;
        // The try wraps the whole loop, so the first address that parseAddress rejects stops
        // parsing, and only the addresses before it are returned.
        try {
            list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                list.add(parseAddress(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads one address record. id, realname, mobile, datavalue, address, province, city and area
     * are required, and a missing one throws to the caller. datavalue goes to the selector field
     * and address to the detail field.
     */
    @NonNull
    public static AddressBean parseAddress(JSONObject jsonObject) throws JSONException {
        String id = jsonObject.getString("id");
        String realname = jsonObject.getString("realname");
        String mobile = jsonObject.getString("mobile");
        String datavalue = jsonObject.getString("datavalue");
        String address = jsonObject.getString("address");
        // Records without "isdefault" count as non-default (0) instead of failing.
        int isdefault = 0;
        if (jsonObject.has("isdefault")){
            isdefault = jsonObject.getInt("isdefault");
        }
        String province = jsonObject.getString("province");
        String city = jsonObject.getString("city");
        String area = jsonObject.getString("area");
        AddressBean bean = new AddressBean();
        bean.setId(id);
        bean.setName(realname);
        bean.setMobile(mobile);
        bean.setAddressSelecter(datavalue);
        bean.setAddressDetails(address);
        bean.setIsDefault(isdefault);
        bean.setProvince(province);
        bean.setCity(city);
        bean.setArea(area);
        return bean;
    }

    /**
     * Returns a bean holding the new order's id and ordersn, or null when "suc" is not 1 or either
     * field is missing.
     */
    public static OrderBean parseCreateOrderResult(JSONObject jsonObject) {
        OrderBean bean = null;
        try {
            if (parseCodeJson(jsonObject)){
                JSONObject data = jsonObject.getJSONObject("data");
                bean = new OrderBean();
                String ordersn = data.getString("ordersn");
                String id = data.getString("id");
                bean.setId(id);
                bean.setOrdersn(ordersn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The bean already exists before the two getString calls, so it is reset here;
            // otherwise a reply missing "id" would return an order without an id.
            bean = null;
        }
        return bean;
    }

    /**
     * Reads one product. title, thumb, marketprice and productprice are required and throw if
     * missing. id and total are optional, and when absent they are simply not set.
     */
    public static GoodsBean parseGoods(JSONObject jsonObject) throws JSONException {
        GoodsBean goodsBean = new GoodsBean();
        if (jsonObject.has("id")) {
            String id = jsonObject.getString("id");
            goodsBean.setId(id);
        }
        String title = jsonObject.getString("title");
        String thumb = jsonObject.getString("thumb");
        String marketprice = jsonObject.getString("marketprice");
        String productprice = jsonObject.getString("productprice");
        if (jsonObject.has("total")) {
            int total = jsonObject.getInt("total");
            goodsBean.setNum(total);
        }
        goodsBean.setTitle(title);
        goodsBean.setThumb(thumb);
        goodsBean.setMarketprice(marketprice);
        goodsBean.setProductprice(productprice);
        return goodsBean;
    }
    /**
     * Each order is parsed in its own try, so a malformed order is left out and the rest are still
     * returned.
     */
    public static List<OrderBean> parseOrderList(JSONArray data){
        List<OrderBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject jsonObject = data.getJSONObject(i);
                list.add(parseOrderBean(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Flattens one order record into an OrderBean: timeline strings, a single address line, totals
     * and the product list. Any missing required key, including one inside a product, throws and
     * fails the whole order. Also reused by parseBackShopList for the order nested in a return
     * record.
     */
    @NonNull
    private static OrderBean parseOrderBean(JSONObject jsonObject) throws JSONException {
        OrderBean orderBean = new OrderBean();
        String id = jsonObject.getString("id");
        String ordersn = jsonObject.getString("ordersn");
        String expresssn = jsonObject.getString("expresssn");
        String expresscom = jsonObject.getString("expresscom");
        String express = jsonObject.getString("express");
        long createtime = jsonObject.getLong("createtime");
        long paytime = jsonObject.getLong("paytime");
        long sendtime = jsonObject.getLong("sendtime");
        long finishtime = jsonObject.getLong("finishtime");

        //订单编号及各时间信息
        List<String> list = new ArrayList<>();
        list.add("订单编号:"+ordersn);
        if (createtime!= 0)
            list.add("创建时间:"+ DateUtils.convertToString(createtime));
        if (paytime!= 0)
            list.add("支付时间:"+ DateUtils.convertToString(paytime));
        if (sendtime!= 0)
            list.add("发货时间:"+ DateUtils.convertToString(sendtime));
        if (finishtime!= 0)
            list.add("完成时间:"+ DateUtils.convertToString(finishtime));
        orderBean.setTimes(list);

        JSONObject address = jsonObject.getJSONObject("address");
        String realname = address.getString("realname");
        String mobile = address.getString("mobile");
        String datavalue = address.getString("datavalue");
        String street = address.getString("address");
        orderBean.setAddressName(realname);
        orderBean.setAddressMobile(mobile);
        // datavalue and the street are joined directly with no separator between them.
        orderBean.setAddressDetails(datavalue+street);
        int status = jsonObject.getInt("status");
        int iscomment = jsonObject.getInt("iscomment");
        double price = jsonObject.getDouble("price");
        double dispatchprice = jsonObject.getDouble("dispatchprice");
        JSONArray goods = jsonObject.getJSONArray("goods");
        List<GoodsBean> goodsBeans = new ArrayList<>();
        // Sums the quantities of the parsed products; for example, items with totals 2 and 3 give
        // a numCount of 5.
        int num = 0;
        for (int j = 0; j < goods.length(); j++) {
            JSONObject goodsEntry = goods.getJSONObject(j);
            JSONArray goodsidArray = goodsEntry.getJSONArray("goodsid");
            // An empty goodsid array skips only this item, not the whole order.
            if (goodsidArray.length() == 0)
                continue;
            try {
                // Only the first object in each item's goodsid array is used. A JSONException
                // thrown by parseGoods is not caught here, so it fails the whole order.
                GoodsBean goodsBean = parseGoods(goodsidArray.getJSONObject(0));
                goodsBeans.add(goodsBean);
                num += goodsBean.getNum();
            }catch (IndexOutOfBoundsException e){
                continue;
            }
        }
        orderBean.setId(id);
        orderBean.setExpress(express);
        orderBean.setExpresssn(expresssn);
        orderBean.setExpresscom(expresscom);
        orderBean.setPrice(price);
        orderBean.setIsComment(iscomment);
        orderBean.setDispatchprice(dispatchprice);
        orderBean.setOrdersn(ordersn);
        orderBean.setStatus(status);
        orderBean.setItemList(goodsBeans);
        orderBean.setNumCount(num);
        return orderBean;
    }

    /**
     * Always returns a non-null bean. "State" is stored first, so a reply without "Traces" still
     * carries its state but has no trace list.
     */
    public static ExpressBean parseExpress(JSONObject jsonObject) {
        ExpressBean expressBean = new ExpressBean();
        try {
            int state = jsonObject.getInt("State");
            expressBean.setState(state);
            //多个地址数组
            JSONArray tracesArray = jsonObject.getJSONArray("Traces");
            List<ExpressAddressBean> expressAddressBeans = new ArrayList<>();
            for (int i = 0; i < tracesArray.length(); i++) {
                JSONObject object = tracesArray.getJSONObject(i);
                ExpressAddressBean expressAddressBean = new ExpressAddressBean();
                String name = object.getString("AcceptStation");
                String time = object.getString("AcceptTime");
                // The station text is trimmed; the time string is kept exactly as received.
                expressAddressBean.setAcceptStation(name.trim());
                expressAddressBean.setAcceptTime(time);
                expressAddressBeans.add(expressAddressBean);
            }
            //反转地址list 集合
            Collections.reverse(expressAddressBeans);
            expressBean.setTraces(expressAddressBeans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expressBean;
    }

    /**
     * Reads the distributor's profile and totals. Returns null if any required key is missing,
     * because the bean is created only after all reads succeed.
     */
    public static DistributionBean parseDistributionUserMessage(JSONObject jsonObject) {
        DistributionBean bean = null;
        try {
            String nickname = jsonObject.getString("nickname");
            String avatar = jsonObject.getString("avatar");
            String boss = jsonObject.getString("boss");
            String id = jsonObject.getString("id");
            int isagent = jsonObject.getInt("isagent");
            double suctixian = jsonObject.getDouble("suctixian");
            double tixian = jsonObject.getDouble("tixian");
            double yongjin = jsonObject.getDouble("yongjin");
            int fxnum = jsonObject.getInt("fxnum");
            int txnum = jsonObject.getInt("txnum");
            int xiaxian = jsonObject.getInt("xiaxian");
            String yqcode = jsonObject.getString("yqcode");
            bean = new DistributionBean();
            bean.setYqcode(yqcode);
            bean.setNickname(nickname);
            bean.setAvatar(avatar);
            bean.setBoss(boss);
            bean.setId(id);
            bean.setIsagent(isagent);
            bean.setSuctixian(suctixian);
            bean.setTixian(tixian);
            bean.setYongjin(yongjin);
            bean.setFxnum(fxnum);
            bean.setTxnum(txnum);
            bean.setXiaxian(xiaxian);
            // agentlevel is optional: optInt gives 0 when it is absent or not a number, and unlike
            // the other fields it never fails the parse.
            bean.setAgentlevel(jsonObject.optInt("agentlevel"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * All-or-nothing: all eight amounts must be present, or the result is null.
     */
    public static DistributionMoneyBean parseDistributionMoney(JSONObject jsonObject) {
        DistributionMoneyBean bean = null;
        try {
            double suctixian = jsonObject.getDouble("suctixian");
            double wuxiao = jsonObject.getDouble("wuxiao");
            double yishengqing = jsonObject.getDouble("yishengqing");
            double daidakuan = jsonObject.getDouble("daidakuan");
            double yongjin = jsonObject.getDouble("yongjin");
            double tixian = jsonObject.getDouble("tixian");
            double daishouhuo = jsonObject.getDouble("daishouhuo");
            double weijie = jsonObject.getDouble("weijie");
            bean = new DistributionMoneyBean();
            bean.setSuctixian(suctixian);
            bean.setWuxiao(wuxiao);
            bean.setYishengqing(yishengqing);
            bean.setDaidakuan(daidakuan);
            bean.setYongjin(yongjin);
            bean.setTixian(tixian);
            bean.setDaishouhuo(daishouhuo);
            bean.setWeijie(weijie);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Each commission record has its own try, so a bad record is left out and the others are kept.
     */
    public static List<DistributionOrderBean> parseDistributionOrder(JSONArray data) {
        List<DistributionOrderBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject object = data.getJSONObject(i);
                DistributionOrderBean bean = new DistributionOrderBean();
                String id = object.getString("id");
                String ordersn = object.getString("ordersn");
                long createtime = object.getLong("createtime");
                int level = object.getInt("level");
                double commission = object.getDouble("commission");
                bean.setId(id);
                bean.setOrdersn(ordersn);
                bean.setCreatetime(createtime);
                bean.setLevel(level);
                bean.setCommission(commission);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Each return record wraps an order. The order is parsed by parseOrderBean and then tagged
     * with the record's rtype and id. A record that fails anywhere is left out.
     */
    public static List<OrderBean> parseBackShopList(JSONArray data) {
        List<OrderBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject jsonObject = data.getJSONObject(i);
                int rtype = jsonObject.getInt("rtype");
                String id = jsonObject.getString("id");
                JSONObject order = jsonObject.getJSONObject("order");
                OrderBean orderBean = parseOrderBean(order);
                orderBean.setRtype(rtype);
                // The return record's own id goes to backId, so the order id set by parseOrderBean
                // is not overwritten.
                orderBean.setBackId(id);
                list.add(orderBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 解析退货详情页面
     */
    public static BackShopDetailsBean parseBackShopDetails(JSONObject jsonObject) {
        BackShopDetailsBean bean = null;
        try {
            // Returns null if any field is missing, including the "imgs" array or any of its
            // elements, since the bean is built only after every read succeeds.
            String reason = jsonObject.getString("reason");
            String content = jsonObject.getString("content");
            int rtype = jsonObject.getInt("rtype");
            int status = jsonObject.getInt("status");
            double price = jsonObject.getDouble("price");
            long createtime = jsonObject.getLong("createtime");
            JSONArray img = jsonObject.getJSONArray("imgs");
            List<String> imgList = new ArrayList<>();
            for (int j = 0; j < img.length(); j++) {
                imgList.add(img.getString(j));
            }
            bean = new BackShopDetailsBean();
            bean.setReason(reason);
            bean.setRtype(rtype);
            bean.setContent(content);
            bean.setStatus(status);
            bean.setPrice(price);
            bean.setCreatetime(createtime);
            bean.setImages(imgList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 解析出下线list
     */
    public static List<DownLineBean> parseDownLineList(JSONArray jsonArray) {
        // parseDownLine catches its own errors and returns null, so a malformed entry adds a null
        // element to this list; only a failure to fetch the element itself drops the entry.
        List<DownLineBean> downLineBeen = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                DownLineBean downLine = parseDownLine(jsonArray.getJSONObject(i));
                downLineBeen.add(downLine);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return downLineBeen;
    }

    /**
     * 解析出下线
     */
    public static DownLineBean parseDownLine(JSONObject jsonObject) {
        DownLineBean bean = null;
        try {
            // Returns null and logs the cause if any of the seven fields is missing.
            String id = jsonObject.getString("id");
            String nickname = jsonObject.getString("nickname");
            String avatar = jsonObject.getString("avatar");
            String mobile = jsonObject.getString("mobile");
            long agenttime = jsonObject.getLong("agenttime");
            double yongjin = jsonObject.getDouble("yongjin");
            int num = jsonObject.getInt("num");
            bean = new DownLineBean();
            bean.setId(id);
            bean.setNickName(nickname);
            bean.setMobile(mobile);
            bean.setAvatar(avatar);
            bean.setAgenttime(agenttime);
            bean.setYongjin(yongjin);
            bean.setNum(num);
        } catch (JSONException e) {
            Log.d("tag","分销下线 异常原因:"+e.toString());
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 解析出收藏商品list
     */
    public static List<GoodsBean> parseLikeList(JSONArray jsonArray) {
        // Each favorite record has its own try. An empty nested goods array, or any missing field,
        // drops that favorite and keeps the rest.
        List<GoodsBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                GoodsBean bean = new GoodsBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String goodsid = jsonObject.getString("goodsid");
                long createtime = jsonObject.getLong("createtime");
                JSONArray goods = jsonObject.getJSONArray("goods");
                try {
                    // Only the first element of the nested goods array is read.
                    JSONObject goodsObject = goods.getJSONObject(0);
                    String title = goodsObject.getString("title");
                    String productprice = goodsObject.getString("productprice");
                    String marketprice = goodsObject.getString("marketprice");
                    String thumb = goodsObject.getString("thumb");
                    // The id comes from the favorite record's goodsid, not from the nested product
                    // object; createtime is when the item was favorited.
                    bean.setId(goodsid);
                    bean.setCreateTime(createtime);
                    bean.setTitle(title);
                    bean.setThumb(thumb);
                    bean.setMarketprice(marketprice);
                    bean.setProductprice(productprice);
                    list.add(bean);
                }catch (IndexOutOfBoundsException e){
                    continue;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static SearchBean parseSearchResult(JSONObject jsonObject) {
        // Always returns a non-null bean. Categories are stored before products are read, so a
        // product that fails parseGoods leaves the category list set but no product list; a
        // failure among categories sets neither.
        SearchBean bean = new SearchBean();
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray category = data.getJSONArray("category");
            List<TypeBean> typeList = new ArrayList<>();
            for (int i = 0; i < category.length(); i++) {
                JSONObject object = category.getJSONObject(i);
                TypeBean typeBean = new TypeBean();
                String id = object.getString("id");
                String name = object.getString("name");
                typeBean.setId(id);
                typeBean.setName(name);
                typeList.add(typeBean);
            }
            bean.setTypeBeanList(typeList);

            JSONArray list = data.getJSONArray("list");
            List<GoodsBean> goodsList = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                GoodsBean goodsBean = parseGoods(list.getJSONObject(i));
                goodsList.add(goodsBean);
            }
            bean.setGoodsBeanList(goodsList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 解析签到主体数据
     */
    public static SignContainerBean parseSignContainerBean(JSONObject jsonObject) {
        // Builds the sign-in calendar: user info, the date string riqi, and one cell per day,
        // preceded by blank cells. Returns null if "info" is missing. A later failure returns a
        // partly filled bean.
        SignContainerBean bean = null;
        try {
            JSONObject info = jsonObject.getJSONObject("info");
            bean = new SignContainerBean();
            String nickname = info.getString("nickname");
            String mobile = info.getString("mobile");
            String avatar = info.getString("avatar");
            String credit1 = info.getString("credit1");
            bean.setNickname(nickname);
            bean.setMobile(mobile);
            bean.setAvatar(avatar);
            bean.setJifen(credit1);
            // riqi is expected to be a dash-separated date ending in the day number; both the
            // weekday lookup and today's day below depend on that shape.
            String time = jsonObject.getString("riqi");
            bean.setTime(time);
            //签到记录list
            JSONArray listArray = jsonObject.getJSONArray("list");
            List<SignBean> signBeans = new ArrayList<>();
            // The weekday of the 1st of riqi's month decides the leading padding: week - 1 empty
            // cells go before the first day. For example, 3 gives two blank cells, and 1 gives none.
            int week = DateUtils.getWeek(time.replaceFirst("\\d+$", "01"));
            // today is the third dash-separated part of riqi, so a string ending in "-17" gives
            // 17. If there are fewer than three parts, today stays 0, and every day from the list
            // then counts as not yet reached.
            int today = 0;
            if (!"".equals(time) && time != null){
                String[] split = time.split("-");
                try {
                    today = Integer.parseInt(split[2]);
                }catch (IndexOutOfBoundsException e){
                    today = 0;
                }
            }
            for (int i = 0; i < week-1; i++) {
                SignBean signBean = new SignBean();
                signBean.isEmty = true;
                // The blank cells are all the same, so inserting at index 0 or appending gives the
                // same list; they still land before every day cell, because day cells are added
                // only afterwards.
                signBeans.add(0, signBean);//补全日历
            }
            for (int i = 0; i < listArray.length(); i++) {
                SignBean signBean = new SignBean();
                JSONObject object = listArray.getJSONObject(i);
                int ri = object.getInt("ri");
                int isqian = object.getInt("isqian");
                // Days after today are forced to status 2 whatever the server sent. For example,
                // with today = 17, day 18 becomes 2, and day 17 with isqian 1 sets the
                // signed-today flag and keeps status 1.
                if (ri>today){
                    isqian = 2;//2 没到那天
                }else if (ri == today && isqian == 1){
                    bean.setToDaySign(true);//true 表示有签到
                }

                signBean.date = ri;
                signBean.signStatue = isqian;
                signBeans.add(signBean);
            }
            bean.setList(signBeans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
