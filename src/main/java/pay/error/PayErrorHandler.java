/*
 * Reports payment errors and shows toasts for them. sendErrorCode builds the report with
 * ErrorCodeRequest and attaches a listener that only logs the outcome. The two toast methods map
 * error codes to a cancel tip or a failure message and return whether a toast was shown, so
 * callers can tell whether they still need to handle the error themselves.
 */
package pay.error;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.toast.PayToast;

import com.velreren.video.child.R;

import app.pay5.PayError;

import app.http3.ResponseListener;

import app.util8.AppUtils;

import logging.Logger2;

public class PayErrorHandler {

    public static void sendErrorCode(ErrorCodeParams params) {
        ErrorCodeRequest.buildErrorCodeRequest(params).setCallback(new ResponseListener<String>() {
            @Override
            public void onError(Exception e) {
                Logger2.log("PaySendErrorCodeUtil", e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Logger2.log("PaySendErrorCodeUtil", response);
            }
        });
    }

    public static boolean showErrorCodeToast(Context context, String errorCode) {
        // Codes 6001, -1, -2, -199 and -198 show the cancel tip and return true. Any other code,
        // including null, returns false without a toast.
        if (!TextUtils.equals(errorCode, "6001") && !TextUtils.equals(errorCode, "-1") && !TextUtils.equals(errorCode, "-2")) {
            if (TextUtils.equals(errorCode, "-199") || TextUtils.equals(errorCode, "-198")) {
                PayToast.showToast(context, context.getString(R.string.payCancelTip));
                return true;
            }

            return false;
        } else {
            PayToast.showToast(context, context.getString(R.string.payCancelTip));
            return true;
        }
    }

    public static boolean showPayFailureToast(Context context, String from, PayError payError) {
        String errorCode = "";
        // A null payError leaves the code empty, which matches none of the codes below.
        if (payError != null) {
            errorCode = payError.getErrorCode();
        }

        // For the two card sources, only "-199" falls through to the cancel toast at the end;
        // every other code returns false.
        if (!AppUtils.isNullOrEmpty(from) && ("CARDPAY".equals(from) || "CARDFREEGENERAL".equals(from))) {
            if (!TextUtils.equals(errorCode, "-199")) {
                return false;
            }
        } else if (AppUtils.isNullOrEmpty(from) || !"DOUYINPAYAPP".equals(from)) {
            if (TextUtils.equals(errorCode, "6001") || TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "-2")) {
                PayToast.showToast(context, context.getString(R.string.payCancelTip));
                return true;
            }

            if (payError != null && !AppUtils.isNullOrEmpty(payError.getErrorMsg())) {
                PayToast.showToast(context, payError.getErrorMsg());
            } else {
                PayToast.showToast(context, "支付失败，请更换支付方式重试");
            }

            return true;
        } else {
            // The remaining source uses its own codes: "1" means cancel and "2" means failure, and
            // anything else returns false.
            if (TextUtils.equals(errorCode, "1")) {
                PayToast.showToast(context, context.getString(R.string.payCancelTip));
                return true;
            }

            if (TextUtils.equals(errorCode, "2")) {
                PayToast.showToast(context, "支付失败，请更换支付方式重试");
                return true;
            }

            return false;
        }

        // Reached only from the card branch with code "-199".
        PayToast.showToast(context, context.getString(R.string.payCancelTip));
        return true;
    }

}
