package com.brirolor.mobileapi.unlock;

import com.brirolor.mobileapi.utils.SessionCache;
import com.google.gson.JsonObject;

/**
 * Content of the QR code a door reader scans to unlock for the current house and room.
 */
public class QRCodeUtil {

    /**
     * @return {content, creation time in ms}, or null when no house with a bound room is logged in
     */
    public static String[] createUnlockQRCodeContent() {
        SessionCache cache = SessionCache.get();
        if (cache.getHouse() == null || !cache.hasBoundRoom()) {
            return null;
        }
        String time = String.valueOf(System.currentTimeMillis());
        JsonObject content = new JsonObject();
        content.addProperty("uid", cache.getHouse().getID());
        content.addProperty("roomId", cache.getCurRoom().getID());
        content.addProperty("time", time);
        return new String[]{content.toString(), time};
    }
}
