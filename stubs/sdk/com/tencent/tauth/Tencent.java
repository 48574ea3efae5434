// Stand-in for the QQ SDK (com.tencent.tauth.Tencent), a sign-in/share service not served by any
// registry. Plain: QQ always counts as not installed, so nothing is shared and no result comes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /**
     * @return whether the result belonged to a QQ request; none is ever made here
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }
}
