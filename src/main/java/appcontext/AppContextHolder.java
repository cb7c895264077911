package appcontext;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.api.DebugProvider;
import app.api.DebugSwitch;
import app.api.StringFlagFilter;
import app.api.Tag2;
import lannenia.ScreenCompat;

/**
 * Static holder. getContext returns null until init has run.
 */
public class AppContextHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;

    private static StringFlagFilter permissionChecker;

    private static DebugProvider debugFlag;

    private static DebugSwitch debugPolicy;

    private static Tag2 defaultCallback;

    /**
     * Style render switches read by StyleRenderRecord: a forced render or a disabled render cache
     * makes every record stale, and a record taken under another config version is stale too.
     */
    private static volatile boolean forceRender;
    private static volatile boolean renderCacheDisabled;
    private static volatile long configVersion;

    public static boolean isForceRender() {
        return forceRender;
    }

    public static boolean isRenderCacheDisabled() {
        return renderCacheDisabled;
    }

    public static long currentConfigVersion() {
        return configVersion;
    }

    public static Context getContext() {
        return appContext;
    }

    public static StringFlagFilter getPermissionChecker() {
        return permissionChecker;
    }

    public static long getTimestamp() {
        return ScreenCompat.getConfigChangeTime();
    }

    public static void init(Context context) {
        appContext = context;
        // The check is on the context passed in, but the application context is what gets
        // attached. Other contexts skip ScreenCompat entirely.
        if (appContext instanceof Application) {
            ScreenCompat.attachApplication((Application)context.getApplicationContext());
        }
    }

    public static boolean isDebugEnabled() {
        // True only when both the policy and the flag are on. With the static defaults both are
        // false.
        return debugPolicy.isDebug() && isDebug();
    }

    public static boolean isDebug() {
        return debugFlag.isDebug();
    }

    public static boolean isTestMode() {
        return false;
    }

    static {
        // The defaults make every debug check return false. The permission checker returns the
        // caller's flag unchanged.
        debugFlag = new DebugProvider() {
            public boolean isDebug() {
                return false;
            }
        };
        debugPolicy = new DebugSwitch() {
            public boolean isDebug() {
                return false;
            }
        };
        permissionChecker = new StringFlagFilter() {
            public boolean accept(String str, String str2, boolean flag) {
                return flag;
            }
        };
        defaultCallback = new Tag2(){};
    }
}
