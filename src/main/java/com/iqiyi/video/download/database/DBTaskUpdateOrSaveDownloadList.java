package com.iqiyi.video.download.database;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.basecore.db.AbstractTask;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Adds new download records or updates existing ones for a list of DownloadObjects, on the
 * database task queue. The result of updateOrAddDownloadRecord becomes the task's response data.
 * Unlike the other tasks, the constructor takes the callback first and the list second.
 */
public class DBTaskUpdateOrSaveDownloadList extends AbstractTask {

    private List<DownloadObject> mList;

    public DBTaskUpdateOrSaveDownloadList(AbstractTask.CallBack looper, List<DownloadObject> list) {
        super(looper);
        // Copying separates the task from later edits by the caller; a null list throws here.
        mList = new ArrayList<DownloadObject>(list);
    }

    @Override
    protected void doInBackground() {
        Logger2.log("DBTaskUpdateOrSaveDownloadList", (Object) "DBTaskUpdateOrSaveDownloadList>>doInBackground");
        // With an empty list, only the first log line runs and mResponseData stays unset.
        if (!CollectionUtils.isNullOrEmpty(mList)) {
            Logger2.log("DBTaskUpdateOrSaveDownloadList", (Object) "DBTaskUpdateOrSaveDownloadList>>updateOrAddDownloadRecord");
            mResponseData = DownloadDatabaseHolder.getInstance().getDownloadDatabase().updateOrAddDownloadRecord(mList);
        }

    }

}
