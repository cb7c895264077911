/*
 * Runs video downloads inside the base downloader's serial task manager. A nested creator builds
 * one executor per task id, picking the class from the item's downloadWay and sharing this
 * downloader's context and database controller. Loading, saving and deleting records go through
 * the database controller as queued tasks whose callbacks report back to base-class listeners.
 * Network changes forward a net model only to a running HCDN task. Storage-path changes reset
 * unfinished tasks and delete their old files one second later on a timer thread.
 */
package com.iqiyi.video.download.proxy;

import android.content.Context;

import com.iqiyi.video.download.BaseQiyiDownloader;
import com.iqiyi.video.download.DownloadLoadManager;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadObjectRemote;
import com.iqiyi.video.download.database.DBTaskGetDownloadList;
import com.iqiyi.video.download.database.DBTaskUpdateDownload;
import com.iqiyi.video.download.database.DBTaskUpdateOrSaveDownloadList;
import com.iqiyi.video.download.engine.cache.BaseDownloadDataSource;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.XSerialMgrImpl;
import com.iqiyi.video.download.key.QiyiKeyManager;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.monitor.DownloadMonitor;
import com.iqiyi.video.download.task.F4vDownloadTask;
import com.iqiyi.video.download.task.HCDNDownloadTask;
import com.iqiyi.video.download.task.MixDownloadTask;
import com.iqiyi.video.download.task.Mp4DownloadTask;
import com.iqiyi.video.download.utils.DownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger2;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecore.utils.StringUtils2;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import tv.pps.jnimodule.localserver.F4vJsonUtil;
import tv.pps.jnimodule.localserver.F4vSectionContent;

/**
 * 视频专用的下载类
 *
 */
public class QiyiVideoDownloader extends BaseQiyiDownloader<DownloadObject> {
    /**
     * Package-private so the nested creator can hand it to every task it builds; set once in the
     * constructor.
     */
    DBRequestController mDbController;
    private static final String TAG = "QiyiVideoDownloader";
    private static Object mLock = new Object();

    /**
     * Holds the downloader rather than its data, so lookups see the current contents of
     * mAllDownloadData each time the task manager asks.
     */
    public static class DownloadTaskCreator implements IDownloadTaskCreator<DownloadObject> {
        final QiyiVideoDownloader downloader;

        public DownloadTaskCreator(QiyiVideoDownloader downloader) {
            this.downloader = downloader;
        }

        @Override
        public XBaseTaskExecutor createDownloadTask(String id) {
            Logger2.log(TAG, "createDownloadTask taskId:" + id);
            DownloadObject mBean = downloader.mAllDownloadData.getById(id);
            XBaseTaskExecutor taskExecutor = null;
            if (mBean == null) {
                Logger2.log(TAG, "createDownloadTask mBean is null");
            } else {
                Logger2.log(TAG, "createDownloadTask downloadWay:" + mBean.downloadWay);
                //根据download_way字段的不同来创建不同的任务实例
                switch (mBean.downloadWay) {
                    case 0:
                        Logger2.log(TAG, "创建下载任务>>>DOWNLOAD_WAY_CDN");
                        // Only the CDN branch passes an extra 0 argument.
                        taskExecutor = new Mp4DownloadTask(downloader.mContext, mBean, 0, downloader.mDbController);
                        break;
                    case 3:
                        Logger2.log(TAG, "创建下载任务>>>DOWNLOAD_WAY_MIX");
                        taskExecutor = new MixDownloadTask(downloader.mContext, mBean, downloader.mDbController);
                        break;
                    case 4:
                        Logger2.log(TAG, "创建下载任务>>>DOWNLOAD_WAY_F4V");
                        taskExecutor = new F4vDownloadTask(downloader.mContext, mBean, downloader.mDbController);
                        break;
                    case 8:
                        Logger2.log(TAG, "创建下载任务>>>DOWNLOAD_WAY_HCDN_DOWNLOADER");
                        taskExecutor = new HCDNDownloadTask(downloader.mContext, mBean, downloader.mDbController);
                        break;
                    default:
                        Logger2.log(TAG, "没有匹配上downlowadWay!!!");
                        break;
                }
            }
            return taskExecutor;
        }

