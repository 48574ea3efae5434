// Stand-in for the UCS call SDK's com.yzx.api.RotateType (the SDK can't be had here); the tree only
// passes it through, so it names no values.
package com.yzx.api;

public enum RotateType {
}
