package com.iqiyi.video.download.database;

import org.velreren.basecore.db.AbstractTask;

/**
 * Reads every video download record; the callback gets them as a list of DownloadObject.
 */
public class DBTaskGetDownloadList extends AbstractTask {

    public DBTaskGetDownloadList(AbstractTask.CallBack callback) {
        super(callback);
    }

    @Override
    protected void doInBackground() {
        mResponseData = DownloadDatabaseHolder.getInstance().getDownloadDatabase().getDownloadRecordByAll();
    }
}
