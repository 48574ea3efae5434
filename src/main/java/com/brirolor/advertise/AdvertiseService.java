/*
 * Retrofit interface for the advert server. It has two GET queries that return lists of published
 * adverts, and one JSON POST of browse logs. The paths have no leading slash, so they resolve
 * under the base URL that Advertise normalises. Advertise also creates the implementation of this
 * interface.
 */
package com.brirolor.advertise;

import com.brirolor.http.result.ResultForList;
import com.brirolor.http.result.ResultMedia;
import com.brirolor.model.AdLog;
import com.brirolor.model.AdvertOfImage;
import com.brirolor.model.AdvertOfWeb;
import com.brirolor.model.PublishAdvert;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * lat, lng and plateId are sent as query parameters. The Gson converter on the Retrofit instance
 * maps the response bodies, and the log list in the POST body, to and from JSON.
 */
public interface AdvertiseService {

    // ------------------------广告相关接口---------------------

    //获取图片广告接口，负责plateId传什么参数，返回什么图片
    @GET("v1/Advert/GetAdvertOfImages")
    Call<ResultForList<PublishAdvert<AdvertOfImage>>> GetAdvertOfImage(
            @Query("lat") double lat, @Query("lng") double lng, @Query("plateId") String plateId);

    //获取页面广告接口，负责plateId传什么参数，返回html
    @GET("v1/Advert/GetAdvertOfWebs")
    Call<ResultForList<PublishAdvert<AdvertOfWeb>>> GetAdvertOfWeb(
            @Query("lat") double lat, @Query("lng") double lng, @Query("plateId") String plateId);

    // 广告日志上传接口（注意不是上面那个）
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("v1/Advert/UploadAdvertOfImageBrowseLogs")
    Call<ResultMedia> uploadImgAdLogs(@Body List<AdLog> logs);

    // ------------------------广告相关接口---------------------
}
