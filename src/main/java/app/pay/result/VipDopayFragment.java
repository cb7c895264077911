/*
 * Runs one payment without a visible cashier. onCreate reads a JSON string from the vipDopayParams
 * query parameter of the argument URI, copies its fields into an OrderInfo, builds the QoS
 * pingback data and calls doPay. The callbacks showPayError, showFreezeDialog, onPaymentResult and
 * onSignResult each set the shared payResult, orderCode and errorCode fields and then call
 * finishWithResult. finishWithResult returns those fields to the host Activity as extras and
 * finishes it. A parse failure takes the same exit with "fail", and onResume asks the pay manager
 * to resend pay data for most pay types.
 */
package app.pay.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.payment.model.OrderInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.stats.DiyStep;
import app.pay.stats.QosPingback;
import app.pay5.PayError;
import com.velreren.video.child.R;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import pay.info.VipInfoUtils;
import logging.Logger2;

/**
 * 收银台
 * 解析传入的支付参数后直接发起支付，并把支付结果返回给宿主Activity
 */
public class VipDopayFragment extends VipBasePayFragment {

    /**
     * Result status sent back under "payresult": one of "ok", "fail", "notconfirmed" or
     * "usercancel", as set by the methods below.
     */
    private String payResult;
    /**
     * Order code sent back under "ordercode"; it is empty for every outcome except "ok" and
     * "notconfirmed".
     */
    private String orderCode;
    /**
     * Error detail sent back under "errorcode"; depending on the outcome it holds a pay error
     * code, a freeze tip, a confirm code or a JSON parse message.
     */
    private String errorCode;

    /**
     * Order built from the URI JSON in onCreate; it stays null when the URI is missing or the JSON
     * cannot be parsed, and onResume then skips the resend.
     */
    private OrderInfo paymentModel;

    @Override
    public void finishWithResult(boolean needFinish){
        // Once finish() has run, isFinishing() is true, so later calls do not send a second result
        // to the host.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Logger2.print("vipdopay", "vipdopayfragment,finshWithResult:"
                    + payResult + "," + orderCode + "," + errorCode);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("payresult", payResult);
            bundle.putString("ordercode", orderCode);
            bundle.putString("errorcode", errorCode);
            intent.putExtras(bundle);
            // The outcome travels in the extras, so RESULT_OK is set even for failures and
            // cancels; the host must read "payresult" rather than the result code.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 支付出错
     */
    @Override
    public void showPayError(PayError error) {
        payResult = "fail";
        orderCode = "";
        // When the error has no code, the report info is turned into text with String.valueOf so
        // the host still gets some detail.
        String errorcode = error.getErrorCode();
        if (AppUtils.isNullOrEmpty(errorcode)) {
            errorcode = String.valueOf(error.getReportInfo());
        }
        errorCode = errorcode;
        finishWithResult(true);
    }

    @Override
    public void showFreezeDialog(String tip, String url) {
        payResult = "fail";
        orderCode = "";
        // No dialog is shown here: the tip text becomes the error code and the activity closes
        // with "fail".
        errorCode = tip;
        finishWithResult(true);
    }

    @Override
    protected void onPaymentResult(String orderCode, String confirmCode,
            String rseatCode, String kindCode, String vipType, String isSignTerminal,
            String supplementId, String rcolValue, String rpageValue, String mobile) {
        // A confirm code containing "WXFinishNull" gives "notconfirmed" with the order code, and
        // the confirm code becomes the error code. Any other value, including null or empty, is
        // treated as success.
        if (!AppUtils.isNullOrEmpty(confirmCode) && confirmCode.contains("WXFinishNull")) {
            payResult = "notconfirmed";
            this.orderCode = orderCode;
            errorCode = confirmCode;
        } else {
            payResult = "ok";
            this.orderCode = orderCode;
            errorCode = "";
            // The success pingback is sent only when onCreate built qosData; its step is marked as
            // pay success and closed before sending.
            if (qosData != null) {
                qosData.diy_step = DiyStep.paySuccess;
                qosData.diy_closed = "1";
                QosPingback.send(qosData);
            }
        }
        finishWithResult(true);
    }

