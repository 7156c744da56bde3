/*
 * Holds the signed-in user's profile and counters as sent; being Serializable, it can pass between
 * screens in an Intent extra. Numbers stay Strings, so any arithmetic or comparison needs a parse
 * first, and Integer.parseInt throws on null or empty text.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;

/**
 * The signed-in user's account data; every value is kept as the String the server sent.
 */
public class UserBean implements Serializable {

    /**
     * The real name is kept apart from nickname; either may be null until set.
     */
    private String realname;
    private String nickname;
    private String avatar;
    private String mobile;
    /**
     * credit1 and credit2 are plain Strings; if they may hold decimals, parse with
     * Double.parseDouble, since parseInt rejects "1.50".
     */
    private String credit1;
    private String credit2;
    /**
     * paynum, sendnum and takenum are Strings as well; String.valueOf on a null one gives "null",
     * so check before showing.
     */
    private String paynum;
    private String sendnum;
    private String takenum;
    /**
     * The birth date is split into three Strings; joining them as yyyy-MM-dd means padding a
     * one-digit month or day to two digits.
     */
    private String birthyear;
    private String birthmonth;
    private String birthday;
    /**
     * The region comes in three parts as sent, each null until set.
     */
    private String province;
    private String city;
    private String area;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getCredit2() {
        return credit2;
    }

    public void setCredit2(String credit2) {
        this.credit2 = credit2;
    }

    public String getPaynum() {
        return paynum;
    }

    public void setPaynum(String paynum) {
        this.paynum = paynum;
    }

    public String getSendnum() {
        return sendnum;
    }

    public void setSendnum(String sendnum) {
        this.sendnum = sendnum;
    }

    public String getTakenum() {
        return takenum;
    }

    public void setTakenum(String takenum) {
        this.takenum = takenum;
    }

    public String getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(String birthyear) {
        this.birthyear = birthyear;
    }

    public String getBirthmonth() {
        return birthmonth;
    }

    public void setBirthmonth(String birthmonth) {
        this.birthmonth = birthmonth;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
