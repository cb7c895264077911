package com.iqiyi.video.download.video.engine.task;

import com.iqiyi.video.download.engine.task.ITaskListener;

import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * A video executor whose start takes two steps: start() leaves the task starting (4) while the
 * work sets itself up, and the work calls startFinish() when it is really downloading; only then
 * is the task doing (1) and the listener told.
 */
public abstract class BaseGradualVideoExecutor<B extends DownloadInfo> extends BaseVideoExecutor<B> {

    protected BaseGradualVideoExecutor(B bean) {
        super(bean);
    }

    protected BaseGradualVideoExecutor(B bean, int status) {
        super(bean, status);
    }

    @Override
    public synchronized int start() {
        int status = getStatus();
        if (status == STATUS_DOING || status == STATUS_STARTING) {
            return START_ALREADY_RUNNING;
        }
        setStatus(STATUS_STARTING);
        if (!onStart()) {
            setStatus(status);
            return START_FAILED;
        }
        return START_SUCCESS;
    }

    /** The work has set itself up and downloads now. */
    public void startFinish() {
        synchronized (this) {
            if (getStatus() != STATUS_STARTING) {
                return;
            }
            setStatus(STATUS_DOING);
        }
        ITaskListener<B> listener = getListener();
        if (listener != null) {
            listener.onStart(getBean());
        }
    }
}