    @Override
    protected void onSignResult(String isSignPay, String isSignSuccess, String isSignTerminal,
            String supplementId, String vipTypes, boolean isDirectRenew,
            String serviceCode, String orderCode, String rpageValue) {
        // Every sign result is reported as a user cancel with empty order and error codes,
        // whatever arguments arrive.
        payResult = "usercancel";
        this.orderCode = "";
        errorCode = "";
        finishWithResult(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmentVipDopay, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = ArgsUtils.getUri(getArguments());
        createPayManager(this);
        // With no URI nothing is parsed, no payment starts and no result is set for the host.
        if (uri != null) {
            Logger2.e("VipDopayFragment", "onCreate, >>>> uri:" + uri);
            String params = uri.getQueryParameter("vipDopayParams");
            Logger2.e("VipDopayFragment", "onCreate, >>>> params:" + params);
            try {
                // A missing parameter is raised as a JSONException so it takes the same fail path
                // as malformed JSON, with "vipDopayParams missing" as the error code.
                if (params == null) {
                    throw new JSONException("vipDopayParams missing");
                }
                JSONObject jsonObject = new JSONObject(params);
                paymentModel = new OrderInfo();
                // optString and optInt give an empty string or 0 for absent keys, so the order is
                // built even from a sparse object; key names must match exactly, including
                // "FromCasher", "MovieType" and "suiteABTestGroupId".
                paymentModel.cashierName = jsonObject.optString("cashierName");
                paymentModel.fromCasher = jsonObject.optString("FromCasher");
                paymentModel.vipType = jsonObject.optString("vipType");
                paymentModel.serviceCode = jsonObject.optString("serviceCode");
                paymentModel.pid = jsonObject.optString("pid");
                paymentModel.skuId = jsonObject.optString("skuId");
                paymentModel.amount = jsonObject.optInt("amount");
                paymentModel.payAutoRenew = jsonObject.optString("payAutoRenew");
                paymentModel.upgradeFull = jsonObject.optString("upgradeFull");
                paymentModel.aid = jsonObject.optString("aid");
                paymentModel.fc = jsonObject.optString("fc");
                paymentModel.fr = jsonObject.optString("fr");
                paymentModel.fv = jsonObject.optString("fv");
                paymentModel.suiteAbTestGroupId = jsonObject.optString("suiteABTestGroupId");
                paymentModel.loginStr = jsonObject.optString("loginStr");
                paymentModel.movieType = jsonObject.optString("MovieType");
                paymentModel.couponCode = jsonObject.optString("couponCode");
                paymentModel.bunddleJsonStr = jsonObject.optString("bunddleJsonStr");
                paymentModel.payType = jsonObject.optString("payType");
                paymentModel.paymentQuick = jsonObject.optString("paymentQuick");
                // isPasswordFree is remapped so that "1" becomes "3" and "2" becomes "4"; anything
                // else, including "" from an absent key, is copied unchanged.
                if (TextUtils.equals(jsonObject.optString("isPasswordFree"), "1")) {
                    paymentModel.passwordFree = "3";
                } else if (TextUtils.equals(jsonObject.optString("isPasswordFree"), "2")) {
                    paymentModel.passwordFree = "4";
                } else {
                    paymentModel.passwordFree = jsonObject.optString("isPasswordFree");
                }
                paymentModel.hasShowedAgreement = jsonObject.optString("hasShowedAgreement");
                paymentModel.payTypeActCode = jsonObject.optString("payTypeActCode");
                paymentModel.payUrl = jsonObject.optString("payUrl");
                paymentModel.marketingCode = jsonObject.optString("marketingCode");
                paymentModel.redCode = jsonObject.optString("redCode");
                paymentModel.redBatchCode = jsonObject.optString("redBatchCode");
                paymentModel.redPrice = jsonObject.optString("redPrice");
                paymentModel.eValue = jsonObject.optString("e");
                paymentModel.bkt = jsonObject.optString("bkt");
                paymentModel.rArea = jsonObject.optString("r_area");
                paymentModel.orderExt = jsonObject.optString("orderExt");
                paymentModel.huabeiPayPeriods = jsonObject.optString("huabeiPayPeriods");
                paymentModel.payTypeExtraData = jsonObject.optString("payTypeExtraData");
                paymentModel.loginResultType = jsonObject.optInt("loginResultType");
                // Only src_p1 and scenecode are passed as extra parameters; absent keys are stored
                // as empty strings.
                paymentModel.extraParams = new HashMap<>();
                paymentModel.extraParams.put("src_p1", jsonObject.optString("src_p1"));
                paymentModel.extraParams.put("scenecode", jsonObject.optString("scenecode"));
                paymentModel.integral = jsonObject.optInt("integral");
                paymentModel.orderExtraInfo = jsonObject.optString("orderExtraInfo");
                // A missing, zero or negative skuAmount is stored as an empty string; a positive
                // value such as 3 becomes "3".
                int sk = jsonObject.optInt("skuAmount");
                if (sk <= 0) {
                    paymentModel.skuAmount = "";
                } else {
                    paymentModel.skuAmount = "" + sk;
                }
                paymentModel.showPrice = jsonObject.optString("showPrice");
                // Pingback context for this payment: source, cashier and fv come from the parsed
                // order, and most remaining flags are fixed to "0".
                qosData = new QosDataModel();
                qosData.diy_src = paymentModel.fc;
                qosData.diy_cashier = paymentModel.cashierName;
                qosData.diy_partner = "qiyue";
                qosData.diy_bossplat = VipInfoUtils.getBossPlatform();
                qosData.diy_quiet = "0";
                qosData.diy_testmode = "0";
                qosData.diy_getskutm = "0";
                qosData.diy_iscache = "0";
                qosData.fv = paymentModel.fv;
                qosData.diy_more = "0";
                doPay(paymentModel.payType, paymentModel.cashierName, paymentModel, true, "");
                Logger2.e("VipDopayFragment", ", start>>>> doPay:");
            } catch (JSONException e) {
                Logger2.e("VipDopayFragment", "onCreate, >>>> JSONException:" + e.getMessage());
                // A parse failure closes the activity with "fail" and the exception message as the
                // error code.
                payResult = "fail";
                orderCode = "";
                errorCode = e.getMessage();
                finishWithResult(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.e("VipDopayFragment", ", >>>> onResume:");
        // Nothing is resent when onCreate built no order, for example after a parse failure or
        // with no URI.
        if (paymentModel != null && payManager != null) {
            // 支付方式为95或477时，页面恢复后不检查支付结果
            if (!"95".equals(paymentModel.payType)
                    && !"477".equals(paymentModel.payType)) {
                payManager.resendPayData();
            }
        }
    }
}
