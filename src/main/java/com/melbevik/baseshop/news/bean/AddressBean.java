/*
 * Holds one delivery address as plain values; being Serializable, it can be put in an Intent extra
 * or a Bundle to pass between screens.
 */
package com.melbevik.baseshop.news.bean;

import java.io.Serializable;

/**
 * One delivery address of the user.
 */
public class AddressBean implements Serializable {

    /**
     * The address's id, null until set.
     */
    private String id;
    private String name;
    private String mobile;
    /**
     * The region text (datavalue), e.g. province, city and area joined.
     */
    private String addressSelecter;
    /**
     * The street-level part, kept apart from the region text in addressSelecter.
     */
    private String addressDetails;
    /**
     * Region parts held one by one beside the joined addressSelecter; nothing here keeps the two
     * in step, so set both whenever the region changes.
     */
    private String province;
    private String city;
    private String area;
    /**
     * 1 for the default address, else 0.
     */
    private int isDefault;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddressSelecter() {
        return addressSelecter;
    }

    public void setAddressSelecter(String addressSelecter) {
        this.addressSelecter = addressSelecter;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
