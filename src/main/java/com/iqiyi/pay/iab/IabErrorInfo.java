/*
 * Immutable error record holding a response code, a user-facing message and separate report text,
 * created through a fluent Builder. builder(IabResult) seeds the message and code from a billing
 * result. When no message was set, build fills in a localized default chosen by response code,
 * using the app context from QYPayManager.
 */
package com.iqiyi.pay.iab;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basepay.api.QYPayManager;

import org.velreren.android.video.pay.R;

public class IabErrorInfo {
    private final int responseCode;
    private final String errorMsg;
    private final String reportInfo;

    private IabErrorInfo(Builder builder) {
        this.responseCode = builder.responseCode;
        this.errorMsg = builder.errorMsg;
        this.reportInfo = builder.reportInfo;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(IabResult result) {
        return new Builder()
                .errorMsg(result.getMessage())
                .responseCode(result.getResponse());
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public static class Builder {
        private int responseCode;
        private String errorMsg;
        private String reportInfo;

        public Builder responseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder errorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder reportInfo(String reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        public IabErrorInfo build() {
            // Only a null or empty message triggers the default, so an explicitly set message
            // always wins.
            if (TextUtils.isEmpty(errorMsg)) {
                applyDefaultMessage();
            }
            return new IabErrorInfo(Builder.this);
        }

        /**
         * Examples: code 0 leaves the message null. Code 1 gives the pay-error string and 2 the
         * network-error string. Code 7 keeps the message empty and 8 gives the "other" string. Any
         * other code, such as 3, gives the params-error string. Without a context no default is
         * applied at all.
         */
        private void applyDefaultMessage() {
            if (responseCode == 0) {
                return;
            }
            Context context = QYPayManager.getInstance().mContext;
            if (context == null) {
                return;
            }

            switch (responseCode) {
                case 1:
                    errorMsg = context.getString(R.string.p_iab_error_pay_error);
                    break;
                case 2:
                    errorMsg = context.getString(R.string.p_iab_error_net_error);
                    break;
                case 7:
                    // no default message for this code
                    break;
                case 8:
                    errorMsg = context.getString(R.string.p_iab_error_other);
                    break;
                default:
                    errorMsg = context.getString(R.string.p_iab_error_params_error);
                    break;
            }
        }
    }
}
