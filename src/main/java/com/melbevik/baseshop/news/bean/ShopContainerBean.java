/*
 * Wraps the list in one Serializable holder so it fits in a single Intent extra; this works
 * because ShopBean is Serializable too.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the chosen cart rows to the order confirmation screen.
 */
public class ShopContainerBean implements Serializable {

    private List<ShopBean> list;

    public List<ShopBean> getList() {
        return list;
    }

    public void setList(List<ShopBean> list) {
        this.list = list;
    }
}
