/*
 * Retries the batch authorization request: a result without code A00000 and subscribe "1" counts
 * as a failure, and while more than one attempt is left it schedules BuyRetryTask after 300 ms on
 * the current thread's looper. Example: starting at 3, failed attempts run at 3, 2 and 1 before
 * the delegate's onFail fires.
 */
package app.purchase2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.buy.BatchAuthRequest;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

class BuyRetryCallback implements RequestCallback<BatchAuthRequest.BatchAuthResult> {
    final RequestCallback delegate;
    final Context context;
    final String param;
    final int retryCount;

    BuyRetryCallback(RequestCallback requestCallback, int i, Context context, String str) {
        this.delegate = requestCallback;
        this.retryCount = i;
        this.context = context;
        this.param = str;
    }

    @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
    public void onSuccess(int i, BatchAuthRequest.BatchAuthResult batchAuthResult) {
        // Only subscribed results reach the delegate's onSuccess.
        if (batchAuthResult == null || !"A00000".equals(batchAuthResult.code) || !"1".equals(batchAuthResult.subscribe)) {
            onFail(i, batchAuthResult);
        } else if (this.delegate != null) {
            this.delegate.onSuccess(i, batchAuthResult);
        }
    }

    @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
    public void onFail(int i, Object obj) {
        if (this.retryCount > 1) {
            new Handler(Looper.myLooper()).postDelayed(new BuyRetryTask(this), 300L);
        } else if (this.delegate != null) {
            this.delegate.onFail(i, obj);
        }
    }
}
