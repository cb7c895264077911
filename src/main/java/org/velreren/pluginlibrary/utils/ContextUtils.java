package org.velreren.pluginlibrary.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Contexts and resource tools for code that may run inside a plugin. The app runs its modules in
 * the host, so the context that holds their resources is the host's own context.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * The context a view inflates and reads resources with: the context itself, unless it is a
     * bare wrapper without resources, in which case the context it wraps.
     */
    public static Context getOriginalContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && current.getResources() == null) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        return current;
    }

    /**
     * The host's application context, for a service or other component.
     */
    public static Context getHostContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /**
     * The context that holds the resources of the calling module.
     */
    public static Context getResourceContext(Context context) {
        return getOriginalContext(context);
    }

    /**
     * Same as {@link #getResourceContext(Context)}; the name the widgets use when they keep the
     * result.
     */
    public static Context wrapContext(Context context) {
        return getResourceContext(context);
    }

    /**
     * A resource tool that looks up ids by name in the resources of the calling module.
     */
    public static ResourcesToolForPlugin getResourcesTool(Context context) {
        return new ResourcesToolForPlugin(getResourceContext(context));
    }

    public static ResourcesToolForPlugin getResourceTool(Context context) {
        return getResourcesTool(context);
    }
}
