package org.velreren.basecore.filedownload;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Deletes the stored statuses of the given downloads (by url) off the main thread.
 */
class RemoveStatusTask extends AsyncTask<Void, Void, Void> {
    private final FileDownloadDBHelper helper;
    private final List<FileDownloadStatus> statuses;

    RemoveStatusTask(FileDownloadDBHelper helper, List<FileDownloadStatus> statuses) {
        this.helper = helper;
        this.statuses = statuses;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        List<FileDownloadStatus> copy;
        synchronized (helper.lock) {
            copy = new ArrayList<>(statuses);
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (FileDownloadStatus status : copy) {
                if (status != null && status.downloadConfiguration != null && status.downloadConfiguration.url != null) {
                    db.delete(FileDownloadDBConstants.TABLE_NAME, FileDownloadDBConstants.COLUMN_URL + " = ?",
                            new String[]{status.downloadConfiguration.url});
                }
            }
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return null;
    }
}
