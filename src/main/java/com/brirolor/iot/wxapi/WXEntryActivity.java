/*
 * Receives callbacks the WeChat SDK sends to the app, both at creation and when a running instance
 * is reused through onNewIntent. Each intent is passed to the API object from WeiXinApi.get(),
 * which calls back onReq or onResp. Both handlers only log what arrived and then finish, so the
 * activity closes after every callback.
 */
package com.brirolor.iot.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.brirolor.iot.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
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
		// setIntent makes later getIntent() calls return this newest intent, not the one that
		// first created the activity.
		setIntent(intent);
		wxHandleIntent(intent);
	}

	private void wxHandleIntent(Intent intent) {
		try {
			// If the SDK does not accept the intent, or throws, the activity finishes at once
			// instead of staying open empty.
			if (!WeiXinApi.get().handleIntent(intent, this)) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	//请求
	@Override
	public void onReq(BaseReq req) {
		Logger.t(TAG).d("onReq openid = " + req.openId);
		switch (req.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				Logger.t(TAG).d("onReq GET MESSAGE = " + req.toString());
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				Logger.t(TAG).d("onReq SHOW MESSAGE = " + req.toString());
				break;
			case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
				Logger.t(TAG).d("onReq OPEN WX = " + req.toString());
				break;
			default:
				Logger.t(TAG).d("onReq other = " + req.toString());
				break;
		}
		finish();
	}

	//响应
	@Override
	public void onResp(BaseResp resp) {
		Logger.t(TAG).d("onReq openid = " + resp.openId);

		// 登录回调
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// The cast is made only for auth responses; only whether a code arrived is logged,
			// never the code itself.
			SendAuth.Resp sendResp = (SendAuth.Resp) resp;
			Logger.t(TAG).d("onReq code received = " + (sendResp.code != null));
		}
		String result;
		// errCode is mapped to a log label: success, user cancelled, auth denied, and any other
		// code gets a generic "returned" label.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "发送成功";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "发送取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "发送被拒绝";
				break;
			default:
				result = "发送返回";
				break;
		}
		Logger.t(TAG).d("onReq result = " + result);
		finish();
	}

}
