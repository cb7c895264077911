package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.task.ITaskListener;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger2;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

/**
 * The task manager of a downloader: tasks wait in a queue and run one at a time (or as many as
 * setMaxParalleNum allows). The creator builds a task's executor when it is to run; when a task
 * ends and auto-running is on, the next waiting task (status 0) starts by itself.
 *
 * Task status: 0 waiting, 1 doing, 2 finished, 3 failed, 4 starting, -1 stopped.
 */
public class XSerialMgrImpl<B extends AudioAuthDialog> {

    private static final String TAG = "XSerialMgrImpl";

    private final LinkedList<TaskBean<B>> mRunning = new LinkedList<TaskBean<B>>();
    private final LinkedList<TaskBean<B>> mWaiting = new LinkedList<TaskBean<B>>();
    private final CopyOnWriteArrayList<IDownloadTaskListener<B>> mListeners =
            new CopyOnWriteArrayList<IDownloadTaskListener<B>>();
    private final ITaskListener<B> mInnerTaskListener = new InnerTaskListener();

    private IDownloadTaskCreator<B> mCreator;
    private volatile boolean mAuto = true;
    private volatile boolean mIsWorking;
    private volatile int mMaxParallel = 1;

    public void setDownloadCreator(IDownloadTaskCreator<B> creator) {
        mCreator = creator;
    }

    public void registerListener(IDownloadTaskListener<B> listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setAutoRunning(boolean auto) {
        mAuto = auto;
    }

    public boolean isAutoRunning() {
        return mAuto;
    }

    /** How many tasks may run at once; at least one. */
    public void setMaxParalleNum(int num) {
        mMaxParallel = Math.max(1, num);
    }

    /** Queues the tasks, keeping their status; ids already held are skipped. */
    public synchronized void addTasks(List<TaskBean<B>> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (TaskBean<B> task : tasks) {
            if (task != null && getTaskById(task.getId()) == null) {
                task.setTaskMgr(this);
                mWaiting.offer(task);
            }
        }
    }

    public synchronized TaskBean<B> getTaskById(String id) {
        if (id == null) {
            return null;
        }
        for (TaskBean<B> task : mRunning) {
            if (id.equals(task.getId())) {
                return task;
            }
        }
        for (TaskBean<B> task : mWaiting) {
            if (id.equals(task.getId())) {
                return task;
            }
        }
        return null;
    }

    /** The first running task, or null. */
    public synchronized TaskBean<B> getRunningTask() {
        return mRunning.peek();
    }

    public synchronized List<TaskBean<B>> getRunningTaskList() {
        return new ArrayList<TaskBean<B>>(mRunning);
    }

    public synchronized boolean hasTaskRunning() {
        for (TaskBean<B> task : mRunning) {
            if (task.getStatus() == 1 || task.getStatus() == 4) {
                return true;
            }
        }
        return false;
    }

    /** Starts waiting tasks until the running slots are full; false when nothing runs. */
    public synchronized boolean start() {
        while (mRunning.size() < mMaxParallel) {
            TaskBean<B> next = findNextTask();
            if (next == null) {
                break;
            }
            mWaiting.remove(next);
            mRunning.offer(next);
        }
        if (mRunning.isEmpty()) {
            Logger2.log(TAG, "start: no task to run");
            return false;
        }
        boolean started = false;
        for (TaskBean<B> task : new ArrayList<TaskBean<B>>(mRunning)) {
            started |= startTask(task);
        }
        return started;
    }

    /** Starts the task with this id, stopping a running one when the slots are full. */
    public synchronized boolean start(String id) {
        TaskBean<B> task = getTaskById(id);
        if (task == null) {
            Logger2.log(TAG, "start: no task ", id);
            return false;
        }
        if (!mRunning.contains(task)) {
            if (mRunning.size() >= mMaxParallel) {
                TaskBean<B> oldest = mRunning.poll();
                if (oldest != null) {
                    if (oldest.mDownloadTask != null) {
                        oldest.mDownloadTask.pause();
                    }
                    oldest.setStatus(0);
                    mWaiting.addFirst(oldest);
                }
            }
            mWaiting.remove(task);
            task.setStatus(0);
            mRunning.offer(task);
        }
        return startTask(task);
    }

    /** Pauses the running tasks back to waiting. */
    public synchronized boolean pause() {
        if (mRunning.isEmpty()) {
            return false;
        }
        List<TaskBean<B>> running = new ArrayList<TaskBean<B>>(mRunning);
        mRunning.clear();
        for (int i = running.size() - 1; i >= 0; i--) {
            TaskBean<B> task = running.get(i);
            if (task.mDownloadTask != null) {
                task.mDownloadTask.pause();
            }
            task.setStatus(0);
            mWaiting.addFirst(task);
        }
        mIsWorking = false;
        for (IDownloadTaskListener<B> listener : mListeners) {
            listener.onPauseAll();
        }
        return true;
    }

    /** Pauses one task; it stays in the queue with status -1 so that it is not picked again. */
    public synchronized boolean pause(String id) {
        TaskBean<B> task = getTaskById(id);
        if (task == null) {
            return false;
        }
        boolean wasRunning = mRunning.remove(task);
        if (task.mDownloadTask != null) {
            task.mDownloadTask.pause(-1);
        }
        task.setStatus(-1);
        if (!mWaiting.contains(task)) {
            mWaiting.offer(task);
        }
        if (wasRunning && mAuto && mIsWorking) {
            start();
        }
        return true;
    }

    /** Stops every task; none runs until started again. */
    public synchronized boolean stopAll() {
        boolean hadRunning = !mRunning.isEmpty();
        for (TaskBean<B> task : new ArrayList<TaskBean<B>>(mRunning)) {
            if (task.mDownloadTask != null) {
                task.mDownloadTask.pause(-1);
            }
            task.setStatus(-1);
            mWaiting.addFirst(task);
        }
        mRunning.clear();
        mIsWorking = false;
        for (IDownloadTaskListener<B> listener : mListeners) {
            listener.onNoDowningTask();
        }
        return hadRunning;
    }

    /** Stops the running tasks and empties both queues. */
    public synchronized void stopAndReset() {
        for (TaskBean<B> task : mRunning) {
            if (task.mDownloadTask != null) {
                task.mDownloadTask.pause();
            }
        }
        mRunning.clear();
        mWaiting.clear();
        mIsWorking = false;
    }

    public synchronized void removeTasksById(List<String> ids) {
        if (ids == null) {
            return;
        }
        boolean removedRunning = false;
        for (String id : ids) {
            TaskBean<B> task = getTaskById(id);
            if (task == null) {
                continue;
            }
            if (mRunning.remove(task)) {
                removedRunning = true;
            }
            mWaiting.remove(task);
            if (task.mDownloadTask != null) {
                task.mDownloadTask.abort();
            }
        }
        if (removedRunning && mAuto && mIsWorking) {
            start();
        }
    }

    /** Puts the task back to waiting with a fresh executor on its next start. */
    public synchronized void resetTask(String id) {
        TaskBean<B> task = getTaskById(id);
        if (task == null) {
            return;
        }
        if (mRunning.remove(task) && task.mDownloadTask != null) {
            task.mDownloadTask.abort();
        }
        task.mDownloadTask = null;
        task.setStatus(0);
        if (!mWaiting.contains(task)) {
            mWaiting.offer(task);
        }
    }

    private TaskBean<B> findNextTask() {
        for (TaskBean<B> task : mWaiting) {
            if (task.getStatus() == 0) {
                return task;
            }
        }
        return null;
    }

    private boolean startTask(TaskBean<B> task) {
        if (task.mDownloadTask == null) {
            if (mCreator == null) {
                Logger2.log(TAG, "startTask: no creator");
                return false;
            }
            XBaseTaskExecutor<B> executor = mCreator.createDownloadTask(task.getId());
            if (executor == null) {
                Logger2.log(TAG, "startTask: no executor for ", task.getId());
                mRunning.remove(task);
                task.setStatus(3);
                return false;
            }
            executor.setListener(mInnerTaskListener);
            task.mDownloadTask = executor;
        }
        B bean = task.mDownloadTask.getBean();
        if (bean != null && DownloadHelper.isFull(bean.getSaveDir(), 0)) {
            Logger2.log(TAG, "startTask: storage full, ", task.getId());
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onSDFull(bean);
            }
            return false;
        }
        int status = task.mDownloadTask.getStatus();
        if (status == 1 || status == 4) {
            return true;
        }
        int result = task.mDownloadTask.start();
        if (result == XBaseTaskExecutor.START_SUCCESS) {
            mIsWorking = true;
            return true;
        }
        Logger2.log(TAG, "startTask: ", task.getId(), " result ", result);
        return false;
    }

