/*
 * Produces lowercase hex MD5 digests of a string, of a single file, or of every file in a
 * directory. The directory walk feeds each regular file to the file digest, and it can recurse
 * into subdirectories.
 */
package com.velravan.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class MD5Util {

    /**
     * 计算字符串的MD5值
     */
    public static String str2MD5(String str) {
        MessageDigest mdInst;
        try {
            mdInst = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        //字符串转byte数组
        byte[] byte_arr = str.getBytes(StandardCharsets.UTF_8);
        //计算MD5
        byte[] md5Bytes = mdInst.digest(byte_arr);
        //解析md5值
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns signed bytes into 0 to 255. Values under 16 get a leading zero, so
            // 0x0a becomes "0a" and the result is always 32 hex digits.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 计算文件的MD5值
     * MD5 message digest 工具
     */
    public static String getFileMD5(File file) {
        // Returns null for directories, missing paths and read failures, and callers treat null as
        // "no digest".
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and updates the digest only with the count actually read,
            // so the last partial chunk is hashed correctly.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5 = bigInt.toString(16);
        // BigInteger drops leading zero digits, so '0' is prepended until the digest has 32
        // characters.
        while (md5.length() < 32)
            md5 = "0" + md5;
        return md5;
    }

    /**
     * 计算文件夹中文件的MD5值，可指定是否递归
     * MD5 message digest 工具
     */
    public static Map<String, String> getDirMD5(File dir, boolean recursive) {
        if (!dir.isDirectory()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        File files[] = dir.listFiles();
        File tmpFile;
        for (int i = 0; i < files.length; i++) {
            tmpFile = files[i];
            if (tmpFile.isDirectory() && recursive) {
                map.putAll(getDirMD5(tmpFile, recursive));
            } else {
                String md5 = getFileMD5(tmpFile);
                if (md5 != null)
                    map.put(tmpFile.getPath(), md5);
            }
        }
        return map;
    }

}
