/*
 * Pairs a region's id with its name, so a picker can show the name and keep the id of the chosen
 * entry.
 */
package com.melbevik.baseshop.news.bean;

/**
 * One province, city or area of the region picker.
 */
public class SystemAddressBean {

    private String id;
    private String name;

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
}
