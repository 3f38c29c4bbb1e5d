/*
 * Computes the lowercase hex MD5 of a string's bytes in the platform default charset, or an empty
 * string for null or empty input or a missing MD5 provider.
 */
package com.syvozo.getyou.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            //获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //通过摘要器对字符串的二进制字节数组进行hash计算
            byte[] digest = messageDigest.digest(str.getBytes());
            String hexString = "";
            for (byte b : digest) {
                // 获取字节的低八位有效值
                String t = Integer.toHexString(b & 0xff);
                // Pads one-digit values, e.g. 0x0a to "0a", keeping two characters per byte.
                if (t.length() == 1) {
                    t = "0" + t;
                }
                hexString += t;
            }
            return hexString;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
