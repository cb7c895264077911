package com.iqiyi.video.download.config;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.module.api.download.ISearchCfgFileListener;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Reads a download folder's config files off the calling thread, through DownloadConfigMgr, and
 * reports what it found to a listener.
 */
public class QiyiDownloadConfigMgr {

    private static final String TAG = "QiyiDownloadConfigMgr";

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

    /** Writes the download's config file (made when missing) on a worker job. */
    public void writeToConfigAsync(DownloadObject download) {
        if (download == null) {
            return;
        }
        List<DownloadObject> list = new ArrayList<>();
        list.add(download);
        writeToConfigAsync(list);
    }

    /** Writes the config files of the downloads on a worker job, in order. */
    public void writeToConfigAsync(List<DownloadObject> downloads) {
        if (downloads == null || downloads.isEmpty()) {
            return;
        }
        final List<DownloadObject> copy = new ArrayList<>(downloads);
        executeSafe(new Runnable() {
            @Override
            public void run() {
                QiyiDownloadCfgFile cfgFile = new QiyiDownloadCfgFile();
                for (DownloadObject download : copy) {
                    if (cfgFile.getFile(download).exists()) {
                        cfgFile.update(download);
                    } else {
                        cfgFile.create(download);
                    }
                }
            }
        });
    }

    /** Runs task on a worker job; an exception it throws is logged and goes no further. */
    public void executeSafe(final Runnable task) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger2.log(TAG, "task failed: ", e.getMessage());
                }
            }
        }, TAG);
    }
}
