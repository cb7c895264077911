/*
 * Shows an ad or H5 page in a PrivilegeCallback web view. onCreate builds the view, starts a user
 * tracker, then passes the launch intent to onNewIntent, so the first and any later intents share
 * one path that reads URL, title, play source and type extras and loads the page. Back steps
 * through web history before finishing. Lifecycle events go to the web view, and a TaldeNexLayer
 * is shown on resume and dismissed on pause when its info asks for it. onDestroy clears two photo
 * cache folders and stops the tracker, which turns a detected login into a LOGIN_REQUEST result
 * for the web view.
 */
package com.iqiyi.video.qyplayersdk.cupid.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import com.iqiyi.video.qyplayersdk.cupid.util.ADUITool;

import com.iqiyi.webcontainer.utils.WebTaldeNexLayerEventListener;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import org.velreren.basecore.utils.ResourcesTool;
import logging.AppLogger;
import org.velreren.context.mode.ModeContext;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.basecore.widget.commonwebview.PrivilegeCallback;
import org.velreren.basecore.widget.commonwebview.CommonWebViewCallbacks;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.event.passport.UserTracker;

public class ADActivity extends FragmentActivity 
{
	private final static String TAG = "ADActivity";
	/**
	 * Default title. initView applies it before onNewIntent runs, so a title extra only reaches
	 * the page through setTitle later.
	 */
	private String titleStr = "广告";
	private PrivilegeCallback mCommonWebView;

	/**
	 * A share_award_type extra equal to this forces the share-award title.
	 */
	private static final int H5_SHARE_AWARD_TYPE = 1;


	/**
	 * A deliver_type extra equal to this replaces the title with a fixed string resource.
	 */
	private static final int AD_DELIVER_TYPE = 0x03;
	/**
	 * Request code used when the tracker forwards a login to onActivityResult.
	 */
	public static final int LOGIN_REQUEST = 6428;
	public static final String ADID = "adid";
	public static final String WEBVIEW_APPNAME = "WEBVIEW_APPNAME";
	public static final String WEBVIEW_DISPLAY_CONTENT_URL = "WEBVIEW_DISPLAY_CONTENT_URL";
	public static final String WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE = "WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE";


