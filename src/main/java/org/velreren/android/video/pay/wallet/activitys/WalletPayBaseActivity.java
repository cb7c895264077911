/*
 * Base for wallet activities: it inflates the shared wallet_pay_base layout and gives
 * PayBaseActivity the title bar views from it. A back press first lets a full-screen top fragment
 * reset itself. Otherwise one back-stack entry is popped, or the activity finishes when only one
 * entry remains.
 */
package org.velreren.android.video.pay.wallet.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.PayBaseActivity;

public class WalletPayBaseActivity extends PayBaseActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_pay_base);
    }
	
	@Override
    public View getBackButton() {
		return this.findViewById(R.id.title_back);
    }
	
    public View getTitleLayout() {
		return this.findViewById(R.id.title_layout);
    }
	
	@Override
    public void setTitleText(String string) {
        ((TextView) this.findViewById(R.id.title_text)).setText(string);
    }
	
	@Override
	public void onBackPressed() {
		// isFullScreen is how a fragment claims the back key. WalletRechargeResultFragment returns
		// true and finishes the activity in resetState.
		if (getTopFragment() != null && getTopFragment().isFullScreen()) {
			getTopFragment().resetState();
		} else {
			onSetupComplete();
		}
	}

	@Override
	public void onSetupComplete() {
		try {
			// 回退到第一个页面，直接结束activity
			if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
				super.finish();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		} catch (Exception e) {
			super.finish();
		}
	}

}
