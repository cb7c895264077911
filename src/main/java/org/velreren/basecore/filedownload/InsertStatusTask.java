package org.velreren.basecore.filedownload;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Writes download statuses (insert or replace by url) off the main thread; the callback gets the
 * ones stored.
 */
class InsertStatusTask extends AsyncTask<Void, Void, List<FileDownloadStatus>> {
    private final FileDownloadDBHelper helper;
    private final List<FileDownloadStatus> statuses;
    private final StatusDbCallback callback;

    InsertStatusTask(FileDownloadDBHelper helper, List<FileDownloadStatus> statuses, StatusDbCallback callback) {
        this.helper = helper;
        this.statuses = statuses;
        this.callback = callback;
    }

    @Override
    protected List<FileDownloadStatus> doInBackground(Void... voids) {
        List<FileDownloadStatus> saved = new ArrayList<>();
        List<FileDownloadStatus> copy;
        synchronized (helper.lock) {
            copy = new ArrayList<>(statuses);
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (FileDownloadStatus status : copy) {
                if (status == null || status.downloadConfiguration == null || status.downloadConfiguration.url == null) {
                    continue;
                }
                byte[] blob = FileDownloadDBHelper.serialize(status);
                if (blob == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(FileDownloadDBConstants.COLUMN_URL, status.downloadConfiguration.url);
                values.put(FileDownloadDBConstants.COLUMN_STATUS, blob);
                if (db.insertWithOnConflict(FileDownloadDBConstants.TABLE_NAME, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    saved.add(status);
                }
            }
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return saved;
    }

    @Override
    protected void onPostExecute(List<FileDownloadStatus> saved) {
        if (callback != null) {
            callback.onResult(saved);
        }
    }
}
