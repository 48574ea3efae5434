/*
 * Loads the call records stored in SQLite for the current house, either all of them or only the
 * unanswered ones, and passes them to the view. A null or empty result shows record_is_null
 * instead.
 */
package com.brirolor.smartentry.presenter;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;
import com.brirolor.smartentry.viewinterface.CallRecordInterface;

import java.util.List;

public class CallRecordPresenter extends MvpBasePresenter<CallRecordInterface> {
    public void getAllRecords() {
        // Filters on uid equal to the current house ID and sorts on start_time.
        List<CallRecord> recordList = SQLiteBasics.get().quary(CallRecord.class)
                .where(Where.b("uid", "=", SessionCache.get().getHouse().getID()))
                .orderBy("start_time", true).quaryList();
        if (recordList != null && recordList.size() > 0) {
            getView().setData(recordList);
        } else getView().showMsg(R.string.record_is_null);
    }

    public void getMissedRecords() {
        // Adds isAnswer = 0 to the same house filter, so only calls that were not answered are
        // listed.
        List<CallRecord> recordList = SQLiteBasics.get().quary(CallRecord.class)
                .where(Where.b("uid", "=", SessionCache.get().getHouse().getID())
                        .and("isAnswer", "=", "0"))
                .orderBy("start_time", true).quaryList();
        if (recordList != null && recordList.size() > 0) {
            getView().setData(recordList);
        } else getView().showMsg(R.string.record_is_null);
    }

}
