/*
 * Drives a step-by-step room picker in which each tap either fetches the next level from the
 * public API or, at a last level, returns the pick to the view through gotLastAndGoBack. Level 1
 * walks areas, level 2 picks a community directly, and level 3 walks community structures until a
 * last one, then lists its rooms. Each fetch stores its reply in a field and passes only the names
 * to setDate, so a tap position indexes the list last fetched for that level. Each fetch shows a
 * loading indicator that its callbacks hide.
 */
package com.brirolor.iot.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.iot.R;
import com.brirolor.iot.viewinterface.ChooseRoomInterface;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.Community;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.RoomView;
import com.brirolor.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomPresenter extends MvpBasePresenter<ChooseRoomInterface> {

    /**
     * These lists hold the latest replies in the same order as the names passed to setDate, and
     * taps index into them by position.
     */
    private List<Area> mAreaList;
    private List<Community> mCommunityList;
    private List<CommunityStruct> mCommunityStructList;
    private List<RoomView> mRoomList;
    /**
     * Names of the areas tapped so far at level 1, joined with no separator; it is never cleared.
     */
    private String mAreaFullName;
    /**
     * Becomes true once the rooms of a last structure level are shown; from then on level 3 taps
     * index the room list, not the structure list. It is never reset, so a new pick needs a new
     * presenter.
     */
    private boolean isGetRoom;


    public ChooseRoomPresenter() {
        isGetRoom=false;
        mAreaFullName="";
    }

    /**
     * position must index the list last shown for this level, so the matching fetch must have
     * completed first.
     */
    public void getNextLevelDate(int level,int position) {

        switch (level) {
            case 1:
                Area area = mAreaList.get(position);
                // The name is appended before the last-level check, so parent areas add up:
                // tapping "North" and then the last area "East" yields "NorthEast".
                mAreaFullName+=area.getName();
                if (area.getIsLastLevel()) {
                    // Area picks pass no private host; only the room branch at level 3 supplies
                    // one.
                    getView().gotLastAndGoBack(area.getID(), mAreaFullName, null);
                } else {
                    // Fetches the children of this area; a non-empty reply replaces mAreaList and
                    // the names shown.
                    getAreaList(area.getID());
                }
                break;
            case 2:
                Community community = mCommunityList.get(position);
                // A community is returned at once with its own name only, without the area prefix.
                getView().gotLastAndGoBack(community.getID(), community.getName(),null);
                break;
            case 3:
                if (isGetRoom) {
                    RoomView roomView = mRoomList.get(position);

                    // Uses the full name alone when it already contains the room name, and
                    // otherwise appends the room name. For example, full name "Block 2" with name
                    // "301" gives "Block 2301", while "Block 2 301" with "301" stays as it is.
                    getView().gotLastAndGoBack(roomView.getID(), roomView.getFullName().contains(roomView.getName()) ? roomView.getFullName() : roomView.getFullName() + roomView.getName(),roomView.getPrivateHost());
                } else {
                    CommunityStruct communityStruct = mCommunityStructList.get(position);

                    if (communityStruct.getIsLast()) {
                        // A last structure lists its rooms; getRoomList then sets isGetRoom, so
                        // later taps at this level select rooms.
                        getRoomList(communityStruct.getID());
                    } else {
                        // Descends one structure level, passing the community id and this
                        // structure's id as the parent.
                        getCommunityStructList(communityStruct.getCO_ID(), communityStruct.getID());
                    }

                }
                break;

        }


    }

    /**
     * Requests areas under pid. On success with data, it replaces mAreaList and shows their names;
     * otherwise it shows a message and keeps the old list.
     */
    public void getAreaList(String pid){
        getView().showLoading();
        try {
            PublicApi.getArea(pid).enqueue(new Callback<ResultList<Area>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Area>> call, Response<ResultList<Area>> response) {
                    ResultList<Area> resultObj=response.body();
                    if(resultObj!=null&&resultObj.isState()){
                        // Replaced only when names are shown, so the list always matches the
                        // view's items.
                        List<Area> data=resultObj.getData();
                        if(data!=null&&data.size()>0){
                            mAreaList=data;
                            List<String> list=new ArrayList<String>();
                            for (Area area:mAreaList){
                                list.add(area.getName());
                            }
                            getView().setDate(list);
                        }else{
                            getView().showMsg(R.string.there_is_no_next_level_of_data);
                        }

                    }else if(resultObj!=null&&!resultObj.isState()){
                        getView().showMsg(resultObj.getMsg());
                    }else{
                        getView().showMsg(R.string.there_is_no_next_level_of_data);
                    }
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultList<Area>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests communities under pid. Unlike getAreaList, the reply is stored before the emptiness
     * check, so an empty or null reply still replaces mCommunityList.
     */
    public void getCommunityList(String pid){
        getView().showLoading();
        try {
            PublicApi.getCommunity(pid).enqueue(new Callback<ResultList<Community>>() {
                @Override
                public void onResponse(RequestCall<ResultList<Community>> call, Response<ResultList<Community>> response) {
                    ResultList<Community> resultObj=response.body();
                    if(resultObj!=null&&resultObj.isState()){
                        mCommunityList=resultObj.getData();
                        if(mCommunityList!=null&&mCommunityList.size()>0){
                            List<String> list=new ArrayList<String>();
                            for (Community community:mCommunityList){
                                list.add(community.getName());
                            }
                            getView().setDate(list);
                        }else{
                            getView().showMsg(R.string.there_is_no_next_level_of_data);
                        }

                    }else if(resultObj!=null&&!resultObj.isState()){
                        getView().showMsg(resultObj.getMsg());
                    }else{
                        getView().showMsg(R.string.there_is_no_next_level_of_data);
                    }
                    // Runs after whichever message or list update the reply produced.
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultList<Community>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests structure nodes of community coid under parent pid; as in getAreaList, the list is
     * replaced only when the reply has data.
     */
    public void getCommunityStructList(String coid,String pid){
        getView().showLoading();
        try {
            PublicApi.getCommunityStruct(coid,pid).enqueue(new Callback<ResultList<CommunityStruct>>() {
                @Override
                public void onResponse(RequestCall<ResultList<CommunityStruct>> call, Response<ResultList<CommunityStruct>> response) {
                    ResultList<CommunityStruct> resultObj=response.body();
                    if(resultObj!=null&&resultObj.isState()){
                        List<CommunityStruct> data=resultObj.getData();
                        if(data!=null&&data.size()>0){
                            mCommunityStructList=data;
                            List<String> list=new ArrayList<String>();
                            for (CommunityStruct communityStruct:mCommunityStructList){
                                list.add(communityStruct.getName());
                            }
                            getView().setDate(list);
                        }else{
                            getView().showMsg(R.string.there_is_no_next_level_of_data);
                        }

                    }else if(resultObj!=null&&!resultObj.isState()){
                        getView().showMsg(resultObj.getMsg());
                    }else{
                        getView().showMsg(R.string.there_is_no_next_level_of_data);
                    }
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultList<CommunityStruct>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests rooms of structure pid; like getCommunityList, it stores the reply before checking
     * that it is non-empty.
     */
    public void getRoomList(String pid){
        getView().showLoading();
        try {
            PublicApi.getRoom(pid).enqueue(new Callback<ResultList<RoomView>>() {
                @Override
                public void onResponse(RequestCall<ResultList<RoomView>> call, Response<ResultList<RoomView>> response) {
                    ResultList<RoomView> resultObj=response.body();
                    if(resultObj!=null&&resultObj.isState()){
                        mRoomList=resultObj.getData();
                        if(mRoomList!=null&&mRoomList.size()>0){
                            List<String> list=new ArrayList<String>();
                            for (RoomView room:mRoomList){
                                list.add(room.getName());
                            }
                            // Set before setDate so taps on the new items are read as rooms; an
                            // empty reply leaves it false, and taps still index structures.
                            isGetRoom = true;
                            getView().setDate(list);
                        }else{
                            getView().showMsg(R.string.there_is_no_next_level_of_data);
                        }

                    }else if(resultObj!=null&&!resultObj.isState()){
                        getView().showMsg(resultObj.getMsg());
                    }else{
                        getView().showMsg(R.string.there_is_no_next_level_of_data);
                    }
                    // Hides the loading indicator on each onResponse path, after any message.
                    getView().hideLoading();
                }

                @Override
                public void onFailure(RequestCall<ResultList<RoomView>> call, Throwable t) {
                    t.printStackTrace();
                    getView().showMsg(t.getMessage());
                    getView().hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
