/*
 * Turns group operations (fetch list, fetch details, create, update, dissolve, leave, member
 * changes, comment and do-not-disturb) into request objects for the MtcEngine singleton, and
 * routes the engine's answers back to every registered JCGroupCallback. Each request method
 * returns the engine's cookie at once. A failed submission is reported to the callbacks right away
 * with reason 2, while a submitted one is answered later when onNotify receives a group
 * notification carrying the same cookie. For leave, member changes, comment and do-not-disturb,
 * the group id is parked in a cookie-keyed map at request time and taken out by the matching
 * notify method, which calls back only when it finds one. All callback delivery is posted through
 * JCClientThreadImpl, and destroyObj undoes the listener registration and callback list that the
 * constructor sets up.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with MtcEngine in the constructor and stays registered as a notification
 * listener until destroyObj removes it.
 */
class JCGroupImpl extends JCGroup implements MtcEngine.MtcNotifyListener{

    /**
     * JSON key read from a member's tag string to recover that member's user id in fetch-details
     * results.
     */
    private static final String USER_ID_KEY = "UserId";
    private JCClient mClient;
    /**
     * Every callback in this list receives every event; addCallback fills it, removeCallback and
     * destroyObj empty it, and the posted Runnables read it at run time rather than when they are
     * posted.
     */
    private List<JCGroupCallback> mCallbacks = new ArrayList<>();
    /**
     * Cookie to group id for the four request kinds whose callbacks need a group id that onNotify
     * does not pass on; entries are removed on first lookup, so each stored cookie's result is
     * delivered at most once.
     */
    private Map<Integer, String> mMapCookieAndGroupId = new ConcurrentHashMap<>();

    /**
     * Both arguments are required; a null one is logged and raised as a RuntimeException before
     * anything is registered.
     */
    JCGroupImpl(JCClient client, JCGroupCallback callback) {
        if (client == null) {
            JCLog.error(TAG, "no JCClient.");
            throw new RuntimeException("JCClient cannot be null!");
        }
        if (callback == null) {
            JCLog.error(TAG, "no JCGroupCallback.");
            throw new RuntimeException("JCGroupCallback cannot be null!");
        }

        // When the client state is 0 the error is logged, but the object is still set up, so
        // requests that fail are reported through the callback.
        if (client.getState() == JCClient.STATE_NOT_INIT) {
            JCLog.error(TAG, "JCClient not initialized.");
        }
        mClient = client;
        // From this point the engine can call onNotify, and the first callback is added right
        // after.
        MtcEngine.getInstance().addMtcNotifyListener(this);
        addCallback(callback);
    }

    @Override
    protected void destroyObj() {
        // Clearing the list first means a notify Runnable that runs after this point iterates an
        // empty list and reports nothing.
        mCallbacks.clear();
        MtcEngine.getInstance().removeMtcNotifyListener(this);
        // createGroup and leave read mClient, so they have to be called before destroyObj.
        mClient = null;
    }

    @Override
    public int fetchGroups(long updateTime) {
        // A value of -1 is rejected without contacting the engine and without any callback; the
        // caller only sees the returned -1.
        if (updateTime == -1) {
            //当查询时间为-1时不应该查询
            return -1;
        }
        JCParam.GroupFetch groupFetch = new JCParam.GroupFetch();
        groupFetch.updateTime = updateTime;
        JCResult result = MtcEngine.getInstance().fetchGroup(groupFetch);
        if (result.succ) {
            JCLog.info(TAG, "Pull group list operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Pull group list failed");
            // The failure callback's fullUpdate flag is true exactly when updateTime is 0, e.g. a
            // failing fetchGroups(0) reports true and a failing fetchGroups(1700) reports false.
            notifyFetchGroups(result.cookie, false, 2,
                    null, 0, 0, updateTime == 0, true);
        }
        return result.cookie;
    }