        @Override
        public TaskBean<DownloadObject> createTaskBean(String id) {
            DownloadObject task = downloader.mAllDownloadData.getById(id);
            if (task == null) {
                Logger2.log(TAG, "createTaskBean  task ==null");
                return null;
            }
            TaskBean<DownloadObject> taskBean = new TaskBean<DownloadObject>(id, task.getStatus());
            return taskBean;
        }
    }

    @Override
    public void init() {
        Logger2.log(TAG, "QiyiVideoDownloader init");
        // The application context is passed so the key manager does not hold on to an activity
        // context.
        QiyiKeyManager.getInstance().start(mContext.getApplicationContext());
    }

    @Override
    public void exit() {
        Logger2.log(TAG, "QiyiVideoDownloader exit");
        // The key manager stops before stopAndClear runs, the reverse of the order init uses.
        QiyiKeyManager.getInstance().stop();

        stopAndClear();
    }

    /**
     * Builds the serial manager first and binds the creator to it. The creator reads
     * mAllDownloadData and mContext only when a task is created, so assigning them after
     * setDownloadCreator works as long as no task is created during construction.
     */
    public QiyiVideoDownloader(Context context, DBRequestController dbRequest) {
        super(new XSerialMgrImpl<DownloadObject>());
        mTaskMgr.setDownloadCreator(new DownloadTaskCreator(this));
        mAllDownloadData = new BaseDownloadDataSource<DownloadObject>() {

            @Override
            public String getId(DownloadObject item) {
                // Item ids are the keys that createDownloadTask and createTaskBean look up.
                return item.getId();
            }

            @Override
            public String getSourceName() {
                return "VIDEO";
            }
        };
        mContext = context;
        mDbController = dbRequest;
    }

    @Override
    protected void netWorkToWifi() {
        super.netWorkToWifi();
        DownloadMonitor.getInstance().connectToWifi();
        setNetModel(1);
    }

    @Override
    protected void netWorkOff() {
        super.netWorkOff();
    }

    @Override
    protected void netWorkToMobile() {
        super.netWorkToMobile();
        // Mobile networks pass net model 2; netWorkOff passes none.
        setNetModel(2);
    }

