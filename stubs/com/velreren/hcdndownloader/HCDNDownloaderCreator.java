/*
 * Stand-in for the native CDN/P2P download engine's entry point ("cube", not served). Loading
 * the engine fails as a missing native library does (UnsatisfiedLinkError, which the loaders
 * catch), initialising it answers false and no task is created, so the callers take their
 * no-engine paths. Only the members that the download code calls are here.
 */
package com.velreren.hcdndownloader;

import java.util.HashMap;
import java.util.Map;

public class HCDNDownloaderCreator {

    private final Map<String, String> mParams = new HashMap<String, String>();

    public static void SystemLoadCube(String path) {
        throw new UnsatisfiedLinkError("download engine not available: " + path);
    }

    public static String GetVersion() {
        return "";
    }

    public static void SetCubeParam(String key, String value) {
    }

    public boolean InitCubeCreator(int mainVersion, int minorVersion, int patchVersion,
            String param1, String param2, String param3, String hcdnClientPath, String dbPath,
            String curlPath) {
        return false;
    }

    public void DestroyHCDNDownloaderCreator() {
    }

    public void SetParam(String key, String value) {
        mParams.put(key, value);
    }

    public String GetParam(String key) {
        return mParams.get(key);
    }

    public HCDNDownloaderTask CreateTask(String albumId, String tvId, String fileName,
            String filePath, String uuid, String passportId, String passportCookie, String qypid,
            boolean isVip) {
        return null;
    }

    public HCDNDownloaderTask CreateTaskWithAD(String albumId, String tvId, String fileName,
            String filePath, String uuid, String passportId, String passportCookie, String qypid,
            boolean isVip, int pageType, int playbackScene, int userType, boolean isOfflineVideo,
            boolean isDownloading, int definition, int netStatus, int userVipType) {
        return null;
    }

    public HCDNDownloaderTask CreateTaskByUrl(String url, String fileSize, String filePath,
            String uuid, String qypid, String fid) {
        return null;
    }

    public void DestroryTask(HCDNDownloaderTask task) {
    }
}
