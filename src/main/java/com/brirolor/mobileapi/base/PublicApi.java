/*
 * Static entry points for the public service. Each method first rejects a null or empty required
 * string with a TcException carrying ERROR_NULL and a message for that field, and it does this
 * before any Call is built. It then takes a Retrofit Call from the PublicService that Public.get()
 * holds and wraps it in a Convert inside a new RequestCall, which goes back to the caller. The
 * checks run in order, so when two arguments are empty only the first one checked is reported.
 * getPriUrl and toLogin pass their own Convert, whose func hook hands the returned host to
 * Private.get().initPrivateService on a successful result and then returns the result unchanged.
 */
package com.brirolor.mobileapi.base;

import android.text.TextUtils;

import com.brirolor.http.Convert;
import com.brirolor.http.HttpUtil;
import com.brirolor.http.RequestCall;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.Community;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.pub.RoomView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 公有接口类
 */
public class PublicApi {
    /**
     * 请求验证码类型-注册
     */
    public static final int VERIFICATION_CODE_REGISTRY = 0;

    /**
     * 请求验证码类型-忘记密码
     */
    public static final int VERIFICATION_CODE_FORGOT_PWD = 1;

    public static final String DEF_MERCHANTS_ID = "M16052000001";

    /**
     * Order state codes run from 1 to 3, so 0 is not a defined state, while the payment type codes
     * below start at 0 for cash.
     */
    public static final int STATE_UNPAID = 1;       //待支付状态

    public static final int STATE_ALREADY_PAID = 2; //已付款/已出窖

    public static final int STATE_COMPLETE = 3;     //订单完成

    public static final int TYPE_CASH_PAY = 0;     //现金支付

    public static final int TYPE_ALI_PAY = 1;     //支付宝支付

    public static final int TYPE_WX_PAY = 2;     //微信支付

    public static final String SDK_VERSION = "v1.0.4 3.0";


    /**
     * 设置调试模式
     */
    public static void setDebugMode() {
        // Sets a static flag on Public that stays set for the life of the process; nothing in this
        // class sets it back to false.
        Public.isDebug = true;
    }

