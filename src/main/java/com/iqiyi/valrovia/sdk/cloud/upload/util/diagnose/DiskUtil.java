/*
 * Gathers storage diagnostics: a compact string of block statistics for the data partition, and a
 * JSON record of the app's private data directory. getFilesInfo finds where the package name ends
 * in the files-directory path and walks that directory's parent. calcDirSize then recurses through
 * it, writing entries keyed by the path after that point and returning the total byte size.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util.diagnose;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DiskUtil {

    //返回的统计信息格式为 blockSize/blockCount/availableBlocks
    public static String getDiskInfo() {
        StringBuilder sb = new StringBuilder();
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        // Block size is in bytes, so total and free bytes are this times the two counts.
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount(); // 总的分区块的个数
        long availCount = sf.getAvailableBlocks();  // 可用分区块的个数
        // Example result "4096/1000/250": 4096-byte blocks, 1000 in total, 250 available.
        sb.append(blockSize);
        sb.append("/");
        sb.append(blockCount);
        sb.append("/");
        sb.append(availCount);
        return sb.toString();
    }

    public static void getFilesInfo(Context context, JSONObject obj) {
        try {
            File file = context.getFilesDir();
            String packageName = context.getPackageName();
            // Example: files dir /data/user/0/com.a.b/files with package com.a.b gives an offset
            // just past "com.a.b", so recorded keys look like "/files/x.db".
            int subStart = file.getAbsolutePath().indexOf(packageName) + packageName.length();
            long l = calcDirSize(file.getParentFile(), obj, subStart);
            obj.put("totalSize", l);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Records large files, database files and per-directory counts into obj; returns the total size in bytes
    private static long calcDirSize(File direcory, JSONObject obj, int subStart) {
        long length = 0;
        long fileCount = 0;
        try {
            // listFiles returns null for an unreadable directory; the resulting exception is
            // caught below and the call returns zero.
            File[] files = direcory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    length = length + calcDirSize(files[i], obj, subStart);
                } else {
                    // Files over 1,000,000 bytes are keyed by bare name with size in KB, e.g.
                    // 2,500,000 bytes gives 2441; same-named large files in different directories
                    // overwrite one key.
                    if (files[i].length() > 1000000) {
                        obj.put(files[i].getName(), (int) (files[i].length() / 1024)); // kb
                    } else if (files[i].getAbsolutePath().contains("database")) {
                        obj.put(files[i].getAbsolutePath().substring(subStart), files[i].length()); // byte
                    }

                    length = length + files[i].length();
                    // fileCount sums the bytes of this directory's own files only, not those in
                    // subdirectories.
                    fileCount += files[i].length();
                }
            }
            // The value counts all entries, including subdirectories: two files of 100 and 200
            // bytes plus one subdirectory give "3/300".
            if (files.length > 0) {
                obj.put(direcory.getAbsolutePath().substring(subStart), files.length + "/" + fileCount); // file count/bytes
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }
}
