/*
 * Static entry point for advert requests. After initAdvertiseUrl has set the server address, each
 * request method fetches the shared AdvertiseService and builds the Retrofit Call. It then wraps
 * the Call in a Convert and hands it to a fresh RequestCall for the caller. Creating a Retrofit
 * Call does not send it. The PLATE_ID constants are values meant for the plateId argument of the
 * two fetch methods.
 */
package com.brirolor.advertise;

import android.text.TextUtils;

import com.brirolor.http.Convert;
import com.brirolor.http.RequestCall;
import com.brirolor.http.TcException;
import com.brirolor.http.result.ResultForList;
import com.brirolor.http.result.ResultMedia;
import com.brirolor.model.AdLog;
import com.brirolor.model.AdvertOfImage;
import com.brirolor.model.AdvertOfWeb;
import com.brirolor.model.PublishAdvert;

import java.util.List;

import retrofit2.Call;

public class AdvertiseApi {

    /** 广告平面id/广告类型 | 开机屏幕广告 **/
    public final static String PLATE_ID_OPEN = "AP170906000001";
    /** 广告平面id/广告类型 | 底部轮播Banner广告 **/
    public final static String PLATE_ID_BANNER = "AP170906000002";
    /** 广告平面id/广告类型 | 全屏滚动轮播 **/
    public final static String PLATE_ID_FLOW = "AP170906000003";
    
    public final static String PLATE_ID_HOT_IMG = "AP171004000001";

    public final static String PLATE_ID_HOT_WEB = "AP170926000001";

    /** 功能区广告/广告类型 | 功能区 **/
    public final static String PLATE_ID_FUNCTION_AREA_BUTTONS = "AP180201000001";

    /** 功能区广告/广告类型 | 功能区-良宅生活 **/
    public final static String PLATE_ID_SHOP_IMG = "AP180201000002";

    /**
     * 初始化广告服务地址
     * @param url 广告服务地址
     */
    public static void initAdvertiseUrl(String url) {
        // Must run before any request method here, otherwise getAdvertiseService throws TcException.
        Advertise.get().initService(url);
    }

    /**
     * 获取广告图
     * @param lat 纬度
     * @param lng 经度
     * @param plateId 广告平面id
     */
    public static RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> getAdvertiseImage(
            double lat, double lng, String plateId) {
        // A null or empty plateId throws TcException before the service is looked up, so no Call
        // is built.
        if (TextUtils.isEmpty(plateId)) {
            throw new TcException(TcException.ERROR_NULL, "Response's body is null!");
        }
        // This throws TcException if initAdvertiseUrl has not yet received a non-empty URL.
        Call<ResultForList<PublishAdvert<AdvertOfImage>>> call = getAdvertiseService().GetAdvertOfImage(lat, lng, plateId);
        RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> requestCall = new RequestCall<>();
        // The Call reaches the caller only through this Convert-wrapped RequestCall.
        requestCall.convert(new Convert<>(call));
        return requestCall;
    }

    /**
     * 获取广告页面
     * @param lat 纬度
     * @param lng 经度
     * @param plateId 广告平面id
     */
    public static RequestCall<ResultForList<PublishAdvert<AdvertOfWeb>>> getAdvertiseWeb(
            double lat, double lng, String plateId) {
        // Same guard and construction as getAdvertiseImage, but against the web-advert endpoint,
        // with results typed as AdvertOfWeb.
        if (TextUtils.isEmpty(plateId)) {
            throw new TcException(TcException.ERROR_NULL, "Response's body is null!");
        }
        Call<ResultForList<PublishAdvert<AdvertOfWeb>>> call = getAdvertiseService().GetAdvertOfWeb(lat, lng, plateId);
        RequestCall<ResultForList<PublishAdvert<AdvertOfWeb>>> requestCall = new RequestCall<>();
        requestCall.convert(new Convert<>(call));
        return requestCall;
    }

    /**
     * 上传图片广告日志
     * @param logs 广告浏览日志
     */
    public static RequestCall<ResultMedia> uploadImgAdLogs(List<AdLog> logs) {
        // The list becomes the JSON request body. As in the other methods, a TcException is thrown
        // when no service has been initialised.
        Call<ResultMedia> call = getAdvertiseService().uploadImgAdLogs(logs);
        RequestCall<ResultMedia> requestCall = new RequestCall<>();
        requestCall.convert(new Convert<>(call));
        return requestCall;
    }

    /**
     * Single lookup point, so every request shares the Advertise singleton's service and its
     * not-initialised check.
     */
    private static AdvertiseService getAdvertiseService() {
        return Advertise.get().getAdvertiseService();
    }
}
