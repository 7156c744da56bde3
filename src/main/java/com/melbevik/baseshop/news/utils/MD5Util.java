/*
 * Hashes a string with MD5 after appending the fixed suffix "abc" and returns 32 lowercase hex
 * characters. It returns an empty string if MD5 is unavailable. getBytes uses the platform default
 * charset, so non-ASCII input hashes according to that charset.
 */
package com.melbevik.baseshop.news.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    // 将字符串加后缀后进行MD5加密
    public static String md5Code(String userPassword) {
        try {
            // A null argument becomes "nullabc" through string concatenation rather than throwing.
            userPassword = userPassword + "abc";  // 字符加后缀
            // 获取加密对象
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 对字符进行加密
            byte[] bytes = digest.digest(userPassword.getBytes());
            // 将每个 byte 转换为 int 类型的正整数，然后再将此整数转换为 16 进制的字符串
            StringBuffer md5Buffer = new StringBuffer();
            for (byte b : bytes) {
                // 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
                int i = b & 0xff;  // 把 byte 变成 int
                String s = Integer.toHexString(i);  // 把 int 变成16进制
                // A byte of 0x0A gives "a" and is padded to "0a", so every byte yields two
                // characters and the result is always 32 long.
                if (s.length() < 2) {        // 如果16进制不足，就补“0”
                    s = "0" + s;
                }
                md5Buffer.append(s);  // 构建缓存区
            }
            return md5Buffer.toString();  // 解析缓存区，形成新的字符串
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Empty string is the only non-hex result.
            return "";
        }
    }
}
