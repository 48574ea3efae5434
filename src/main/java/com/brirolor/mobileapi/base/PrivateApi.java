/*
 * Static facade over the private-cloud Retrofit service. Most methods check their arguments with
 * TextUtils and throw TcException with a specific message code on the first empty one. They then
 * build a Retrofit Call and wrap it in a RequestCall through Convert, so nothing is sent until the
 * caller runs the RequestCall. Binding, login and password recovery first rebuild the shared
 * service against the URL they are given; the other request methods use whatever service Private
 * already holds or can restore. getSubSystemConfig alone executes its request synchronously and
 * returns a boolean.
 */
package com.brirolor.mobileapi.base;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.call.CloudCallService;
import com.brirolor.http.Convert;
import com.brirolor.http.HttpUtil;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.HouseThirdAccount;
import com.brirolor.mobileapi.pri.IntegralMall;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.pri.UpdateHouse;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class PrivateApi {

    public static final int DEVICE_IPHONE = 1; // 苹果
    public static final int DEVICE_IPAD = 2; // IPad
    public static final int DEVICE_ANDROID_PHONE = 3; // 安卓
    public static final int DEVICE_ANDROID_PAD = 4; // 安卓平板
    public static final int DEVICE_OTHER = 0; // 其它只支持文字推送

    /**
     * thirdType values sent to the GetMyThirdAccount endpoint and matched against
     * HouseThirdAccount.getThirdType in getSubSystemConfig; checkToken always queries with the
     * call type.
     */
    private static final int THIRD_ACCOUNT_CALL = 0;
    private static final int THIRD_ACCOUNT_PUSH = 1;

    /**
     * 初始化私有云
     *
     * @param privateBaseUrl 公有云返回的用户所对应的私有云地址
     */
    public static void initPri(String privateBaseUrl) {
        // Private ignores an empty URL, so a null or empty argument leaves any earlier service and
        // saved address in place.
        Private.get().initPrivateService(privateBaseUrl);
    }

    /**
     * 绑定私有云
     *
     * @param house          UpdateHouse
     * @param privateBaseUrl 公有云返回的用户所对应的私有云地址
     */
    public static RequestCall<ResultObj<HouseAndRoom>> toBindPri(UpdateHouse house, String privateBaseUrl) {
        // 检查后台地址
        if (TextUtils.isEmpty(privateBaseUrl)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PRI_URL_NULL);
        }

        if (house == null) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_UPDATE_HOUSE_NULL);
        }

        // Account, Password and DefaultRoomId are required for the first bind and are checked in
        // that order. Each value becomes its own multipart part, named after the server field.
        Map<String, RequestBody> updateMap = new HashMap<>();

        if (TextUtils.isEmpty(house.getAccount())) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);
        }
        updateMap.put("Account", HttpUtil.turn2RequestBody(house.getAccount()));

        if (TextUtils.isEmpty(house.getPassword())) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PWD_NULL);
        }
        updateMap.put("Password", HttpUtil.turn2RequestBody(house.getPassword()));

        if (TextUtils.isEmpty(house.getDefaultRoomId())) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_DEF_ROOM_NULL);
        }
        updateMap.put("DefaultRoomId", HttpUtil.turn2RequestBody(house.getDefaultRoomId()));

        // Optional profile fields are added after the required ones, and this step can still throw
        // on an inconsistent identity type and number.
        checkUpdateHouseParams(house, updateMap);

        // The service is rebuilt against the given URL only after every check has passed, so a
        // rejected request leaves the previous base URL and saved preference untouched.
        Private.get().initPrivateService(privateBaseUrl);
        Call<ResultObj<HouseAndRoom>> call = getPrivateService().InitialUpdate(updateMap);

        return new RequestCall<ResultObj<HouseAndRoom>>().convert(new Convert<>(call));
    }

    /**
     * 通过手机找回密码
     *
     * @param privateBaseUrl 公有云返回的用户所对应的私有云地址
     * @param mobile         手机号码
     * @param newPwd         新密码
     * @param code           验证码
     */
    public static RequestCall<ResultObj<House>> updatePwdByForget(String privateBaseUrl, String mobile, String newPwd, String code) {
        // 检查后台地址
        if (TextUtils.isEmpty(privateBaseUrl)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PRI_URL_NULL);
        }

        if (TextUtils.isEmpty(mobile)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);
        }

        if (TextUtils.isEmpty(newPwd)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_NEW_PWD_NULL);
        }

        if (TextUtils.isEmpty(code)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_SMS_CODE_NULL);
        }

        // Rebuilds the service from the supplied URL, so the recovery request goes to that address
        // whatever service was built earlier.
        Private.get().initPrivateService(privateBaseUrl);

        Call<ResultObj<House>> call = getPrivateService().UpdatePasswordByCode(mobile, newPwd, code);

        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 后台登录
     *
     * @param userName       用户帐号
     * @param password       用户密码
     * @param loginType      登录方式
     * @param privateBaseUrl 公有云返回的用户所对应的私有云地址
     */
    public static RequestCall<ResultObj<HouseAndRoom>> toLogin(String userName, String password, int loginType, String privateBaseUrl) {

        // 检查后台地址
        if (TextUtils.isEmpty(privateBaseUrl)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PRI_URL_NULL);
        }

        // 检查账号
        if (TextUtils.isEmpty(userName)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_MOBILE_NULL);
        }

        // 检查密码
        if (TextUtils.isEmpty(password)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PWD_NULL);
        }

        // Like binding, login points the shared service at the given URL before the request is
        // built. Later token-based calls then reach the same private cloud.
        Private.get().initPrivateService(privateBaseUrl);

        // loginType is not checked and is forwarded as the loginType form field.
        Call<ResultObj<HouseAndRoom>> call = getPrivateService().Login(userName, password, loginType);
        return new RequestCall<ResultObj<HouseAndRoom>>().convert(new Convert<>(call));
    }

    /**
     * 修改当前登录用户密码
     */
    public static RequestCall<ResultObj<House>> updatePwd(String oldPwd, String newPwd, String token) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        if (TextUtils.isEmpty(oldPwd)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_OLD_PWD_NULL);
        }

        if (TextUtils.isEmpty(newPwd)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_NEW_PWD_NULL);
        }

        // Uses whichever private service is current. With none set or restorable,
        // getPrivateService throws before any request is built.
        Call<ResultObj<House>> call = getPrivateService().UpdatePassword(oldPwd, newPwd, token);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 修改房屋信息
     *
     * @param house   UpdateHouse
     * @param token 身份标识
     */
    public static RequestCall<ResultObj<House>> updateUserInfo(UpdateHouse house, String token) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        if (house == null) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_UPDATE_HOUSE_NULL);
        }

        Map<String, RequestBody> updateMap = new HashMap<>();

        checkUpdateHouseParams(house, updateMap);

        // An update must change at least one profile field. The token is added only after this
        // check, so it cannot make the map look non-empty.
        if (updateMap.isEmpty()) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_UPDATE_HOUSE_PARAMS_NULL);
        }
        updateMap.put("token", HttpUtil.turn2RequestBody(token));

        Call<ResultObj<House>> call = getPrivateService().Update(updateMap);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 设置默认房屋
     *
     * @param token  身份标识
     * @param roomId 房屋id
     */
    public static RequestCall<ResultObj<House>> setDefRoom(String token, String roomId) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        if (TextUtils.isEmpty(roomId)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_ROOM_ID_NULL);
        }

        // Reuses the same Update endpoint as updateUserInfo but sends only the token and
        // DefaultRoomId parts.
        Map<String, RequestBody> updateMap = new HashMap<>();
        updateMap.put("token", HttpUtil.turn2RequestBody(token));
        updateMap.put("DefaultRoomId", HttpUtil.turn2RequestBody(roomId));

        Call<ResultObj<House>> call = getPrivateService().Update(updateMap);
        return new RequestCall<ResultObj<House>>().convert(new Convert<>(call));
    }

    /**
     * 获取用户的所有房屋列表
     *
     * @param token token
     */
    public static RequestCall<ResultList<PriRoomView>> getRoomList(String token) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        Call<ResultList<PriRoomView>> call = getPrivateService().GetUserRoom(token);
        return new RequestCall<ResultList<PriRoomView>>().convert(new Convert<>(call));
    }

    /**
     * 检测token是否过期
     *
     * @param token 身份标识
     */
    public static RequestCall<Result> checkToken(String token) {

        // Validity is probed through the third-account endpoint with the call type, and only the
        // Result envelope is read.
        Call<Result> call = getPrivateService().checkToken(token, THIRD_ACCOUNT_CALL);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 获取子系统的企业、app账号，识别码等；
     *
     * @param type 0:呼叫配置 1:推送配置
     * @return 呼叫配置初始化成功时为true
     */
    public static boolean getSubSystemConfig(String token, int type) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        // type is passed as thirdType without a range check, and only the response's first entry
        // decides the outcome.
        Call<ResultList<HouseThirdAccount>> call = getPrivateService().GetHouseThirdAccount(token, type);

        try {
            // execute() blocks the calling thread until the response arrives, and Android forbids
            // network calls on its main thread.
            Response<ResultList<HouseThirdAccount>> response = call.execute();
            if (response.isSuccessful()) {
                ResultList<HouseThirdAccount> resultList = response.body();
                // A false state or an empty list is logged and falls through to return false.
                // Otherwise only the first account in the list is used.
                if (resultList.isState() && resultList.getData().size() > 0) {
                    HouseThirdAccount result = resultList.getData().get(0);
                    switch (result.getThirdType()) {
                        case THIRD_ACCOUNT_CALL:
                            try {
                                // Class.forName confirms that CloudCallService can be loaded
                                // before it is configured. A ClassNotFoundException becomes a
                                // TcException instead of a false result.
                                Class.forName("com.brirolor.call.CloudCallService");
                                CloudCallService.initConfig(result.getAccountJson());

                                // The account JSON is also kept in SessionCache for the session,
                                // and this call-type path is the only one that returns true.
                                SessionCache.get().setCloudTalk_id(result.getAccountJson());
                                return true;
                            } catch (ClassNotFoundException e) {
                                throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_CLOUD_CALL_NOT_FOUND);
                            }

                        case THIRD_ACCOUNT_PUSH:
                            // A push-type account is only logged and breaks out to return false.
                            Log.v("api---", "getSubSystemConfig: THIRD_ACCOUNT_PUSH");
                            break;

                        default:
                            break;
                    }
                } else {
                    Log.e("api---", "getSubSystemConfig: " + resultList.toString());
                }
            } else {
                Log.e("api---", "getSubSystemConfig: " + response.code() + " / " + response.message());
            }

            // Reached for HTTP errors, failed states, empty lists and any account type other than
            // call.
            return false;
        } catch (IOException e) {
            Log.e("api---", "getSubSystemConfig: exce = " + e.getMessage());
            // I/O and network failures are rethrown wrapped in TcException, so callers get either
            // a boolean or a TcException.
            throw new TcException(e);
        }
    }

    /**
     * 消息订阅
     *
     * @param channel   某个房间的某个通道号
     * @param msgBody   消息内容
     * @param token     身份标识
     */
    private static RequestCall<Result> toPublishMsg(String channel, String msgBody, String token) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        if (TextUtils.isEmpty(channel)) {
            // An empty channel throws with the error code alone and no message code, unlike the
            // token and body checks around it.
            throw new TcException(TcException.ERROR_NULL);
        }
        if (TextUtils.isEmpty(msgBody)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PUBLISH_MSG_NULL);
        }

        Call<Result> call = getPrivateService().Publish(channel, msgBody, token);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 开门
     *
     * @param doorId 门禁id
     * @param userId 用户id
     * @param token  身份标识
     *               Id为Null：发生异常
     */
    public static RequestCall<Result> toUnlock(String doorId, String userId, String token) {

        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        // 检查doorId
        if (TextUtils.isEmpty(doorId)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_DOOR_ID_NULL);
        }

        // 检查userId
        if (TextUtils.isEmpty(userId)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_USER_ID_NULL);
        }

        // 生成推送消息
        final String message = PublishMsgUtil.getUnlockMsg(userId);

        // The door id serves as the publish channel, and the body is the unlock message that
        // PublishMsgUtil builds from the user id.
        Call<Result> call = getPrivateService().Publish(doorId, message, token);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 获取私有云端的子系统列表
     */
    public static RequestCall<ResultList<SubSystemModel>> getSubSystemList() {

        // Takes no token; the endpoint sits under GuestApi rather than MobileApi.
        Call<ResultList<SubSystemModel>> call = getPrivateService().GetSubSystems();
        return new RequestCall<ResultList<SubSystemModel>>().convert(new Convert<>(call));
    }

    /**
     * 获取应用的最新版本信息
     */
    public static RequestCall<ResultObj<UpdateAppInfo>> getLatestVersion(String packageName) {

        // packageName is not checked here and is sent as the package form field.
        Call<ResultObj<UpdateAppInfo>> call = getPrivateService().GetLatestVersion(packageName);
        return new RequestCall<ResultObj<UpdateAppInfo>>().convert(new Convert<>(call));
    }

    /**
     * 绑定JPush
     */
    public static RequestCall<Result> bindJPush(String token, String pushId) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        // 检查pushId
        if (TextUtils.isEmpty(pushId)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_PUSH_ID_NULL);
        }

        // Both values are sent as query parameters of a GET request.
        Call<Result> call = getPrivateService().bindJPush(token, pushId);
        return new RequestCall<Result>().convert(new Convert<>(call));
    }

    /**
     * 获取当前绑定私有云以下用户的小区列表
     */
    public static RequestCall<ResultList<MyCommunity>> getUserCommunities(String token) {
        // 检查token
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        // Returns the communities of the token's user on the private cloud currently bound.
        Call<ResultList<MyCommunity>> call = getPrivateService().GetMyCommunity(token);
        return new RequestCall<ResultList<MyCommunity>>().convert(new Convert<>(call));
    }

    /**
     * Copies each non-null optional profile field of house into updateMap as a text part. An empty
     * string is non-null and is still sent, so only null means leave the field unchanged. Keys
     * match the server's capitalised field names, and a key put here replaces any earlier entry
     * under the same name.
     */
    private static void checkUpdateHouseParams(UpdateHouse house, Map<String, RequestBody> updateMap) {
        if (house.getName() != null) {
            updateMap.put("Name", HttpUtil.turn2RequestBody(house.getName()));
        }

        if (house.getGender() != null) {
            updateMap.put("Gender", HttpUtil.turn2RequestBody(house.getGender()));
        }

        // IdentityNo只在IdentityType为支持的证件类型时一起提交，否则抛出异常
        if (house.getIdentityNo() != null
                && (house.getIdentityType() == 99
                || house.getIdentityType() == 38
                || house.getIdentityType() == 20
                || house.getIdentityType() == 14
                || house.getIdentityType() == 10)) {

            // Identity number and type travel together: type 10 with a number adds IdentityType
            // "10" and IdentityNo. The type goes out as its decimal string.
            updateMap.put("IdentityType", HttpUtil.turn2RequestBody(house.getIdentityType() + ""));
            updateMap.put("IdentityNo", HttpUtil.turn2RequestBody(house.getIdentityNo()));
        } else if ((house.getIdentityType() != 99
                || house.getIdentityType() != 38
                || house.getIdentityType() != 20
                || house.getIdentityType() != 14
                || house.getIdentityType() != 10)
                && house.getIdentityNo() != null) {
            // Reaching this branch with a non-null number means the type failed the accepted-set
            // test above, so a number with any other type is rejected.
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_IDENTITY_TYPE_INVALID);
        } else if (
                (house.getIdentityType() == 99
                        || house.getIdentityType() == 38
                        || house.getIdentityType() == 20
                        || house.getIdentityType() == 14
                        || house.getIdentityType() == 10)
                        && house.getIdentityNo() == null) {
            // An accepted type without a number is rejected as well. An unaccepted type with no
            // number adds neither part and lets the request go on.
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_IDENTITY_NUM_NULL);
        }

        if (house.getAddress() != null) {
            updateMap.put("Address", HttpUtil.turn2RequestBody(house.getAddress()));
        }

        if (house.getMail() != null) {
            updateMap.put("Mail", HttpUtil.turn2RequestBody(house.getMail()));
        }

        if (house.getQQ() != null) {
            updateMap.put("QQ", HttpUtil.turn2RequestBody(house.getQQ()));
        }

        if (house.getBirthDay() != null) {
            updateMap.put("BirthDay", HttpUtil.turn2RequestBody(house.getBirthDay()));
        }

        if (house.getNickName() != null) {
            updateMap.put("NickName", HttpUtil.turn2RequestBody(house.getNickName()));
        }
    }

    /**
     * 发送app反馈信息给服务器
     *
     * @param token    身份标识
     * @param contents 建议内容
     * @param contact  联系人（电话）
     */
    public static RequestCall<ResultObj<String>> sendSuggestMessage(String token, String contents, String contact) {
        // Contents and token must both be non-empty, and either failure throws the token message
        // code. Contact is not checked.
        if (TextUtils.isEmpty(contents) || TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        Call<ResultObj<String>> call = getPrivateService().SendSuggestMessage(token, contents, contact);
        // The anonymous Convert overrides func to return the server's ResultObj unchanged.
        return new RequestCall<ResultObj<String>>().convert(new Convert<ResultObj<String>, ResultObj<String>>(call) {
            @Override
            public ResultObj<String> func(ResultObj<String> objString) {
                return objString;
            }
        });
    }

    /**
     * 获取积分商城地址
     */
    public static RequestCall<ResultObj<IntegralMall>> getIntegralMall(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(TcException.ERROR_NULL, TcException.ERR_MSG_TOKEN_NULL);
        }

        // The token is sent as a query parameter, and the mall info comes back as a single object.
        Call<ResultObj<IntegralMall>> call = getPrivateService().GetIntegralMall(token);
        return new RequestCall<ResultObj<IntegralMall>>().convert(new Convert<>(call));
    }

    /**
     * Every request goes through Private's singleton, which is rebuilt from the saved address on
     * demand. Each call therefore throws TcException when no private URL was ever set or saved.
     */
    private static PrivateService getPrivateService() {
        return Private.get().getPrivateService();
    }
}
