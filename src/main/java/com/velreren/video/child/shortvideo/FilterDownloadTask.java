package com.velreren.video.child.shortvideo;

import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;

import app.security.HashUtils;
import app.util6.FileDownloader2;

/**
 * Fetches a filter's zip into the filter folder, named after the md5 of its url (on the page's
 * work thread).
 */
class FilterDownloadTask implements Runnable {
    final UGCRecordActivity activity;
    final String url;

    FilterDownloadTask(UGCRecordActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        FileDownloader2.download(url, ShortVideoFiles.getFilterDirectory(), HashUtils.md5Hex(url) + ".zip", 1);
    }
}
