/*
 * Lets the user pick an area, then a community inside it, then a room inside that, each through
 * ChooseRoomActivity opened for a result, and finally hands the chosen room id and its pri_url to
 * the presenter to bind. The pickers must be used in order: a lower picker refuses to open until
 * the level above has an id, and picking a higher level clears the ids and labels of every level
 * below it. When the presenter reports success through bindRoomSuccessfulBackToMainAty, the
 * activity returns RESULT_OK to its caller and closes.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolor.iot.R;
import com.brirolor.iot.activity.base.AppBaseActivity;
import com.brirolor.iot.presenter.BindRoomPresenter;
import com.brirolor.iot.viewinterface.BindRoomInterface;

/**
 * 绑定房间
 */
public class BindRoomActivity extends AppBaseActivity<BindRoomInterface, BindRoomPresenter>
        implements BindRoomInterface {

    private TextView mAreaTxt;
    private TextView mCommunityTxt;
    private TextView mRoomTxt;

    /**
     * Ids of the current selections; null until picked and reset to null whenever a higher level
     * changes, which the click checks below rely on.
     */
    private String mCurAreaId;
    private String mCurCommunityId;
    private String mCurRoomId;
    /**
     * Arrives together with the room pick and is sent only with a room id from that same pick.
     */
    private String mCurPriUrl;

    /**
     * Each constant is used both as the "type" extra telling ChooseRoomActivity which list to show
     * and as the request code matched in onActivityResult.
     */
    public static final int CHOOSE_AREA = 1;
    public static final int CHOOSE_COMMUNITY = 2;
    public static final int CHOOSE_ROOM = 3;

    @Override
    protected BindRoomPresenter createPresenter() {
        return new BindRoomPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_bind_room;
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    public void initViews() {
        initToolBar(true, R.string.bind_room);
        mAreaTxt = $(R.id.txt_bind_room_area);
        mCommunityTxt = $(R.id.txt_bind_room_community);
        mRoomTxt = $(R.id.txt_bind_room_room);
    }

    @Override
    public void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.lly_bind_room_area:
                startActivityForResult(new Intent(this, ChooseRoomActivity.class)
                        .putExtra("type", CHOOSE_AREA), CHOOSE_AREA);
                break;
            case R.id.lly_bind_room_community:
                // TextUtils.isEmpty treats both null and "" as not chosen, so a community list is
                // never requested without an area id.
                if (TextUtils.isEmpty(mCurAreaId)) {
                    showMsg(R.string.please_select_your_area_first);
                    return;
                }
                startActivityForResult(new Intent(this, ChooseRoomActivity.class)
                        .putExtra("type", CHOOSE_COMMUNITY)
                        .putExtra("id", mCurAreaId), CHOOSE_COMMUNITY);
                break;
            case R.id.lly_bind_room_room:
                // Same rule one level down: rooms need a community id first.
                if (TextUtils.isEmpty(mCurCommunityId)) {
                    showMsg(R.string.please_select_your_community_first);
                    return;
                }
                startActivityForResult(new Intent(this, ChooseRoomActivity.class)
                        .putExtra("type", CHOOSE_ROOM)
                        .putExtra("id", mCurCommunityId), CHOOSE_ROOM);
                break;
            case R.id.btn_bind_room_submit:
                // Binding is only requested once a room id exists, which implies area and
                // community were picked before it.
                if(TextUtils.isEmpty(mCurRoomId)){
                    showMsg(R.string.please_select_your_room_first);
                   return;
                }
                mPresenter.bindRoom(mCurRoomId,mCurPriUrl);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker (anything but RESULT_OK) leaves all current selections unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_AREA:
                    mAreaTxt.setText(data.getStringExtra("name"));
                    mCurAreaId = data.getStringExtra("id");
                    // A new area invalidates the community and room picked under the old one: area
                    // A, community C, room R, then area B leaves only B selected.
                    mCommunityTxt.setText("");
                    mCurCommunityId = null;
                    mRoomTxt.setText("");
                    mCurRoomId = null;
                    break;
                case CHOOSE_COMMUNITY:
                    mCommunityTxt.setText(data.getStringExtra("name"));
                    mCurCommunityId = data.getStringExtra("id");
                    // A new community keeps the area but drops the room.
                    mRoomTxt.setText("");
                    mCurRoomId = null;
                    break;
                case CHOOSE_ROOM:
                    mRoomTxt.setText(data.getStringExtra("name"));
                    mCurRoomId = data.getStringExtra("id");
                    mCurPriUrl = data.getStringExtra("pri_url");
                    break;
            }
        }
    }

    @Override
    public void bindRoomSuccessfulBackToMainAty() {
        // Tells the caller the bind succeeded before closing this screen.
        setResult(RESULT_OK);
        finish();
    }
}
