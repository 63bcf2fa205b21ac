/*
 * Receives WeChat SDK callbacks for login and share, and reports each outcome to UserMM or ShareMM
 * as a numeric code plus a JSON string. onCreate and onNewIntent both hand the current intent to
 * the static api handle, which calls back onReq or onResp. onNewIntent relies on onCreate having
 * already set that handle.
 */
package com.quarovo.eggworld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarovo.utils.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.plugin.ShareMM;
import org.cocos2dx.plugin.UserMM;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
		api.registerApp(Constants.WEIXIN_APP_ID);
		try {
			api.handleIntent(getIntent(), this);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// finish only schedules the close, so the result mapping below still runs.
		finish();
		JSONObject ret = new JSONObject();
		// Login maps to 0 on success and 1 otherwise. Share maps to 0 on success, 2 on user cancel
		// and 1 otherwise. Only a successful login carries data, the auth code under "token";
		// every other call sends "{}".
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if(resp instanceof SendAuth.Resp) {
					String token =((SendAuth.Resp) resp).code;
					try {
						ret.put("token", token);
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}
					UserMM.feedback(0, ret.toString());
				}
				if(resp instanceof SendMessageToWX.Resp) {
					ShareMM.feedback(0, ret.toString());
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(resp instanceof SendAuth.Resp) {
					UserMM.feedback(1, ret.toString());
				}
				if(resp instanceof SendMessageToWX.Resp) {
					ShareMM.feedback(2, ret.toString());
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if(resp instanceof SendAuth.Resp) {
					UserMM.feedback(1, ret.toString());
				}
				if(resp instanceof SendMessageToWX.Resp) {
					ShareMM.feedback(1, ret.toString());
				}
				break;
			default:
				if(resp instanceof SendAuth.Resp) {
					UserMM.feedback(1, ret.toString());
				}
				if(resp instanceof SendMessageToWX.Resp) {
					ShareMM.feedback(1, ret.toString());
				}	
				break;
		}
	}
}
