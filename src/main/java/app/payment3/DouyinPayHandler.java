/*
 * Starts an app payment through MelreVanUtil.pay2 from submitted-order data. All the work happens
 * in attachCallback. It checks the task type, the activity, that order data exists, the "SUC00000"
 * code and the "DOUYINPAYAPP" pay type, and fails the step with a report tag at the first check
 * that does not hold. onFinish maps the SDK code: 0 continues the chain, 1 becomes a silent
 * warning marked userCancel, and any other code becomes a visible warning marked payFail.
 */
package app.payment3;

import android.app.Activity;

import com.iqiyi.payment.model.CashierPayOrderData;

import java.util.HashMap;
import java.util.Map;

import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import melrevan.MelreVanUtil;
import melrevan.PayResultCallback;

/**
 * 抖音支付处理器
 * <p>
 * 用下单返回的数据组装支付参数并调起抖音支付。
 */
public class DouyinPayHandler implements Interceptor2 {


    private long startTime = 0;

    @Override
    public void dispatch(Object arg) {
        // no-op
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback callback) {
        // Every later cast to PayOrderTask or BasePay relies on this check.
        if (!(callback instanceof PayOrderTask)) {
            throw new IllegalStateException("chain is not a instance of CommonPay");
        }

        PayOrderTask task = (PayOrderTask) callback;
        Activity activity = task.getContext().getActivity();
        if (activity == null) {
            callback.onFailure(PayError.success().setReportInfo("ActivityNull").build());
            return;
        }

        CashierPayOrderData data = task.payOrderData;
        if (data == null || data.data == null) {
            ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            callback.onFailure(PayError.success().setReportInfo("DouYinDataTypeNull").build());
            return;
        }

        // Both the success code and the expected pay type must match. Any other pay type is
        // treated as unexpected data rather than passed to the SDK.
        if (!"SUC00000".equals(data.code) || !"DOUYINPAYAPP".equals(data.pay_type)) {
            ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            callback.onFailure(PayError.success().setReportInfo("DoPayDataUnexpected").build());
            return;
        }

        Map payParams = buildParams(data);
        if (payParams == null) {
            ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.notRightId);
            callback.onFailure(PayError.success().setErrorCode("404").setErrorMsg("组装参数为空").build());
            return;
        }

        MelreVanUtil.pay2(activity, payParams, new PayResultCallback() {
            @Override
            public void onFinish(int code, String extra, String p2) {
                ((BasePay) callback).setMessage("" + code);
                if (code == 0) {
                    ((BasePay) callback).clearStepFailure();
                    callback.process();
                    return;
                }
                // Code 1 is treated as a user cancel. setSilent(true) marks the failure as not to
                // be surfaced, unlike other codes.
                if (code == 1) {
                    ((BasePay) callback).setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.userCancel);
                    callback.onFailure(PayError.warning().setSilent(true).setErrorCode("" + code).setErrorMsg(extra).build());
                } else {
                    ((BasePay) callback).setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.payFail);
                    callback.onFailure(PayError.warning().setErrorCode("" + code).setErrorMsg(extra).build());
                }
            }

            @Override
            public void onResult(String res) {
                // no-op
            }
        });
    }

    /**
     * Copies the seven order fields into the key names the SDK call receives. The "package" key
     * takes data.mpackage. Field values go in unchanged, including nulls.
     */
    private static Map buildParams(CashierPayOrderData data) {
        if (data == null) return null;
        Map params = new HashMap();
        params.put("appid", data.appid);
        params.put("partnerid", data.partnerid);
        params.put("prepayid", data.prepayid);
        params.put("package", data.mpackage);
        params.put("noncestr", data.noncestr);
        params.put("timestamp", data.timestamp);
        params.put("sign", data.sign);
        return params;
    }
}
