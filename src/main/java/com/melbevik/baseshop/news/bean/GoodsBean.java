/*
 * Carries one goods item through lists, detail screens and orders; being Serializable, it can
 * travel in an Intent extra.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;

/**
 * One goods item. Gson fills it for the Retrofit goods lists, so the field names are the
 * JSON keys; JsonUtil fills it for the home feed, search, orders and follows.
 */
public class GoodsBean implements Serializable {

    /**
     * The goods id as text; null until filled.
     */
    private String id;
    private String title;
    private String thumb;
    /**
     * Prices stay Strings as received; parse them, e.g. Double.parseDouble("12.50"), before any
     * sum, and expect NumberFormatException on empty text.
     */
    private String marketprice;
    private String productprice;
    /**
     * The bought quantity (the order item's total); 0 when the JSON has none.
     */
    private int num;
    /**
     * 0 until set; a long, so epoch values fit.
     */
    private long createTime;
    /**
     * A kind code, 0 until set.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getProductprice() {
        return productprice;
    }

    public void setProductprice(String productprice) {
        this.productprice = productprice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
