/*
 * Plain holder for one refund request: reason, free text, kind, state, amount, creation time and
 * pictures, with no checks of its own.
 */
package com.melbevik.baseshop.news.bean;

import java.util.List;

/**
 * One refund request as its detail screen shows it.
 */
public class BackShopDetailsBean {

    private String reason;
    private String content;
    /**
     * 0 refund only, 1 refund with return of the goods.
     */
    private int rtype;
    private int status;
    /**
     * The refund amount as a double; round when formatting, since binary fractions such as 0.1 are
     * not exact.
     */
    private double price;
    /**
     * A long, so large epoch values fit where an int would overflow.
     */
    private long createtime;
    /**
     * Null until set, so check it before iterating.
     */
    private List<String> images;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
