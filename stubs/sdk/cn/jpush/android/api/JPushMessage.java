// Stand-in for the JPush Android client SDK's alias/tag operation result (not served by any
// registry). The tree only logs it.
package cn.jpush.android.api;

public class JPushMessage {
}
