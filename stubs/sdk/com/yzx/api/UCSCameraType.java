// Stand-in for the UCS call SDK's com.yzx.api.UCSCameraType (the SDK can't be had here).
package com.yzx.api;

public enum UCSCameraType {
    ALL
}
