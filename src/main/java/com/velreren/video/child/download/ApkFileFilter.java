package com.velreren.video.child.download;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the app's earlier downloaded APKs in the public download folder ("cartoonchild.apk" and
 * the numbered copies the download manager makes beside it), which
 * {@link MyDownloadManager} deletes before a new download.
 */
class ApkFileFilter implements FilenameFilter {

    private final MyDownloadManager manager;

    ApkFileFilter(MyDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name != null && name.startsWith("cartoonchild") && name.endsWith(".apk");
    }
}
