package com.brirolor.mobileapi.utils;

import com.brirolor.mobileapi.pri.Unlock;

/**
 * Builds the door commands. Publish carries them to a door's channel through the server; the call
 * SDK's pass-through data carries the same command straight to the door's call account.
 */
public class PublishMsgUtil {
    /** The command came through the server's Publish. */
    public static final int SENDER_PUBLISH = 1;
    /** The command came through the call SDK's pass-through data. */
    public static final int SENDER_TRANSLATE = 2;

    public static final String MSG_UNLOCK = "unlock";
    public static final String MSG_REBOOT = "reboot";

    public static String getUnlockMsg(String userId) {
        return build(SENDER_PUBLISH, userId, MSG_UNLOCK);
    }

    public static String getRebootMsg(String securityId) {
        return build(SENDER_PUBLISH, securityId, MSG_REBOOT);
    }

    /**
     * The unlock command for the pass-through channel; extra is appended to the command text.
     */
    public static String getTranslateMsg(String id, String extra) {
        return build(SENDER_TRANSLATE, id, extra == null ? MSG_UNLOCK : MSG_UNLOCK + extra);
    }

    private static String build(int senderType, String fromUid, String msg) {
        Unlock unlock = new Unlock();
        unlock.setMessageSenderType(senderType);
        unlock.setFormuid(fromUid);
        unlock.setMsg(msg);
        return unlock.getJsonString();
    }
}
