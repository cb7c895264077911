/*
 * Shows a full-screen BindPhoneWebView as the fragment's whole view and reports how the binding
 * ended. onCreateView sends a pingback and builds the web view. onViewCreated attaches the result
 * listener and only then calls loadBindPhone, so the listener is in place before loading begins.
 * Success sends a second pingback and a success toast; failure shows only a failure toast.
 */
package app.login.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import uipage.BaseFragment;

import org.velreren.android.video.ui.account.R;

import passport.util.PingbackSender;

import app.util6.ToastUtils;

/**
 * Fragment for binding phone number via a web page.
 */
public class BindPhoneFragment extends BaseFragment {
    private BindPhoneWebView bindWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PingbackSender.sendPingbackNoExtra("bind_number");
        // The web view is returned as the root view, so bindWebView is already set when
        // onViewCreated runs.
        bindWebView = new BindPhoneWebView(activity);
        bindWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bindWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindWebView.setBindResultListener(new BindPhoneWebView.BindResultListener() {

            @Override
            public void onBindResult(boolean success) {
                if (success) {
                    PingbackSender.sendPingbackNoExtra("bind_successs");
                    ToastUtils.showToastMessage(activity, getString(R.string.psdk_phone_my_account_bind_success));
                } else {
                    ToastUtils.showToastMessage(activity, getString(R.string.psdk_phone_my_account_bind_fail));
                }
            }
        });
        bindWebView.loadBindPhone();
    }
}
