package com.brirolor.ucloud.juphone.util;

import com.brirolor.ucloud.juphone.manage.JPCallManager;
import com.zenrimex.cloud.JCCallItem;

import java.util.Locale;

public class JPCallUtils {

    /** The active call item, or null when there is none. */
    public static JCCallItem getActiveCall() {
        for (JCCallItem item : JPCallManager.getInstance().mCall.getCallItems()) {
            if (item.getActive()) return item;
        }
        return null;
    }

    /** The other side and the talk time as m:ss. */
    public static String genCallInfo(JCCallItem item) {
        long begin = item.getTalkingBeginTime();
        long seconds = begin == 0 ? 0 : System.currentTimeMillis() / 1000 - begin;
        return String.format(Locale.US, "%s  %d:%02d", item.getUserId(), seconds / 60, seconds % 60);
    }
}
