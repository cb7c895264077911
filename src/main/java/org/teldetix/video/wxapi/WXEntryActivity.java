/*
 * Receives callbacks from the IWXAPI SDK. onCreate and onNewIntent each create an API object with
 * the app ID and pass the incoming intent to handleIntent with this activity as the event handler.
 * A response shows a toast for the denied, cancelled or OK code, and a request starts an activity
 * from a new Intent; both then finish this activity.
 */
package org.teldetix.video.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.context.constants.AppConstants;
import com.velreren.video.child.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private Context	context;
	
	private void closeActivity()
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false);
		if (api.handleIntent(getIntent(), this))
		{
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A fresh API object is made for each new intent instead of reusing the one from onCreate.
		IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false);
		if (api.handleIntent(intent, this))
		{
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReq(BaseReq req) {
		Intent intent = new Intent();
		
		startActivity(intent);
		closeActivity();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any other error code shows no toast, but the activity still closes below.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, R.string.wxRespDenied, Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, R.string.wxRespCancel, Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, R.string.wxRespSuccess, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		closeActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
