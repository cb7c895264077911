package org.teldetix.video.resource;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.context.QyContext;

/**
 * Looks up the player's resources by name in the app's package (the player views name their
 * layouts, views, drawables and styles this way); 0 when the name is empty, unknown, or the app
 * context is not set yet.
 */
public final class PlayerResourceUtils {

    private PlayerResourceUtils() {
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    private static int getId(String name, String type) {
        Context context = QyContext.getAppContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
