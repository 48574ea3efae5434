// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCGroup (the SDK can't be had here); only the committed JCGroupImpl uses it.
package com.zenrimex.cloud;

import java.util.List;
import java.util.Map;

public abstract class JCGroup {
    protected static final String TAG = "JCGroup";

    protected abstract void destroyObj();

    public abstract int fetchGroups(long updateTime);

    public abstract int fetchGroupInfo(String groupId, long updateTime);

    public abstract int createGroup(List<JCGroupMember> members, String groupName, int type, Map<String, Object> customProperties);

    public abstract int updateGroup(JCGroupItem item);

    public abstract int dissolve(String groupId);

    public abstract int leave(String groupId);

    public abstract int dealMembers(String groupId, List<JCGroupMember> members);

    public abstract int updateGroupComment(String groupId, String comment, Map<String, Object> tag);

    public abstract int setDnd(String groupId, boolean dnd);

    abstract void addCallback(JCGroupCallback callback);

    abstract void removeCallback(JCGroupCallback callback);
}
