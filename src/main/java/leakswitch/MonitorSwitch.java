package leakswitch;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.velreren.context.QyContext;

/**
 * Whether the leak and memory monitors run regardless of their sample rates: on in a debuggable
 * build, so that developers always get the monitors.
 */
public class MonitorSwitch {

    public static boolean isForceEnabled() {
        Context context = QyContext.getAppContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
