/*
 * Shows a web page in which the signed-in user links a third-party account of the type handed over
 * by the hosting activity. onViewCreated reads that type, sets the title from its login type and
 * calls findView, which wires the back button and starts the bind in the web view. The web view's
 * callback shows a loading bar before the request. On success or failure it hides the bar, toasts
 * the outcome, destroys the web view and steps back.
 */
package org.velreren.android.video.ui.account.sns;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyBindCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyWebView;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneSNSBind extends A_BaseUIPage 
{
	public final String TAG = getClass().getSimpleName();
	
	/**
	 * Root view of the page, kept so the later lookups of the title, back button and web view can
	 * search it.
	 */
	private View includeView;
	/**
	 * Set only when the activity's transfer data is an SNSType; doSuccess and doFail read its
	 * login type for their messages.
	 */
	private SNSType mSnsType;
	ThirdpartyWebView mSNSLoginWebView;
	@Override
	protected int getContentLayoutId()
	{
		return R.layout.psdk_sns_webview;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		includeView = view;
		Object obj = mActivity.getTransformData();
		// Any other transfer data leaves the page with no title, no listeners and no bind started.
		if(obj instanceof SNSType)
		{
			mSnsType = (SNSType)obj;
			setTopTitle(mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type)));
			findView();
			PViewConfig.apply(mActivity);
		}
	}
	public void setTopTitle(String title)
	{
		((TextView) includeView.findViewById(R.id.phoneTitle)).setText(title);
	}
	@SuppressLint("StringFormatInvalid")
	final void doSuccess()
	{
		// The success string takes the account name as its format argument, looked up from the
		// login type.
		Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_bind_success, mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type))));
		// The web view is destroyed before stepping back, so it must not be used again after this
		// point.
		mSNSLoginWebView.destroy();
		mActivity.sendBackKey();
	}
	@SuppressLint("StringFormatInvalid")
	final void doFail()
	{
		Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_bind_fail, mActivity.getString(PassportHelper.getNameByLoginType(mSnsType.login_type))));
		mSNSLoginWebView.destroy();
		mActivity.sendBackKey();
	}
	public boolean findView()
	{
		TextView front = (TextView) includeView.findViewById(R.id.phoneTopMyAccountBack);
		front.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.sendBackKey();
			}
		});
		mSNSLoginWebView = (ThirdpartyWebView) includeView.findViewById(R.id.thirdpartyWebView);
		mSNSLoginWebView.setThirdpartyBindCallback(new ThirdpartyBindCallback() {
			
			@Override
			public void onBefore() {
				mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
			}
			
			@Override
			public void onSuccess() {
				mActivity.dismissLoadingBar();
				doSuccess();
			}
			
			@Override
			public void onFailed() {
				mActivity.dismissLoadingBar();
				doFail();
			}
		});
		// The bind starts only after the callback is set, so onBefore, onSuccess and onFailed all
		// reach this page.
		mSNSLoginWebView.bind(mSnsType.bind_type);

		return true;
	}
	/**
	 * The null check covers the case where findView never ran because the transfer data was not an
	 * SNSType. Unlike the other exits, this one opens the bind-list page instead of stepping back.
	 */
	private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			if(mSNSLoginWebView != null)
			{
				mSNSLoginWebView.stopLoading();
				mSNSLoginWebView.destroy();
			}
			mActivity.openUIPage(UiId.SNSBINDLIST.ordinal());
		}
	};

}
