/*
 * Bundles what the sign-in screen shows: the user's nickname, mobile, avatar and jifen, today's
 * date, whether today is signed, and the cells of the month.
 */
package com.melbevik.baseshop.news.bean;

import java.util.List;

/**
 * The sign-in page: the user, today's date, the month's calendar cells.
 */
public class SignContainerBean {

    private String nickname;
    private String mobile;
    private String avatar;
    private String jifen;
    /**
     * Today's date as the server sends it (riqi), yyyy-MM-dd.
     */
    private String time;
    /**
     * False until set, so a missing value reads as not signed.
     */
    private boolean toDaySign;
    /**
     * The month's cells; null until set.
     */
    private List<SignBean> list;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    /**
     * Parse with SimpleDateFormat("yyyy-MM-dd") when a Date is needed; text in any other form
     * throws ParseException.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isToDaySign() {
        return toDaySign;
    }

    public void setToDaySign(boolean toDaySign) {
        this.toDaySign = toDaySign;
    }

    public List<SignBean> getList() {
        return list;
    }

    public void setList(List<SignBean> list) {
        this.list = list;
    }
}
