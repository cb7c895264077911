package com.iqiyi.video.download.constants;

/**
 * Runtime state of the download module shared by its parts: how loading the download kernel
 * (cube) went and its version, acceleration and playback flags, the download type and parallel
 * task count from the settings, and which download pages are visible. Some fields are set
 * directly by the IPC receivers; the others through the accessors.
 */
public final class DownloadCommon {

    /** Cube load status: 1 and 2 are a successful local and remote load, negative a failure. */
    public static volatile int mCubeLoadStatus;
    public static volatile String mCubeVersion = "";
    public static volatile boolean mCurlAndHCDNLoadFailed;
    /** -1 until a download type is chosen. */
    public static volatile int mDownloadType = -1;
    public static volatile boolean mDownloadCenterVisible;
    public static volatile boolean mDownloadViewVisible;
    public static volatile boolean mMyMainViewVisible;
    /** Whether the app runs as the main iQIYI app (QIYICOM build). */
    public static volatile boolean isQIYICOM;

    private static volatile int sLocalCubeLoadStatus;
    private static volatile int sRemoteCubeLoadStatus;
    private static volatile String sRemoteCubePath;
    private static volatile boolean sAccelerating;
    private static volatile boolean sAccelerateDone;
    private static volatile boolean sCupidInited;
    private static volatile boolean sLowMemory;
    private static volatile boolean sMonalisaV5SoPathDone;
    private static volatile boolean sPlaying;
    private static volatile boolean sVideoPlaying;
    private static volatile boolean sShowModifyPasswdPopupWindow;
    private static volatile int sDownloadParallelNum = 1;

    private DownloadCommon() {
    }

    public static int getCubeLoadStatus() {
        return mCubeLoadStatus;
    }

    public static void setCubeLoadStatus(int status) {
        mCubeLoadStatus = status;
    }

    public static boolean isCubeLoadSuccess() {
        return mCubeLoadStatus == 1 || mCubeLoadStatus == 2;
    }

    public static String getCubeVersion() {
        return mCubeVersion;
    }

    public static void setCubeVersion(String version) {
        mCubeVersion = version;
    }

    public static int getLocalCubeLoadStatus() {
        return sLocalCubeLoadStatus;
    }

    public static void setLocalCubeLoadStatus(int status) {
        sLocalCubeLoadStatus = status;
    }

    public static int getRemoteCubeLoadStatus() {
        return sRemoteCubeLoadStatus;
    }

    public static void setRemoteCubeLoadStatus(int status) {
        sRemoteCubeLoadStatus = status;
    }

    public static String getRemoteCubePath() {
        return sRemoteCubePath;
    }

    public static void setRemoteCubePath(String path) {
        sRemoteCubePath = path;
    }

    public static boolean isCurlAndHCDNLoadFailed() {
        return mCurlAndHCDNLoadFailed;
    }

    public static void setCurlAndHCDNLoadFailed(boolean failed) {
        mCurlAndHCDNLoadFailed = failed;
    }

    public static boolean isAccelerating() {
        return sAccelerating;
    }

    public static void setAccelerating(boolean accelerating) {
        sAccelerating = accelerating;
    }

    public static boolean isAccelerateDone() {
        return sAccelerateDone;
    }

    public static void setAccelerateDone(boolean done) {
        sAccelerateDone = done;
    }

    public static boolean isCupidInited() {
        return sCupidInited;
    }

    public static void setCupidInited(boolean inited) {
        sCupidInited = inited;
    }

    public static boolean isLowMemory() {
        return sLowMemory;
    }

    public static void setLowMemory(boolean lowMemory) {
        sLowMemory = lowMemory;
    }

    public static boolean isMonalisaV5SoPathDone() {
        return sMonalisaV5SoPathDone;
    }

    public static void setMonalisaV5SoPathDone(boolean done) {
        sMonalisaV5SoPathDone = done;
    }

    public static boolean isPlaying() {
        return sPlaying;
    }

    public static void setPlaying(boolean playing) {
        sPlaying = playing;
    }

    public static boolean isVideoPlaying() {
        return sVideoPlaying;
    }

    public static void setVideoPlaying(boolean playing) {
        sVideoPlaying = playing;
    }

    public static boolean isQiyiCom() {
        return isQIYICOM;
    }

    public static void setQiyiCom(boolean qiyiCom) {
        isQIYICOM = qiyiCom;
    }

    public static int getDownloadType() {
        return mDownloadType;
    }

    public static void setDownloadType(int type) {
        mDownloadType = type;
    }

    /** How many downloads may run at once, from the download settings. */
    public static void setDownloadParalleNum(int num) {
        sDownloadParallelNum = num;
    }

    /** Whether a concurrent-use error of a download asks the user to change the password. */
    public static boolean isShowModifyPasswdPopupWindow() {
        return sShowModifyPasswdPopupWindow;
    }
}
