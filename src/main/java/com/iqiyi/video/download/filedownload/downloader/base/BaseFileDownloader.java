/*
 * Runs file downloads on top of an IFileTaskManager. Public calls edit an in-memory
 * DownloadDataSource, pass TaskBean ids and statuses to the task manager, and call subclass hooks
 * that load, save and delete records and local files. Task-manager callbacks arrive through
 * InnerListener, which posts numbered messages to a Handler on the main looper. InnerHandler maps
 * each number to a private method that may save the task and then notifies every registered
 * IQiyiDownloaderListener, so listener calls always happen on the main thread. The handlers for
 * start, pause, progress, completion and error save the task before notifying.
 */
package com.iqiyi.video.download.filedownload.downloader.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.data.DownloadDataSource;
import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;
import com.iqiyi.video.download.filedownload.taskmgr.IFileTaskManager;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.download.exbean.AudioAuthDialog;

import app.network4.NetworkTypeUtils;

/**
 * 文件类型下载器的基类，实现了 IQiyiFileDownloader 接口。与具体的 ITaskManager、Task、playInfo 实现无关，通过子类传递进来。
 * 实现了下载器的基本流程。包括使用模板方法实现了对具体下载对象的持久化
 */
public abstract class BaseFileDownloader<playInfo extends AudioAuthDialog> implements IQiyiFileDownloader<playInfo> {
    private static final String TAG = "BaseFileDownloader";
    /**
     * 任务管理的接口，由构造方法传入。
     */
    protected IFileTaskManager<playInfo> mTaskMgr;

    /** ########## 数据是否初始化 ########## */
    private boolean hasLoaded;

    /** ########## 数据 ########## */
    protected DownloadDataSource<playInfo> mAllDownloadData;

    /** ########## 监听器 ########## */
    protected List<IQiyiDownloaderListener<playInfo>> mListeners;

    /** ########## 主线程 Handler ########## */
    protected Handler mHandler;

    /**
     * Used only by sdCardInsert, to ask NetworkTypeUtils whether the current network is Wi-Fi.
     */
    protected Context mContext;

    /** ########## 用于和子类交互 ########## */

    // 存储
    protected enum PersistenceType{
        /**
         * Tells saveToPersistence what to do with the records. CREATE is used for records added by
         * addDownloadTasks, DELETE after their local files are gone, and UPDATE for every other
         * save.
         */
        CREATE, DELETE, UPDATE
    }


    /**
     * InnerListener is registered with the task manager at once. The handler is bound to the main
     * looper whatever thread constructs the object, so every on* dispatch method runs on the main
     * thread.
     */
    public BaseFileDownloader(IFileTaskManager<playInfo> taskMgr){
        this.mTaskMgr = taskMgr;
        this.mListeners = new CopyOnWriteArrayList<IQiyiDownloaderListener<playInfo>>();
        this.mTaskMgr.registerListener(new InnerListener());
        this.mHandler = new InnerHandler(Looper.getMainLooper());
    }

    // *****************************************
    // *****************************************

    private class InnerHandler extends Handler{

        public InnerHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 1 come from load and onLoadSuccess, 2 from addDownloadTasks, 3 from the delete
            // listeners, 4 from updateDownloadTasks, and 12 to 16 from the network and SD-card
            // hooks. The rest come from InnerListener; unknown codes are dropped.
            switch (msg.what) {
                case 1:
                    onLoad();
                    break;
                case 2:
                    onAdd(msg);
                    break;
                case 3:
                    onDelete(msg);
                    break;
                case 4:
                    onUpdate(msg);
                    break;
                case 5:
                    onStart(msg);
                    break;
                case 6:
                    onPause(msg);
                    break;
                case 7:
                    onStopAll();
                    break;
                case 8:
                    onDownloading(msg);
                    break;
                case 9:
                    onComplete(msg);
                    break;
                case 10:
                    onError(msg);
                    break;
                case 11:
                    onFinishAll();
                    break;
                case 12:
                    onNoNetwork();
                    break;
                case 13:
                    onNetworkNotWifi();
                    break;
                case 14:
                    onNetworkWifi();
                    break;
                case 15:
                    onMountedSdCard();
                    break;
                case 16:
                    onUnmountedSdCard(msg);
                    break;
                case 17:
                    onPrepare();
                    break;
                case 18:
                    onPauseAll();
                    break;
                case 19:
                    onSdFull(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * msg.obj is the list filtered by onPreAddDownloadTask, not the caller's list, so duplicates
     * that were skipped never reach listeners.
     */
    private void onAdd(Message msg){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onAdd((List<playInfo>) msg.obj);
        }
    }

    // 删除结果，arg1 为 16 表示删除失败
    private void onDelete(Message msg){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onDelete((List<playInfo>) msg.obj, msg.arg1);
        }
    }

