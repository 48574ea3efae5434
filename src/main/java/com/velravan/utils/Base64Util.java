/*
 * Converts between text and Base64 using Android's Base64 with DEFAULT flags, which wraps the
 * output into lines and adds a trailing newline. Both directions use the platform default charset.
 */
package com.velravan.utils;

import android.util.Base64;

/**
 * base64
 * <p/>
 */
public class Base64Util {

    /*
    * 将字符串转为base64字符串
    * */
    public static String encodeStringToBase64(String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    /*
    * 将base64字符串转为原字符串
    * */
    public static String decodeBase64ToString(String base64Str) {
        return new String(Base64.decode(base64Str, Base64.DEFAULT));
    }

}
