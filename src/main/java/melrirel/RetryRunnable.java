/*
 * Starts the next batch-auth attempt for the same id and callback with one fewer remaining try.
 */
package melrirel;

class RetryRunnable implements Runnable {
    final RetryCallback owner;

    RetryRunnable(RetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RetryCallback retry = this.owner;
        BatchAuth.checkAuthorized(retry.aid, retry.retryCount - 1, retry.callback);
    }
}
