/*
 * Runs the main screen's startup sequence after login. With a bound room, it registers the push ID
 * with the server and brings up the smart-entry subsystem; without one, it sends the user to room
 * binding. Subsystem hosts come from SessionCache, or from a server list whose entries call
 * initSmartEntry and initCloudParking again with a concrete URL. Once a smart-entry URL is set, it
 * fetches open-door modes, subsystem config, the cloud call connection and the user's communities,
 * and the communities lead to a door list chosen by community type. Results are stored in
 * SessionCache or reported to the view rather than returned, and separate public methods check for
 * a newer version and upload queued advertising logs.
 */
package com.brirolor.iot.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.brirolor.advertise.AdvertiseApi;
import com.brirolor.call.CloudCall;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.Result;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.http.result.ResultMedia;
import com.brirolor.iot.R;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.viewinterface.MainInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.model.AdLog;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.api.SmartEntryApi;
import com.brirolor.smartentry.entity.Equipment_2k3k;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.OpenDoorType;
import com.brirolor.ucloud.juphone.manage.JPClientManager;

import java.util.List;

public class MainPresenter extends MvpBasePresenter<MainInterface> {

    /**
     * Set once the server list comes back successfully, and set before its entries are processed.
     * An initSmartEntry started from the list therefore finds it true, so its
     * initCloudParking(null) returns at once instead of requesting the list a second time.
     */
    private boolean hasGetSubSystemList = false;
    /**
     * Set by checkBindPriStatus as soon as initialization has been started, not when it finishes;
     * the asynchronous work may still be running or may have failed.
     */
    private boolean isInitSmartEntry = false;
    /**
     * Last non-null version info received by getLatestVersion, kept for getUpdateAppInfo; null
     * until then.
     */
    private UpdateAppInfo mInfo;
    private List<OpenAppAdvertise> mHotAdImgs;

    /**
     * 第一步：检查用户是否需要绑定业务 系统
     *
     * @param context
     */
    public void checkBindPriStatus(Context context) {
        // Without a bound room no subsystem is started and isInitSmartEntry stays false.
        if (!SessionCache.get().hasBoundRoom()) {
            //未绑定业务系统，需要弹框提示用户
            getView().jumpToBindRoomAty();
        } else {
            //已绑定业务系统，则进行SmartEntry初始化
            //初始化极光推送并上传极光ID到业务服务器
            Logger.t(TAG).d("checkBindPriStatus: start init and bind JPush");
            // The delayed binding Runnable keeps this context for up to five seconds, so the
            // application context is passed rather than the caller's.
            initAndBindJPush(context.getApplicationContext());
            //初始化业务系统地址
            Logger.t(TAG).d("checkBindPriStatus: start init smart entry");
            // A null URL makes initSmartEntry try the cached host first and fall back to the
            // server list.
            initSmartEntry(context, null);
            isInitSmartEntry = true;
        }
    }

    public boolean isInitSmartEntry() {
        return isInitSmartEntry;
    }

    /**
     * 第二步，初始化极光推送并上传极光ID到业务服务器
     *
     * @param context
     */
    private void initAndBindJPush(Context context) {
        //绑定极光ID
        bindJPush(context);
    }

