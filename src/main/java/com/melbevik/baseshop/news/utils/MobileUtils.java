/*
 * matches tests the whole string, so extra spaces or digits fail; a null mobile throws.
 */
package com.melbevik.baseshop.news.utils;

public class MobileUtils {

    //大陆手机号：11 位，1 开头，第二位 3-9
    public static boolean isMobileNO(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }
}
