/*
 * Scheduled by InitRetryTask, it sends the captured params through doInitLogin with isHttps true.
 */
package initlogin;

class RetryRunnable implements Runnable {

    private final InitRetryTask task;

    RetryRunnable(InitRetryTask initRetryTask)
    {
        task = initRetryTask;
    }

    @Override
    public void run() {
        InitLogin.doInitLogin(InitRetryTask.getPendingParams(task), true);
    }
}
