/*
 * Supplies the shared base for MVP screens: onCreate runs a fixed sequence (register with
 * AtyManager, record creation time, inflate the layout from setContentViewId, capture window size,
 * read extras, call the initViews hooks, then optionally make the toolbar immersive), and onResume
 * reports network availability through two hooks. Loading dialogs and toasts go through one
 * Handler, so showLoading, hideLoading and showMsg only enqueue work. The toolbar must be bound
 * with initToolBar, usually inside initViews, before the immersive steps run, because they read
 * the mToolbar field it sets. Runtime permissions go through requestPermissions, which asks only
 * for denied ones and splits results into success and failure callbacks.
 */
package com.brirolor.global.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brirolor.global.fragment.BaseFragmentManager;
import com.brirolor.global.fragment.FragmentSupport;
import com.brirolor.mvp.MvpAppCompatBaseActivity;
import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;
import com.velravan.utils.AtyManager;
import com.velravan.utils.NetworkUtil;
import com.velravan.utils.ScreenUtil;
import com.velravan.utils.WindowMetrics;
import com.velravan.views.LoadingDialogUtils;
import com.velravan.views.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><strong>描述:</strong> 基类Activity<br></p>
 */

public abstract class BaseActivity<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends MvpAppCompatBaseActivity<V, P> implements MvpBaseInterface, FragmentSupport {

    /**
     * 打印TAG
     */
    protected final String TAG = getClass().getSimpleName().replace("Activity", "Aty");

    /**
     * 当前界面的窗体创建的时间
     */
    public long mCreateTime;

    /**
     * 当前Activity的上下文信息
     */
    private Context mContext;

    /**
     * Handler事件相关常量
     */
    private static final int HIDE_LOADING = 10, SHOW_LOADING = 11, SHOW_RES_MSG = 13, SHOW_STR_MSG = 12;

