package com.iqiyi.video.download.engine.task;

import org.velreren.video.module.download.exbean.AudioAuthDialog;
import org.velreren.video.module.download.exbean.DownloadInfo;
import org.velreren.video.module.download.exbean.ScheduleBean;

/**
 * One entry of a task manager's queues: the task's id and status, and the executor that runs
 * it once it has been created.
 */
public class TaskBean<B> {

    private final String mId;
    private volatile int mStatus;
    private Object mTaskMgr;

    /** Created by the manager when the task is to run; null while it only waits. */
    public XBaseTaskExecutor<B> mDownloadTask;

    public TaskBean(String id, int status) {
        mId = id;
        mStatus = status;
    }

    public String getId() {
        return mId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /** The manager whose queues hold this entry. */
    public void setTaskMgr(Object taskMgr) {
        mTaskMgr = taskMgr;
    }

    /**
     * The scheduling wishes of the task's bean; null while no executor holds the bean, or when
     * the bean has none.
     */
    public ScheduleBean getScheduleBean() {
        if (mDownloadTask == null) {
            return null;
        }
        B bean = mDownloadTask.getBean();
        if (bean instanceof AudioAuthDialog) {
            return ((AudioAuthDialog) bean).getScheduleBean();
        }
        if (bean instanceof DownloadInfo) {
            return ((DownloadInfo) bean).getScheduleBean();
        }
        return null;
    }

    @Override
    public String toString() {
        return "TaskBean{id=" + mId + ", status=" + mStatus + "}";
    }
}
