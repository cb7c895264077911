package com.iqiyi.video.download.database;

/**
 * Holds the download records table that the process set up at start (ProxyBaseApplication's
 * initDatabase), for the download helpers that query it later.
 */
public final class DownloadDatabaseHolder {

    private static final DownloadDatabaseHolder INSTANCE = new DownloadDatabaseHolder();

    private volatile IDownloadDatabase downloadDatabase;

    private DownloadDatabaseHolder() {
    }

    public static DownloadDatabaseHolder getInstance() {
        return INSTANCE;
    }

    public void setDownloadDatabase(IDownloadDatabase downloadDatabase) {
        this.downloadDatabase = downloadDatabase;
    }

    /**
     * Null until a process has set the table.
     */
    public IDownloadDatabase getDownloadDatabase() {
        return downloadDatabase;
    }
}
