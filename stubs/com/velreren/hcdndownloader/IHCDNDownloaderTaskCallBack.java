/*
 * Stand-in for the callback interface of the native CDN/P2P download engine ("cube", not served).
 * Only the members that the download tasks implement are here.
 */
package com.velreren.hcdndownloader;

public interface IHCDNDownloaderTaskCallBack {
    void OnComplete(HCDNDownloaderTask task);

    void OnError(HCDNDownloaderTask task, int error);

    void OnProcess(HCDNDownloaderTask task, long total, long downloaded);

    void OnStartTaskSuccess(HCDNDownloaderTask task);
}
