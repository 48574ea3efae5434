// Stand-in for the UCS call SDK's com.welrato.tools.ByteConverter (the SDK can't be had here). Big-endian.
package com.welrato.tools;

public class ByteConverter {
    public static byte[] toBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    public static byte[] toBytes(short v) {
        return new byte[]{(byte) (v >>> 8), (byte) v};
    }
}
