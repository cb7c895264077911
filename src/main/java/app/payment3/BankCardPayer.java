/*
 * Runs the bank-card payment step of an interceptor chain. attachCallback stores the callback as
 * current, checks the task, its activity and its order data, and then does one of three things: it
 * continues the chain at once for successful "dut" orders, launches the finance SDK with a
 * matching card from the order's "cards" JSON, or launches it with params built from order fields.
 * Both launch listeners log timing and result through reportBankResult, reset FinanceJumpUtil, and
 * hand off to handlePayResult. That method decides whether to continue or fail.
 */
package app.payment3;

import android.app.Activity;

import com.iqiyi.payment.model.CashierPayOrderData;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codes.IntCodeMapper;
import paycontext.AppContextHolder;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.util8.AppUtils;
import app.util8.TimeUtil;
import finance.pay.FinanceJumpUtil;
import paysdk.PaySdkInitializer;
import pay.error.ErrorCodeParams;
import pay.error.PayErrorHandler;

/**
 * 银行卡支付处理器
 * <p>
 * 订单数据中有与所选卡匹配的卡信息时带卡信息调起支付，否则以订单参数调起支付。
 */
public class BankCardPayer implements Interceptor2 {
    /**
     * System.nanoTime() is taken just before the SDK is launched. Both result listeners measure
     * the elapsed text from it. It stays 0 when the order takes the "dut" shortcut.
     */
    private long startTime = 0;
    /**
     * Set in attachCallback before any other work. dispatch, reportBankResult and handlePayResult
     * all read it, so attachCallback must run first.
     */
    private Interceptor2.InterceptorCallback current;

    @Override
    public void dispatch(Object arg) {
    current.process();
    }

