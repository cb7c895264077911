/*
 * Provides shared behaviour for account pages: pingback logging keyed by each subclass's getRpage,
 * a register button in the top bar, and routing to a login page when the account is switched.
 * Subclasses call onUICreated once their views are ready; it applies PViewConfig and logs a page
 * show.
 */
package com.iqiyi.pui.base;

import app.mobile.auth.MobileLoginHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.utils.PassportPingback;
import org.velreren.android.video.ui.account.view.PViewConfig;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

public abstract class AccountBaseUIPage extends PUIPage {
    /**
     * Root of the inflated content; subclasses assign it in onViewCreated before looking up child
     * views.
     */
    protected View includeView = null;
    protected void onUICreated()
    {
        PViewConfig.apply(mActivity);
        PassportPingback.show(getRpage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
        	PassportPingback.click("psprt_back", getRpage());
        }
        // Returning false means the back press is only logged, not consumed.
        return false;
    }

    protected abstract String getRpage();

    protected void initTopRightButton()
    {
        // The cast is unchecked, so the hosting activity must be a PhoneAccountActivity.
        PhoneAccountActivity accountActivity = (PhoneAccountActivity) mActivity;
        TextView tvb = accountActivity.getTopRightButton();
        tvb.setVisibility(View.VISIBLE);
        tvb.setText(R.string.psdk_phone_register);
        tvb.setOnClickListener(new TopRightClickListener(this, accountActivity));
    }

    protected abstract String getPageTag();

	public void changeAccout() {
		PhoneAccountActivity accountActivity = (PhoneAccountActivity)mActivity;
        // From the mobile-login page this goes to SMS login; from anywhere else it prefers mobile
        // login when prefetch is usable and otherwise falls back to SMS login.
        if ("LoginByMobileUI".equals(LoginManager.getInstance().getPageTag())) {
            accountActivity.openUIPage(UiId.LOGIN_SMS.ordinal());
        } else {
            if (MobileLoginHelper.canUsePrefetch()) {
                accountActivity.openUIPage(UiId.LOGIN_MOBILE.ordinal());
            } else {
                accountActivity.openUIPage(UiId.LOGIN_SMS.ordinal());
            }
        }
	}


}
