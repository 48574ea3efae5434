// Stand-in for the QQ SDK's (com.tencent.tauth) result listener; the SDK is not served by any
// registry and the tree uses this type only to pass it on.
package com.tencent.tauth;

public interface IUiListener {
}
