package com.media.ffmpeg;

/**
 * Stand-in for the P2P playback engine (native ffmpeg/kernel libraries): the engine is not part of
 * this build, so it reports no P2P support, keeps no tasks and removes nothing.
 */
public final class FFMpegPlayer {
    private FFMpegPlayer() {
    }

    public static void kernel_start(String cachePath, int timeout, String appTag, int firstStart) {
    }

    public static void kernel_setmode(int mode) {
    }

    public static boolean kernel_p2pSupported() {
        return false;
    }

    public static void kernel_settaskpreloadoffset(int offset) {
    }

    public static void kernel_pause() {
    }

    public static void kernel_pauseOfflineTask(String taskId) {
    }

    public static void kernel_resumeOfflineTask(String taskId) {
    }

    /** Nothing is kept: -1, as for a closed engine. */
    public static int kernel_keepOfflineTaskProgress() {
        return -1;
    }

    public static void kernel_setVIPInfo(String vipInfo) {
    }

    public static void kernel_clearCache() {
    }

    /** No offline task exists: nothing removed (0). */
    public static int kernel_removeOffline(String taskId) {
        return 0;
    }

    public static void kernel_preload(String tvId, int vid, int fileSize, int playTime, int playRate, int playDuration) {
    }

    public static void kernel_stop() {
    }

    public static void kernel_stopPlay(String tvId) {
    }
}
