/*
 * Retrofit interface for the private cloud; Private creates its implementation against the
 * per-user base URL. Form-encoded POSTs send @Field values and GETs send @Query values. The two
 * house-update calls are multipart, so PrivateApi can pass a map of RequestBody parts whose keys
 * become the part names. Paths that begin with a slash resolve from the host root and replace any
 * path in the base URL. checkToken and GetHouseThirdAccount hit the same endpoint: the first reads
 * only the Result envelope, the second the account list.
 */
package com.brirolor.mobileapi.base;

import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.pri.HouseAndRoom;
import com.brirolor.mobileapi.pri.HouseThirdAccount;
import com.brirolor.mobileapi.pri.IntegralMall;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.pub.House;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 用于私有云
 */
public interface PrivateService {

    /**
     * 修改房屋信息
     */
    @Multipart
    @POST("/MobileApi/House/Update")
    Call<ResultObj<House>> Update(@PartMap Map<String, RequestBody> parameters);


    /**
     * 房屋登录
     *
     * @param account   用户帐号
     * @param pwd       用户登录密码
     * @param loginType 登录方式
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/Login")
    Call<ResultObj<HouseAndRoom>> Login(@Field("account") String account, @Field("password") String pwd, @Field("loginType") Integer loginType);

    /**
     * 修改房屋登录密码
     *
     * @param oldPwd    旧密码
     * @param newPwd    新密码
     * @param tokenCode 用户登录后的标识
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/UpdatePassword")
    Call<ResultObj<House>> UpdatePassword(@Field("oldPassword") String oldPwd, @Field("newPassword") String newPwd, @Field("token") String tokenCode);


    /**
     * 初始化房屋信息
     */
    @Multipart
    @POST("/MobileApi/House/InitialUpdate")
    Call<ResultObj<HouseAndRoom>> InitialUpdate(@PartMap Map<String, RequestBody> parameters);

    /**
     * 通过手机找回密码
     *
     * @param mobileNo   手机号
     * @param newPwd     新密码
     * @param mobileCode 验证码
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/UpdatePasswordByCode")
    Call<ResultObj<House>> UpdatePasswordByCode(@Field("account") String mobileNo, @Field("newPassword") String newPwd, @Field("mobileCode") String mobileCode);

    /**
     * 消息推送
     *
     * @param channel   某个房间的某个通道号
     * @param message   消息内容
     * @param token     身份标识
     */
    @FormUrlEncoded
    @POST("/MobileApi/Publisher/Publish")
    Call<Result> Publish(@Field("channel") String channel, @Field("message") String message, @Field("token") String token);

    /**
     * 检测token是否过期
     */
    @GET("/MobileApi/House/GetMyThirdAccount")
    Call<Result> checkToken(@Query("token") String token, @Query("thirdType") Integer thirdType);

    /**
     * 获取私有云用户的所有有效房屋
     *
     * @param token token
     */
    @GET("/MobileApi/House/GetUserRoom")
    Call<ResultList<PriRoomView>> GetUserRoom(@Query("token") String token);

    /**
     * 获取房屋的第三方账号配置信息
     *
     * @param token token
     */
    @GET("/MobileApi/House/GetMyThirdAccount")
    Call<ResultList<HouseThirdAccount>> GetHouseThirdAccount(@Query("token") String token, @Query("thirdType") Integer thirdType);

    /**
     * 获取所属私有云端的子系统的企业、app账号，识别码等；
     */
    @GET("/GuestApi/PrivateCloud/GetSubSystems")
    Call<ResultList<SubSystemModel>> GetSubSystems();

    /**
     * Returns the user's communities as a list; PrivateApi rejects an empty token before calling.
     */
    @GET("/MobileApi/House/GetMyCommunity")
    Call<ResultList<MyCommunity>> GetMyCommunity(@Query("token") String token);

    /**
     * Without a leading slash, this path is resolved under the base URL's own path, which Private
     * always ends with a slash.
     */
    @FormUrlEncoded
    @POST("MobileApi/AppSoftRelease/GetLatestVersion")
    Call<ResultObj<UpdateAppInfo>> GetLatestVersion(@Field("package") String packageName);

    /**
     * Binding the push id is sent as a GET, with token and pushId as query parameters.
     */
    @GET("/MobileApi/House/BindJPush")
    Call<Result> bindJPush(@Query("token") String token, @Query("pushId") String pushId);

    @FormUrlEncoded
    @POST("/MobileApi/App/SendMessages")
    Call<ResultObj<String>> SendSuggestMessage(@Field("token") String token, @Field("Contents") String messages, @Field("Contact") String contact);

    /**
     * Returns the points-mall details for the token's user as a single object.
     */
    @GET("/MobileApi/App/GetIntegralMall")
    Call<ResultObj<IntegralMall>> GetIntegralMall(@Query("token") String token);
}
