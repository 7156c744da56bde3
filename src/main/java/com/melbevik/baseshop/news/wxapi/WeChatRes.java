/*
 * Holds the parsed pay parameters. It has no setters or constructors, so its fields can only be
 * filled reflectively, and each field name must match its key in the reply.
 */
package com.melbevik.baseshop.news.wxapi;

/**
 * Reply of the WeChat pay parameters (do=wxpay): {"x":{appid, partnerid, prepayid, noncestr,
 * timestamp, sign, ...}}.
 */
public class WeChatRes {
    private XBean x;

    public XBean getX() {
        return x;
    }

    /**
     * All six values, the timestamp included, are held as strings.
     */
    public static class XBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