    /**
     * 获取验证码
     *
     * @param mobileOrAccount 手机号或用户名
     * @param codeType        验证码类型 0:注册 1:忘记密码
     * @return RequestCall<ResultObj < String>>
     */
    public static RequestCall<ResultObj<String>> getVerificationCode(String mobileOrAccount, int codeType) {
        // TextUtils.isEmpty treats both null and "" as empty, so either throws before the service
        // is touched; codeType is not checked, so values other than 0 and 1 go to the server as
        // given.
        if (TextUtils.isEmpty(mobileOrAccount))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);
        // The int code is boxed to Integer for the codeType query parameter.
        Call<ResultObj<String>> call = getPublicService().GetMobileCode(mobileOrAccount, codeType);
        return new RequestCall<ResultObj<String>>().convert(new Convert<>(call));
    }

    /**
     * 注册
     *
     * @param mobile           手机号
     * @param pwd              密码
     * @param verificationCode 验证码
     * @return RequestCall<ResultObj < House>>
     */
    public static RequestCall<ResultObj<House>> toRegistry(String mobile, String pwd, String verificationCode) {
        if (TextUtils.isEmpty(mobile))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);

        if (TextUtils.isEmpty(pwd))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PWD_NULL);

        if (TextUtils.isEmpty(verificationCode))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_SMS_CODE_NULL);
        // Registry is a multipart endpoint, so each value becomes its own RequestBody part, keyed
        // by the form name the server reads.
        Map<String, RequestBody> data = new HashMap<>();
        data.put("Mobile", HttpUtil.turn2RequestBody(mobile));
        // Account receives the same mobile value, so registration never sends a separate user
        // name.
        data.put("Account", HttpUtil.turn2RequestBody(mobile));
        data.put("Password", HttpUtil.turn2RequestBody(pwd));
        data.put("mobileCode", HttpUtil.turn2RequestBody(verificationCode));
        // These values are not exposed as parameters, so every registration through this method
        // sends the same ones.
        data.put("RegMethod", HttpUtil.turn2RequestBody("1"));
        data.put("Gender", HttpUtil.turn2RequestBody("0"));
        Call<ResultObj<House>> call = getPublicService().Registry(data);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 获取当前手机号分配到的私有云服务器
     *
     * @param mobileOrAccount 手机号或用户名
     * @return 请求接口获取私有云服务器
     */
    public static RequestCall<ResultObj<String>> getPriUrl(String mobileOrAccount) {
        if (TextUtils.isEmpty(mobileOrAccount))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);
        Call<ResultObj<String>> call = getPublicService().GetMyPrivateHost(mobileOrAccount);
        // The func hook checks the result before handing it on. Only a non-null result whose
        // isState() is true triggers initPrivateService with the returned data string. A failed or
        // null result is passed through unchanged, and Private is left as it was.
        return new RequestCall<ResultObj<String>>().convert(new Convert<ResultObj<String>, ResultObj<String>>(call) {
            @Override
            public ResultObj<String> func(ResultObj<String> stringResultObj) {
                if (null != stringResultObj && stringResultObj.isState())
                    Private.get().initPrivateService(stringResultObj.getData());
                return stringResultObj;
            }
        });
    }

    /**
     * 忘记密码，更新密码
     *
     * @param mobileOrAccount 手机号或用户名
     * @param newPwd          新密码
     * @param verificationCode 验证码
     * @return RequestCall<ResultObj < House>>
     */
    public static RequestCall<ResultObj<House>> updatePwdByForget(String mobileOrAccount, String newPwd, String verificationCode) {
        if (TextUtils.isEmpty(mobileOrAccount))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);

        if (TextUtils.isEmpty(newPwd))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_NEW_PWD_NULL);

        if (TextUtils.isEmpty(verificationCode))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_SMS_CODE_NULL);

        // No extra processing here: the result is returned without touching Private, unlike
        // toLogin.
        Call<ResultObj<House>> call = getPublicService().UpdatePasswordByCode(mobileOrAccount, newPwd, verificationCode);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 业主登录
     *
     * @param mobileOrAccount 手机号或用户名
     * @param pwd             密码
     * @return RequestCall<ResultObj < Login>>
     */
    public static RequestCall<ResultObj<Login>> toLogin(String mobileOrAccount, String pwd) {
        if (TextUtils.isEmpty(mobileOrAccount))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);

        if (TextUtils.isEmpty(pwd))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PWD_NULL);

        Call<ResultObj<Login>> call = getPublicService().Login(mobileOrAccount, pwd);
        // On success the private service is initialised from Login.getPrivateHost() of the
        // returned data; the result object is returned as received either way.
        return new RequestCall<ResultObj<Login>>().convert(new Convert<ResultObj<Login>, ResultObj<Login>>(call) {
            @Override
            public ResultObj<Login> func(ResultObj<Login> o) {
                if (null != o && o.isState())
                    Private.get().initPrivateService(o.getData().getPrivateHost());
                return o;
            }
        });
    }

    /**
     * 获取区域信息
     *
     * @param id 区域ID
     * @return RequestCall<ResultList < Area>>
     */
    public static RequestCall<ResultList<Area>> getArea(String id) {
        // Unlike the other lookups, id is not checked; a null id reaches Retrofit, which leaves a
        // null query parameter out of the URL.
        Call<ResultList<Area>> call = getPublicService().GetChildById(id);
        return new RequestCall<ResultList<Area>>().convert(new Convert<>(call));
    }

    /**
     * @param areaId 区域ID
     * @return RequestCall<ResultList < Community>>
     */
    public static RequestCall<ResultList<Community>> getCommunity(String areaId) {
        if (TextUtils.isEmpty(areaId))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_AREA_ID_NULL);

        // Sent as the areaID form field of a POST, not as a query parameter.
        Call<ResultList<Community>> call = getPublicService().GetByArea(areaId);
        return new RequestCall<ResultList<Community>>().convert(new Convert<>(call));
    }

    /**
     * 获取小区下的楼栋单元等
     *
     * @param communityId       小区id
     * @param communityStructId 子结构id
     * @return RequestCall<ResultList < CommunityStruct>>
     */
    public static RequestCall<ResultList<CommunityStruct>> getCommunityStruct(String communityId, String communityStructId) {
        // Only communityId is required; communityStructId may be null or empty and is passed
        // through as the csid query.
        if (TextUtils.isEmpty(communityId))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_COMMUNITY_ID_NULL);

        Call<ResultList<CommunityStruct>> call = getPublicService().GetChildByCoIdCsId(communityId, communityStructId);
        return new RequestCall<ResultList<CommunityStruct>>().convert(new Convert<>(call));
    }

    /**
     * 获取子结构下的房间
     *
     * @param communityStructId 子结构id
     * @return RequestCall<ResultList < RoomView>>
     */
    public static RequestCall<ResultList<RoomView>> getRoom(String communityStructId) {
        if (TextUtils.isEmpty(communityStructId))
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_COMMUNITY_STRUCT_ID_NULL);

        Call<ResultList<RoomView>> call = getPublicService().GetByCsID(communityStructId);
        return new RequestCall<ResultList<RoomView>>().convert(new Convert<>(call));
    }

    private static PublicService getPublicService() {
        // Looked up through Public.get() on every call rather than cached, so whatever service
        // Public holds at that moment is used.
        return Public.get().getPublicService();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
