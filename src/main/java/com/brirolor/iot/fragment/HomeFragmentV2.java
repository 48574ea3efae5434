/*
 * Home screen of the main activity, built as one RecyclerView whose vlayout DelegateAdapter stacks
 * five sections: a banner, a four-column function grid, a shop ad, a three-column hot-ad grid and
 * a floating ad. The attached MainActivity is kept in onAttach and used throughout, so all setup
 * depends on attachment happening first. The presenter fetches content and pushes it back through
 * the show* callbacks, which fill the section adapters and report each display back to it. Taps on
 * the sections either start an activity directly or go back to the presenter. Pull-to-refresh
 * triggers the location step and schedules a delayed fallback reload.
 */
package com.brirolor.iot.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.FloatLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.AdvertiseDetailActivity;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.activity.QRCodeUnlockActivity;
import com.brirolor.iot.activity.RandomPwdUnlockActivity;
import com.brirolor.iot.adapter.base.BaseDelegateAdapter;
import com.brirolor.iot.adapter.homefragment.HomeBannerAdapterV2;
import com.brirolor.iot.adapter.homefragment.HomeFlowAdvAdapter;
import com.brirolor.iot.adapter.homefragment.HomeFunctionAdapterV2;
import com.brirolor.iot.adapter.homefragment.HomeHotAdvAdapterV2;
import com.brirolor.iot.adapter.homefragment.HomeShopAdvAdapterV2;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.fragment.base.AppBaseFragment;
import com.brirolor.iot.presenter.HomePresenter;
import com.brirolor.iot.viewinterface.HomeInterface;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallRecordActivity;
import com.brirolor.smartentry.activity.MsgCenterActivity;
import com.brirolor.smartentry.api.SmartEntryApi;
import com.brirolor.smartentry.entity.OpenDoorType;
import com.velravan.views.dialog.CustomDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * 主页面的Fragment
 */
public class HomeFragmentV2 extends AppBaseFragment<HomeInterface, HomePresenter> implements HomeInterface {
    /**
     * Tag passed to Logger.t so this fragment's log lines can be filtered.
     */
    private static final String TAG = HomeFragmentV2.class.getSimpleName();
    private static final int REQUEST_CODE_BIND_ROOM = 233;
    private static final int REQUEST_CODE_CALL = 666;
    private static final int REQUEST_CODE_STORAGE = 777;

    private RecyclerView      recyclerView;//定义RecyclerView
    private DelegateAdapter   delegateAdapter;
    private HomeBannerAdapterV2 bannerAdapter;
    private HomeFunctionAdapterV2 functionAdapter;
    private HomeShopAdvAdapterV2 shopAdvAdapter;
    private HomeHotAdvAdapterV2  hotAdvAdapter;
    private HomeFlowAdvAdapter   flowAdvAdapter;
    //下拉刷新
    private RefreshLayout refreshLayout;
    /**
     * Delay in milliseconds before the pull-to-refresh fallback checks whether the location
     * callback arrived.
     */
    private static final long REFRESH_TIME_OUT = 2000;
    /**
     * 标识下拉刷新后是否已收到定位回调
     */
    boolean mRefreshHasLocationCallback = false;

    /**
     * Section adapters in the order they are shown; the order of the init calls in
     * initRecyclerView decides the on-screen order.
     */
    private List<DelegateAdapter.Adapter> adapterList;

