package com.iqiyi.webcontainer.dependent;

/**
 * Takes over the downloads a page starts, in place of the container's own handling.
 */
public interface DownloadListenerDelegate {
    void interceptDownloadListener(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
