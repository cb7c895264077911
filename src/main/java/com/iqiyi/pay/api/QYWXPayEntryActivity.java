/*
 * A transparent, keep-screen-on activity receives the WeChat Open SDK payment callback intent.
 * Through IWXAPI.handleIntent, the SDK calls back into onReq or onResp. onResp treats the response
 * as a payment result, logs its fields, hands it to PayHelper and finishes. A failure while
 * parsing either the first or a later intent is logged and closes the activity.
 */
package com.iqiyi.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.iqiyi.basepay.api.utils.PayBaseInfoUtils;
import passport.util.ExceptionLogger;
import com.iqiyi.pay.cashier.pay.PayHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class QYWXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "QYWXPayEntryActivity";

	private IWXAPI payApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		// 保持屏幕常亮
		WindowManager.LayoutParams params = window.getAttributes();
		// Plain assignment replaces any window flags already set with only FLAG_KEEP_SCREEN_ON.
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Alpha 0 makes the whole window invisible while the callback is processed.
		params.alpha = 0f;
		window.setAttributes(params);

		payApi = WXAPIFactory.createWXAPI(this, PayBaseInfoUtils.getWeiXinAppId()); // wx appid
		try {
			// This dispatches synchronously to onReq or onResp with this activity as the handler.
			payApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			ExceptionLogger.log(e);
			finish();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Without setIntent, getIntent would keep returning the intent the activity was started
		// with.
		setIntent(intent);
		try {
			payApi.handleIntent(intent,this);
		} catch (Exception e) {
			ExceptionLogger.log(e);
			finish();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {

		// The cast assumes every response here is a PayResp; any other BaseResp subtype would
		// throw ClassCastException.
		onPayFinish((PayResp) baseResp);
	}

	public void onPayFinish(PayResp payResp) {
		if (payResp != null) {
			try {
				// Logging is wrapped on its own, so an exception while building the message cannot
				// stop the result from reaching PayHelper.
				ExceptionLogger.logMessage(TAG,"PayResp :   resp.errCode:" +payResp.errCode +" resp.errStr:" +payResp.errStr+" resp.extData:"+payResp.extData+
						" resp.openId:"+payResp.openId+" resp.prepayId:"+payResp.prepayId+" resp.returnKey:"+payResp.returnKey+
						" resp.transaction:"+payResp.transaction+" resp.getType():"+payResp.getType()+" resp.checkArgs():"+
						payResp.checkArgs()+" resp.hashCode():"+payResp.hashCode()	);
			} catch (Exception e) {
				ExceptionLogger.log(e);
			}
			PayHelper.handleWxResp(payResp);
			finish();
		} else {
			// On a null response the activity is not finished and stays open.
			ExceptionLogger.logMessage(TAG,"onPayFinish, errCode = ","--------------null ------------------");
		}

	}
}
