/*
 * Declares the Retrofit endpoints the app calls: two goods lists, the andor data fetched with the
 * version code sent as ben, and payment data for an order number sent as order_no. Each method
 * returns an unexecuted Call that the caller must run.
 */
package com.melbevik.baseshop.news.api;

import com.melbevik.baseshop.news.base.Andor;
import com.melbevik.baseshop.news.bean.GoodsBean;
import com.melbevik.baseshop.news.wxapi.WeChatRes;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    //秒杀商品
    @GET("web/index.php?c=api&a=display&do=secKill")
    Call<List<GoodsBean>> getMiaoGoodsList();
    //品牌特卖
    @GET("web/index.php?c=api&a=display&do=daySpe")
    Call<List<GoodsBean>> getPecGoodsList();
    //首页轮播
    @GET("web/index.php?c=api&a=display&do=andor")
    Call<Andor> andor(@Query("ben") String versionCode);
    //微信支付数据
    @GET("web/index.php?c=api&a=geren&do=wxpay")
    Call<WeChatRes> getWx(@Query("order_no") String ordernu);
}
