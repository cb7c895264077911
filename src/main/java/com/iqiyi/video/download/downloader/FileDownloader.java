package com.iqiyi.video.download.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.BaseQiyiDownloader;
import com.iqiyi.video.download.database.DBRequestController;
import com.iqiyi.video.download.engine.cache.BaseDownloadDataSource;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.engine.taskmgr.XSerialMgrImpl;
import com.iqiyi.video.download.task.HCDNFileDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.velreren.video.module.download.exbean.DownloadFileObjForCube;

/**
 * The downloader of single files (DownloadFileObjForCube) that the download service fetches
 * through the cube: each task runs as an HCDNFileDownloadTask. Its tasks live for the service's
 * life only: none are stored, so a load finds none.
 */
public class FileDownloader extends BaseQiyiDownloader<DownloadFileObjForCube> {

    private static final String TAG = "FileDownloader";

    private final DBRequestController mDbController;

    public FileDownloader(Context context, DBRequestController dbController) {
        super(new XSerialMgrImpl<DownloadFileObjForCube>());
        mContext = context;
        mDbController = dbController;
        mAllDownloadData = new BaseDownloadDataSource<DownloadFileObjForCube>() {
            @Override
            public String getId(DownloadFileObjForCube item) {
                return item.getId();
            }

            @Override
            public String getSourceName() {
                return "FILE";
            }
        };
        mTaskMgr.setDownloadCreator(new IDownloadTaskCreator<DownloadFileObjForCube>() {
            @Override
            public XBaseTaskExecutor<DownloadFileObjForCube> createDownloadTask(String id) {
                DownloadFileObjForCube obj = mAllDownloadData.getById(id);
                if (obj == null) {
                    Logger2.log(TAG, "createDownloadTask: no task ", id);
                    return null;
                }
                return new HCDNFileDownloadTask(mContext, obj, mDbController);
            }

            @Override
            public TaskBean<DownloadFileObjForCube> createTaskBean(String id) {
                DownloadFileObjForCube obj = mAllDownloadData.getById(id);
                return obj == null ? null : new TaskBean<DownloadFileObjForCube>(id, obj.getStatus());
            }
        });
    }

    @Override
    public void init() {
        Logger2.log(TAG, "init");
    }

    @Override
    public void exit() {
        Logger2.log(TAG, "exit");
        stopAndClear();
    }

    @Override
    protected void loadFromPersistence(ILoadFromPersistenceListener<DownloadFileObjForCube> listener) {
        listener.loadSuccess(new ArrayList<DownloadFileObjForCube>());
    }

    @Override
    protected boolean saveToPersistence(List<DownloadFileObjForCube> tasks, PersistenceType type,
            ISavePersistenceListener<DownloadFileObjForCube> listener) {
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        if (type == PersistenceType.CREATE && listener != null) {
            listener.addSuccess(tasks);
        }
        return true;
    }

    @Override
    protected boolean deleteLocalFile(final List<DownloadFileObjForCube> tasks,
            final IDeleteFileListener<DownloadFileObjForCube> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteLocalFileSync(tasks, listener);
            }
        }, TAG).start();
        return true;
    }

    @Override
    protected boolean deleteLocalFileSync(List<DownloadFileObjForCube> tasks,
            IDeleteFileListener<DownloadFileObjForCube> listener) {
        List<DownloadFileObjForCube> deleted = new ArrayList<DownloadFileObjForCube>();
        for (DownloadFileObjForCube obj : tasks) {
            deleteFile(obj.getDownloadingPath());
            deleteFile(obj.getDownloadPath());
            deleted.add(obj);
        }
        if (listener != null) {
            listener.deleteFinish(deleted);
        }
        return true;
    }

    @Override
    public void deleteLocalFile(List<DownloadFileObjForCube> tasks) {
        deleteLocalFile(tasks, null);
    }

    private static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile() && !file.delete()) {
            Logger2.log(TAG, "cannot delete ", path);
        }
    }

    /** Files have no fields to change after they are added. */
    @Override
    protected boolean onUpdateDownloadTask(List<DownloadFileObjForCube> tasks, int type) {
        return false;
    }

    @Override
    protected boolean onUpdateDownloadTask(List<DownloadFileObjForCube> tasks, int type, Object value) {
        return false;
    }

    @Override
    protected void setDeleteFlag(List<DownloadFileObjForCube> tasks) {
        for (DownloadFileObjForCube obj : tasks) {
            obj.setNeedDel(1);
        }
    }
}
