// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCNotify (the SDK can't be had here): an engine notification.
package com.zenrimex.cloud;

import java.util.List;
import java.util.Map;

public class JCNotify {
    public int type;
    public int cookie;
    public Group groupNotify;

    public static class Group {
        public int type;
        public Part createOk, fetchGroupOk, fetchGroupInfoOk, leaveOk, dissolveOk, changeGroupPropOk,
                groupListChange, groupInfoChange;
        public Part createFail, fetchGroupFail, fetchGroupInfoFail, leaveFail, dissolveFail, dealMembersFail,
                changeGroupPropFail, groupCommentFail, groupSetDndFail;

        /** One shape for every group result; each kind fills the fields it has. */
        public static class Part {
            public String groupId;
            public String name;
            public int groupType;
            public Map<String, Object> customProperties;
            public List<NotifyItem> groupItems;
            public List<NotifyMember> members;
            public long updateTime;
            public long baseTime;
            public boolean fullUpdate;
            public int reason;
        }

        public static class NotifyItem {
            public String groupId;
            public String nickName;
            public String tag;
            public boolean dnd;
            public int changeType;
        }

        public static class NotifyMember {
            public String tag;
            public String uid;
            public String displayName;
            public int memberType;
            public int changeType;
        }
    }
}
