/*
 * Shared base for the balance screens: it wires a header's title and back button to a ClickAction,
 * shows toasts with a fallback default error text, hides the soft keyboard on pause, and calls the
 * buildViewState hook on every resume, after the superclass resume has run.
 */
package com.iqiyi.pay.wallet.balance.base;

import android.text.TextUtils;
import android.widget.ImageView;

import app.util6.ToastUtils;
import app.util8.AppUtils;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.base.WBaseFragment;

import org.velreren.android.video.pay.R;

public class WBalanceBaseFragment extends WBaseFragment {
    protected void setHeader(ClickAction back, String title) {
        setTitleText(title);
        ImageView backBtn = (ImageView) getBackView();
        if (back != null) {
            backBtn.setOnClickListener(back.getClickListener());
        }
    }
    // Called from onResume; subclasses set up their views here.
    protected void buildViewState() {}
    protected void showMessage(String message) {
        // A null or empty message falls back to the default pay error string, so a toast is shown
        // either way.
        if(!TextUtils.isEmpty(message)){
            ToastUtils.showToast(getActivity(), message);
        }else{
            ToastUtils.showToastRes(getActivity(), R.string.pay_error_default);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        buildViewState();
    }
}
