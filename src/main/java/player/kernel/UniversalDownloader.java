/*
 * Contract for downloading one library item to a path, reporting through a DownloadCallback2.
 */
package player.kernel;

import android.content.Context;

public interface UniversalDownloader {
    void download(Context context, String path, LibraryItem item, boolean isCore, ItemFilter itemFilter, DownloadManager.RetryPolicy policy, DownloadManager.DownloadCallback2 callback);
}
