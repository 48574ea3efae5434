/*
 * Detects by reflection which optional SDKs are available and initialises them from URLs held in
 * the session cache. When a detected SDK has no cached URL, init fetches the sub-system list from
 * the private API; each smart entry sub-system with a host then has its URL cached and the SDK
 * initialised. When the needed URLs are already cached, smart entry is initialised directly. The
 * smart entry class is both detected and called through reflection, so this class holds no
 * compile-time reference to that SDK; a successful initialisation reports onSuccessful to the
 * shared callback.
 */
package com.brirolor.mobileapi.process;

import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.SubSystemModel;
import com.brirolor.mobileapi.utils.SessionCache;

import java.util.List;

class TcModuleInitProcess extends TcBaseProcess {

    /**
     * Both flags start false and are set by init; they decide whether a URL fetch is needed and
     * which modules are initialised.
     */
    private boolean hasSmartEntrySDK = false;
    private boolean hasCloudParkingSDK = false;

    public TcModuleInitProcess(TcProcessCallback callback) {
        mCallback = callback;
    }

    public void init() {
        try {
            // When the SDK is absent, Class.forName throws ClassNotFoundException, which leaves
            // the flag false; the stack trace is printed and init continues.
            Class.forName("com.brirolor.smartentry.api.SmartEntryApi");
            hasSmartEntrySDK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class.forName("");
            hasCloudParkingSDK = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String smartEntryUrl = SessionCache.get().getSmartEntryUrl();
        String cloudParkingUrl = SessionCache.get().getCloudParkingUrl();
        // The list is fetched if any detected SDK lacks a cached URL. For example, smart entry
        // present with an empty cached URL triggers the fetch even when cloud parking is absent.
        if ((hasSmartEntrySDK && TextUtils.isEmpty(smartEntryUrl))
            || (hasCloudParkingSDK && TextUtils.isEmpty(cloudParkingUrl))) {
            getSubSystemUrl();
        } else {
            if (hasSmartEntrySDK) {
                initSmartEntry();
            }
        }
    }

    /**
     * 获取系统url 缓存
     */
    private void getSubSystemUrl() {
        try {
            PrivateApi.getSubSystemList().enqueue(new Callback<ResultList<SubSystemModel>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SubSystemModel>> call,
                                       Response<ResultList<SubSystemModel>> response) {
                    if (response != null && response.isSuccessful()) {
                        ResultList<SubSystemModel> sub = response.body();
                        // A missing body, a false state or an empty list all report
                        // CODE_MODULE_INIT_NO_URL_RESPONSE.
                        if (sub == null || !sub.isState()) {
                            onError(TcProcessCallback.CODE_MODULE_INIT_NO_URL_RESPONSE, sub == null ? "" : sub.getMsg());
                        } else {
                            List<SubSystemModel> list = sub.getData();
                            if (list == null || list.isEmpty()) {
                                onError(TcProcessCallback.CODE_MODULE_INIT_NO_URL_RESPONSE, sub.getMsg());
                                return;
                            }
                            for (SubSystemModel temp : list) {
                                String url = temp.getSubSystemHost();
                                switch (temp.getSubSystem()) {
                                    // Sub-system 1 is the door entry system. Its URL is cached,
                                    // and smart entry initialised, only when that SDK is present.
                                    case SubSystemModel.TYPE_SMART_ENTRY: // 门禁
                                        if (hasSmartEntrySDK) {
                                            // An empty host reports an error, but continue moves
                                            // on to the next entry, so a later smart entry entry
                                            // with a host can still initialise the SDK.
                                            if (TextUtils.isEmpty(url)) {
                                                onError(TcProcessCallback.CODE_MODULE_INIT_SE_NO_URL_RESPONSE, "");
                                                continue;
                                            }
                                            SessionCache.get().setSmartEntryUrl(url);
                                            initSmartEntry();
                                        }
                                        break;
                                    case SubSystemModel.TYPE_CLOUD_PARKING: // 停车
                                        if (hasCloudParkingSDK) {
                                        }
                                        break;
                                }
                            }
                        }
                    } else {
                        onError(TcProcessCallback.CODE_HTTP_RESPONSE_ERROR, response == null ? "" : response.message());
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SubSystemModel>> call, Throwable t) {
                    onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onError(TcProcessCallback.CODE_HTTP_REQUEST_ERROR, e.getMessage());
        }
    }

    /**
     * Initialises smart entry from the cached URL, by reflection like the detection in init, and
     * reports onSuccessful.
     */
    private void initSmartEntry() {
        try {
            Class.forName("com.brirolor.smartentry.api.SmartEntryApi").getMethod("init", String.class)
                .invoke(null, SessionCache.get().getSmartEntryUrl());
            onSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Reflection wraps an exception thrown inside init in InvocationTargetException, so
            // the cause's message is preferred; an error raised by the SDK is therefore reported
            // with its own text rather than the wrapper's.
            onError(TcProcessCallback.CODE_MODULE_INIT_SE_NO_URL_RESPONSE, e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
    }

}
