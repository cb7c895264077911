package org.velreren.basecore.utils;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * Resource ids and strings of the app by name. A name that is not found gives 0 (and "" for a
 * string).
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getViewId(String name) {
        return ResourcesTool.find(name, "id");
    }

    public static int getIdByName(String name) {
        return ResourcesTool.find(name, "id");
    }

    public static int getResourceIdForID(String name) {
        return ResourcesTool.find(name, "id");
    }

    public static int getLayoutId(String name) {
        return ResourcesTool.find(name, "layout");
    }

    public static int getResourceIdForLayout(String name) {
        return ResourcesTool.find(name, "layout");
    }

    public static int getDrawableId(String name) {
        return ResourcesTool.find(name, "drawable");
    }

    /** A drawable's id, or a colour's when there is no drawable of that name. */
    public static int getResId(String name) {
        int id = ResourcesTool.find(name, "drawable");
        return id != 0 ? id : ResourcesTool.find(name, "color");
    }

    public static int getResourceIdForStyle(String name) {
        return ResourcesTool.find(name, "style");
    }

    public static int getStringId(String name) {
        return ResourcesTool.find(name, "string");
    }

    public static String getString(String name) {
        int id = getStringId(name);
        Context context = QyContext.getAppContext();
        return id == 0 || context == null ? "" : context.getString(id);
    }
}
