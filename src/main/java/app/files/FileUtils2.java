/*
 * Static helpers for directories: one deletes only the plain files directly inside a directory,
 * the other copies a directory's direct entries into another directory that already exists.
 */
package app.files;

import java.io.File;

import org.velreren.basecore.utils.FileUtils;

public class FileUtils2 {
    public static String sourcePath = "";
    public static String targetPath = "";
    public static String tempPath = "";

    public static void deleteFilesIn(File file) {
        // Only the top level is handled, so subdirectories and their contents are left in place.
        if (file == null || file.isDirectory() == false) return;

        File[] files = file.listFiles();
        if (files == null || files.length <= 0) return;

        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * 复制目录下的文件,不会创建目录
     */
    public static void copyDirectoryContents(String path1, String path2) {
        File dir1 = new File(path1);
        File dir2 = new File(path2);

        if (dir1.exists() == false || dir2.exists() == false) {
            return;
        }

        if (dir1.isDirectory() == false || dir2.isDirectory() == false) {
            return;
        }

        File[] files = dir1.listFiles();
        if (files == null) return;

        for (File f : files) {
            String path2x = f.getAbsolutePath();
            // replaceAll reads path1 as a regular expression and replaces every match, so
            // "/a/b/x.png" with path1 "/a/b" and path2 "/c" becomes "/c/x.png".
            path2x = path2x.replaceAll(path1, path2);

            FileUtils.copyFile(f.getAbsolutePath(), path2x, true);
        }
    }

}
