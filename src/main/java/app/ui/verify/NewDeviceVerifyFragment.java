/*
 * Hosts a full-screen BindPhoneWebView that runs the new-device verification page and turns its
 * result into a page change, an activity result or a toast.
 */
package app.ui.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import app.util6.ToastUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

public class NewDeviceVerifyFragment extends uipage.BaseFragment {
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BindPhoneWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean success) {
                if (success) {
                    // An "actionid" extra of -2 keeps the user inside the activity by replacing
                    // the page. Without the extra, the default of 1 takes the other branch, which
                    // sets result code 1000 and finishes.
                    if (activity.getIntent().getIntExtra("actionid", 1) == -2) {
                        activity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
                    } else {
                        activity.setResult(1000);
                        activity.finish();
                    }
                } else {
                    ToastUtils.showToastMessage(activity, getString(R.string.psdk_phone_my_account_new_device_fail));
                }
            }
        });
        // Loading starts only after the listener is attached, so a result is never delivered to a
        // missing listener.
        webView.loadVerifyNewDevice();
    }
}