    @Override
    public int fetchGroupInfo(String groupId, long updateTime) {
        // A null or empty group id returns -1 with no request and no callback.
        if (TextUtils.isEmpty(groupId)) {
            return -1;
        }
        JCParam.GroupFetch groupFetch = new JCParam.GroupFetch();
        groupFetch.groupId = groupId;
        groupFetch.updateTime = updateTime;

        JCResult result = MtcEngine.getInstance().fetchGroup(groupFetch);
        if (result.succ) {
            JCLog.info(TAG, "Pull group details operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Pull group details failed");
            // The failure callback gets a placeholder item holding only the group id (null name
            // and tag, dnd false, change type 0), so listeners can still tell which group failed.
            notifyFetchGroupInfo(result.cookie, false, 2,
                    new JCGroupItem(groupId, null, null, false, 0),
                    null, 0, 0, updateTime == 0, true);
        }
        return result.cookie;
    }

    @Override
    public int createGroup(List<JCGroupMember> members, String groupName, int type,
                           Map<String, Object> customProperties) {
        // The empty if-branch means only a non-empty list continues; null or empty members fall
        // into the else branch.
        if (members != null && members.size() !=0) {
        }else{
            JCLog.error(TAG, "Please pass in the group member");
            // No engine request exists here, so a fresh cookie is generated just to give the
            // caller and the reason-5 callback a matching operation id; as with other request-time
            // failures, the callback is posted with async true.
            int cookie = MtcEngine.getInstance().genCookie();
            notifyCreateGroup(cookie, false, 5,
                    null, 0, 0, true);
            return cookie;
        }
        // 校验群名称，名称不能空
        if (TextUtils.isEmpty(groupName)) {
            JCLog.error(TAG, "Please enter the group name");
            int cookie = MtcEngine.getInstance().genCookie();
            notifyCreateGroup(cookie, false, 5,
                    null, 0, 0, true);
            return cookie;
        }

        JCParam.GroupCreateMember mycreateMember = null;
        JCParam.GroupCreate groupCreate = new JCParam.GroupCreate();
        groupCreate.type = type;
        groupCreate.groupName = groupName;
        groupCreate.customProperties = customProperties;
        groupCreate.members = new HashSet<>();
        // Builds the outgoing member set, removing the caller from the list so it can be re-added
        // with fixed creator settings.
        for (JCGroupMember member : members) {
            // Entries with neither userId nor uid are dropped, apart from a log line.
            if (TextUtils.isEmpty(member.userId) && TextUtils.isEmpty(member.uid)) {
                JCLog.error(TAG, "Filter length is 0 user ID");
                continue;
            }
            // Matching either id is enough: a member whose uid equals the client's server uid
            // counts as the caller even if its userId differs.
            if(TextUtils.equals(mClient.getUserId(), member.userId) 
                    || TextUtils.equals(mClient.getServerUid(), member.uid)) {
                // 过滤自己
                JCLog.error(TAG, "Filter yourself");
                // The caller is rebuilt from the client's own ids with member type 257, keeping
                // only the displayName given in the list, and is held back so that it is added
                // once after the loop.
                mycreateMember = new JCParam.GroupCreateMember();
                mycreateMember.userId = mClient.getUserId();
                mycreateMember.uid = mClient.getServerUid();
                mycreateMember.memberType = 257;
                mycreateMember.displayName = member.displayName;
                mycreateMember.memberType = 257;
                continue;
            }
            JCParam.GroupCreateMember createMember = new JCParam.GroupCreateMember();
            createMember.userId = member.userId;
            createMember.uid = member.uid;
            createMember.displayName = member.displayName;
            createMember.memberType = member.memberType;
            groupCreate.members.add(createMember);
        }
        // When the list never named the caller, a creator entry is still added, named with the
        // client's display name or, if that is empty, its user id. Example: members [A, B] passed
        // by user "u1" without a display name give the set A, B, plus u1 named "u1".
        if (mycreateMember == null) {
            mycreateMember = new JCParam.GroupCreateMember();
            mycreateMember.userId = mClient.getUserId();
            mycreateMember.uid = mClient.getServerUid();
            mycreateMember.memberType = 257;
            mycreateMember.displayName =
                    TextUtils.isEmpty(mClient.getDisplayName())  ? mClient.getUserId() : mClient.getDisplayName();
        }
        groupCreate.members.add(mycreateMember);

        JCResult result = MtcEngine.getInstance().createGroup(groupCreate);
        if (result.succ) {
            JCLog.info(TAG, "Create group operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Create group failed");
            // Reason 2 marks an engine rejection, as distinct from reason 5 used for the local
            // validation failures above.
            notifyCreateGroup(result.cookie, false, 2, null, 0, 0, true);
        }
        return result.cookie;
    }

