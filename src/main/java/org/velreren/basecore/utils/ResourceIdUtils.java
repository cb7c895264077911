package org.velreren.basecore.utils;

/**
 * Resource ids of the app by resource name (for code that cannot name R directly), read through
 * ResourcesTool; a name that is not found gives 0.
 */
public final class ResourceIdUtils {

    private ResourceIdUtils() {
    }

    public static int getStringId(String name) {
        return ResourcesTool.getResourceIdForString(name);
    }

    public static int getDrawableId(String name) {
        return ResourcesTool.getResourceIdForDrawable(name);
    }

    public static int getLayoutId(String name) {
        return ResourcesTool.getResourceIdForLayout(name);
    }

    /** Id of a view (an "id" resource). */
    public static int getViewId(String name) {
        return ResourcesTool.getResourceIdForID(name);
    }

    /** Id of an "id" resource, such as a view tag key. */
    public static int getIdByName(String name) {
        return ResourcesTool.getResourceIdForID(name);
    }
}
