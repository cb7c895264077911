/*
 * Manages download tasks in two queues, a running queue and a waiting queue, and drives the
 * executors that do the work. Tasks enter the waiting queue through addTask or addTasks. start()
 * pulls tasks with status 0 from the waiting queue, sorted first by the schedule's comparator when
 * a schedule is set, creates executors lazily through the creator and starts them. Executors
 * report back through one shared inner listener. That listener copies status onto the queued
 * TaskBean, forwards events to registered listeners and, on error or completion, calls
 * notifyTaskFinished to pull in the next waiting task. Pause and stop operations move running
 * tasks back to the waiting queue, usually to its head, and mIsWorking and mAuto together decide
 * whether a finished or removed task leads to the next start.
 */
package com.iqiyi.video.download.filedownload.taskmgr;

import android.text.TextUtils;

import com.iqiyi.video.download.engine.task.ITaskListener;
import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.download.exbean.AudioAuthDialog;

import logging.Logger2;

/**
 * ClassName : BaseFileTaskManager<p>
 * Description : Base manager<P>
 */
public class BaseFileTaskManager<playInfo extends AudioAuthDialog> implements IFileTaskManager<playInfo> {
    protected static final String TAG = "BaseFileTaskManager";
    /**
     * Holds tasks handed to executors; start, pause, stop and notifyTaskFinished move tasks
     * between this queue and mTobeExecuted, and getTaskById looks here first, so a task should sit
     * in only one of the two queues.
     */
    protected volatile LinkedList<TaskBean<playInfo>> mCurrentExecuted;
    /**
     * Holds waiting tasks; findNextTask takes only a task with status 0, so tasks with other
     * statuses stay here until something such as startAll resets them to 0.
     */
    protected volatile LinkedList<TaskBean<playInfo>> mTobeExecuted;
    /**
     * One listener set on every executor this manager creates; it is the path by which executor
     * events reach the queues.
     */
    protected ITaskListener<playInfo> mInnerTaskListener;
    private String mTaskManagerName;
    /**
     * Optional; when set, findNextTask sorts the waiting queue through mInnerComparator before
     * picking a task.
     */
    protected ITaskSchedule schedule;
    protected ParalleTaskComparator mInnerComparator;
    /**
     * Copy-on-write, so listeners can be registered or removed while a callback loop iterates over
     * them.
     */
    protected CopyOnWriteArrayList<IDownloadTaskListener<playInfo>> mListeners;
    /**
     * Set once an executor starts successfully; notifyTaskFinished starts the next task only while
     * this flag and mAuto are both true.
     */
    protected volatile boolean mIsWorking;
    /**
     * Defaults to true; when false, finishing, removing, pausing or stopping a task does not start
     * another one.
     */
    protected volatile boolean mAuto;
    /**
     * Creates executors by task id; the start paths call it without a null check, so it must be
     * set through setDownloadCreator before a task without an executor is started.
     */
    protected IDownloadTaskCreator<playInfo> mCreater;

    /**
     * Both queues start empty, the manager idle and auto-running on; the inner listener is built
     * once here and shared by all executors.
     */
    public BaseFileTaskManager(String name) {
        this.mTaskManagerName = name;
        mCurrentExecuted = new LinkedList<>();
        mTobeExecuted = new LinkedList<>();
        this.mInnerComparator = new ParalleTaskComparator();
        this.mListeners = new CopyOnWriteArrayList<>();
        this.mIsWorking = false;
        this.mAuto = true;

        /**
         * inner Task Listener for the download executors
         */
        this.mInnerTaskListener = new ITaskListener<playInfo>() {

            @Override
            public void onStart(playInfo bean) {

                // Each callback looks the task up by id in both queues and copies the executor's
                // status onto it, so queue decisions such as findNextTask and isAllStop see the
                // latest status; if the task is in neither queue, listeners are still notified.
                TaskBean<playInfo> taskBean = getTaskById(bean.getId());
                if (taskBean != null) {
                    taskBean.setStatus(bean.getStatus());
                }

                for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    listener.onStart(bean);
                }
            }

            @Override
            public void onPause(playInfo bean) {

                TaskBean<playInfo> taskBean = getTaskById(bean.getId());
                if (taskBean != null) {
                    taskBean.setStatus(bean.getStatus());
                }
                for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    listener.onPause(bean);
                }
            }