    @Override
    public int updateGroup(JCGroupItem item) {
        // item is dereferenced without a check, so it must not be null; only its group id, name
        // and custom properties are sent.
        JCParam.GroupUpdate groupUpdate = new JCParam.GroupUpdate();
        groupUpdate.groupId = item.groupId;
        groupUpdate.groupName = item.name;
        groupUpdate.customProperties = item.customProperties;
        JCResult result = MtcEngine.getInstance().updateGroup(groupUpdate);
        if (result.succ) {
            JCLog.info(TAG, "Update group operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Update group failed");
            // The group id comes straight from item, so this path needs no cookie map entry.
            notifyUpdateGroup(result.cookie, false, 2, item.groupId, true);
        }
        return result.cookie;
    }

    @Override
    public int dissolve(String groupId) {
        // The group id is passed straight to notifyDissolve, and both dissolve notifications carry
        // it, so nothing is stored in the cookie map.
        JCParam.GroupDissolve groupDissolve = new JCParam.GroupDissolve();
        groupDissolve.groupId = groupId;
        JCResult result = MtcEngine.getInstance().dissolveGroup(groupDissolve);
        if (result.succ) {
            JCLog.info(TAG, "Dissolve group operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Dissolving group failed");
            notifyDissolve(result.cookie, false, 2, groupId, true);
        }
        return  result.cookie;
    }

    @Override
    public int leave(String groupId) {
        JCParam.GroupLeave groupLeave = new JCParam.GroupLeave();
        groupLeave.groupId = groupId;
        // The caller's own ids identify who leaves, so mClient must still be set.
        groupLeave.userId = mClient.getUserId();
        groupLeave.uid = mClient.getServerUid();
        JCResult result = MtcEngine.getInstance().leaveGroup(groupLeave);
        // Stored before succ is checked, so that the failure callback below can find the group id;
        // a negative cookie or empty group id is never stored, and in that case notifyLeave
        // reports nothing.
        addOperationIdGroupId(result.cookie, groupId);
        if (result.succ) {
            JCLog.info(TAG, "Leave group operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Leaving the group failed");
            notifyLeave(result.cookie, false, 2, 0, 0, true);
        }
        return result.cookie;
    }

