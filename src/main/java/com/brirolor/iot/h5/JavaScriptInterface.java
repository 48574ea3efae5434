/*
 * Exposes callBackMethod to page JavaScript, so a back or close button in the H5 page can drive
 * native navigation for the activity and SDK WebView given to the constructor. When the activity
 * is MainActivity the call does nothing; for any other activity it steps back in the WebView's
 * history if it can, and otherwise finishes the activity.
 */
package com.brirolor.iot.h5;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.brirolor.iot.activity.MainActivity;
import com.tencent.smtt.sdk.WebView;

public class JavaScriptInterface {
    private String TAG="JavaScriptInterface";
    private Activity mActivity;
    private WebView mWebView;

    public JavaScriptInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void callBackMethod() {
        Log.d(TAG, "callBackMethod: ");
        Log.d("h5log","callBackMethod");
        if(null!=mActivity){
            if(mActivity instanceof MainActivity){//如果是主页面的话, 什么也不做

            }else {
                // Bridge methods run on a thread other than the UI thread, so the WebView and
                // activity work is posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mWebView.canGoBack()) {//如果是h5点击了 返回按钮,
                            Log.d("h5log","mActivity canGoBack and goBack");
                            mWebView.goBack();
                        }else {//如果是h5点击了 关闭按钮(或者没有了返回按钮),直接关闭页面
                            Log.d("h5log","mActivity finish "+mActivity.getClass().getSimpleName());
                            mActivity.finish();
                        }
                    }
                });
            }
        }
    }
}