    @Override
    protected void loadFromPersistence(final ILoadFromPersistenceListener<DownloadObject> listener) {
        mDbController.addDBTask(new DBTaskGetDownloadList(new AbstractTask.CallBack() {

            @Override
            public void callBack(int code, Object data) {
                // The callback casts data to a list without checking code, so a null result is the
                // only failure it detects.
                List<DownloadObject> loadData = (ArrayList<DownloadObject>) data;
                if (loadData != null ) {
                    for (DownloadObject object : loadData) {
                        Logger2.logVerbose(TAG, "%%%" + object.getFullName() + ",task downloadWay:" + object.downloadWay + ">>" + "status = " + object.status);
                        // downloadWay为-1的任务按CDN下载处理
                        if (object.downloadWay == -1) {
                            object.downloadWay = 0;
                        }
                        // Clears stale error codes so reloaded tasks start without a previous
                        // failure showing.
                        object.errorCode = "";
                        Logger2.log(TAG, object.getFullName() + ">>>" + object.downloadFileDir);
                        // Maps the stored status enum to the integer status the task manager
                        // expects. Statuses not listed here keep their current value.
                        switch (object.status) {
                            case DOWNLOADING:
                            case DEFAULT:
                                object.setStatus(0);
                                break;
                            case WAITING:
                                object.setStatus(-1);
                                break;
                            case FINISHED:
                                object.setStatus(2);
                                break;
                            case FAILED:
                                object.setStatus(3);
                                break;
                        }
                    }
                    // Rows flagged by setDeleteFlag go on to the listener, whose onLoadSuccess
                    // drops them and removes their files and records.

                    if (listener != null) {
                        listener.loadSuccess(loadData);
                        Logger2.log(TAG, "loadFromPersistence 加载下载对象的个数：" + loadData.size());
                        if (Logger2.isDebugEnabled()) {//on下打印
                            for (DownloadObject downloadObject : loadData) {
                                Logger2.log(TAG, "loadData:" + (downloadObject + "\n"));
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.loadFail();
                        Logger2.log(TAG, "loadFromPersistence loadData is null");
                    }
                }
            }
        }));
    }

    @Override
    protected boolean deleteLocalFile(final List<DownloadObject> list, final IDeleteFileListener<DownloadObject> listener) {
        Logger2.log(TAG, "deleteLocalFile");
        try {
            // 延迟1秒后删除本地文件
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Cancelling inside the one-shot task lets the Timer's thread end after this
                    // run instead of staying alive.
                    timer.cancel();
                    List<DownloadObject> hasDelFiles = DownloadHelper.removeDownloadFile(list, DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator());
                    if (listener != null) {
                        listener.deleteFinish(hasDelFiles);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            Logger2.log(TAG, "delete local file exception");
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected boolean deleteLocalFileSync(final List<DownloadObject> list, final IDeleteFileListener<DownloadObject> listener) {
        Logger2.log(TAG, "deleteLocalFileSync");
        try {
            List<DownloadObject> hasDelFiles = DownloadHelper.removeDownloadFile(list, DownloadLoadManager.getInstance(mContext).getHCDNDownloaderCreator());
            if (listener != null) {
                listener.deleteFinish(hasDelFiles);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "deleteLocalFileSync local file exception");
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void deleteLocalFile(List<DownloadObject> list) {
        deleteLocalFile(list, new IDeleteFileListener<DownloadObject>() {

            @Override
            public void deleteFinish(List<DownloadObject> deleted) {
                Logger2.log(TAG, "pps old hp data delete success");
            }
        });
    }

    @Override
    protected boolean onUpdateDownloadTask(List<DownloadObject> list, int type, Object tag) {
        boolean isSuccess = true;
        switch (type) {
            case 3://更新图片url
                Logger2.log(TAG, "图片地址刷新");
                // Loops over a snapshot of the list's membership, but the elements are the same
                // objects, so the changes land on the originals.
                ArrayList<DownloadObject> copyList = new ArrayList<DownloadObject>(list);
                for (DownloadObject mission : copyList) {
                    mission.imgUrl = (String) tag;
                }
                break;
            case 1://更新小红点信息
                Logger2.log(TAG, "小红点刷新");
                copyList = new ArrayList<DownloadObject>(list);
                for (DownloadObject mission : copyList) {
                    // Only finished items get the red-dot flag; tag must be a String or the cast
                    // fails.
                    if (mission.status == DownloadStatus.FINISHED) {
                        mission.redDotFlag = StringUtils2.toInt((Object) (String) tag,
                                1);
                    }
                }
                break;
            case 5:
                copyList = new ArrayList<DownloadObject>(list);
                // Tag is a map keyed by albumId and tvId joined with an underscore. For example,
                // albumId "a1" and tvId "t9" read the key "a1_t9", and only items whose redDotFlag
                // is 1 are updated.
                Map<String, Long> mapData = new HashMap<String, Long>((Map<String, Long>) tag);
                for (DownloadObject mission : copyList) {
                    if (mission.redDotFlag == 1) {
                        mission.offlineTime = mapData.get(mission.albumId + "_" + mission.tvId);
                    }
                }
                break;
            default:
                isSuccess = false;
                break;
        }
        return isSuccess;
    }

    @Override
    protected boolean onUpdateDownloadTask(List<DownloadObject> list, int type) {
        boolean backFail = true;
        switch (type) {
            case 2:
                backFail = false;
                // 已有下载数据的未完成任务复制一份，用于删除旧缓存
                List<DownloadObject> copyList = new ArrayList<DownloadObject>();
                // Finished tasks (status 2) keep their path. Every other task restarts from zero
                // under the new storage path, so its progress and F4V section save
                // path are reset together.
                for (DownloadObject mission : list) {
                    if (mission.getStatus() != 2) {
                        // Only tasks with progress above zero have files to remove. A copy is
                        // taken before downloadFileDir changes, so the deletion below targets
                        // the old location, not the new one.
                        if (mission.progress > 0) {
                            DownloadObject copyObj = new DownloadObject(mission.albumId, mission.tvId, mission.vid);
                            copyObj.update(mission);
                            copyList.add(copyObj);
                        }
                        //更新文件存放路径
                        mission.downloadFileDir = DownloadExternalHelper.getVideoDownloadPath(mission.albumId + "_" + mission.tvId);
                        Logger2.logInfo(TAG, "更新下载路径！！下载任务id:" + mission.getId() + ",新路径:" + mission.downloadFileDir);
                        // Progress goes back to zero because the files already downloaded stay at
                        // the old path, which is deleted below.
                        mission.setCompleteSize(0L);
                        //更新f4vsectionsave
                        F4vJsonUtil.updateF4vSectionSavePath((F4vSectionContent) mission.f4vSections, mission.getSaveDir());
                        backFail = true;
                    }
                }
                if (copyList.size() > 0) {
                    Logger2.log(TAG, "delete old cache:" + copyList.size());
                    //删除本地文件夹
                    deleteLocalFile(copyList);
                } else {
                    Logger2.log(TAG, "delete old cache 0!");
                }
                break;
            default:
                backFail = false;
                break;
        }
        return backFail;
    }

    @Override
    protected boolean saveToPersistence(List<DownloadObject> updateList,
                                        PersistenceType type, final ISavePersistenceListener<DownloadObject> listener) {
        boolean backSuccess = true;
        if (updateList == null || updateList.size() == 0) {
            return false;
        }
        Logger2.log(TAG, ("saveToPersistence>>>" + type));
        switch (type) {
            case CREATE:
                final List<DownloadObject> list = updateList;
                mDbController.addDBTask(new DBTaskUpdateOrSaveDownloadList(new AbstractTask.CallBack() {

                    @Override
                    public void callBack(int code, Object data) {
                        if (code != -1) {
                            // Only CREATE reports back, and only when the callback code is not -1.
                            // The listener is used without a null check, so CREATE callers must
                            // pass one.
                            listener.addSuccess(list);
                            Logger2.log(TAG, "saveToPersistence>>> success!");
                            if (Logger2.isDebugEnabled()) {//on下打印
                                for (DownloadObject object : list) {
                                    Logger2.log(TAG, "name:" + object.getFullName() + ";status:" + object.getStatus());
                                }
                            }
                        }
                    }

                }, updateList));
                break;
            case UPDATE:
                // UPDATE and DELETE pass a null callback, so their completion is never reported to
                // the caller.
                mDbController.addDBTask(new DBTaskUpdateDownload(updateList, null));
                break;
            case DELETE:
                mDbController.addDBTask(new DBTaskDeleteDownloadObjectRemote(updateList, null));
                break;
            default:
                backSuccess = false;
                break;
        }
        return backSuccess;
    }

    @Override
    protected void setDeleteFlag(List<DownloadObject> list) {
        //加上删除标记
        for (DownloadObject object : list) {
            object.mNeedDel = 1;
        }
    }

    /**
     * Acts only when the running task exists, has a bean, and is an HCDNDownloadTask. Other task
     * types, or having no running task, ignore the net model.
     */
    protected void setNetModel(int netModel) {
        TaskBean<DownloadObject> firstDownloadingTask = mTaskMgr.getRunningTask();
        if (firstDownloadingTask != null && firstDownloadingTask.mDownloadTask != null
                && firstDownloadingTask.mDownloadTask.getBean() != null) {
            if (firstDownloadingTask.mDownloadTask instanceof HCDNDownloadTask) {
                try {
                    ((HCDNDownloadTask) firstDownloadingTask.mDownloadTask).setNetModel(netModel);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isAutoRunning() {
        // Delegates to the serial task manager, which owns the auto-run state.
        return mTaskMgr.isAutoRunning();
    }
}
