/*
 * Collects the server endpoints the app calls, as string constants built by appending a path and
 * query to the HOAST base. Every endpoint targets the same index.php script with c=api. The a
 * parameter picks a module such as login, goods, member, order, geren, distribution, search, user
 * or display, and the do parameter picks the action within it. Each URL already carries a "?"
 * query, so callers adding their own parameters must join them with "&". The class also exposes
 * two standalone string constants, WX_APP_ID and PASSWORD, that no endpoint here uses.
 */
package com.melbevik.baseshop.news.utils;

/**
 * Holds only static fields. Actions on one subject can sit under different modules: cart, order
 * creation, order deletion, payment and status changes use a=goods, while return, refund, cancel
 * and comment actions use a=order. Check the query itself rather than the constant's neighbours
 * when looking for an endpoint.
 */
public class Contact {
    /**
     * A String literal, so HOAST is a compile-time constant and is copied into any class that
     * reads it directly; such classes need recompiling when it changes. The endpoint fields below
     * use concat, which is not a constant expression, so they are computed once when Contact is
     * initialised and are read at run time. ORDER_LIST is the only endpoint without a do
     * parameter.
     */
    public static final String HOAST = "http://shop.example";

    /**
     * Like HOAST, this is a String literal and therefore inlined at compile time into readers. No
     * endpoint in this class embeds it.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Public, static and final, so any class can read it without an instance. Its value is inlined
     * into callers at compile time.
     */
    public static final String PASSWORD = "YOUR_PASSWORD";

