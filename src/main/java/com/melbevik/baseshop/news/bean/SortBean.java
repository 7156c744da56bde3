/*
 * Holds one row of a category page; the type field picks which other fields matter, so one list
 * can mix banners, titles and goods. type is public with no accessor and defaults to 0, which
 * matches none of the three kinds, so set it before a row is shown.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;

/**
 * One row of a category page: a head banner, the category title or a goods item.
 */
public class SortBean implements Serializable {

    /**
     * The row kind: 1 head banner (thumb2), 2 category title, 3 goods item.
     */
    public int type;
    private String id;
    private String title;
    private String shorttitle;
    private String thumb;
    private String thumb2;
    /**
     * Prices stay Strings; parse them before comparing, since as text "10" sorts before "9".
     */
    private String marketprice;
    private String productprice;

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

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb2() {
        return thumb2;
    }

    public void setThumb2(String thumb2) {
        this.thumb2 = thumb2;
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
}