    /**
     * 主线程的Handler,解决在UI线程交互
     */
    private Handler mHandler = new Handler() {

        // The cases run after super.dispatchMessage, on the looper of the thread that built the
        // activity, which for an Activity is the main thread; each what value maps to one UI
        // action and unknown values do nothing.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case HIDE_LOADING:
                    LoadingDialogUtils.dismiss();
                    break;
                case SHOW_LOADING:
                    LoadingDialogUtils.show(mContext, null);
                    break;
                case SHOW_STR_MSG:
                    // SHOW_STR_MSG carries the text in obj, as set by showMsg(String).
                    Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case SHOW_RES_MSG:
                    // SHOW_RES_MSG carries a string resource id in arg1, so the resource-id
                    // overload of makeText is used.
                    Toast.makeText(mContext, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Layout resource inflated in onCreate; returning 0 makes onCreate call finish instead of
     * setContentView.
     */
    protected abstract int setContentViewId();


    /**
     * When true, onCreate applies the immersive toolbar, transparent status bar and status bar
     * font colour after both initViews hooks.
     */
    protected abstract boolean isNeedToolbar();

    /**
     * Passed to setStatusBarFontDark, and only read when isNeedToolbar returns true.
     */
    protected abstract boolean isNeedStatusBarFontDark();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //1 加入当前Activity的堆栈
        AtyManager.getInstance().pushAty(this);

        //2 添加Fragment管理
        initBaseFragmentManager();

        //3 获取当前窗体创建的启动时间
        mCreateTime = System.currentTimeMillis();
        Log.d(TAG, "onCreate: "+mCreateTime);

        //4 将当前的上下文对象赋值给mContext
        mContext = this;

        //5 判断当前界面的RES的id的变量值是否正确,不存在的话就直接关闭界面
        if (setContentViewId() != 0){
            setContentView(setContentViewId());
        }else{
            // finish only marks the activity to close; the remaining steps of onCreate, including
            // the screen size, extras and initViews hooks, still run without a content view.
            finish();
        }

        //6 获取当前设备屏幕的宽和高的像素数
        getScreenDisplay();

        //7 获取Intent传递的数据
        getIntentExtras();

        //8 1初始化界面UI控件  2 初始化相关的变量值内容
        initViews();
        // Runs right after the no-argument initViews, so a subclass may use either;
        // savedInstanceState is null on a fresh start.
        initViews(savedInstanceState);

        // These steps rely on initToolBar having been called from an initViews hook; otherwise
        // mToolbar is null, the toolbar step only logs an error and just the window flags change.
        if (isNeedToolbar()) {
            //9 是否沉浸式状态栏
            setImmsersionToolbar(true);
            // Content is laid out behind the status bar from here on, which is why
            // setImmsersionToolbar grows the toolbar by the status bar height.
            setTransparentStatusBar(true);
            setStatusBarFontDark(isNeedStatusBarFontDark());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        // Logs the milliseconds since onCreate, e.g. created at 1000 and resumed at 1350 gives
        // 350; later resumes keep measuring from the same creation time.
        Log.d(TAG, "onResume: "+currentTime+" / "+ (currentTime-mCreateTime));
        // Checked on every resume, so exactly one of the two network hooks runs each time the
        // screen returns to the foreground.
        if (NetworkUtil.isNetworkAvailable(this)) {
            onNetworkEnable();
        } else {
            onNetworkDisable();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onDestroy() {
        // Drops a SHOW_LOADING still queued, then only posts HIDE_LOADING, so the dialog is
        // dismissed later on the handler's looper, after popAty and super.onDestroy have run.
        mHandler.removeMessages(SHOW_LOADING);
        hideLoading();
        // Removes this instance from the AtyManager stack it joined at the start of onCreate.
        AtyManager.getInstance().popAty(this);
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    //统一处理布局中返回按钮的点击
    public void onXmlClick(View v) {
        // Only the shared back button id closes the screen; any other view passed in is ignored.
        if (v.getId() == R.id.imgBtn_appBar_back) {
            this.finish();
        }
    }

    /**
     * 获取Intent传递的数据
     */
    public  void getIntentExtras(){

    }

    /**
     * 初始化View
     */
    public void initViews() {
    }

    /**
     * 初始化View
     * @param savedInstanceState Bundle
     */
    public void initViews(Bundle savedInstanceState) {
    }

    /**
     * 注册动态广播
     */
    public void registerBroadcastReceiver(){

    }

    /**
     * 获取string.xml的RES变量值
     */
    @Override
    public String getStrById(int strId) {
        return getString(strId);
    }

    /**
     * 用资源中的格式字符串格式化参数
     */
    public String strFormat(int resId, Object... formats) {
        // Example: a format resource "%1$d of %2$d" with formats 3 and 5 yields "3 of 5"; too few
        // arguments makes String.format throw.
        return String.format(getResources().getString(resId), formats);
    }

    /**
     * 弹起键盘并且获得焦点的方法
     */
    public void getFocusAndPopsKeyboard(View v) {
        Log.d(TAG, "getFocusAndPopsKeyboard: "+v.isFocused()+" / "+v.hasFocus());
        // Does nothing if the view already has focus; otherwise focus is requested and the
        // keyboard is toggled only when the input method reports no active view, since toggling a
        // shown keyboard would hide it.
        if (!v.isFocused()){
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 简化findViewById并强转,解决typecast问题
     * */
    public <E extends View> E $(@IdRes int id) {
        // The return type is inferred from the call site, so a wrong target type shows up as a
        // ClassCastException where the result is assigned.
        return findViewById(this, id);
    }

    /**
     * 简化findViewById并强转,解决typecast问题
     * @param v           根View
     * @param id          子View对应的ID
     * @return            子View
     */
    public <E extends View> E $(View v, @IdRes int id) {
        return findViewById(v, id);
    }

    private <E extends View> E findViewById(Activity a, @IdRes int id) {
        return a.findViewById(id);
    }

    private <E extends View> E findViewById(View v, @IdRes int id) {
        return v.findViewById(id);
    }

    //=====Toolbar的相关属性设置====================================================================
    private Toolbar mToolbar;
    /**
     * Separate TextView that shows the title, because the Toolbar's own title is blanked in
     * initToolBar.
     */
    private TextView mToolbarTittle;

    public void initToolBar(boolean backArrow, int headTitle) {
        // Resolves the id with getString, which throws for an unknown id before any toolbar work
        // is done.
        String title = getStrById(headTitle);
        initToolBar(backArrow, title);
    }

    public void initToolBar(boolean backArrow, String tittle) {
        // Both ids must exist in the inflated layout; a missing toolbar fails with a
        // NullPointerException on setTitle.
        mToolbar = $(R.id.toolbar);
        mToolbarTittle = $(R.id.toolbar_tittle);
        mToolbar.setTitle("");
        // A null title keeps whatever text the layout defines.
        if (tittle != null) {
            mToolbarTittle.setText(tittle);
        }
        this.setSupportActionBar(mToolbar);
        // With backArrow the home button appears, and its clicks arrive in onOptionsItemSelected
        // as android.R.id.home, which finishes the activity.
        if (backArrow) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setHomeButtonEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            ActionBar ab1 = getSupportActionBar();
            if (ab1 != null) {
                ab1.setHomeButtonEnabled(false);
                ab1.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    public void setToolBar(String tittle) {
        // Ignored until initToolBar has bound the title view.
        if (tittle != null && mToolbarTittle != null) {
            mToolbarTittle.setText(tittle);
        }
    }

    //=====Toolbar的相关属性设置====================================================================
    /**
     * 设置Toolbar的状态栏透明,状态栏内容处理, Activity最顶部都是Toolbar
     * @param setImmersionToolbar 布尔值来判断使用
     */
    public void setImmsersionToolbar(boolean setImmersionToolbar) {
        //其一 调整Toolbar本身属性值
        if (mToolbar == null) {
            Log.e(TAG, "Toolbar is null.");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int oldTPddiing = mToolbar.getPaddingTop();
            int oldBPadding = mToolbar.getPaddingBottom();
            int oldLPadding = mToolbar.getPaddingLeft();
            int oldRPadding = mToolbar.getPaddingRight();
            // Each call shifts the toolbar by one status bar height, so it is not idempotent: two
            // calls with true add the height twice, and a call with false undoes one call with
            // true.
            int statusBarHeight = ScreenUtil.getStatusHeight(this);
            ViewGroup.LayoutParams oldParams = mToolbar.getLayoutParams();
            int oldHeight = oldParams.height;
            int newTPadding;
            int newHeight;
            if (setImmersionToolbar) {
                // 增加padding和height值
                newTPadding = oldTPddiing + statusBarHeight;
                newHeight = oldHeight + statusBarHeight;
            } else {
                // 减小padding和height值
                newTPadding = oldTPddiing - statusBarHeight;
                newHeight = oldHeight - statusBarHeight;
            }
            // wrap_content and match_parent keep their size rule; the padding alone changes them.
            if (oldHeight >= 0) oldParams.height = newHeight;
            mToolbar.setPadding(oldLPadding, newTPadding, oldRPadding, oldBPadding);
            if (setImmersionToolbar) {
                mToolbar.setVisibility(View.VISIBLE);
            } else {
                // Passing false also hides the toolbar, not only removes the extra space.
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTransparentStatusBar(boolean setTransparent) {
        // onCreate only passes true; false returns without touching the window.
        if (!setTransparent) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Drops the translucent flag and instead lets content extend under the status bar
            // while the window draws the bar background itself, so the colour set below takes
            // effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on the bar becomes fully transparent, showing the toolbar beneath it.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 调整状态栏字体颜色和deco,适配浅色
     */
    protected void setStatusBarFontDark(boolean setDark) {

        // 小米
        try {
            // The three attempts are independent: the first two look up platform-specific classes
            // or fields by reflection, and any failure is printed and skipped, so where they are
            // absent only the API 23 branch can apply.
            Window window = getWindow();
            Class clazz = getWindow().getClass();
            Class layoutPrams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutPrams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutPrams);
            // setExtraFlags takes a value and a mask: the flag as both sets it, while 0 as value
            // with the flag as mask clears it.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (setDark) {
                //状态栏亮色且黑色字体
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //清除黑色字体
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //魅族
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // Example: stored flags 0b0100 with bit 0b0001 become 0b0101 when setting and stay
            // 0b0100 when clearing; setAttributes is what makes the window apply the changed
            // field.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (setDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //android 6.0
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && setDark) {
            // Replaces the whole system UI visibility value, keeping LAYOUT_FULLSCREEN but not
            // LAYOUT_STABLE from setTransparentStatusBar; only applied when setDark is true.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        // Only the home id is handled here; other items go on to the fragments' handlers.
        return item.getItemId() == android.R.id.home || super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // These four methods only enqueue messages, so presenters may call them from background
        // threads; the UI work runs on the handler's looper in posting order.
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_LOADING));
    }

    @Override
    public void hideLoading() {
        mHandler.sendMessage(mHandler.obtainMessage(HIDE_LOADING));
    }

    @Override
    public void showMsg(String string) {
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_STR_MSG, string));
    }

    @Override
    public void showMsg(int msgResId) {
        // The resource id travels in arg1; arg2 is left at 0 and never read.
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_RES_MSG, msgResId, 0));
    }

    public void onNetworkEnable() {

    }

    public void onNetworkDisable() {

    }

    public void onRequestPermissionsSuccessful(int requestCode, List<String> permissions) {

    }

    /**
     * DangerousPermissions危险权限,有的权限属于同一组的,同一组只要授权过其一,就不需要再次授权
     * */
    static void DangerousPermissions(){
    }

    /**
     * 判断传入的权限是否被拒绝
     * @param permission 判断的权限
     * @return 返回有没有被拒绝
     */
    public boolean isDeniedPermissions(@NonNull String permission) {
        // True only when checkSelfPermission reports PERMISSION_DENIED.
        boolean isDenied = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
        Log.d(TAG, "isDeniedPermissions: " + permission + " / " + isDenied);
        return isDenied;
    }

    /**
     * 获取传入未授权的权限
     * @param permissions 传入判断的权限数组
     * @return 返回未授权的权限
     */
    public List<String> findDeniedPermissions(String... permissions) {
        // Keeps the input order and any duplicates; no arguments yields an empty list.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isDeniedPermissions(permission)) {
                Log.d(TAG, "findDeniedPermissions当前手机没有的权限为: "+permission);
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 判断需要请求的权限,未授权的发起请求,已经获得的权限的不需要再继续请求
     * @param needRequestPermissions 需要进行请求的权限的集合
     * @param permissionCode         请求的code
     */
    public void requestPermissions(List<String> needRequestPermissions, int permissionCode) {
        // Example: for two permissions where one is already granted, only the other is requested
        // with permissionCode; if none is denied, no dialog appears and no result callback fires.
        if (needRequestPermissions.size() > 0) {
            List<String> deniedPermissions = findDeniedPermissions(needRequestPermissions.toArray(new String[needRequestPermissions.size()]));
            Log.d(TAG, "requestPermissions: "+deniedPermissions.toString());
            if (deniedPermissions.size() > 0) {
                String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                ActivityCompat.requestPermissions(this, permissions, permissionCode);
            } else {
                Log.i(TAG, "no permission is denied");
            }
        } else {
            Log.i(TAG, "permissions.size() =< 0");
        }
    }


    /**
     * 获取到权限授权的回调结果
     * @param requestCode  请求的code
     * @param permissions  需要请求的权限
     * @param grantResults 请求的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permissions and results are paired by index; empty arrays produce neither callback.
        if (permissions.length > 0 && grantResults.length > 0) {
            List<String> permissionsSuccess = new ArrayList<>();
            List<String> permissionsFailure = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "RequestPermissions onSuccessful: " + permissions[i]);
                    permissionsSuccess.add(permissions[i]);
                } else {
                    Log.e(TAG, "RequestPermissions onFailure: " + permissions[i]);
                    permissionsFailure.add(permissions[i]);
                }
            }
            // Both callbacks can run for one request, success first, each only with a non-empty
            // list.
            if (permissionsSuccess.size() > 0) {
                onRequestPermissionsSuccessful(requestCode, permissionsSuccess);
            }
            if (permissionsFailure.size() > 0) {
                onRequestPermissionsFailure(requestCode, permissionsFailure);
            }
        } else {
            Log.i(TAG, "no request result");
        }
    }

    /**
     * 获取权限失败的回调
     * @param requestCode        请求码
     * @param permissionsFailure 返回的权限被拒绝的数组
     */
    public void onRequestPermissionsFailure(int requestCode, List<String> permissionsFailure) {
        // Default reaction to any refusal is a toast posted through the handler; subclasses can
        // override for other handling.
        showMsg(com.brirolor.global.R.string.agree_to_authorize_the_permissions_to_continue);
    }

    /**
     * Set once in onCreate before the initViews hooks, so those hooks can read them; nothing here
     * refreshes them later.
     */
    protected int screenWidth;                  //当前设备屏幕的宽度
    protected int screenHeight;                 //当前设备屏幕的高度

    /**
     * 获取当前设备屏幕的宽和高的像素数
     */
    private void getScreenDisplay() {
        DisplayMetrics displayMetrics = WindowMetrics.getWindowMetrics(this);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 获取当前窗体的宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 获取当前窗体的高度
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    //Fragment的统一处理
    @Override
    public BaseFragmentManager getBaseFragmentManager() {
        // No manager exists by default, so callers get null unless a subclass overrides this.
        return null;
    }

    @Override
    public void initBaseFragmentManager() {
    }

    @Override
    public void onFragmentPaused() {
    }

    @Override
    public void onFragmentResumed() {
    }

}
