/*
 * Shows the points mall in a child web page once the presenter reports its address, or an error
 * layout when it is unavailable. initView shows loading and calls getIntegralMall.
 * onGetIntegralMall ends the loading state and switches between the WebViewFragment and the error
 * layout. The toolbar refresh button reloads the page, and Back keys go to the web page once it
 * exists.
 */
package com.brirolor.iot.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.brirolor.global.fragment.BaseFragmentManager;
import com.brirolor.iot.R;
import com.brirolor.iot.fragment.base.AppBaseFragment;
import com.brirolor.iot.presenter.ShopPresenter;
import com.brirolor.iot.viewinterface.ShopInterface;

public class ShopFragment extends AppBaseFragment<ShopInterface, ShopPresenter> implements ShopInterface, View.OnClickListener {

	private static final String TAG = ShopFragment.class.getSimpleName();
	private WebViewFragment webViewFragment;
	private BaseFragmentManager mBaseChildFragmentManager;
	private LinearLayout errorLayout;
	private ImageView refreshBtn;

	@Override
	protected ShopPresenter createPresenter() {
		return new ShopPresenter();
	}

	@Override
	protected int setContentViewId() {
		return R.layout.fragment_shop;
	}

	@Override
	protected void getBundleValues(Bundle bundle) {
	}

	@Override
	protected void initView(View view) {
		initToolBar(false, R.string.community_shop);
		errorLayout = $(R.id.fragment_shop_error_layout);
		refreshBtn = $(R.id.toolbar_refresh_button);
		// The child may not exist yet, so a refresh tap before the mall has loaded does nothing.
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webViewFragment != null) {
					webViewFragment.reloadWebView();
				}
			}
		});
		showLoading();
		mPresenter.getIntegralMall();
	}

	private void showOrHideWebViewFragment(boolean isShow, String shopUrl) {
		if (isShow) {
			// The child is created once and later calls reuse it, so the URL counts only on the
			// first show.
			if (webViewFragment == null) {
				webViewFragment = WebViewFragment.newInstance(shopUrl);
			}
			mBaseChildFragmentManager.show(webViewFragment);
		} else {
			if (webViewFragment != null) {
				mBaseChildFragmentManager.hide(webViewFragment);
			}
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected boolean isNeedToolbar() {
		return true;
	}

	@Override
	public void initBaseFragmentManager() {
		super.initBaseFragmentManager();
		// Child fragments go into fragment_shop_content_layout through the child fragment manager;
		// showOrHideWebViewFragment relies on this manager.
		mBaseChildFragmentManager = new BaseFragmentManager(getChildFragmentManager(), R.id.fragment_shop_content_layout);
	}

	/**
	 * 处理按下返回键时是否返回上一网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Delegation depends only on the child existing, not on whether it is currently shown.
		if (webViewFragment != null) {
			// The key goes to the web page first so it can navigate back, and the page's result
			// tells whether the key was consumed.
			return webViewFragment.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static ShopFragment newInstance() {
		return new ShopFragment();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onGetIntegralMall(boolean isAvailable, String shopUrl) {
		hideLoading();
		Logger.t(TAG).e("能否展示积分商城页面:  " + isAvailable + "  地址为：  " + shopUrl);

		// A null address counts as unavailable even when isAvailable is true.
		if (isAvailable && shopUrl != null) {
			errorLayout.setVisibility(View.GONE);
			refreshBtn.setVisibility(View.VISIBLE);
			showOrHideWebViewFragment(true, shopUrl);
		} else {
			errorLayout.setVisibility(View.VISIBLE);
			refreshBtn.setVisibility(View.GONE);
			showOrHideWebViewFragment(false, null);
		}
	}

	private void getTestUrl() {
		String url = "https://m.jd.com/?ad_od=3&cu=true&utm_source=baidu-pinzhuan&utm_medium=cpc&utm_campaign=t_288551095_baidupinzhuan&utm_term=ba6fb982ce824f8382e493214bab3b10_0_b28406f499f541fda1d50f717eb82b17";
		showOrHideWebViewFragment(true, url);
	}
}
