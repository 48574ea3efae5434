/*
 * Shows one list level for BindRoomActivity: the "type" extra selects area, community or room, and
 * the "id" extra gives the parent area or community id. initViews asks the presenter for that
 * level's list, the presenter delivers names through setDate, and a tapped row sends the type and
 * position back to the presenter. When the presenter reaches a final choice it calls
 * gotLastAndGoBack, which returns id, name and pri_url as RESULT_OK extras and closes.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.ChooseRoomPresenter;
import com.brirolor.iot.viewinterface.ChooseRoomInterface;

import java.util.List;

/**
 * 选择房间
 */
public class ChooseRoomActivity extends AppBaseActivity<ChooseRoomInterface, ChooseRoomPresenter>
        implements ChooseRoomInterface {

    private String mAreaId;
    private String mCommunityId;

    private ListView mListView;

    /**
     * -1 means no type; initViews switches on this value, so with an unknown type no toolbar title
     * is set and no list is requested.
     */
    private int mType = -1;

    @Override
    protected ChooseRoomPresenter createPresenter() {
        return new ChooseRoomPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentExtras() {
        mType = getIntent().getIntExtra("type", -1);
        switch (mType) {
            case BindRoomActivity.CHOOSE_COMMUNITY:
                // Only the parent id matching the level is kept; for the area level no id is read.
                mAreaId = getIntent().getStringExtra("id");
                break;
            case BindRoomActivity.CHOOSE_ROOM:
                mCommunityId = getIntent().getStringExtra("id");
                break;
            default:
        }
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_choose_room;
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void initViews() {
        mListView = $(R.id.list_choose_room);
        mListView.setOnItemClickListener(mItemClickListener);

        switch (mType) {
            case BindRoomActivity.CHOOSE_AREA:
                initToolBar(true,R.string.your_area);
                // Areas are the top level, so no parent id is passed.
                mPresenter.getAreaList(null);
                break;
            case BindRoomActivity.CHOOSE_COMMUNITY:
                initToolBar(true,R.string.your_community);
                mPresenter.getCommunityList(mAreaId);
                break;
            case BindRoomActivity.CHOOSE_ROOM:
                initToolBar(true,R.string.your_room);
                // Rooms are loaded from the community's structure list using the community id read
                // from the extras.
                mPresenter.getCommunityStructList(mCommunityId,null);
                break;
            default:
        }
    }

    @Override
    public void setDate(List<String> data) {
        // Builds a fresh adapter on each call; row positions follow the order of data, and those
        // positions are what a tap reports to the presenter.
        mListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, data));
    }

    @Override
    public void gotLastAndGoBack(String id, String name,String pri_url) {
        // The keys "id", "name" and "pri_url" are the ones BindRoomActivity.onActivityResult
        // reads.
        setResult(RESULT_OK, new Intent()
                .putExtra("id", id)
                .putExtra("name", name)
                .putExtra("pri_url",pri_url));
        finish();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the level type and row position are passed on; the row's text is not.
            mPresenter.getNextLevelDate(mType, position);
        }
    };
}