    private MainActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast to MainActivity because later code calls its screen-size and call-permission
        // helpers; attaching to any other activity would throw ClassCastException here.
        mActivity = (MainActivity) context;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar title follows the current room even after it
        // changes on another screen.
        getRoomTittle();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.fragment_home2;
    }

    @Override
    protected void initView(View view) {

        // Starts with the app name as the title; getRoomTittle replaces it later if a room with a
        // community name is cached.
        initToolBar(false,R.string.app_name);

        refreshLayout =  $(R.id.fragment_home_refreshLayout);

        ClassicsHeader header = new ClassicsHeader(mActivity);
        refreshLayout.setRefreshHeader(header);
        // Must run before initAdapterItemClick, because that method sets listeners on the adapters
        // created here and would throw NullPointerException if they were still null.
        initRecyclerView();
        initAdapterItemClick();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {//下拉刷新
                Logger.t(TAG).i("pull refresh");
                // Reset first so a callback left over from an earlier refresh cannot cancel this
                // refresh's fallback.
                mRefreshHasLocationCallback = false;
                initLocation();
                // Ends the header animation after 2000 ms whatever the loading outcome, so the
                // spinner cannot stay open.
                layout.finishRefresh(2000);

                //刷新两秒后如果还没有定位的回调就刷新一次广告接口
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reload the ads only if no location callback set the flag within
                        // REFRESH_TIME_OUT.
                        if(!mRefreshHasLocationCallback)
                            reloadAD();
                    }
                },REFRESH_TIME_OUT);
            }
        });
    }



    /**
     * 初始化RecyclerView，使用DelegateAdapter将各个模块填充到布局中
     */
    private void initRecyclerView() {
        // The VirtualLayoutManager is attached before the DelegateAdapter is built from it,
        // because each section's LayoutHelper is placed by that manager.
        recyclerView = $(R.id.fragment_home_recyclerView);
        //创建VirtualLayoutManager
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        //设置复用池
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 scrapped views of view type 0 in the shared pool before extra ones are
        // discarded.
        viewPool.setMaxRecycledViews(0, 20);

        //创建DelegateAdapter的时候我们现将VirtualLayoutManager设置进去
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        //设置了适配器主页面的布局数据就会加载到主页面上来，我们要的效果也就是，将各个模块加载到数据后通过DelegateAdapter设置到对应的模块显示位置上
        recyclerView.setAdapter(delegateAdapter);

        /**
         *ADAPTER
         */
        adapterList = new LinkedList<>();

        initBannerAdapter();
        initFunctionButtonAdapter();
        initShopAdvAdapter();
        initHotAdvAdapter();
        initFlowAdvAdapter();

        // Sections are handed over in one call after all five are created, so the list is complete
        // before its first layout.
        delegateAdapter.setAdapters(adapterList);

    }

    /**
     * 初始化加载悬浮窗口广告模块
     */
    private void initFlowAdvAdapter() {
        FloatLayoutHelper helper = new FloatLayoutHelper();
        helper.setAlignType(3);
        // Starts the floating ad at x 0 and one seventh of the screen height down, e.g. 1920 / 7 =
        // 274 px on a 1920 px tall screen.
        helper.setDefaultLocation(0, mActivity.getScreenHeight()/7);

        flowAdvAdapter = new HomeFlowAdvAdapter(mActivity, delegateAdapter, helper, mPresenter);
        adapterList.add(flowAdvAdapter);
    }

    /**
     * 初始化加载爆款商品广告模块
     */
    private void initHotAdvAdapter() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
        layoutHelper.setWeights(new float[]{(float) 33.333, (float) 33.333});
        // Each margin is 2.96% of the screen width truncated to int, e.g. 1080 * 0.0296 = 31.97,
        // so 31 px on every side.
        layoutHelper.setMargin((int) (mActivity.getScreenWidth()*0.0296),(int) (mActivity.getScreenWidth()*0.0296)
                ,(int) (mActivity.getScreenWidth()*0.0296),(int) (mActivity.getScreenWidth()*0.0296));
        hotAdvAdapter = new HomeHotAdvAdapterV2(mActivity, delegateAdapter, layoutHelper, mPresenter);
        adapterList.add(hotAdvAdapter);
    }

    /**
     * 初始化加载商城广告模块
     */
    private void initShopAdvAdapter() {
        LinearLayoutHelper helper = new LinearLayoutHelper();

        // Only left and right margins, so the shop ad touches the sections above and below it.
        helper.setMargin((int) (mActivity.getScreenWidth()*0.0296), 0
                ,(int) (mActivity.getScreenWidth()*0.0296), 0);

        shopAdvAdapter = new HomeShopAdvAdapterV2(mActivity, delegateAdapter, helper, mPresenter);
        adapterList.add(shopAdvAdapter);
    }

    /**
     * 初始化加载功能按钮模块
     */
    private void initFunctionButtonAdapter() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        // Equal weights of 25 split the four columns into quarters.
        gridLayoutHelper.setWeights(new float[]{25f, 25f, 25f, 25f});
        // Bottom margin is 0 so the grid sits directly on the shop ad below it.
        gridLayoutHelper.setMargin((int) (mActivity.getScreenWidth()*0.0296),(int) (mActivity.getScreenWidth()*0.0296)
                ,(int) (mActivity.getScreenWidth()*0.0296),0);

        functionAdapter = new HomeFunctionAdapterV2(mActivity, delegateAdapter,
                gridLayoutHelper,mPresenter);
        adapterList.add(functionAdapter);

    }

    /**
     * 初始化加载广告Banner模块
     */
    private void initBannerAdapter() {
        // A SingleLayoutHelper gives the banner one full-width cell as the first section.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        bannerAdapter = new HomeBannerAdapterV2(mActivity, delegateAdapter,
                helper, mPresenter);
        adapterList.add(bannerAdapter);
    }


    @Override
    protected void getBundleValues(Bundle bundle) {

    }

    @Override
    protected void initData() {
        Logger.t(TAG).i("initData");
        // Runs the same location step used by pull-to-refresh, but without scheduling the fallback
        // reload.
        initLocation();
    }

    private void initAdapterItemClick() {

        functionAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                // Positions 0 to 3 are fixed buttons; higher positions are buttons from the
                // presenter's data.
                switch (position) {
                    case 0://呼叫
                        // Calling is only allowed for U9 or unknown community types; any other
                        // type gets a message instead of the permission check.
                        if(SessionCache.get().getCurCommunityType()== SmartEntryApi.COMMUNITY_TYPE_U9
                                ||SessionCache.get().getCurCommunityType()== SmartEntryApi.COMMUNITY_TYPE_UNKNOWN){
                            mActivity.checkCallPermissions();
                        }else {
                            showMsg(R.string.your_community_call_disable);
                        }
                        break;
                    case 1:
                        startActivity(new Intent(mActivity, CallRecordActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(mActivity, MsgCenterActivity.class));
                        break;
                    case 3:
                        showOtherUnlockDialog();
                        break;
                    default:
                        // Shifted by the four fixed buttons, so position 5 asks the presenter for
                        // its entry at index 1.
                        mPresenter.jumpForFunctionButton(position-4);
                        break;
                }
            }
        });

        shopAdvAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                Logger.t(TAG).e("商城入口点击的position为： "+position);
                // The position is only logged; the presenter picks the shop target by itself.
                mPresenter.jumpForShopAdImg();
            }
        });

        hotAdvAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                Logger.t(TAG).e("爆款区点击的position为： "+position);
                mPresenter.jumpForHotAdImg(position);
            }
        });

        flowAdvAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long id) {
                OpenAppAdvertise item = flowAdvAdapter.getItem(position);
                // The click is logged only for ads that carry a link; ads without one do nothing
                // when tapped.
                if(!TextUtils.isEmpty(item.getImageLink())){
                    mPresenter.uploadClickLog(item);
                }
            }
        });

    }

    /**
     * 显示其他解锁方式的弹框
     */
    private void showOtherUnlockDialog() {
        // Cached unlock permissions for the account; null means none were loaded, and the same
        // message is shown as when both options are off.
        final OpenDoorType openDoorType = SessionCache.get().getOpenDoorType();
        if (openDoorType == null) {
            showMsg("该账户暂未开通该功能！");
            return;
        }

        final boolean canOpenQrcode = openDoorType.isQRcode();
        final boolean canOpenRandomPwd = openDoorType.isRandoms();

        // Both options on gives a two-button dialog; only one on gives a single-button dialog
        // labelled and wired for that option.
        if (canOpenQrcode && canOpenRandomPwd) {
            final CustomDialog dialog = new CustomDialog.Builder(mActivity)
                    .cancelTouchout(true)
                    .view(R.layout.dialog_fragment_home_other_unlock)
                    .widthDimenRes(R.dimen.dialog_custom_width)
                    .build();
            dialog.addViewOnclick(R.id.dialog_qrcode_unlock_button, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, QRCodeUnlockActivity.class));
                    // The dialog is dismissed after starting the activity, so it is gone when the
                    // user comes back.
                    dialog.dismiss();
                }
            }).addViewOnclick(R.id.dialog_dynamic_password_unlock_button, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mActivity, RandomPwdUnlockActivity.class));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (!canOpenQrcode && !canOpenRandomPwd) {
            showMsg("该账户暂未开通该功能！");
        } else {
            final CustomDialog dialog = new CustomDialog.Builder(mActivity)
                    .cancelTouchout(true)
                    .view(R.layout.dialog_fragment_home_other_unlock_only_one)
                    .widthDimenRes(R.dimen.dialog_custom_width)
                    .build();
            dialog.addViewOnclick(R.id.dialog_one_button, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured flags decide the target at tap time; in this branch exactly one
                    // of them is true.
                    if (canOpenQrcode) {
                        startActivity(new Intent(mActivity, QRCodeUnlockActivity.class));
                    } else if (canOpenRandomPwd) {
                        startActivity(new Intent(mActivity, RandomPwdUnlockActivity.class));
                    }
                    dialog.dismiss();
                }
            });

            if (canOpenQrcode) {
                // The shared button has no fixed label, so its text is set to match the option it
                // will open.
                dialog.setTextViewText(R.id.dialog_one_button, getStrById(R.string.qrcode_unlock));
            } else if (canOpenRandomPwd) {
                dialog.setTextViewText(R.id.dialog_one_button, getStrById(R.string.dynamic_password_unlock));
            }

            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds this fragment's toolbar items to the host menu built by the superclass.
        inflater.inflate(R.menu.menu_toolbar_fragment_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.t(TAG).e("HomeFragment 点击的item为：  " + item.toString());
        // Only logs the item; actual handling is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Factory with no arguments; getBundleValues reads nothing, so no extras are needed.
     */
    public static HomeFragmentV2 newInstance() {
        return new HomeFragmentV2();
    }


    @Override
    protected boolean isNeedToolbar() {
        // Tells the base class to set up a toolbar, which initToolBar and the options menu depend
        // on.
        return true;
    }

    /**
     * 下拉刷新使用
     */
    private void reloadAD() {

    }

    @Override
    public void onNetworkEnable() {

    }

    @Override
    public void onNetworkDisable() {

    }

    public void initLocation() {
        Logger.t(TAG).i("initLocation true");
    }


    @Override
    public void hasNewVersion(UpdateAppInfo updateAppInfo) {

    }

    @Override
    public void jumpToBindRoomAty() {

    }

    private void getRoomTittle(){
        // Leaves the app-name title in place when no room is cached or its community name is null
        // or empty.
        if(SessionCache.get().getCurRoom()!=null){
            String coName = SessionCache.get().getCurRoom().getCOName();
            if(!TextUtils.isEmpty(coName)){
                initToolBar(false,coName);
            }
        }
    }


    @Override
    public void showBanner(List<OpenAppAdvertise> data) {
        // A null list is ignored so the banner keeps its previous content.
        if(data!=null)bannerAdapter.setDatas(data);
    }

    @Override
    public void skipToWeb(OpenAppAdvertise item) {
        // Ads with an empty link do not open the detail screen.
        if(!TextUtils.isEmpty(item.getImageLink())){
            Logger.t(TAG).e("广告实体为：  " + item.toString());
            Intent intent = new Intent(mActivity, AdvertiseDetailActivity.class);
            // The detail activity gets the link, the ad name and image URL for sharing, and a flag
            // marking it as not the launch ad.
            intent.putExtra("url", item.getImageLink());
            intent.putExtra("share_title", item.getName());
            intent.putExtra("share_img_url", item.getFileURL());
            intent.putExtra("is_open_ad", false);
            startActivity(intent);
        }
    }

    @Override
    public void showFlow(OpenAppAdvertise adv) {
        flowAdvAdapter.setData(adv);
        // Every floating ad that is set is reported to the presenter as shown.
        mPresenter.uploadShowAdv(adv);
    }

    @Override
    public void showHotAdImg(List<OpenAppAdvertise> list) {
        // Only a non-empty list replaces the hot section and notifies the presenter; null or empty
        // input keeps the old items.
        if(list!=null&&list.size()>0){
            hotAdvAdapter.setDatas(list);
            mPresenter.showForHotAdImg();
        }
    }

    @Override
    public void showShopImg(OpenAppAdvertise adv) {
        shopAdvAdapter.setData(adv);
        // Like showFlow: the shop ad is set and then reported as shown.
        mPresenter.uploadShowAdv(adv);
    }

    @Override
    public void showFunctionAreaImgButton(List<OpenAppAdvertise> list) {
        // Like showHotAdImg: only a non-empty list replaces the extra function buttons and
        // notifies the presenter.
        if(list!=null&&list.size()>0){
            functionAdapter.setDatas(list);
            mPresenter.showForFunctionButton();
        }
    }
}
