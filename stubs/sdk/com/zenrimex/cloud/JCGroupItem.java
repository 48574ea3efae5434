// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCGroupItem (the SDK can't be had here).
package com.zenrimex.cloud;

import java.util.Map;

public class JCGroupItem {
    public String groupId;
    public String name;
    public String tag;
    public boolean dnd;
    public int changeState;
    public int type;
    public Map<String, Object> customProperties;

    public JCGroupItem(String groupId, String name, String tag, boolean dnd, int changeState) {
        this.groupId = groupId;
        this.name = name;
        this.tag = tag;
        this.dnd = dnd;
        this.changeState = changeState;
    }

    public JCGroupItem(String groupId, String name, int type, Map<String, Object> customProperties) {
        this.groupId = groupId;
        this.name = name;
        this.type = type;
        this.customProperties = customProperties;
    }
}
