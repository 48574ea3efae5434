// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCParam (the SDK can't be had here): group request parameters.
package com.zenrimex.cloud;

import java.util.Map;
import java.util.Set;

public class JCParam {
    public static class GroupFetch {
        public long updateTime;
        public String groupId;
    }

    public static class GroupCreate {
        public int type;
        public String groupName;
        public Map<String, Object> customProperties;
        public Set<GroupCreateMember> members;
    }

    public static class GroupCreateMember {
        public String userId;
        public String uid;
        public String displayName;
        public int memberType;
    }

    public static class GroupUpdate {
        public String groupId;
        public String groupName;
        public Map<String, Object> customProperties;
    }

    public static class GroupDissolve {
        public String groupId;
    }

    public static class GroupLeave {
        public String groupId;
        public String userId;
        public String uid;
    }

    public static class GroupDealMembers {
        public String groupId;
        public Set<GroupDealMember> dealMembers;
    }

    public static class GroupDealMember {
        public String userId;
        public String uid;
        public int dealType;
        public String displayName;
        public int memberType;
    }

    public static class GroupComment {
        public String groupId;
        public String nickName;
        public String tag;
    }

    public static class GroupDnd {
        public String groupId;
        public boolean dnd;
    }
}
