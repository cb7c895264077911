package org.velreren.pluginlibrary.utils;

import android.content.Context;

/**
 * Finds the context whose resources hold a widget's strings and looks resource ids up there by
 * name. The app runs no plugins, so that is the application itself.
 */
public final class PendantChosenTask {

    private PendantChosenTask() {
    }

    public static Context getResourceContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static RIdAccessor getIdAccessor(Context context) {
        return new RIdAccessor(new ResourcesToolForPlugin(getResourceContext(context)));
    }

    /**
     * Resource ids by name in the resource context's package.
     */
    public static final class RIdAccessor {
        private final ResourcesToolForPlugin resourcesTool;

        RIdAccessor(ResourcesToolForPlugin resourcesTool) {
            this.resourcesTool = resourcesTool;
        }

        public int getStringId(String name) {
            return resourcesTool.getResourceIdForString(name);
        }
    }
}
