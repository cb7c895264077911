/*
 * Opens a payment screen from a uri and picks the fragment from what the cashier service returns.
 * parseIntent checks the uri scheme and the fromtype page id and confirms the pay module is ready.
 * requestOrder then builds an order from the uri query and sends a cashier request.
 * dispatchResponse maps a CashierInfo to the common pay view and a CashierData to the qidou or
 * balance recharge view. It either feeds the reply to a fragment already of that type or replaces
 * all fragments with a new one, and a cached pendingResponse, when present, is dispatched once in
 * place of a new request.
 */
package org.velreren.android.video.pay.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.utils.PayChecker;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.common.models.CashierData;
import org.velreren.android.video.pay.common.models.CashierInfo;
import org.velreren.android.video.pay.common.models.PayOrder;
import org.velreren.android.video.pay.common.payviews.CommonPayFragment;
import org.velreren.android.video.pay.common.payviews.QiDouRechargeFragment;
import org.velreren.android.video.pay.common.payviews.SmallChangeRechargeFragment;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import webview.util.PassportUtils;

/**
 * 通用支付页面：通过iqiyi协议的uri调起，
 * 根据返回的数据打开普通支付、奇豆充值或零钱充值界面。
 */
public class QYCommonPayActivity extends PayBaseActivity{
	
	/**
	 * Set once the activity is destroyed.
	 */
	boolean finished;
	/**
	 * Response waiting to be delivered; requestOrder consumes it once and then clears it.
	 */
	Object pendingResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInflater.initActivity(this);
		parseIntent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}
	
	@Override
	public void onBackPressed() {
		// A full-screen top fragment is reset instead of leaving the screen.
		if(getTopFragment()!=null &&getTopFragment().isFullScreen()){
			getTopFragment().resetState();
		}else{
			onSetupComplete();
		}
	}
	
	/**完成设置(退出界面)*/
	@Override
	public void onSetupComplete(){
		try{
			// Removing the last fragment closes the activity; deeper stacks pop one level, and any
			// failure also finishes.
			if(getSupportFragmentManager().getBackStackEntryCount() == 1){
				super.finish();
			}else{
				getSupportFragmentManager().popBackStack();
			}
		}catch(Exception e){
			super.finish();
		}
	}
	
	/**
	 * 解析Intent
	 */
	public void parseIntent(){
		Uri uri = getIntent().getData();
		if (uri != null && "iqiyi".equals(uri.getScheme())) {
			// Existing fragments are cleared as soon as a uri with the expected scheme arrives.
			popAllFragments();
			String fromType = uri.getQueryParameter("fromtype");
			// A missing or non-numeric fromtype stays 0, which is not an accepted page id, so the
			// screen closes.
			int fromType1 = 0;
			if(StringUtils.isEmpty(fromType)==false){
				try{
					fromType1 = Integer.parseInt(fromType);
				}catch(Exception e){
				}
			}
			if (fromType1 == 1000||fromType1==1005||
					fromType1==1001||fromType1==1006
					||fromType1==1007||fromType1==1008||fromType1==1009|| fromType1==1010
					||fromType1 ==1011||fromType1 ==1011) {
			} else {
				PayLogger.log(this, "请按输入正确的页面id");
				finish();
				return;
			}
			if(!PayChecker.isPayReady()){
				//1.检测依赖是否启动
				finish();
			}else{
				//2.启动支付页面
				requestPayByUri(uri);
			}
		}else{
			PayLogger.log(this, "请按正确方式调起支付页面！！！");
			finish();
		}
	}
	
	/**
	 * 根据uri请求支付数据
	 */
	private void requestPayByUri(Uri uri){
		//支付模块可用时，直接发起网络请求获取支付界面。
		if(!PayChecker.isPayReady()){
			Toast.makeText(this, getString(R.string.pay_module_not_ready), Toast.LENGTH_SHORT).show();
			finish();
		}else{
			showSimpleLoading(getString(R.string.loading_data));
			// No config fragment is passed, so this first dispatch always creates a new fragment.
			requestOrder(new PayUriCallback(this), uri, null);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		parseIntent();
	}

	/**
	 * 发起网络请求创建订单，已有缓存的结果时直接分发
	 * @param callback
	 * @param uri
	 */
	public void requestOrder(IHttpCallback callback, Uri uri,PayBaseFragment configFragment) {
		if(pendingResponse!=null){
			dispatchResponse(pendingResponse, callback, uri, configFragment);
			pendingResponse = null;
		}else{
			PayOrder order = new PayOrder();
			// Order fields come straight from the uri query, plus client info from the passport
			// utilities.
			order.partnerOrderNo = uri.getQueryParameter("partner_order_no");
			order.partner = uri.getQueryParameter("partner");
			order.platform = uri.getQueryParameter("platform");
			order.version = uri.getQueryParameter("version");
			order.sign = uri.getQueryParameter("sign");
			order.clientInfo = PassportUtils.getClientInfo();
			
			OrderUrlBuilder.buildCashierRequest(this,order)//
					.sendRequest(new CashierRequestCallback(this, configFragment, callback, uri));
		}
	}
	
	final void dispatchResponse(Object response,IHttpCallback callback,Uri uri,Fragment fragment){
			if (response instanceof CashierInfo) {
				// If the requesting fragment already has the matching type, the reply goes to its
				// callback; otherwise all fragments are popped and a new one is built from the uri
				// arguments, without this response.
				if(fragment instanceof CommonPayFragment){
					callback.onResponse(response);
				}else{
					popAllFragments();
					PayBaseFragment f = new CommonPayFragment();
					f.setArguments(uriToBundle(uri));
					showFragment(f, true);
				}
			} else if (response instanceof CashierData) {
				String type = ((CashierData) response).cashierType;
				if ("qidou".equals(type)) {
					if(fragment instanceof QiDouRechargeFragment){
						callback.onResponse(response);
					}else{
						popAllFragments();
						PayBaseFragment f = new QiDouRechargeFragment();
						f.setArguments(uriToBundle(uri));
						showFragment(f, true);
					}
				} else if ("balance".equals(type)) {
					if(fragment instanceof SmallChangeRechargeFragment){
						callback.onResponse(response);
					}else{
						popAllFragments();
						PayBaseFragment f = new SmallChangeRechargeFragment();
						f.setArguments(uriToBundle(uri));
						showFragment(f, true);
					}
				} else {
					// A cashier type other than qidou or balance, or any other response class, is
					// reported to the callback as an HttpException.
					callback.onErrorResponse(new HttpException(
							"QYCommonPayActivity.QYCommonPayActivity failed1"));
				}
			} else {
				callback.onErrorResponse(new HttpException(
						"QYCommonPayActivity.QYCommonPayActivity failed2"));
			}
	}
}
