// Stand-in for the cloud calling SDK's com.zenrimex.cloud.JCUtils (the SDK can't be had here).
package com.zenrimex.cloud;

import org.json.JSONObject;

import java.util.Map;

public class JCUtils {
    public static String mapToJson(Map<String, Object> map) {
        return map == null ? "" : new JSONObject(map).toString();
    }
}
