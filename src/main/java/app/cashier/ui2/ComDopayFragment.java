/*
 * Runs one payment described by the launching URI and returns the outcome to the calling activity.
 * onCreate parses the JSON in the "comDopayParams" query parameter into a CashierPayParams. It
 * rejects an empty or non-recharge pay type, fills the QoS model, and starts the payment through
 * the presenter that PayManager creates. Success, failure, user cancel and JSON errors each set
 * the shared result fields (payResult, errorCode, orderCode, resultState, payResultData) and then
 * call finishWithResult. finishWithResult copies those fields into the result Intent and finishes
 * the activity, so they must be set before it runs.
 */
package app.cashier.ui2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.iqiyi.payment.model.CashierPayParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.pay.common.models.CashierPayResult;

import app.pay5.PayError;
import app.pay5.PayManager;
import app.pay5.PayUi;
import app.pay5.Payment;
import app.pay5.Stage;
import app.payment.parser.PayTypeParser;
import app.pay.stats.DiyStep;
import app.cashier2.CommonCashierTracker;
import app.util8.ActivityUtils;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import com.velreren.video.child.R;
import pay.error.PayErrorHandler;
import logging.Logger2;
import app.payment2.PayParamUtils;

public class ComDopayFragment extends CashierBaseFragment implements PayUi {

    /**
     * Built in onCreate from the JSON parameters; the failure callback later reads its payType to
     * choose the failure toast.
     */
    private CashierPayParams payInfo;

    /**
     * The result fields below are read only by finishWithResult. The early-return paths in
     * onCreate set none of them, so that result carries null strings and a state of 0.
     */
    private String payResult;
    private String errorCode;
    private String orderCode;

    private int resultState;

    private CashierPayResult payResultData;

    @Override
    public void onUserCancel() {
        super.onUserCancel();
        payResult = "usercancel";
        errorCode = "";
        orderCode = "";
        resultState = 630003;
        payResultData = null;
        finishWithResult();
    }

    /**
     * Sets the success values first. The order code and the serializable result data are filled
     * only when the response is a CashierPayResultInternal; for any other response the order code
     * stays "".
     */
    @Override
    protected void onPayResponse(Object response) {
        payResult = "ok";
        errorCode = "";
        orderCode = "";
        resultState = 610001;
        if (response != null && response instanceof CashierPayResultInternal) {
            CashierPayResultInternal result = (CashierPayResultInternal) response;
            payResultData = result.generatePayResult();
            orderCode = result.getOrder_code();
        }

        PayToast.show(getActivity(), getActivity().getString(R.string.paySuccessMsg));
        finishWithResult();
    }

    /**
     * Every step event, whatever its value, shows the loading indicator.
     */
    @Override
    public void onStep(int event) {
        showLoading();
    }

