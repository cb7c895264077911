/*
 * Lists the four kinds of database operation: add, delete, update, query.
 */
package com.iqiyi.video.download.filedownload.db;

public enum DBTaskType {

    ADD,
    DELETE,
    UPDATE,
    QUERY

}
