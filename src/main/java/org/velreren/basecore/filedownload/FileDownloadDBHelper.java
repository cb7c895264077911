/*
 * Owns the SQLite database for download statuses and hands reads and writes to task objects
 * started with execute(). saveStatuses drops the statuses that don't need persisting and passes
 * the rest to an InsertStatusTask. loadStatuses starts a LoadStatusTask, and removeStatuses starts
 * a RemoveStatusTask. The insert and load tasks receive the StatusDbCallback. The static serialize
 * and deserialize methods convert Serializable objects to and from byte arrays with Java object
 * streams, and return null on failure.
 */
package org.velreren.basecore.filedownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.AppLogger;
import org.velreren.basecore.utils.ExceptionUtils;
import com.velreren.video.child.utils.StringUtils;

public class FileDownloadDBHelper extends SQLiteOpenHelper {
    /**
     * Makes concurrent saveStatuses calls run their filtering pass one at a time. The later task
     * start is outside the lock.
     */
    final Object lock = new Object();
    static final String TAG = FileDownloadDBHelper.class.getSimpleName();
    /**
     * Passed to SQLiteOpenHelper. Raising it triggers onUpgrade, which only logs and leaves the
     * table as it is.
     */
    private static int DB_VERSION = 1;

    public FileDownloadDBHelper(Context context) {
        super(context, FileDownloadDBConstants.DATABASE_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(FileDownloadDBConstants.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.log(TAG, "onUpgrade in ", TAG);
    }

    /**
     * Wraps the single status in a new mutable list because saveStatuses removes entries from it
     * in place.
     */
    public void saveStatus(FileDownloadStatus status, StatusDbCallback callback) {
        List<FileDownloadStatus> list = new ArrayList<>();
        list.add(status);
        saveStatuses(list, callback);
    }

    public void saveStatuses(List<FileDownloadStatus> list, StatusDbCallback callback) {
        // When StringUtils.isEmpty reports the list empty, nothing is saved and the callback is
        // not passed on.
        if (!StringUtils.isEmpty(list)) {
            synchronized (lock) {
                Iterator<FileDownloadStatus> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FileDownloadStatus status = iterator.next();
                    // Removes entries from the caller's own list, so that list must be modifiable.
                    // For example, three statuses with one non-persistent entry leave two for the
                    // insert task.
                    if (!status.needPersistant()) {
                        iterator.remove();
                    }
                }
            }
            AppLogger.log(TAG, "insertOrUpdate: ", list);
            // Starts even when filtering left the list empty, and the task gets that same list
            // object.
            new InsertStatusTask(this, list, callback).execute();
        }
    }

    public void loadStatuses(StatusDbCallback callback) {
        new LoadStatusTask(this, callback).execute();
    }

    public void removeStatuses(List<FileDownloadStatus> list) {
        if (!StringUtils.isEmpty(list)) {
            new RemoveStatusTask(this, list).execute();
        }
    }

    /**
     * Returns the bytes of a full writeObject, or null if writing throws IOException, such as
     * NotSerializableException for a non-serializable field.
     */
    static byte[] serialize(Serializable object) {
        ObjectOutput out = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            return bos.toByteArray();
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                bos.close();
            } catch (IOException ex) {
                ExceptionUtils.printStackTrace(ex);
            }
        }
        return null;
    }

    /**
     * Returns null when the bytes are not a valid object stream or the class can't be loaded. The
     * bytes must not be null, because the stream constructor runs before the try.
     */
    static Serializable deserialize(byte[] bytes) {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bis);
            return (Serializable) in.readObject();
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            try {
                bis.close();
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ExceptionUtils.printStackTrace(ex);
            }
        }
        return null;
    }
}
