/*
 * Writes files and directory trees into a zip output stream and extracts a zip archive into a
 * directory, copying data through 1 MiB buffers. Compression recurses over directories and builds
 * each entry name from its parent path. Extraction walks the archive's entries, creates files and
 * parent directories as needed, and skips any entry whose resolved location lies outside the
 * target directory. Both directions re-decode names by taking their ISO-8859-1 bytes as GB2312
 * text.
 */
package com.android.iqiyi.sdk.common.toolbox;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 解压缩、压缩文件操作实现类。
 */
public class ZipUtils {
    private static final int BUFF_SIZE = 1048576; // 1M Byte

    /**
     * 方法用于把文件或文件夹写入压缩文件输出流
     *
     * @param oldFile 要压缩的文件或文件夹
     * @param zipOutputSteam 压缩文件输出流
     * @param comment 该文件在压缩文件中的上级路径
     * @throws FileNotFoundException 如果没有找到文件
     * @throws IOException  如果存在I/O异常
     */
    private static void zipFile(File oldFile, ZipOutputStream zipOutputSteam, String comment)
            throws FileNotFoundException, IOException {
        // Builds the entry name by appending this file's name to the parent path, with a separator
        // unless the parent is blank or whitespace; e.g. "" becomes "a", then "a/b.txt" for a
        // child.
        comment = comment + (comment.trim().length() == 0 ? "" : File.separator)
                + oldFile.getName();
        comment = new String(comment.getBytes("8859_1"), "GB2312");
        // Directories add no entry of their own, so an empty directory leaves nothing in the
        // archive; only files produce entries.
        if (oldFile.isDirectory()) {
            File[] fileList = oldFile.listFiles();
            for (File file : fileList) {
                zipFile(file, zipOutputSteam, comment);
            }
        } else {
            byte[] buffer = new byte[BUFF_SIZE];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    new FileInputStream(oldFile), BUFF_SIZE);
            try {
                zipOutputSteam.putNextEntry(new ZipEntry(comment));
                int read = 0;
                while ((read = bufferedInputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, read);
                }
            } finally {
                // The input file is closed even if writing fails; the entry is flushed and closed
                // only after a successful copy.
                bufferedInputStream.close();
            }
            zipOutputSteam.flush();
            zipOutputSteam.closeEntry();
        }
    }

    /**
     * 把zip文件解压到指定的文件夹
     *
     * @param targetZipFile zip文件
     * @param savePath         要解压到的保存路径
     * @throws IOException  如果存在I/O异常
     * @throws ZipException 如果zip文件格式有误
     */
    public static void upZipFile(File targetZipFile, String savePath)
            throws ZipException, IOException {
        // 如果目录不存在，创建这个目录
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The trailing separator makes the prefix check exact, so a sibling such as "out2" does
        // not pass as being inside "out".
        String canonicalSavePath = file.getCanonicalPath() + File.separator;

        // 开始解压
        ZipEntry zipEntry = null;
        ZipFile zipFile = new ZipFile(targetZipFile);
        try {
        for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements();) {
            zipEntry = (ZipEntry) entries.nextElement();

            // 如果是一个文件夹，就继续
            if (zipEntry.getName().endsWith(File.separator)) {
                continue;
            }
            InputStream stream = zipFile.getInputStream(zipEntry);
            String zipName = savePath + File.separator + zipEntry.getName();
            zipName = new String(zipName.getBytes("8859_1"), "GB2312");
            File path = new File(zipName);
            // 跳过会写到保存路径之外的条目
            if (!path.getCanonicalPath().startsWith(canonicalSavePath)) {
                stream.close();
                continue;
            }
            if (!path.exists()) {
                File parent = path.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                path.createNewFile();
            }
            try {
                OutputStream os = new FileOutputStream(path);
                try {
                    int bytesRead = 0;
                    byte[] buffer = new byte[BUFF_SIZE];
                    // Copies until read returns a non-positive count; the output file is closed
                    // before the entry's stream.
                    while ((bytesRead = stream.read(buffer)) > 0) {
                        os.write(buffer, 0, bytesRead);
                    }
                } finally {
                    os.close();
                }
            } finally {
                stream.close();
            }
        }
        } finally {
            // The archive is closed in all cases, even when an entry fails partway through its
            // copy.
            zipFile.close();
        }
    }
}
