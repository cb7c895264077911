/*
 * Stand-in for one task of the native CDN/P2P download engine ("cube", not served). Without the
 * engine no task is ever created (HCDNDownloaderCreator hands out none), so these members only
 * keep what is set on them: nothing is downloaded, Start() fails.
 */
package com.velreren.hcdndownloader;

import java.util.HashMap;
import java.util.Map;

public class HCDNDownloaderTask {

    /** The native task's handle; the stand-in has none (0). */
    public long jtaskptr;

    private final Map<String, String> mParams = new HashMap<String, String>();
    private IHCDNDownloaderTaskCallBack mCallback;

    public void RegisterTaskCallback(IHCDNDownloaderTaskCallBack callback) {
        mCallback = callback;
    }

    public boolean Start() {
        return false;
    }

    public void Stop(int type) {
    }

    public void SetParam(String key, String value) {
        mParams.put(key, value);
    }

    public String GetParam(String key) {
        return mParams.get(key);
    }

    public long GetFileSize() {
        return 0L;
    }

    public long GetDownloadSize() {
        return 0L;
    }

    public long GetSpeed(int type) {
        return 0L;
    }

    public boolean IsFilerExist() {
        return false;
    }
}
