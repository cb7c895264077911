/*
 * Runs the next UpgradeRetryCallback attempt by calling requestWithRetry again with one fewer
 * attempt left.
 */
package app.purchase2;

class UpgradeRetryTask implements Runnable {
    final UpgradeRetryCallback outer;

    UpgradeRetryTask(UpgradeRetryCallback upgradeRetryCallback) {
        this.outer = upgradeRetryCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        UpgradeDialogs.requestWithRetry(this.outer.context, this.outer.param, this.outer.retryCount - 1, this.outer.delegate);
    }
}
