/*
 * Performs a debug-build check on download tasks that are allowed over mobile networks. It
 * compares each task's business type with a fixed list of permitted types and its file size with a
 * 1 MiB limit, and logs an error for each mismatch. The single static method only logs and never
 * changes or rejects the task. Outside debug builds it does nothing.
 */
package com.iqiyi.video.download.filedownload.config;

import java.util.ArrayList;
import java.util.Iterator;

import logging.DebugLog;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class CelluarFileDownloadConfig {

    private final static String TAG = "CelluarFileDownloadConfig";
    /**
     * 1024 * 1024 = 1,048,576 bytes; the L suffix makes the constant a long so it compares
     * directly with file sizes.
     */
    public static final long MAX_DOWNLOAD_SIZE_IN_CELLUAR = 1024 * 1024L;

    /**
     * Business types permitted on cellular; private, filled once by the static block below and
     * only read afterwards by the linear scan.
     */
    private static ArrayList<Integer> celluarDownloadConfig = new ArrayList<>();

    static {
        //首页引导皮肤5
        celluarDownloadConfig.add(5);
        //首页主题皮肤6
        celluarDownloadConfig.add(6);
        //开屏广告图片广告
        celluarDownloadConfig.add(17);
        //全屏播放器弱书挂件
        celluarDownloadConfig.add(2);
        //图片检索
        celluarDownloadConfig.add(14);
        //IQchat
        celluarDownloadConfig.add(1020);
        //PPS封面
        celluarDownloadConfig.add(1012);
    }

    /**
     * A null object, or one not allowed in mobile, is skipped entirely; for the rest, a type not
     * in the list and an oversized file are logged independently, so one task can produce two
     * errors.
     */
    public static void interceptCellaurDownloadConfig(FileDownloadObject fileDownloadObject) {
        if (DebugLog.isDebug()) {

            // only check which allow in mobile
            if (fileDownloadObject != null && fileDownloadObject.isAllowInMobile()) {

                // Linear scan that stops at the first match; with seven entries the cost is
                // negligible. For example, a task of type 20 matches nothing and is logged as
                // illegal.
                boolean isValidConfig = false;
                Iterator<Integer> iter = celluarDownloadConfig.iterator();
                while (iter.hasNext()) {
                    Integer downloadConfigType = iter.next();
                    if (fileDownloadObject.getDownloadConfig().type == downloadConfigType) {
                        isValidConfig = true;
                        break;
                    }
                }

                if (!isValidConfig) {
                    DebugLog.e(TAG,
                            "bizId:",
                            fileDownloadObject.getDownloadConfig().type,
                            "--",
                            fileDownloadObject.getFileName(),
                            " illegal celluar config checked by universal downloader,",
                            " filepath:",
                            fileDownloadObject.getDownloadPath()
                    );
                }

                // The limit is inclusive: a file of exactly 1,048,576 bytes is already reported.
                if (fileDownloadObject.getFileSzie() >= MAX_DOWNLOAD_SIZE_IN_CELLUAR) {
                    DebugLog.e(TAG,
                            " bizId:",
                            fileDownloadObject.getDownloadConfig().type,
                            "--",
                            fileDownloadObject.getFileName(),
                            " illegal filesize checked by universal downloader,",
                            " filepath:",
                            fileDownloadObject.getDownloadPath(),
                            " filesize:",
                            fileDownloadObject.getFileSzie()
                    );
                }
            }
        }
    }
}
