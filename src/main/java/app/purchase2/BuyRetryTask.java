/*
 * Runs the next BuyRetryCallback attempt by calling requestWithRetry again with one fewer attempt
 * left.
 */
package app.purchase2;

class BuyRetryTask implements Runnable {
    final BuyRetryCallback outer;

    BuyRetryTask(BuyRetryCallback buyRetryCallback) {
        this.outer = buyRetryCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        BuyDialogs.requestWithRetry(this.outer.context, this.outer.param, this.outer.retryCount - 1, this.outer.delegate);
    }
}
