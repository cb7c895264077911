/*
 * Subtype of DownloadListener adding no methods of its own.
 */
package webview2;

import android.webkit.DownloadListener;

public interface WebDownloadListener extends DownloadListener {
}
