/*
 * Maps resource names to files in an internal-storage directory named "cloud_res", through one
 * lazily created shared instance. The directory path is resolved once, when the instance is built.
 * getResourcePath joins that path with the file name stored for a resource, or returns an empty
 * string.
 */
package app.lanvino;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;

import logging.Logger2;

public class LanviNoManager {
    public final static String LOG_TAG = "aux";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private volatile static LanviNoManager instance;
    private String cacheDir = "";
    /**
     * Concurrent map so lookups can run from any thread; getResourcePath reads it without locking.
     */
    private Map<String, String> fileNames = new ConcurrentHashMap<>();

    private LanviNoManager() {
        cacheDir = resolveCacheDir(QyContext.getAppContext());
    }

    public static LanviNoManager getInstance() {
        if (instance == null) {
            synchronized (LanviNoManager.class) {
                if (instance == null) {
                    Logger2.log(LOG_TAG, "mInstance = null");
                    instance = new LanviNoManager();
                }
            }
        }
        return instance;
    }

    private String resolveCacheDir(Context ctx) {
        File path = StorageUtil.getInternalStorageDir(ctx, "cloud_res");
        return path.getAbsolutePath();
    }

    public String getResourcePath(String resourceName) {
        Logger2.trace(LOG_TAG, "MAP SIZE:" + fileNames.size());
        if(TextUtils.isEmpty(resourceName)) {
            return "";
        }
        if (fileNames.containsKey(resourceName)) {
            return cacheDir + File.separator + fileNames.get(resourceName);
        }
        return "";
    }
}
