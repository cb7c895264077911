/*
 * Loads drawables by resource id. When no context is given, it falls back to the application
 * context taken from PlayerGlobals.
 */
package app.player11;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.teldetix.video.mode.PlayerGlobals;

public class DrawableUtils {
    /**
     * Assigned once when the class loads, so a later change to PlayerGlobals.appContext is not
     * seen here. If it was null at that moment, every lookup without a context returns null.
     */
    private static Context defaultContext = PlayerGlobals.appContext;

    /**
     * 跟资源id获取drawable
     */
    public static Drawable getDrawable3(int id) {
        return getDrawableFromContext(defaultContext, id);
    }

    /**
     * 根据Context获取一个drawable
     */
    public static Drawable getDrawableFromContext(Context context, int id) {
        if (context == null) {
            context = defaultContext;
        }
        if (context != null) {
            return context.getResources().getDrawable(id);
        }
        return null;
    }
}
