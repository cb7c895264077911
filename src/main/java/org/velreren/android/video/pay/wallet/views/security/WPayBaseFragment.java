/*
 * Base class for the wallet fragments, giving them the host activity's title bar, back button and
 * title text. It does this only when the host is a WalletPayBaseActivity; with any other host, or
 * a null one, the lookups return null and setActivityTitle does nothing.
 */
package org.velreren.android.video.pay.wallet.views.security;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.android.video.pay.payviews.PayBaseFragment;
import org.velreren.android.video.pay.wallet.activitys.WalletPayBaseActivity;

/**
 * 支付界面
 */
public class WPayBaseFragment extends PayBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Both subclasses cast this result to RelativeLayout and use it at once, so they rely on the
	 * host check passing.
	 */
	public View findRootView(Activity activity) {
		View view = null;
		if (activity != null && activity instanceof WalletPayBaseActivity) {
			view = ((WalletPayBaseActivity) activity).getTitleLayout();
		}
		return view;
	}

	@Override
	public View getHeaderView(Activity activity) {
		View view = null;
		if (activity != null && activity instanceof WalletPayBaseActivity) {
			view = ((WalletPayBaseActivity) activity).getBackButton();
		}
		return view;
	}

	@Override
	public void setActivityTitle(Activity activity, String title) {
		if (activity != null && activity instanceof WalletPayBaseActivity) {
			((WalletPayBaseActivity) activity).setTitleText(title);
		}
	}

}
