package shareintercept;

import android.app.Activity;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * The hook that may look at (and replace) a bean before it is shared. No interceptor is installed
 * in this app, so it is off and passes the bean on unchanged.
 */
public final class ShareInterceptor {

    private ShareInterceptor() {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static void intercept(Activity activity, ShareBean shareBean, InterceptCallback callback) {
        callback.onResult(shareBean);
    }
}
