/*
 * Loads one of two account web pages into a WebView, chosen by whether the current login is by
 * email, and passes the user's auth cookie to the page as a query parameter. onCreate builds the
 * title bar, then the WebView, and then attaches its client. Building the WebView reads the login
 * type and the token from getUserToken, builds the URL and calls loadUrl. onResume sets the title
 * and wires the back button, so the back button works only once the activity has resumed. The
 * loading-dialog helpers keep a single MyLoadingDialog in a field: it is reused while it is open
 * and dropped when it is dismissed.
 */
package org.velreren.android.video.pay.wallet.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import logging.AppLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.utils.PayLoginUtils;
import org.velreren.android.video.pay.views.MyLoadingDialog;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class WalletBindTelActivity extends Activity implements View.OnClickListener {
	/**
	 * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so a show
	 * after a dismiss builds a new dialog.
	 */
	private MyLoadingDialog loadingDialog;
	
	private RelativeLayout titleLayout = null;
	private View backButton = null;
	private TextView titleText = null;
	private ImageView helpIcon = null;
	private WebView webView = null;
	/**
	 * Assigned only in initWebView, where it is built from the login type and the token; it stays
	 * empty until then.
	 */
	private String url = "";
	private boolean isMailLogin = false; //首先判断当前登录类型 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_bind_tel);
		initViews();
	}

	/**
	 * Runs after onCreate, so titleText and backButton already exist. Calling setOnClickListener
	 * on each resume replaces the previous listener rather than adding another one.
	 */
	public void onResume() {
		super.onResume();
		titleText.setText(getString(R.string.wallet_bind_tel_title));
		setClickListeners();
	}
	
	/**
	 * The title bar comes first, then the WebView, whose setup already issues loadUrl, and then
	 * the WebViewClient.
	 */
	private void initViews() {
		initTitleBar();
		initWebView();
		initWebViewClient();
	}
	
	private void initTitleBar() {
		titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
		
		backButton = titleLayout.findViewById(R.id.title_back);
		backButton.setVisibility(View.VISIBLE);
		
		titleText = (TextView)titleLayout.findViewById(R.id.title_text);
		
		helpIcon = (ImageView)titleLayout.findViewById(R.id.title_right_icon);
		// INVISIBLE hides the help icon but keeps its space in the title layout.
		helpIcon.setVisibility(View.INVISIBLE);
	}

	private void initWebView() {
		webView = (WebView)findViewById(R.id.bind_tel_webview);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setLoadWithOverviewMode(true);
		
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocusFromTouch();

		// Read before the URL is built because it decides which of the two pages is loaded.
		isMailLogin = PayLoginUtils.isEmailLogin();
		
		AppLogger.e("WalletBindTelActivity", " WalletBindTelActivity-------------loginType" + isMailLogin);
		
		// This is an empty string when the user is not logged in or the login response has no
		// cookie; the URL is still built and loaded, with an empty authcookie value.
		String userToken = getUserToken();
		
		// the token itself is a credential, so only its presence is logged
		AppLogger.e("WalletBindTelActivity", " WalletBindTelActivity-------------userToken" + (userToken.isEmpty() ? "" : "***"));

		if(isMailLogin){
			url = "https://m.video-portal.example/m5/security/verifyMail.html?f=MAIL_BINDPHONE_AUTHCOOKIE&isHideNav=1&authcookie=" + userToken;
		}else{
			url = "https://m.video-portal.example/m5/security/setPhone.html?f=MAIL_BINDPHONE_AUTHCOOKIE"+"&isHideNav=1"+ "&authcookie=" + userToken;
		}
		
		
		// The token is masked in the logged URL. With an empty token, replace("", "***") would
		// insert the mask between every character, so the URL is logged unchanged in that case.
		AppLogger.e("WalletBindTelActivity", " WalletBindTelActivity-------------url" + (userToken.isEmpty() ? url : url.replace(userToken, "***")));
		
		webView.loadUrl(url);

	}
	
	private void initWebViewClient() {
		webView.setWebViewClient(new BindTelWebViewClient(this));
	}
	
	private void setClickListeners() {
		backButton.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// Only the title back view is registered with this listener, and it finishes the activity.
		if(v.getId() == R.id.title_back) {
			finish();
		}
	}



	/**
	 * Reuses the existing dialog if there is one and reapplies every setting on each call. A null
	 * or empty message becomes "", and setLoadingMessage is only called for a non-empty message.
	 * Back-key handling goes to LoadingDialogKeyListener with canBackDiss. Any exception from
	 * show() is caught and printed, so the caller never sees it.
	 */
	public void showLoadingDialog(String message,int progressStyle,boolean indeterminate,boolean cancelable, boolean canBackDiss) {
		if (StringUtils.isEmpty(message))
			message = ""; 		
		if (null == loadingDialog)
			loadingDialog = new MyLoadingDialog(this);
			
		loadingDialog.getWindow().setGravity(Gravity.CENTER);
		loadingDialog.setProgressStyle(progressStyle);
		loadingDialog.setMessage(message);
		loadingDialog.setIndeterminate(indeterminate);
		loadingDialog.setCancelable(cancelable);
		// Touches outside never cancel the dialog, whatever the cancelable flag says.
		loadingDialog.setCanceledOnTouchOutside(false);
		
		loadingDialog.setOnKeyListener(new LoadingDialogKeyListener(this,canBackDiss));		
	    if (!StringUtils.isEmpty(message)) {			
	    	loadingDialog.setLoadingMessage(message);			
	    }
	   try {			
		   loadingDialog.show();		
	     }catch (Exception e) {		
	    	 e.printStackTrace();		
	    	 }		
	}
	    

	/**
	 * Does nothing when there is no dialog or it is not showing. A dialog that exists but is
	 * hidden is kept for reuse.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Passes the small progress-bar style attribute, with indeterminate, cancelable and
	 * canBackDiss all set to false.
	 */
	public void showLoading(String msg) {
		showLoadingDialog(msg, android.R.attr.progressBarStyleSmall, false, false, false);
	}

	/**
	 * Asks the passport module for the login flag with request 100. If the user is logged in, it
	 * asks for the UserInfo with request 101 and returns cookie_qencry from its login response. In
	 * every other case it returns "", so the result is never null.
	 */
	public String getUserToken(){
		String guid;
		boolean isLogin;
		UserInfo userinfo = null;
		ICommunication service = ModuleManager.getInstance().getPassportModule();
		isLogin=(Boolean)service.getDataFromModule(PassportExBean.obtain(100));

		if (isLogin) {
			userinfo = (UserInfo) service.getDataFromModule(PassportExBean.obtain(101));
			if (userinfo.getLoginResponse() != null && userinfo.getLoginResponse().cookie_qencry != null) {
				guid = userinfo.getLoginResponse().cookie_qencry;
				return guid;
			}
		}
		return "";
	} 
}
