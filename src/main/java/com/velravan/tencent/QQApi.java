/*
 * Wraps the Tencent QQ SDK behind static methods. init creates a shared Tencent instance from the
 * qq_app_id string resource. isEnable reports whether init ran and QQ is installed. shareWebUrl
 * sends a web page share, and the SDK result is routed back through onActivityResultData to the
 * given listener.
 */
package com.velravan.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQApi {
    private static final String TAG = QQApi.class.getSimpleName();

    private static Tencent mTencent;

    private static Context mContext;

    public static void init(Context context){
        mContext = context;

        // Must run before sharing; until then mTencent is null and shareWebUrl returns false
        // without sharing.
        mTencent = Tencent.createInstance(mContext.getString(R.string.qq_app_id), mContext);
    }

    public static boolean isEnable(){
        if(mTencent == null || mContext == null){
            return false;
        }
        return mTencent.isQQInstalled(mContext);
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    public static boolean shareWebUrl(Activity activity, boolean isToMyQQ, String targetUrl,
                                      String title, String summary, String imageUrl,IUiListener iUiListener) {
        if(mTencent == null){
            return false;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        // Summary and imageUrl are sent only when non-empty, while title and targetUrl are always
        // put, even if null.
        if(!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        }
        if(!TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        }
        if(!isToMyQQ) {
            params.putInt("cflag", 1);
        }
        // Returning true means the request was handed to the SDK; the actual outcome arrives later
        // through iUiListener.
        mTencent.shareToQQ(activity, params, iUiListener);
        return true;
    }
}