            @Override
            public void onDoing(playInfo bean, long totalSize) {
                TaskBean<playInfo> taskBean = getTaskById(bean.getId());
                if (taskBean != null) {
                    taskBean.setStatus(bean.getStatus());
                }
            	//notify the sdcard full when current task do DOWING
				boolean sdFull = FileDownloadHelper.isSDFullSync(bean);
            	
                // Storage is checked on every progress report; when it is full, pause() first
                // moves all running tasks to the head of the waiting queue, so listeners receive
                // onSDFull only after the queues have changed.
                if (!sdFull) { //sd卡没满
                    for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    	if (listener != null) {
                    		listener.onDoing(bean, totalSize);
						}
                    }
                } else {  // sd卡满了
                	//sd卡满了，暂停所有下载
                	pause();
                	//通知界面sd卡满了
                    for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    	if (listener != null) {
                    		listener.onSDFull(bean);
						}
                    }
				}
            }

            @Override
            public void onError(playInfo bean, String msg, boolean needRetry) {
                TaskBean<playInfo> taskBean = getTaskById(bean.getId());
                if (taskBean != null) {
                    taskBean.setStatus(bean.getStatus());
                }

                for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    listener.onError(bean, msg);
                }

                // needRetry decides whether notifyTaskFinished puts the task back into the waiting
                // queue; listeners have already heard the error while the task was still queued.
                if (taskBean != null) {
                    notifyTaskFinished(taskBean, needRetry);
                }

            }

            @Override
            public void onComplete(playInfo bean) {
                TaskBean<playInfo> taskBean = getTaskById(bean.getId());
                if (taskBean != null) {
                    // Completion writes status 2 directly instead of copying the bean's status;
                    // notifyTaskFinished checks for this value so that a completed task is not
                    // re-queued.
                    taskBean.setStatus(2);
                }

                for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    listener.onComplete(bean);
                }

                if (taskBean != null) {
                    // needRetry is false, so a completed task leaves both queues once
                    // notifyTaskFinished runs.
                    notifyTaskFinished(taskBean, false);
                }
            }

            // Aborts are not forwarded to listeners and do not touch the queues; removeTask and
            // removeTasks clean the queues themselves after calling abort.
            @Override
            public void onAbort(playInfo bean) {

            }
        };
    }


    /**
     * if all task are stoped,stop task manager, else go on with downloading
     *
     * @return true if all task are stoped,
     * false if there are some task downloading
     */
    private boolean setStopIfAllStop() {
        // Only clears mIsWorking; tasks are not touched and no listener is notified, so callers
        // handle the queues themselves.
        if (!isAllStop()) {
            return false;
        }
        mIsWorking = false;
        DlLog.log(TAG, "set stop if all stop,mIsWorking is false");
        return true;
    }

    @Override
    public synchronized void addTasks(List<TaskBean<playInfo>> tasks) {
        // Null entries and ids already present in either queue are skipped; unlike addTask, the
        // task's status is kept, so a task added here with a status other than 0 waits until
        // something resets it.
        if (tasks == null || tasks.size() == 0)
            return;
        for (TaskBean<playInfo> task : tasks) {
            if (task == null) {
                continue;
            }

            TaskBean<playInfo> findTask = getTaskById(getTaskId(task));
            if (findTask != null) {
                DlLog.log(TAG, "add tasks duplicated, task id:", getTaskId(task));
                continue;
            }

            DlLog.log(TAG, "add tasks success, task id:", getTaskId(task));
            // Binding the manager to the task comes first; tasks are then appended to the tail of
            // the waiting queue in list order.
            task.setTaskMgr(this);
            mTobeExecuted.offer(task);
        }
    }

    @Override
    public synchronized boolean addTask(TaskBean<playInfo> task) {
    	// 从原始下载队列中找, 1.找到了证明原来有重复任务, 不需要再添加了, 2.没找到证明原来没有任务，可以添加
        TaskBean<playInfo> findTask = getTaskById(getTaskId(task));
        // Duplicates are found by id across both queues, so re-adding a running or waiting task
        // returns false and leaves the queued task unchanged.
        if (findTask != null) {
            DlLog.log(TAG, "add task duplicated, task id:", getTaskId(task));
            return false;
        }
        // 添加任务
        DlLog.log(TAG, "add task success, task id:", getTaskId(task));
        task.setTaskMgr(this);
        // Status 0 is the only status findNextTask picks, so this makes the new task eligible for
        // the next start.
        task.setStatus(0);
        mTobeExecuted.offer(task);
        return true;
    }

    /**
     *  检测储存空间状态是否满了
     * @param bean
     *            download video
     */
    protected boolean checkSDFull(playInfo bean, boolean isNotify) {

        // A null bean counts as not full. The notify flag lets start() check silently, while
        // start(id) reports onSDFull to listeners.
        if (bean == null)
            return false;
        boolean isSDFull = FileDownloadHelper.isSDFull(bean);
        if (!isSDFull) {
            return false;
        }
        if (isNotify) {
            for (IDownloadTaskListener<playInfo> listener : mListeners) {
                if (listener != null) {
                    listener.onSDFull(bean);
                }
            }
        }
        return true;

    }

    protected TaskBean<playInfo> findNextTask(TaskBean<playInfo> task) {

        // An empty waiting queue returns null at once, without sorting or logging.
        if (mTobeExecuted.size() == 0) {
            return null;
        }
        DlLog.log(TAG, "***find next task begin***");
        TaskBean<playInfo> findNext = null;
        if (schedule != null) {
            // Sorting reorders mTobeExecuted in place, so later callers see the new order too;
            // Collections.sort is stable, so tasks the schedule ranks equal keep their relative
            // order.
            Collections.sort(mTobeExecuted, mInnerComparator);
        }

        DlLog.log(TAG, "*** mTobeExecuted start***");
        for (TaskBean<playInfo> taskBean1 : mTobeExecuted) {
            if (taskBean1.getScheduleBean() != null) {
                DlLog.log(TAG, "find next task,mTobeExecuted:", taskBean1.getId(), " status:", taskBean1.getStatus(), " scheduleBean:", taskBean1.getScheduleBean().toString());
            } else {
                DlLog.log(TAG, "find next task,mTobeExecuted:", taskBean1.getId(), " status:", taskBean1.getStatus());
            }
        }
        DlLog.log(TAG, "***list mTobeExecuted end***");
        // Picks the first task with status 0 in the current order; for example, with waiting
        // [A:-1, B:0, C:0] it returns B and leaves [A, C].
        for (TaskBean<playInfo> taskBean : mTobeExecuted) {
            if (taskBean.getStatus() != 0) {
                DlLog.log(TAG, "find next task, skip:", taskBean.getId(), " status:", taskBean.getStatus());
                continue;
            }
            findNext = taskBean;
            DlLog.log(TAG, "find next task, target:", taskBean.getId(), " status:", taskBean.getStatus());
            break;
        }
        if (findNext != null) {
            // The picked task is taken out of the waiting queue, so the caller must put it into
            // the running queue or it is held by neither.
            mTobeExecuted.remove(findNext);
        } else {
            DlLog.log(TAG, "cannot find next task");
        }
        DlLog.log(TAG, "***find next task end***");
        return findNext;
    }


    @Override
    public List<IDownloadTaskListener<playInfo>> getListeners() {
        // Returns the live listener list, so changes the caller makes to it act on the registered
        // listeners.
        return mListeners;
    }

    @Override
    public synchronized TaskBean<playInfo> getRunningTask() {
        // Returns the first non-null running task in queue order, or null when the running queue
        // is empty.
        if (!mCurrentExecuted.isEmpty()) {
            for (TaskBean<playInfo> task : mCurrentExecuted) {
                if (task != null) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized List<TaskBean<playInfo>> getRunningTaskList() {
        // Returns the internal queue itself, so changes the caller makes skip this manager's lock
        // and bookkeeping.
        return mCurrentExecuted;
    }

    @Override
    public TaskBean<playInfo> getTaskById(String id) {

        // Empty ids never match, including the empty string that getTaskId returns for a null
        // task.
        if (TextUtils.isEmpty(id))
            return null;
        // The method is not synchronized; any exception thrown while iterating the queues, such as
        // one caused by a concurrent change, is logged and treated as not found.
        try {
            // The running queue is searched first, so its task wins if the same id were also
            // waiting.
            for (TaskBean<playInfo> task : mCurrentExecuted) {
                if (id.equals(getTaskId(task))) {
                    return task;
                }
            }
            for (TaskBean<playInfo> task : mTobeExecuted) {
                if (id.equals(getTaskId(task))) {
                    return task;
                }
            }
        } catch (Exception e) {
            DlException.printStackTrace(e);
        }
        return null;
    }

    @Override
    public String getTaskId(TaskBean<playInfo> task) {
        if (null == task)
            return "";
        return task.getId();
    }

    @Override
    public boolean hasTaskRunning() {
        return false;
    }
    
    @Override
    public boolean isAllStop() {
    	// Statuses 1 and 4, which the logs call doing or starting, count as active; an empty
    	// running queue counts as all stopped.
    	for (TaskBean<playInfo> task : mCurrentExecuted) {
             if (task.getStatus() == 1 || task.getStatus() == 4) {
            	 DlLog.log(TAG, task.getId(), " task is doing or starting");
                 return false;
             }
         }
    	return true;
    }

    @Override
    public boolean isAutoRunning() {
        return mAuto;
    }

    @Override
    public boolean isEmptyParallel() {
        // Returning false here means pause, stop, stopByFilter and start treat the running queue
        // as non-empty, and notifyTaskFinished in this class does not reach onFinishAll.
        return false;
    }

    @Override
    public boolean isFullParallel() {
        // Returning false means start() keeps moving tasks until findNextTask finds none,
        // start(id) does not evict, and removeTask tries a restart whenever auto-running is on.
        return false;
    }

    @Override
    public synchronized void notifyTaskFinished(TaskBean<playInfo> task, boolean needRetry) {
        if (task == null) {
            DlLog.log(TAG, "notify task finished, task is null");
            return;
        }
        // A task that is not running is only reconciled with the waiting queue: it is kept there
        // once if it should be retried and is still at status 0, and removed otherwise.
        if (!mCurrentExecuted.contains(task)) {
            DlLog.log(TAG, "notify task finished, current excuted task not contains current task:", task.getId());
            if (!needRetry || task.getStatus() != 0) {
                mTobeExecuted.remove(task);
            } else {
                if (!mTobeExecuted.contains(task)) {
                    mTobeExecuted.offer(task);
                }
            }
            return;
        }
        // A task still at status 1, which isAllStop counts as active, is treated as not finished
        // and left in place.
        if (task.getStatus() == 1) {
            DlLog.log(TAG, "notify task finished, ", task.getId(), " task status is illegal:", task.getStatus());
            return;
        }
        // Removing the finished task frees its slot before the next one is pulled, so the running
        // queue keeps its size while a to-do task is waiting.
        mCurrentExecuted.remove(task);

        TaskBean<playInfo> nextTask = findNextTask(task);
        if (nextTask != null) {
            mCurrentExecuted.offer(nextTask);
        }

        // A retried task goes back to the tail, after the next task was already taken, and a
        // completed task (status 2) is not re-queued. Example: running [A], waiting [B:0]; A fails
        // with needRetry and status -1, so B becomes running and the waiting queue becomes [A].
        if (needRetry && task.getStatus() != 2 && !mTobeExecuted.contains(task)) {
            DlLog.log(TAG, "notify task finished, addback to mTobeExecuted:", task.getId());
            mTobeExecuted.offer(task);
        }
        DlLog.log(TAG, "notify task finished,mIsWorking:", mIsWorking, " mAuto:", mAuto);
        // The next task joins the running queue even when the manager is idle or not auto-running;
        // it is started only when both flags are set.
        if (mIsWorking && mAuto) {
            if (nextTask != null) {
                if (nextTask.mDownloadTask == null) {
                    // Executors are created lazily and wired to the shared inner listener; if
                    // creation returns null, the task stays in the running queue without being
                    // started.
                    XBaseTaskExecutor<playInfo> downloadTask = mCreater.createDownloadTask(nextTask.getId());
                    if (downloadTask != null) {
                        nextTask.mDownloadTask = downloadTask;
                        downloadTask.setListener(mInnerTaskListener);
                    }
                }
                if (nextTask.mDownloadTask != null) {
                    // A start result of 1 counts as success; on failure the task stays in the
                    // running queue with its status unchanged.
                    int result = nextTask.mDownloadTask.start();
                    if (1 == result) {
                        DlLog.log(TAG, "notify task finished,start success:", nextTask.getId());
                    } else {
                        DlLog.log(TAG, "notify task finished,start fail:", nextTask.getId(), " status:", result);
                    }
                }
            } else {
                if (isEmptyParallel() && mTobeExecuted.size() == 0) {
                    mIsWorking = false;
                    DlLog.log(TAG, "notify task finished, mTobeExcuted is empty, callback onFinishAll");
                    for (IDownloadTaskListener<playInfo> listener : mListeners) {
                        listener.onFinishAll();
                    }
                }
            }
        } else {
            DlLog.log(TAG, "notify task finished, mIsWorking or mAuto is illegal");
            // When not working or not auto-running, listeners hear onNoDowningTask only once no
            // running task is at status 1 or 4.
            if (isAllStop()) {
                DlLog.log(TAG, "notify task finished, all task stoped");
                for (IDownloadTaskListener<playInfo> listener : mListeners) {
                    listener.onNoDowningTask();
                }
            }
        }
    }


    @Override
    public synchronized boolean pause() {
        boolean result = false;
        if (isEmptyParallel()) {
            DlLog.log(TAG, "pause all tasks,parallel is empty");
        } else {
            List<TaskBean<playInfo>> successTask = new ArrayList<>();
            // Every running task is moved, even one without an executor, and the pause result is
            // not checked; task statuses are left for the executors' onPause callbacks to update.
            for (TaskBean<playInfo> task : mCurrentExecuted) {
                if (task.mDownloadTask != null) {
                    task.mDownloadTask.pause();
                }
                successTask.add(task);
            }
            if (successTask.size() == 0) { //没有任务
                DlLog.log(TAG, "pause task failed, stop task list is 0");
            } else {
            	mCurrentExecuted.removeAll(successTask);
            	// Paused tasks go to the head of the waiting queue in their running order, ahead
            	// of tasks that were already waiting, unless a schedule later re-sorts the queue.
            	mTobeExecuted.addAll(0, successTask);
                DlLog.log(TAG, "pause task success");
                result = true;
            }
        }
        return result;
    }

    /**
     * 注册下载任务监听器
     * 
     * @param listener 需要注册的下载任务监听器
     */
    @Override
    public void registerListener(IDownloadTaskListener<playInfo> listener) {
        // Listeners are called in registration order, and a listener added twice is called twice.
        mListeners.add(listener);
    }


    /**
     * 从管理队列中删除一个任务
     */
    @Override
    public synchronized void removeTask(TaskBean<playInfo> task) {
        if (task == null) {
            return;
        }
        // The executor is aborted before the task leaves the queues; the inner listener's onAbort
        // does nothing to the queues.
        if (task.mDownloadTask != null) {
        	task.mDownloadTask.abort();
		}
        //因为可能移除的任务是正在执行的任务，所以需要重新遍历
        if (mCurrentExecuted != null && mCurrentExecuted.contains(task)) {
            mCurrentExecuted.remove(task);
        } else {
            mTobeExecuted.remove(task);
        }
        // When auto-running, a restart is attempted after any removal, not only after removing a
        // running task; if start() returns false, the manager is marked idle and listeners get
        // onNoDowningTask.
        if (mCurrentExecuted == null || mCurrentExecuted.size() == 0 || !isFullParallel()) {
            //somtimes,the queue is not full,then we should start a new one
            if (mAuto) {
                DlLog.log(TAG, "remove task, contains current excuted task and mAuto is true");
                if (!start()) {
                    mIsWorking = false;
                    for (IDownloadTaskListener<playInfo> listener : mListeners) {
                        if (listener != null)
                            listener.onNoDowningTask();
                    }
                    DlLog.log(TAG, "remove task,contains current excuted task and auto next task fail");
                } else {
                    DlLog.log(TAG, "remove task,contains current excuted task and auto next task success");
                }
            }
        } 
    }

    /**
     * 移除一个任务
     * @param taskId 任务的id
     */
    @Override
    public synchronized void removeTaskById(String taskId) {
        // Unknown ids resolve to null, which removeTask ignores.
        removeTask(getTaskById(taskId));
    }

    /**
     * 移除任务列表中的任务,每次都会尝试去重启一个任务，所以请注意是否传入正在下载中的任务，因为这会导致有可能当前任务被直接移除
     * @param tasks 需要移除的任务列表
     */
    @Override
	public synchronized void removeTasks(List<TaskBean<playInfo>> tasks) {
    	if (tasks == null || tasks.size() == 0) {
    		DlLog.log(TAG, "remove tasks,task list size is 0");
    		return;
    	}
    	
    	// All tasks are aborted and removed first, and only then is one restart attempted, so a
    	// batch makes at most one start() call.
    	for (TaskBean<playInfo> task : tasks) {
    		if (task == null) {
    			continue;
    		}
    		if (task.mDownloadTask != null) {
            	task.mDownloadTask.abort();
    		}
            //因为可能移除的任务是正在执行的任务，所以需要重新遍历
            if (mCurrentExecuted.contains(task)) {
            	mCurrentExecuted.remove(task);
            } else {
                mTobeExecuted.remove(task);
            }
		}
    	
        // The restart rule matches removeTask's, written with the condition inverted.
        if (mCurrentExecuted != null && mCurrentExecuted.size() != 0 && isFullParallel()) {
            DlLog.log(TAG, "remove tasks,do not enable auto start task");
        } else {
            //somtimes,the queue is not full,then we should start a new one
            DlLog.log(TAG, "removeTasks>>currentExecuted has been removed");
            if (mAuto) {
                DlLog.log(TAG, "remove tasks,contains current excuted task and mAuto is true");
                if (!start()) {
                    mIsWorking = false;
                    for (IDownloadTaskListener<playInfo> listener : mListeners) {
                        if (listener != null)
                            listener.onNoDowningTask();
                    }
                    DlLog.log(TAG, "remove tasks,contains current excuted task and auto next task fail");
                } else {
                    DlLog.log(TAG, "remove tasks,contains current excuted task and auto next task success");
                }
            }
        }   
    }
    
    /**
     * 移除任务列表中的任务,每次都会尝试去重启一个任务，所以请注意是否传入正在下载中的任务，因为这会导致有可能当前任务被直接移除<br/>
     * 适合一般的情况调用
     * @param taskIds 任务的id列表
     */
    @Override
	public synchronized void removeTasksById(List<String> taskIds) {
    	if (taskIds == null || taskIds.size() == 0) {
    		return;
    	}
    	
    	// Unknown ids are dropped, and removeTasks runs only if at least one id resolved, so a
    	// list of unknown ids triggers no restart.
    	List<TaskBean<playInfo>> tasks = new ArrayList<>();
    	for (String taskId : taskIds) {
    		TaskBean<playInfo> task = getTaskById(taskId);
        	if (task != null) {
        		tasks.add(task);
			}
		}
    	
    	if (!tasks.isEmpty()) {
    		removeTasks(tasks);
		}
    }


    /**
     * 设置任务自动下载
     */
    @Override
    public void setAutoRunning(boolean isAuto) {
        // Read only when a task finishes, is removed, paused or stopped; changing it does not
        // start or stop anything by itself.
        this.mAuto = isAuto;
    }

    /**
     * 设置 IDownloadTaskCreator<playInfo>对象
     *
     * @param creator
     */
    @Override
    public synchronized void setDownloadCreator(IDownloadTaskCreator<playInfo> creator) {
        this.mCreater = creator;
    }

    /**
     * 传入TaskSchedule
     *
     * @param schedule
     */
    @Override
    public void setTaskSchedule(ITaskSchedule<playInfo> schedule) {
        // Takes effect on the next findNextTask call, because the comparator reads this field each
        // time.
        this.schedule = schedule;
    }

    /**
     * 开始下载任务, 由管理器自动分配, 从mToBeExcuted中分配任务, 分配成功则执行任务, 否则返回false
     *
     * @return
     */
    @Override
    public synchronized boolean start() {
        DlLog.log(TAG, mTaskManagerName, ">>start task,current excuted task num:", mCurrentExecuted.size());
        TaskBean<playInfo> findNext = null;
        playInfo bean = null;
        // Fills the running queue from the to-do tasks in the waiting queue; for example, waiting
        // [A:0, B:-1, C:0] moves A and then C to running and leaves [B].
        while (!isFullParallel()) {
            findNext = findNextTask(null);
            if (findNext == null) {
                break;
            } else {
                DlLog.log(TAG, mTaskManagerName, ">>start task,find next task:", findNext.getId(), " status:", findNext.getStatus());
            }
            mCurrentExecuted.offer(findNext);
        }

        if (!isEmptyParallel()) {
            // Tasks already in the running queue from earlier calls are checked again; the
            // executor status check below skips the ones already active.
            for (TaskBean<playInfo> task : mCurrentExecuted) {
            	// 如果当前任务当前还没有下载器, 则创建一个
                if (task.mDownloadTask == null) {
                    XBaseTaskExecutor<playInfo> downloadTask = mCreater.createDownloadTask(task.getId());
                    if (downloadTask != null) {
                        task.mDownloadTask = downloadTask;
                        downloadTask.setListener(mInnerTaskListener);
                    }
                }

                // A failed executor creation ends the call at once with false, leaving later
                // running tasks unstarted while the tasks just moved stay in the running queue.
                if (task.mDownloadTask == null) {
                    DlLog.log(TAG, mTaskManagerName, ">>start task, mDownloadTask create failed");
                    return false;
                }
                // SD卡满了则不再启动任务
                bean = task.mDownloadTask.getBean();
                // Full storage also ends the call with false, without notifying anyone; start(id)
                // is the variant that notifies listeners.
                if (bean != null && checkSDFull(bean, false)) {
                    Logger2.log(TAG, mTaskManagerName, ">>start task,sdcard is full:", bean.getFileName());
                    return false;
                }

                // Executor statuses 4 and 1 are the active states that isAllStop also checks, so
                // an executor already running is not started twice.
                if ((task.mDownloadTask.getStatus() == 4) || (task.mDownloadTask.getStatus() == 1)) {
                    DlLog.log(TAG, mTaskManagerName, task.getId(), " is doing or starting,continue downlaoding");
                    continue;
                }

                // Only a successful start marks the manager working; a failed one sets the task to
                // -1 so findNextTask skips it later, though it stays in the running queue.
                int result = task.mDownloadTask.start();
                if (1 == result) {
                    DlLog.log(TAG, mTaskManagerName, task.getId(), " start task success");
                    mIsWorking = true;
                } else {
                    DlLog.log(TAG, mTaskManagerName, task.getId(), " start task failed,start task result:", result);
                    task.setStatus(-1);
                }

            }
            // Returns true once the loop completes, even if some starts failed.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始所有任务
     * 获取子类的IDownloadTaskListener列表，让所有的监听器执行onPrepare事件
     *
     * @return
     */
    @Override
    public synchronized boolean startAll() {
        // Returns false without notifying listeners when both queues are empty.
        if (mCurrentExecuted.size() == 0 && mTobeExecuted.size() == 0) {
            DlLog.log(TAG, "start all task,mCurrentExecuted and mTobeaExcuted is empty");
            return false;
        }

        // Nothing is started here: tasks not at status 2 or 1 are reset to 0 so findNextTask can
        // pick them, executors are reset to 0 whatever their status, and listeners get onPrepare;
        // a later start() launches the tasks.
        for (TaskBean<playInfo> task : mCurrentExecuted) {
            if ((task.getStatus() != 2) && (task.getStatus() != 1)) {
                task.setStatus(0);
                Logger2.logState(TAG, task.getId(), " mCurrentExecuted task set status to status_todo");
            }

            if (task.mDownloadTask != null) {
                task.mDownloadTask.setStatus(0);
                Logger2.logState(TAG, task.getId(), " mCurrentExecuted task.mDownloadTask set status to status_todo");
            }
        }
        for (TaskBean<playInfo> task : mTobeExecuted) {
            if ((task.getStatus() != 2) && (task.getStatus() != 1)) {
                task.setStatus(0);
                Logger2.logState(TAG, task.getId(), " mTobeExcuted task set status to status_todo");
            }

            if (task.mDownloadTask != null) {
                task.mDownloadTask.setStatus(0);
                Logger2.logState(TAG, task.getId(), " mTobeExcuted task.mDownloadTask set status to status_todo");
            }
        }

        for (IDownloadTaskListener<playInfo> listener : mListeners) {
            if (listener != null) {
                listener.onPrepare();
            }
        }
        DlLog.log(TAG, "start all task success");
        return true;
    }

    /**
     * 停止当前执行队列中的任务, 停止成功的任务放回mTobeExecuted的前面
     *
     * @return
     */
    @Override
    public synchronized boolean stop() {
        boolean result;
        if (isEmptyParallel()) {
            DlLog.log(TAG, "stop task,parallel is empty");
            result = false;
        } else {
            List<TaskBean<playInfo>> successTask = new ArrayList<>();
            for (TaskBean<playInfo> task : mCurrentExecuted) {
                // Pause results 8 and 10 count as stopped; such tasks get status -1 and move to
                // the head of the waiting queue, while tasks whose pause failed stay running. This
                // relies on every running task having an executor.
                int pauseResult = task.mDownloadTask.pause(-1);
                if (pauseResult == 8 || pauseResult == 10) {
                    task.setStatus(-1);
                    successTask.add(task);
                } else {
                    DlLog.log(TAG, "stop task failed:", task.getId());
                }
            }
            if (successTask.size() == 0) {
                DlLog.log(TAG, "stop task,stop task list is 0");
                result = false;
            } else {
                mCurrentExecuted.removeAll(successTask);
                mTobeExecuted.addAll(0, successTask);
                // Stopped tasks at -1 are not picked again by start(); mIsWorking is cleared only
                // if no remaining running task is at status 1 or 4.
                setStopIfAllStop();
                DlLog.log(TAG, "stop task all task success");
                result = true;
            }
        }
        return result;
    }

    /**
     * 终止所有任务
     * 遍历所有的当前任务和待执行任务，调用pause
     *
     * @return
     */
    @Override
    public synchronized boolean stopAll() {
        if (mCurrentExecuted.size() == 0 && mTobeExecuted.size() == 0) {
            DlLog.log(TAG, "stop all tasks,mCurrentExecuted and mTobeExcuted is empty");
            return false;
        }
        List<TaskBean<playInfo>> stopList = new ArrayList<>();
        // Every task in both queues gets status -1, and executors are paused and then dropped, so
        // a later start creates a fresh executor through mCreater.
        for (TaskBean<playInfo> task : mCurrentExecuted) {

            if (task == null) {
                continue;
            }
            task.setStatus(-1);
            DlLog.log(TAG, task.getId(), " mCurrentExecuted task set status to status_default");

            if (task.mDownloadTask == null) {
                stopList.add(task);
                continue;
            }
            task.mDownloadTask.pause(-1);
            task.mDownloadTask = null;
            stopList.add(task);

            DlLog.log(TAG, task.getId(), " mCurrentExecuted task.mDownloadTask set status to status_default");
        }
        for (TaskBean<playInfo> task : mTobeExecuted) {
            if (task == null) {
                continue;
            }
            task.setStatus(-1);
            DlLog.log(TAG, task.getId(), " mTobeExecuted task set status to status_default");

            if (task.mDownloadTask == null) {
                continue;
            }

            task.mDownloadTask.pause(-1);
            task.mDownloadTask = null;
            DlLog.log(TAG, task.getId(), " mTobeExecuted task.mDownloadTask set status to status_default");
        }

        mCurrentExecuted.clear();
        // All running tasks go back to the front of the waiting queue, with or without an
        // executor, before the running queue is cleared.
        mTobeExecuted.addAll(0, stopList);
        // Unlike stop(), working is cleared whatever happened, and listeners are told onPauseAll.
        mIsWorking = false;

        for (IDownloadTaskListener<playInfo> listener : mListeners) {
            if (listener != null)
                listener.onPauseAll();
        }

        DlLog.log(TAG, "stop all task success");
        return true;
    }


    @Override
    public synchronized void stopAndReset() {
        // Executors are paused with the no-argument pause, unlike stop and stopAll, which pass -1,
        // and task statuses are not changed.
        mIsWorking = false;
        for (TaskBean<playInfo> task : mCurrentExecuted) {
            if (task.mDownloadTask != null) {
                task.mDownloadTask.pause();
            }
        }
        // Both queues are emptied, so every task is forgotten and later lookups by id return null.
        mCurrentExecuted.clear();
        mTobeExecuted.clear();
        for (IDownloadTaskListener<playInfo> listener : mListeners) {
            if (listener != null) {
                listener.onNoDowningTask();
            }
        }
    }

    @Override
    public synchronized boolean stopByFilter(int mode) {
        boolean result;
        if (isEmptyParallel()) {
            DlLog.log(TAG, "stop task by filter failed,parallel is empty");
            result = false;
        } else {
            // The blocks below lock each queue object on top of the method's lock on this manager.
            List<TaskBean<playInfo>> successTask = new ArrayList<>();
            //stop current list
            synchronized (mCurrentExecuted) {
                for (TaskBean<playInfo> task : mCurrentExecuted) {
                    // Starts at 8, the success value, so a matching task with no executor counts
                    // as stopped.
                    int pauseResult = 8;
                    switch (mode) {
                        case 1:
                            // Mode 1 matches tasks whose schedule bean has allowDownloadInMobile
                            // set to false; a task without a schedule bean is not matched, and any
                            // other mode matches nothing.
                            if (task.getScheduleBean() != null && !task.getScheduleBean().allowDownloadInMobile) {
                                if (task.mDownloadTask != null) {
                                    pauseResult = task.mDownloadTask.pause(-1);
                                }
                                if (pauseResult == 8) {
                                    DlLog.log(TAG, "stop current task by filter success:", task.getId());
                                    task.setStatus(-1);
                                    successTask.add(task);
                                } else {
                                    DlLog.log(TAG, "stop current task by filter failed:", task.getId());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }// end for
                if (successTask.size() == 0) {  //没有任务可供 stop
                    // If nothing matched, including for any mode other than 1, the call returns
                    // false and the waiting queue is left untouched.
                    return false;
                }
                mCurrentExecuted.removeAll(successTask);
            }
            synchronized (mTobeExecuted) {
                // Stopped tasks go to the head of the waiting queue; matching waiting tasks are
                // then also set to -1 so start() skips them, and the queue is rebuilt in the same
                // order.
                mTobeExecuted.addAll(0, successTask);
                List<TaskBean<playInfo>> listNew = new ArrayList<>();
                for (TaskBean<playInfo> task : mTobeExecuted) {
                    switch (mode) {
                        case 1:
                            if (task.getScheduleBean() != null && !task.getScheduleBean().allowDownloadInMobile) {
                                task.setStatus(-1);
                            }
                            break;
                        default:
                            break;
                    }
                    listNew.add(task);
                }// end for
                mTobeExecuted.clear();
                mTobeExecuted.addAll(listNew);
                setStopIfAllStop();
            }
            DlLog.log(TAG, "stop task by filter success");
            result = true;
        }
        return result;
    }

    /**
     * 反注册下载任务监听器
     *
     * @param listener
     */
    @Override
    public void unregisterListener(IDownloadTaskListener<playInfo> listener) {
        // Removes one registration of the listener; a listener that was never registered is
        // ignored.
        mListeners.remove(listener);
    }


    /**
     * 暂停一个id任务，并且在自动运行时尝试重启一个
     * 找到id对应的Task，在mCurrentExecuted列表中，调用pause, 并且添加进去mTobeExecuted
     *
     * @return
     */
    @Override
    public synchronized boolean pause(String id) {
        TaskBean<playInfo> task = getTaskById(id);

        if (task == null) {
            DlLog.log(TAG, "pause task id, task is null");
            return false;
        } else if (!mCurrentExecuted.contains(task)) {
            DlLog.log(TAG, "pause task id, current excuted list do not contains current task");
            return false;
        } else {
            boolean result;
            // Unlike stop(id), a failed pause (a result other than 8 or 10) leaves the task
            // running and returns false; this relies on the running task having an executor.
            int pauseResult = task.mDownloadTask.pause();
            if (pauseResult == 8 || pauseResult == 10) {
                DlLog.log(TAG, "pause task id,pause success:", id);
                mCurrentExecuted.remove(task);
                // A paused task goes to the tail of the waiting queue, behind other waiting tasks,
                // and its status is not changed here.
                mTobeExecuted.offer(task);
                //自动运行时尝试重启一个
                if (mAuto) {
                    // When auto-running, start() refills the running queue at once; if it returns
                    // false, the manager is marked idle.
                    if (!start()) {
                        mIsWorking = false;
                    }
                }
                result = true;
            } else {
                DlLog.log(TAG, "pause task id,pause fail:", id);
                result = false;
            }
            return result;
        }
    }


    /**
     * 启动一个id任务
     * 找到id任务，调用其下载器的start，成功后若当前执行队列中没有此任务:
     * 队列满的话，将currentExecuted队列中的最后一个task暂停并移至mTobeExecuted第一个位置，
     * 再将此任务从mTobeExecuted移除并添加到currentExecuted最后一个位置
     *
     * @param
     * @return false 任务不存在或启动失败
     * true 启动成功
     */
    @Override
    public synchronized boolean start(String id) {
        TaskBean<playInfo> task = getTaskById(id);
        if (task == null) {
            return false;
        } else if (task.mDownloadTask == null) {
            // Executors are created lazily as in start(); a task in either queue can be started
            // directly, whatever its status.
            XBaseTaskExecutor<playInfo> downloadTask = mCreater.createDownloadTask(task.getId());
            if (downloadTask != null) {
                task.mDownloadTask = downloadTask;
                downloadTask.setListener(mInnerTaskListener);
            }
        }

        if (task.mDownloadTask == null) {
            DlLog.log(TAG, "start task id,mDownloadTask is null");
            return false;
        } else if (checkSDFull(task.mDownloadTask.getBean(), true)) {
            DlLog.log(TAG, "start task id,sdcard is full");
            return false;
        }
        if (task.mDownloadTask == null) {
            DlLog.log(TAG, "start task id,check before start,mDownloadTask is null");
            return false;
        }
        
        // On success the task gets status 1 here rather than waiting for the executor's callback.
        int startResult = task.mDownloadTask.start(-1);
        if (1 == startResult) {
            task.setStatus(1);
            DlLog.log(TAG, "start task id,task success:", task.getId());
            //当前执行队列里面没有这个任务的时候
            if (!mCurrentExecuted.contains(task)) {
                // Only when the running queue is full is its last task paused and moved to the
                // head of the waiting queue; the started task then moves from the waiting queue to
                // the tail of the running queue.
                if (isFullParallel()) { //任务正在执行队列满了,驱逐一个
                	TaskBean<playInfo> lastTask = mCurrentExecuted.getLast();
                	if (lastTask != null) {
						if (lastTask.mDownloadTask != null) {
                			Logger2.logMessage(TAG, "task list is full,eject last task:" + lastTask.getId());
                			lastTask.mDownloadTask.pause();
						}
                	}
                	mCurrentExecuted.remove(lastTask);
                	mTobeExecuted.addFirst(lastTask);
                }
                mTobeExecuted.remove(task);
                mCurrentExecuted.offer(task);
                Logger2.logState(TAG, "mTobeExecuted size:", mTobeExecuted.size());
                Logger2.logState(TAG, "mCurrentExecuted size:", mCurrentExecuted.size());
            }
            mIsWorking = true;
            return true;
        } else {
            // On failure the task stays in whichever queue it was in.
            DlLog.log(TAG, "start task id,task fail:", task.getId(), ",status:", startResult);
            return false;
        }
    }


    /**
     * 终止一个任务，并且在自动运行时尝试重启一个
     * 若任务在执行队列中，调用mDownloadTask的pause(int status)去暂停下载, 并且之后放回到mTobeExecuted队列前面
     *
     * @return
     */
    @Override
    public synchronized boolean stop(String id) {
        TaskBean taskbean = getTaskById(id);
        if (taskbean == null) {
            DlLog.log(TAG, "stop task id, task is null");
            return false;
        }

        // Whether or not the pause returns 8 or 10, a running task leaves the running queue for
        // the head of the waiting queue, and the check below then sets it to -1.
        if (mCurrentExecuted.contains(taskbean)) {
            int pauseResult = taskbean.mDownloadTask.pause(-1);
            if (pauseResult == 8 || pauseResult == 10) {
                DlLog.log(TAG, "stop task id success:", taskbean.getId());
                taskbean.setStatus(-1);
            } else {
                DlLog.log(TAG, "stop task id,stop fail:", taskbean.getId());
            }
            mCurrentExecuted.remove(taskbean);
            mTobeExecuted.addFirst(taskbean);
        }
        // A waiting task keeps its place and is only marked -1, so findNextTask skips it.
        if (mTobeExecuted.contains(taskbean)) {
            DlLog.log(TAG, "stop task in mTobeExcuted list:" + taskbean.getId());
            taskbean.setStatus(-1);
        }
        //自动运行时尝试重启一个
        if (mAuto) {
            // When auto-running, start() fills the freed slot; the method returns true for any
            // task that was found.
            if (!start()) {
                mIsWorking = false;
            }
        }
        return true;
    }


    /**
     * Ordering comes only from the schedule, which compares the two tasks' schedule beans; with no
     * schedule, every pair compares equal.
     */
    private class ParalleTaskComparator implements Comparator<TaskBean<playInfo>> {

        @Override
        public int compare(TaskBean<playInfo> t1, TaskBean<playInfo> t2) {
            int result = 0;
            if (schedule != null) {
                result = schedule.compare(t1.getScheduleBean(), t2.getScheduleBean());
            }
            return result;
        }

    }

}
