/*
 * Builds the home screen: a network-state notice, a rotating ad banner, up to three featured ad
 * images, a shop image, up to four convenience buttons and a draggable floating ad drawn through
 * WindowManager. The presenter pushes data into the show methods, and clicks go back to the
 * presenter by slot index or open activities directly. The floating view is created in showFlow
 * and added to the window only when overlay drawing is allowed. It is hidden on pause or when the
 * fragment is hidden, shown again on start and resume, and removed from the window on destroy. Its
 * dragged position, and the user's choice to stop the overlay prompt, are kept in shared
 * preferences.
 */
package com.brirolor.iot.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.brirolor.iot.R;
import com.brirolor.iot.activity.AdvertiseDetailActivity;
import com.brirolor.iot.activity.MainActivity;
import com.brirolor.iot.adapter.BannerImageHolderView;
import com.brirolor.iot.entity.OpenAppAdvertise;
import com.brirolor.iot.fragment.base.AppBaseFragment;
import com.brirolor.iot.presenter.HomePresenter;
import com.brirolor.iot.viewinterface.HomeInterface;
import com.brirolor.mobileapi.pri.UpdateAppInfo;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallRecordActivity;
import com.brirolor.smartentry.activity.MsgCenterActivity;
import com.brirolor.smartentry.api.SmartEntryApi;
import com.velravan.utils.SharedPreferencesUtil;
import com.velravan.utils.ToolUtils;
import com.velravan.views.DefDialog;
import com.velravan.views.TextViewIncludeImgButton;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AppBaseFragment<HomeInterface, HomePresenter> implements HomeInterface, View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private static final int REQUEST_CODE_BIND_ROOM = 233;
    private static final int REQUEST_CODE_CALL = 666;
    private static final int REQUEST_CODE_STORAGE = 777;
    /**
     * Static and not final: initView overwrites it from the screen height. The value is therefore
     * shared by every instance, and the last call to initView sets it.
     */
    private static float FLOAT_VIEW_SIZE = 180;//悬浮广告窗大小
    private static final String KEY_FLOAT_VIEW_X = "float_view_x";//悬浮广告移动x轴
    private static final String KEY_FLOAT_VIEW_Y = "float_view_y";//悬浮广告移动y轴
    private static final String KEY_FLOAT_VIEW_USER_CANCEL = "float_view_user_cancel";//用户是否关闭悬浮广告权限

    private MainActivity mActivity;
    private int mDeniedPermissiosCount = 0;
    private ConvenientBanner convenientBanner;

    private TextView mNetworkDisableTxt;
    private TextViewIncludeImgButton cloudParkingBtn;//云车位模块
    private TextViewIncludeImgButton monitorDoorBtn;//监视开门
    private TextViewIncludeImgButton callRecordBtn;//通话记录
    private TextViewIncludeImgButton messageCenterBtn;//消息中心
    private LinearLayout functionRowll;//便民区布局项，根据后台数据个数显示，没有数据，则不显示该布局，布局内包含的按钮个数及样式不定
    private LinearLayout hotAdvRowll; // 爆款广告
    private TextViewIncludeImgButton aFunctionBtn;//便民区按钮A
    private TextViewIncludeImgButton bFunctionBtn;//便民区按钮B
    private TextViewIncludeImgButton cFunctionBtn;//便民区按钮C
    private TextViewIncludeImgButton dFunctionBtn;//便民区按钮D
    private List<TextViewIncludeImgButton> functionBtnList;//便民区按钮集合
    private ImageView mHotAdImg_A; // 爆款广告 A
    private ImageView mHotAdImg_B;  // 爆款广告 B
    private ImageView mHotAdImg_C;  // 爆款广告 C
    private ImageView mShopAdImg;//周边商家入口

    /**
     * Last raw touch position during a drag, moved forward on every ACTION_MOVE so that each move
     * applies only the new distance.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Raw position of the ACTION_DOWN, kept unchanged so that the release can tell a tap from a
     * drag.
     */
    private float mOnclickStartX;
    private float mOnclickStartY;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) context;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onStart() {
        super.onStart();

        // isVisible() is false while the fragment is hidden, so the floating ad stays gone when
        // another screen covers this fragment.
        if (ivFlow != null && isVisible()) {
            ivFlow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reread on every resume so the toolbar follows the current room in SessionCache after it
        // changes elsewhere.
        getRoomTittle();
        if (ivFlow != null && isVisible()) {
            ivFlow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hidden rather than removed, so it can reappear in onResume without being created again.
        if (ivFlow != null)
            ivFlow.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed only here, with the fragment, and only if it was added to the window manager.
        if (ivFlow != null && hasShowFloatView)
            wm.removeView(ivFlow);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (ivFlow != null) {
            // Keeps the floating ad in step with the fragment when it is shown or hidden without
            // pausing.
            if (hidden)
                ivFlow.setVisibility(View.GONE);
            else
                ivFlow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View mainView) {
        // The app name is only the initial title; getRoomTittle replaces it with the room name on
        // resume.
        initToolBar(false, R.string.app_name);

        mNetworkDisableTxt = $(R.id.fragment_home_network_disable_textView);
        convenientBanner = $(R.id.fragment_home_main_banner);
        functionRowll = $(R.id.fragment_home_function_row_layout);
        hotAdvRowll = $(R.id.fragment_home_hot_adv_row_layout);
        monitorDoorBtn = $(R.id.fragment_home_monitor_door_button);
        callRecordBtn = $(R.id.fragment_home_call_record_button);
        messageCenterBtn = $(R.id.fragment_home_message_center_button);
        cloudParkingBtn = $(R.id.fragment_home_cloud_parking_button);
        mHotAdImg_A = $(R.id.fragment_home_hot_adv_a_imageView);
        mHotAdImg_B = $(R.id.fragment_home_hot_adv_b_imageView);
        mHotAdImg_C = $(R.id.fragment_home_hot_adv_c_imageView);
        mShopAdImg = $(R.id.fragment_home_shop_adv_imageView);
        // The order of adding matters: slot i here receives entry i in showFunctionAreaImgButton,
        // and the same index i is passed to jumpForFunctionButton on click.
        functionBtnList = new ArrayList<>();
        aFunctionBtn = $(R.id.fragment_home_function_a_button);
        functionBtnList.add(aFunctionBtn);
        bFunctionBtn = $(R.id.fragment_home_function_b_button);
        functionBtnList.add(bFunctionBtn);
        cFunctionBtn = $(R.id.fragment_home_function_c_button);
        functionBtnList.add(cFunctionBtn);
        dFunctionBtn = $(R.id.fragment_home_function_d_button);
        functionBtnList.add(dFunctionBtn);

        //事件监听
        monitorDoorBtn.setOnClickListener(this);
        callRecordBtn.setOnClickListener(this);
        messageCenterBtn.setOnClickListener(this);
        cloudParkingBtn.setOnClickListener(this);

        // Convenience buttons and ad images share mAdImageCliciListener, while the four fixed
        // buttons use this.onClick. The field initializer has already run by now, so the listener
        // is not null.
        aFunctionBtn.setOnClickListener(mAdImageCliciListener);
        bFunctionBtn.setOnClickListener(mAdImageCliciListener);
        cFunctionBtn.setOnClickListener(mAdImageCliciListener);
        dFunctionBtn.setOnClickListener(mAdImageCliciListener);
        mHotAdImg_A.setOnClickListener(mAdImageCliciListener);
        mHotAdImg_B.setOnClickListener(mAdImageCliciListener);
        mHotAdImg_C.setOnClickListener(mAdImageCliciListener);
        mShopAdImg.setOnClickListener(mAdImageCliciListener);

        // For example, a 1920 px tall screen gives 1920 × 0.09375 = 180 px. showFlow reads this
        // value for the floating view's width and height, so initView has to run first.
        FLOAT_VIEW_SIZE = (float) (mActivity.getScreenHeight() * 0.09375);
    }


    @Override
    protected void getBundleValues(Bundle bundleData) {
    }

    @Override
    protected void initData() {
        initLocation();
    }

    /**
     * Created lazily on the first showFlow and reused by later ads, together with wmParams.
     */
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    /**
     * The floating ad view; a new one is built for each ad shown.
     */
    private ImageView ivFlow = null;
    /**
     * True only between addFloatView and the next removal, so it records whether ivFlow is really
     * attached to the window manager.
     */
    private boolean hasShowFloatView = false;

    public void initLocation() {
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    //获取房间
    private void getRoomTittle() {
        // The title stays unchanged when there is no current room or the room has no name.
        if (SessionCache.get().getCurRoom() != null) {
            String designation = SessionCache.get().getCurRoom().getCOName();
            if (!TextUtils.isEmpty(designation)) {
                initToolBar(false, designation);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent mIntent = null;
        switch (view.getId()) {
            case R.id.fragment_home_monitor_door_button:  // 监视按钮
                //只有社区类型为 3 或 0 时才能监视开门，否则显示提示信息
                if (SessionCache.get().getCurCommunityType() == SmartEntryApi.COMMUNITY_TYPE_U9 || SessionCache.get().getCurCommunityType() == SmartEntryApi.COMMUNITY_TYPE_UNKNOWN) {
                    // Permission checks and starting the monitor are handed to MainActivity.
                    mActivity.checkCallPermissions();  // 监视开门
                } else {
                    showMsg(R.string.your_community_call_disable);
                }
                break;
            case R.id.fragment_home_call_record_button:  // 通话记录
                mIntent = new Intent(mActivity, CallRecordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.fragment_home_message_center_button:  // 消息中心
                mIntent = new Intent(mActivity, MsgCenterActivity.class);
                startActivity(mIntent);
                break;
            case R.id.fragment_home_cloud_parking_button:  // 停车，云车位
                showMsg(R.string.not_open);
                break;
        }
    }

    @Override
    public void onNetworkEnable() {
        mNetworkDisableTxt.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkDisable() {
        mNetworkDisableTxt.setVisibility(View.VISIBLE);
    }


    @Override
    public void showBanner(final List<OpenAppAdvertise> arrList) {
        // A null or empty list leaves the banner as it was, with no pages replaced.
        if (arrList == null || arrList.size() == 0) {
            return;
        }

        //网络加载例子
        convenientBanner.setPages(
                new CBViewHolderCreator<BannerImageHolderView>() {
                    @Override
                    public BannerImageHolderView createHolder() {
                        //创建holder,布局在converter中可以设置，也可以用此方法初始化，你也可以用这个方法统一设置一些属性
                        return new BannerImageHolderView();
                    }
                }, arrList)
                .setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected})
                .startTurning(4000).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page selection records an impression with saveAdLog(..., false). position
                // indexes arrList, which both anonymous listeners capture, so the list must not
                // change while the banner turns every 4000 ms.
                Logger.t(TAG).e("广告轮播图轮播位置：  " + position);
                //出示到展示位置
                mPresenter.saveAdLog(arrList.get(position), false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // No screen is opened here; the clicked ad is only passed to the presenter's
                // uploadClickLog.
                mPresenter.uploadClickLog(arrList.get(position));
            }
        });

    }

    @Override
    public void skipToWeb(OpenAppAdvertise ad) {
        // Ads without a link are ignored. The detail screen receives the link, name and image URL,
        // with is_open_ad set to false.
        if (!TextUtils.isEmpty(ad.getImageLink())) {
            Logger.t(TAG).e("广告实体为：  " + ad.toString());
            Intent intent = new Intent(mActivity, AdvertiseDetailActivity.class);
            intent.putExtra("url", ad.getImageLink());
            intent.putExtra("share_title", ad.getName());
            intent.putExtra("share_img_url", ad.getFileURL());
            intent.putExtra("is_open_ad", false);
            startActivity(intent);
        }
    }

    @Override
    public void showHotAdImg(final List<OpenAppAdvertise> list) {
        if (list != null && list.size() > 0) {

            // Only the first three entries have an image slot. Later entries are logged here but
            // not shown and not logged as impressions. Slots past the list length are not touched.
            for (OpenAppAdvertise ad : list) {
                Logger.t(TAG).e("获取到的爆款广告数据：  " + ad.toString());
            }

            hotAdvRowll.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                switch (i) {
                    case 0:
                        // Each slot is filled only if its view exists, and an impression is
                        // recorded only for slots that were filled.
                        if (null != mHotAdImg_A) {
                            mHotAdImg_A.setVisibility(View.VISIBLE);
                            Glide.with(this).load(list.get(i).getFileURL()).dontAnimate().into(mHotAdImg_A);
                            mPresenter.saveAdLog(list.get(i), false);
                            Logger.t(TAG).e("获取到的爆款广告数据A：  " + list.get(i).getFileURL() + " mHotAdImg_A是否显示：  " + mHotAdImg_A.getVisibility());
                        }
                        break;
                    case 1:
                        if (null != mHotAdImg_B) {
                            mHotAdImg_B.setVisibility(View.VISIBLE);
                            Glide.with(this).load(list.get(i).getFileURL()).dontAnimate().into(mHotAdImg_B);
                            mPresenter.saveAdLog(list.get(i), false);
                            Logger.t(TAG).e("获取到的爆款广告数据B：  " + list.get(i).getFileURL() + " mHotAdImg_B 是否显示：  " + mHotAdImg_B.getVisibility());
                        }
                        break;
                    case 2:
                        if (null != mHotAdImg_C) {
                            mHotAdImg_C.setVisibility(View.VISIBLE);
                            Glide.with(this).load(list.get(i).getFileURL()).dontAnimate().into(mHotAdImg_C);
                            mPresenter.saveAdLog(list.get(i), false);
                        }
                        break;
                    default:
                        break;
                }

            }
        } else {
            hotAdvRowll.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShopImg(OpenAppAdvertise adImage) {
        // A null ad hides the shop entry image.
        if (adImage != null) {
            mShopAdImg.setVisibility(View.VISIBLE);
            Glide.with(this).load(adImage.getFileURL()).dontAnimate().into(mShopAdImg);
        } else {
            mShopAdImg.setVisibility(View.GONE);
        }
    }


    @Override
    public void showFlow(final OpenAppAdvertise ad) {

        // The flag is only ever set to true, by the dialog's negative button, and this class never
        // resets it. Once set, no floating ad is attempted again.
        if (SharedPreferencesUtil.getBoolean(KEY_FLOAT_VIEW_USER_CANCEL))//用户关闭了悬浮窗广告
            return;

        // Built once. The saved x and y only seed the first placement; after that wmParams follows
        // the drags directly.
        if (wm == null) {
            wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);

            // With CENTER_VERTICAL | LEFT gravity, x counts from the left edge and y is an offset
            // from the vertical centre, so the default 0,0 places the view at the left edge,
            // centred vertically.
            wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            wmParams.x = SharedPreferencesUtil.getInt(KEY_FLOAT_VIEW_X, 0);
            wmParams.y = SharedPreferencesUtil.getInt(KEY_FLOAT_VIEW_Y, 0);
            // Truncated to whole pixels; FLOAT_VIEW_SIZE must already have been set by initView.
            wmParams.width = (int) FLOAT_VIEW_SIZE;
            wmParams.height = (int) FLOAT_VIEW_SIZE;
        }

        createLeftFloatView(ad);
    }

    private void createLeftFloatView(OpenAppAdvertise ad) {
        // Removes the previous floating ad before building a new one, so repeated showFlow calls
        // leave at most one overlay attached.
        if (ivFlow != null && hasShowFloatView) {
            wm.removeView(ivFlow);
            hasShowFloatView = false;
        }

        ivFlow = new ImageView(mActivity);
        Logger.t(TAG).i("createLeftFloatView: " + ad.getFileURL());
        Glide.with(this).load(ad.getFileURL()).dontAnimate().into(ivFlow);
        // Drawn 70% opaque.
        ivFlow.setAlpha(0.7f);

        // 判断是否有开启悬浮窗口权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without permission, the new view is kept but not added and hasShowFloatView stays
            // false. The ad appears only on a later showFlow call after the user grants permission
            // in the app details settings.
            if (!Settings.canDrawOverlays(mActivity)) {
                //没有开启

                DefDialog.init(mActivity, R.string.float_view_ad_authorization_tips, null, R.string.to_settings, new DefDialog.DefDialogListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        // Stores the refusal so that showFlow returns at once from then on.
                        SharedPreferencesUtil.saveBoolean(KEY_FLOAT_VIEW_USER_CANCEL, true);
                    }

                    @Override
                    public void onDialogCancel() {

                    }
                }).show();

                return;
            } else {

                addFloatView(ad);
            }
        } else {
            addFloatView(ad);
        }
    }

    private void addFloatView(OpenAppAdvertise ad) {

        // Set before addView so that onDestroy and the next createLeftFloatView remove this view.
        // Each add also records one impression for the ad.
        hasShowFloatView = true;
        wm.addView(ivFlow, wmParams);
        ivFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press sets the drag reference and the tap origin to the same raw
                        // screen point.
                        mOnclickStartX = mStartX = event.getRawX();
                        mOnclickStartY = mStartY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves by the distance since the last event and then resets the
                        // reference. For example, rawX going from 100 to 130 adds 30 to
                        // wmParams.x.
                        wmParams.x += event.getRawX() - mStartX;
                        wmParams.y += event.getRawY() - mStartY;
                        wm.updateViewLayout(ivFlow, wmParams);
                        mStartX = event.getRawX();
                        mStartY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:

                        // On release the view snaps to the nearer side by comparing the last
                        // finger x with half the screen width. On a 1080 px wide screen with a
                        // size of 180, a release at x 600 gives wmParams.x = 1080 − 180 = 900. y
                        // is kept.
                        if (mStartX <= ToolUtils.screenWidth(mActivity) / 2) {
                            wmParams.x = 0;
                        } else {
                            wmParams.x = (int) (ToolUtils.screenWidth(mActivity) - FLOAT_VIEW_SIZE);
                        }
                        wm.updateViewLayout(ivFlow, wmParams);
                        // Saved so that the next first-time setup in showFlow restores the snapped
                        // position.
                        SharedPreferencesUtil.get()
                                .putInt(KEY_FLOAT_VIEW_X, wmParams.x)
                                .putInt(KEY_FLOAT_VIEW_Y, wmParams.y)
                                .commit();

                        // Counted as a tap only when the finger moved less than 5 px on both axes
                        // between press and release, and the ad has a link. The click is logged
                        // and then the detail screen opens.
                        if (Math.abs(mOnclickStartX - mStartX) < 5 && Math.abs(mOnclickStartY - mStartY) < 5 && !TextUtils.isEmpty(ad.getImageLink())) {
                            mPresenter.uploadClickLog(ad);
                            skipToWeb(ad);
                        }
                        break;
                }
                // Consuming every event means the view never gets standard click handling; taps
                // are handled only through ACTION_UP above.
                return true;
            }
        });
        ivFlow.invalidate();

        //保存展示记录
        //出示到展示位置
        mPresenter.saveAdLog(ad, false);
    }

    @Override
    public void hasNewVersion(UpdateAppInfo appInfo) {

    }

    @Override
    public void jumpToBindRoomAty() {
    }

    /**
     * 显示 便民区 按钮
     */

    @Override
    public void showFunctionAreaImgButton(List<OpenAppAdvertise> list) {

        // A null or empty list hides the whole row.
        if (null != list && list.size() > 0) {
            functionRowll.setVisibility(View.VISIBLE);

            // functionBtnList holds buttons A to D, so entries past the fourth are not shown.
            // Unused buttons keep their previous state.
            for (int i = 0; i < list.size() && i < functionBtnList.size(); i++) {
                Logger.t(TAG).e("获取到的便民区数据为：  " + list.get(i).toString());
                // Each filled slot is made visible and takes the entry's name and image URL.
                functionBtnList.get(i).setVisibility(View.VISIBLE);
                functionBtnList.get(i).setName(list.get(i).getName());
                functionBtnList.get(i).setImageFromUrl(list.get(i).getFileURL());
            }
        } else {
            functionRowll.setVisibility(View.GONE);
        }

    }

    /**
     * 便民区按钮及广告图片的点击事件
     */
    private View.OnClickListener mAdImageCliciListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Turns each view id into the slot index the presenter uses. The indexes match the
            // order of functionBtnList and the hot ad slots in showHotAdImg.
            switch (view.getId()) {
                case R.id.fragment_home_function_a_button: // 便民区 按钮A
                    //点击
                    mPresenter.jumpForFunctionButton(0);
                    break;
                case R.id.fragment_home_function_b_button: // 便民区 按钮B
                    mPresenter.jumpForFunctionButton(1);
                    break;
                case R.id.fragment_home_function_c_button: // 便民区 按钮C
                    mPresenter.jumpForFunctionButton(2);
                    break;
                case R.id.fragment_home_function_d_button: // 便民区 按钮D
                    mPresenter.jumpForFunctionButton(3);
                    break;

                case R.id.fragment_home_hot_adv_a_imageView: // 爆款广告 A
                    showMsg("点击了爆款广告A");

                    //点击
                    mPresenter.jumpForHotAdImg(0);
                    break;
                case R.id.fragment_home_hot_adv_b_imageView: // 爆款广告 B
                    showMsg("点击了爆款广告B");

                    //点击
                    mPresenter.jumpForHotAdImg(1);
                    break;
                case R.id.fragment_home_hot_adv_c_imageView: // 爆款广告 C
                    //点击
                    mPresenter.jumpForHotAdImg(2);
                    break;

                case R.id.fragment_home_shop_adv_imageView: // 周边店铺 图片
                    //点击
                    mPresenter.jumpForShopAdImg();
                    break;

            }
        }
    };
}
