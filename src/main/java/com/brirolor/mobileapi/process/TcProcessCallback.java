/*
 * Defines the callbacks for the process classes: onSuccessful and onError report login and
 * module-initialisation outcomes, and onUnlockSuccessful and onUnlockFail report door unlocks.
 * Codes arrive as the state argument, and some values repeat across groups (1 and 11 each appear
 * twice), so a code must be read together with the method that delivered it.
 */
package com.brirolor.mobileapi.process;

public interface TcProcessCallback {

    /**
     * 回调状态响应状态码
     */
    int CODE_HTTP_REQUEST_ERROR = 0;
    int CODE_HTTP_RESPONSE_ERROR = 1;
    //开门响应状态码
    int CODE_UNLOCK_OTHER_OFFLINE = 1;
    int CODE_UNLOCK_MSG_UNREACHABLE = 2;
    /**
     * TcDoorProcess sends this code when its timeout fires before any send result arrives.
     */
    int CODE_UNLOCK_SEND_TIMEOUT = 3;
    int CODE_UNLOCK_OTHER_VERSION_NOT_SUPPORTED = 4;
    int CODE_UNLOCK_LAST_DATA_TIMEOUT = 5;
    int CODE_UNLOCK_TCP_DISCONNECT = 6;
    int CODE_UNLOCK_DATA_NULL = 7;
    int CODE_UNLOCK_CONNENT_ERROR = 8;
    int CODE_UNLOCK_DATA_TOO_LONG = 9;
    int CODE_UNLOCK_OTHER_NOT_EXIST = 11;
    //开门失败
    int CODE_UNLOCK_FAIL = 30;
    //自动登录 - 缓存无账号信息
    int CODE_CACHE_NO_ACCOUNT = 10;
    //登录响应状态码
    int CODE_LOGIN_ERROR = 11;
    int CODE_PRI_URL_NULL = 12;
    //初始化模块响应状态码
    int CODE_MODULE_INIT_NO_URL_RESPONSE = 20;
    int CODE_MODULE_INIT_SE_NO_URL_RESPONSE = 21;
    int CODE_MODULE_INIT_CP_NO_URL_RESPONSE = 22;

    /**
     * 业务中 http响应失败 或者 解析数据错误
     */
    void onError(int state, String status);

    /**
     * 业务中，http响应成功并且 msg ok
     */
    void onSuccessful();

    void onUnlockSuccessful();

    void onUnlockFail(int state, String msg);
}
