/*
 * Shares one Gson instance for parsing; a null json yields null, and malformed json throws
 * JsonSyntaxException.
 */
package com.melbevik.baseshop.news.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson gson = new Gson();

    //把 json 字符串解析成指定类型的对象
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
