/*
 * Holds one cart row as the cart and order screens use it; the selection flag lives here, so the
 * choice stays with the row, and Serializable lets rows travel inside a ShopContainerBean.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;

/**
 * One cart row (or the goods about to be bought from a detail page).
 */
public class ShopBean implements Serializable {

    /**
     * The cart row id, not the goods id (that is goodId).
     */
    private String id;
    private String goodId;
    private String name;
    private String iv;
    private String content;
    /**
     * Quantity of the row, 0 until set.
     */
    private int num;
    /**
     * Unit price as a double; a sum over many rows can pick up binary rounding, so format it to
     * two places.
     */
    private double prive;
    /**
     * Whether the row is ticked; false by default, so new rows start unselected.
     */
    private boolean selecte;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrive() {
        return prive;
    }

    public void setPrive(double prive) {
        this.prive = prive;
    }

    public boolean isSelecte() {
        return selecte;
    }

    public void setSelecte(boolean selecte) {
        this.selecte = selecte;
    }
}
