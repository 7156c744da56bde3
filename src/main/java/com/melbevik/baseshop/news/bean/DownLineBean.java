/*
 * Holds one downline row as a mutable bean: id, nickName, avatar and mobile as strings, agenttime
 * as a long, num as an int and yongjin as a double, each with a getter and setter. toString prints
 * every field on one line for logging.
 */
package com.melbevik.baseshop.news.bean;

public class DownLineBean {
    private String  id;
    private String    nickName;
    private String    avatar;
    private String    mobile;
    /**
     * agenttime is passed unchanged to DateUtils.convertToString by the downline list, so its unit
     * is whatever that method expects.
     */
    private long    agenttime;
    private int     num;
    private double   yongjin;

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getAgenttime() {
        return agenttime;
    }

    public void setAgenttime(long agenttime) {
        this.agenttime = agenttime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getYongjin() {
        return yongjin;
    }

    public void setYongjin(double yongjin) {
        this.yongjin = yongjin;
    }

    @Override
    public String toString() {
        // Null strings print as null: a bean with only id "7" set gives id='7', nickName='null',
        // …, num=0, yongjin=0.0.
        return "DownLineBean{" +
                "id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mobile='" + mobile + '\'' +
                ", agenttime=" + agenttime +
                ", num=" + num +
                ", yongjin=" + yongjin +
                '}';
    }
}
