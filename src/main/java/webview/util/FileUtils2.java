/*
 * Static file helpers: copying a file to a document URI and deleting the source, listing
 * subdirectories or files newest first, joining byte arrays, removing offline resource folders and
 * zips whose names do not match the MD5 of any pending bridge URL, and closing streams while
 * logging errors.
 */
package webview.util;

import android.content.Context;

import passport.util.ExceptionLogger;

import androidx.documentfile.provider.DocumentFile;

import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;

import security.DigestUtil;

import jsbridge.JsBridgeState;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils2 {
    /**
     * A missing file or null arguments return without action; exceptions are logged, and both
     * streams are closed in every case.
     */
    public static void copyFileToUri(Context context, File file, DocumentFile item) {
        if (file == null || item == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(file);
            fos = context.getContentResolver().openOutputStream(item.getUri());
            if (fos != null) {
                byte[] buffer = new byte[1024 * 4];
                int len;
                // read returns -1 at end of input, ending the loop.
                while ((len = fis.read(buffer)) >= 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                // Reached only after the whole copy and flush succeeded, so a failed copy, or no
                // output stream, keeps the source file.
                file.delete();
            }
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        } finally {
            closeQuietly(fos);
            closeQuietly(fis);
        }
    }

    /**
     * 列出目录下的子目录或子文件，按最后修改时间降序排列
     */
    public static List<File> listSubFiles(String filePath, final boolean directory) {
        // An empty path, a non-directory path or no matching entries all yield a new empty list.
        if (StringUtils.isEmpty(filePath)) {
            return new ArrayList<>();
        }
        File parentFile = new File(filePath);
        if (!parentFile.isDirectory()) {
            return new ArrayList<>();
        }
        File[] files = parentFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // true keeps only subdirectories, false only non-directories.
                return directory == file.isDirectory();
            }
        });
        if (files == null || files.length == 0) {
            return new ArrayList<>();
        }
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        // Compares by sign instead of casting the long difference to int, which could overflow;
        // e.g. times 5000 and 2000 put the 5000 file first.
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File files1, File files2) {
                // 按最后修改时间降序排列
                return (files2.lastModified() - files1.lastModified()) > 0 ? 1 : (files2.lastModified() - files1.lastModified()) < 0 ? -1 : 0;
            }
        });
        return fileList;
    }

    /**
     * Sums lengths first so one array is allocated; e.g. arrays of 2 and 3 bytes give 5 bytes, in
     * list order.
     */
    public static byte[] concatBytes(List<byte[]> list) {
        int length = 0;
        for (byte[] bytes : list) {
            length += bytes.length;
        }
        byte[] target = new byte[length];
        int destPos = 0;
        for (byte[] src : list) {
            System.arraycopy(src, 0, target, destPos, src.length);
            destPos += src.length;
        }
        return target;
    }

    // 删除不在离线资源列表中的目录和zip文件
    public static void deleteStaleOfflineRes(String dir){
        // The keep-list is the MD5 of each pending URL; a folder or zip survives only if its name,
        // minus .zip, is in it.
        List<String> md5List = new ArrayList<>();
        for (String url : JsBridgeState.pendingCalls) {
            md5List.add(DigestUtil.md5(url));
        }
        if (StringUtils.isEmpty(dir)) {
            return;
        }
        File offlineZipDir = new File(dir);
        if (!offlineZipDir.isDirectory()) {
            return;
        }
        File[] files = offlineZipDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                String fileDirName = f.getName();
                if (!md5List.contains(fileDirName)) {
                    // Files inside are deleted one level deep before the folder itself, since
                    // File.delete removes only empty directories.
                    File[] listFiles = f.listFiles();
                    if (listFiles == null) {
                        if (f.delete()) {
                            Logger2.log("WebOfflineResManager", "delete Dir " + fileDirName);
                        }
                        break;
                    }
                    for (File listFile : listFiles) {
                        listFile.delete();
                    }
                    if (f.delete()) {
                        Logger2.log("WebOfflineResManager", "delete Dir " + fileDirName);
                    }
                }
            } else if (f.isFile()) {
                // Files without a .zip suffix are left alone.
                if (f.getName().endsWith(".zip")) {
                    String fileName = f.getName();
                    if (!md5List.contains(fileName.replace(".zip", ""))) {
                        if (f.delete()) {
                            Logger2.log("WebOfflineResManager", "delete file " + fileName);
                        }
                    }
                }
            }
        }


    }

    /**
     * Null is ignored; a close failure is logged rather than thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }
}
