package com.iqiyi.video.download.config;

import java.util.List;

import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.module.api.download.ISearchCfgFileListener;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Reads a download folder's config files off the calling thread, through DownloadConfigMgr, and
 * reports what it found to a listener.
 */
public class QiyiDownloadConfigMgr {

    private static final QiyiDownloadConfigMgr INSTANCE = new QiyiDownloadConfigMgr();

    private QiyiDownloadConfigMgr() {
    }

    public static QiyiDownloadConfigMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Scans path on a worker job; onFindCfgFile comes first when the scan found downloads, then
     * onSearchCfgFileFinish with the list (null when the folder is missing or empty).
     */
    public void readFromConfigAsync(final String path, final ISearchCfgFileListener listener) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                List<DownloadObject> downloads = DownloadConfigMgr.getInstance().readFromConfig(path);
                if (listener == null) {
                    return;
                }
                if (downloads != null && !downloads.isEmpty()) {
                    listener.onFindCfgFile();
                }
                listener.onSearchCfgFileFinish(downloads);
            }
        }, "QiyiDownloadConfigMgr");
    }
}
