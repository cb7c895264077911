/*
 * Immutable description of a payment outcome, built through Builder, with factory methods that
 * preset the numeric type: 1 info, 2 success, 3 warning, 4 failed, 5 cancel. BasePay reads the
 * type and the report info for pingbacks. Every field is final except the public cause.
 */
package app.pay5;

import app.util8.AppUtils;

public class PayError {

    private final String errorCode;
    private final String errorMsg;
    private final String reportInfo;
    private final String extraInfo;
    /**
     * Stays 0 when built through builder without setType, as BasePay does for exceptions.
     */
    private final int type;
    private final boolean showToast;
    private final boolean silent;
    /** Set when the user cancelled the payment in the pay app. */
    private final boolean userCancel;
    /**
     * BasePay links the last recorded error here when it finishes with a type 4 error.
     */
    public PayError cause;

    private PayError(Builder builder) {
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.reportInfo = builder.reportInfo;
        this.extraInfo = builder.extraInfo;
        this.type = builder.type;
        this.showToast = builder.showToast;
        this.silent = builder.silent;
        this.userCancel = builder.userCancel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder failed() {
        return builder().setType(4);
    }

    public static Builder info() {
        return builder().setType(1);
    }

    public static Builder warning() {
        return builder().setType(3);
    }

    public static Builder success() {
        return builder().setType(2);
    }

    public static Builder cancel() {
        return builder().setType(5);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getType() {
        return type;
    }

    /**
     * Folds report info that starts with one of four network exception prefixes into a short fixed
     * name: ErrorResponsejava.net.ConnectException: timeout becomes ErrorResponseConnectException.
     * Other text is returned unchanged, and null or empty values come back as they are.
     */
    public String getReportInfo() {
        if (!AppUtils.isNullOrEmpty(reportInfo)) {
            if (this.reportInfo.startsWith("ErrorResponsejava.io.IOException")) {
                return "ErrorResponseIOException";
            }

            if (this.reportInfo.startsWith("ErrorResponsejava.net.ConnectException")) {
                return "ErrorResponseConnectException";
            }

            if (this.reportInfo.startsWith("ErrorResponseokhttp3")) {
                return "ErrorResponseOkhttp3";
            }

            if (this.reportInfo.startsWith("ErrorResponsejava.net.SocketException")) {
                return "ErrorResponseSocketException";
            }

            return this.reportInfo;

        }
        return reportInfo;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isSilent() {
        return silent;
    }

    /** The user cancelled in the pay app: a page that signs a renewal asks for the sign result. */
    public boolean needSignResult() {
        return userCancel;
    }

    @Override
    public String toString() {
        // Includes only code, message, report info and the toast flag, leaving out type, extra
        // info, silent and the user-cancel flag.
        return "errorCode : " + errorCode + "\n errorMsg : " + errorMsg + "\n reportInfo : " + reportInfo + "\n showToast : " + showToast;
    }

    public static class Builder {

        private String errorCode;
        private String errorMsg;
        private String reportInfo;
        private String extraInfo;
        private int type;
        /**
         * Errors show a toast unless setShowToast(false) is called.
         */
        private boolean showToast = true;
        private boolean silent;
        private boolean userCancel;

        public PayError build() {
            return new PayError(this);
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Overrides any type preset by a factory method, since each of those just calls this.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setReportInfo(String reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder userCancel(boolean userCancel) {
            this.userCancel = userCancel;
            return this;
        }
    }
}
