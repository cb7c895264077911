package cupid.platform;

import android.app.Application;
import android.content.Context;

/**
 * Sets up the platform holders at player init: the running Application for AppHolder.
 */
public final class PlatformInitializer {

    private PlatformInitializer() {
    }

    public static void init(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            AppHolder.setApplication((Application) context.getApplicationContext());
        }
    }
}
