/*
 * Reports on the primary external storage: whether it is mounted, its root path with a trailing
 * separator, and its free and used bytes. The path is computed once and cached in a static field.
 * The space methods first check the mount state, then create the root directory if needed and read
 * block counts through StatFs. They return -1 when storage is not mounted.
 */
package com.android.iqiyi.sdk.common.toolbox;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
    /**
     * Cached root path, filled on the first getSdCardPath call and reused while it is non-blank.
     */
    private static String sdCardPath = null;

    /**
     * 检测SDCARD是否存在
     * @return 存在返回<code>true</code>
     */
    public static boolean isSDCardExists() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCARD路径
     * @return SDCARD路径，结尾有'/'，如"/mnt/sdcard/"。
     */
    public static String getSdCardPath() {
        if (StringUtils.isBlank(sdCardPath)) {
            sdCardPath = Environment.getExternalStorageDirectory().getPath();
            int lastIndex = sdCardPath.length() - 1;
            if (lastIndex > 0 && !sdCardPath.substring(lastIndex).equals(File.separator)) {
                sdCardPath += File.separator;
            }
        }
        return sdCardPath;
    }

    /**
     * 获取SDCARD剩余空间，单位为字节
     * @return 如果SDCard存在，返回SDCARD剩余空间数量，<b>单位为字节</b>，如果SDCard不存在，返回-1。
     */
    public static long getAvailableSpace() {
        long availableSpace = -1;
        if (isSDCardExists()) {
            new File(getSdCardPath()).mkdirs();
            StatFs statFs = new StatFs(getSdCardPath());
            // Casting to long before multiplying keeps the product from overflowing int; for
            // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above the int
            // maximum.
            availableSpace = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
        return availableSpace;
    }

    /**
     * 获取SDCARD占用空间，单位为字节
     * @return 如果SDCard存在，返回SDCard占用空间数量，<b>单位为字节</b>，如果SDCard不存在，返回-1。
     */
    public static long getUsedSpace() {
        long sdCardSize = -1;
        if (isSDCardExists()) {
            new File(getSdCardPath()).mkdirs();
            StatFs statFs = new StatFs(getSdCardPath());
            // Used space is total blocks times block size minus a second, separate free-space
            // reading from getAvailableSpace.
            sdCardSize = (long) statFs.getBlockCount() * statFs.getBlockSize() - getAvailableSpace();
        }
        return sdCardSize;
    }
}
