// Stand-in for the cloud calling SDK's com.zenrimex.cloud.MtcEngine (the SDK's engine and group server can't be had here): with no group server, every
// group request fails at once with a fresh cookie.
package com.zenrimex.cloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MtcEngine {
    private static final MtcEngine INSTANCE = new MtcEngine();
    private final List<MtcNotifyListener> mListeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger mCookie = new AtomicInteger();

    public interface MtcNotifyListener {
        void onNotify(JCNotify notify);
    }

    public static MtcEngine getInstance() {
        return INSTANCE;
    }

    public void addMtcNotifyListener(MtcNotifyListener listener) {
        mListeners.add(listener);
    }

    public void removeMtcNotifyListener(MtcNotifyListener listener) {
        mListeners.remove(listener);
    }

    public int genCookie() {
        return mCookie.incrementAndGet();
    }

    private JCResult noServer() {
        return new JCResult(false, genCookie());
    }

    public JCResult fetchGroup(JCParam.GroupFetch p) {
        return noServer();
    }

    public JCResult createGroup(JCParam.GroupCreate p) {
        return noServer();
    }

    public JCResult updateGroup(JCParam.GroupUpdate p) {
        return noServer();
    }

    public JCResult dissolveGroup(JCParam.GroupDissolve p) {
        return noServer();
    }

    public JCResult leaveGroup(JCParam.GroupLeave p) {
        return noServer();
    }

    public JCResult dealGroupMembers(JCParam.GroupDealMembers p) {
        return noServer();
    }

    public JCResult updateGroupComment(JCParam.GroupComment p) {
        return noServer();
    }

    public JCResult setGroupDnd(JCParam.GroupDnd p) {
        return noServer();
    }
}
