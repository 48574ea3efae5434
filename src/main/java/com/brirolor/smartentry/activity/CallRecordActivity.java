/*
 * Shows call records in a list and switches between all records and only missed ones. The activity
 * builds the list and its adapter, then asks the presenter for records. Results come back through
 * setData, which fills the adapter. The two menu items trigger new presenter queries that return
 * through the same callback. The adapter must exist before any query is made, since setData writes
 * straight into it.
 */
package com.brirolor.smartentry.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.base.AppBaseActivity;
import com.brirolor.smartentry.adapter.CallRecordAdapter;
import com.brirolor.smartentry.entity.CallRecord;
import com.brirolor.smartentry.presenter.CallRecordPresenter;
import com.brirolor.smartentry.viewinterface.CallRecordInterface;

import java.util.List;

public class CallRecordActivity extends AppBaseActivity<CallRecordInterface, CallRecordPresenter> implements CallRecordInterface {

    private ListView mListView;
    private CallRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.call_records);
        mListView = $(R.id.list_call_record);
        // The adapter is bound before the first query, so a setData callback never finds mAdapter
        // null.
        mAdapter = new CallRecordAdapter(this);
        mListView.setAdapter(mAdapter);
        // All records are the initial view until the user picks the missed filter from the menu.
        mPresenter.getAllRecords();
    }

    @Override
    protected boolean isNeedToolbar()
    {
        return true;
    }

    @Override
    protected CallRecordPresenter createPresenter() {
        return new CallRecordPresenter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_call_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each choice only starts a query; the list changes later, when the presenter calls
        // setData.
        if (item.getItemId() == R.id.action_all)
        {
            mPresenter.getAllRecords();
        }
        else if (item.getItemId() == R.id.action_missed)
        {
            mPresenter.getMissedRecords();
        }
        // Every item, including the two handled above, is still passed to the base class, so its
        // own menu handling runs too.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_call_record;
    }

    @Override
    public void setData(List<CallRecord> callRecords) {
        // This is the only route from the presenter into the list, and it serves both the
        // all-records and missed-records queries.
        mAdapter.setItems(callRecords);
    }


}
