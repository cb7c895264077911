/*
 * Manages the SDK's folder tree on external storage. init checks that storage is mounted with at
 * least 100 MB free, then creates a root folder under the app's external files directory, with a
 * fixed set of subfolders. The getters build File objects or paths under that root by name. All of
 * them read rootDir, so init must have succeeded first; otherwise the path begins with the text
 * "null". Failures in init are logged, not thrown.
 */
package com.iqiyi.hcim.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;

import java.io.File;

public class SDKFiles {
    public static final String DIR_IMAGE = "image";
    public static final String DIR_UPDATE = "update";
    public static final String DIR_AUDIO = "audio";
    public static final String DIR_CRASH = "crash";
    public static final String DIR_LOG = "log";
    public static final String DIR_DATA = "data";
    /**
     * Nested under the image folder. mkdirs creates the parent as needed, so this entry does not
     * depend on image coming first in DIR_ARRAY.
     */
    public static final String DIR_AVATAR = DIR_IMAGE + File.separator + "avatar";
    public static final String DIR_GIF = "gif";
    public static final String DIR_VIDEO = "video";
    /**
     * Subfolders created by makeFilesDir. DIR_GIF is not listed, so its folder is not created
     * there.
     */
    private static final String[] DIR_ARRAY = {DIR_IMAGE, DIR_UPDATE, DIR_AUDIO, DIR_CRASH, DIR_LOG, DIR_DATA, DIR_AVATAR, DIR_VIDEO};
    private static SDKFiles instance = new SDKFiles();
    /**
     * Absolute path of the root folder, set only by makeFilesDir.
     */
    private String rootDir;

    public static SDKFiles getInstance() {
        return instance;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static void init(Context context, String rootDirName) {
        try {
            //get sdcard status
            String error = instance.checkSdCard();
            if (TextUtils.isEmpty(error)) {
                instance.makeFilesDir(context, rootDirName);
            }
        } catch (Exception ex) {
            L.e("SDKFiles init, error: " + ex.getMessage());
        }
    }

    public File getPublicDirectory(String dir) {
        return new File(rootDir + File.separator + dir);
    }

    public File getPublicImageDirectory() {
        return new File(rootDir + File.separator + DIR_IMAGE);
    }

    public File getPublicUpdateDirectory() {
        return new File(rootDir + File.separator + DIR_UPDATE);
    }

    public File getPublicAudioDirectory() {
        return new File(rootDir + File.separator + DIR_AUDIO);
    }

    public File getPublicVideoDirectory(){
        return new File(rootDir + File.separator + DIR_VIDEO);
    }

    public File getPublicDataDirectory() {
        return new File(rootDir + File.separator + DIR_DATA);
    }

    public File getPublicCrashDirectory() {
        return new File(rootDir + File.separator + DIR_CRASH);
    }

    public File getPublicLogDirectory() {
        return new File(rootDir + File.separator + DIR_LOG);
    }

    public File getPublicAvatarDirectory() {
        return new File(rootDir + File.separator + DIR_AVATAR);
    }

    /**
     * Builds the path by string concatenation, so dir may itself contain separators, as DIR_AVATAR
     * does.
     */
    public File getFile(String dir, String name) {
        return new File(rootDir + File.separator + dir + File.separator + name);
    }

    public File getImageFile(String name) {
        return new File(getPublicImageDirectory(), name);
    }

    public File getAvatarFile(String name) {
        return new File(getPublicAvatarDirectory(), name);
    }

    public File getCrashFile(String name) {
        return new File(getPublicCrashDirectory(), name);
    }

    public File getLogFile(String name) {
        return new File(getPublicLogDirectory(), name);
    }

    public File getDataFile(String name) {
        return new File(getPublicDataDirectory(), name);
    }

    public File getAudioFile(String name) {
        return new File(getPublicAudioDirectory(), name);
    }

    public File getVideoFile(String name){
        return new File(getPublicVideoDirectory(), name);
    }

    public File getUpdateFile(String name) {
        return new File(getPublicUpdateDirectory(), name);
    }

    public String getPublicDirectoryPath(String dir) {
        return rootDir + File.separator + dir;
    }

    @SuppressWarnings({"SpellCheckingInspection", "ResultOfMethodCallIgnored"})
    private void makeFilesDir(Context context, String rootDirName) throws NullPointerException {
        File baseDir = context.getExternalFilesDir(null);

        CodeUtils.checkNotNull(baseDir, "get ext file dir failed.");

        if (TextUtils.isEmpty(rootDirName)) {
            rootDirName = "hermes";
        }

        rootDir = new File(baseDir, rootDirName).getAbsolutePath();
        for (String path : DIR_ARRAY) {
            File file = new File(rootDir, path);
            boolean success = true;
            // A folder that already exists counts as success. A failed mkdirs is logged, and the
            // loop goes on with the remaining folders.
            if (!file.exists()) {
                success = file.mkdirs();
            }
            if (!success) {
                L.e("SDKFiles makeFilesDir, make dirs failed.");
            }
        }

    }

    @SuppressLint("NewApi")
    private String checkSdCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            if (sdcardDir.exists()) {
                try {
                    StatFs statFs = new StatFs(
                            sdcardDir.getPath());
                    // The long-returning StatFs getters exist only from JELLY_BEAN_MR2 onward, so
                    // older releases use the int versions.
                    long blockSize = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                            statFs.getBlockSize() : statFs.getBlockSizeLong();
                    long availableBlocks = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                            statFs.getAvailableBlocks() : statFs.getAvailableBlocksLong();
                    long availSize = availableBlocks * blockSize;
                    // Converts bytes to whole megabytes. For example, 50,000 free blocks of 4,096
                    // bytes give 204,800,000 bytes, which is 195 MB and passes the 100 MB check.
                    long fileSize = (availSize / 1024) / 1024;
                    L.d("SDKFiles checkSdCard, free size：" + fileSize);
                    if (fileSize < 100) {
                        return "free size < 100";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)) {
            return "There is no sd card.";
        }
        return "";
    }

}
