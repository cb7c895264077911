package com.velreren.video.child.book.audiougc.recorder;

import java.io.File;

/**
 * The recordings on disk: one file a key ("BOOK_screen_N") in the configured folder, in the
 * configured format's extension.
 */
public class RecordService {

    private static final RecordConfig CONFIG = new RecordConfig();

    public static RecordConfig getConfig() {
        return CONFIG;
    }

    public static String getRecordPath(String key) {
        return new File(CONFIG.getRecordDir(), key + CONFIG.getFormat().getExtension()).getAbsolutePath();
    }

    public static boolean hasRecord(String key) {
        File file = new File(getRecordPath(key));
        return file.isFile() && file.length() > 0;
    }

    public static void deleteRecord(String key) {
        File file = new File(getRecordPath(key));
        if (file.exists()) {
            file.delete();
        }
    }

    /** Deletes every recording of the folder. */
    public static void clearAll() {
        if (CONFIG.getRecordDir() == null) {
            return;
        }
        File[] files = new File(CONFIG.getRecordDir()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(CONFIG.getFormat().getExtension())) {
                file.delete();
            }
        }
    }
}
