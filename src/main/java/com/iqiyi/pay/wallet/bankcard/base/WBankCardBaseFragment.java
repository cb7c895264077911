/*
 * Base for the bank card fragments: it rebuilds view state on every resume through an overridable
 * hook, wires the title bar's back view to a presenter's click listener, and shows toasts with a
 * default message.
 */
package com.iqiyi.pay.wallet.bankcard.base;

import android.text.TextUtils;
import android.widget.ImageView;

import app.util6.ToastUtils;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.base.WBaseFragment;

import org.velreren.android.video.pay.R;

public class WBankCardBaseFragment extends WBaseFragment {
    /**
     * Empty hook that onResume calls after the superclass resume; subclasses look up views and
     * bind listeners here.
     */
    protected void buildViewState() {
    }

    protected void setTopBarAction(ClickAction presenter, String title) {
        setTitleText(title);
        ImageView closeView = (ImageView) getBackView();
        // With a null presenter the title is still set, but the back view gets no listener.
        if (presenter != null) {
            closeView.setOnClickListener(presenter.getClickListener());
        }
    }

    protected void showToast(String message) {
        // A null or empty message falls back to the default payment error string.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getActivity(), message);
        } else {
            ToastUtils.showToastRes(getActivity(), R.string.p_w_pay_error_msg_default);
        }
    }

    @Override public void onResume() {
        super.onResume();
        buildViewState();
    }

    @Override public void onPause() {
        super.onPause();
        DimenUtils.onPagePause(getActivity());
    }
}
