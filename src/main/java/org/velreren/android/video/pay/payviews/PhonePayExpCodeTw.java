/*
 * Taiwan variant of the redeem-code screen. It keeps the parent's views, listeners and code image,
 * but on submit it sends the account text to a redeem-code URL through RedeemCodeRequest instead
 * of PayHelper.
 */
package org.velreren.android.video.pay.payviews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import logging.AppLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.common.url.PayUrlUtils;
import org.velreren.android.video.pay.net.request.RedeemCodeRequest;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;

/**
 * VIP开通  兑换码（台湾版）
 */
public class PhonePayExpCodeTw extends PhonePayExpCode {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_pay_exp_code_tw, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // parseArguments is private in both classes, so this call reaches the method below,
            // which sends the request.
            if (validateInputs()) {
                parseArguments();
            }
        } else if (v.getId() == R.id.code_refresh) {
            refreshActCode();
        }
    }

    private void parseArguments() {
        if (NetworkUtils.getNetworkStatus(getContext()) == NetworkStatus.OFF) {
            // Closes the progress that validateInputs opened before the offline toast is shown.
            dismissProgress();
            Toast.makeText(getContext(), getString(R.string.network_off), Toast.LENGTH_SHORT).show();
        } else {
            String url = "";
            if (accountInput != null && accountInput.getText() != null) {
                url = PayUrlUtils.getRedeemCodeUrl(accountInput.getText().toString());
                AppLogger.debug("redeem_code", "url =" + url);
            }
            // An empty URL sends no request, but the pingback below is still sent.
            if (!TextUtils.isEmpty(url)) {
                RedeemCodeRequest.create(getContext(), url).sendRequest(new PhonePayExpCodeTwCallback(this));
            }
            sendPingbackSimple("", "", "", "");
        }
    }

    @Override
    public String getPageName() {
        // Yields the class's toString, e.g. "class
        // org.velreren.android.video.pay.payviews.PhonePayExpCodeTw".
        return PhonePayExpCodeTw.class.toString();
    }
}
