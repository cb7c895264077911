package com.iqiyi.video.qyplayersdk.adapter;

/**
 * How the player asks its host to download the subtitle font archive: the URL, the folder to put
 * it in and the file name, with a listener told of the saved file's path or of the failure.
 */
public interface ISubTitleTTFDownloadAdapter {

    void downloadSubtitleTTFFile(String url, String dir, String fileName, IDownloadListener listener);

    interface IDownloadListener {
        void onDownloadFail();

        void onDownloadSuccess(String path);
    }
}
