/*
 * Shows a full-screen web page for binding a phone number. onCreateView logs a page view and
 * builds the web view as the whole page content. onViewCreated then registers a result listener,
 * starts the bind page loading and applies the shared view configuration. The listener is attached
 * before loading begins, so any outcome the web view reports turns into a success or failure
 * toast.
 */
package org.velreren.android.video.ui.account.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class BindPhoneH5UI extends A_BaseUIPage {

    /**
     * Assigned only in onCreateView, so it is null until the framework has called that method.
     */
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PassportPingback.show("bind_number");

        // Built in code rather than inflated from a layout; MATCH_PARENT in both directions makes
        // it fill the container.
        webView = new BindPhoneWebView(mActivity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean result) {
                // A true result logs a pingback and shows the success toast; a false result shows
                // only the failure toast, with no pingback.
                if (result) {
                    PassportPingback.show("bind_successs");

                    Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_bind_success));
                } else {
                    Passport.basecore().toast(mActivity, getString(R.string.psdk_phone_my_account_bind_fail));
                }
            }
        });

        // Runs after setBindResultListener, so a result reported by the loaded page already has a
        // listener to reach.
        webView.loadBindPhone();
        PViewConfig.apply(mActivity);
    }
}
