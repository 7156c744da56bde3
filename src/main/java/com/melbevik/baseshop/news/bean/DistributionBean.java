/*
 * Holds one account's record as a plain mutable bean. It has string fields id, nickname, avatar,
 * boss and yqcode, int flags and values, and double amounts, and each is read and written through
 * a matching getter and setter with no checks or conversion. No constructor is declared, so the
 * implicit no-argument one leaves strings null, ints 0 and doubles 0.0 until a setter runs.
 */
package com.melbevik.baseshop.news.bean;

public class DistributionBean {

    private String id;
    private String  nickname;
    private String  avatar;
    private String  boss;
    private int     isagent;//是否是代理
    /**
     * agentlevel is a plain int with no range enforced here, so any value a setter passes is kept.
     */
    private int     agentlevel;
    private double  suctixian;
    private double  tixian;
    /**
     * yongjin, suctixian and tixian are the fractional fields here; every other numeric field is a
     * whole int.
     */
    private double   yongjin;
    /**
     * fxnum, txnum and xiaxian hold whole numbers only; a fractional value cannot be stored in
     * them.
     */
    private int     fxnum;
    private int     txnum;
    private int     xiaxian;
    private String  yqcode;

    public String getYqcode() {
        return yqcode;
    }

    /**
     * Setters store the value as given; a null string is accepted and kept.
     */
    public void setYqcode(String yqcode) {
        this.yqcode = yqcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBoss() {
        return boss;
    }

    public void setBoss(String boss) {
        this.boss = boss;
    }

    public int getIsagent() {
        return isagent;
    }

    public void setIsagent(int isagent) {
        this.isagent = isagent;
    }

    public int getAgentlevel() {
        return agentlevel;
    }

    public void setAgentlevel(int agentlevel) {
        this.agentlevel = agentlevel;
    }

    /**
     * Getters return the stored value directly, and a double amount that was never set reads as
     * 0.0.
     */
    public double getSuctixian() {
        return suctixian;
    }

    public void setSuctixian(double suctixian) {
        this.suctixian = suctixian;
    }

    public double getTixian() {
        return tixian;
    }

    public void setTixian(double tixian) {
        this.tixian = tixian;
    }

    public double getYongjin() {
        return yongjin;
    }

    public void setYongjin(double yongjin) {
        this.yongjin = yongjin;
    }

    public int getFxnum() {
        return fxnum;
    }

    public void setFxnum(int fxnum) {
        this.fxnum = fxnum;
    }

    public int getTxnum() {
        return txnum;
    }

    public void setTxnum(int txnum) {
        this.txnum = txnum;
    }

    public int getXiaxian() {
        return xiaxian;
    }

    public void setXiaxian(int xiaxian) {
        this.xiaxian = xiaxian;
    }
}
