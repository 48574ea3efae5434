/*
 * Drives an in-progress door intercom call. It finds the calling door's name and number in the
 * doors cached in SessionCache, keeps a CallRecord that is stamped and stored in SQLite when the
 * call ends, sets a delayed hang-up, and unlocks a door by its number. getDoorName and getDoorNum
 * save their result in fields, so each value is looked up once per presenter. Both go through
 * getDoorInfo, which picks the lookup by the current community type. When a lookup fails to find a
 * door, the view is asked to hang up with the door_info_err message.
 */
package com.brirolor.smartentry.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.api.SmartEntryApi;
import com.brirolor.smartentry.entity.CallRecord;
import com.brirolor.smartentry.entity.Equipment_2k3k;
import com.brirolor.smartentry.entity.Equipment_Mobile;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.velravan.utils.TimeUtil;

import java.util.List;

public class CallPresenter extends MvpBasePresenter<CallInterface> {
    /**
     * Record for the current call. It is created on the first getRecord call, the U9 name lookup
     * writes the door name into it, and addRecord completes it.
     */
    CallRecord mRecord;
    /**
     * Cached lookup results. Once a value is non-empty it is returned at once by getDoorName or
     * getDoorNum.
     */
    String mDoorName;
    String mDoorNum;

    public CallRecord getRecord() {
        if (mRecord == null) {
            mRecord = new CallRecord();
        }
        return mRecord;
    }

    /**
     * Sets the end time to now and computes the duration from the stored start time and that end
     * time, then inserts the record. It does nothing if getRecord was never called, so the record
     * and its start time must exist before the call ends.
     */
    public void addRecord() {
        if (mRecord != null) {
            mRecord.setEnd_time(TimeUtil.getCurrentTime());
            mRecord.setDuration(TimeUtil.getDurationTime(mRecord.getStart_time(), mRecord.getEnd_time()));
            SQLiteBasics.get().insert(mRecord);
        }
    }

    /**
     * Schedules mTimeOutRunnable after delay seconds, converted to milliseconds, so 30 becomes
     * 30000. A null handler is replaced by a new Handler bound to the calling thread's looper.
     */
    public void setTimeOut(Handler handler, int delay) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(mTimeOutRunnable, delay * 1000);
    }

    /**
     * Only cancels a timeout posted to this same Handler instance.
     */
    public void removeTimeOut(Handler handler) {
        Log.d(TAG, "removeTimeOut: ");
        handler.removeCallbacks(mTimeOutRunnable);
    }

    /**
     * Timeout action: asks the view to hang up with no message, and is skipped if the view has
     * already detached.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() != null) {
                Log.d(TAG, "setTimeOut: hangup");
                getView().hangup(true, null, null);
            }
        }
    };

    /**
     * Returns the cached name when there is one. Otherwise it looks the door up by the caller's
     * talk name, and hangs up and returns null when no client is given.
     */
    public String getDoorName(String client) {
        if (!TextUtils.isEmpty(mDoorName))
            return mDoorName;

        if (TextUtils.isEmpty(client)) {
            Log.d(TAG, "getDoorName: c null hangup");
            getView().hangup(true, R.string.door_info_err, null);
            return null;
        }

        return getDoorInfo(true, client);
    }

    /**
     * Same as getDoorName but for the door number. Name and number are cached separately, so each
     * one runs its own scan.
     */
    public String getDoorNum(String client) {
        if (!TextUtils.isEmpty(mDoorNum))
            return mDoorNum;

        if (TextUtils.isEmpty(client)) {
            Log.d(TAG, "getDoorNum: c null hangup");
            getView().hangup(true, R.string.door_info_err, null);
            return null;
        }

        return getDoorInfo(false, client);
    }

    /**
     * Unknown and U9 types use the U9 door list, while 2K and 3K use the 2k3k list. Any other type
     * returns an empty string without hanging up.
     */
    public String getDoorInfo(boolean getName, String client) {
        switch (SessionCache.get().getCurCommunityType()) {
            case SmartEntryApi.COMMUNITY_TYPE_UNKNOWN:
            case SmartEntryApi.COMMUNITY_TYPE_U9:
                return getU9DoorInfo(getName, client);
            case SmartEntryApi.COMMUNITY_TYPE_2K:
            case SmartEntryApi.COMMUNITY_TYPE_3K:
                return get2k3kDoorInfo(getName, client);

        }
        return "";
    }

    public String get2k3kDoorInfo(boolean isName, String client) {
        List<Equipment_2k3k> ds = SessionCache.get().get2k3kDoors();
        if (ds != null && ds.size() > 0) {
            for (Equipment_2k3k d : ds) {

            }
        }
        Log.d(TAG, "getDoorNum: ds null hangup");
        getView().hangup(true, R.string.door_info_err, null);
        return null;
    }

    /**
     * Finds the cached U9 door whose talk name equals client, then stores and returns its name
     * (also copied into the call record) or its number. A null or empty list, or no match, makes
     * the view hang up and returns null. client must be non-null here, since equals is called on
     * it.
     */
    public String getU9DoorInfo(boolean isName, String client) {
        List<Equipment_Mobile> ds = SessionCache.get().getU9Doors();
        if (ds != null && ds.size() > 0) {
            for (Equipment_Mobile d : ds) {
                if (client.equals(d.getEQ_TalkName())) {
                    if (isName) {
                        mDoorName = d.getEQ_Name();
                        if (TextUtils.isEmpty(mDoorName)) {
                            Log.d(TAG, "getDoorName: n null hangup");
                            getView().hangup(true, R.string.door_info_err, null);
                        }
                        Log.d(TAG, "getDoorInfo: name=" + mDoorName);
                        getRecord().setDoor_name(mDoorName);
                        return mDoorName;
                    }
                    mDoorNum = d.getEQ_Num();
                    if (TextUtils.isEmpty(mDoorNum)) {
                        Log.d(TAG, "getDoorNum: n null hangup");
                        getView().hangup(true, R.string.door_info_err, null);
                    }
                    Log.d(TAG, "getDoorInfo: num=" + mDoorNum);
                    return mDoorNum;
                }
            }
        }
        Log.d(TAG, "getDoorNum: ds null hangup");
        getView().hangup(true, R.string.door_info_err, null);
        return null;
    }

    /**
     * Unlocks the U9 door whose number equals doorNum. An empty number, or one not found in the
     * cached U9 list, only shows door_info_err. The result arrives later through the callback,
     * which checks that the view is still attached.
     */
    public void unlock(String doorNum) {
        if (TextUtils.isEmpty(doorNum)) {
            getView().showMsg(R.string.door_info_err);
            return;
        }

        Equipment_Mobile door = null;
        List<Equipment_Mobile> equipmentMobiles = SessionCache.get().getU9Doors();
        if (equipmentMobiles != null && equipmentMobiles.size() > 0) {
            for (Equipment_Mobile mobile : equipmentMobiles) {
                if (doorNum.equals(mobile.getEQ_Num())) {
                    door = mobile;
                    break;
                }
            }
        }
        if (door == null) {
            getView().showMsg(R.string.door_info_err);
            return;
        }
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
                }
            }

            @Override
            public void onUnlockFail(int errCode, String errMsg) {
                if (getView() != null) {
                    // Failure text is the server message followed by the error code formatted
                    // through brackets_value.
                    getView().showMsg(errMsg + getView().getStrById(R.string.brackets_value, errCode));
                }
            }
        });
        doorProcess.unlock(SessionCache.get().getToken(), door);
    }
}
