package org.velreren.basecore.utils;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * Resource ids of the app by name (for code shared with plugins, which cannot use R). A name that
 * is not found gives 0.
 */
public class ResourcesTool {

    private ResourcesTool() {
    }

    static int find(String name, String type) {
        Context context = QyContext.getAppContext();
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return find(name, "layout");
    }

    public static int getResourceIdForLayout(String name) {
        return find(name, "layout");
    }

    public static int getResourceIdForString(String name) {
        return find(name, "string");
    }

    public static int getResourceIdForDrawable(String name) {
        return find(name, "drawable");
    }

    public static int getResourceIdForID(String name) {
        return find(name, "id");
    }

    public static int getResourceIdForStyle(String name) {
        return find(name, "style");
    }

    public static int getResourceForAnim(String name) {
        return find(name, "anim");
    }

    public static int getResourceForAttr(String name) {
        return find(name, "attr");
    }
}
