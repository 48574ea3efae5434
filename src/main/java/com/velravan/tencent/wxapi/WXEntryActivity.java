/*
 * Hosts the WeChat SDK callback: on creation and on every new intent it hands the intent to
 * WeiXinApi.get().handleIntent with itself as the IWXAPIEventHandler, and finishes if that returns
 * false or throws. Requests and responses then arrive in onReq and onResp, which only log what
 * they received and always finish, so the activity never outlives a single callback.
 */
package com.velravan.tencent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.velravan.tencent.R;
import com.velravan.tencent.WeiXinApi;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        wxHandleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored before handling so that a later getIntent() returns this delivery
        // rather than the one that started the activity.
        setIntent(intent);
        wxHandleIntent(intent);
    }

    /**
     * Shared by onCreate and onNewIntent; finishing on false or on any exception keeps a blank
     * activity from staying on screen.
     */
    private void wxHandleIntent(Intent intent) {
        try {
            if (!WeiXinApi.get().handleIntent(intent, this))
                this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq openid = " + baseReq.openId);
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.i(TAG, "onReq GET MESSAGE = " + baseReq.toString());
                break;
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                Log.i(TAG, "onReq OPEN WX = " + baseReq.toString());
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.i(TAG, "onReq SHOW MESSAGE = " + baseReq.toString());
                break;
            default:
                Log.i(TAG, "onReq other = " + baseReq.toString());
                break;
        }
        // Every request type, including those reaching the default branch, ends the same way:
        // logged, then the activity closes.
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The SendAuth cast below is guarded by the COMMAND_SENDAUTH type check, so other response
        // types never reach it.
        Log.d(TAG, "onReq openid = " + resp.openId);

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.i(TAG, "onReq code = " + ((SendAuth.Resp) resp).code);
        }

        // The label is used only for the log line below; any errCode other than denied, cancelled
        // or OK falls to the generic label.
        String result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            default:
                result = "发送返回";
                break;
        }
        Log.i(TAG, "onReq result = " + result);
        this.finish();
    }
}
