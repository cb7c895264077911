package app.payment3;

import app.pay.stats.ErrorTypes;
import app.pay5.PayError;
import app.pay5.Stage;

import com.iqiyi.payment.model.CashierPayOrderData;

/**
 * 未成年人身份校验时传给 PayUi.onFinish2 的回调。
 * <p>
 * begin() 记录错误并以 "code_err" 结束流程（不提示 toast）；
 * end() 在 attempt 小于 MAX_RETRY 时通过 SignRequestHandler.retry() 重新提交请求。
 */
class SignRetryCallback extends Stage {
    final SignResultListener listener;
    final CashierPayOrderData data;
    final String elapsed;

    SignRetryCallback(SignResultListener listener, CashierPayOrderData data, String channelCode) {
        this.listener = listener;
        this.data = data;
        this.elapsed = channelCode;
    }

    @Override
    public void begin() {
        ((PayOrderTask) this.listener.callback).setStepExecute(ErrorTypes.reqErrorType, this.data.code);
        this.listener.callback.onFailure(PayError.success()
                .setReportInfo(this.data.code + "_err")
                .setExtraInfo(this.elapsed)
                .setErrorCode(this.data.code)
                .setShowToast(false)
                .build());
    }

    @Override
    public void end() {
    // attempt counts the retries, so with MAX_RETRY 2 the request is resubmitted at most twice.
    // Past that, the flow is neither continued nor failed.
    if (this.listener.requestHandler.attempt < SignRequestHandler.MAX_RETRY) {
        this.listener.requestHandler.retry(this.listener.callback);
    }
    }
}
