package com.iqiyi.video.download.recom.db.task;

/**
 * The recommendation database's request controller that the file download tasks (M3U8, cube) are
 * given and keep; the tasks call nothing on it yet, so it holds no requests of its own.
 */
public class RecomDBController {
}
