/*
 * Static entry points for the guard app. Each method checks its required arguments, takes the
 * shared service from SecurityEntry, makes the matching Retrofit call and wraps it in a
 * RequestCall through Convert. init has to be called first, or getSEService throws. Argument
 * checks throw TcException at once, before any call object is made. Only updateInfo builds a
 * multipart map, and it sends just the profile fields that are set.
 */
package com.brirolor.smartentry.api;

import android.text.TextUtils;

import com.brirolor.http.Convert;
import com.brirolor.http.HttpUtil;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.TcException;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.SecurityCommunity;
import com.brirolor.smartentry.entity.SecurityLoginBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;

public class SecurityEntryApi {

    /**
     * Delegates to the singleton. A blank URL throws, and a later call replaces the service used
     * by every method here.
     */
    public static void init(String smartEntryUrl) {
        SecurityEntry.get().init(smartEntryUrl);
    }

    /**
     * 登陆
     *
     * @param username 用户名
     * @param password 密码
     */
    public static RequestCall<ResultObj<SecurityLoginBean>> Login(String username, String password) {
        // Account and password go out as form fields, passed through exactly as given.
        Call<ResultObj<SecurityLoginBean>> call = getSEService().Login(username, password);
        return new RequestCall<ResultObj<SecurityLoginBean>>()
                .convert(new Convert<>(call));
    }

    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @param token       token
     */
    public static RequestCall<ResultObj<SecurityLoginBean>> updatePsw(String oldPassword, String newPassword, String token) {
        Call<ResultObj<SecurityLoginBean>> call = getSEService().updatePsw(oldPassword, newPassword, token);
        return new RequestCall<ResultObj<SecurityLoginBean>>()
                .convert(new Convert<>(call));
    }

    /**
     * token换取小区列表
     *
     * @param token token
     */
    public static RequestCall<ResultList<SecurityCommunity>> getCommunities(String token) {

        // The token check runs before getSEService, so a blank token fails with this message even
        // if init was never called.
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        Call<ResultList<SecurityCommunity>> call = getSEService().GetCommunity(token);
        return new RequestCall<ResultList<SecurityCommunity>>()
                .convert(new Convert<>(call));
    }


    /**
     * token 和 小区ID可以换取关联的设备列表
     *
     * @param token token
     * @param coid  小区ID
     */
    public static RequestCall<ResultList<Equipment_Mobile>> getEquipmentByCoid(String token, String coid) {

        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }

        // coid is not checked and is sent as a query parameter as given.
        Call<ResultList<Equipment_Mobile>> call = getSEService().GetEquipmentByCoid(token, coid);
        return new RequestCall<ResultList<Equipment_Mobile>>()
                .convert(new Convert<>(call));
    }

    /**
     * 获取设备列表
     *
     * @param token token
     */
    public static RequestCall<ResultList<Equipment_Mobile>> searchEquipment(String token) {
        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }
        Call<ResultList<Equipment_Mobile>> call = getSEService().SearchEquipment(token);
        return new RequestCall<ResultList<Equipment_Mobile>>()
                .convert(new Convert<>(call));
    }

    /**
     * 发布消息
     *
     * @param token   token
     * @param channel 频道
     * @param message 内容
     */
    public static RequestCall<Result> publish(String token, String channel, String message) {
        // token, channel and message are sent as form fields without checks here.
        Call<Result> call = getSEService().publish(token, channel, message);
        return new RequestCall<Result>()
                .convert(new Convert<>(call));
    }

    /**
     * Throws TcException when init has not run yet.
     */
    private static SecurityEntryService getSEService() {
        return SecurityEntry.get().getSEService();
    }

    /**
     * 更新信息
     *
     * @param token  token
     * @param info 更新后登录用户信息
     *             <p>
     *             说明：token、DGuardHouse不能为空，其它一个或多个，属性更新原则：不为空即更新
     */
    public static RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>> updateInfo(String token, SecurityLoginBean.DGuardHouse info) {

        if (TextUtils.isEmpty(token)) {
            throw new TcException(0, "Token is null!");
        }
        if (info == null) {
            throw new TcException(0, "UpdateHouse is null!");
        }
        // Holds multipart parts keyed by server field name, and a HashMap keeps one part per key.
        Map<String, RequestBody> params = new HashMap<>();
        checkUpdateInfoParms(info, params);

        // The count is taken before the token is added, so the request needs at least one field to
        // update. Example: with Name set and Mobile null, the map holds {Name} here and then
        // {Name, token} when sent.
        if (params.isEmpty()) {
            throw new TcException(0, "The number of UpdateHouse's params is 0!");
        }
        params.put("token", HttpUtil.turn2RequestBody(token));
        Call<ResultObj<SecurityLoginBean.DGuardHouse>> call = getSEService().updateInfo(params);
        return new RequestCall<ResultObj<SecurityLoginBean.DGuardHouse>>()
                .convert(new Convert<>(call));
    }

    /**
     * Copies each non-null field of info into params as a RequestBody. A null field is left out of
     * the request, and a non-null one is sent even when empty.
     */
    private static void checkUpdateInfoParms(SecurityLoginBean.DGuardHouse info, Map<String, RequestBody> params) {
        if (info.getMobile() != null) {
            params.put("Mobile", HttpUtil.turn2RequestBody(info.getMobile()));
        }

        if (info.getName() != null) {
            params.put("Name", HttpUtil.turn2RequestBody(info.getName()));
        }

    }
}
