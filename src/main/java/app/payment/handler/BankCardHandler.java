/*
 * Runs the bank-card payment step of an interceptor chain. attachCallback checks the PayContext
 * and its order result, then passes the order JSON to FinanceJumpUtil: startPayWithData when the
 * order carries a card list, startPay when it does not. Both listeners follow the same path.
 * reportBankResult records the elapsed time and the SDK code, the jump utility is reset, the
 * message is stored as the tag, and handleBankResult decides whether the chain continues or fails.
 * The callback is kept in payAction so that dispatch and the reporting helper reach the same
 * context, so attachCallback must run before either.
 */
package app.payment.handler;

import android.app.Activity;

import com.iqiyi.payment.beans.PayData;
import com.iqiyi.payment.model.GetOrderResult;
import com.iqiyi.payment.model.OrderInfo;
import com.velreren.financesdk.forpay.listener.IPayResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codes.IntCodeMapper;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay5.BasePay;
import app.pay5.Interceptor2;
import app.pay5.PayError;
import app.util8.AppUtils;
import app.util8.TimeUtil;
import paycontext.AppContextHolder;
import finance.pay.FinanceJumpUtil;
import paysdk.PaySdkInitializer;
import payment.ui.PayResultPresenter;

public class BankCardHandler implements Interceptor2 {
    /**
     * Assigned first thing in attachCallback, before any type check. reportBankResult and dispatch
     * read it and assume it is already set.
     */
    private InterceptorCallback payAction;

    /**
     * Records SDK timing and outcome. Code 1 counts as success and blanks the error fields. Any
     * other code is mapped through IntCodeMapper and saved as a warning; for example, code 5 gives
     * error code "5" and report info "Bank5". In both cases the message becomes "Bank" plus the
     * code.
     */
    private void reportBankResult(int code, String consume) {
        if (code != 1) {
            ((PayResultPresenter) payAction).setSdkResult(consume, ErrorTypes.sdkErrorType, IntCodeMapper.mapIntCode(code));
            ((PayResultPresenter) payAction).setLastError(PayError.warning().setErrorCode(Integer.toString(code)).setReportInfo("Bank" + code).build());
        } else {
            ((PayResultPresenter) payAction).setSdkResult(consume, "", "");
        }

        ((PayResultPresenter) payAction).setMessage("Bank" + code);
    }

    // Returns the card entry whose card_id matches, or null
    private JSONObject findCard(JSONArray cards, String cardId) {
        // A null or empty list, or an empty id, skips the scan, so the caller gets null.
        if (cards != null && cards.length() > 0 && !AppUtils.isNullOrEmpty(cardId)) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject card = cards.optJSONObject(i);
                // Calling equals on cardId means a missing card_id on the entry needs no null
                // check. When ids repeat, the first match wins.
                if (card != null && cardId.equals(card.optString("card_id"))) {
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * Turns the SDK code into chain control. Code 1 clears the step failure and continues. Code
     * -199 is recorded as a user cancel and fails silently. Any other code is recorded as a wait
     * state with the code as text but still calls process, so the chain moves on after a
     * non-success.
     */
    private void handleBankResult(int code, String message, InterceptorCallback callback) {
        if (code != 1) {
            if (code == -199) {
                ((PayResultPresenter) callback).setStepWait(ErrorTypes.sdkErrorType, PayErrorCodes.userCancel);
                callback.onFailure(PayError.warning().setErrorCode(String.valueOf(code)).setErrorMsg(message).setSilent(true).build());
            } else {
                ((PayResultPresenter) callback).setStepWait(ErrorTypes.sdkErrorType, code + "");
                callback.process();
            }

            return;
        }

        ((BasePay) callback).clearStepFailure();
        callback.process();
    }

    @Override
    public void dispatch(Object data) {
        payAction.process();
    }

    @Override
    public void attachCallback(InterceptorCallback callback) {
        this.payAction = callback;
        // Only a PayContext carries orderResult, so any other callback fails the step at once.
        if (!(callback instanceof PayContext)) {
            callback.onFailure(PayError.success().build());
            return;
        }
        PayContext context = (PayContext) callback;
        Activity activity = context.getContext().getActivity();
        if (activity == null) {
            callback.onFailure(PayError.warning().setReportInfo("ActivityNull").build());
            return;
        }
        GetOrderResult result = context.orderResult;
        if (result == null || result.dataType == null) {
            ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            callback.onFailure(PayError.success().setReportInfo("BankDataTypeNull").build());
            return;
        }
        // A successful order whose content type is "dut" needs no card payment here, so the chain
        // moves straight on.
        if ("A00000".equals(result.code) && "dut".equals(result.dataType.contentType)) {
            callback.process();
            return;
        }

        PayData data = result.payData;
        if (data == null || data.payObject == null) {
            ((BasePay) callback).setStepExecute(ErrorTypes.reqErrorType, PayErrorCodes.dataWrong);
            callback.onFailure(PayError.success().setReportInfo("BankOrderInfoNull").build());
            return;
        }
        JSONObject json = data.payObject.getOriginalJsonObj();
        JSONArray cardArray = json.optJSONArray("cards");
        String orderInfo = json.toString();
        // Read through the MetaData wrapper rather than the raw JSON, and passed unchanged to the
        // SDK.
        String is_fp_open = result.payData.payObject.getString("is_fp_open");
        // Start mark for the elapsed-time text that both listeners report as consume.
        long time = System.nanoTime();
        // The SDK is initialised before either start call.
        PaySdkInitializer.init(AppContextHolder.getInstance().appContext);
        OrderInfo arg = context.getArg();
        // Without an order arg an empty id is passed, which makes findCard return null.
        JSONObject cardJson = findCard(cardArray, arg != null ? arg.cardId : "");
        // With saved cards, pay with the preselected one; otherwise start the plain flow
        if (cardArray != null && cardArray.length() > 0) {
            // Sent instead of card JSON when no card id matched, so the SDK receives an empty
            // string rather than null.
            String cards = "";
            FinanceJumpUtil.startPayWithData(
                    activity,
                    orderInfo,
                    cardJson != null ? cardJson.toString() : cards,
                    is_fp_open,
                    "cashier",
                    false,
                    new IPayResultListener() {
                        @Override
                        public void onResult(int resultCode, String message) {
                            String consume = TimeUtil.elapsedMillisText(time);
                            reportBankResult(resultCode, consume);
                            // Called after reporting and before the result decides the chain's
                            // next move.
                            FinanceJumpUtil.resetPay();
                            ((PayResultPresenter) callback).setTag(message);
                            handleBankResult(resultCode, message, callback);
                        }
                    }
            );
        } else {
            FinanceJumpUtil.startPay(activity, orderInfo, false, new IPayResultListener() {
                @Override
                public void onResult(int resultCode, String message) {
                    String consume = TimeUtil.elapsedMillisText(time);
                    reportBankResult(resultCode, consume);
                    FinanceJumpUtil.resetPay();
                    // This branch goes through the captured context instead of a cast callback.
                    // Both names refer to the same object.
                    context.setTag(message);
                    handleBankResult(resultCode, message, callback);
                }
            });
        }
    }
}