    /** A running task ended (finished, failed); the next one starts when auto-running is on. */
    private synchronized void onTaskEnd(TaskBean<B> task, boolean needRetry) {
        mRunning.remove(task);
        if (needRetry && task.getStatus() != 2) {
            task.setStatus(0);
            task.mDownloadTask = null;
            if (!mWaiting.contains(task)) {
                mWaiting.offer(task);
            }
        } else {
            mWaiting.remove(task);
        }
        if (mAuto && mIsWorking) {
            if (findNextTask() != null) {
                start();
                return;
            }
            if (mRunning.isEmpty()) {
                mIsWorking = false;
                for (IDownloadTaskListener<B> listener : mListeners) {
                    listener.onFinishAll();
                }
            }
        } else if (!hasTaskRunning()) {
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onNoDowningTask();
            }
        }
    }

    private class InnerTaskListener implements ITaskListener<B> {

        @Override
        public void onStart(B bean) {
            TaskBean<B> task = getTaskById(bean.getId());
            if (task != null) {
                task.setStatus(1);
            }
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onStart(bean);
            }
        }

        @Override
        public void onPause(B bean) {
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onPause(bean);
            }
        }

        @Override
        public void onDoing(B bean, long completeSize) {
            if (DownloadHelper.isFull(bean.getSaveDir(), 0)) {
                pause();
                for (IDownloadTaskListener<B> listener : mListeners) {
                    listener.onSDFull(bean);
                }
                return;
            }
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onDoing(bean, completeSize);
            }
        }

        @Override
        public void onError(B bean, String errorCode, boolean needRetry) {
            TaskBean<B> task = getTaskById(bean.getId());
            if (task != null) {
                task.setStatus(3);
            }
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onError(bean, errorCode);
            }
            if (task != null) {
                onTaskEnd(task, needRetry);
            }
        }

        @Override
        public void onComplete(B bean) {
            TaskBean<B> task = getTaskById(bean.getId());
            if (task != null) {
                task.setStatus(2);
            }
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onComplete(bean);
            }
            if (task != null) {
                onTaskEnd(task, false);
            }
        }

        @Override
        public void onAbort(B bean) {
            for (IDownloadTaskListener<B> listener : mListeners) {
                listener.onRemove(bean);
            }
        }
    }
}
