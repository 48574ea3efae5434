/*
 * Lists the doors of the current community and unlocks or calls the one the user picks.
 * getDoorList reads the community type into mCommunityType and fills either mU9Doors or
 * m2k3kDoors. The list comes from SessionCache, or from the server when refreshing or when nothing
 * is cached, and a successful fetch is written back to SessionCache. The list becomes image/text
 * rows for the view. Later calls that take a doorPosition index into that same list, so positions
 * are valid only after it has loaded and in the order it was shown.
 */
package com.brirolor.smartentry.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.api.SmartEntryApi;
import com.brirolor.smartentry.entity.Equipment_2k3k;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.viewinterface.ChooseDoorInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDoorPresenter extends MvpBasePresenter<ChooseDoorInterface> {
    /**
     * Door lists in display order. A doorPosition from the view indexes into the one that matches
     * mCommunityType.
     */
    private List<Equipment_Mobile> mU9Doors;
    private List<Equipment_2k3k> m2k3kDoors;
    /**
     * Set by getDoorList. Until that runs, unlock treats the community as U9.
     */
    private int mCommunityType = SmartEntryApi.COMMUNITY_TYPE_UNKNOWN;

    /**
     * refresh=true discards the cached list, so the branch below always fetches from the server.
     * Otherwise a cached list with at least one door is shown directly. Types other than the four
     * known ones do nothing.
     */
    public void getDoorList(boolean refresh) {
        mCommunityType = SessionCache.get().getCurCommunityType();
        switch (mCommunityType) {
            case SmartEntryApi.COMMUNITY_TYPE_UNKNOWN:
            case SmartEntryApi.COMMUNITY_TYPE_U9:
                if (refresh) {
                    mU9Doors = null;
                } else {
                    mU9Doors = SessionCache.get().getU9Doors();
                }
                if (mU9Doors != null && mU9Doors.size() > 0) {
                    getU9DoorMap();
                } else getU9Doors();
                break;
            case SmartEntryApi.COMMUNITY_TYPE_2K:
            case SmartEntryApi.COMMUNITY_TYPE_3K:
                if (refresh) {
                    m2k3kDoors = null;
                } else {
                    m2k3kDoors = SessionCache.get().get2k3kDoors();
                }
                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                    get2k3kDoorMap();
                } else get2k3kDoors();
                break;
        }
    }

    public void get2k3kDoors() {
        // The 2k3k API is set up with the private URL before each request.
        SmartEntryApi.init2k3k(SessionCache.get().getPriUrl());
        try {
            SmartEntryApi.get2k3kEquipments(SessionCache.get().getToken(),
                    SessionCache.get().getCurCommunity().getID())
                    .enqueue(new Callback<ResultList<Equipment_2k3k>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<Equipment_2k3k>> call,
                                               Response<ResultList<Equipment_2k3k>> response) {
                            // As in the U9 callback, a response arriving after the view detaches
                            // is dropped.
                            if (getView() == null) return;
                            getView().hideLoading();
                            ResultList<Equipment_2k3k> rl = response.body();
                            // Three outcomes. A true state with a non-empty list caches it and
                            // builds rows. A true state with an empty list, or a false state with
                            // the server message, reports failure to the view. A missing body asks
                            // the user to try again.
                            if (rl != null && rl.isState()) {
                                m2k3kDoors = rl.getData();
                                if (m2k3kDoors != null && m2k3kDoors.size() > 0) {
                                    SessionCache.get().set2k3kDoors(m2k3kDoors);
                                    get2k3kDoorMap();
                                } else getView().getDoorFailure(getView().getStrById(R.string.door_list_is_null));
                            } else if (rl != null && !rl.isState()) {
                                getView().getDoorFailure(rl.getMsg());
                            } else getView().getDoorFailure(getView().getStrById(R.string.try_again));
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<Equipment_2k3k>> call, Throwable e) {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().showMsg(e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per door. item_img cycles by i % 3, so doors 0, 3 and 6 are blue, 1, 4 and 7
     * green, and 2, 5 and 8 yellow. item_txt is the door name. m2k3kDoors must be non-null.
     */
    public void get2k3kDoorMap() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        for (int i = 0; i < m2k3kDoors.size(); i++) {
            map = new HashMap<>();
            switch (i % 3) {
                case 0:
                    map.put("item_img", R.drawable.ic_blue_door);
                    break;
                case 1:
                    map.put("item_img", R.drawable.ic_green_door);
                    break;
                case 2:
                    map.put("item_img", R.drawable.ic_yellow_door);
                    break;
            }
            map.put("item_txt", m2k3kDoors.get(i).getName());
            list.add(map);
        }
        getView().setData(list);
    }

    /**
     * Same flow as get2k3kDoors for U9 doors, but it shows the loading indicator first and needs
     * no URL setup.
     */
    public void getU9Doors() {
        try {
            getView().showLoading();

            SmartEntryApi.getEquipmentList(SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<Equipment_Mobile>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<Equipment_Mobile>> call,
                                               Response<ResultList<Equipment_Mobile>> response) {
                            if (getView() == null) return;
                            getView().hideLoading();
                            ResultList<Equipment_Mobile> rl = response.body();
                            if (rl != null && rl.isState()) {
                                mU9Doors = rl.getData();
                                if (mU9Doors != null && mU9Doors.size() > 0) {
                                    SessionCache.get().setU9Doors(mU9Doors);
                                    getU9DoorMap();
                                } else getView().getDoorFailure(getView().getStrById(R.string.door_list_is_null));
                            } else if (rl != null && !rl.isState()) {
                                getView().getDoorFailure(rl.getMsg());
                            } else getView().getDoorFailure(getView().getStrById(R.string.try_again));
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<Equipment_Mobile>> call, Throwable e) {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().showMsg(e.getMessage());
                                getView().hideLoading();
                            }
                        }
                    });
        } catch (Exception e) {
            // If building or enqueueing the request throws, loading is hidden and the exception
            // message is shown.
            e.printStackTrace();
            if (getView() != null) {
                getView().hideLoading();
                getView().showMsg(e.getMessage());
            }
        }
    }

    /**
     * Same colour cycle as get2k3kDoorMap, with each U9 door's EQ_Name as the text.
     */
    public void getU9DoorMap() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map;
        for (int i = 0; i < mU9Doors.size(); i++) {
            map = new HashMap<>();
            switch (i % 3) {
                case 0:
                    map.put("item_img", R.drawable.ic_blue_door);
                    break;
                case 1:
                    map.put("item_img", R.drawable.ic_green_door);
                    break;
                case 2:
                    map.put("item_img", R.drawable.ic_yellow_door);
                    break;
            }
            map.put("item_txt", mU9Doors.get(i).getEQ_Name());
            list.add(map);
        }
        getView().setData(list);
    }


    /**
     * Picks the unlock path for the type captured by the last getDoorList call.
     */
    public void unlock(int doorPosition) {
        switch (mCommunityType) {
            case SmartEntryApi.COMMUNITY_TYPE_UNKNOWN:
            case SmartEntryApi.COMMUNITY_TYPE_U9:
                unlockU9(doorPosition);
                break;
            case SmartEntryApi.COMMUNITY_TYPE_2K:
            case SmartEntryApi.COMMUNITY_TYPE_3K:
                unlock2k3k(doorPosition);
                break;
            default:
                getView().showMsg(R.string.your_community_type_is_err);
                break;
        }
    }

    /**
     * Unlocks the U9 door at doorPosition through TcDoorProcess. On success the view shows a
     * message and finishes. On failure it shows the server message with the code in brackets.
     */
    public void unlockU9(int doorPosition) {
        TcDoorProcess doorProcess = new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onSuccessful() {

            }

            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showMsg(R.string.unlock_successful);
                    getView().toFinish();
                }
            }

            @Override
            public void onUnlockFail(int errCode, String errMsg) {
                if (getView() != null) {
                    getView().showMsg(errMsg + getView().getStrById(R.string.brackets_value, errCode));
                }
            }
        });
        // doorPosition must lie within the loaded U9 list, or get throws.
        doorProcess.unlock(SessionCache.get().getToken(), mU9Doors.get(doorPosition));
    }

    /**
     * Sends the chosen 2k3k door's ID with the token and community ID. The view finishes only when
     * both the state and the data are true. A true state with false data, or a false state, shows
     * the server message.
     */
    public void unlock2k3k(int doorPosition) {
        try {
            SmartEntryApi.toUnlock2k3k(SessionCache.get().getToken(),
                    SessionCache.get().getCurCommunity().getID(),
                    m2k3kDoors.get(doorPosition).getID())
                    .enqueue(new Callback<ResultObj<Boolean>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<Boolean>> call,
                                               Response<ResultObj<Boolean>> response) {
                            if (getView() == null) return;
                            ResultObj<Boolean> ro = response.body();

                            if (ro != null && ro.isState()) {
                                if (ro.getData()) {
                                    getView().showMsg(R.string.unlock_successful);
                                    getView().toFinish();
                                } else {
                                    getView().showMsg(ro.getMsg());
                                }
                            } else if (ro != null && !ro.isState()) {
                                getView().showMsg(ro.getMsg());
                            } else getView().showMsg(R.string.try_again);
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<Boolean>> call, Throwable e) {
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().showMsg(e.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean initPriApi(String errMsg) {
        if (!TextUtils.isEmpty(errMsg) && ("PrivateUrl is null!".equals(errMsg) || errMsg.contains("PrivateUrl is null!"))) {
            String url = SessionCache.get().getPriUrl();
            if (!TextUtils.isEmpty(url)) {
                PrivateApi.initPri(url);
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the intent as an outgoing call and passes the chosen U9 door's talk name as
     * call_client. This is the same field that CallPresenter's door lookup compares against.
     */
    public void getCallVideoIntent(int doorPosition, Intent intent) {
        intent.putExtra("is_call_out", true);
        intent.putExtra("call_client", mU9Doors.get(doorPosition).getEQ_TalkName());
    }

    /**
     * Returns the U9 door at the given list position, so it is meaningful only for a U9 list.
     */
    public Equipment_Mobile getDoorInfo(int doorPosition) {
        return mU9Doors.get(doorPosition);
    }
}
