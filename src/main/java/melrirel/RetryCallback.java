/*
 * Forwards only authorized results to the caller's callback and turns unauthorized, null or failed
 * replies into delayed retries until the count runs out. Example: retryCount 3 makes at most three
 * requests 500 ms apart, and the attempt sent with count 1 reports onError(null) if it fails.
 */
package melrirel;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.vipbase.callback.IVipCallback;

class RetryCallback implements IVipCallback<BatchAuth.AuthResult> {
    final IVipCallback callback;
    final int retryCount;
    final String aid;

    RetryCallback(IVipCallback callback, int retryCount, String aid) {
        this.callback = callback;
        this.retryCount = retryCount;
        this.aid = aid;
    }

    @Override
    public void onSuccess(BatchAuth.AuthResult result) {
        // A reply that parsed but is not authorized counts as a failure and goes through the retry
        // path.
        if (result != null && result.authorized) {
            if (this.callback != null) {
                this.callback.onSuccess(result);
            }
            return;
        }
        onError(null);
    }

    @Override
    public void onError(String error) {
        // Retry on the main thread after 500 ms while attempts remain
        if (this.retryCount > 1) {
            // Posting to the main looper starts the retry on the main thread, whatever thread
            // delivered this reply.
            new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(this), 500L);
            return;
        }
        if (this.callback != null) {
            this.callback.onError(null);
        }
    }
}
