/*
 * Lists the SQLite column data types, in a fixed declaration order.
 */
package com.iqiyi.video.download.database.pps.core;

public enum SQLiteDataType {
    NULL, 
    INTEGER, 
    TEXT, 
    REAL, 
    LONG, 
    BOLB;
}