    //商品详情
    public static final String DETAILS_SHOP = HOAST.concat("/web/index.php?c=api&a=goods&do=info_index");
    //注册
    public static final String REGISTER = HOAST.concat("/web/index.php?c=api&a=login&do=zhuce");
    //登录
    public static final String LOGIN = HOAST.concat("/web/index.php?c=api&a=login&do=checklogin");
    //验证码
    public static final String GET_CODE = HOAST.concat("/web/index.php?c=api&a=login&do=xin");
    //更改密码
    public static final String GET_PASSWORD = HOAST.concat("/web/index.php?c=api&a=login&do=update");
    //首页数据
    public static final String FIRST = HOAST.concat("/web/index.php?c=api&a=display&do=display");
    //分类数据
    public static final String SORT = HOAST.concat("/web/index.php?c=api&a=goods&do=class");
    //获得用户信息
    public static final String USER_MESSAGE = HOAST.concat("/web/index.php?c=api&a=member&do=display");
    //添加购物车
    public static final String ADD_SHOPPING = HOAST.concat("/web/index.php?c=api&a=goods&do=addcart");
    //购物车列表
    public static final String SHOPPING_LIST = HOAST.concat("/web/index.php?c=api&a=goods&do=cart");
    //购物车添加
    public static final String SHOPPING_ADD = HOAST.concat("/web/index.php?c=api&a=goods&do=addcartnum");
    //购物车减少
    public static final String SHOPPING_REDUCE = HOAST.concat("/web/index.php?c=api&a=goods&do=delcartnum");
    //购物车删除
    public static final String SHOPPING_DELETE = HOAST.concat("/web/index.php?c=api&a=goods&do=delcart");
    //地址列表
    public static final String ADDRESS_LIST = HOAST.concat("/web/index.php?c=api&a=member&do=address");
    //地址添加
    public static final String ADDRESS_ADD = HOAST.concat("/web/index.php?c=api&a=member&do=addressadd");
    //地址编辑
    public static final String ADDRESS_EDIT = HOAST.concat("/web/index.php?c=api&a=member&do=addressup");
    //地址删除
    public static final String ADDRESS_DELETE = HOAST.concat("/web/index.php?c=api&a=member&do=addressdel");
    //地址地区获取
    public static final String ADDRESS_CITY = HOAST.concat("/web/index.php?c=api&a=geren&do=area");
    // 商务合作
    public static final String BUSINESS_COOPERATION = HOAST.concat("/web/index.php?c=api&a=display&do=together");
    //用户信息修改
    public static final String USER_MESSAGE_SET = HOAST.concat("/web/index.php?c=api&a=member&do=set");
    //生成订单
    public static final String CREATE_ORDER = HOAST.concat("/web/index.php?c=api&a=goods&do=buy");
    //订单列表
    public static final String ORDER_LIST = HOAST.concat("/web/index.php?c=api&a=status");
    //申请退货
    public static final String ORDER_BACK_SHOP = HOAST.concat("/web/index.php?c=api&a=order&do=back");
    //申请退货款
    public static final String ORDER_APPLY_BACK_SHOP = HOAST.concat("/web/index.php?c=api&a=order&do=refund");
    //订单取消
    public static final String ORDER_CANCEL = HOAST.concat("/web/index.php?c=api&a=order&do=remove");
    //订单删除
    public static final String ORDER_DELETE = HOAST.concat("/web/index.php?c=api&a=goods&do=delorder");
    //订单评论
    public static final String ORDER_ADD_COMMENT = HOAST.concat("/web/index.php?c=api&a=order&do=commentadd");
    //订单追评
    public static final String ORDER_ADD_ADD = HOAST.concat("/web/index.php?c=api&a=order&do=append");
    //订单支付
    public static final String ORDER_PAY = HOAST.concat("/web/index.php?c=api&a=goods&do=zhifu");
    //物流查询
    public static final String SELECTE_EXPRESS = HOAST.concat("/web/index.php?c=api&a=geren&do=wuliu");
    //修改订单状态
    public static final String CHANGE_ORDER_STATUE = HOAST.concat("/web/index.php?c=api&a=goods&do=savestatus");
    //分销中心
    public static final String DISTRIBUTION_CENTER = HOAST.concat("/web/index.php?c=api&a=distribution&do=display");
    //收益记录
    public static final String DISTRIBUTION_MONEY = HOAST.concat("/web/index.php?c=api&a=distribution&do=commission");
    //分销订单
    public static final String DISTRIBUTION_ORDER = HOAST.concat("/web/index.php?c=api&a=distribution&do=order");
    //提现申请
    public static final String DISTRIBUTION_PUTFORWARD = HOAST.concat("/web/index.php?c=api&a=distribution&do=info");
    //我的下线
    public static final String DISTRIBUTION_DOWNLINE = HOAST.concat("/web/index.php?c=api&a=distribution&do=down");
    //添加上级
    public static final String DISTRIBUTION_ADD = HOAST.concat("/web/index.php?c=api&a=login&do=fen");
    //退货详情
    public static final String BACK_SHOP_DEDETAILS = HOAST.concat("/web/index.php?c=api&a=order&do=showRefund");
    //退货取消
    public static final String BACK_SHOP_CANCEL= HOAST.concat("/web/index.php?c=api&a=order&do=refunddel");
    //我的喜欢
    public static final String MY_LIKE = HOAST.concat("/web/index.php?c=api&a=member&do=follow");
    //我的足迹
    public static final String MY_FOOT = HOAST.concat("/web/index.php?c=api&a=member&do=history");
    //搜索商品
    public static final String SEARCH_SHOP = HOAST.concat("/web/index.php?c=api&a=search&do=list");
    //搜索记录数据
    public static final String SEARCH_SHOP_HOT_HISTORY = HOAST.concat("/web/index.php?c=api&a=search&do=listkey");

    //签到
    public static final String SIGN_URL = HOAST.concat("/web/index.php?c=api&a=user&do=qiandao");
    //获取签到
    public static final String GET_SIGN_URL = HOAST.concat("/web/index.php?c=api&a=user&do=list");
    //添加喜欢
    public static final String ADD_GUANZHU = HOAST.concat("/web/index.php?c=api&a=member&do=followadd");
    //获取默认地址
    public static final String get_default_address = HOAST.concat("/web/index.php?c=api&a=member&do=isdefault");
    //获取微信支付参数
    public static final String GET_WX_PAY_PARAMS = HOAST.concat("/web/index.php?c=api&a=geren&do=wxpay");
    //游戏
    public static final String get_game = HOAST.concat("/web/index.php?c=api&a=display&do=game");
    //拼团
    public static final String get_tuangou = HOAST.concat("/web/index.php?c=api&a=display&do=Assemble");
    //集赞
    public static final String get_choujiang = HOAST.concat("/web/index.php?c=api&a=display&do=praise");
    //获取今日特价商品列表
    public static final String today_spe_shop = HOAST.concat("/web/index.php?c=api&a=display&do=daySpe");

}
