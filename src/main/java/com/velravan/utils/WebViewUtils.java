package com.velravan.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Hands web page links that are not http(s) (tel:, mailto:, app schemes) to the app that opens
 * them.
 */
public class WebViewUtils {
    private final Context mContext;

    public WebViewUtils(Context context) {
        mContext = context;
    }

    /**
     * @return true when the url was handed to another app, so the WebView must not load it
     */
    public boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
