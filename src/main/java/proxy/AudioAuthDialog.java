package proxy;

import android.app.Application;
import android.content.Context;

/**
 * The main process's hook for a launch from outside the app (a push click routed straight to a
 * page): such a launch skips the welcome screen, so the lazy main-process setup runs now if it
 * has not run yet, as for a restored activity.
 */
public final class AudioAuthDialog {

    private AudioAuthDialog() {
    }

    public static void onExternalLaunch(Context context) {
        if (context == null) {
            return;
        }
        MainProxyApplication.runLazyInitNow((Application) context.getApplicationContext());
    }
}
