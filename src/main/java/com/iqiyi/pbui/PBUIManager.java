package com.iqiyi.pbui;

import android.app.Activity;
import android.view.View;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.pbui.helper.PhoneUiHelper;
import com.iqiyi.pbui.lite.LiteSmsLoginUI;
import com.iqiyi.pbui.lite.LiteVerifyPhoneUI;
import com.iqiyi.psdk.res.R;

/**
 * What the lite phone pages take from the passport UI: the phone page's helper, the SMS login
 * layout and the SMS login page's third-party login entry.
 */
public class PBUIManager {

    private static final PBUIManager INSTANCE = new PBUIManager();

    private PBUIManager() {
    }

    public static PBUIManager getInstance() {
        return INSTANCE;
    }

    public PhoneUiHelper createPhoneUiHelper(Activity activity, LiteVerifyPhoneUI ui) {
        return new PhoneUiHelper(activity, ui);
    }

    /** The SMS login page's layout: the phone page's, with the code input and the protocol. */
    public int getSmsLoginLayout() {
        return R.layout.lite_verify_phone;
    }

    /**
     * The footer of the SMS login page offers the WeChat login when the host offers it and there
     * is a launcher for it; otherwise the footer is hidden.
     */
    public void initThirdLogin(final Activity activity, View rootView, final ThirdPartyLoginLauncher presenter,
                               LiteSmsLoginUI ui) {
        View footer = rootView.findViewById(R.id.footer_view);
        if (footer == null) {
            return;
        }
        boolean offered = presenter != null && Passport.client() != null
                && Passport.client().sdkLogin() != null && Passport.client().sdkLogin().isWxLoginEnable();
        if (!offered) {
            footer.setVisibility(View.GONE);
            return;
        }
        footer.setVisibility(View.VISIBLE);
        footer.setOnClickListener(v -> presenter.doWeixinLogin(activity));
    }
}
