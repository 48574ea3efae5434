/*
 * Retrofit interface declaring the public endpoints that PublicApi calls. Each method returns a
 * Call typed with ResultObj for a single value or ResultList for a list, and nothing is sent until
 * that Call is executed. The paths start with a slash, so they resolve against the host of the
 * Retrofit base URL. GET methods send query parameters and FormUrlEncoded POSTs send form fields;
 * Registry alone sends a multipart body built from a map.
 */
package com.brirolor.mobileapi.base;

import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.Community;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.pub.Login;
import com.brirolor.mobileapi.pub.RoomView;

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

public interface PublicService {

    /**
     * 获取手机验证码
     */
    @GET("/MobileApi/House/GetMobileCode")
    Call<ResultObj<String>> GetMobileCode(@Query("mobileoraccount") String mobileoraccount,
                                          @Query("codeType") Integer codeType);

    /**
     * 用户注册
     */
    @Multipart
    @POST("/MobileApi/House/Registry")
    Call<ResultObj<House>> Registry(@PartMap Map<String, RequestBody> params);

    /**
     * 根据手机号/用户名获取私有云地址
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/GetMyPrivateHost")
    Call<ResultObj<String>> GetMyPrivateHost(@Field("account") String account);

    /**
     * 更新密码
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/UpdatePasswordByCode")
    Call<ResultObj<House>> UpdatePasswordByCode(@Field("account") String account,
                                                @Field("newPassword") String newPassword,
                                                @Field("mobileCode") String mobileCode);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/MobileApi/House/Login")
    Call<ResultObj<Login>> Login(@Field("account") String account,
                                 @Field("password") String password);


    /**
     * The value goes out as the id query parameter; a null value is omitted from the URL.
     */
    @GET("/MobileApi/Area/GetChildById")
    Call<ResultList<Area>> GetChildById(@Query("id") String id);

    /**
     * The only list lookup sent as a POST; the area id travels as form field areaID.
     */
    @FormUrlEncoded
    @POST("/MobileApi/Community/GetByArea")
    Call<ResultList<Community>> GetByArea(@Field("areaID") String areaID);

    /**
     * coid and csid both become query parameters, and a null csid is simply left out of the URL.
     */
    @GET("/MobileApi/CommunityStruct/GetChildByCoIdCsId")
    Call<ResultList<CommunityStruct>> GetChildByCoIdCsId(@Query("coid") String coId, @Query("csid") String csId);

    @GET("/MobileApi/Room/GetByCsID")
    Call<ResultList<RoomView>> GetByCsID(@Query("csid") String csId);
}
