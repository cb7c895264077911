package org.velreren.basecore.filedownload;

import android.database.Cursor;
import android.os.AsyncTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * Reads every stored download status off the main thread and hands them to the callback.
 */
class LoadStatusTask extends AsyncTask<Void, Void, List<FileDownloadStatus>> {
    private final FileDownloadDBHelper helper;
    private final StatusDbCallback callback;

    LoadStatusTask(FileDownloadDBHelper helper, StatusDbCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    protected List<FileDownloadStatus> doInBackground(Void... voids) {
        List<FileDownloadStatus> loaded = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(FileDownloadDBConstants.TABLE_NAME,
                    new String[]{FileDownloadDBConstants.COLUMN_STATUS}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Serializable object = FileDownloadDBHelper.deserialize(cursor.getBlob(0));
                if (object instanceof FileDownloadStatus) {
                    loaded.add((FileDownloadStatus) object);
                }
            }
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return loaded;
    }

    @Override
    protected void onPostExecute(List<FileDownloadStatus> loaded) {
        if (callback != null) {
            callback.onResult(loaded);
        }
    }
}
