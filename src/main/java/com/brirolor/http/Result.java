/*
 * Common envelope of a server reply, holding a success flag, a numeric code and a message.
 * ResultList and ResultObj extend it with a Data payload. The fields are protected so that the
 * subclasses can print them in their own toString.
 */
package com.brirolor.http;

public class Result {

    /**
     * The codes the server reply can carry; 0 means the request went normally.
     */
    public static final int CODE_NORMAL = 0;//请求正常
    public static final int CODE_TOKEN_INVALID = 1;          //Token失效或网络有问题
    public static final int CODE_ACCOUNT_DISABLE = 2;      //该帐号已被禁用，请联系管理员。
    public static final int CODE_DEVICE_NOT_EXIST = 3;     //设备不存在，请联系管理员。
    public static final int CODE_ACCOUNT_OR_PWD_ERROR = 4;  //没有这么一个用户，或者本地密码错误

    /**
     * State starts false and Code starts at 0, so an untouched Result reads as CODE_NORMAL while
     * its State is still false.
     */
    protected boolean State;
    protected int Code;
    protected String Msg;

    // 如果响应信息有特殊需处理，请重写

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    @Override
    public String toString() {
        return "Result{" +
                "State=" + State +
                ", Code=" + Code +
                ", Msg='" + Msg + '\'' +
                '}';
    }
}
