/*
 * Immutable record of a payment-flow outcome: an error code, a user-facing message, report text,
 * the PayStep value where it happened and whether to show a toast. Instances are made only through
 * the nested Builder. The private constructor copies the builder's values into final fields. The
 * static factories return a Builder with the step already set, so callers chain errorCode,
 * errorMsg and the other setters, then call build(). success() shows that the same type also
 * records a successful finish.
 */
package com.iqiyi.pay.cashier.beans;

/**
 * Pay Process Error Msg
 */
public class PayErrorInfo {
    /**
     * Public and non-final, unlike the other fields. The constructor never sets it, so it stays
     * null until a caller assigns it after build(), and toString() leaves it out.
     */
    public PayErrorInfo thirdInvokeErrorInfo;       //三方插件sdk返回的错误信息
    private final String errorCode;                //信息返回码
    private final String errorMsg;                 //错误信息,显示给用户
    private final String reportInfo;               //报错信息
    /**
     * Holds one of the PayStep int constants; it is 0 (PayStep.ENTER) when the builder's payStep()
     * was never called.
     */
    private final int payStep;
    private final boolean showToast;             //是否需要展示错误信息

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getReportInfo() {
        return reportInfo;
    }

    public int getPayStep() {
        return payStep;
    }

    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public String toString() {
        // payStep and thirdInvokeErrorInfo are not part of this text.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("errorCode : ").append(errorCode);
        stringBuilder.append("\n errorMsg : ").append(errorMsg);
        stringBuilder.append("\n reportInfo : ").append(reportInfo);
        stringBuilder.append("\n showToast : ").append(showToast);
        return stringBuilder.toString();
    }

    private PayErrorInfo(Builder builder) {
        errorCode = builder.errorCode;
        errorMsg = builder.errorMsg;
        reportInfo = builder.reportInfo;
        payStep = builder.payStep;
        showToast = builder.showToast;
    }

    /**
     * @return create new empty Builder
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * @return create new Builder whit payStep {@see PayStep#PREPARE}
     */
    public static Builder prepareError() {
        return new Builder().payStep(PayStep.PREPARE);
    }

    public static Builder getOrderInfoError() {
        return new Builder().payStep(PayStep.GET_ORDER);
    }

    public static Builder checkResultError() {
        return new Builder().payStep(PayStep.CONFIRM_RESULT);
    }


    public static Builder success() {
        return new Builder().payStep(PayStep.SUCCESS);
    }

    /**
     * With no argument the step is INVOKE_THIRD_API_UNKNOWN_ERROR (3); the overload takes a finer
     * code such as INVOKE_THIRD_API_USER_CANCEL (31).
     */
    public static Builder invokeApiError() {
        return invokeApiError(PayStep.INVOKE_THIRD_API_UNKNOWN_ERROR);
    }

    public static Builder invokeApiError(int payStep) {
        return new Builder().payStep(payStep);
    }

    /**
     * builder for PayErrorInfo
     */
    public static class Builder {
        private String errorCode;
        private String errorMsg;
        private String reportInfo;
        private int payStep;
        /**
         * Defaults to true, so a built error asks for a toast unless showToast(false) was called.
         */
        private boolean showToast = true;

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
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

        public Builder showToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        /**
         * Any int is accepted; nothing checks it against the PayStep constants.
         */
        public Builder payStep(int payStep) {
            this.payStep = payStep;
            return this;
        }

        public PayErrorInfo build() {
            return new PayErrorInfo(this);
        }
    }
}
