package com.iqiyi.video.download.engine.task;

/**
 * Runs one download bean through start, pause, abort and its end (success or error), and tells
 * the manager's listener. The subclass does the work in onStart/onPause/onAbort and reports the
 * end through endSuccess/endError, progress through notifyDoing.
 *
 * Task status: 0 waiting, 1 doing, 2 finished, 3 failed, 4 starting, -1 stopped.
 * start() gives 1 when the task started; pause() gives 8 when a running task paused, 10 when it
 * was not running (nothing to pause).
 */
public abstract class XBaseTaskExecutor<B> {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_STARTING = 4;
    public static final int STATUS_STOPPED = -1;

    public static final int START_SUCCESS = 1;
    public static final int START_FAILED = 2;
    public static final int START_ALREADY_RUNNING = 3;
    public static final int PAUSE_SUCCESS = 8;
    public static final int PAUSE_FAILED = 9;
    public static final int PAUSE_NOT_RUNNING = 10;

    private final B mBean;
    private volatile int mStatus;
    private ITaskListener<B> mListener;

    protected XBaseTaskExecutor(B bean) {
        this(bean, STATUS_WAITING);
    }

    protected XBaseTaskExecutor(B bean, int status) {
        mBean = bean;
        mStatus = status;
    }

    public B getBean() {
        return mBean;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setListener(ITaskListener<B> listener) {
        mListener = listener;
    }

    protected ITaskListener<B> getListener() {
        return mListener;
    }

    /** The size downloaded so far. */
    public abstract long getCompleteSize();

    /** Starts the work; false when it could not be started. */
    protected abstract boolean onStart();

    /** Stops the work so that it can be started again; false when it could not be paused. */
    protected abstract boolean onPause();

    /** Stops the work for good (the task is removed). */
    protected abstract boolean onAbort();

    protected abstract boolean onEndSuccess();

    protected abstract boolean onEndError(String errorCode, boolean needRetry);

    public synchronized int start() {
        if (mStatus == STATUS_DOING || mStatus == STATUS_STARTING) {
            return START_ALREADY_RUNNING;
        }
        int oldStatus = mStatus;
        mStatus = STATUS_STARTING;
        if (!onStart()) {
            mStatus = oldStatus;
            return START_FAILED;
        }
        mStatus = STATUS_DOING;
        if (mListener != null) {
            mListener.onStart(mBean);
        }
        return START_SUCCESS;
    }

    /** Pauses the task back to waiting. */
    public int pause() {
        return pause(STATUS_WAITING);
    }

    /** Pauses the task and leaves it with newStatus (e.g. -1 to keep it from being picked). */
    public synchronized int pause(int newStatus) {
        if (mStatus != STATUS_DOING && mStatus != STATUS_STARTING) {
            mStatus = newStatus;
            return PAUSE_NOT_RUNNING;
        }
        if (!onPause()) {
            return PAUSE_FAILED;
        }
        mStatus = newStatus;
        if (mListener != null) {
            mListener.onPause(mBean);
        }
        return PAUSE_SUCCESS;
    }

    public synchronized boolean abort() {
        boolean result = onAbort();
        mStatus = STATUS_STOPPED;
        if (mListener != null) {
            mListener.onAbort(mBean);
        }
        return result;
    }

    /** The work is done: the task is finished and the manager moves on. */
    public boolean endSuccess() {
        synchronized (this) {
            if (mStatus == STATUS_FINISHED) {
                return false;
            }
            mStatus = STATUS_FINISHED;
        }
        boolean result = onEndSuccess();
        if (mListener != null) {
            mListener.onComplete(mBean);
        }
        return result;
    }

    /** The work failed with errorCode; needRetry lets the manager queue it again. */
    public boolean endError(String errorCode, boolean needRetry) {
        synchronized (this) {
            mStatus = STATUS_FAILED;
        }
        boolean result = onEndError(errorCode, needRetry);
        if (mListener != null) {
            mListener.onError(mBean, errorCode, needRetry);
        }
        return result;
    }

    /**
     * Reports progress; completeSize is the size downloaded so far, or below zero for the size
     * the task itself counts (getCompleteSize()).
     */
    public void notifyDoing(long completeSize) {
        if (mListener != null) {
            mListener.onDoing(mBean, completeSize >= 0 ? completeSize : getCompleteSize());
        }
    }
}
