package com.iqiyi.video.download.engine.task.runnable;

/**
 * The work of one download task on a pool thread: onPreExecute sets it up (onPreExecuteError
 * when that fails), then onRepeatExecute runs until it returns true (done), waiting
 * getRetryInterval(n) before the n-th retry, and onPostExecute ends it. cancel() stops it;
 * a cancelled run ends with onCancelled instead.
 */
public abstract class XRetryRunnable<B> implements Runnable {

    /** Below zero: no limit. */
    private final int mMaxRetry;
    private volatile boolean mRunning = true;

    protected XRetryRunnable(int maxRetry) {
        mMaxRetry = maxRetry;
    }

    public abstract B getBean();

    /** How long to wait (ms) before retry number retryCount. */
    public abstract long getRetryInterval(long retryCount);

    /** Sets the work up; false when it failed. */
    public abstract boolean onPreExecute(B bean);

    public abstract void onPreExecuteError(B bean);

    /** One round of the work; true when it is done, false to retry. */
    public abstract boolean onRepeatExecute(B bean);

    public abstract void onPostExecute(B bean);

    public abstract void onCancelled(B bean);

    public boolean isRunning() {
        return mRunning;
    }

    public void cancel() {
        mRunning = false;
    }

    @Override
    public void run() {
        B bean = getBean();
        if (!mRunning) {
            onCancelled(bean);
            return;
        }
        if (!onPreExecute(bean)) {
            if (mRunning) {
                onPreExecuteError(bean);
            } else {
                onCancelled(bean);
            }
            return;
        }
        long retryCount = 0;
        while (mRunning) {
            if (onRepeatExecute(bean)) {
                break;
            }
            retryCount++;
            if (mMaxRetry >= 0 && retryCount > mMaxRetry) {
                break;
            }
            long interval = getRetryInterval(retryCount);
            if (interval > 0 && mRunning) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    mRunning = false;
                }
            }
        }
        if (mRunning) {
            onPostExecute(bean);
        } else {
            onCancelled(bean);
        }
    }
}
