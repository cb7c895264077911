package org.velreren.basecore.filedownload;

/**
 * The download status store: one row per download url, the status kept as a serialized blob.
 */
final class FileDownloadDBConstants {
    static final String DATABASE_NAME = "file_download_status.db";
    static final String TABLE_NAME = "download_status";
    static final String COLUMN_URL = "url";
    static final String COLUMN_STATUS = "status";
    static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_URL + " TEXT PRIMARY KEY, " + COLUMN_STATUS + " BLOB)";

    private FileDownloadDBConstants() {
    }
}
