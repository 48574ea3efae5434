/*
 * Hosts a WebView that opens the URL passed to newInstance and keeps browsing inside the app.
 * getBundleValues normalises the URL; initView creates the WebView, applies its settings and
 * clients, and loads the page. The clients drive the progress bar and route each link either to
 * WebViewUtils or back into the same view. Back walks the web history and, at the first page,
 * needs a second press within two seconds to close all activities.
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

public class WebViewFragment extends AppBaseFragment<WebViewInterface, WebViewPresenter> implements WebViewInterface {

	private static final String TAG = WebViewFragment.class.getSimpleName();
	private WebView webView;
	private ProgressBar progressBar;
	private String shopUrl;
	private String mCurUrl;//当前页面的url
	private WebViewUtils mWebViewUtils;
	/**
	 * Time of the last Back press at the first page. It starts at zero, so the first press only
	 * shows the exit message.
	 */
	private long exitTime;

	@Override
	protected WebViewPresenter createPresenter() {
		return new WebViewPresenter();
	}

	@Override
	protected int setContentViewId() {
		return R.layout.fragment_webview;
	}

	@Override
	protected boolean isNeedToolbar() {
		return false;
	}

	@Override
	protected void getBundleValues(Bundle bundle) {
		shopUrl = bundle.getString("shop_url").contains("http") ? bundle.getString("shop_url") : "http://" + bundle.getString("shop_url");
	}

	@Override
	protected void initView(View view) {
		mWebViewUtils = new WebViewUtils(mActivity);
		initWebView();
	}

	@Override
	protected void initData() {

	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		FrameLayout container = $(R.id.web_framelayout);
		progressBar = $(R.id.web_progress);
		// The WebView is built in code and added to the container so onDestroyView can detach and
		// destroy it. Settings and clients are set before loadUrl so the first page already uses
		// them.
		webView = new WebView(mActivity);
		container.addView(webView);
		initWebViewSetting();
		webView.setWebViewClient(new MeWebViewClient());
		webView.setWebChromeClient(new MyWebViewChromeClient());
		webView.loadUrl(shopUrl);
	}

	private class MyWebViewChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is hidden at 100, and onPageStarted shows it again for the next page.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MeWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.t(TAG).e("网页加载 onPageStarted：  " + url);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.t(TAG).e("shouldOverrideUrlLoading 中加载的url为：  " + url);
			// WebViewUtils gets the first chance at each URL. Anything it does not claim is
			// recorded in mCurUrl and loaded in this same view; returning true in both cases keeps
			// the system from handling the link.
			if (mWebViewUtils != null && mWebViewUtils.shouldOverrideUrlLoadingByApp(view, url)) {
				return true;
			}
			mCurUrl = url;
			view.loadUrl(url);
			return true;
		}
	}



	private void initWebViewSetting() {

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
		mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setAllowFileAccess(false);
		mWebSettings.setAllowFileAccessFromFileURLs(false);
		mWebSettings.setAllowUniversalAccessFromFileURLs(false);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		mWebSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
		mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
		//解决缓存问题
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用,至关重要
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		//设置Application Caches缓存目录
		String appCachePath = mActivity.getDir("appcache", Context.MODE_PRIVATE).getPath();
		mWebSettings.setAppCachePath(appCachePath);
		mWebSettings.setDatabaseEnabled(true);
		String databasePath = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();
		mWebSettings.setDatabasePath(databasePath);
		//设置自动加载 Images：
		mWebSettings.setLoadsImagesAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of web contents follows the debuggable flag, so only debuggable
			// builds allow it.
			WebView.setWebContentsDebuggingEnabled((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Loading stops and the view is detached from its container before the cache and history
		// are cleared and the view is destroyed.
		webView.stopLoading();
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.removeAllViews();
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
	}

	public static WebViewFragment newInstance(String url) {
		WebViewFragment webViewFragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shop_url", url);
		webViewFragment.setArguments(bundle);
		return webViewFragment;
	}

	public void reloadWebView() {
		// Guarded because ShopFragment can call this before initView has created the WebView.
		if (webView != null) {
			webView.reload();
		}
	}

	/**
	 * 监听按键事件，按下返回键后是后退网页还是关闭网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.t(TAG).e("webViewFragment收到了keydowm事件：  " + keyCode);
		Logger.t(TAG).e("webview能否goback”  " + webView.canGoBack());

		// Back goes through the web history first. At the first page it moves on to the
		// double-press exit check. Either way Back is consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				isBackKeyCanExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void isBackKeyCanExit() {

		// 如果两次按键时间间隔大于2000毫秒，则不退出
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			// Example: a press at time t shows the message and records t. Another press before
			// t+2000 ms pops every activity, while one at t+2500 shows the message again and
			// restarts the window.
			showMsg(getString(R.string.exit_dialog_message));
			// 更新exitTime
			exitTime = System.currentTimeMillis();
		} else {
			AtyManager.getInstance().popAllAty();
		}
	}
}