    @Override
    public void attachCallback(Interceptor2.InterceptorCallback callback) {
    if (!(callback instanceof PayOrderTask)) {
        throw new IllegalStateException("chain is not a instance of CommonPay");
    }
    current = callback;
    PayOrderTask task = (PayOrderTask) callback;
    Activity activity = task.getContext().getActivity();
    if (activity == null) {
        callback.onFailure(PayError.success().setReportInfo("ActivityNull").build());
        return;
    }
    CashierPayOrderData data = task.payOrderData;
    if ((data == null) || (data.data == null)) {
        ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
        callback.onFailure(PayError.success().setReportInfo("BankDataTypeNull").build());
        return;
    }
    // Successful "dut" orders need no card payment here. The chain continues without starting the
    // SDK or the timer.
    if (("SUC00000".equals(data.code)) && ("dut".equals(data.contentType))) {
        callback.process();
        return;
    }
    startTime = System.nanoTime();
    PaySdkInitializer.init(AppContextHolder.getInstance().context);
    com.iqiyi.payment.model.CashierPayParams info = task.getArg();
    // With no pay params the cardId is "". findCard then returns null, which selects the
    // order-params branch.
    String cardId = info != null ? info.cardId : "";
    // parseCards returns null when data.data is not valid JSON or has no "cards" array. In both
    // cases findCard returns null.
    JSONObject opener = findCard(parseCards(data), cardId);
    if (opener != null) {
        String isFingerprintOpen = data.isFingerprintOpen;
        String params = "";

        try {
            JSONObject v = new JSONObject();
            v.put("fpOpenStatus", isFingerprintOpen);
            // The page height is 520dp converted to pixels for the current activity.
            v.put("page_height", AppUtils.dpToPx(activity, 520.0F));
            params = v.toString();
        } catch (JSONException e) {
        }
        FinanceJumpUtil.startPayWithData(activity, data.data, opener.toString(), params, "cashier", false, new IPayResultListener() {
            @Override
            public void onResult(int code, String msg) {
                String elapsed = TimeUtil.elapsedMillisText(BankCardPayer.this.startTime);
                BankCardPayer.this.reportBankResult(code, elapsed);
                task.setTag(msg);
                FinanceJumpUtil.resetPay();
                BankCardPayer.this.handlePayResult(code, msg, callback);
            }
        });
    } else {
        String params = "";

        try {
            JSONObject v = new JSONObject();
            // Null or empty order fields are written as "". This keeps all six keys present in the
            // params JSON.
            v.put("is_wallet_pwd_set", !AppUtils.isNullOrEmpty(data.is_wallet_pwd_set) ? data.is_wallet_pwd_set : "");
            v.put("order_code", !AppUtils.isNullOrEmpty(data.order_code) ? data.order_code : "");
            v.put("partner", !AppUtils.isNullOrEmpty(data.partner) ? data.partner : "");
            v.put("fee", !AppUtils.isNullOrEmpty(data.fee) ? data.fee : "");
            v.put("contractRoleCode", AppUtils.isNullOrEmpty(cardId) ? "" : cardId);
            v.put("is_first", "0");
            params = v.toString();
        } catch (JSONException e) {
        }
        FinanceJumpUtil.startPay(activity, params, false, new IPayResultListener() {
            @Override
            public void onResult(int code, String msg) {
                String elapsed = TimeUtil.elapsedMillisText(BankCardPayer.this.startTime);
                BankCardPayer.this.reportBankResult(code, elapsed);
                task.setTag(msg);
                FinanceJumpUtil.resetPay();
                BankCardPayer.this.handlePayResult(code, msg, callback);
            }
        });
    }
    }
    /**
     * Code 1 continues the chain with no error report. Codes -199 and -198 mark the step as
     * waiting and fail with a warning. Any other code also continues the chain. For every code
     * except 1, an ErrorCodeParams report is sent. For example, code -5 calls process() and still
     * reports "-5" with partner, order code and platform.
     */
    private void handlePayResult(final int code, final String msg, final Interceptor2.InterceptorCallback callback) {
        if (code != 1) {
            if ((code == -199) || (code == -198)) {
                ((PayOrderTask) this.current).setStepWait(ErrorTypes.sdkErrorType, IntCodeMapper.mapIntCode(code));
                callback.onFailure(PayError.warning().setErrorCode(String.valueOf(code)).setErrorMsg(msg).build());
            } else {
                callback.process();
            }
            ErrorCodeParams params = new ErrorCodeParams(String.valueOf(code), msg);
            if ((this.current instanceof PayOrderTask)) {
                PayOrderTask task = (PayOrderTask) this.current;
                // Partner, order code and platform are added only when order data exists.
                // Otherwise the report carries just the code and msg.
                if (task.payOrderData != null) {
                    CashierPayOrderData data = task.payOrderData;
                    params.setPartner(data.partner);
                    params.setOrderCode(task.getOrderCode(data));
                    params.setPlatform(data.platform);
                }
            }
            PayErrorHandler.sendErrorCode(params);
        } else {
            callback.process();
        }
    }

    private JSONArray parseCards(CashierPayOrderData data) {
        try {
            JSONObject root = new JSONObject(data.data);
            return root.optJSONArray("cards");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the first entry whose card_id equals cardId, skipping entries that are not objects.
     * For example, cardId "b" on [{card_id:"a"},{card_id:"b"}] returns the second entry. A null or
     * empty list, or an empty cardId, gives null.
     */
    private JSONObject findCard(JSONArray cards, String cardId) {
        if ((cards == null) || (cards.length() <= 0) || (AppUtils.isNullOrEmpty(cardId))) {
            return null;
        }
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.optJSONObject(i);
            if ((card != null) && (cardId.equals(card.optString("card_id")))) {
                return card;
            }
        }
        return null;
    }

    /**
     * For any code other than 1, an error is stored on the task with report info "Bank" plus the
     * code, e.g. "Bank-199". The SDK result with the mapped code and elapsed text is recorded for
     * every code.
     */
    private void reportBankResult(int code, String extra) {
        if (code != 1) {
            PayError err = PayError.warning().setErrorCode(Integer.toString(code)).setReportInfo("Bank" + code).build();
            ((PayOrderTask) this.current).setLastError(err);
        }
        ((PayOrderTask) this.current).setSdkResult(extra, ErrorTypes.sdkErrorType, IntCodeMapper.mapIntCode(code));
    }


}
