package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Media helpers of the upload SDK: file type by extension, and saving a video's cover frame or a
 * bitmap as a JPEG file.
 */
public class MultimediaFileUtils {

    private static final String[] VIDEO_EXTS = {"mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv", "m4v", "ts", "webm", "rmvb", "rm", "mpg", "mpeg"};
    private static final String[] IMAGE_EXTS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] AUDIO_EXTS = {"mp3", "aac", "m4a", "wav", "amr", "ogg", "flac", "wma"};

    private static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean hasExtension(String path, String[] exts) {
        String ext = getExtension(path);
        for (String e : exts) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoFileType(String path) {
        return hasExtension(path, VIDEO_EXTS);
    }

    public static boolean isImageFileType(String path) {
        return hasExtension(path, IMAGE_EXTS);
    }

    public static boolean isAudioFileType(String path) {
        return hasExtension(path, AUDIO_EXTS);
    }

    /**
     * Takes the first frame of the video (the nearest key frame when syncFrame is set) and saves
     * it as a JPEG at coverPath.
     */
    public static boolean saveVideoCover(String videoPath, String coverPath, boolean syncFrame) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0, syncFrame
                    ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null) {
                return false;
            }
            boolean saved = saveBitmapToJpgfile(frame, coverPath);
            frame.recycle();
            return saved;
        } catch (Exception e) {
            LogUtils.logd("saveVideoCover failed: " + e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean saveBitmapToJpgfile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            LogUtils.logd("saveBitmapToJpgfile failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
