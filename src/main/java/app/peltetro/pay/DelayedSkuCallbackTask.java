package app.peltetro.pay;

import com.iqiyi.payment.paytype.models.PayType;

/**
 * Posted to the main thread to hand the matched pay type (may be null) to the callback.
 * @see DelayedCallbackTask
 *
 */
class DelayedSkuCallbackTask implements Runnable{
    final ApplySkuMarketingTask task;
    final PayType payType;

    DelayedSkuCallbackTask(ApplySkuMarketingTask task, PayType payType) {
        this.task=task;
        this.payType=payType;
    }

    @Override
    public void run() {
        // Receives null when the requested sku had no matching pay type.
        task.response.callback.onPayTypeMatched(task.response.data,payType);
    }
}
