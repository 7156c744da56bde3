/*
 * Plain holder for one carousel banner: its picture, its target link and a type string kept as
 * sent.
 */
package com.melbevik.baseshop.news.bean;

/**
 * One banner of the home carousel.
 */
public class Flowbean {

    private String img;
    private String ad_url;
    /**
     * Kept as a String, so compare it with equals, not ==.
     */
    private String type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
