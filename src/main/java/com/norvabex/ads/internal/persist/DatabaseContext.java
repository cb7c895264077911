/*
 * Wraps a Context so database files resolve under the app's data directory plus /databases,
 * creating that directory when it is missing. Both openOrCreateDatabase overloads open an existing
 * file at that path directly. Otherwise they pass its absolute path on to the wrapped context.
 */
package com.norvabex.ads.internal.persist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.ads.internal.common.Logger;

import java.io.File;

/**
 * Sends database files to a path under the app's data directory instead of the platform default
 * location.
 */
public class DatabaseContext extends ContextWrapper {

    /**
     * Overwritten in the constructor, so no method here uses this initial value.
     */
    private String dbPath = "/data/data/";

    public DatabaseContext(Context base) {
        super(base);

        // For example, data directory /data/data/a.b gives /data/data/a.b/databases.
        this.dbPath = base.getApplicationInfo().dataDir + "/databases";

        Logger.logDebugChunked("DatabaseContext DB_PATH:" + dbPath);
    }

    @Override
    public File getDatabasePath(String name) {
        // With dbPath /data/data/a.b/databases and name app.db, this gives
        // /data/data/a.b/databases/app.db.
        File result = new File(dbPath + File.separator + name);
        // Returns null when the parent directory is missing and mkdirs cannot create it.
        if (result.getParentFile() != null &&
                !result.getParentFile().exists() &&
                !result.getParentFile().mkdirs()) {
            // 创建目录失败
            return null;
        }

        return result;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {
        File dbFile = getDatabasePath(name);
        if (dbFile.exists() && !dbFile.isDirectory()) {
            // This branch opens the file with only the factory, so mode is not applied.
            return SQLiteDatabase.openOrCreateDatabase(dbFile, factory);
        } else {
            return super.openOrCreateDatabase(dbFile.getAbsolutePath(), mode, factory);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File dbFile = getDatabasePath(name);
        if (dbFile.exists() && !dbFile.isDirectory()) {
            // 到应用自己的私有目录中去找下是不是有数据库，有的话就用。
            return SQLiteDatabase.openOrCreateDatabase(dbFile, factory);
        } else {
            // mode and errorHandler are passed on only in this branch, when no file exists at the
            // path yet.
            return super.openOrCreateDatabase(dbFile.getAbsolutePath(), mode, factory, errorHandler);
        }
    }

}
