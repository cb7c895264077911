/*
 * Payment entry activity that reads a deep-link Uri from its intent and shows one payment
 * fragment, chosen by the productid query parameter. handleIntent runs on creation and again on
 * each new intent, and clears the fragment stack before choosing. Login and parameter checks run
 * before any fragment is built, and a failed check shows a toast and finishes. A back press either
 * resets a full-screen top fragment or goes through onSetupComplete, which pops one fragment or,
 * when only one remains, finishes with an optional result.
 */
package org.velreren.android.cartoon.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;
import org.velreren.android.video.pay.payviews.OnlineRetailerPayFragment;
import org.velreren.android.video.pay.payviews.OrderPayFragment;
import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.payviews.TicketsNativePayFragment;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import app.toast.ToastHelper;
import org.velreren.video.module.icommunication.ModuleManager;

public class CartoonPayActivity extends PayBaseActivity {

    /**
     * Request code supplied by the caller as an intent extra; when it is positive it is passed to
     * setResult as the result code before finishing.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInflater.bindActivity(this);
        int actiontype = getIntent().getIntExtra("actiontype", 0);
        // An actiontype extra of 1 shows a pay tip toast before routing; a missing extra defaults
        // to 0, so no toast appears.
        if(actiontype == 1){
        	ToastHelper.showToastRes(this,R.string.payTip);
        }
        if(getIntent() != null){
        	// Defaults to 0, which later suppresses setResult.
        	requestCode = getIntent().getIntExtra("request_code",0);
        }
        handleIntent();
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }


    @Override
    public  void onBackPressed() {
    	// A full-screen top fragment is first brought back to its normal state, and only otherwise
    	// does the back press unwind the stack.
    	if(null != getTopFragment() && getTopFragment().isFullScreen()){
	    		getTopFragment().resetState();
    	}else{
        	onSetupComplete();
    	}
    }


    @Override
    public void onSetupComplete() {
    	try{
        	// With one back-stack entry left, popping would leave an empty activity, so it
        	// finishes instead; with more entries, one fragment is popped.
        	if ( getSupportFragmentManager().getBackStackEntryCount() == 1 ) {
        		if(requestCode > 0){
        			setResult(requestCode);
        		}
        		super.finish();
        	}else{
        		getSupportFragmentManager().popBackStack();
        	}
    	}catch(Exception e){
    		super.finish();
    	}
    } 
	/**
	 * 解析intent处理跳转
	 */
    public void handleIntent() {
        Uri uri = getIntent().getData();
        // Only Uris with the expected scheme are routed; anything else, including a null data Uri,
        // is logged and closes the activity.
        if (uri != null && "iqiyi".equals(uri.getScheme()) ) {
        	String fromTypeStr = uri.getQueryParameter("fromtype");
        	// A malformed fromtype only prints a stack trace, and routing continues.
        	if(!TextUtils.isEmpty(fromTypeStr)){
        		try {
        			Integer.parseInt(fromTypeStr);
                }  
                catch (Exception e) {  
                    e.printStackTrace();  
                }  
        	}
        	
        	//清除全部
            popAllFragments();
        	// A missing or non-numeric productid stays 0 and falls through to the VIP page; for
        	// example, productid=abc ends in showVipPage.
        	int productid = 0;
        	String productidStr = uri.getQueryParameter("productid");
        	if(!StringUtils.isEmpty(productidStr)){
        		try {
        			productid = Integer.parseInt(productidStr);
                }  
                catch (Exception e) {  
                    productid = 0;
                }  
        	}
        	// Product 10003 checks login here before showTicketsPage repeats the check; this first
        	// check closes the activity without a toast when the passport module answers false.
        	if(productid == 10003){
        		if(!(Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))){
    				//未登录则直接关闭
    				finish();
    				return;
    			}
        		showTicketsPage(uri);
        	}else if(productid == 10005){
        		showOrderPage(uri);
        	}else if(productid == 10004){//直接跳订单，付款
        		showOrderPage(uri);
        	}else if(productid == 10006){
        		showOnlineRetailerPage(uri);
        	}else if(productid == 10008){
        		showServiceOrderPage(uri);
        	}else{
                showVipPage(uri);
            }
        } else {
        	PayLogger.log(this, "请按PayUtils.payPramsUrl 方式调起支付页面！！！");
            finish();
        }
    }

    /**
     * 显示vip列表页面
     */
    private void showVipPage(Uri uri) {
    	// uriToBundle copies the query parameters into the fragment arguments, and every route
    	// passes true as the second showFragment argument.
    	PayBaseFragment payBaseFragment = new CartoonOrderVipFragment();
    	Bundle bd = uriToBundle(uri);
        payBaseFragment.setArguments(bd);
        showFragment(payBaseFragment, true);

    }

    /**
     * 显示卡通机线下零售商支付页面
     */
    private void showOnlineRetailerPage(Uri uri) {
    	// Login is checked before the parameters, so a user who fails it sees only the login
    	// toast.
    	if(!(Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))){
			Toast.makeText(this, this.getString(R.string.loginFirstTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
    	// This route requires a non-empty pid and a serviceCode equal to one fixed value, checked
    	// by checkOnlineRetailerParams.
    	if(!checkOnlineRetailerParams(uri)){
			Toast.makeText(this, this.getString(R.string.paramErrorTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
    	}
    	PayBaseFragment orderPayFragment = new OnlineRetailerPayFragment(); 
		Bundle bd = uriToBundle(uri);
		orderPayFragment.setArguments(bd);
		showFragment(orderPayFragment, true);
    }
    
    /**
     * 显示直购票支付页面
     */
    private void showTicketsPage(Uri uri) {
    	if(!(Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))){
			Toast.makeText(this, this.getString(R.string.loginFirstTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
    	// Same check as the retailer route, but against a different fixed serviceCode.
    	if(!checkTicketsParams(uri)){
			Toast.makeText(this, this.getString(R.string.paramErrorTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
    	}
    	PayBaseFragment ticketsPayFragment = new TicketsNativePayFragment(); 
		Bundle bd = uriToBundle(uri);
		ticketsPayFragment.setArguments(bd);
		showFragment(ticketsPayFragment, true);
    }
    /**
     * 显示订单支付页面
     */
    private void showOrderPage(Uri uri) {
    	if(!(Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))){
			Toast.makeText(this, this.getString(R.string.loginFirstTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
    	// Requires a non-empty pid and aid; if either is missing or empty, the parameter error
    	// toast shows and the activity finishes.
    	if(!checkOrderParams(uri)){
			Toast.makeText(this, this.getString(R.string.paramErrorTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
    	}else{
    	PayBaseFragment orderPayFragment = new OrderPayFragment(); 
		Bundle bd = uriToBundle(uri);
		orderPayFragment.setArguments(bd);
		showFragment(orderPayFragment, true);
    	}
    }

    /**
     * 显示订单支付页面
     */
    private void showServiceOrderPage(Uri uri) {
    	if(!(Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))){
			Toast.makeText(this, this.getString(R.string.loginFirstTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
    	if(!checkServiceParams(uri)){
			Toast.makeText(this, this.getString(R.string.paramErrorTip),
					Toast.LENGTH_SHORT).show();
			finish();
			return;
    	}else{
    	PayBaseFragment orderPayFragment = new OrderPayFragment(); 
		Bundle bd = uriToBundle(uri);
		orderPayFragment.setArguments(bd);
		showFragment(orderPayFragment, true);
    	}
    }
    /**
     * 检测直购页面参数是否合法
     */
    private boolean checkOrderParams(Uri uri) {
    	// Both values are logged before validation, so a missing parameter appears in the log as
    	// the text null.
    	String pid = uri.getQueryParameter("pid");
		String aid = uri.getQueryParameter("aid");
		PayLogger.log(this, "to orderpayFrgmt:pid : "+pid+"  aid:"+aid);
		if(StringUtils.isEmpty(pid) || StringUtils.isEmpty(aid)){
			return false;				
		}else{
			return true;						
		}
	}
    /**
     * 检测直购页面参数是否合法
     */
   private boolean checkServiceParams(Uri uri) {
    	String pid = uri.getQueryParameter("pid");
		String serviceCode = uri.getQueryParameter("serviceCode");
		PayLogger.log(this, "to orderpayFrgmt:pid : "+pid+"  serviceCode:"+serviceCode);
		if(StringUtils.isEmpty(pid) || StringUtils.isEmpty(serviceCode)){
			return false;				
		}else{
			return true;						
		}
	}

   /**
    * 检测直购页面参数是否合法
    */
  private boolean checkOnlineRetailerParams(Uri uri) {
   	String pid = uri.getQueryParameter("pid");
	String serviceCode = uri.getQueryParameter("serviceCode");
	PayLogger.log(this, "to orderpayFrgmt:pid : "+pid+"  serviceCode:"+serviceCode);
	if(StringUtils.isEmpty(pid) || StringUtils.isEmpty(serviceCode)){
		return false;				
	}else{
		// A serviceCode that differs from this constant in any character, including letter case,
		// fails validation.
		if(!"23ab427d82434f1b".equals(serviceCode)){
			return false;
		}
		return true;						
	}
}
  /**
   * 检测直购页面参数是否合法
   */
 private boolean checkTicketsParams(Uri uri) {
  	String pid = uri.getQueryParameter("pid");
	String serviceCode = uri.getQueryParameter("serviceCode");
	PayLogger.log(this, "to orderpayFrgmt:pid : "+pid+"  serviceCode:"+serviceCode);
	if(StringUtils.isEmpty(pid) || StringUtils.isEmpty(serviceCode)){
		return false;				
	}else{
		if(!"8928c4e7b84d6dcc".equals(serviceCode)){
			return false;
		}
		return true;						
	}
}

    @Override
    protected void onNewIntent(Intent intent) {
    	// Routes again on each new intent; handleIntent reads getIntent() rather than the intent
    	// parameter, and it clears existing fragments first.
    	super.onNewIntent(intent);
    	handleIntent();
    }

}
