/*
 * Message center screen that lists bulletin summaries. initViews sets up the toolbar, the list and
 * an empty adapter, then asks the presenter for the summaries, and the presenter delivers them
 * back through setData.
 */
package com.brirolor.smartentry.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.brirolor.smartentry.R;
import com.brirolor.smartentry.activity.base.AppBaseActivity;
import com.brirolor.smartentry.adapter.BulletinSummaryAdapter;
import com.brirolor.smartentry.entity.AfficheReleaseView;
import com.brirolor.smartentry.presenter.MsgCenterPresenter;
import com.brirolor.smartentry.viewinterface.MsgCenterInterface;

import java.util.List;

public class MsgCenterActivity extends AppBaseActivity<MsgCenterInterface, MsgCenterPresenter> implements MsgCenterInterface {

    private ListView mListView;
    private BulletinSummaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        initToolBar(true,R.string.message_center);
        mListView = $(R.id.list_msg_center);
        mAdapter = new BulletinSummaryAdapter(this);
        // The adapter is attached before the fetch, so setData always has an adapter to fill.
        mListView.setAdapter(mAdapter);
        mPresenter.getBulletinSummary();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected MsgCenterPresenter createPresenter() {
        return new MsgCenterPresenter();
    }

    @Override
    public void setData(List<AfficheReleaseView> datas) {
        // Hands the whole delivered list to the adapter.
        mAdapter.setItems(datas);
    }
}
