/*
 * Loads image adverts for six ad slots, each picked by a plate id, and logs how they are seen and
 * clicked. Each fetch method asks AdvertiseApi for one plate at the given coordinates. A good,
 * non-empty reply is turned into OpenAppAdvertise rows, shown through showAd, and replaces that
 * plate's cached rows. A bad reply, a failed call or a thrown exception instead shows the cached
 * rows that have not expired. showAd keeps the hot, shop and function-area ads in fields that the
 * jump and show methods read later to upload click and impression logs, and logs that fail to
 * upload are stored for upLoadAdvertiseByDB to resend.
 */
package com.brirolor.iot.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.brirolor.advertise.AdvertiseApi;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.result.ResultForList;
import com.brirolor.http.result.ResultMedia;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.viewinterface.HomeInterface;
import com.brirolor.model.AdLog;
import com.brirolor.model.AdvertOfImage;
import com.brirolor.model.PublishAdvert;
import com.brirolor.mvp.MvpBasePresenter;
import com.velravan.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends MvpBasePresenter<HomeInterface> {

    /**
     * Each plate id is sent with the request to choose the ad slot and is written to every cached
     * row. showAd compares against these same constants to decide which view method receives the
     * ads.
     */
    private static final String PLATE_ID_FUNCTION_AREA_BUTTONS = "AP180201000001";
    private static final String PLATE_ID_SYSTEM = "AP170906000001";//广告位的id
    private static final String PLATE_ID_BANNER = "AP170906000002";//广告位的id
    private static final String PLATE_ID_FLOW = "AP170906000003";//广告位的id
    private static final String PLATE_ID_SHOP_IMG = "AP180201000002";
    private static final String PLATE_ID_HOT_IMG = "AP171004000001";//热点的广告图的广告位id
    private boolean hasGetSubSystemList = false;

    /**
     * Null until showAd handles a hot-plate list, then replaced on each later one. jumpForHotAdImg
     * and showForHotAdImg read it to match a position or an impression to its ad.
     */
    private List<OpenAppAdvertise> mHotAdImgs;
    /**
     * Set only when the first shop-plate entry is non-null, so jumpForShopAdImg does nothing until
     * a shop ad has been shown.
     */
    private OpenAppAdvertise shopAdImg;
    /**
     * Null until showAd handles a function-area list. jumpForFunctionButton and
     * showForFunctionButton read it.
     */
    private List<OpenAppAdvertise> mFunctionAreaButtonImgs;

    public HomePresenter() {

    }



    /**
     * Latitude is passed to the API before longitude, the reverse of this method's parameter
     * order.
     */
    public void getBannerData(double homePageLongitude, double homePageLatitude) {
        try {
            AdvertiseApi.getAdvertiseImage(homePageLatitude, homePageLongitude, PLATE_ID_BANNER).enqueue(new Callback<ResultForList<PublishAdvert<AdvertOfImage>>>() {
                @Override
                public void onResponse(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Response<ResultForList<PublishAdvert<AdvertOfImage>>> response) {

                    ResultForList<PublishAdvert<AdvertOfImage>> result = response.body();
                    // A null body, a non-zero code and an empty list all fall back to the cache.
                    // The slot still gets its last unexpired banner ads when the server has none
                    // to give.
                    if (result == null || result.getCode() != 0 || result.getData().size() <= 0) {
                        getLocalAdData(PLATE_ID_BANNER);
                    } else {
                        saveImgAdDate(result, PLATE_ID_BANNER);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Throwable t) {
                    // A network failure takes the same cache path as a bad reply.
                    getLocalAdData(PLATE_ID_BANNER);
                }
            });
        } catch (Exception e) {
            // This catches errors raised while the request is built or enqueued, so here the cache
            // fallback runs at once on the calling thread.
            e.printStackTrace();
            getLocalAdData(PLATE_ID_BANNER);
        }

    }

    /**
     * Same fetch, save-or-fallback flow as getBannerData, for the system plate.
     */
    public void getOpenAdvertiseData(double homePageLongitude, double homePageLatitude) {
        try {
            AdvertiseApi.getAdvertiseImage(homePageLatitude, homePageLongitude, PLATE_ID_SYSTEM).enqueue(new Callback<ResultForList<PublishAdvert<AdvertOfImage>>>() {
                @Override
                public void onResponse(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Response<ResultForList<PublishAdvert<AdvertOfImage>>> response) {

                    ResultForList<PublishAdvert<AdvertOfImage>> result = response.body();
                    if (result == null || result.getCode() != 0 || result.getData().size() <= 0) {
                        getLocalAdData(PLATE_ID_SYSTEM);
                    } else {
                        saveImgAdDate(result, PLATE_ID_SYSTEM);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Throwable t) {
                    getLocalAdData(PLATE_ID_SYSTEM);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getLocalAdData(PLATE_ID_SYSTEM);
        }

    }

    /**
     * Same flow as getBannerData for the flow plate. showAd uses only the first ad of this plate.
     */
    public void getFlowAdvertiseData(double homePageLongitude, double homePageLatitude) {
        Logger.t(TAG).e("getFlowAdvertiseData: " + homePageLongitude + "     " + homePageLatitude);
        try {
            AdvertiseApi.getAdvertiseImage(homePageLatitude, homePageLongitude, PLATE_ID_FLOW).enqueue(new Callback<ResultForList<PublishAdvert<AdvertOfImage>>>() {
                @Override
                public void onResponse(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Response<ResultForList<PublishAdvert<AdvertOfImage>>> response) {

                    ResultForList<PublishAdvert<AdvertOfImage>> result = response.body();
                    Logger.t(TAG).i("onResponse FlowAd : " + result);
                    if (result == null || result.getCode() != 0 || result.getData().size() <= 0) {
                        getLocalAdData(PLATE_ID_FLOW);
                    } else {
                        saveImgAdDate(result, PLATE_ID_FLOW);
                    }

                }

                @Override
                public void onFailure(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Throwable t) {
                    getLocalAdData(PLATE_ID_FLOW);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getLocalAdData(PLATE_ID_FLOW);
        }
    }

    /**
     * Same flow as getBannerData for the shop plate. showAd keeps the first ad in shopAdImg so a
     * later click can be logged.
     */
    public void getShopAdvertiseData(double homePageLongitude, double homePageLatitude) {
        try {
            AdvertiseApi.getAdvertiseImage(homePageLatitude, homePageLongitude, PLATE_ID_SHOP_IMG).enqueue(new Callback<ResultForList<PublishAdvert<AdvertOfImage>>>() {
                @Override
                public void onResponse(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Response<ResultForList<PublishAdvert<AdvertOfImage>>> response) {

                    ResultForList<PublishAdvert<AdvertOfImage>> result = response.body();
                    Logger.t(TAG).e("请求商城数据成功 " + "PLATE_ID_SHOP_IMG : " + result);
                    if (result == null || result.getCode() != 0 || result.getData().size() <= 0) {
                        getLocalAdData(PLATE_ID_SHOP_IMG);
                    } else {
                        saveImgAdDate(result, PLATE_ID_SHOP_IMG);
                    }

                }

                @Override
                public void onFailure(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Throwable t) {
                    Logger.t(TAG).e("获取商城入口广告失败：  " + t.getMessage());
                    getLocalAdData(PLATE_ID_SHOP_IMG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getLocalAdData(PLATE_ID_SHOP_IMG);
        }
    }

    /**
     * Same flow as getBannerData for the function-area plate. The shown list is kept so each
     * button position can be matched to its ad.
     */
    public void getFunctionAreaData(double homePageLongitude, double homePageLatitude) {
        try {
            AdvertiseApi.getAdvertiseImage(homePageLatitude, homePageLongitude, PLATE_ID_FUNCTION_AREA_BUTTONS).enqueue(new Callback<ResultForList<PublishAdvert<AdvertOfImage>>>() {
                @Override
                public void onResponse(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Response<ResultForList<PublishAdvert<AdvertOfImage>>> response) {

                    ResultForList<PublishAdvert<AdvertOfImage>> result = response.body();
                    Logger.t(TAG).e("请求便民区数据成功 " + "PLATE_ID_FUNCTION_AREA_BUTTONS : " + result);
                    if (result == null || result.getCode() != 0 || result.getData().size() <= 0) {
                        getLocalAdData(PLATE_ID_FUNCTION_AREA_BUTTONS);
                    } else {
                        saveImgAdDate(result, PLATE_ID_FUNCTION_AREA_BUTTONS);
                    }

                }

                @Override
                public void onFailure(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Throwable t) {
                    Logger.t(TAG).e("请求便民区数据失败：  " + t.getMessage());
                    getLocalAdData(PLATE_ID_FUNCTION_AREA_BUTTONS);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getLocalAdData(PLATE_ID_FUNCTION_AREA_BUTTONS);
        }
    }


    /**
     * Same flow as getBannerData for the hot-image plate. The shown list becomes mHotAdImgs.
     */
    public void getHotAdvertiseImgData(double homePageLongitude, double homePageLatitude) {
        try {
            AdvertiseApi.getAdvertiseImage(homePageLatitude, homePageLongitude, PLATE_ID_HOT_IMG).enqueue(new Callback<ResultForList<PublishAdvert<AdvertOfImage>>>() {
                @Override
                public void onResponse(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Response<ResultForList<PublishAdvert<AdvertOfImage>>> response) {
                    Logger.t(TAG).i("onResponse HotAd img: " + response.body());
                    ResultForList<PublishAdvert<AdvertOfImage>> result = response.body();
                    if (result == null || result.getCode() != 0 || result.getData().size() <= 0) {
                        getLocalAdData(PLATE_ID_HOT_IMG);
                    } else {
                        saveImgAdDate(result, PLATE_ID_HOT_IMG);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultForList<PublishAdvert<AdvertOfImage>>> call, Throwable t) {
                    getLocalAdData(PLATE_ID_HOT_IMG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getLocalAdData(PLATE_ID_HOT_IMG);
        }
    }




    /**
     * Only the upper bound is checked. position must be non-negative, and mHotAdImgs must already
     * be set by showAd for the hot plate. For a list of 3, position 3 is ignored and positions 0
     * to 2 upload a click.
     */
    public void jumpForHotAdImg(int position) {

        if(position < mHotAdImgs.size()) {
            OpenAppAdvertise imgAdvertise = mHotAdImgs.get(position);
            if (imgAdvertise != null) {
                uploadClickLog(imgAdvertise);
            }
        }
    }

    /**
     * Logs a click for the ad kept by showAd. uploadClickLog also opens its link when the ad has
     * one.
     */
    public void jumpForShopAdImg() {
        if (shopAdImg != null) {
            uploadClickLog(shopAdImg);
        }
    }

    /**
     * Same bounds rule as jumpForHotAdImg. mFunctionAreaButtonImgs must already be set by a
     * function-area showAd.
     */
    public void jumpForFunctionButton(int position) {
        if(position < mFunctionAreaButtonImgs.size()){
            OpenAppAdvertise imgAdvertise = mFunctionAreaButtonImgs.get(position);
            if (imgAdvertise != null) {
                uploadClickLog(imgAdvertise);
            }
        }
    }

    /**
     * Sends one impression request for each kept hot ad. Four ads make four separate uploads, each
     * retried on its own through the database.
     */
    public void showForHotAdImg(){
        if(mHotAdImgs != null && mHotAdImgs.size() > 0){
            for(OpenAppAdvertise imgAdvertise : mHotAdImgs){
                uploadShowAdv(imgAdvertise);
            }
        }
    }

    /**
     * Sends one impression upload per function-area button ad, as showForHotAdImg does for hot
     * ads.
     */
    public void showForFunctionButton(){
        if(mFunctionAreaButtonImgs != null && mFunctionAreaButtonImgs.size() > 0){
            for(OpenAppAdvertise imgAdvertise : mFunctionAreaButtonImgs){
                uploadShowAdv(imgAdvertise);
            }
        }
    }


    /*Local 请求本地库数据展示*/

    public void getLocalAdData(String plateId) {
        // This first deletes expired rows for every plate, not just this one. endTime is compared
        // with the current time in the same TimeUtil.timeToInt form saveImgAdDate stores, so the
        // query below returns only ads still running.
        SQLiteBasics.get().delete(OpenAppAdvertise.class, Where.b("endTime","<", Long.valueOf(TimeUtil.timeToInt(TimeUtil.getCurrentTime()))));
        List<OpenAppAdvertise> openAppAdvertises = SQLiteBasics.get().quary(OpenAppAdvertise.class).where(Where.b("plateId", "=", plateId)).quaryList();
        // If there are no cached rows or no view is attached, nothing is shown. This branch is the
        // only one that logs the missing case.
        if (openAppAdvertises != null && openAppAdvertises.size() > 0 && getView() != null) {
            Logger.t(TAG).i("getLocalAdData: " + plateId + " " + openAppAdvertises.size());
            showAd(openAppAdvertises, plateId);
        } else {
            Logger.t(TAG).i("getLocalAdData: " + plateId + " null");
        }
    }

    /*Server 保存请求的广告数据*/

    private void saveImgAdDate(ResultForList<PublishAdvert<AdvertOfImage>> result, String plateId) {
        // Each server entry becomes one row. The end time is converted with TimeUtil.timeToInt, so
        // it can later be compared with the current time in getLocalAdData.
        List<OpenAppAdvertise> imgAdvertises = new ArrayList<>();
        for (int i = 0; i < result.getData().size(); i++) {
            OpenAppAdvertise imgAdvertise = new OpenAppAdvertise();
            imgAdvertise.setEndTime(TimeUtil.timeToInt(result.getData().get(i).getEndTime()));
            imgAdvertise.setFileURL(result.getData().get(i).getAdvert().getFileURL());
            imgAdvertise.setImageLink(result.getData().get(i).getAdvert().getImageLink());
            imgAdvertise.setPublishId(result.getData().get(i).getPublishId());
            imgAdvertise.setName(result.getData().get(i).getAdvert().getName());
            // The plate id is stored on each row so getLocalAdData can select this slot's ads and
            // showAd can route them.
            imgAdvertise.setPlateId(plateId);
            imgAdvertises.add(imgAdvertise);
            Logger.t(TAG).i("saveImgAdDate: " + imgAdvertise.toString());
        }
        // The view may have detached while the request was in flight; the rows are still cached.
        if (getView() != null) {
            showAd(imgAdvertises, plateId);
        }
        // Delete then insert replaces this plate's cache with exactly the fresh list. Entries that
        // were in an earlier reply but not this one do not remain.
        SQLiteBasics.get().delete(OpenAppAdvertise.class, Where.b("plateID", "=", plateId));
        SQLiteBasics.get().insert(imgAdvertises);
    }

    /*Show 广告数据展示*/

    private void showAd(List<OpenAppAdvertise> imgAdvertises, String plateId) {
        // Callers check getView() before calling, and the list must be non-empty, because the flow
        // and shop branches read entry 0. A system-plate list matches no branch and is cached but
        // not shown.
        if (PLATE_ID_BANNER.equals(plateId)) {
            getView().showBanner(imgAdvertises);
        } else if (PLATE_ID_FLOW.equals(plateId)) {
            // Only the first ad is used. A reply with three flow entries shows entry 0 and ignores
            // the rest.
            OpenAppAdvertise imgAdvertise = imgAdvertises.get(0);
            if (imgAdvertise != null) {
                getView().showFlow(imgAdvertise);
            }
        }else if (PLATE_ID_HOT_IMG.equals(plateId)) {
            // The list is kept so that a clicked position or an impression pass can be matched
            // back to the ad it came from.
            mHotAdImgs = imgAdvertises;
            getView().showHotAdImg(imgAdvertises);
        }else if (PLATE_ID_SHOP_IMG.equals(plateId)) {
            // As with the flow plate, only entry 0 is shown and kept, and only when it is
            // non-null.
            OpenAppAdvertise imgAdvertise = imgAdvertises.get(0);
            if (imgAdvertise != null) {
                shopAdImg = imgAdvertise;
                getView().showShopImg(imgAdvertise);
            }
        }else if (PLATE_ID_FUNCTION_AREA_BUTTONS.equals(plateId)) {
            // The kept list serves both jumpForFunctionButton and showForFunctionButton.
            mFunctionAreaButtonImgs = imgAdvertises;
            getView().showFunctionAreaImgButton(imgAdvertises);
        }
    }


    /*Upload 上传广告记录*/

    /*保存广告记录*/
    public void saveAdLog(OpenAppAdvertise imgAdvertise, boolean isClick) {
        // Writes a log straight to the database without uploading it. Browse type 2 marks a click
        // and 1 an impression, and only a click stores the ad name. upLoadAdvertiseByDB sends
        // these logs later.
        AdLog adLog = new AdLog();
        adLog.setCreateTime(TimeUtil.getCurrentTime());
        if (isClick) {
            adLog.setAdvertItemName(imgAdvertise.getName());
        }
        adLog.setPublishId(imgAdvertise.getPublishId());
        adLog.setBrowseType(isClick ? 2 : 1);
        SQLiteBasics.get().insert(adLog);
    }

    /*上传点击广告记录*/
    public void uploadClickLog(OpenAppAdvertise imgAdvertise) {
        // Builds a one-entry click log with browse type 2, the same shape upLoadAdvertiseByDB
        // resends from the database.
        List<AdLog> logs = new ArrayList<>();
        AdLog adLog = new AdLog();
        adLog.setPublishId(imgAdvertise.getPublishId());
        adLog.setAdvertItemName(imgAdvertise.getName());
        adLog.setBrowseType(2);
        adLog.setCreateTime(TimeUtil.getCurrentTime());
        logs.add(adLog);
        // The web jump runs before the upload and does not depend on its result. An ad with no
        // image link still logs the click but opens nothing.
        if(!TextUtils.isEmpty(imgAdvertise.getImageLink())) {
            getView().skipToWeb(imgAdvertise);
        }
        try {
            AdvertiseApi.uploadImgAdLogs(logs).enqueue(new Callback<ResultMedia>() {
                @Override
                public void onResponse(RequestCall<ResultMedia> call, Response<ResultMedia> response) {
                    ResultMedia result = response.body();
                    // Only a non-zero code stores the log for retry. A null body drops the log,
                    // and code 0 counts as delivered.
                    if (result != null && result.getCode() != 0) {
                        Logger.t(TAG).e("uploadClickLog onResponse: " + result.toString());
                        SQLiteBasics.get().insert(logs);
                    } else if (result != null) {
                        Logger.t(TAG).e("uploadClickLog onResponse: " + result.toString());
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultMedia> call, Throwable t) {
                    Logger.t(TAG).e("uploadClickLog onResponse: " + t.getMessage());
                    // A network failure keeps the log in the database, where upLoadAdvertiseByDB
                    // picks it up.
                    SQLiteBasics.get().insert(logs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*上传展示广告记录*/
    public void uploadShowAdv(OpenAppAdvertise imgAdvertise) {
        // Builds a one-entry impression log with browse type 1 and no ad name, the same form
        // saveAdLog writes for a non-click.
        List<AdLog> logs = new ArrayList<>();
        AdLog adLog = new AdLog();
        adLog.setPublishId(imgAdvertise.getPublishId());
        adLog.setBrowseType(1);
        adLog.setCreateTime(TimeUtil.getCurrentTime());
        logs.add(adLog);
        imgAdvertise.getImageLink();
        try {
            AdvertiseApi.uploadImgAdLogs(logs).enqueue(new Callback<ResultMedia>() {
                @Override
                public void onResponse(RequestCall<ResultMedia> call, Response<ResultMedia> response) {
                    ResultMedia result = response.body();
                    // The retry rule matches uploadClickLog: a non-zero code or a failure stores
                    // the log, and a null body drops it.
                    if (result != null && result.getCode() != 0) {
                        SQLiteBasics.get().insert(logs);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultMedia> call, Throwable t) {
                    SQLiteBasics.get().insert(logs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*上传广告记录*/

    public void upLoadAdvertiseByDB() {
        // At most 50 logs are sent per call; the success branch deletes only the rows sent.
        List<AdLog> logs = SQLiteBasics.get().quary(AdLog.class).limit(50, 0).quaryList();
        // When the table is empty, nothing is sent.
        if (logs != null && logs.size() > 0) {
            try {
                Logger.t(TAG).i("upLoadAdvertiseByDB: " + new Gson().toJson(logs));
                AdvertiseApi.uploadImgAdLogs(logs).enqueue(new Callback<ResultMedia>() {
                    @Override
                    public void onResponse(RequestCall<ResultMedia> call, Response<ResultMedia> response) {
                        ResultMedia result = response.body();
                        // Only code 0 removes rows. A non-zero code, a null body or a failure
                        // leaves the whole batch in place, so the same logs go out again on the
                        // next call.
                        if (result != null && result.getCode() == 0) {
                            Logger.t(TAG).v("upLoadAdvertiseByDB onResponse: " + result.toString());
                            for (AdLog sent : logs) {
                                // Rows are deleted one by one by id, so logs stored while this
                                // request was in flight are kept for a later batch.
                                SQLiteBasics.get().deleteById(AdLog.class, sent.getId());
                            }
                        } else if (result != null) {
                            Logger.t(TAG).v("upLoadAdvertiseByDB onResponse: " + result.toString());
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultMedia> call, Throwable t) {
                        Logger.t(TAG).v("upLoadAdvertiseByDB onResponse: " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
