/*
 * Shared base for the VIP cashier fragments, covering what happens once a payment returns.
 * isPaySuccess sorts results into success or failure. On success the fragment shows a checking
 * dialog and switches to a result fragment, or it closes the activity for two pay types. On
 * failure it hands the result back to the caller through setPayResult and finishes. The same class
 * also shows cashier errors, forwards input-text calls to the presenter, requests monthly order
 * data and launches sign or plain payment by flag.
 */
package com.iqiyi.pay.vip.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.iqiyi.basepay.base.PayBaseFragment;
import com.iqiyi.basepay.errorcode.ErrorCodeHandler;
import com.iqiyi.basepay.helpers.SavedPhoneUtils;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.cashier.models.CashierError;
import com.iqiyi.pay.monthly.requests.MonthlyRequest;
import com.iqiyi.pay.vip.utils.PayJumpHelper;
import com.iqiyi.pay.vippayment.models.PayResultData;

import org.velreren.android.video.pay.R;

public abstract class VipBaseFragment extends PayBaseFragment {
    public String extraParam1 = "";
    public String extraParam2 = "";
    public String extraParam3 = "";
    public String extraParam4 = "";
    public String extraParam5 = "";
    public String extraParam6 = "";


    /**
     * 设置页面返回的支付结果
     *
     * @param data
     */
    protected void setPayResult(PayResultData data) {
        // A finishing or detached activity gets no result, so the caller then sees whatever result
        // was set before.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Status 50000 is written into both the data and the bundle. With null data the bundle
            // still carries the status next to a null PAY_RESULT_DATA.
            if (data != null) {
                data.setPayResultStatus(50000);
            }
            bundle.putSerializable("PAY_RESULT_DATA", data);
            bundle.putInt("PAY_RESULT_STATUS", 50000);
            intent.putExtras(bundle);

            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * 支付回调结果处理
     *
     * @param obj
     */
    public void handlePayResult(Object obj) {
        // Any object other than PayResultData is ignored entirely, including the
        // onPayResultHandled call below.
        if (obj != null && obj instanceof PayResultData) {
            PayResultData payResultData = (PayResultData) obj;
            if (isPaySuccess(payResultData)) {

                // For these two pay types a successful payment closes the activity without showing
                // any result page.
                if ("326".equals(payResultData.payType) || "327".equals(payResultData.payType)) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showPayingToast();
                    showResultFragment(payResultData);
                }
            } else {
                //支付失败
                if (getActivity() != null) {
                    // Without an activity, the failure is not reported to the caller either,
                    // because setPayResult is skipped together with finish.
                    setPayResult(payResultData);
                    getActivity().finish();
                }
            }
            // Runs for every PayResultData, whether the payment succeeded or failed.
            SavedPhoneUtils.onPayResultHandled();
        }
    }

    private void showPayingToast() {
        if (getContext() != null) {
            showDialog(getString(R.string.pay_result_checking),
                    R.drawable.pay_loading_icon,
                    2000,
                    0);
        }
    }

    /**
     * The pid "af7de4c61c0a1805" (the Taiwan gold package) gets the Taiwan result page; every
     * other pid gets VipResultFragment.
     */
    private void showResultFragment(@NonNull PayResultData payResultData) {
        PayBaseFragment resultFragment;
        if ("af7de4c61c0a1805".equals(payResultData.pid)) {

            resultFragment = new VipPayResultTWFragment();
        } else {
            resultFragment = new VipResultFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("presult", payResultData);
        resultFragment.setArguments(bundle);
        switchFragment(resultFragment, true);
    }


    public void showCashierError(CashierError cashierError) {
        // Returns quietly when the activity is gone or there is no error. An error whose
        // shouldShow is false is also dropped without any message.
        if (!isActivityAlive() || cashierError == null) {
            return;
        }
        if (cashierError.shouldShow()) {
            //如果错误码已经处理，则不再显示。
            if (ErrorCodeHandler.handleErrorCode(getActivity(), cashierError.getCode())) {
                return;
            }

            String message;
            String errorMessage = cashierError.getMessage();
            // A blank server message falls back to the default cashier error string.
            if (!CommonUtils.isEmpty(errorMessage)) {
                message = errorMessage;
            } else {
                message = getString(R.string.pay_cashier_error_default);
            }
            showDialog(message, R.drawable.pay_warning_icon, 4000, 1);
        }
    }

    /**
     * 支付成功与否
     *
     * @param data
     * @return
     */
    protected boolean isPaySuccess(PayResultData data) {
        // An empty pid counts as failure before any other field is checked.
        String pid = data.pid;
        if (CommonUtils.isEmpty(pid)) {
            return false;
        }

        // && binds tighter than ||, so this reads as (pid match and payType "6") or vipType is
        // "1", "6" or "7". For example, a non-empty pid with vipType "7" succeeds whatever the
        // payType.
        return "ad283c876955473f".equals(pid) && "6".equals(data.payType)
                || "1".equals(data.vipType)
                || "6".equals(data.vipType)
                || "7".equals(data.vipType);
    }

    public void setInputText(String text) {
        if (presenter != null) {
            presenter.setInput(text);
        }
    }

    /**
     * Returns null when no presenter is attached, so callers must handle a missing value.
     */
    public String getInputText() {
        if (null != presenter) {
            return presenter.getInput();
        }
        return null;
    }

    public void clearInputText() {
        if (presenter != null) {
            presenter.clearInput();
        }
    }

    public void requestMonthlyData(String orderCode, final int type) {
        // An empty order code only shows a toast. No loading view is shown and no request is sent.
        if (CommonUtils.isEmpty(orderCode)) {
            PayToast.showCustomToast(getContext(), getString(R.string.pay_order_code_empty));
            return;
        }
        showLoading();

        // The callback keeps this fragment and the type, so the response is handled here.
        MonthlyRequest.getMonthlyInfoRequest(orderCode).sendRequest(new MonthlyDataCallback(this, type));
    }

    protected void startPayByType(Activity activity, String orderData, int afterSignFlag) {
        // Only flags 2 (sign payment) and 3 (plain payment) launch anything. Every other value
        // does nothing.
        if (afterSignFlag == 2) {
            PayJumpHelper.jumpToSignPay(activity, orderData);
        } else if (afterSignFlag == 3) {
            PayJumpHelper.jumpToPay(activity, orderData);
        }
    }

}
