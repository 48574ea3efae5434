/*
 * Declares the resident-side endpoints of the main server as a Retrofit interface, which
 * SmartEntry.init turns into a working implementation. Most are GET requests carrying the token as
 * a query parameter, but GenerationVisitPwd posts it as a form field. Gson parses responses into
 * ResultList for lists and ResultObj for single values, with DataPacket wrapping the paged
 * open-door log.
 */
package com.brirolor.smartentry.api;

import com.brirolor.http.DataPacket;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.smartentry.entity.AfficheContentView;
import com.brirolor.smartentry.entity.AfficheReleaseView;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.OpenDoorLog;
import com.brirolor.smartentry.entity.OpenDoorType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with a slash, so Retrofit resolves them from the host root and drops any path in the
 * base URL. An init URL of "host/app/" still calls "host/Api/MobileApi/...".
 */
public interface SmartEntryService {

    /**
     * 获取用户设备列表
     *
     * @param token token
     */
    @GET("/Api/MobileApi/Index/SearchEquipment")
    Call<ResultList<Equipment_Mobile>> SearchEquipment(@Query("token") String token);


    /**
     * 获取公告信息
     *
     * @param token token
     */
    @GET("/Api/MobileApi/Index/GetAfficheContent")
    Call<ResultList<AfficheReleaseView>> GetAfficheContent(@Query("token") String token);


    /**
     * 根据公告ID获取公告信息
     *
     * @param token token
     * @param acid  公告记录ID
     */
    @GET("/Api/MobileApi/Index/GetAfficheContentDetail")
    Call<ResultObj<AfficheContentView>> GetAfficheContentDetail(@Query("token") String token,
                                                                @Query("ACID") String acid);


    /**
     * 生成访客开锁密码
     *
     * @param token token
     */
    @FormUrlEncoded
    @POST("/Api/MobileApi/Index/GenerationVisitPwd")
    Call<ResultObj<String>> GenerationVisitPwd(@Field("token") String token);


    /**
     * 获取开门记录
     *
     * @param token     token
     * @param pageIndex 获取数据索引号
     * @param pageSize  获取的数据条数
     */
    @GET("/Api/MobileApi/Index/SearchOpenDoorLog")
    Call<ResultObj<DataPacket<OpenDoorLog>>> SearchOpenDoorLog(@Query("token") String token,
                                                                @Query("pageIndex") Integer pageIndex,
                                                                @Query("pageSize") Integer pageSize);


    /**
     * 获取房间的开门方式
     *
     * @param token  token
     * @param roomid 房间ID
     */
    @GET("/Api/MobileApi/Index/SearchOpenDoorMode")
    Call<ResultObj<OpenDoorType>> SearchOpenDoorMode(@Query("token") String token,
                                                     @Query("roomid") String roomid);


}
