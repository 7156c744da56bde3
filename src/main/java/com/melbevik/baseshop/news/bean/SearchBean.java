/*
 * Bundles one search answer: the category list for the filter and the goods found, both null until
 * set.
 */
package com.melbevik.baseshop.news.bean;

import java.util.List;

/**
 * A search result: the categories to filter by and the goods found.
 */
public class SearchBean {

    /**
     * Each TypeBean carries the client-side checked flag, so this list also holds the user's
     * filter choices.
     */
    private List<TypeBean> typeBeanList;
    private List<GoodsBean> goodsBeanList;

    public List<TypeBean> getTypeBeanList() {
        return typeBeanList;
    }

    public void setTypeBeanList(List<TypeBean> typeBeanList) {
        this.typeBeanList = typeBeanList;
    }

    public List<GoodsBean> getGoodsBeanList() {
        return goodsBeanList;
    }

    public void setGoodsBeanList(List<GoodsBean> goodsBeanList) {
        this.goodsBeanList = goodsBeanList;
    }
}
