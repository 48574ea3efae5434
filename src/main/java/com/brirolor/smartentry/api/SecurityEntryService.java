package com.brirolor.smartentry.api;

import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.SecurityCommunity;
import com.brirolor.smartentry.entity.SecurityLoginBean;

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
 * The paths start with "/", so Retrofit resolves them from the host root. Any path segment in the
 * base URL is dropped.
 */
public interface SecurityEntryService {

    /**
     * 保安登录
     * @param account  保安登录帐号
     * @param password  保安登录密码
     */
    @FormUrlEncoded
    @POST("/Api/GuardApi/Login/Index")
    Call<ResultObj<SecurityLoginBean>> Login(@Field("account") String account, @Field("password") String password);

    /**修改密码
     * @param oldPassword    旧密码
     * @param newPassword    新密码
     * @param token  token
     */
    @FormUrlEncoded
    @POST("/Api/GuardApi/Index/UpdatePassword")
    Call<ResultObj<SecurityLoginBean>> updatePsw(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, @Field("token")String token);


    /**
     * token换取小区列表
     * @param token  token
     */
    @GET("/Api/GuardApi/Index/GetCommunity")
    Call<ResultList<SecurityCommunity>> GetCommunity(@Query("token") String token);


    /**设备列表
     * @param token  token
     * @param coid  小区id
     */
    @GET("/Api/GuardApi/Index/GetEquipmentByCoid")
    Call<ResultList<Equipment_Mobile>> GetEquipmentByCoid(@Query("token") String token, @Query("coid")String coid);


    /**
     * 获取设备列表
     * @param token  token
     */
    @GET("/Api/GuardApi/Index/SearchEquipment")
    Call<ResultList<Equipment_Mobile>> SearchEquipment(@Query("token") String token);

    /**发布消息
     * token	token令牌
     * channel	频道
     * message	消息内容
     */
    @FormUrlEncoded
    @POST("/Api/GuardApi/Index/Publish")
    Call<Result> publish(@Field("token") String token,@Field("channel") String channel,@Field("message") String message);

    /**
     * 更新信息
     * @param options   ：更新信息
     * token	token校验
     * Mobile	手机号码	可以为空
     * Name	用户名	可以为空
     */
    @Multipart
    @POST("/Api/GuardApi/Index/Update")
    Call<ResultObj<SecurityLoginBean.DGuardHouse>> updateInfo(@PartMap Map<String, RequestBody> options);

}
