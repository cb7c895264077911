/*
 * Builds storage paths and file names for downloaded resources, unpacks their zip archives, and
 * lists archives kept per mode id. The directory from getModelDir is the root: hasAnimZip and
 * getAnimFilePaths look in its modeId/modeId subdirectory for .zip files, and getFileName produces
 * names keyed by mode id and a hash of a URL path. Both directory getters return null when the
 * external storage state is not "mounted", and otherwise create the directory.
 */
package com.velreren.video.child.shortvideo.ugctools;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import logging.DebugLog;
import org.velreren.basecore.card.tool.Utility;

public class UGCMbwUtils {
    private static final String TAG = UGCMbwUtils.class.getSimpleName();

    public UGCMbwUtils() {
    }

    /**
     * Returns null when external storage is not mounted. In that case no directory is created.
     */
    public static String getCachePath() {
        String cachePath = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            // The path is the DCIM directory under the external storage root. The mkdirs result
            // below is ignored, so a returned path may not exist if creation failed.
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM;
        }
        if (cachePath == null) {
            return null;
        }

        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return cachePath;
    }

    public static String getModelDir() {
        String cachePath = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            // The model root is a hidden directory, named with a leading dot, in the external
            // storage root and created on demand.
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".QibabuMBW";
        }
        if (cachePath == null) {
            return null;
        }

        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return cachePath;
    }

    /**
     * The result is modeId, an underscore, the md5 of the URL's path part, then suffix. For
     * example, modeId 7 with suffix ".zip" gives "7_" + hash + ".zip", and host and query do not
     * affect the hash. An empty or unparseable urlPath leaves just "7_.zip", so such inputs under
     * one mode id share that name.
     */
    public static String getFileName(String urlPath, int modeId, String suffix) {
        StringBuilder stringBuilder = new StringBuilder("");
        stringBuilder.append(modeId).append("_");
        if (!TextUtils.isEmpty(urlPath)) {
            try {
                URL url = new URL(urlPath);
                String path = url.getPath();
                stringBuilder.append(Utility.md5(path));
                DebugLog.i(TAG, "path = " + path);
                DebugLog.i(TAG, "md5 = " + stringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(suffix)) {
            stringBuilder.append(suffix);
        }

        return stringBuilder.toString();
    }

    /**
     * Does nothing, and throws nothing, when the zip is missing or either string is empty. Entries
     * are flattened into targetFolder by base name: a .mp4 entry becomes dstName.mp4, a .json
     * entry becomes dstName.json, nested .zip entries keep their own name, and all other files are
     * skipped. With dstName "42", "pack/intro.mp4" is written to targetFolder/42.mp4, and a second
     * .mp4 entry would overwrite it.
     */
    public static void upZipFile(File zipFile, String targetFolder, String dstName) throws Exception {
        if (zipFile.exists() && !TextUtils.isEmpty(targetFolder) && !TextUtils.isEmpty(dstName)) {
            ZipFile zf = new ZipFile(zipFile);
            try {
            Enumeration entries = zf.entries();
            byte[] buffer = new byte[1024];

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Entries whose path contains this marker are skipped entirely, whether they are
                // files or directories.
                if (!entry.getName().contains("MACOSX")) {
                    if (entry.isDirectory()) {
                        // Directory entries are created next to the source zip, not in
                        // targetFolder, and mkdir does not create missing parents.
                        String entryName = zipFile.getParent() + File.separator + entry.getName();
                        File dir = new File(entryName);
                        dir.mkdir();
                    } else {
                        String fileName = entry.getName();
                        if (fileName.contains("/")) {
                            int nameStart = fileName.lastIndexOf("/") + 1;
                            if (nameStart < fileName.length()) {
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                            }
                        }

                        String outPath;
                        if (fileName.endsWith(".mp4")) {
                            outPath = targetFolder + File.separator + dstName + ".mp4";
                        } else if (fileName.endsWith(".json")) {
                            outPath = targetFolder + File.separator + dstName + ".json";
                        } else {
                            if (!fileName.endsWith(".zip")) {
                                continue;
                            }

                            outPath = targetFolder + File.separator + fileName;
                        }

                        DebugLog.i(TAG, "zeName = " + outPath);
                        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outPath));
                        BufferedInputStream inputStream = null;
                        try {
                            inputStream = new BufferedInputStream(zf.getInputStream(entry));

                            int bytesRead;
                            // The same 1024-byte buffer is reused for every entry, and only
                            // bytesRead bytes are written on each pass.
                            while ((bytesRead = inputStream.read(buffer, 0, 1024)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            // The nested finally blocks close the output stream even if closing
                            // the input stream throws.
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } finally {
                                outputStream.close();
                            }
                        }
                    }
                }
            }

            } finally {
                zf.close();
            }
        }
    }

    public static boolean hasAnimZip(int modeId) {
        boolean hasAnim = false;
        // Like getAnimFilePaths, this creates the directory if it is missing, so a first call for
        // a new mode id returns false and leaves an empty folder. Only direct children are
        // inspected.
        String animDir = getModelDir() + "/" + modeId + "/" + modeId;
        File dirFile = new File(animDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (int index = 0; index < files.length; ++index) {
                File file = files[index];
                if (file != null && file.isFile() && file.getName().endsWith(".zip")) {
                    hasAnim = true;
                }
            }
        }

        return hasAnim;
    }

    public static List<String> getAnimFilePaths(int modeId) {
        List<String> resList = new ArrayList();
        String animDir = getModelDir() + "/" + modeId + "/" + modeId;
        File dirFile = new File(animDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File[] files = dirFile.listFiles();
        if (files != null && files.length > 0) {
            for (int index = 0; index < files.length; ++index) {
                File file = files[index];
                if (file != null && file.isFile() && file.getName().endsWith(".zip")) {
                    // Order follows File.listFiles, which guarantees no ordering.
                    resList.add(file.getAbsolutePath());
                }
            }
        }

        return resList;
    }
}
