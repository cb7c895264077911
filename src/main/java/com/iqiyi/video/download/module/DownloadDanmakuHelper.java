/*
 * Schedules background downloads of the danmaku files for a downloaded video. Both entry points
 * first check the object's danmakuStateOnAdd flag and bullet_num, then post a JobScheduler2 job.
 * The job gets URLs from DownloadDanmakuUtils, puts each file under the object's save dir and
 * skips files already on disk. downloadDanmaku re-reads the switch through CallbackActionUtils,
 * stores it on the object and submits one batch. checkDanmaku reuses the stored flag and submits
 * each missing file as its own task, with a callback that logs errors and completions to
 * DownloadInfoMonitor.
 */
package com.iqiyi.video.download.module;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;
import com.iqiyi.video.download.ipc.CallbackActionUtils;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.utils.DownloadDanmakuUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import logging.Logger2;

/**
 * 下载弹幕
 */

public class DownloadDanmakuHelper {

    private static final String TAG = "DownloadDanmakuHelper";

    /**
     * Re-requests danmaku files that are missing from disk; unlike downloadDanmaku it does not
     * refresh the switch, so it acts on whatever danmakuStateOnAdd the object already holds.
     */
    public static void checkDanmaku(final Context context, final DownloadObject downloadObject) {
        if (!downloadObject.danmakuStateOnAdd) {
            return; // 弹幕开关开启，才会下载弹幕
        }
        // Only a positive bullet_num or exactly -11 goes on; for example 0 or -3 returns here,
        // while 5 or -11 posts the job.
        if (downloadObject.bullet_num <= 0 && downloadObject.bullet_num != -11) {
            return; // 有弹幕的，正常下载
        }

        // The file work runs on the job scheduler, so this method returns before any URL is built
        // or any task is added.
        JobScheduler2.postTask(new Runnable() {

            @Override
            public void run() {
                List<String> urlList = DownloadDanmakuUtils.getDanmakuUrlList(downloadObject, true);
                for (final String url : urlList) {
                    final String _fileName = DownloadDanmakuUtils.getDanmakuFileName(url);
                    // A URL that yields no file name is skipped, because the path would otherwise
                    // be the bare save dir.
                    if (TextUtils.isEmpty(_fileName)) {
                        continue;
                    }
                    // The save dir and name are joined with no separator, so the save dir is
                    // expected to end with one.
                    final String _filePath = downloadObject.getSaveDir() + _fileName;
                    File file = new File(_filePath);
                    // Files already on disk are not requested again, so only missing files get a
                    // task.
                    if (file.exists()) {
                        continue;
                    }
                    Logger2.log(TAG, "refileName:", _fileName);
                    Logger2.log(TAG, "refilePath:", _filePath);
                    // Every file of one video shares the task id prefixed
                    // "redownload_video_danmaku_" plus DOWNLOAD_KEY, which differs from the prefix
                    // used by downloadDanmaku; the task is silent, not unzipped, not size-checked
                    // and runs in the background.
                    FileDownloadObject fileDownloadObject = new FileDownloadObject.Builder().url(url)
                            .fileName(_fileName)
                            .filePath(_filePath)
                            .taskId("redownload_video_danmaku_" + downloadObject.DOWNLOAD_KEY)
                            .priority(19)
                            .maxRetryTimes(3)
                            .allowMobileNetwork(DownloadExternalHelper.allowDownloadInMobile())
                            .showNotification(false).needUnzip(false).verifySize(false).isForeground(false).replaceExisting(true)
                            .build();

                    // Each file gets its own task and callback; _fileName and _filePath are final
                    // per loop pass, so each callback logs the file it was made for.
                    FileDownloadAgent.addFileDownloadTask(context, fileDownloadObject, new FileDownloadCallback() {

                        // Start, progress and abort events are ignored; only errors and
                        // completions are logged.
                        @Override
                        public void onStart(FileDownloadObject fileObj) {
                        }

                        @Override
                        public void onError(FileDownloadObject fileObj) {
                            // Failures are logged as Error under "dl_barrages" with the video's
                            // tvId and the file object's error code.
                            DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Error,
                                    downloadObject.tvId, "dl_barrages",
                                    "_errorCode_:" + fileObj.getErrorCode());
                        }

                        @Override
                        public void onDownloading(FileDownloadObject fileObj) {
                        }

                        @Override
                        public void onComplete(FileDownloadObject fileObj) {
                            // Completions are logged as Info with the name and path captured for
                            // this file.
                            DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Info,
                                    downloadObject.tvId, "dl_barrages",
                                    "filename:" + _fileName + ",filepath" + _filePath);
                        }

                        @Override
                        public void onAbort(FileDownloadObject fileObj) {

                        }
                    });
                }
            }
        }, "checkDanmaku");

    }

    /**
     * Refreshes danmakuStateOnAdd from CallbackActionUtils.isDanmakuOpen for the object's cid
     * before anything else, so later checkDanmaku calls see this value.
     */
    public static void downloadDanmaku(final Context context, final DownloadObject downloadObject) {
        downloadObject.danmakuStateOnAdd = CallbackActionUtils.isDanmakuOpen(downloadObject.cid);
        Logger2.log(TAG, "danmakuStateOnAdd:", downloadObject.danmakuStateOnAdd);
        if (!downloadObject.danmakuStateOnAdd) {
            return; // 弹幕开关开启，才会下载弹幕
        }
        Logger2.log(TAG, "bullet_num:", downloadObject.bullet_num);
        // Same rule as in checkDanmaku: only a positive bullet_num or -11 leads to a download.
        if (downloadObject.bullet_num <= 0 && downloadObject.bullet_num != -11) {
            return;
            // 有弹幕的，正常下载
        }

        JobScheduler2.postTask(new Runnable() {

            @Override
            public void run() {
                // Missing files are gathered here and submitted together in one
                // addFileDownloadTask call.
                List<FileDownloadObject> downloadList = new ArrayList<FileDownloadObject>();
                List<String> urlList = DownloadDanmakuUtils.getDanmakuUrlList(downloadObject, true);
                String _fileName, _filePath;
                for (String url : urlList) {
                    _fileName = DownloadDanmakuUtils.getDanmakuFileName(url);
                    if (TextUtils.isEmpty(_fileName)) {
                        continue;
                    }
                    _filePath = downloadObject.getSaveDir() + _fileName;
                    // This builder leaves notification, unzip, size verification and foreground
                    // options at the builder's own values, and uses the task id prefix
                    // "download_video_danmaku_".
                    FileDownloadObject fileDownloadObject = new FileDownloadObject.Builder().url(url)
                            .fileName(_fileName)
                            .filePath(_filePath)
                            .taskId("download_video_danmaku_" + downloadObject.DOWNLOAD_KEY)
                            .priority(19)
                            .maxRetryTimes(3)
                            .allowMobileNetwork(DownloadExternalHelper.allowDownloadInMobile())
                            .replaceExisting(true)
                            .build();

                    File file = new File(_filePath);
                    Logger2.log(TAG, "fileName:", _fileName);
                    Logger2.log(TAG, "filePath:", _filePath);
                    // The object is built for every named URL, but only files not yet on disk are
                    // queued.
                    if (!file.exists()) {
                        downloadList.add(fileDownloadObject);
                    }
                }
                // No task is added when every file already exists or no URL produced a name.
                if (!downloadList.isEmpty()) {
                    FileDownloadAgent.addFileDownloadTask(context, downloadList);
                }
            }
        }, "DownloadDanmaku");

    }

}
