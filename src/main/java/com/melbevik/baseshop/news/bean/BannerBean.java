/*
 * Declares BannerBean, a type with no fields, methods or constructors.
 */
package com.melbevik.baseshop.news.bean;

public class BannerBean {
}
