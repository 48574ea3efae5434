// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCGroupCallback (the SDK can't be had here).
package com.zenrimex.cloud;

import java.util.List;

public interface JCGroupCallback {
    void onFetchGroups(int operationId, boolean result, int reason, List<JCGroupItem> items, long updateTime, long baseTime, boolean fullUpdate);

    void onFetchGroupInfo(int operationId, boolean result, int reason, JCGroupItem item, List<JCGroupMember> members, long updateTime, long baseTime, boolean fullUpdate);

    void onCreateGroup(int operationId, boolean result, int reason, JCGroupItem item, long updateTime, long baseTime);

    void onUpdateGroup(int operationId, boolean result, int reason, String groupId);

    void onDissolve(int operationId, boolean result, int reason, String groupId);

    void onLeave(int operationId, boolean result, int reason, String groupId, long updateTime, long baseTime);

    void onDealMembers(int operationId, boolean result, int reason, String groupId);

    void onUpdateGroupComment(int operationId, boolean result, int reason, String groupId);

    void onSetGroupDnd(int operationId, boolean result, int reason, String groupId);

    void onGroupListChange(List<JCGroupItem> items, long updateTime, long baseTime);

    void onGroupInfoChange(String groupId, List<JCGroupMember> members, long updateTime, long baseTime);
}
