/*
 * Abstract account page that adds analytics and shared navigation to A_BaseUIPage. Subclasses
 * supply a page tag and an rpage string, which is sent with the show pingback in onUICreated and
 * with the back-click pingback in onKeyDown. The Back key is reported but never consumed, so the
 * hosting controller can still pop the page.
 */
package org.velreren.android.video.ui.account.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.mobile.auth.MobileLoginHelper;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public abstract class AccountBaseUIPage extends A_BaseUIPage {

    public static final String PASSPORT_ONLINE_SERVICE = "https://help.iqiyi.com/m/?entry=passport";
    public static final String PASSPORT_ONLINE_SERVICE_TW = "https://help.iqiyi.com/m/?entry=tw-passport";
    protected View includeView = null;

    public abstract String getPageTag();

    public abstract String getRpage();

    protected void onUICreated() {
        // Applies the view configuration to the host activity before reporting the page as shown.
        PViewConfig.apply(mActivity);
        PassportPingback.show(getRpage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("psprt_back", getRpage());
        }
        // Returning false lets the controller's dispatchOnKeyDown pop this page on Back.
        return false;
    }

    protected void initTopRightButton() {
        // Pages using this must be hosted by A_PhoneAccountActivity (this generation's phone account activity), or the cast throws
        // ClassCastException.
        final A_PhoneAccountActivity mActivity = ((A_PhoneAccountActivity) getActivity());
        TextView topRightButton = mActivity.getTopRightButton();
        topRightButton.setVisibility(View.VISIBLE);
        topRightButton.setText(R.string.psdk_phone_register);
        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before switching, so it does not stay open over the
                // register page.
                PassportHelper.hideSoftkeyboard(mActivity);
                mActivity.replaceUIPage(UiId.REGISTER.ordinal(), null);
            }
        });
    }

    public void changeAccout() {
        final A_PhoneAccountActivity mActivity = ((A_PhoneAccountActivity) getActivity());
        // When the login flow's current page tag is LoginByMobileUI, SMS login opens; otherwise
        // mobile login opens only when prefetch is available, and SMS login is the fallback.
        if ("LoginByMobileUI".equals(LoginFlow.get().getPageTag())) {
            mActivity.openUIPage(UiId.LOGIN_SMS.ordinal());
        } else {
            if (MobileLoginHelper.canUsePrefetch()) {
                mActivity.openUIPage(UiId.LOGIN_MOBILE.ordinal());
            } else {
                mActivity.openUIPage(UiId.LOGIN_SMS.ordinal());
            }
        }

    }
}
