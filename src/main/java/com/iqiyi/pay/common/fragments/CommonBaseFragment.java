/*
 * Builds order parameters from the fragment's URI argument, sends a payment result either to a
 * result fragment or back to the calling activity, and switches the pay button between its label
 * and a loading animation. Subclasses fill the tracking fields from their arguments and share the
 * loading flag: showPayLoading sets it, and setPayButtonText and hideLoading clear it. Every
 * result path ends in either switchFragment or finishWithResult, which closes the host activity.
 */
package com.iqiyi.pay.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseFragment;
import app.util6.ToastUtils;
import com.iqiyi.basepay.utils.AnimationFactory;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.basepay.utils.ResUtils;
import com.iqiyi.pay.common.activity.QYCommonPayActivity;
import com.iqiyi.pay.common.request.params.OrderParams;
import com.iqiyi.pay.paytype.models.PayType;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeFragment;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeResultFragment;

import org.velreren.android.video.pay.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

public abstract class CommonBaseFragment extends PayBaseFragment {
    /**
     * Tracking fields that subclasses fill. They start as empty strings but become null when a
     * query parameter is absent.
     */
    public String partner = "";
    protected String rpage = "";
    protected String block = "";
    protected String rseat = "";
    protected String platform = "";

    /**
     * True while the spinner replaces the pay button text; CommonPayFragment.handlePayAction reads
     * it to decide whether to show progress.
     */
    protected boolean loading = false;

    /**
     * Returns null unless the arguments carry a URI with the "iqiyi" scheme, so callers must check
     * the result. Each field is copied from the query string as it is, and absent parameters
     * become null.
     */
    protected OrderParams buildOrderParams(String cashier_url) {
        OrderParams op = null;
        Bundle bundle = getArguments();
        Uri uri = PayBundleUtils.getUri(bundle);

        if (uri != null &&
                "iqiyi".equals(uri.getScheme())) {

            op = new OrderParams();
            op.partnerOrderNo = uri.getQueryParameter("partner_order_no");
            op.partner = uri.getQueryParameter("partner");
            op.cashierUrl = cashier_url;
            op.platform = uri.getQueryParameter("platform");
            //cashierType
            op.cashierType = uri.getQueryParameter("cashierType");
        }
        return op;
    }

    /**
     * Anything that is not a CashierPayResultInternal, null included, closes the activity with
     * state 610001 before the toast is shown.
     */
    public void onPayResult( Object result) {
        if (result == null || !(result instanceof CashierPayResultInternal)) {
            //handle error
            finishWithResult(null, 610001);

            ToastUtils.show(getActivity(),
                    getActivity().getString(R.string.unable_to_call_pay_page));

        } else {
            handlePayResult((CashierPayResultInternal)result);
        }
    }

    /**
     * A result that asks for a result page replaces this fragment, and no activity result is set.
     * The host must be a QYCommonPayActivity or the cast throws. QiDou recharge screens get their
     * own result fragment.
     */
    private void handlePayResult(CashierPayResultInternal result) {
        if (result.isShowResultPage && isActivityAlive()) {
            if (getActivity() == null) {
                return;
            }

            String cashierUri = String.valueOf(((QYCommonPayActivity)getActivity()).getCashierUri());
            if (this instanceof QiDouRechargeFragment) {
                switchFragment(QiDouRechargeResultFragment.newInstance(result, cashierUri), true);
            } else {
                switchFragment(CommonPayResultFragment.newInstance(result, cashierUri), true);
            }
            return;
        }

        // In every other case the server message is shown, or a generic string when it is empty,
        // and the activity closes with state 610001 and the result.
        if (!CommonUtils.isEmpty(result.getMessage())) {
            ToastUtils.show(getActivity(), result.getMessage());
        } else {
            ToastUtils.show(getActivity(),
                    getActivity().getString(R.string.unable_to_call_pay_page));
        }

        finishWithResult(result, 610001);
    }

    /**
     * Skipped when the activity is gone or already finishing, so a second call after finish() sets
     * no result. Failures also return RESULT_OK, so callers tell outcomes apart by the state and
     * sub-state extras.
     */
    public void finishWithResult(CashierPayResultInternal result, int state, int subState) {
        if (getActivity() != null && !getActivity().isFinishing()) {

            Intent data = new Intent();
            Bundle bundle = new Bundle();

            bundle.putInt("PAY_RESULT_STATE", state);
            bundle.putInt("PAY_RESULT_SUB_STATE", subState);

            // A null result still stores the PAY_RESULT_DATA key, with a null value.
            bundle.putSerializable("PAY_RESULT_DATA", (result == null) ? null : result.generatePayResult());
            data.putExtras(bundle);

            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    protected void finishWithResult(CashierPayResultInternal result, int state) {
        finishWithResult(result, state, 0);
    }

    /**
     * Card payments always get the card label and ignore textResId. For any selected type it also
     * ends loading and hides the spinner. It does nothing when no type is selected.
     */
    public void setPayButtonText(TextView payButton, PayType selectedPayType, int textResId) {
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                payButton.setText(getString(R.string.cashier_paybutton_card));
            } else {
                payButton.setText(getString(textResId));
            }

            payButton.setVisibility(View.VISIBLE);

            loading = false;

            ImageView imageView = (ImageView) getActivity().findViewById(R.id.iv_loading);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
                imageView.clearAnimation();
            }
        }
    }

    /**
     * Card payments never show the spinner, and hideLoading applies the same CARDPAY check so the
     * two stay symmetric.
     */
    public void showPayLoading(PayType selectedPayType, TextView payButton,
                            String bottomThemeRes) {
        if (selectedPayType != null &&
                !"CARDPAY".equals(selectedPayType.payType)) {
            loading = true;

            ImageView imageView = (ImageView) getActivity().findViewById(R.id.iv_loading);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);

                int resId = ResUtils.getResId(bottomThemeRes);

                // Falls back to the built-in pay_loading drawable when the theme name resolves to
                // no resource (id 0 or below).
                if (resId > 0) {
                    imageView.setBackgroundResource(resId);
                } else {
                    imageView.setBackgroundResource(R.drawable.pay_loading);
                }

                AnimationFactory.startLoadingAnimation(imageView);
            }

            if (payButton != null) {
                // The label stays blank while the spinner runs; hideLoading or setPayButtonText
                // restore it.
                payButton.setText("");
            }
        }
    }

    /**
     * Restores the generic pay label, whatever label was shown before loading.
     */
    public void hideLoading(PayType selectedPayType, TextView payButton) {
        if (selectedPayType != null &&
                !"CARDPAY".equals(selectedPayType.payType)) {

            loading = false;

            ImageView imageView = (ImageView) getActivity().findViewById(R.id.iv_loading);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
                imageView.clearAnimation();
            }

            if (payButton != null) {
                payButton.setText(getString(R.string.cashier_pay));
            }

        }
    }
}
