/*
 * Plain holder for one commission record: which order, when, at what level and how much was
 * earned.
 */
package com.melbevik.baseshop.news.bean;

/**
 * One order that earned the user a commission.
 */
public class DistributionOrderBean {

    private String id;
    private String ordersn;
    private long createtime;
    /**
     * The level as sent; 0 until set.
     */
    private int level;
    /**
     * A double, so format it before showing money, e.g. String.format("%.2f", 1.5) gives "1.50".
     */
    private double commission;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }
}
