/*
 * Opens a URI with an ACTION_VIEW intent aimed at one package, as a service or activity start,
 * logging launch failures instead of throwing.
 */
package webview.util;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import passport.util.ExceptionLogger;

public class IntentLauncher {

    public static void launchUri(Context context, String uri, String packageName, int mode) {
        if (context == null || uri == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // A non-Activity application context needs NEW_TASK to start an activity.
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setPackage(packageName);
            // Mode 0 starts a service and 1 an activity; any other value builds the intent but
            // launches nothing.
            if (mode == 0) {
                context.startService(intent);
            } else if (mode == 1) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            ExceptionLogger.log(e);
        }
    }
}
