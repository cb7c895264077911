/*
 * Exposes a lazily created singleton whose enabled flag drives isEnabled and, through it,
 * isPendantEnabled; isSupported and isActive return a constant false.
 */
package app.feature.switches;

/**
 * 功能开关单例
 */
public class FeatureSwitch {
    private boolean enabled;

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FeatureSwitch instance;

    private FeatureSwitch() {

    }

    public static FeatureSwitch getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitch.class) {
                if (instance == null) {
                    instance = new FeatureSwitch();
                }
            }
        }
        return instance;
    }

    public static boolean isEnabled() {
        return getInstance().enabled;
    }

    /**
     * Whether the profile page offers the head pendant panel: it follows this feature switch
     * (isEnabled).
     */
    public static boolean isPendantEnabled(android.content.Context context) {
        // The context argument is not read; the result is only the switch flag.
        return isEnabled();
    }

    /**
     * 方法用来判断该功能开关是否支持开启
     */
    public boolean isSupported() {
        return false;
    }

    /**
     * 方法用来判断该功能开关是否启动
     */
    public boolean isActive() {
        return false;
    }

}
