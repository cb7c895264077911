package com.iqiyi.iig.shai.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Debug aid of the detection SDK: when switched on, each frame handed to the engine is written
 * to external storage (qyar/detection) with its parameters, numbered in order, until cleared.
 */
public final class SaveDetectionImg {

    private static final SaveDetectionImg instance = new SaveDetectionImg();

    private int index = 0;

    private SaveDetectionImg() {
    }

    public static SaveDetectionImg getInstance() {
        return instance;
    }

    private File getDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "qyar/detection");
    }

    /** Writes the frame as n.raw and its parameters as n.json; failures are skipped. */
    public synchronized void saveFile(byte[] data, String json) {
        File dir = getDirectory();
        if (data == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        int n = index++;
        write(new File(dir, n + ".raw"), data);
        write(new File(dir, n + ".json"), (json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
    }

    /** Deletes the saved frames and starts the numbering again. */
    public synchronized void clearFile() {
        File[] files = getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        index = 0;
    }

    private static void write(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // a debug copy; nothing to do
        }
    }
}
