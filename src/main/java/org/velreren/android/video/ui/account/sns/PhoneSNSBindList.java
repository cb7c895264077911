/*
 * Lists third-party account links and lets the user bind or unbind the one account it has a button
 * for. Each time the page is created or shown again, getSNSBind shows a loading bar and asks the
 * client for the bind list, which replies through SnsHandler. A message whose what is -1 makes
 * showBindList read the current user's bind map and label the button as bound or bind; any message
 * hides the bar. A click checks the same bind map: an existing link leads to a confirm dialog and
 * an unbind request, otherwise the bind page opens with the chosen SNSType.
 */
package org.velreren.android.video.ui.account.sns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.video.child.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;

import java.lang.ref.WeakReference;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.video.module.icommunication.ModuleManager;

public class PhoneSNSBindList extends A_BaseUIPage implements View.OnClickListener
{
	public final String TAG = getClass().getSimpleName();
	
	private View includeView = null;
	
	private TextView mSNSBtnBind_weibo;
	/**
	 * Account-name strings indexed by bind_type minus one; the unbind toasts look up the name this
	 * way.
	 */
	static final int[] SNSKEY = new int[]{R.string.psdk_sns_title_weibo};
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.psdk_sns_bind_list;
	}	

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		includeView = view;
		findView();
		setOnClickListener();
		getSNSBind();
		PViewConfig.apply(mActivity);
	}	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refetching whenever the page becomes visible again lets the label follow the latest list
		// from the client.
		if(!hidden)
		{
			getSNSBind();
		}
	}


	public boolean setOnClickListener()
	{
		setOnClickListening(R.id.btn_bind_weibo);
		return false;
	}
	
	private void setOnClickListening(int id)
	{
		// Attaches this page as listener only when the view exists and contains the id, so a
		// layout without the button is skipped.
		if(includeView!=null && includeView.findViewById(id) != null )
		{
			View v = includeView.findViewById(id);
			v.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if(id ==R.id.btn_bind_weibo)
			doSNSBind(v.getId());
	}
	private void doSNSBind(int id)
	{
		SNSType type = new SNSType();
		// An id other than the weibo button would leave the type's fields at their defaults.
		if(id==R.id.btn_bind_weibo)
		{
			type.config_name = "weibo";
			type.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
			type.login_type = 2;
		}
		UserInfo user = (UserInfo)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
		// Bind-map keys are the bind type written as a decimal string. A present key means the
		// account is already linked, so the click becomes an unbind; a null map counts as not
		// linked.
		if( user.mBindMap != null && user.mBindMap.containsKey("" + type.bind_type))
		{
			unBind(type);
		}
        else {
			// The type travels as transfer data; PhoneSNSBind reads it back in its onViewCreated.
			mActivity.openUIPage(UiId.SNSBIND.ordinal(), type);
		}
	 
	}
	private void unBind(final SNSType type)
	{
		// The unbind runs only from the confirm button; the cancel button gets no listener.
		ConfirmDialog.show(mActivity, getString(R.string.psdk_sns_unbind_msg), getString(R.string.psdk_sns_unbind_btn_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doUnBindTask(type);
				}
			}, getString(R.string.psdk_sns_unbind_btn_cancel), null);
	}
	final void doUnBindTask(final SNSType type)
	{
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_data));
		// Every outcome hides the loading bar first. A null code, any code other than A00000, and
		// onFailed all toast the failure. Only A00000 toasts success and relabels the button.
		ThirdpartyApi.snsUnBind(type.bind_type, new ICallback<String>() {

			@Override
			public void onFailed(Object error)
			{
				mActivity.dismissLoadingBar();
				Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_fail, mActivity.getString(SNSKEY[type.bind_type-1])));
			}

			@Override
			public void onSuccess(String code) {
				mActivity.dismissLoadingBar();
				if(null == code)
				{
					Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_fail, mActivity.getString(SNSKEY[type.bind_type-1])));
				}
				else if("A00000".equals(code) )
				{
					Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_success, mActivity.getString(SNSKEY[type.bind_type-1])));
					// Relabels from the user's stored bind map; the list is not fetched again
					// here.
					showBindList();
				}
				else
					Passport.basecore().toast(mActivity, mActivity.getString(R.string.psdk_sns_unbind_fail, mActivity.getString(SNSKEY[type.bind_type-1])));
			}
		});
	}
	private void findView()
	{
		mSNSBtnBind_weibo  = (TextView) includeView.findViewById(R.id.btn_bind_weibo);
	}

	/**
	 * Created with the page and holding it only weakly, so a reply that arrives after the page is
	 * gone does nothing.
	 */
	private SnsHandler snsHandler = new SnsHandler(this);
	private void getSNSBind()
	{
		
		mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_data));
		Passport.client().getSNSBindList(mActivity, snsHandler);
		
	}
	
	private void dismissLoadingBar()
	{
		mActivity.dismissLoadingBar();
	}
	
	final void showBindList()
	{
		UserInfo user = (UserInfo)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
		// Returns early when there is no bind map or when findView has not yet set the button.
		if(null == user.mBindMap || null == mSNSBtnBind_weibo)
			return;
		
		// The key is the SINA ordinal as a string, the same form doSNSBind checks.
		mSNSBtnBind_weibo.setText( user.mBindMap.containsKey("" + SNSType.SNSBIND_TYPE.SINA.ordinal()) ?  R.string.psdk_snslist_bound: R.string.psdk_snslist_bind);
	}
	private static class SnsHandler extends Handler
	{

		private WeakReference<PhoneSNSBindList> ref;

		public SnsHandler(PhoneSNSBindList phoneSNSbindList)
		{
			ref = new WeakReference<PhoneSNSBindList>(phoneSNSbindList);
		}

		@Override
		public void handleMessage(final Message msg)
		{			
			PhoneSNSBindList activity = ref.get();
			// Only what == -1 relabels the button. Every message, whatever its what, hides the
			// loading bar while the page is still reachable.
			if(activity!=null && msg.what == -1)
			{
				activity.showBindList();
			}
			if(activity!=null)
			{
				activity.dismissLoadingBar();
			}
		}

	}

}
