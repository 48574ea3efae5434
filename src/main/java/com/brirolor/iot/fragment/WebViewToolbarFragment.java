/*
 * Shows the shop page named by the launch argument in a WebView built in code and added to the
 * layout's frame, with a toolbar button that reloads it. newInstance stores the URL in the
 * arguments and getBundleValues normalizes it; initView then runs initWebView, which applies the
 * settings, attaches the two clients and starts the load. The page client keeps link navigation
 * inside the same view unless WebViewUtils claims the URL, while the chrome client drives the
 * progress bar. The back key walks back through web history first, then needs a second press
 * within two seconds to call AtyManager's popAllAty, and onDestroyView tears the WebView down.
 */
package com.brirolor.iot.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.orhanobut.logger.Logger;
import com.brirolor.iot.R;
import com.brirolor.iot.fragment.base.AppBaseFragment;
import com.brirolor.iot.presenter.WebViewPresenter;
import com.brirolor.iot.viewinterface.WebViewInterface;
import com.velravan.utils.AtyManager;
import com.velravan.utils.WebViewUtils;

/**
 * 带工具栏的网页界面(商城)
 */
public class WebViewToolbarFragment extends AppBaseFragment<WebViewInterface, WebViewPresenter> implements WebViewInterface {
    private static final String TAG = WebViewToolbarFragment.class.getSimpleName();
    private WebView webView;
    private String shopUrl;

    private ProgressBar progressBar;

    private String mCurUrl;
    private WebViewUtils mWebViewUtils;

    /**
     * The URL is stored under the shop_url key, the same key getBundleValues reads back.
     */
    public static WebViewToolbarFragment newInstance(String shopUrl) {
        WebViewToolbarFragment fragment = new WebViewToolbarFragment();

        Bundle args = new Bundle();
        args.putString("shop_url", shopUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.fragment_toolbar_webview;
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected void getBundleValues(Bundle bundle) {
        String url = bundle.getString("shop_url");
        if (url.contains("http")) {
            shopUrl = bundle.getString("shop_url");
        } else {
            shopUrl = "http://" + bundle.getString("shop_url");
        }
    }

    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter();
    }

    @Override
    protected void initView(View view) {
        initToolBar(false, R.string.community_shop);
        // Created before initWebView, so it already exists when the page client checks it on the
        // first link click.
        mWebViewUtils = new WebViewUtils(mActivity);

        initWebView();
        // The refresh listener uses the webView field, which only exists after initWebView has run
        // on the line above.
        $(R.id.toolbar_refresh_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化webview(载入网址)
     */
    private void initWebView() {
        FrameLayout framelayout_web = $(R.id.web_framelayout);
        progressBar = $(R.id.web_progress);
        // Created in code rather than inflated and added to the frame; onDestroyView later removes
        // it from this parent.
        webView = new WebView(mActivity);
        framelayout_web.addView(webView);

        // Settings and clients are applied before loadUrl, so the first load already uses them.
        initWebViewSetting();

        webView.setWebViewClient(new MeWebViewClient());
        webView.setWebChromeClient(new MyWebViewChromeClient());
        //加载网址
        webView.loadUrl(shopUrl);
    }

    private void initWebViewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        //适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);//支持自动加载图片

        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);    //开启DOM存储功能
        settings.setAppCacheEnabled(true);    //开启 Application Caches 功能
        settings.setAppCacheMaxSize(Long.MAX_VALUE);    //设置缓存大小

        //应用可以有缓存
        String appCachePath = mActivity.getDir("appcache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        String cacheDirPath = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();
        //数据库路径
        settings.setDatabasePath(cacheDirPath);

        settings.setLoadsImagesAutomatically(true);
        // Remote inspection of page contents is on only for debuggable builds; the static call
        // needs API 19 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean debuggable = (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is stopped and removed from its parent before destroy(), because a WebView
        // should be out of the view hierarchy when it is destroyed.
        webView.stopLoading();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.removeAllViews();
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    //返回键优先回退到上一个网址
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whether the page went back or the exit check ran, the result still comes from the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                isBackKeyCanExit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starting at zero makes the first back press always fall outside the two-second window.
     */
    private long exitTime = 0;

    private void isBackKeyCanExit() {
        // Example: a press at 10,000 ms shows the message and records the time; a press at 11,500
        // ms (1,500 later) exits; one at 12,500 ms (2,500 later) shows the message again. A gap of
        // exactly 2,000 ms also exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showMsg(getString(R.string.exit_dialog_message));
            exitTime = System.currentTimeMillis();
        } else
            AtyManager.getInstance().popAllAty();
    }

    private class MeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.t(TAG).e("网页加载 onPageStarted：  " + url);
            // The bar is shown again at each page start; the chrome client hides it at 100.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Logger.t(TAG).e("shouldOverrideUrlLoading 中加载的url为：  " + url);
            // Both branches return true, so the WebView never follows a link on its own: URLs that
            // WebViewUtils claims are not loaded here, and any other URL is recorded in mCurUrl
            // and loaded in this same view.
            if (mWebViewUtils != null && mWebViewUtils.shouldOverrideUrlLoadingByApp(view, url)) {//是否交由应用处理该url
                return true;
            } else {
                mCurUrl = url;
                view.loadUrl(url);  //在view中加载url
            }
            return true;
        }
    }

    private class MyWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden without updating its value, so the next onPageStarted shows
            // it with the last value it had.
            if (newProgress == 100) {//加载完成
                progressBar.setVisibility(View.GONE);
            } else {//进度条改变
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }
    }
}
