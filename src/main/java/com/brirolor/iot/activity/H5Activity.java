/*
 * Loads the page named by the "Url" extra into a Tencent smtt WebView, keeping every link
 * navigation inside that view, showing a progress layout while a page loads and turning JavaScript
 * alerts into short toasts. A JavaScriptInterface bound to this activity and view is exposed to
 * page scripts under the name "ulife". The WebView is destroyed when the activity is.
 */
package com.brirolor.iot.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirolor.global.base.BaseActivity;
import com.brirolor.iot.R;
import com.brirolor.iot.h5.JavaScriptInterface;
import com.brirolor.mvp.MvpBasePresenter;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5页面
 */

public class H5Activity extends BaseActivity {

    private String url;
    private WebView mWebView;
    private RelativeLayout rl_progress;

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        Intent intent = getIntent();
        Bundle bundle = null;
        // url stays null when there is no intent or the intent carries no extras.
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            url = bundle.getString("Url");
            Log.d(TAG, "initBundle: " + url);
        }
    }

    @Override
    protected MvpBasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_progress = findViewById(R.id.rl_progress);
        mWebView = findViewById(R.id.webview);
        // Registered before loadUrl so scripts on the first page can already reach it as "ulife".
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, mWebView), "ulife");

        mWebView.setWebViewClient(new WebViewClient() {
            //监听url跳转,返回true表示自己控制页面跳转,false表示交给系统处理页面跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loads every requested address in this same view and returns true, so links never
                // hand off to an outside browser.
                webView.loadUrl(url);
                return true;
            }

            //当页面开始加载时调用,可以用来显示加载进度条
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Progress layout is shown at each page start and hidden at each finish, so it
                // also covers in-view link navigation.
                rl_progress.setVisibility(View.VISIBLE);
            }

            //当页面加载结束时调用,可以用来隐藏加载进度条
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                rl_progress.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                // Shows the alert's message as a toast, then confirms the result so the script
                // continues; returning true suppresses the default alert dialog.
                Toast.makeText(H5Activity.this, s1, Toast.LENGTH_SHORT).show();
                jsResult.confirm();
                return true;
            }
        });
        // Called after both clients are set, so the first load already drives the progress layout
        // and alert handling.
        mWebView.loadUrl(url);
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_h5;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Guards against a view that was never found or set.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
