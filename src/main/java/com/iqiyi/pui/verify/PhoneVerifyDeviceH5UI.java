/*
 * Shows a full-screen BindPhoneWebView as the whole page. The view is built in onCreateView, and
 * only later, in onViewCreated, is it given a DeviceH5BindResultListener and told to load the
 * new-device verification page.
 */
package com.iqiyi.pui.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.pui.base.PUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneVerifyDeviceH5UI extends PUIPage {

    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is set here and used in onViewCreated, so that method depends on onCreateView
        // having run first.
        webView = new BindPhoneWebView(mActivity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        webView.setBindResultListener(new DeviceH5BindResultListener(this));
        webView.loadVerifyNewDevice();
        PViewConfig.apply(mActivity);

    }
}
