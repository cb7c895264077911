/*
 * Reads a whole text file into one string, and writes a string over a file. Both methods close
 * their streams through closeQuietly, so close errors are printed rather than thrown.
 */
package org.velreren.video.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件读写工具类
 */
public class FileUtil {

    /**
     * A missing file returns "". Lines are joined with no separator, so a file holding "ab\ncd"
     * reads as "abcd".
     */
    public static String getFileContent(File file) {
        String result = "";
        if (!file.exists()) {
            return result;
        }
        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();
        String temp = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            while ((temp = reader.readLine()) != null) {
                buffer.append(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        // 读取出错时返回已读到的部分内容
        result = buffer.toString();
        return result;
    }

    /**
     * Creates missing parent directories, then truncates the file and overwrites it with content.
     * Returns true after a successful close and false on any IOException.
     */
    public static boolean writeToFile(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        BufferedWriter out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new BufferedWriter(new FileWriter(file));
            out.write(content);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream on the path where write throws. After a successful close, this
            // second close has no effect.
            closeQuietly(out);
        }
    }

    /**
     * 安全关闭流
     */
    private static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
