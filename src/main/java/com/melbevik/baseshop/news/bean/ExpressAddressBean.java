/*
 * Holds one trace entry with two strings, AcceptStation and AcceptTime; the getters and setters
 * read and assign the capitalised fields directly.
 */
package com.melbevik.baseshop.news.bean;

public class ExpressAddressBean {
    private String AcceptStation;//物流信息

    public String getAcceptStation() {
        return AcceptStation;
    }

    public void setAcceptStation(String acceptStation) {
        AcceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        AcceptTime = acceptTime;
    }

    private String AcceptTime;//日期

}
