/*
 * Callback that receives the file path when a download succeeds.
 */
package app.callbacks3;

/**
 * explain：下载完成回调
 */

public interface DownloadListener2 {
    void onDownloadSuccess(String filePath);
}
