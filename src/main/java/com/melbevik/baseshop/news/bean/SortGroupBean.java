/*
 * Holds one category for the sort screen: its id, name, banner and the mixed rows of its page;
 * being Serializable, a group can be handed to another screen.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category: its name, banner and the rows of its page (see SortBean).
 */
public class SortGroupBean implements Serializable {

    private String id;
    private String name;
    private String advimg;
    /**
     * Mixed rows, each tagged by SortBean.type; null until set.
     */
    private List<SortBean> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdvimg() {
        return advimg;
    }

    public void setAdvimg(String advimg) {
        this.advimg = advimg;
    }

    public List<SortBean> getGoods() {
        return goods;
    }

    public void setGoods(List<SortBean> goods) {
        this.goods = goods;
    }
}
