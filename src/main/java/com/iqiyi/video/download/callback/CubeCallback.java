package com.iqiyi.video.download.callback;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;

/**
 * Hears the end of loading the cube (the HCDN download library): its downloader creator on
 * success.
 */
public interface CubeCallback {

    void loadSuccess(HCDNDownloaderCreator creator);

    void loadFail();
}
