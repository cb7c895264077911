/*
 * Selects which operation DBTaskForDownload performs in its switch.
 */
package com.iqiyi.video.download.database;

public enum DBTaskType {
	ADD, DELETE, UPDATE, QUERY;
}