	public static final String WEBVIEW_DISPLAY_CONTENT_TITLE = "WEBVIEW_DISPLAY_CONTENT_TITLE";
	public static final String WEBVIEW_DISPLAY_CONTENT_WITH_FILTER = "WEBVIEW_DISPLAY_CONTENT_WITH_FILTER";
	public static final String WEBVIEW_DISPLAY_CONTENT_SHARE_AWARD_TITLE = "WEBVIEW_DISPLAY_CONTENT_SHARE_AWARD_TITLE";
	public static final String SHARE_AWARD_TYPE = "share_award_type";
	public static final String WEBVIEW_DISPLAY_CONTENT_NO_SHARE = "WEBVIEW_DISPLAY_CONTENT_NO_SHARE";
	public static final String DELIVER_TYPE = "deliver_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; LifeCycle onCreate" + this.hashCode()});
		// initView runs before onNewIntent because onNewIntent loads only when mCommonWebView is
		// non-null.
		initView();
		initPassport();
		// Calling onNewIntent directly routes the launch intent through the same loading path as
		// intents delivered later.
		onNewIntent(getIntent());
	}

	private AdUserTrace mADuserTracker;
	private void initPassport(){
		// The tracker keeps the activity only through a WeakReference.
		mADuserTracker = new AdUserTrace(this);
	}

	public void initView(){
		View menuView = LayoutInflater.from(ADActivity.this).inflate(ResourcesTool.getLayoutId("qiyi_sdk_main_play_ads_window_new"), null);
		RelativeLayout content = (RelativeLayout)menuView.findViewById(ResourcesTool.getResourceIdForID("webview_content_RL"));
		try {
			// If construction throws, the activity finishes and returns with mCommonWebView still
			// null. Methods that null-check it then skip the web view.
			mCommonWebView = new PrivilegeCallback(this);
		} catch (Throwable e) {
			AppLogger.logError("PLAY_SDK_AD", TAG , "; CommonWebViewNew-init err:" + e.getMessage());
			finish();
			return;
		}
		mCommonWebView.setTitleText(titleStr);// 设置title
		mCommonWebView.setBackKeyListener(new CommonWebViewCallbacks.BackKeyListener(){
			@Override
			public boolean onCloseClick() {
				finish();
				return true;
			}
		});
		mCommonWebView.setShowTitleMenu(false);
		// Restricted mode turns sharing off regardless of the no-share extra checked next.
		if(ModeContext.isRestrictedMode()){
			mCommonWebView.setShareEnabled(false);
		}
		//h5分享
		Bundle b = getIntent().getExtras();
		// Value 1 disables sharing. Any other value, including the absent default 0, installs a
		// listener that opens the ADUITool share UI.
		if(b.getInt(WEBVIEW_DISPLAY_CONTENT_NO_SHARE, 0) == 1)
		{
			mCommonWebView.setShareEnabled(false);			
		}
		else
		{			
			mCommonWebView.setShareListener(new CommonWebViewCallbacks.ShareListener() {
				@Override
				public void onShow(
						WebViewShareItem listener, String callback) {
					ADUITool.showShare(ADActivity.this, listener, callback);
				}
			});
		}

		// There is no default, so the title set above is replaced only when the extra is present.
		String shareAwardTitle = b.getString(WEBVIEW_DISPLAY_CONTENT_SHARE_AWARD_TITLE);
		if (shareAwardTitle != null) {
			mCommonWebView.setTitleText(shareAwardTitle);
		}
		
		// The web view layout goes into the inflated container before setContentView. The close
		// button is then looked up through the activity, which only works once menuView is the
		// content view.
		content.addView(mCommonWebView.getWebViewLayout());
		setContentView(menuView);

		Button btn_close = (Button)findViewById(ResourcesTool.getResourceIdForID("adswebview_close"));
		btn_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Installs the shared bridge bundle on the web view core.
		mCommonWebView.getWebViewCore().setBridgerBundle(QYWebviewCoreBridgerBundle.shareIntance());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; onKeyDown:" + keyCode + "; hash=" + this.hashCode()});
        // Back is always consumed: it goes one page back if history allows, otherwise it finishes.
        // Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if (mCommonWebView.canGoBack())
        	{
        		mCommonWebView.goBack();
        	}
        	else
        	{
    			finish();
        	}
        }
        else
        	return false;

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , ";LifeCycle onPause:" + this.hashCode()});
		if (mCommonWebView != null)
		{
			mCommonWebView.onPause();
		}

		// While paused, a layer that reports it should display is dismissed. onResume shows it
		// again under the same condition.
		app.taldenex.TaldeNexLayerManager contextManager = app.taldenex.TaldeNexLayerManager.getInstance();
		org.velreren.context.back.BackPopupInfo loginState = contextManager.getInfo();
		if (loginState != null && loginState.shouldDisplay())
		{
			contextManager.dismissIfAllowed(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; LifeCycle onNewIntent:" + this.hashCode()});
		String url = intent.getStringExtra(WEBVIEW_DISPLAY_CONTENT_URL);
		String title = intent.getStringExtra(WEBVIEW_DISPLAY_CONTENT_TITLE);
		// The defaults -1 and 0 match neither AD_DELIVER_TYPE nor H5_SHARE_AWARD_TYPE, so absent
		// extras fall through to titleStr.
		int deliverType = intent.getIntExtra(DELIVER_TYPE, -1);
		int shareAwardType = intent.getIntExtra(SHARE_AWARD_TYPE, 0);

		String source = intent.getStringExtra(WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE);

		// A missing title keeps the previous titleStr, so a title from an earlier intent carries
		// over to later ones.
		if (title != null)
			titleStr = title;
		
		// With an empty URL nothing is loaded and the current title stays.
		if(!StringUtils.isEmpty(url)){
			if (mCommonWebView != null) {

				if(!StringUtils.isEmpty(source)){
					// The play source is set before loadUrl so it applies to this load.
					mCommonWebView.setPlaySource(source);
				}

				mCommonWebView.loadUrl(url);

				if(deliverType == AD_DELIVER_TYPE)
				{
					mCommonWebView.setTitle(getApplicationContext().getString(ResourcesTool.getResourceIdForString("player_portrait_webview_title")));
				}
				else
				{
					mCommonWebView.setTitle(titleStr);
				}

				// This check runs last, so the share-award title wins. For example, deliverType=3
				// with shareAwardType=1 ends with the portrait_share_award_h5_title string.
				if (shareAwardType == H5_SHARE_AWARD_TYPE)
				{
					mCommonWebView.setTitle(getApplicationContext().getString(ResourcesTool.getResourceIdForString("portrait_share_award_h5_title")));
				}
			}
		}


	}

	@Override
	protected void onStop() {
		super.onStop();
        AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; LifeCycle onStop:" + this.hashCode()});
	}

	@Override
	protected void onResume() {
		super.onResume();
        AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; LifeCycle onResume:" + this.hashCode()});
		if (mCommonWebView != null)
		{
			mCommonWebView.onResume();
		}
		
		initAndShowTaldeNexLayer();
    }
	
	private void initAndShowTaldeNexLayer()
	{
		app.taldenex.TaldeNexLayerManager contextManager = app.taldenex.TaldeNexLayerManager.getInstance();
		// The listener is installed, tagged with source page "webview", before show, and only when
		// a manager, its info and shouldDisplay are all present.
		if (contextManager != null && contextManager.getInfo() != null && contextManager.getInfo().shouldDisplay()) {
		    WebTaldeNexLayerEventListener taldeNexEventListener = new WebTaldeNexLayerEventListener(this);
		    taldeNexEventListener.setSourcePage("webview");
		    contextManager.setListener(taldeNexEventListener);
		    contextManager.show(getWindow().getDecorView());
		}
	}

	@Override
	protected void onDestroy() {
        AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; LifeCycle onDestroy:" + this.hashCode()});
		if (mCommonWebView != null)
		{
			mCommonWebView.onDestroy();
		}
		// Only entries directly inside the folder are deleted. The folder itself is kept, and
		// File.delete fails on non-empty subdirectories.
		File folder = new File(getCacheDir(), "SaveFeedbackPicture");
		if (folder.exists())
		{
			File[] files = folder.listFiles();
			if (files != null)
			{
				for (File file : files) {
					AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; delete file " + file.getName()});
					file.delete();
				}
			}
		}
		
		// Same clean-up for the WebViewPhotoCache folder under the external Pictures directory.
		File folder2 = new File(org.velreren.basecore.storage.StorageUtil.getExternalDir(this, Environment.DIRECTORY_PICTURES), "WebViewPhotoCache");
		if (folder2.exists())
		{
			File[] files = folder2.listFiles();
			if (files != null)
			{
				for (File file : files) {
					AppLogger.log("PLAY_SDK_AD", new Object[]{TAG , "; delete file " + file.getName()});
					file.delete();
				}
			}
		}

		if (mADuserTracker != null) {
			mADuserTracker.stopTracking();
		}

		// super.onDestroy comes after the web view, cache and tracker clean-up.
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.logInfo("PLAY_SDK_AD", TAG, "; onActivityResult requestCode = " + requestCode + ";resultCode = " + resultCode);
		// Every result is passed on, including the synthetic LOGIN_REQUEST one with null data.
		mCommonWebView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Watches user changes and reports a completed login back to the activity.
	 */
	private static class AdUserTrace extends UserTracker {

		private WeakReference<ADActivity> weakReference;
		AdUserTrace(ADActivity adActivity) {
			super();
			if (adActivity != null) {
				weakReference = new WeakReference<>(adActivity);
			}
		}

		@Override
		protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
			// Passport action 100 is expected to reply with a Boolean. A login counts only if that
			// reply is true and newUser's status is LOGIN.
			boolean isLogin = (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));


			if (isLogin &&
					newUser != null && newUser.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
				if (weakReference != null) {
					ADActivity adActivity = weakReference.get();
					if (adActivity != null) {
						// Reports the login as RESULT_OK with LOGIN_REQUEST. If the activity has
						// been collected, get returns null and nothing is sent.
						adActivity.onActivityResult(LOGIN_REQUEST, Activity.RESULT_OK, null);
					}
				}
			}
		}
	}
}
