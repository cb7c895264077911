/*
 * Checks the network and the "productData" intent extra, parses that JSON into a LoanInfo with
 * Gson, and chooses which finance fragment to show. A displayMode of 1 opens the single loan page
 * (WLoanState) using the first product's fields. Any other mode opens the product list
 * (WLoanProductDisplayState), which gets the raw JSON and parses it again. Each fragment is paired
 * with its presenter before switchFragment shows it. Every failure shows a toast and finishes the
 * activity, and onCreate returns at once.
 */
package com.iqiyi.pay.finance.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.DeviceUtils;
import com.iqiyi.pay.finance.models.LoanInfo;
import com.iqiyi.pay.finance.presenters.LoanPresenter;
import com.iqiyi.pay.finance.presenters.ProductDisplayPresenter;
import com.iqiyi.pay.finance.states.WLoanProductDisplayState;
import com.iqiyi.pay.finance.states.WLoanState;
import com.iqiyi.pay.wallet.base.WBaseActivity;

import org.velreren.android.video.pay.R;

public class WFinanceActivity extends WBaseActivity {

    /**
     * Raw JSON from the intent; it is kept so the product-list fragment can be given the unparsed
     * text.
     */
    String productData;
    LoanInfo loanInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network check comes before reading the extra, so an offline device gets the network
        // message and not the generic error.
        if (!DeviceUtils.isNetworkConnected()) {
            showErrorAndFinish(getString(R.string.loan_toast_network_error));
            return;
        }
        productData = getIntent().getStringExtra("productData");

        // Both a missing extra (null) and an empty string end here, so Gson is never given empty
        // input.
        if (TextUtils.isEmpty(productData)) {
            showErrorAndFinish(getString(R.string.p_err_unknown));
            return;
        }
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        // Gson returns null for a JSON literal null, which is sent to the error branch below.
        loanInfo = new Gson().fromJson(productData, LoanInfo.class);
        if (loanInfo != null) {
            // Only the exact value 1 picks the single-product loan page; every other value,
            // including the int default 0, shows the product list.
            if (loanInfo.displayMode == 1) {
                initStatistics();
            } else {
                startProductDisplay();
            }
        } else {
            showErrorAndFinish(getString(R.string.p_err_unknown));
        }
    }

    /**
     * Shows the toast before finishing, using the activity as context while it is still alive.
     */
    private void showErrorAndFinish(String errlog) {
        ToastUtils.show(this, errlog);
        finish();
    }

    private void initStatistics() {
        // A null or empty product list would make get(0) below fail, so it is treated as an
        // unknown error.
        if (loanInfo.products == null || loanInfo.products.isEmpty()) {
            showErrorAndFinish(getString(R.string.p_err_unknown));
            return;
        }
        WLoanState wLoanState = new WLoanState();
        Bundle bundle = new Bundle();
        // Only the first product is used; any further entries in products are ignored on this
        // path.
        bundle.putString("productId", loanInfo.products.get(0).productId);
        bundle.putString("bindUrl", loanInfo.products.get(0).bindUrl);
        bundle.putString("url", loanInfo.products.get(0).url);
        bundle.putString("uid", loanInfo.products.get(0).uid);
        bundle.putString("sign", loanInfo.products.get(0).sign);
        bundle.putString("entryPoint", loanInfo.entryPoint);
        // The presenter is built before the fragment is shown; WLoanState.onViewCreated calls its
        // presenter, so it must be set by then.
        new LoanPresenter(this, wLoanState);
        wLoanState.setArguments(bundle);
        switchFragment(wLoanState, true, false);
    }

    private void startProductDisplay() {
        WLoanProductDisplayState wLoanProductDisplayState = new WLoanProductDisplayState();
        Bundle bundle = new Bundle();
        // The list fragment re-parses this JSON itself instead of receiving the LoanInfo parsed
        // here.
        bundle.putString("productData", productData);
        wLoanProductDisplayState.setArguments(bundle);
        new ProductDisplayPresenter(this, wLoanProductDisplayState);
        switchFragment(wLoanProductDisplayState, true, false);
    }
}
