package com.iqiyi.video.download.database.pps.core;

/**
 * A table of the PPS database as {@link SQLite} handles it: its name and its CREATE statement.
 */
public interface DBTable {
    String getName();

    String getTableString();
}
