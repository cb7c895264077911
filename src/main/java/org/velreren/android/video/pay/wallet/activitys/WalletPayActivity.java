/*
 * Hosts the wallet page. On creation it hides the soft keyboard, and on creation and on each new
 * intent it pushes a fresh WMyWalletFragment through the base class's showFragment.
 */
package org.velreren.android.video.pay.wallet.activitys;

import android.content.Intent;
import android.os.Bundle;

import org.velreren.android.video.pay.wallet.views.security.WMyWalletFragment;
import org.velreren.basecore.utils.ViewInflater;

public class WalletPayActivity extends WalletPayBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewInflater.hideSoftInput(this);
		showFirstPage();
	}


	public void showFirstPage() {
		showMyWalletFragment();
	}
	
	
	/**
	 * 显示我的钱包页面
	 */
	private void showMyWalletFragment() {
		WMyWalletFragment myWalletFragment = new WMyWalletFragment();
		showFragment(myWalletFragment, true);
	}

	/**
	 * Each intent delivered to the running instance pushes another wallet fragment instead of
	 * reusing the one already shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showFirstPage();
	}
	
	
}
