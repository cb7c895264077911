/*
 * Retries the batch authorization request for the upgrade flow: a result without code A00000 and
 * subscribe "1" counts as a failure, and while more than one attempt is left it schedules
 * UpgradeRetryTask after 300 ms on the current thread's looper. Example: checkPurchase starts at
 * 6, so failed attempts run at 6 down to 1 before the delegate's onFail fires.
 */
package app.purchase2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.buy.BatchAuthRequest;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

class UpgradeRetryCallback implements RequestCallback<BatchAuthRequest.BatchAuthResult> {
    final RequestCallback delegate;
    final Context context;
    final String param;
    final int retryCount;

    UpgradeRetryCallback(RequestCallback requestCallback, int retryCount, Context context, String param) {
        this.delegate = requestCallback;
        this.retryCount = retryCount;
        this.context = context;
        this.param = param;
    }

    @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
    public void onSuccess(int statusCode, BatchAuthRequest.BatchAuthResult response) {
        // Only subscribed results reach the delegate's onSuccess.
        if (response == null || !"A00000".equals(response.code) || !"1".equals(response.subscribe)) {
            onFail(statusCode, response);
        } else if (this.delegate != null) {
            this.delegate.onSuccess(statusCode, response);
        }
    }

    @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
    public void onFail(int errorCode, Object response) {
        if (this.retryCount > 1) {
            new Handler(Looper.myLooper()).postDelayed(new UpgradeRetryTask(this), 300L);
        } else if (this.delegate != null) {
            this.delegate.onFail(errorCode, response);
        }
    }
}
