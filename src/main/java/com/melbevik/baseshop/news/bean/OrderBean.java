/*
 * Holds one order as the order list, detail and refund screens use it: shipping data, an address
 * snapshot, stage times, state flags, money and goods. OrderBean is Serializable and so is
 * GoodsBean, so the whole order with its itemList can go in one Intent extra. Refund state lives
 * in rtype and backId, and the default -1 in rtype marks an order that has no refund.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its address, times and goods.
 */
public class OrderBean implements Serializable {

    private String id;
    private String ordersn;
    /**
     * Shipment fields: tracking number, carrier code and carrier name as sent, all null until set.
     */
    private String expresssn;
    private String expresscom;
    private String express;
    /**
     * The receiving address as three plain Strings copied into the order, not as an AddressBean.
     */
    private String addressName;
    private String addressMobile;
    private String addressDetails;
    /**
     * The refund request's id, set only for orders of the refund list.
     */
    private String backId;
    /**
     * The order number line, then one line per stage reached.
     */
    private List<String> times;
    /**
     * The order's stage code as received; this class gives its values no meaning.
     */
    private int status;
    /**
     * An int flag, 0 until set.
     */
    private int isComment;
    /**
     * The sum of the quantities of the order's goods.
     */
    private int numCount;
    /**
     * -1 while no refund is asked for; 0 refund only, 1 refund with return.
     */
    private int rtype = -1;
    /**
     * The order amount as a double; format it to two places before showing.
     */
    private double price;
    private double dispatchprice;
    /**
     * Null until set; the num of each GoodsBean holds that line's quantity.
     */
    private List<GoodsBean> itemList;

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

    public String getExpresssn() {
        return expresssn;
    }

    public void setExpresssn(String expresssn) {
        this.expresssn = expresssn;
    }

    public String getExpresscom() {
        return expresscom;
    }

    public void setExpresscom(String expresscom) {
        this.expresscom = expresscom;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressMobile() {
        return addressMobile;
    }

    public void setAddressMobile(String addressMobile) {
        this.addressMobile = addressMobile;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public List<String> getTimes() {
        return times;
    }

    public void setTimes(List<String> times) {
        this.times = times;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getNumCount() {
        return numCount;
    }

    /**
     * Nothing here sums itemList, so the caller must set this; two goods with num 2 and 3 give 5.
     */
    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public int getRtype() {
        return rtype;
    }

    public void setRtype(int rtype) {
        this.rtype = rtype;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDispatchprice() {
        return dispatchprice;
    }

    public void setDispatchprice(double dispatchprice) {
        this.dispatchprice = dispatchprice;
    }

    public List<GoodsBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<GoodsBean> itemList) {
        this.itemList = itemList;
    }
}
