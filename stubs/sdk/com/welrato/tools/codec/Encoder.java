// Stand-in for the UCS call SDK's com.welrato.tools.codec.Encoder (the SDK can't be had here): Base64 of the UTF-8 text.
package com.welrato.tools.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Encoder {
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
