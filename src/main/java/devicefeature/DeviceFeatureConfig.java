/*
 * Holds one lazily created, process-wide instance with an application context and four switches
 * that DeviceFeatureChecker and DeviceTypeDetector read. No member of this class assigns these
 * fields, so they keep their defaults: false and null.
 */
package devicefeature;

import android.content.Context;

import org.velreren.base.WindowChangeDispatcher;

public class DeviceFeatureConfig {
    private Context appContext;

    private boolean tabletDisabled;
    private boolean foldDisabled;
    private boolean honorOverride;
    private boolean foldableFlag;

    private static volatile DeviceFeatureConfig instance = null;

    /**
     * Uses double-checked locking. The volatile instance field makes the fully built object
     * visible to other threads. The lock is WindowChangeDispatcher's class object.
     */
    public static DeviceFeatureConfig getInstance() {
        if (instance == null) {
            synchronized (WindowChangeDispatcher.class) {
                if (instance == null) {
                    instance = new DeviceFeatureConfig();
                }
            }
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    protected boolean isTabletDisabled() {
        return tabletDisabled;
    }

    protected boolean isFoldDisabled() {
        return foldDisabled;
    }

    protected boolean isHonorOverride() {
        return honorOverride;
    }

    protected boolean isFoldableFlag() {
        return foldableFlag;
    }
}
