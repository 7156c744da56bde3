/*
 * Bundles one home page load: the banner list, a single ad image and the goods list of the current
 * page.
 */
package com.melbevik.baseshop.news.bean;

import java.util.List;

/**
 * The home feed: banners, the ad image and the goods of one page.
 */
public class MainBean {

    /**
     * Both lists stay null until set, so check them before showing.
     */
    private List<Flowbean> flowbeanList;
    private List<GoodsBean> goodsBeanList;
    /**
     * Image link of the single ad, kept as a String.
     */
    private String image;

    public List<Flowbean> getFlowbeanList() {
        return flowbeanList;
    }

    public void setFlowbeanList(List<Flowbean> flowbeanList) {
        this.flowbeanList = flowbeanList;
    }

    public List<GoodsBean> getGoodsBeanList() {
        return goodsBeanList;
    }

    public void setGoodsBeanList(List<GoodsBean> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
