/*
 * Joins the .ts segments listed in a local .m3u8 playlist into one .mp4 file beside it. merge
 * derives the output path and deletes any old output. It then takes the ordered segment paths from
 * getFiles and appends each segment's bytes in list order through writeFile. Segment paths are
 * resolved in a folder named after the playlist without its extension.
 */
package com.iqiyi.video.download.filedownload.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.download.core.util.log.DownloadLog;

import org.velreren.basecore.io.StreamUtils;

public class M3U8Merger {
    private static final String TAG = "M3U8Merger";

    public static List<String> getFiles(String m3u8file) {
        List<String> tsFiles = new ArrayList<>();
        File file = new File(m3u8file);
        // A missing playlist gives an empty list, so merge then writes no output at all.
        if (!file.exists()) return tsFiles;
        // Every ".m3u8" occurrence is removed, so "/a/b.m3u8" gives folder "/a/b" and the line
        // "0.ts" maps to "/a/b/0.ts".
        String dir = m3u8file.replace(".m3u8", "");
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(new File(m3u8file));
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Only lines that end in .ts after trimming count; playlist tags and other lines
                // are skipped.
                if (line.trim().endsWith(".ts")) {
                    tsFiles.add(dir + "/" + line.trim());
                }
            }
        } catch (Exception e) {
            // A read error keeps the paths gathered before it, so a partial list is returned.
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tsFiles;
    }

    static public void merge(String m3u8file) {
        String out = m3u8file.replace(".m3u8", "") + ".mp4";

        File file = new File(out);
        // Deleting first is required because every segment is appended; without it, the old .mp4
        // bytes would stay in front of the new ones.
        if (file.exists()) {
            file.delete();
        }
        DownloadLog.log(TAG, "merge start");


        List<String> files = getFiles(m3u8file);
        for (int i = 0; i < files.size(); i++) {
            DownloadLog.log(TAG, "merge progress:" + i * 1.0 / files.size() + " %");
            writeFile(files.get(i), out, true);
        }
        DownloadLog.log(TAG, "merge complete");
    }

    static private void writeFile(String in, String out, boolean append) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedInputStream inputApk = null;

        try {
            File file = new File(in);


            fis = new FileInputStream(file);
            inputApk = new BufferedInputStream(fis);

            // With append true, each segment is added at the end of out, and the first segment
            // creates the file.
            fos = new FileOutputStream(out, append);

            byte[] buf = new byte[1024];
            int len;
            while ((len = inputApk.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

        } catch (IOException e) {
            // A failed segment is only printed, and merge goes on with the next one.
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fos);
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(inputApk);
        }
    }

}
