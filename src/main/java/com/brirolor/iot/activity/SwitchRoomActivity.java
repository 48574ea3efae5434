/*
 * Shows the user's rooms in a list and lets a tap choose the default room. initViews builds the
 * toolbar and adapter, then asks SwitchRoomPresenter for the rooms, which come back through
 * setData into the adapter. A tap sends only the list position back to the presenter, which
 * resolves it to a room.
 */
package com.brirolor.iot.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.adapter.SwitchRoomAdapter;
import com.brirolor.iot.presenter.SwitchRoomPresenter;
import com.brirolor.iot.viewinterface.SwitchRoomInterface;
import com.brirolor.mobileapi.pri.PriRoomView;

import java.util.List;

/**
 * 房间切换页
 */
public class SwitchRoomActivity extends AppBaseActivity<SwitchRoomInterface, SwitchRoomPresenter> implements SwitchRoomInterface {
    private ListView mListView;
    private SwitchRoomAdapter mAdapter;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_switch_room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected SwitchRoomPresenter createPresenter() {
        return new SwitchRoomPresenter();
    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.switch_room);
        mListView = $(R.id.list_switch_room);
        mAdapter = new SwitchRoomAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Requested after the adapter is attached, so setData always has an adapter to fill.
        mPresenter.getRoomList();
    }

    @Override
    public void setData(List<PriRoomView> roomViews) {
        // Replaces the adapter's contents with the presenter's list. Positions later passed to
        // setDefRoom index into this list.
        mAdapter.setItems(roomViews);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the row index is passed. The row view and id are ignored.
            mPresenter.setDefRoom(position);
        }
    };
}
