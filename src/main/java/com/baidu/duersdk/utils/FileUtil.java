package com.baidu.duersdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the SDK's debug log.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Appends the text (UTF-8) to the end of the file, creating the file and its folders when
     * missing. A failure is printed and the text is lost.
     */
    public static void appendStrToFile(String path, String str) {
        if (path == null || str == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(str);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