    @Override
    public int dealMembers(String groupId, List<JCGroupMember> members) {
        JCParam.GroupDealMembers dealMembers = new JCParam.GroupDealMembers();
        dealMembers.groupId = groupId;
        dealMembers.dealMembers = new HashSet<>();
        // members is iterated without a null check; entries with neither id are skipped as in
        // createGroup.
        for (JCGroupMember member : members) {
            if (TextUtils.isEmpty(member.userId) && TextUtils.isEmpty(member.uid)) {
                JCLog.error(TAG, "filter user ID whose length is 0");
                continue;
            }
            JCParam.GroupDealMember dealMember = new JCParam.GroupDealMember();
            dealMember.userId = member.userId;
            dealMember.uid = member.uid;
            // changeState is translated by translateToDealMemberType, e.g. 1 becomes 0, 2 stays 2,
            // and anything else becomes 1.
            dealMember.dealType = translateToDealMemberType(member.changeState);
            dealMember.displayName = member.displayName;
            dealMember.memberType = member.memberType;
            dealMembers.dealMembers.add(dealMember);
        }
        JCResult result = MtcEngine.getInstance().dealGroupMembers(dealMembers);
        // Same ordering as in leave: the group id is stored before the result is checked, so that
        // notifyDealMembers can resolve it for either outcome.
        addOperationIdGroupId(result.cookie, groupId);
        if (result.succ) {
            JCLog.info(TAG, "Group member processing operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "Group member processing failed");
            notifyDealMembers(result.cookie, false, 2, true);
        }
        return result.cookie;
    }

    @Override
    public int updateGroupComment(String groupId, String comment, Map<String, Object> tag) {
        JCParam.GroupComment groupComment = new JCParam.GroupComment();
        groupComment.groupId = groupId;
        // The comment text travels in the nickName field, and the tag map is serialised to a JSON
        // string by JCUtils.mapToJson.
        groupComment.nickName = comment;
        groupComment.tag = JCUtils.mapToJson(tag);
        JCResult result = MtcEngine.getInstance().updateGroupComment(groupComment);
        // Stored before the result check so that notifyUpdateGroupComment can find the group id on
        // both the immediate-failure and notification paths.
        addOperationIdGroupId(result.cookie, groupId);
        if (result.succ) {
            JCLog.info(TAG, "updateGroupComment, operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "updateGroupComment fail");
            notifyUpdateGroupComment(result.cookie, false, 2, true);
        }
        return result.cookie;
    }

    @Override
    public int setDnd(String groupId, boolean dnd) {
        JCParam.GroupDnd groupDnd = new JCParam.GroupDnd();
        groupDnd.groupId = groupId;
        groupDnd.dnd = dnd;
        JCResult result = MtcEngine.getInstance().setGroupDnd(groupDnd);
        // Stored before the result check so that notifySetDnd can find the group id on both the
        // immediate-failure and notification paths.
        addOperationIdGroupId(result.cookie, groupId);
        if (result.succ) {
            JCLog.info(TAG, "setDnd, operation number:%d", result.cookie);
        }else{
            JCLog.error(TAG, "setDnd fail");
            notifySetDnd(result.cookie, false, 2, true);
        }
        return result.cookie;
    }

    @Override
    void addCallback(JCGroupCallback callback) {
        // Duplicates are not checked, so a callback added twice is called twice for each event.
        mCallbacks.add(callback);
    }

    @Override
    void removeCallback(JCGroupCallback callback) {
        // List.remove(Object) drops only the first matching entry.
        mCallbacks.remove(callback);
    }

    @Override
    public void onNotify(JCNotify notify) {
        // Only notification type 5 is handled. Within it, groupNotify.type pairs success and
        // failure per operation: 1/2 create, 3/4 fetch list, 6/7 fetch details, 9/10 leave, 11/12
        // dissolve, 13/14 member changes, 15/16 update, 22/23 comment, 24/25 do-not-disturb. Types
        // 5 and 8 are change pushes without a cookie, and any other value is ignored. Every call
        // from here passes async false.
        switch (notify.type) {
            // 群组通知
            case 5:{
                JCLog.info(TAG, "onNotify name:%s", notify.groupNotify.type);
                if (notify.groupNotify.type == 1) {
                    // The created group's item gets an empty tag, dnd false and change type 1,
                    // which is also what translateFromNotifyChangeType gives for change type 0.
                    JCGroupItem item = new JCGroupItem(notify.groupNotify.createOk.groupId,
                            notify.groupNotify.createOk.name, "",
                            false, 1);
                    notifyCreateGroup(notify.cookie, true, 0,
                            item, notify.groupNotify.createOk.updateTime, notify.groupNotify.createOk.baseTime, false);
                }else if (notify.groupNotify.type == 2) {
                    // Server reasons go through translateFromMtc, e.g. 2003 is reported as 8 and
                    // an unlisted code as 100.
                    notifyCreateGroup(notify.cookie, false, translateFromMtc(notify.groupNotify.createFail.reason), null, 0, 0, false);
                }else if (notify.groupNotify.type == 3) {
                    List<JCGroupItem> groupItems = new ArrayList<>();
                    for (JCNotify.Group.NotifyItem item : notify.groupNotify.fetchGroupOk.groupItems) {
                        groupItems.add(new JCGroupItem(item.groupId, item.nickName, item.tag, item.dnd,
                                translateFromNotifyChangeType(item.changeType)));
                    }
                    notifyFetchGroups(notify.cookie, true, 0,
                            groupItems,  notify.groupNotify.fetchGroupOk.updateTime,
                            notify.groupNotify.fetchGroupOk.baseTime, notify.groupNotify.fetchGroupOk.fullUpdate,
                            false);
                }else if (notify.groupNotify.type == 4) {
                    notifyFetchGroups(notify.cookie, false, translateFromMtc(notify.groupNotify.fetchGroupFail.reason), null,
                            0, 0, false, false);
                }else if (notify.groupNotify.type == 6) {
                    // Details use the four-argument JCGroupItem constructor with group type and
                    // custom properties, unlike the list items built above.
                    JCGroupItem groupItem = new JCGroupItem(notify.groupNotify.fetchGroupInfoOk.groupId,
                            notify.groupNotify.fetchGroupInfoOk.name,
                            notify.groupNotify.fetchGroupInfoOk.groupType,
                            notify.groupNotify.fetchGroupInfoOk.customProperties);
                    List<JCGroupMember> members = new ArrayList<>();
                    for (JCNotify.Group.NotifyMember member : notify.groupNotify.fetchGroupInfoOk.members) {
                        // The user id is parsed from the member's JSON tag; an empty or unparsable
                        // tag yields null.
                        members.add(new JCGroupMember(notify.groupNotify.fetchGroupInfoOk.groupId,
                                getUserIdFromTag(member.tag), member.uid, member.displayName,
                                translateFromMtcMemberType(member.memberType),
                                translateFromNotifyChangeType(member.changeType)));
                    }
                    notifyFetchGroupInfo(notify.cookie, true, 0,
                            groupItem, members, notify.groupNotify.fetchGroupInfoOk.updateTime,
                            notify.groupNotify.fetchGroupInfoOk.baseTime, notify.groupNotify.fetchGroupInfoOk.fullUpdate,
                            false);
                }else if (notify.groupNotify.type == 7) {
                    notifyFetchGroupInfo(notify.cookie, false, translateFromMtc(notify.groupNotify.fetchGroupInfoFail.reason),
                            new JCGroupItem(notify.groupNotify.fetchGroupInfoFail.groupId, "", "", false, 0),
                            null, 0, 0, false, false);
                }else if (notify.groupNotify.type == 9) {
                    // Leave, member-change, comment and do-not-disturb results resolve their group
                    // id from the cookie map, so a cookie this object never stored produces no
                    // callback.
                    notifyLeave(notify.cookie, true, 0,
                            notify.groupNotify.leaveOk.updateTime, notify.groupNotify.leaveOk.baseTime, false);
                }else if (notify.groupNotify.type == 10) {
                    notifyLeave(notify.cookie, false, translateFromMtc(notify.groupNotify.leaveFail.reason),
                            0, 0, false);
                }else if (notify.groupNotify.type == 11) {
                    notifyDissolve(notify.cookie, true, 0,
                            notify.groupNotify.dissolveOk.groupId, false);
                }else if (notify.groupNotify.type == 12) {
                    notifyDissolve(notify.cookie, false, translateFromMtc(notify.groupNotify.dissolveFail.reason),
                            notify.groupNotify.dissolveFail.groupId, false);
                }else if (notify.groupNotify.type == 5) {
                    List<JCGroupItem> groupItems = new ArrayList<>();
                    for (JCNotify.Group.NotifyItem item : notify.groupNotify.groupListChange.groupItems) {
                        groupItems.add(new JCGroupItem(item.groupId, item.nickName, item.tag, item.dnd,
                                translateFromNotifyChangeType(item.changeType)));
                    }
                    // Group list pushes carry no cookie and go to every callback without touching
                    // the cookie map.
                    notifyGroupListChange(groupItems, notify.groupNotify.groupListChange.updateTime,
                            notify.groupNotify.groupListChange.baseTime, false);
                }else if (notify.groupNotify.type == 8) {
                    List<JCGroupMember> members = new ArrayList<>();
                    for (JCNotify.Group.NotifyMember member : notify.groupNotify.groupInfoChange.members) {
                        // Unlike fetch details, members here get a null userId, so only uid
                        // identifies them.
                        members.add(new JCGroupMember(notify.groupNotify.groupInfoChange.groupId,
                                null, member.uid, member.displayName,
                                translateFromMtcMemberType(member.memberType),
                                translateFromNotifyChangeType(member.changeType)));
                    }
                    notifyGroupInfoChange(notify.groupNotify.groupInfoChange.groupId, members,
                            notify.groupNotify.groupInfoChange.updateTime,
                            notify.groupNotify.groupInfoChange.baseTime,
                            false);
                }else if (notify.groupNotify.type == 13) {
                    notifyDealMembers(notify.cookie, true, 0, false);
                }else if (notify.groupNotify.type == 14) {
                    notifyDealMembers(notify.cookie, false, translateFromMtc(notify.groupNotify.dealMembersFail.reason), false);
                }else if (notify.groupNotify.type == 15) {
                    notifyUpdateGroup(notify.cookie, true, 0,
                            notify.groupNotify.changeGroupPropOk.groupId, false);
                }else if (notify.groupNotify.type == 16) {
                    notifyUpdateGroup(notify.cookie, false, translateFromMtc(notify.groupNotify.changeGroupPropFail.reason),
                            notify.groupNotify.changeGroupPropFail.groupId, false);
                }else if (notify.groupNotify.type == 22) {
                    notifyUpdateGroupComment(notify.cookie, true, 0, false);
                }else if (notify.groupNotify.type == 23) {
                    notifyUpdateGroupComment(notify.cookie, false, translateFromMtc(notify.groupNotify.groupCommentFail.reason), false);
                }else if (notify.groupNotify.type == 24) {
                    notifySetDnd(notify.cookie, true, 0, false);
                }else if (notify.groupNotify.type == 25) {
                    notifySetDnd(notify.cookie, false, translateFromMtc(notify.groupNotify.groupSetDndFail.reason), false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes the group id out of the map first; with no entry nothing is posted, so a result for an
     * unknown or already handled cookie is dropped.
     */
    private void notifySetDnd(final int operationId, final boolean result, final int reason, boolean async) {
        final String groupId = getAndRemoveGroupIdByOperationId(operationId);
        if (!TextUtils.isEmpty(groupId)) {
            // The async flag is handed to JCClientThreadImpl.post unchanged: request-time failures
            // pass true, and onNotify passes false.
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    JCLog.info(TAG, "notifySetDnd %d %b %d %s", operationId, result, reason, groupId);
                    for (JCGroupCallback callback : mCallbacks) {
                        callback.onSetGroupDnd(operationId, result, reason, groupId);
                    }
                }
            }, async);
        }
    }

    private void notifyUpdateGroupComment(final int operationId, final boolean result,
                                          final int reason, boolean async) {
        // Same one-shot lookup as notifySetDnd; without a stored group id the result is not
        // reported.
        final String groupId = getAndRemoveGroupIdByOperationId(operationId);
        if (!TextUtils.isEmpty(groupId)) {
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    JCLog.info(TAG, "notifyUpdateGroupComment %d %b %d %s", operationId, result, reason, groupId);
                    for (JCGroupCallback callback : mCallbacks) {
                        callback.onUpdateGroupComment(operationId, result, reason, groupId);
                    }
                }
            }, async);
        }
    }

    /**
     * Always posts, even with a null groupItem on failure, because create results do not depend on
     * the cookie map.
     */
    private void notifyCreateGroup(final int operationId, final boolean result,
                                   final int reason, final JCGroupItem groupItem,
                                   final long updateTime, final long baseTime, boolean async) {
        JCLog.info(TAG, "async:%b notifyCreateGroup", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Create group Operation number: %d Result: %b Reason: %d", operationId, result, reason);
                for (JCGroupCallback callback : mCallbacks) {
                    callback.onCreateGroup(operationId, result, reason, groupItem, updateTime, baseTime);
                }
            }
        }, async);
    }

    /**
     * Always posts; items is null on failure and fullUpdate is passed through as given.
     */
    private void notifyFetchGroups(final int operationId, final boolean result, final int reason,
                                   final List<JCGroupItem> items, final long updateTime,
                                   final long baseTime, final boolean fullUpdate, boolean async) {
        JCLog.info(TAG, "async:%b notifyFetchGroups", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Pull group list Operation number: %d Result: %b Reason: %d", operationId, result, reason);

                for (JCGroupCallback callback : mCallbacks) {
                    callback.onFetchGroups(operationId, result, reason, items, updateTime, baseTime, fullUpdate);
                }
            }
        }, async);
    }

    /**
     * Always posts; members is null on failure, while item carries at least the group id.
     */
    private void notifyFetchGroupInfo(final int operationId, final boolean result,
                                      final int reason, final JCGroupItem item,
                                      final List<JCGroupMember> members,
                                      final long updateTime, final long baseTime, final boolean fullUpdate, boolean async) {
        JCLog.info(TAG, "async:%b notifyFetchGroupInfo", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Pull group details Operation number: %d Result: %b Reason: %d", operationId, result, reason);
                for (JCGroupCallback callback : mCallbacks) {
                    callback.onFetchGroupInfo(operationId, result, reason, item, members, updateTime, baseTime, fullUpdate);
                }
            }
        }, async);
    }

    private void notifyLeave(final int operationId, final boolean result, final int reason,
                             final long updateTime, final long baseTime,
                             boolean async) {
        // The group id comes only from the cookie map, because neither leave notification supplies
        // one.
        final String groupId = getAndRemoveGroupIdByOperationId(operationId);
        if (!TextUtils.isEmpty(groupId)) {
            JCLog.info(TAG, "async:%b notifyLeave", async);
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    JCLog.info(TAG, "Leave Operation number: %d Result: %b Reason: %d Group id: %s", operationId, result, reason, groupId);
                    for (JCGroupCallback callback : mCallbacks) {
                        callback.onLeave(operationId, result, reason, groupId, updateTime, baseTime);
                    }
                }
            }, async);
        }
    }

    /**
     * The group id is supplied by the caller, so this posts for every cookie, including ones this
     * object did not issue.
     */
    private void notifyDissolve(final int operationId, final boolean result,
                                final int reason, final String groupId,
                                boolean async) {
        JCLog.info(TAG, "async:%b notifyDissolve", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Dissolution Operation number: %d Result: %b Reason: %d Group id: %s", operationId, result, reason, groupId);
                for (JCGroupCallback callback : mCallbacks) {
                    callback.onDissolve(operationId, result, reason, groupId);
                }
            }
        }, async);
    }

    /**
     * No operation id is involved; every callback gets the pushed list and its update and base
     * times.
     */
    private void notifyGroupListChange(final List<JCGroupItem> groupItemList, final long updateTime,
                                       final long baseTime, boolean async) {
        JCLog.info(TAG, "async:%b notifyGroupListChange", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Group list has updates");
                for (JCGroupCallback callback : mCallbacks) {
                    callback.onGroupListChange(groupItemList, updateTime, baseTime);
                }
            }
        }, async);
    }

    /**
     * Pushed detail changes are forwarded with the group id from the notification itself.
     */
    private void notifyGroupInfoChange(final String groupId, final List<JCGroupMember> members,
                                       final long updateTime, final long baseTime,
                                       boolean async) {
        JCLog.info(TAG, "async:%b notifyGroupInfoChange", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Group details updated");
                for (JCGroupCallback callback : mCallbacks) {
                    callback.onGroupInfoChange(groupId, members, updateTime, baseTime);
                }
            }
        }, async);
    }

    private void notifyDealMembers(final int operationId, final boolean result,
                                   final int reason, boolean async) {
        // One-shot map lookup, as in notifyLeave; an unknown cookie produces no callback.
        final String groupId = getAndRemoveGroupIdByOperationId(operationId);
        if (!TextUtils.isEmpty(groupId)) {
            JCLog.info(TAG, "async:%b notifyDealMembers", async);
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    JCLog.info(TAG, "Group member processing Operation number: %d Result: %b Reason: %d", operationId, result, reason);
                    for (JCGroupCallback callback : mCallbacks) {
                        callback.onDealMembers(operationId, result, reason, groupId);
                    }
                }
            }, async);
        }
    }

    /**
     * The group id comes from the caller (item or notification), so this always posts.
     */
    private void notifyUpdateGroup(final int operationId, final boolean result,
                                   final int reason, final String groupId,
                                   boolean async) {
        JCLog.info(TAG, "async:%b notifyUpdateGroup", async);
        JCClientThreadImpl.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JCLog.info(TAG, "Update group Operation number: %d Result: %b Reason: %d", operationId, result, reason);
                for (JCGroupCallback callback : mCallbacks) {
                    callback.onUpdateGroup(operationId, result, reason, groupId);
                }
            }
        }, async);
    }

    /**
     * Returns null for an empty tag or invalid JSON, and the empty string that optString gives
     * when the key is absent; e.g. {"UserId":"u7"} returns "u7".
     */
    private String getUserIdFromTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            try {
                JSONObject jsonObject = new JSONObject(tag);
                return jsonObject.optString(USER_ID_KEY);
            } catch (JSONException e) {
                // Parse errors are only printed, and the method falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    private void addOperationIdGroupId(int cookie, String groupId) {
        // Negative cookies are skipped, matching the lookup below, which ignores them too; storing
        // an existing cookie again overwrites its group id.
        if (cookie < 0 || TextUtils.isEmpty(groupId)) {
            return;
        }
        mMapCookieAndGroupId.put(cookie, groupId);
    }

    private String getAndRemoveGroupIdByOperationId(int cookie) {
        if (cookie >= 0) {
            // remove makes the lookup one-shot: a second result for the same cookie finds nothing.
            return mMapCookieAndGroupId.remove(cookie);
        }
        return null;
    }

    // 服务端错误码 2001~2023 映射为结果码 6~28，其余为 100
    private int translateFromMtc(int reason) {
        // The listed codes are shifted down by 1995, e.g. 2001 gives 6 and 2010 gives 15, while
        // 1999 or 3000 give 100; none of these results equals the 0, 2 or 5 used for success and
        // local failures.
        switch (reason) {
            case 2001:
                return 6;
            case 2002:
                return 7;
            case 2003:
                return 8;
            case 2004:
                return 9;
            case 2005:
                return 10;
            case 2006:
                return 11;
            case 2007:
                return 12;
            case 2008:
                return 13;
            case 2009:
                return 14;
            case 2010:
                return 15;
            case 2011:
                return 16;
            case 2012:
                return 17;
            case 2013:
                return 18;
            case 2014:
                return 19;
            case 2015:
                return 20;
            case 2016:
                return 21;
            case 2017:
                return 22;
            case 2018:
                return 23;
            case 2019:
                return 24;
            case 2020:
                return 25;
            case 2021:
                return 26;
            case 2022:
                return 27;
            case 2023:
                return 28;
            default:
                return 100;
        }
    }

    private int translateFromMtcMemberType(int type) {
        // 257 and 258 pass through unchanged; every other value, including 0 or a negative one,
        // becomes 259.
        switch (type) {
            case 257:
                return 257;
            case 258:
                return 258;
            default:
                return 259;
        }
    }

    private int translateFromNotifyChangeType(int changeType) {
        // 0 becomes 1 and 2 stays 2; 1 and every other value become 3.
        switch (changeType) {
            case 0:
                return 1;
            case 2:
                return 2;
            default:
                return 3;
        }
    }

    private int translateToDealMemberType(int type) {
        // Used for outgoing member changes: 1 becomes 0, 2 stays 2, and anything else, including
        // 0, becomes 1.
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 2;
            default:
                return 1;
        }
    }
}
