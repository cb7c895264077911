package com.iqiyi.video.download.database;

import android.content.Context;

import org.velreren.context.QyContext;

import com.velreren.video.child.download.DownloadRecordOperatorExt;

/**
 * Opens the download module's tables once per process: the video download records (kept in
 * DownloadDatabaseHolder, unless the process's start already set them) and the apk download
 * records.
 */
public class DownloadDBFactory {

    private static final DownloadDBFactory INSTANCE = new DownloadDBFactory();

    /** The apk download records table; null until init. */
    public static volatile DownloadApkOperator mDownloadAPKOp;

    private DownloadDBFactory() {
    }

    public static DownloadDBFactory getInstance() {
        return INSTANCE;
    }

    /** Opens the tables with the application's context. */
    public void initDB() {
        init(QyContext.getAppContext());
    }

    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DownloadDatabaseHolder holder = DownloadDatabaseHolder.getInstance();
        if (holder.getDownloadDatabase() == null) {
            holder.setDownloadDatabase(new DownloadRecordOperatorExt(appContext));
        }
        if (mDownloadAPKOp == null) {
            mDownloadAPKOp = new DownloadApkOperator(appContext);
        }
    }
}
