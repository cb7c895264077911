package com.iqiyi.video.download.video.engine.task;

import com.iqiyi.video.download.engine.task.ITaskListener;

import org.velreren.video.module.download.exbean.DownloadInfo;

/**
 * A video executor that first finds out how its bean is to be downloaded and then evolves into
 * the executor that does it (evolve). From then on start, pause, abort and the status are the
 * evolved executor's, and it reports to this executor's listener.
 */
public abstract class BaseEvolvableVideoExecutor<B extends DownloadInfo> extends BaseVideoExecutor<B> {

    private volatile BaseVideoExecutor<B> mEvolvedTask;

    protected BaseEvolvableVideoExecutor(B bean) {
        super(bean);
    }

    protected BaseEvolvableVideoExecutor(B bean, int status) {
        super(bean, status);
    }

    /** Hands the task over to task; null leaves it with this executor. */
    protected void evolve(BaseVideoExecutor<B> task) {
        mEvolvedTask = task;
        if (task != null) {
            task.setListener(getListener());
        }
    }

    public BaseVideoExecutor<B> getEvolvedTask() {
        return mEvolvedTask;
    }

    @Override
    public void setListener(ITaskListener<B> listener) {
        super.setListener(listener);
        BaseVideoExecutor<B> evolved = mEvolvedTask;
        if (evolved != null) {
            evolved.setListener(listener);
        }
    }

    @Override
    public int getStatus() {
        BaseVideoExecutor<B> evolved = mEvolvedTask;
        return evolved != null ? evolved.getStatus() : super.getStatus();
    }

    @Override
    public void setStatus(int status) {
        BaseVideoExecutor<B> evolved = mEvolvedTask;
        if (evolved != null) {
            evolved.setStatus(status);
        } else {
            super.setStatus(status);
        }
    }

    @Override
    public int start() {
        BaseVideoExecutor<B> evolved = mEvolvedTask;
        return evolved != null ? evolved.start() : super.start();
    }

    @Override
    public int pause(int newStatus) {
        BaseVideoExecutor<B> evolved = mEvolvedTask;
        return evolved != null ? evolved.pause(newStatus) : super.pause(newStatus);
    }

    @Override
    public boolean abort() {
        BaseVideoExecutor<B> evolved = mEvolvedTask;
        return evolved != null ? evolved.abort() : super.abort();
    }
}
