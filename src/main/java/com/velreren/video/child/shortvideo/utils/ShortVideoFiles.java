package com.velreren.video.child.shortvideo.utils;

import android.content.Context;

import com.iqiyi.videoar.video_ar_sdk.ARSession;
import com.iqiyi.iig.shai.detect.DetectionFeature;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

import app.club.parser.ClubFileHelper;
import app.club.parser.StorageUtils2;

/**
 * Where the short video module keeps its files: all under the module's folder "shortvideo" (the
 * app's files folder on external storage, else its internal one), with one folder per kind:
 * filter zips in "filter", music in "music", dance effects in "effect" (a folder per tab below
 * it), same-screen template videos in "same_screen", recordings in "record" and the edit
 * engine's work files in "edit". Files named after a url or id take their names from
 * ClubFileHelper, the same rule the club's recording tools use.
 */
public class ShortVideoFiles {
    private static final String MODULE_DIR = "shortvideo";

    private static Context appContext;

    private ShortVideoFiles() {
    }

    /** Keeps the application context the folders are made in, and makes the module's folder. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        getBaseDirectory();
    }

    private static String getBaseDirectory() {
        File dir = StorageUtils2.getStorageFilesDir(appContext, MODULE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String subDirectory(String name) {
        File dir = new File(getBaseDirectory(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilterDirectory() {
        return subDirectory("filter");
    }

    public static String getMusicDirectory() {
        return subDirectory("music");
    }

    public static String getEffectDirectory() {
        return subDirectory("effect");
    }

    public static String getSameScreenDirectory() {
        return subDirectory("same_screen");
    }

    public static String getRecordDirectory() {
        return subDirectory("record");
    }

    /** The edit engine's work folder, made before the engine starts. */
    public static String prepareEditDirectory() {
        return subDirectory("edit");
    }

    /** The name a video id's file has, e.g. a template video (md5 of the id and the extension). */
    public static String getFileName(String videoId, String extension) {
        return ClubFileHelper.getTemplateFileName(videoId, extension);
    }

    /** True while the template video of this id is not in the same-screen folder. */
    public static boolean needDownloadSameScreenVideo(String videoId) {
        return !new File(getSameScreenDirectory(), getFileName(videoId, ".mp4")).exists();
    }

    /**
     * Opens the AR session on the camera with face detection, and body skeleton detection too
     * when withBody is set (the dance page). Returns whether the session opened.
     */
    public static boolean openCamera(ARSession session, Context context, boolean withBody) {
        Set<DetectionFeature> features = EnumSet.of(DetectionFeature.QYAR_HUMAN_FACE_BASE);
        if (withBody) {
            features.add(DetectionFeature.QYAR_HUMAN_BODY_SKELETON);
        }
        return session.open(context, features, null);
    }
}
