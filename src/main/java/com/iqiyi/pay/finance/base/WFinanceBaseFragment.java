/*
 * Base fragment for the finance screens that adds header setup, a toast helper with a fallback
 * message, and a buildViewState hook. onViewCreated calls the hook right after the parent's setup,
 * so subclasses find their views there before their own onViewCreated code continues.
 */
package com.iqiyi.pay.finance.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.util6.ToastUtils;
import com.iqiyi.pay.base.ClickAction;
import com.iqiyi.pay.wallet.base.WBaseFragment;

import org.velreren.android.video.pay.R;

public class WFinanceBaseFragment extends WBaseFragment {


    protected void bindHeader(final ClickAction clickAction, String str) {
        setTitleText(str);
        ImageView back = (ImageView) getBackView();
        // The back listener is installed only for a non-null clickAction; with null, the title is
        // set but the back view gets no listener here.
        if (clickAction != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
    }

    protected void showToast(final String errorInfo) {
        // Null or empty text falls back to the generic unknown-error string, so callers may pass
        // "" to get that message.
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.show(getActivity(), errorInfo);
        } else {
            ToastUtils.show(getActivity(), R.string.p_err_unknown);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs inside super.onViewCreated for subclasses, so views found in buildViewState exist
        // before the subclass's own onViewCreated code runs.
        buildViewState();
    }

    protected void buildViewState() {
    }
}
