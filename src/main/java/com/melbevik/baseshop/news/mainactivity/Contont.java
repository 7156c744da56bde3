/*
 * Shared constants: a broadcast action string, a remote endpoint address, order-status codes and
 * order-operation codes.
 */
package com.melbevik.baseshop.news.mainactivity;

public class Contont {
    public static final String ACTIVITY_DATA_ACTION = "com.melbevik.gh.activity_data";
    public static final String get_version = "http://shop.example/web/index.php?c=api&a=display&do=replace";
    //订单状态
    public static final int ORDER_DAIFUKUAN = 0;
    public static final int ORDER_DAIFAHUO = 1;
    public static final int ORDER_DAISHOUHUO = 2;
    public static final int ORDER_YIWANCHENG = 3;
    /**
     * The status codes skip 4, so they do not form a contiguous range.
     */
    public static final int ORDER_QUANBU = 5;

    //订单操作
    public static final int CANCEL_ORDER = 1;
    public static final int DELETE_ORDER = 2;
    public static final int CONFIMATION_ORDER = 3;

}
