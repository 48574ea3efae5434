// Stand-in for the UCS call SDK's com.welrato.data.UserData (the SDK can't be had here): the
// connected account and the app id, set by the UCSService stand-in.
package com.welrato.data;

public class UserData {
    private static String sUserId = "";
    private static String sAppid = "";

    public static String getUserId() {
        return sUserId;
    }

    public static String getAppid() {
        return sAppid;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setAppid(String appid) {
        sAppid = appid;
    }
}
