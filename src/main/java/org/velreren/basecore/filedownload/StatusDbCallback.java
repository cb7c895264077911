package org.velreren.basecore.filedownload;

import java.util.List;

/**
 * Hears the result of a download status store task, on the main thread: the statuses saved, or
 * the statuses loaded.
 */
public interface StatusDbCallback {
    void onResult(List<FileDownloadStatus> statuses);
}
