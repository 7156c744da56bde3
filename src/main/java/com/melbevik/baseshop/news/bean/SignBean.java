/*
 * Holds three public fields that callers set and read directly, without getters or setters.
 */
package com.melbevik.baseshop.news.bean;

public class SignBean {
    public boolean isEmty;//是否是添加的空数据，占位使用
    public int date;//当前日期，月份可以根据前面的日期判断
    public int signStatue;//签到状态，1表示已经签到，0表示未签到，-1表示日期未到，所以不能够签到是，也是默认的日期，2表示本次签到
}
