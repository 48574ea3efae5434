/*
 * Backs the guard main screen: loads the community list, the doors of a chosen community, and
 * per-door actions (reboot, unlock), and also checks for an app update and re-logs in to refresh
 * the session. Requests carry the token from SessionCache, and results arrive asynchronously into
 * the cached mCommunitylist and mDoors, which later calls read by position. getDoorsByCoId
 * therefore needs the community list loaded first and asks for it when it is missing. getDoorName,
 * getDoorCallAccount, reboot and unlock index into the doors from the last successful
 * getDoorsByCoId. Most error paths go through the showMsg overloads, which hide loading, show the
 * message and stop the refresh indicator.
 */
package com.brirolor.iot.security.presenter;

import com.orhanobut.logger.Logger;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.iot.R;
import com.brirolor.iot.security.viewinterface.SecurityMainInterface;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.PublishMsgUtil;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.api.SecurityEntryApi;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.entity.SecurityCommunity;
import com.brirolor.smartentry.entity.SecurityLoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityMainPresenter extends MvpBasePresenter<SecurityMainInterface> {

    /**
     * Keys of each door row map, paired by index with the view ids in mTo: "icon" goes to
     * item_img, "name" to item_txt.
     */
    public static final String[] mFrom = new String[]{"icon", "name"};
    public static final int[] mTo = new int[]{R.id.item_img, R.id.item_txt};
    /**
     * Position meaning no selection: getDoorsByCoId maps it to the first community when
     * communities are cached, and skips reloading them when they are not.
     */
    private static final int DONT_REGET = -1;
    /**
     * Filled by getCommunityList and indexed by getDoorsByCoId.
     */
    private ArrayList<SecurityCommunity> mCommunitylist;
    /**
     * Replaced on each successful getDoorsByCoId response; positions passed to the door methods
     * index this list.
     */
    private ArrayList<Equipment_Mobile> mDoors;
    /**
     * Stays null until getLatestVersion receives non-null data.
     */
    private UpdateAppInfo mInfo;

    /**
     * Only names go to the view, in the same order as mCommunitylist, so a position chosen in the
     * view indexes back into that list. An empty list gives community_list_is_null; a null body or
     * false state gives try_again.
     */
    public void getCommunityList() {
        try {
            getView().showLoading();
            SecurityEntryApi.getCommunities(SessionCache.get().getToken()).enqueue(new Callback<ResultList<SecurityCommunity>>() {
                @Override
                public void onResponse(RequestCall<ResultList<SecurityCommunity>> call, Response<ResultList<SecurityCommunity>> response) {
                    ResultList<SecurityCommunity> result = response.body();
                    if (null != result && result.isState()) {
                        // Stored even when null or empty, which replaces any earlier list.
                        mCommunitylist = result.getData();
                        if (mCommunitylist != null && !mCommunitylist.isEmpty()) {
                            ArrayList<String> list = new ArrayList<>();
                            for (SecurityCommunity item : mCommunitylist)
                                list.add(item.getName());
                            if (getView() != null)
                                getView().showCommunities(list);
                        } else {
                            showMsg(R.string.community_list_is_null);
                        }
                    } else {
                        showMsg(R.string.try_again);
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<SecurityCommunity>> call, Throwable t) {
                    t.printStackTrace();
                    showMsg(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Stores every door for the token in SessionCache, then loads the doors of the community at
     * defaultPosition. Only an empty list or a network or request error produces a message; a null
     * body or false state is ignored.
     */
    public void getAllDoors(final int defaultPosition) {
        try {
            SecurityEntryApi.searchEquipment(SessionCache.get().getToken()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                    ResultList<Equipment_Mobile> result = response.body();
                    if (null != result && result.isState()) {
                        List<Equipment_Mobile> list = result.getData();
                        if (list != null && !list.isEmpty()) {
                            SessionCache.get().setU9Doors(list);
                            // Runs with whatever mCommunitylist holds now; if it is not loaded and
                            // defaultPosition is not DONT_REGET, the community list is requested
                            // instead.
                            getDoorsByCoId(defaultPosition);

                        } else {
                            showMsg(R.string.door_list_is_null);
                        }
                    }
                }

                @Override
                public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                    t.printStackTrace();
                    showMsg(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Loads the doors of the community at position and shows them as icon/name rows.
     */
    public void getDoorsByCoId(int position) {
        try {
            if (mCommunitylist != null && !mCommunitylist.isEmpty()) {
                // fall back to the first community when no valid position is given
                if (position == DONT_REGET || position > mCommunitylist.size() - 1) {
                    position = 0;
                }
                SecurityEntryApi.getEquipmentByCoid(SessionCache.get().getToken(), mCommunitylist.get(position).getID()).enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                    @Override
                    public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call, Response<ResultList<Equipment_Mobile>> response) {
                        ResultList<Equipment_Mobile> result = response.body();
                        if (null != result && result.isState()) {
                            // Replaced even when the new data is null or empty, so the door
                            // getters then return "".
                            mDoors = result.getData();
                            if (mDoors != null && !mDoors.isEmpty()) {

                                if (getView() != null) {
                                    // One row per door, holding a fixed icon and the door name, in
                                    // mDoors order so a row index equals a door index.
                                    List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                                    for (Equipment_Mobile door : mDoors) {
                                        Map<String, Object> item = new HashMap<>();
                                        item.put(mFrom[0], R.drawable.home_icon);
                                        item.put(mFrom[1], door.getEQ_Name());
                                        listItems.add(item);
                                    }
                                    // The refresh indicator stops here only on success with a view
                                    // attached; failure paths stop it through showMsg.
                                    getView().showDoors(listItems);
                                    stopRefresh();
                                }
                            } else {
                                showMsg(R.string.door_list_is_null);
                            }
                        } else {
                            showMsg(R.string.try_again);
                        }
                    }

                    @Override
                    public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable t) {
                        t.printStackTrace();
                        showMsg(t.getMessage());
                    }
                });
            } else {
                // No communities are cached: a real position triggers getCommunityList, while
                // DONT_REGET sends no request. getCommunityList itself does not come back here.
                if (position != DONT_REGET) {
                    getCommunityList();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Returns "" when no doors are loaded or position is at or beyond the list size.
     */
    public String getDoorName(int position) {
        if (mDoors != null && position < mDoors.size())
            return mDoors.get(position).getEQ_Name();
        return "";
    }

    /**
     * Same bounds rule as getDoorName, returning the door's talk name.
     */
    public String getDoorCallAccount(int position) {
        if (mDoors != null && position < mDoors.size())
            return mDoors.get(position).getEQ_TalkName();
        return "";
    }

    /**
     * Publishes a reboot message, built from the logged-in guard house ID, to the door's EQ_Num.
     * Exceptions raised while building the request, including from indexing mDoors, are caught and
     * shown through showMsg.
     */
    public void reboot(final int position) {
        try {
            SecurityEntryApi.publish(SessionCache.get().getToken(), mDoors.get(position).getEQ_Num(),
                    PublishMsgUtil.getRebootMsg(SessionCache.get().getSecurity().getID()))
                    .enqueue(new Callback<com.brirolor.http.Result>() {
                        @Override
                        public void onResponse(RequestCall<com.brirolor.http.Result> call, Response<com.brirolor.http.Result> response) {
                            com.brirolor.http.Result result = response.body();
                            if (null != result && result.isState()) {
                                showMsg(R.string.door_rebooting);
                            } else {
                                showMsg(R.string.try_again);
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<com.brirolor.http.Result> call, Throwable t) {
                            t.printStackTrace();
                            showMsg(t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Hands the token and the door at position to TcDoorProcess; only the two unlock outcomes
     * report to the view, while onSuccessful and onError do nothing here.
     */
    public void unlock(int position) {
        new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showMsg(R.string.unlock_successful);
                }
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onUnlockFail(int code, String errorMsg) {
                if (getView() != null) {
                    // The error text is followed by the code, formatted through the brackets_value
                    // string.
                    getView().showMsg(errorMsg + getView().getStrById(R.string.brackets_value, code));
                }
            }
        }).unlock(SessionCache.get().getToken(), mDoors.get(position));
    }

    /**
     * Result of the last getLatestVersion that returned data, or null.
     */
    public UpdateAppInfo getUpdateAppInfo() {
        return mInfo;
    }


    /**
     * Silent unless the server reports success with non-null data; failures are only printed.
     */
    public void getLatestVersion(String version) {
        try {
            PrivateApi.getLatestVersion(version)
                    .enqueue(new Callback<ResultObj<UpdateAppInfo>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<UpdateAppInfo>> call, Response<ResultObj<UpdateAppInfo>> response) {
                            ResultObj<UpdateAppInfo> result = response.body();
                            if (null != result && result.isState()) {
                                Logger.t(TAG).v("onResponse: " + result.toString());
                                UpdateAppInfo info = result.getData();
                                if (info != null) {
                                    mInfo = info;
                                    if (getView() != null) {
                                        getView().hasNewVersion(info);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<UpdateAppInfo>> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in again with the credentials kept in SessionCache. An audited guard house refreshes
     * the session; a guard house that is no longer audited makes the view log out. Network
     * failures are printed only, while request-building errors are shown.
     */
    public void refreshInfo() {
        try {
            SecurityEntryApi.Login(SessionCache.get().getAccount(), SessionCache.get().getPwd())
                    .enqueue(new Callback<ResultObj<SecurityLoginBean>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<SecurityLoginBean>> call, Response<ResultObj<SecurityLoginBean>> response) {
                            ResultObj<SecurityLoginBean> result = response.body();
                            if (null != result && result.isState()) {
                                SecurityLoginBean bean = result.getData();
                                if (bean != null) {
                                    Logger.t(TAG).d("refreshInfo onResponse: " + bean.toString());
                                    if (bean.getGuardHouse().isAudited()) {
                                        SessionCache.get().loginSecuritySuccessful(bean, SessionCache.get().getAccount(), SessionCache.get().getPwd());
                                    } else {
                                        if (getView() != null)
                                            getView().logout();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<SecurityLoginBean>> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(e.getMessage());
        }
    }

    /**
     * Null-safe wrapper used after doors load and by both showMsg overloads.
     */
    private void stopRefresh() {
        if (getView() != null)
            getView().stopRefresh();
    }

    /**
     * Resource-id overload: hides loading, shows the message and stops refreshing, all skipped
     * when the view is gone.
     */
    private void showMsg(int msgId) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showMsg(msgId);
            stopRefresh();
        }
    }

    /**
     * Text overload of the same steps, used for exception and server messages.
     */
    private void showMsg(String error) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showMsg(error);
            stopRefresh();
        }
    }
}
