// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCGroupMember (the SDK can't be had here).
package com.zenrimex.cloud;

public class JCGroupMember {
    public String groupId;
    public String userId;
    public String uid;
    public String displayName;
    public int memberType;
    public int changeState;

    public JCGroupMember(String groupId, String userId, String uid, String displayName, int memberType, int changeState) {
        this.groupId = groupId;
        this.userId = userId;
        this.uid = uid;
        this.displayName = displayName;
        this.memberType = memberType;
        this.changeState = changeState;
    }
}
