/*
 * Reports whether an activity is shown in multi-window mode, through one lazily created shared
 * instance. Both checks require an API level above M and the enabled flag. isInMultiWindow also
 * returns false for a null activity or one that ActivityUtils excludes, and it logs the SDK level
 * before checking.
 */
package multiwindow;

import android.app.Activity;
import android.os.Build;

import logging.Logger2;
import app.panel4.ActivityUtils;

/**
 * 多窗口/分屏模式检查工具类
 */
public class MultiWindowChecker {
    private static final String TAG = "aux";
    private static volatile MultiWindowChecker instance;
    
    private boolean enabled = true;
    
    /**
     * 获取单例实例
     */
    public static MultiWindowChecker getInstance() {
        if (instance == null) {
            synchronized (MultiWindowChecker.class) {
                // The second null check under the lock keeps two racing threads from creating
                // separate instances, and volatile makes the published instance visible to other
                // threads.
                if (instance == null) {
                    instance = new MultiWindowChecker();
                }
            }
        }
        return instance;
    }
    

    
    /**
     * 检查Activity是否处于多窗口模式（分屏/画中画）
     * @param activity 要检查的Activity
     * @return true 如果处于多窗口模式，false 否则
     */
    public boolean isInMultiWindow(Activity activity) {
        if (activity == null) return false;
        if (ActivityUtils.isExcluded(activity)) return false;
        Logger2.log(TAG, "Build.VERSION.SDK_INT == ", Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M && enabled && activity.isInMultiWindowMode();
    }

    /**
     * 检查是否支持多窗口功能
     * @return true 如果设备支持多窗口功能，false 否则
     */
    public boolean isMultiWindowSupported() {
        return enabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }
}
