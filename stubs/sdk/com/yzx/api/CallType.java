// Stand-in for the UCS call SDK's com.yzx.api.CallType (the SDK can't be had here).
package com.yzx.api;

public enum CallType {
    AUDIO, VIDEO
}
