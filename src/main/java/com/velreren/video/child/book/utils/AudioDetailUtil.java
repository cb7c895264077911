/*
 * Reads the .mp3 files directly inside one directory and reports them by index with their sizes
 * and durations. getAudioFiles is the base listing and every other method lists the directory
 * again, so results follow its current contents. Index lookups depend on the order listFiles
 * returns, which File does not guarantee.
 */
package com.velreren.video.child.book.utils;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.velreren.basecard.common.utils.CollectionUtils;

public class AudioDetailUtil {
    private String path;
    private File directory;

    public AudioDetailUtil(String path) {
        this.path = path;
        directory = new File(path);
    }

    public AudioDetailUtil(File file) {
        path = file.getAbsolutePath();
        directory = file;
    }

    public ArrayList<File> getAudioFiles() {
        File[] files = directory.listFiles();
        ArrayList<File> audioFiles = new ArrayList<File>();
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // list instead of an error.
        if (files == null) {
            return audioFiles;
        }
        for (int i = 0; i < files.length; i++) {
            // The match is case-sensitive, so a name ending in .MP3 is left out.
            if (files[i].getName().endsWith(".mp3"))
                audioFiles.add(files[i]);
        }

        return audioFiles;
    }

    /**
     * 获取总音频时间
     */
    public long getAudioTotalTime() {
        ArrayList<File> audioFiles = getAudioFiles();
        long time = 0;
        if (!CollectionUtils.isNullOrEmpty(audioFiles)) {
            for (File file : audioFiles) {
                // Each file gets its own MediaPlayer, prepared synchronously and released in
                // finally; a file that throws IOException adds nothing to the total, which is in
                // milliseconds.
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(file.getAbsolutePath());
                    player.prepare();
                    int t = player.getDuration();
                    time += t;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    player.release();
                }
            }
        }

        return time;
    }

    /**
     * 根据索引获取音频
     *
     * @param index
     */
    public File getAudioFile(int index) {
        ArrayList<File> audioFiles = getAudioFiles();
        // An out-of-range index or an empty directory gives null, which getAudioSize and
        // getAudioTime both turn into 0.
        if (!CollectionUtils.isNullOrEmpty(audioFiles) && index >= 0 && index < audioFiles.size()) {
            return audioFiles.get(index);
        }
        return null;
    }

    /**
     * 根据索引，获取音频大小
     *
     * @param index
     */
    public long getAudioSize(int index) {
        File file = getAudioFile(index);
        return file == null ? 0 : file.length();
    }

    /**
     * 根据索引，获取音频时长
     *
     * @param index
     */
    public long getAudioTime(int index) {
        File file = getAudioFile(index);
        long time = 0;
        if (file != null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(file.getAbsolutePath());
                player.prepare();
                time = player.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
        }
        return time;
    }

}
