/*
 * Gives MVP fragments the same base behaviour as the activity class, delegating window-level work
 * to the host. onAttach stores the host as a BaseActivity, onCreateView inflates and initialises
 * the root view once and reuses it on later calls, and onResume fires the resume and network
 * hooks. A toolbar bound with initToolBar inside initView is made immersive and installed as the
 * host's action bar, and status bar flags are applied to the host window. Loading, messages and
 * string lookup are forwarded to the host when it is a BaseActivity.
 */
package com.brirolor.global.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirolor.global.fragment.BaseFragmentManager;
import com.brirolor.global.fragment.FragmentSupport;
import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.mvp.fragment.MvpBaseFragment;
import com.velravan.utils.NetworkUtil;
import com.velravan.utils.ScreenUtil;
import com.velravan.views.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFragment<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends MvpBaseFragment<V, P> implements MvpBaseInterface, FragmentSupport {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Inflated once and kept across view recreation; $ searches inside it, so lookups before
     * onCreateView fail.
     */
    protected View mRoot;
    protected BaseActivity mActivity;

    /**
     * *****************Fragment创建和销毁时的生命周期*******************
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(getClass().getName(), "onAttach");
        // Throws ClassCastException if the host is not a BaseActivity; mActivity is then used for
        // the window, action bar and network checks.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(getClass().getName(), "onDetach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(getClass().getName(), "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(getClass().getName(), "onActivityCreated");
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPaused();
        Log.i(getClass().getName(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the fragment resume hook, then exactly one network hook per resume, as in the
        // activity.
        onFragmentResumed();
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            onNetworkEnable();
        } else {
            onNetworkDisable();
        }
        Log.i(getClass().getName(), "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(getClass().getName(), "onDestroyView");
    }

    /**
     * *****************Fragment创建和销毁时的生命周期*******************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call, e.g. when the fragment comes back from the back stack, the cached root
        // is detached from its old parent because a view may have only one parent; all
        // initialisation below is skipped.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null)
                parent.removeView(mRoot);
        } else {
            // First call only: arguments, layout, state restore, initView, toolbar and initData
            // run in that order.
            initBaseFragmentManager();
            Bundle bundle = getArguments();
            if (null != bundle) {
                getBundleValues(bundle);
            }
            // A zero layout id leaves mRoot null, so initView receives null and the fragment has
            // no view.
            if (setContentViewId() != 0) {
                mRoot = inflater.inflate(setContentViewId(), container, false);
            }
            if (null != savedInstanceState) {
                // onRestartInstance runs before initView, so restored state is available when
                // views are set up.
                onRestartInstance(savedInstanceState);
            }
            initView(mRoot);
            // initView must have called initToolBar for the toolbar padding to change; the window
            // flags change the host window either way.
            if(isNeedToolbar()) {
                setImmsersionToolbar(true);
                setTransparentStatusBar(true);
                setStatusBarFontDark(isNeedStatusBarFontDark());
                // Set again after the padding change; fragments that never bound a toolbar leave
                // the host's action bar as it was.
                if (mToolbar != null) {
                    //没有初始化Toolbar的Fragment不设置ActionBar
                    mActivity.setSupportActionBar(mToolbar);
                }
            }
            initData();
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy");
    }


    /**
     * *****************Toolbar和状态栏状态的处理*******************
     */
    private Toolbar mToolbar;
    private TextView mToolbarTittle;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, including the host's, so a subclass must add its
        // items after calling super.
        menu.clear();
    }

    public void initToolBar(boolean backArrow, @StringRes int headTitle) {
        // When the host is not a BaseActivity getStrById returns null, and the null title keeps
        // the layout's text.
        String title = getStrById(headTitle);
        initToolBar(backArrow, title);
    }

    public void initToolBar(boolean backArrow, String tittle) {
        // Views are looked up under mRoot, so this works only after inflation, typically from
        // initView.
        mToolbar = $(R.id.toolbar);
        mToolbarTittle = $(R.id.toolbar_tittle);
        mToolbar.setTitle("");
        if (tittle != null) {
            mToolbarTittle.setText(tittle);
        }
        mActivity.setSupportActionBar(mToolbar);
        // Makes onCreateOptionsMenu run for this fragment, which clears the menu.
        this.setHasOptionsMenu(true);
        if (backArrow) {
            ActionBar ab = mActivity.getSupportActionBar();
            if (ab != null) {
                ab.setHomeButtonEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
            }
        } else {
            ActionBar ab1 = mActivity.getSupportActionBar();
            if (ab1 != null) {
                ab1.setHomeButtonEnabled(false);
                ab1.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * 设置沉浸式的属性
     *
     * @param isSet true表示沉浸式,false表示取消沉浸式
     */
    public void setImmsersionToolbar(boolean isSet) {
        // Without a bound toolbar this does nothing and logs nothing; each call with true adds one
        // more status bar height to top padding and height, e.g. 0 and 168 px with a 72 px bar
        // become 72 and 240.
        if (mToolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int oldTPddiing = mToolbar.getPaddingTop();
            int oldBPadding = mToolbar.getPaddingBottom();
            int oldLPadding = mToolbar.getPaddingLeft();
            int oldRPadding = mToolbar.getPaddingRight();
            int statusBarHeight = ScreenUtil.getStatusHeight(mActivity);
            ViewGroup.LayoutParams oldParams = mToolbar.getLayoutParams();
            int oldHeight = oldParams.height;
            int newTPadding;
            int newHeight;
            if (isSet) {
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
            mToolbar.setVisibility(isSet ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置状态栏透明
     */

    private void setTransparentStatusBar(boolean setTransparent) {
        // Changes the host's window, and nothing here resets it, so the effect stays for the whole
        // activity after this fragment is gone.
        if (setTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mActivity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 状态栏的状态适配，浅色
     *
     * @param setDark 标志
     */
    protected void setStatusBarFontDark(boolean setDark) {

        // 小米
        try {
            // Same three independent attempts as in BaseActivity, applied to the host window;
            // reflection failures are printed and skipped.
            Window window = mActivity.getWindow();
            Class clazz = mActivity.getWindow().getClass();
            Class layoutPrams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutPrams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutPrams);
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
            Window window = mActivity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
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
            // Overwrites the host decor view's visibility with only these two flags.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * *****************Toolbar和状态栏状态的处理*******************
     */
    public <E extends View> E $(@IdRes int id) {
        // Throws NullPointerException before onCreateView has set mRoot or when no layout was
        // inflated.
        return this.mRoot.findViewById(id);
    }


    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void showMsg(@StringRes int msgResId) {
        // Forwarded to the host's handler; dropped when the host is not a BaseActivity, including
        // when getActivity is null after detach.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showMsg(msgResId);
        }
    }

    @Override
    public void showMsg(String string) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showMsg(string);
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    /**
     * 获取string.xml的RES变量值
     */
    @Override
    public String getStrById(int strId) {
        // Returns null when the host is not a BaseActivity, which callers such as initToolBar
        // treat as no title.
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getStrById(strId);
        }
        return null;
    }

    /**
     * 是否消耗事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // false means the key event is not consumed; subclasses override to consume it.
        return false;
    }

    /**
     * Handled key down Event, 处理dispatchKeyEvent的事件
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
    
    //Fragment的统一处理
    @Override
    public BaseFragmentManager getBaseFragmentManager() {
        return null;
    }

    @Override
    public void initBaseFragmentManager() {
    }

    @Override
    public void onFragmentResumed() {
    }

    @Override
    public void onFragmentPaused() {
    }

    public boolean onExecuteFinished() {
        return false;
    }

    public void onNetworkEnable() {
    }

    public void onNetworkDisable() {
    }




}
