/*
 * Adapts the base scanner to find local video files and turn them into LocalVideoObject values.
 * Directories are skipped by name, or when their path contains any of three exclude paths. Files
 * are kept by video extension, and only if they are at least 1 MiB or their path contains the
 * include path.
 */
package com.velreren.video.upload.local.scan;

import com.velreren.video.upload.local.bean.LocalVideoObject;

import java.io.File;
import java.util.Locale;

public class LocalVideoScan extends BaseFileScan<LocalVideoObject> {

    /**
     * 视频文件的扩展名
     */
    private static final String[] videoSuffixes = {"mp4", "mpeg", "3gp", "wmv", "rm", "rmvb", "mkv", "avi"};

    /**
     * All four are matched as substrings of absolute paths through String.contains, so none of
     * them may be null.
     */
    private String excludePath1;
    private String excludePath2;
    private String excludePath3;
    private String includePath;


    public LocalVideoScan(String path1, String path2, String path3, String path4) {
        excludePath1 = path1;
        excludePath2 = path2;
        excludePath3 = path3;
        includePath = path4;
    }

    /**
     * 根据文件名得到该文件的扩展名
     *
     * @param file 文件
     * @return String 文件的小写扩展名，没有时为null
     */
    private static String getExtension(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        String filename = file.getName();
        int dot = filename.lastIndexOf('.');
        // dot > 0 rejects names like ".mp4" and the upper bound rejects a trailing dot, so "a."
        // and ".mp4" give null while "Clip.MP4" gives "mp4".
        if ((dot > 0) && (dot < (filename.length() - 1))) {
            return (filename.substring(dot + 1)).toLowerCase(Locale.getDefault());
        }
        return null;
    }

    @Override
    public boolean isDirFiltered(File dir) {

        String dirName = dir.getName();
        String dirPath = dir.getAbsolutePath();
        return "." .equalsIgnoreCase(dirName)
                || "..".equalsIgnoreCase(dirName)
                || "lost+found".equalsIgnoreCase(dirName)
                || dirPath.contains(excludePath1)
                || dirPath.contains(excludePath2)
                || dirPath.contains(excludePath3);
    }

    @Override
    public boolean isFileFiltered(File file) {
        String extension = getExtension(file);
        boolean ret = true;
        for (String videoSuffix : videoSuffixes) {
            // Example: a 500 KB "clip.avi" is filtered unless its path contains includePath, while
            // a 2 MB one is kept anywhere. A null extension never matches, so such files are
            // filtered.
            if (videoSuffix.equalsIgnoreCase(extension)
                    && (file.length() >= 1024 * 1024 || file.getAbsolutePath().contains(includePath))
                    ) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    @Override
    public LocalVideoObject toObject(File file) {
        LocalVideoObject object = null;
        // Returns null for directories and for missing, unreadable or empty files.
        if (!file.isDirectory() && file.exists() && file.canRead() && file.length() > 0) {
            object = new LocalVideoObject();

            object.setName(file.getName());
            object.setSize(file.length());
            object.setAbsPath(file.getAbsolutePath());
            object.setLastModified(file.lastModified());

            String parent = file.getParent();
            if (parent != null) {
                object.setDirPath(parent);
                int lastIndex = parent.lastIndexOf("/");
                // A parent of "/sdcard/Movies" gives the dir name "Movies"; a parent whose only
                // slash is at index 0, such as "/sdcard", leaves the dir name unset.
                if (lastIndex > 0 && lastIndex < parent.length() - 1) {
                    object.setDirName(parent.substring(lastIndex + 1));
                }
            } else {
                object.setDirPath("/");
                object.setDirName("/");
            }
        }
        return object;
    }

}
