package router;

import android.app.Activity;

import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.router.ExtendInit;
import org.velreren.video.router.router.InterceptorInit;

/**
 * Gets the activity router ready before an outside link is routed: a link can open the app
 * before the startup code has set the router up, so the router is given the application context
 * if it has none, and the deferred route tables and interceptors are loaded now.
 */
public final class RouterHelper {

    private RouterHelper() {
    }

    public static void prepare(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityRouter router = ActivityRouter.getInstance();
        if (router.getContext() == null) {
            // init keeps only the application context, so no activity is held.
            router.init(activity);
        }
        ExtendInit.init();
        InterceptorInit.init();
    }
}
