/*
 * Callbacks for a file download: fractional progress, the finished file, or an error.
 */
package com.iqiyi.muses.data.remote.download;

import java.io.File;

public interface DownloadListener2 {

    void onProgress(float progress);
    void onSuccess(File file);
    void onError(File file, Throwable error);
}
