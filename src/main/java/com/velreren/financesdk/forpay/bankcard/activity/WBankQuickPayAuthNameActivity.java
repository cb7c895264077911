/*
 * Shows an identity verification fragment with empty arguments and a presenter built from this
 * activity and the fragment; nothing is read from the intent.
 */
package com.velreren.financesdk.forpay.bankcard.activity;

import android.os.Bundle;

import com.velreren.financesdk.forpay.base.WBaseActivity;

import app.pay.card.VerifyIdentityFragment;
import app.pay6.VerifyIdentityPresenter;

public class WBankQuickPayAuthNameActivity extends WBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openAuthNameFragment();
	}

	private void openAuthNameFragment() {
		VerifyIdentityFragment fragment = new VerifyIdentityFragment();
		// The empty bundle still gives the fragment non-null arguments.
		fragment.setArguments(new Bundle());
		fragment.setPresenter(new VerifyIdentityPresenter(this, fragment));
		showFragment(fragment, true, false);
	}
}