    /**
     * arg1 is the op passed to updateDownloadTasks, and obj is the list of in-memory records that
     * the subclass already updated and saved.
     */
    private void onUpdate(Message msg){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onUpdate((List<playInfo>) msg.obj, msg.arg1);
        }
    }

    // 开始下载
    private void onStart(Message msg){
        // When clone succeeds in InnerListener, the saved and broadcast task is a snapshot taken
        // when the callback fired, not the task manager's live object.
        playInfo task = (playInfo)msg.obj;
        List<playInfo> tasks = new ArrayList<playInfo>();
        tasks.add(task);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onStart(task);
        }
    }

    // 暂停下载
    private void onPause(Message msg){
        playInfo task = (playInfo)msg.obj;
        List<playInfo> tasks = new ArrayList<playInfo>();
        tasks.add(task);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onPause(task);
        }
    }

    // 任务没有结束，自动停止了
    private void onStopAll(){
        // Reached through message 7 from InnerListener.onNoDowningTask. Nothing is saved;
        // listeners are only told.
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onNoDowningTask();
        }
    }

    // 正在下载
    private void onDownloading(Message msg){
        // The task is saved on every progress callback, so persistence is written once per onDoing
        // call.
        playInfo task = (playInfo) msg.obj;

        List<playInfo> tasks = new ArrayList<playInfo>();
        tasks.add(task);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onDownloading(task);
        }
    }

    // 下载完毕
    private void onComplete(Message msg){
        playInfo task = (playInfo)msg.obj;
        List<playInfo> tasks = new ArrayList<playInfo>();
        tasks.add(task);
        // Status 2 is forced before saving even if the task manager reported another status, so
        // the stored record always carries 2 after completion.
        if(task.getStatus() != 2){
            task.setStatus(2);
        }
        saveToPersistence(tasks, PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onComplete(task);
        }
    }

    // 下载出错
    private void onError(Message msg){
        // The error code was written onto the task in InnerListener.onError before this message
        // was built.
        playInfo task = (playInfo)msg.obj;
        List<playInfo> tasks = new ArrayList<playInfo>();
        tasks.add(task);
        saveToPersistence(tasks, PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onError(task);
        }
    }

    // 所有任务执行完毕
    private void onFinishAll(){

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onFinishAll();
        }
    }

    // 无网
    private void onNoNetwork(){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onNoNetwork();
        }
    }

    // 非Wifi网络
    private void onNetworkNotWifi(){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onNetworkNotWifi();
        }
    }

    // Wifi网络
    private void onNetworkWifi(){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onNetworkWifi();
        }
    }

    // sd插入
    private void onMountedSdCard(){
        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            listerner.onMountedSdCard();
        }
    }

    // sd拔出
    private void onUnmountedSdCard(Message msg){

        for (IQiyiDownloaderListener<playInfo> listerner : mListeners) {
            // arg1 is 1 when sdCardRemove found the running task's save directory unwritable and
            // paused it, and 0 otherwise. Listeners receive it as a boolean.
            listerner.onUnmountedSdCard(msg.arg1 != 0);
        }
    }

    /**
     * Every record whose status is neither 2 nor 1 is reset to 0, then the whole list is saved in
     * one UPDATE. Example: statuses [2, 1, -1, 3] become [2, 1, 0, 0].
     */
    private void onPrepare(){

        int size = mAllDownloadData.size();

        for (int i = 0; i < size; i++) {
            playInfo task = mAllDownloadData.get(i);
            if (task != null && task.getStatus() != 2 && task.getStatus() != 1) {
                task.setStatus(0);
            }
        }

        saveToPersistence(mAllDownloadData.getAll(), PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> lisenter : mListeners) {
            lisenter.onPrepare();
        }
    }

    /**
     * Every record whose status is neither 2 nor 3 is set to -1, then all are saved. Example:
     * statuses [2, 3, 0, 1] become [2, 3, -1, -1].
     */
    private void onPauseAll(){
        int size = mAllDownloadData.size();
        for (int i = 0; i < size; i++) {
            playInfo bean = mAllDownloadData.get(i);
            if (bean != null && bean.getStatus() != 2 && bean.getStatus() != 3) {
                bean.setStatus(-1);
            }
        }

        saveToPersistence(mAllDownloadData.getAll(), PersistenceType.UPDATE, null);

        for (IQiyiDownloaderListener<playInfo> lisenter : mListeners) {
            lisenter.onPauseAll();
        }
    }

    private void onSdFull(Message msg){
        for (IQiyiDownloaderListener<playInfo> lisenter : mListeners) {
            lisenter.onSDFull((playInfo)msg.obj);
        }
    }

    // *****************************************
    // *****************************************

    private void onLoadFail(boolean isForce){
        // A failed non-forced load clears hasLoaded, so the next load call queries persistence
        // again. After a failed forced load, hasLoaded stays true.
        if(!isForce){
            hasLoaded = false;
        }
    }

    private void onLoadSuccess(List<playInfo> data){
        // The task manager is stopped and reset before memory is refilled, so its queue is rebuilt
        // only from this load's records.
        mTaskMgr.stopAndReset();
        // 加载数据
        mAllDownloadData.clear();
        mAllDownloadData.addAll(data);

        List<TaskBean> toDoTask = new ArrayList<TaskBean>();

        for (playInfo task : data) {
            // Records with status 2 or needdel 1 stay in memory but are not queued. Status 3
            // becomes 0 only when recoverToDoStatus returns true, while status 4 always becomes 0.
            // Example: statuses [2, 3 with recover false, 4, 0] queue TaskBeans with statuses [3,
            // 0, 0].
            if (task.getStatus() != 2 && task.getNeeddel()!= 1) {

                if (task.getStatus() == 3 && task.recoverToDoStatus()) {
                    task.setStatus(0);
                } else if (task.getStatus() == 4) {
                    task.setStatus(0);
                }

                toDoTask.add(new TaskBean(task.getId(), task.getStatus()));
            }
        }

        // These TaskBeans carry only id and status; addDownloadTasks also attaches schedule
        // information.
        mTaskMgr.addTasks(toDoTask);

        // 通知加载完成
        Message msg = mHandler.obtainMessage(1);
        // Message 1 is the same signal load sends when data is already loaded, so callers see a
        // single completion path.
        mHandler.sendMessage(msg);
    }


    // *****************************************
    // *****************************************


    @Override
    public void registerListener(IQiyiDownloaderListener<playInfo> listener) {
        DlLog.log(TAG, "###registerListener(), listener:", listener);
        // The contains check keeps a listener from being added twice and notified twice per event.
        // CopyOnWriteArrayList lets registration happen while a handler loop is iterating.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }

    }

    @Override
    public void unregisterListener(IQiyiDownloaderListener<playInfo> listener) {
        DlLog.log(TAG, "###unregisterListener(), listener:", listener);

        mListeners.remove(listener);
    }

    @Override
    public boolean hasTaskRunning() {
        return this.mTaskMgr.hasTaskRunning();
    }

    /**
     * This call and the control calls below only forward to the task manager. Status changes and
     * saves follow later, through InnerListener callbacks and the handler.
     */
    @Override
    public boolean startAllDownload() {
        DlLog.log(TAG, "###startAllDownload()");
        return mTaskMgr.startAll();
    }

    @Override
    public boolean stopAllDownload() {
        DlLog.log(TAG, "###stopAllDownload()");
        return mTaskMgr.stopAll();
    }

    @Override
    public boolean startDownload() {
        DlLog.log(TAG, "###startDownload()");
        return mTaskMgr.start();
    }

    @Override
    public boolean pauseDownload() {
        DlLog.log(TAG, "###pauseDownload()");
        return mTaskMgr.pause();
    }

    @Override
    public boolean stopDownload() {
        DlLog.log(TAG, "###stopDownload()");
        return mTaskMgr.stop();
    }

    @Override
    public boolean startDownload(String taskId) {
        DlLog.log(TAG, "###startDownload(), taskId:", taskId);
        return mTaskMgr.start(taskId);
    }

    @Override
    public boolean pauseDownload(String taskId) {
        DlLog.log(TAG, "###pauseDownload(), taskId:", taskId);
        return mTaskMgr.pause(taskId);
    }

    @Override
    public boolean stopDownload(String taskId) {
        DlLog.log(TAG, "###stopDownload(), taskId:", taskId);
        return mTaskMgr.stop(taskId);
    }

    @Override
    public void setAutoRunning(boolean auto) {
        DlLog.log(TAG, "###setAutoRunning(), auto:", auto);
        mTaskMgr.setAutoRunning(auto);
    }

    @Override
    public List<playInfo> getAllDownloadTask() {
        DlLog.log(TAG, "###getAllDownloadTask()");
        return mAllDownloadData.copyAll();
    }

    /**
     * 当 IQiyiDownloader 初始化的时候，需要先 set 任务调度接口。<br>
     * 用户自己可以实现任务调度的接口，控制任务的自动执行的顺序。<br>
     * 比如：新来的任务自动放到下载的前面。
     */
    abstract protected void setTaskSchedule(ITaskSchedule<playInfo> schedule);

    @Override
    public final boolean addDownloadTasks(List<playInfo> tasks) {
        DlLog.log(TAG, "###addDownloadTasks(), tasks:", tasks);

        final List<playInfo> addBeans = onPreAddDownloadTask(tasks);
        // Null means the input was null or empty, or every task was already in memory.
        if (addBeans == null) {
            return false;
        }

        List<TaskBean> addTasks = new ArrayList<TaskBean>();

        TaskBean bean;
        for (playInfo addBean : addBeans) {
            // Status 2 records are stored and announced but never queued. Statuses 3 and 4 become
            // 0 only when recoverToDoStatus agrees, unlike onLoadSuccess, where 4 is reset
            // unconditionally.
            if (addBean.getStatus() != 2) {

                if ((addBean.getStatus() == 3 || addBean.getStatus() == 4) && addBean.recoverToDoStatus()) {
                    addBean.setStatus(0);
                }

                DlLog.log(TAG, "add task:", addBean.getId(), addBean.getStatus());

                bean = new TaskBean(addBean.getId(), addBean.getStatus());
                /* 调度信息 */
                bean.setScheduleBean(addBean.getScheduleBean());
                addTasks.add(bean);
            }
        }
        this.mTaskMgr.addTasks(addTasks);

        // Memory is updated before the save result is known. On addFail the records stay in memory
        // and no message 2 is sent.
        this.mAllDownloadData.addAll(addBeans);

        // 存储
        saveToPersistence(addBeans, PersistenceType.CREATE, new ISavePersistenceListener<playInfo>() {
            @Override
            public void addSuccess(List<playInfo> data) {
                DlLog.log(TAG, "###saveToPersistence addSuccess");
                Message msg = mHandler.obtainMessage(2);
                msg.obj = addBeans;
                mHandler.sendMessage(msg);
            }

            @Override
            public void addFail() {
                DlLog.log(TAG, "###saveToPersistence addFail");
            }
        });

        return true;
    }

    @Override
    public playInfo findDownloadTaskById(String taskId) {
        // A null or empty id returns null without touching the data source.
        if (!TextUtils.isEmpty(taskId)) {
            DlLog.log(TAG, "findDownloadTaskById:", taskId);
            return mAllDownloadData.getById(taskId);
        } else {
            DlLog.log(TAG, "taskId is empty,can not find download task");
            return null;
        }

    }

    @Override
    public final boolean updateDownloadTasks(List<String> tasksIds, int op, Object param) {
        DlLog.log(TAG, "###updateDownloadTasks(), tasksIds:", tasksIds, ", key:", op, ", value:", param);

        // A null param is rejected here, so the subclass's three-argument onUpdateDownloadTask
        // never receives one.
        if (mAllDownloadData.size() == 0 || tasksIds == null || tasksIds.size() == 0 || param == null) {
            return false;
        }

        // param check
        List<playInfo> list = new ArrayList<playInfo>();
        // Unknown ids are skipped. If none match, the method returns false without calling the
        // subclass.
        for (String taskId : tasksIds) {
            playInfo bean = mAllDownloadData.getById(taskId);
            if (bean != null) {
                list.add(bean);
            }
        }

        if (list.size() == 0) {
            return false;
        }

        // The subclass decides whether op and param apply. On false, nothing is saved or
        // announced.
        if (!onUpdateDownloadTask(list, op, param)) {// param: 各种参数
            return false;
        }

        saveToPersistence(list, PersistenceType.UPDATE, null);

        Message updateMsg = mHandler.obtainMessage(4);
        updateMsg.obj = list;
        // arg1 carries the op code to listeners, as in the list-based overload below.
        updateMsg.arg1 = op;
        mHandler.sendMessage(updateMsg);

        return true;
    }

    @Override
    public boolean updateDownloadTasks(List<playInfo> tasks, int op) {
        DlLog.log(TAG, "###updateDownloadTasks()");

        // Unlike the id overload, this one needs no param and matches by contains.
        if (mAllDownloadData.size() == 0 || tasks == null || tasks.size() == 0) {
            return false;
        }

        // param check
        List<playInfo> list = new ArrayList<playInfo>();
        for (playInfo task : tasks) {
            if (mAllDownloadData.contains(task)) {
                // The in-memory instance from getById is used, so the subclass edits land on the
                // stored record rather than on the object the caller passed.
                list.add(mAllDownloadData.getById(task.getId()));
            }
        }

        if (list.size() == 0) {
            return false;
        }

        if (!onUpdateDownloadTask(list, op)) {
            return false;
        }

        saveToPersistence(list, PersistenceType.UPDATE, null);

        Message updateMsg = mHandler.obtainMessage(4);
        updateMsg.obj = list;
        updateMsg.arg1 = op;
        mHandler.sendMessage(updateMsg);

        return true;
    }

    @Override
    public final boolean deleteDownloadTask(String taskId) {
        DlLog.log(TAG, "###deleteDownloadTask(), taskid:", taskId);

        // A null id, or an id not in memory, returns false before deleteDownloadTasks runs.
        if (taskId == null) {
            return false;
        }

        List<playInfo> list = new ArrayList<playInfo>();
        playInfo task = mAllDownloadData.getById(taskId);
        if (task != null) {
            list.add(task);
        }

        if (list.size() == 0) {
            return false;
        }

        // 删除下载队列

        List<String> deleteIds = new ArrayList<String>();
        deleteIds.add(taskId);

        // The single-id delete goes the same way as the list delete: queue, memory, persistence,
        // local files and the delete message.
        return deleteDownloadTasks(deleteIds);

    }

    @Override
    public final boolean deleteDownloadTasks(List<String> tasksids) {
        DlLog.log(TAG, "###deleteDownloadTasks(), tasksIds:", tasksids);

        // Ids not found in memory are left out of the lookup list, but the full id list is still
        // passed to removeTasksById and deleteAllById.
        if (tasksids == null || tasksids.size() == 0) {
            return false;
        }

        // param check
        List<playInfo> list = new ArrayList<playInfo>();
        for (String taskId : tasksids) {
            playInfo task = mAllDownloadData.getById(taskId);
            if (task != null) {
                list.add(task);
            }
        }

        if (list.size() == 0) {
            return false;
        }

        // The tasks leave the task manager's queue and memory before any file is touched.
        mTaskMgr.removeTasksById(tasksids);

        mAllDownloadData.deleteAllById(tasksids);

        final IDeleteFileListener<playInfo> deleteFileListener = new IDeleteFileListener<playInfo>() {
            // Only once the files are deleted is the record removed from persistence with DELETE.
            // Message 3 then goes out with arg1 0.
            @Override
            public void deleteSuccess(List<playInfo> data) {
                DlLog.log(TAG, "###deleteSuccess");

                saveToPersistence(data, PersistenceType.DELETE, null);
                Message message = mHandler.obtainMessage(3);
                message.obj = data;
                mHandler.sendMessage(message);
            }

            @Override
            public void deleteFailed(List<playInfo> data) {
                DlLog.log(TAG, "###deleteFailed");
                // The records go back into memory but not back into the task manager's queue. No
                // DELETE save is made, so the persisted records remain.
                mAllDownloadData.addAll(data);
                Message message = mHandler.obtainMessage(3);
                message.arg1 = 0x10;
                message.obj = data;
                mHandler.sendMessage(message);
            }

        };

        // The records are saved as UPDATE before file deletion starts. Only deleteSuccess issues
        // the DELETE save.
        saveToPersistence(list, PersistenceType.UPDATE, null);

        deleteLocalFile(list , deleteFileListener);

        return true;

    }

    @Override
    public final void clearAllDownloadTask() {
        DlLog.log(TAG, "###clearAllDownloadTask()");
        // An empty list returns at once, with no save and no message 3.
        if (mAllDownloadData.size() == 0) {
            return;
        }

        // The copy is taken before clear(), so the file delete and the persistence calls still
        // have the tasks to work on. On deleteFailed, the tasks go back into memory and message 3
        // is sent with arg1 0x10, as in deleteDownloadTasks.
        List<playInfo> list = mAllDownloadData.copyAll();

        // stopAndReset empties the whole queue, so unlike deleteDownloadTasks no ids are passed.
        mTaskMgr.stopAndReset();

        mAllDownloadData.clear();

        IDeleteFileListener<playInfo> deleteFileListener = new IDeleteFileListener<playInfo>() {
            @Override
            public void deleteSuccess(List<playInfo> data) {
                saveToPersistence(data, PersistenceType.DELETE, null);

                Message message = mHandler.obtainMessage(3);
                message.obj = data;
                mHandler.sendMessage(message);
            }

            @Override
            public void deleteFailed(List<playInfo> data) {
                DlLog.log(TAG, "deleteFailed");
                mAllDownloadData.addAll(data);
                Message message = mHandler.obtainMessage(3);
                message.arg1 = 0x10;
                message.obj = data;
                mHandler.sendMessage(message);
            }

        };

        saveToPersistence(list, PersistenceType.UPDATE, null);
        deleteLocalFile(list , deleteFileListener);
    }

    @Override
    public playInfo getRunningObject() {
        // The task manager's running TaskBean is mapped back to the in-memory record by id. The
        // method returns null when no task is running.
        TaskBean<playInfo> task = mTaskMgr.getRunningTask();
        if (task != null) {
            return mAllDownloadData.getById(task.getId());
        }
        return null;
    }

    @Override
    public List<playInfo> getRunningObjectList() {
        List<playInfo> toDoTaskList = new ArrayList<playInfo>();
        // The running list is copied before iterating. Each TaskBean becomes the in-memory record
        // with the same id, in the task manager's order.
        List<TaskBean<playInfo>> toDoTaskBeanList = new ArrayList<TaskBean<playInfo>>(mTaskMgr.getRunningTaskList());
        for (TaskBean<playInfo> toDoTask : toDoTaskBeanList) {
            toDoTaskList.add(mAllDownloadData.getById(toDoTask.getId()));
        }
        return toDoTaskList;
    }

    @Override
    public void stopAndClear() {
        DlLog.log(TAG, "###stopAndClear()");
        // Queue, memory and hasLoaded are all cleared, so the next load(false) reads persistence
        // again. No listener is told and nothing is saved.
        mTaskMgr.stopAndReset();
        mAllDownloadData.clear();
        hasLoaded = false;
    }

    @Override
    public final void load(final boolean isForce) {
        DlLog.log(TAG, "###load db, isForce:", isForce);
        // A repeated non-forced load skips persistence and only resends message 1. hasLoaded is
        // set before loading starts, so a call made while a load is still in progress also takes
        // this path.
        if (hasLoaded && !isForce) {
            Message msg = mHandler.obtainMessage(1);
            mHandler.sendMessage(msg);
            return;
        }

        hasLoaded = true;

        loadFromPersistence(new ILoadFromPersistenceListener<playInfo>() {
            @Override
            public void loadSuccess(List<playInfo> data) {
                onLoadSuccess(data);
            }

            @Override
            public void loadFail() {
                onLoadFail(isForce);
            }
        });
    }

    @Override
    public void handleSdCardChange(int op) {
        // Only op 0 and op 1 act; any other value is ignored.
        switch (op) {
            case 0:// sdcard ready
                sdCardInsert();
                break;
            case 1:// sdcard notready or notexit
                sdCardRemove();
                break;
        }
    }

    @Override
    public void handleNetWorkChange(int op) {
        // Any op other than 0, 1 or 2 does nothing.
        switch (op) {
            case 0:
                netWorkOff();
                break;
            case 1:// wifi
                netWorkToWifi();
                break;
            case 2:// mobile
                netWorkToMobile();
                break;
        }
    }

    /**
     * No network and mobile network both pause the current task and turn auto-running off before
     * notifying listeners. Auto-running is turned back on only by netWorkToWifi.
     */
    protected void netWorkOff() {
        DlLog.log(TAG, "netWorkOff");
        mTaskMgr.pause();
        mTaskMgr.setAutoRunning(false);

        Message message = mHandler.obtainMessage(12);
        message.sendToTarget();
    }

    protected void netWorkToMobile() {
        DlLog.log(TAG, "netWorkToMobile");
        mTaskMgr.pause();
        mTaskMgr.setAutoRunning(false);

        Message message = mHandler.obtainMessage(13);
        message.sendToTarget();
    }

    protected void netWorkToWifi() {
        DlLog.log(TAG, "netWorkToWifi");
        mTaskMgr.setAutoRunning(true);
        mTaskMgr.start();

        Message message = mHandler.obtainMessage(14);
        message.sendToTarget();
    }

    /**
     * Listeners hear about the insert first. The task manager restarts only on Wi-Fi; otherwise
     * the tasks keep their state.
     */
    protected void sdCardInsert() {
        // 恢复任务
        Message message = mHandler.obtainMessage(15);
        message.sendToTarget();

        if(NetworkTypeUtils.isWifiNetwork(mContext)){
            mTaskMgr.start();
        }
    }

    protected void sdCardRemove() {
        // Nothing happens when no task is running. For a running task, message 16 is sent either
        // way. arg1 is 1, with a pause, when its save directory can't be written. arg1 is 0 when
        // the bean is missing or the directory is writable.
        TaskBean<playInfo> task = mTaskMgr.getRunningTask();

        if (task != null) {
            playInfo bean = task.mDownloadTask == null ? null : task.mDownloadTask.getBean();

            if (bean != null && !StorageUtil.canWrite(bean.getSaveDir())) {// bean为null ,bean.getSaveDir() 出现NUllPointer

                Message message = mHandler.obtainMessage(16);
                message.arg1 = 1;
                mHandler.sendMessage(message);

                mTaskMgr.pause();

            } else {

                Message message = mHandler.obtainMessage(16);
                message.arg1 = 0;
                mHandler.sendMessage(message);

            }
        }
    }

    /**
     * Returns null rather than an empty list when nothing is new, and addDownloadTasks treats that
     * as failure. Duplicates are decided by the data source's contains. Example: adding [A, B]
     * when A is stored returns [B].
     */
    public List<playInfo> onPreAddDownloadTask(final List<playInfo> tasks){
        DlLog.log(TAG, "onPreAddDownloadTask");
        if(tasks == null || tasks.size() == 0){
            return null;
        }

        List<playInfo> addBeans = new ArrayList<playInfo>();
        for (final playInfo t : tasks) {
            if(!mAllDownloadData.contains(t)){
                DlLog.log(TAG, "add download task");
                addBeans.add(t);
            }else{
                DlLog.log(TAG, "duplicated download task>>", t.getId());
            }

        }

        if(addBeans.size() == 0){
            return null;
        }

        return addBeans;
    }

    /**
     * Called by the list overload of updateDownloadTasks with records already swapped for the
     * in-memory instances. Returning false stops the save and message 4.
     */
    protected abstract boolean onUpdateDownloadTask(final List<playInfo> tasks, int op);

    /**
     * 具体下载record 对象刷新。
     */

    protected abstract boolean onUpdateDownloadTask(final List<playInfo> tasks, int op, Object param);

    /**
     * loadSuccess passes the full list to onLoadSuccess, which replaces memory and the queue.
     * loadFail only affects hasLoaded.
     */
    protected interface ILoadFromPersistenceListener<playInfo>{
        void loadSuccess(List<playInfo> data);
        void loadFail();
    }

    protected abstract void loadFromPersistence(final ILoadFromPersistenceListener<playInfo> listener);

    /**
     * Only addDownloadTasks passes a listener; every other save passes null, so implementations
     * must accept a null listener.
     */
    protected interface ISavePersistenceListener<playInfo>{
        void addSuccess(List<playInfo> data);
        void addFail();
    }

    /**
     * Called both on the thread of a public call and on the main thread from the message handlers.
     */
    protected abstract boolean saveToPersistence(List<playInfo> tasks, PersistenceType type, final ISavePersistenceListener<playInfo> listener);

    protected interface IDeleteFileListener<playInfo>{
        void deleteSuccess(List<playInfo> data);
        void deleteFailed(List<playInfo> data);
    }

    /**
     * The delete methods expect exactly one of the listener's two methods to be called with the
     * affected records. deleteFailed restores those records to memory.
     */
    protected abstract boolean deleteLocalFile(List<playInfo> tasks, IDeleteFileListener<playInfo> listener);

    // *****************************************
    // *****************************************

    protected class InnerListener implements IDownloadTaskListener<playInfo> {

        /**
         * Callbacks that carry events post a message. onAdd, onAddAll, onRemove and onRemoveAll
         * only log.
         */
        @Override
        public void onFinishAll() {
            DlLog.log(TAG, "###onFinishAll()");

            mHandler.obtainMessage(11).sendToTarget();
        }

        @Override
        public void onNoDowningTask() {
            DlLog.log(TAG, "###onNoDowningTask()");

            mHandler.obtainMessage(7).sendToTarget();
        }

        @Override
        public void onPauseAll() {
            DlLog.log(TAG, "###onPauseAll()");

            mHandler.obtainMessage(18).sendToTarget();
        }

        @Override
        public void onAdd(playInfo task) {
            DlLog.log(TAG, "###onAdd(), task:", task);
        }

        @Override
        public void onAddAll(List<playInfo> tasks) {
            DlLog.log(TAG, "###onAddAll(), task:", tasks);
        }

        @Override
        public void onRemove(playInfo task) {
            DlLog.log(TAG, "###onRemove(), task:", task);
        }

        @Override
        public void onRemoveAll(List<playInfo> tasks) {
            DlLog.log(TAG, "###onRemoveAll(), task:", tasks);
        }

        @Override
        public void onError(playInfo task, String errorCode) {
            DlLog.log(TAG, "###onError(), task:", task, ", errorCode:", errorCode);
            // The code is set on the original task, so the task manager's own instance keeps it as
            // well.
            task.setErrorCode(errorCode);
            Message msg = mHandler.obtainMessage(10);
            // Cloning gives the handler a snapshot, so later changes on the download side don't
            // alter what is saved and broadcast. If clone is not supported, the live task is sent.
            // Pause, start, complete and SD-full use the same pattern.
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onPause(playInfo task) {
            DlLog.log(TAG, "###onPause(), task:", task);

            Message msg = mHandler.obtainMessage(6);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStart(playInfo task) {
            DlLog.log(TAG, "###onStart(), task:", task.getId());

            Message msg = mHandler.obtainMessage(5);
            try {
                msg.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                msg.obj = task;
            }
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDoing(playInfo task, long downloadSize) {
            DlLog.log(TAG, "###onDoing(), task:", task, ", completeSize:", downloadSize);

            // Progress messages carry the live task, not a clone. The saved state is whatever the
            // task holds when the main thread handles the message.
            Message message = mHandler.obtainMessage(8);
            message.obj = task;
            mHandler.sendMessage(message);
        }

        @Override
        public void onPrepare() {
            DlLog.log(TAG, "###onPrepare()");

            mHandler.obtainMessage(17).sendToTarget();
        }

        @Override
        public void onComplete(playInfo task) {
            // The status logged here may differ from what is saved, since onComplete on the main
            // thread forces status 2.
            DlLog.log(TAG, "###onComplete(), task Status:", task.getStatus());

            Message message = mHandler.obtainMessage(9);
            try {
                message.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                message.obj = task;
            }

            mHandler.sendMessage(message);
        }

        @Override
        public void onSDFull(playInfo task) {
            DlLog.log(TAG, "###onSDFull()");

            // onSdFull only passes this task to listeners; it does not save it.
            Message message = mHandler.obtainMessage(19);

            try {
                message.obj = task.clone();
            } catch (CloneNotSupportedException e) {
                message.obj = task;
            }

            mHandler.sendMessage(message);
        }
    }
}
