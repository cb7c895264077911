/*
 * Page that fills itself with a full-size web view for binding a phone number and logs a
 * bind_number view on creation. The view is built in onCreateView, but the result listener is
 * attached in onViewCreated before loadBindPhone runs, so results from that load reach
 * BindPhoneResultListener.
 */
package com.iqiyi.pui.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.pui.base.PUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class BindPhoneH5UI extends PUIPage {
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PassportPingback.show("bind_number");

        webView = new BindPhoneWebView(mActivity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.setBindResultListener(new BindPhoneResultListener(this));

        webView.loadBindPhone();
        PViewConfig.apply(mActivity);
    }

}
