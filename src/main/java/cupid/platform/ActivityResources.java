package cupid.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import app.util9.ResourceLookup;
import passport.util.ExceptionLogger;

/**
 * Get the appropriate resources for an activity
 */
public class ActivityResources {

    /**
     * Tries the application context, then ResourceLookup.getResources(), then the package
     * manager, stopping at the first non-null result.
     */
    public static Resources getResources(Activity pContext) {
        Resources res = null;
        Context r = null;
        if (null != pContext) {
            r = pContext.getApplicationContext();
            if (r != null)
                res = r.getResources();
            if (res == null) {
                res = ResourceLookup.getResources();
            }
            if (res == null) {
                try {
                    res = pContext.getPackageManager().getResourcesForApplication(pContext.getApplicationInfo());
                } catch (PackageManager.NameNotFoundException e) {
                    ExceptionLogger.log(e);
                }
            }
        } else {
            // Without an activity only ResourceLookup.getResources() is tried.
            res = ResourceLookup.getResources();
        }
        // A null result is logged but still returned, so callers must check it.
        if (null == res)
            Log.e("ActivityResourcesCompat", "getResources is null for context " + pContext);
        return res;
    }
}