    /**
     * Does nothing when the host activity is gone or already finishing, so a second call after
     * finish adds no second result. The result code is always RESULT_OK; callers tell the outcome
     * apart by "payresult" and "PAY_RESULT_STATE".
     */
    public void finishWithResult() {

        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("payresult", payResult);
            bundle.putString("ordercode", orderCode);
            bundle.putString("errorcode", errorCode);
            bundle.putInt("PAY_RESULT_STATE", resultState);
            // "PAY_RESULT_DATA" is present only after a success that carried a
            // CashierPayResultInternal.
            if (payResultData != null) {
                bundle.putSerializable("PAY_RESULT_DATA", payResultData);
            }
            intent.putExtras(bundle);
            Logger2.e("ComDopayFragment", ", >>>> payResult=", payResult, ", orderCode=", orderCode, ", errorCode=", errorCode);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Left empty; outcomes arrive through the PayCallback passed to startPay instead.
     */
    @Override
    public void onFinish(String event, String response, Stage stage) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        Uri uri = ArgsUtils.getUri(args);

        // The presenter is created before the URI check, so onResume and onDestroy find it even
        // when no URI was passed.
        presenter = PayManager.create(2, activity, this);

        if (uri != null) {
            // Stores the start timestamp from System.nanoTime in elapsedSeconds.
            elapsedSeconds = System.nanoTime();
            String params = uri.getQueryParameter("comDopayParams");
            try {
                // Malformed JSON throws JSONException, which the catch block below turns into a
                // "fail" result with state 620002.
                JSONObject json = new JSONObject(params);
                String payType = json.optString("pay_type");
                payInfo = new CashierPayParams();
                payInfo.payType = payType;
                if (AppUtils.isNullOrEmpty(payInfo.payType)) {
                    PayToast.show(activity, activity.getString(R.string.payTypeEmptyMsg));
                    finishWithResult();
                    return;
                }
                if (!PayTypeParser.isRechargePayType(payInfo.payType)) {
                    PayToast.show(activity, "支付方式不支持");
                    finishWithResult();
                    return;
                }
                payInfo.partnerOrderNo = json.optString("partner_order_no");
                payInfo.partner = json.optString("partner");
                payInfo.amount = json.optString("amount");
                payInfo.cashierType = "comdopay";
                payInfo.cardId = json.optString("cardId");
                payInfo.typeFlag = json.optString("type_flag");
                payInfo.optionFlag = false;
                payInfo.accountId = json.optString("account_id");
                // Only the ALIPAYEASY pay type reads the stored "isAliPwdFreePay" flag, which
                // defaults to false; every other type sends the string "false".
                if ("ALIPAYEASY".equals(payInfo.payType)) {
                    payInfo.pwdFree = ActivityUtils.getBoolean(getContext(), "isAliPwdFreePay", false, false) ? "true" : "false";
                } else {
                    payInfo.pwdFree = "false";
                }
                payInfo.actCode = json.optString("act_code");
                payInfo.extendParams = json.optString("extend_params");

                // These values come from the rpage, block and rseat keys and are passed on to the
                // reportError call after startPay.
                source = json.optString("rpage");
                orderNo = json.optString("block");
                extraInfo = json.optString("rseat");

                if (qosModel == null) {
                    qosModel = new QosDataModel();
                }
                qosModel.diy_cashier = payInfo.cashierType;
                qosModel.diy_paytype = payInfo.payType;
                qosModel.diy_payname = PayParamUtils.getChannelName(qosModel.diy_paytype);//qos打点用
                qosModel.diy_step = DiyStep.cashierStep;

                showLoading();

                // Registers this presenter with PayManager before startPay, so the payment flow
                // and onResume's resendPayData act on the same instance.
                PayManager.setInstance(presenter);
                presenter.startPay(payInfo.payType, payInfo, qosModel, true, new Payment.PayCallback() {
                    @Override
                    public void onSuccess(Object event, Object response, String tag, String step, QosDataModel qos) {
                        dismissLoading();
                        // Keeps the QoS model returned by the payment flow, replacing the one
                        // built above.
                        qosModel = qos;
                        ComDopayFragment.this.onPayResponse(response);
                    }

                    @Override
                    public void onFailure(Object event, PayError error) {
                        dismissLoading();
                        payResult = "fail";
                        errorCode = "";
                        orderCode = "";
                        resultState = 620002;
                        payResultData = null;
                        // The toast appears only while the fragment is attached and an error
                        // object exists; finishWithResult runs in every case.
                        if (getActivity() != null) {
                            if (error != null) {
                                errorCode = error.getErrorCode();
                                // These three codes count as a user cancel. For example, code "-1"
                                // gives payResult "usercancel" and state 630003, while errorCode
                                // keeps "-1".
                                if (TextUtils.equals(errorCode, "6001") || TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "-2")) {
                                    payResult = "usercancel";
                                    resultState = 630003;
                                }
                                PayErrorHandler.showPayFailureToast(getActivity(), payInfo.payType, error);
                            }
                        }
                        finishWithResult();
                    }

                    @Override
                    public void onEvent(Object event, String tag, String step) {

                    }
                });

                // This call runs as soon as startPay returns, not only when the payment fails.
                CommonCashierTracker.reportError("", payInfo.partner, source, orderNo, extraInfo, "", "");
            } catch (JSONException e) {
                payResult = "fail";
                errorCode = "";
                orderCode = "";
                resultState = 620002;
                payResultData = null;
                finishWithResult();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comDopayLayout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets and drops the presenter, so later lifecycle calls skip their presenter work.
        if (presenter != null) {
            presenter.reset();
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume while a presenter exists, this hides the spinner and asks the presenter
        // to resend its pay data.
        if (presenter != null) {
            dismissLoading();
            presenter.resendPayData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