    /**
     * 绑定极光推送, 拿不到极光ID时延时5秒钟执行绑定
     *
     * @param context
     */
    private void bindJPush(final Context context) {
        // The delay is 0 s when the push SDK already has a registration ID and 5 s when it is
        // empty. The ID is read again inside the Runnable, so a value that arrives during the wait
        // is used. If it is still empty after 5 s it is sent as is, and nothing retries.
        int second = 0;
        if (TextUtils.isEmpty(JPushInterface.getRegistrationID(context))) {
            second = 5;
            Logger.t(TAG).d("bindJPush: id is null, delayed " + second + "s to get again");
        }
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.t(TAG).d("bindJPush: " + JPushInterface.getRegistrationID(context));
                try {
                    // The binding outcome is only logged; nothing in this presenter or the view
                    // depends on it.
                    PrivateApi.bindJPush(SessionCache.get().getToken(),
                            JPushInterface.getRegistrationID(context)).enqueue(new Callback<Result>() {

                        @Override
                        public void onResponse(RequestCall<Result> call, Response<Result> response) {
                            Result result = response.body();
                            if (result != null && result.isState()) {
                                Logger.t(TAG).d("bindJPush onResponse: successful");
                            } else if (result != null && !result.isState()) {
                                Logger.t(TAG).d("bindJPush onResponse: failure " + result.getMsg());
                            } else {
                                Logger.t(TAG).d("bindJPush onResponse: result is null");
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<Result> call, Throwable e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, second * 1000);
    }

    /**
     * 第二步：获取子系统地址列表
     * 1  公寓
     * 3  车场
     */
    private void getSubSystemList(final Context context) {
        try {
            // Each entry carries a subsystem type and a host. Type 1 is the apartment smart-entry
            // system and type 3 the parking system; the switch ignores any other type.
            PrivateApi.getSubSystemList().enqueue(new Callback<ResultList<SubSystemModel>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SubSystemModel>> call, Response<ResultList<SubSystemModel>> response) {
                    ResultList<SubSystemModel> result = response.body();
                    if (result != null && result.isState()) {
                        // Must be set before the loop below: initSmartEntry, started from a type 1
                        // entry, calls initCloudParking(null), which checks this flag.
                        hasGetSubSystemList = true;
                        List<SubSystemModel> data = result.getData();
                        if (data != null && data.size() > 0) {
                            for (SubSystemModel model : data) {
                                Logger.t(TAG).d("onResponse: " + model.toString());
                                String url = model.getSubSystemHost();
                                // An entry without a host shows the re-login message but does not
                                // stop the remaining entries from being processed.
                                if (TextUtils.isEmpty(url)) {
                                    getView().showMsg(R.string.app_err_please_login_again);
                                    Log.v("zty---", "onResponse: url = null " + model.getSubSystem());
                                    continue;
                                }
                                switch (model.getSubSystem()) { // 1 公寓 3 车场
                                    case 1: //初始化公寓接口
                                        // A cached URL has already run initSmartEntry, so only a
                                        // new one runs it again.
                                        if (!url.equals(SessionCache.get().getSmartEntryUrl())) {
                                            // The URL is cached before initSmartEntry runs, so a
                                            // later null-URL call finds it and does not request
                                            // the list again.
                                            SessionCache.get().setSmartEntryUrl(url);
                                            initSmartEntry(context, url);
                                        }
                                        break;
                                    case 3:
                                        // The parking URL is always stored; initCloudParking with
                                        // a non-empty URL only logs it.
                                        SessionCache.get().setCloudParkingUrl(url);
                                        initCloudParking(context, url);
                                        break;
                                }
                            }
                        }
                        // Without a smart-entry host no later step hides the loading shown by
                        // initSmartEntry.
                        if (TextUtils.isEmpty(SessionCache.get().getSmartEntryUrl())) {
                            getView().hideLoading();
                        }
                    } else if (result != null && !result.isState()) {
                        // For a failed state or a null body, the loading started in initSmartEntry
                        // is hidden here, because no config thread was started.
                        getView().showMsg(result.getMsg());
                        getView().hideLoading();
                    } else {
                        getView().showMsg(R.string.app_err_please_login_again);
                        Log.v("zty---", "onResponse: result = null ");
                        getView().hideLoading();
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SubSystemModel>> call, Throwable e) {
                    e.printStackTrace();
                    getView().showMsg(e.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三步：请求子系统地址列表为空时,需要从本地拉一下
     *
     * @param url
     */
    private void initSmartEntry(Context context, String url) {
        // The loading indicator shown here is hidden later, in the config thread's finally block,
        // in the failure paths of the list and door requests, or when the list brings no
        // smart-entry host.
        getView().showLoading();
        // With a null or empty url, a cached host leads to a recursive call with that host. With
        // no cached host, the server list is fetched, and its type 1 entry calls back here with
        // the host. For example, with a cached host this method runs twice, calling showLoading
        // twice, before the work below starts.
        if (TextUtils.isEmpty(url)) {
            String smartEntryUrl = SessionCache.get().getSmartEntryUrl();
            if (TextUtils.isEmpty(smartEntryUrl)) {
                //真的没有地址,去子系统地址列表获取一下
                Logger.t(TAG).d("initSmartEntry: local has not url");
                getSubSystemList(context);
            } else {
                initSmartEntry(context, smartEntryUrl);
            }
        } else {
            Logger.t(TAG).d("initSmartEntry: url = " + url);
            //初始化公寓接口地址
            SmartEntryApi.init(url);
            //初始化车场
            Logger.t(TAG).d("checkBindPriStatus: start init cloud parking");
            // Passing null lets initCloudParking reuse the cached parking host, or request the
            // list only if it has not been fetched yet.
            initCloudParking(context, null);
            //获取开锁方式
            getOpenDoorMode();
            //调用公寓接口获取公寓参数，成功后初始化视频
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getSubSystemConfig returns its boolean directly rather than a call to
                        // enqueue, so it runs on this worker thread. Video preview, the cloud call
                        // connection and the call-client login start only when it returns true.
                        boolean GotSmartEntryConfig = PrivateApi.getSubSystemConfig(SessionCache.get().getToken(), 0);
                        if (GotSmartEntryConfig) {
                            CloudCall.openVideoPreview(context.getApplicationContext(), true);
                            CloudCall.connect();
                            loginJPCall(SessionCache.get().getCloudTalk_id());
                            Logger.t(TAG).d("initSmartEntry: CloudCall.connect()");
                        } else {
                            getView().showMsg(R.string.app_err_please_login_again);
                            Log.v("zty---", "onResponse: GotSmartEntryConfig = null ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().showMsg(e.getMessage());
                    } finally {
                        // Hides the loading whether the config call succeeded, returned false or
                        // threw.
                        getView().hideLoading();
                    }
                }
            }).start();
            //获取小区列表,放入缓存
            getUserCommunities();
        }
    }

    private void loginJPCall(String id){
        // Login is skipped when no talk ID is cached or the call client has not been created; the
        // password comes from the session cache.
        if(id !=null && JPClientManager.getInstance().client != null){
            JPClientManager.getInstance().client.login( id,SessionCache.get().getPwd(), "http:cn.router.justalkcloud.com:8080", null);
        }
    }

    /**
     * 第三步：请求子系统地址列表为空时,需要从本地拉一下
     *
     * @param url
     */
    private void initCloudParking(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            // After a successful list fetch, the list handler has already stored any parking host,
            // so a null URL returns without another request.
            if (hasGetSubSystemList) { //地址列表已经获取过了,不用再多此一举
                return;
            }
            String parkingUrl = SessionCache.get().getCloudParkingUrl();
            if (TextUtils.isEmpty(parkingUrl) && !hasGetSubSystemList) { //真的没有地址,去子系统地址列表获取一下
                Logger.t(TAG).d("initCloudParking: local has not url");
                getSubSystemList(context);
            } else {
                // Recursing with the cached host only reaches the logging branch below.
                initCloudParking(context, parkingUrl);
            }
        } else {
            Logger.t(TAG).d("initCloudParking: url = " + url);
        }
    }

    /**
     * 获取该住户所有小区
     */
    private void getUserCommunities() {
        try {
            PrivateApi.getUserCommunities(SessionCache.get().getToken()).enqueue(new Callback<ResultList<MyCommunity>>() {
                @Override
                public void onResponse(RequestCall<ResultList<MyCommunity>> call, Response<ResultList<MyCommunity>> response) {
                    ResultList<MyCommunity> result = response.body();
                    // Only a non-empty community list is cached and leads to the door request. An
                    // empty list, a failed state or a null body is only logged, and the loading is
                    // left to the config thread to hide.
                    if (result != null && result.isState()) {
                        List<MyCommunity> data = result.getData();
                        if (data != null && data.size() > 0) {
                            SessionCache.get().setCommunities(data);
                            Logger.t(TAG).d("getUserCommunities: cache communities size = " + data.size());
                            //有了小区，就去获取对应的门禁
                            getDoorListForCache();
                        } else {
                            Logger.t(TAG).d("getUserCommunities: communities is null");
                        }
                    } else if (result != null && !result.isState()) {
                        Logger.t(TAG).d("getUserCommunities: " + result.getMsg());
                    } else {
                        Logger.t(TAG).d("getUserCommunities: result is null");
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<MyCommunity>> call, Throwable e) {
                    // A network failure here hides the loading indicator, since no door request
                    // will follow to hide it.
                    getView().hideLoading();
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            getView().hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * 按当前小区类型获取对应的门禁
     */
    private void getDoorListForCache() {
        // Types 0 and 3 use the u9 door list and types 1 and 2 the 2k3k list; any other value
        // fetches no doors.
        int curCommunityType = SessionCache.get().getCurCommunityType();
        Logger.t(TAG).d("getDoorListForCache: cur community type = " + curCommunityType);
        switch (curCommunityType) {
            case 0:
                getU9Doors();
                break;
            case 1:
            case 2:
                get2k3kDoors();
                break;
            case 3:
                getU9Doors();
                break;
        }
    }

    /**
     * 获取2k3k门禁
     */
    private void get2k3kDoors() {
        Logger.t(TAG).d("get2k3kDoors: init " + SessionCache.get().getPriUrl());
        //初始化2k3k接口地址
        SmartEntryApi.init2k3k(SessionCache.get().getPriUrl());
        try {
            // Doors are requested for the ID of the current community, read from the communities
            // getUserCommunities has just cached.
            SmartEntryApi.get2k3kEquipments(SessionCache.get().getToken(),
                    SessionCache.get().getCurCommunity().getID())
                    .enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call, Response<ResultList<Equipment_2k3k>> response) {
                            // The loading is hidden on any response, before the body is inspected.
                            getView().hideLoading();
                            ResultList<Equipment_2k3k> result = response.body();
                            if (result != null && result.isState()) {
                                List<Equipment_2k3k> doors = result.getData();
                                if (doors != null && doors.size() > 0) {
                                    // Only a non-empty list is written; an empty or failed result
                                    // leaves whatever door list was cached before.
                                    SessionCache.get().set2k3kDoors(doors);
                                    Logger.t(TAG).d("get2k3kDoors: cache doors size = " + doors.size());
                                } else {
                                    Logger.t(TAG).d("get2k3kDoors: doors is null");
                                }
                            } else if (result != null && !result.isState()) {
                                Logger.t(TAG).d("get2k3kDoors: " + result.getMsg());
                            } else {
                                Logger.t(TAG).d("get2k3kDoors: result is null");
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable e) {
                            getView().hideLoading();
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取u9门禁
     */
    private void getU9Doors() {
        // Unlike the 2k3k variant, the request uses only the session token and is not wrapped in a
        // try block, so an exception while building it reaches the caller.
        SmartEntryApi.getEquipmentList(SessionCache.get().getToken())
                .enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                        getView().hideLoading();
                        ResultList<Equipment_Mobile> result = response.body();
                        if (result != null && result.isState()) {
                            List<Equipment_Mobile> doors = result.getData();
                            if (doors != null && doors.size() > 0) {
                                SessionCache.get().setU9Doors(doors);
                                Logger.t(TAG).d("getU9Doors: cache doors size = " + doors.size());
                            } else {
                                Logger.t(TAG).d("getU9Doors: doors is null");
                            }
                        } else if (result != null && !result.isState()) {
                            Logger.t(TAG).d("getU9Doors: " + result.getMsg());
                        } else {
                            Logger.t(TAG).d("getU9Doors: result is null");
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable e) {
                        getView().hideLoading();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 获取最新版本信息
     */
    public UpdateAppInfo getUpdateAppInfo() {
        // Returns null until getLatestVersion has received a non-null version object.
        return mInfo;
    }

    /**
     * Only a successful response with data updates mInfo and notifies the view; every other
     * outcome is silent apart from a stack trace on failure.
     */
    public void getLatestVersion(String versionName) {
        try {
            PrivateApi.getLatestVersion(versionName)
                    .enqueue(new Callback<ResultObj<UpdateAppInfo>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<UpdateAppInfo>> call, Response<ResultObj<UpdateAppInfo>> response) {
                            ResultObj<UpdateAppInfo> result = response.body();
                            if (result != null && result.isState()) {
                                Logger.t(TAG).d("onResponse: " + result.toString());
                                UpdateAppInfo info = result.getData();
                                if (info != null) {
                                    mInfo = info;
                                    getView().hasNewVersion(info);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<UpdateAppInfo>> call, Throwable e) {
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传广告信息
     */
    public void upLoadAdvertiseByDB() {
        // At most 50 rows are read and uploaded; a successful upload deletes only the rows sent.
        List<AdLog> list = SQLiteBasics.get().quary(AdLog.class).limit(50, 0).quaryList();
        // Nothing is sent when the table is empty.
        if (list != null && list.size() > 0) {
            try {
                //上传广告数据
                Logger.t(TAG).i("upLoadAdvertiseByDB: " + new Gson().toJson(list));
                AdvertiseApi.uploadImgAdLogs(list).enqueue(new Callback<ResultMedia>() {
                    @Override
                    public void onResponse(RequestCall<ResultMedia> call, Response<ResultMedia> response) {
                        ResultMedia result = response.body();
                        // A code of 0 counts as success. Rows are deleted one at a time by the IDs
                        // that were read, so logs written after the read stay queued. Any other
                        // code, or a network failure, keeps all rows for the next call.
                        if (result != null && result.getCode() == 0) {
                            Logger.t(TAG).v("upLoadAdvertiseByDB onResponse: " + result.toString());
                            //删除本地广告数据
                            for (AdLog sent : list) {
                                SQLiteBasics.get().deleteById(AdLog.class, sent.getId());
                            }
                        } else if (result != null) {
                            Logger.t(TAG).v("upLoadAdvertiseByDB onResponse: " + result.toString());
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultMedia> call, Throwable e) {
                        Logger.t(TAG).v("upLoadAdvertiseByDB onResponse: " + e.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取开锁的方式
     */
    public void getOpenDoorMode() {
        // A current room must be in the session cache, because its ID is read before the request
        // is made.
        SmartEntryApi.getOpenDoorMode(SessionCache.get().getToken(), SessionCache.get().getCurRoom().getID())
                .enqueue(new Callback<ResultObj<OpenDoorType>>() {
                    @Override
                    public void onResponse(RequestCall<ResultObj<OpenDoorType>> call, Response<ResultObj<OpenDoorType>> response) {
                        ResultObj<OpenDoorType> result = response.body();
                        // A null body, a failed state or missing data turns off both QR-code and
                        // random-password opening, as does a network failure below.
                        if (result == null || !result.isState() || result.getData() == null) {
                            SessionCache.get().setOpenDoorType(false, false);
                        } else {
                            Logger.t(TAG).e("是否支持二维码扫码开锁：  " + result.getData().isQRcode() + "   是否支持随机密码开锁：  " + result.getData().isRandoms());
                            SessionCache.get().setOpenDoorType(result.getData().isQRcode(), result.getData().isRandoms());
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultObj<OpenDoorType>> call, Throwable e) {
                        SessionCache.get().setOpenDoorType(false, false);
                    }
                });
    }

}
