/*
 * Looks up a drawable resource id by name in the app's own package, using the context held by
 * AppContextHolder.
 */
package app.util8;

import android.content.Context;
import android.content.res.Resources;

import paycontext.AppContextHolder;

/** Utility class for resource utility operations. */
public class ResourceUtil {

    public static int getDrawableId(String resIdName) {
        int id = -1;
        Context context = AppContextHolder.getInstance().appContext;
        if (context != null) {
            String packageName = context.getPackageName();
            Resources res = context.getResources();
            if (res != null) {
                id = res.getIdentifier(resIdName, "drawable", packageName);
            }
        }
        // The result is -1 when there is no context or no resources; getIdentifier itself returns
        // 0 for an unknown name.
        return id;
    }
}
