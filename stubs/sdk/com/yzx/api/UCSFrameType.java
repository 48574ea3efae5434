// Stand-in for the UCS call SDK's com.yzx.api.UCSFrameType (the SDK can't be had here).
package com.yzx.api;

public enum UCSFrameType {
    FRAME, ORIGINAL
}
