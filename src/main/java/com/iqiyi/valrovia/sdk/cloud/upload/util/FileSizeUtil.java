package com.iqiyi.valrovia.sdk.cloud.upload.util;

import java.io.File;

/**
 * Size of a file or of a folder's contents, in the unit asked for (1 B, 2 KB, 3 MB, 4 GB).
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = 0;
        try {
            File file = new File(filePath);
            size = file.isDirectory() ? getFolderSize(file) : file.length();
        } catch (Exception e) {
            LogUtils.loge("getFileOrFilesSize failed: " + e);
        }
        return formatSize(size, sizeType);
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static double formatSize(long size, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                return size / (1024.0 * 1024);
            case SIZETYPE_GB:
                return size / (1024.0 * 1024 * 1024);
            case SIZETYPE_B:
            default:
                return size;
        }
    }
}
