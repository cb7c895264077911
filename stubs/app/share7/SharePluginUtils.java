// Stand-in for the share plugin (a separately installed plugin carrying the third-party share
// SDKs, which is not available here): the plugin is never present, and a share handed to it fails
// at once through the callback.
package app.share7;

import android.content.Context;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

public class SharePluginUtils {

    private SharePluginUtils() {
    }

    public static boolean isSharePluginAvailable() {
        return false;
    }

    public static void shareViaPlugin(Context context, ShareBean shareBean, Callback<PluginExBean> callback) {
        if (callback != null) {
            callback.onFail("share plugin not available");
        }
    }

    public static void shareViaPluginAsync(Context context, ShareBean shareBean, Callback<PluginExBean> callback) {
        shareViaPlugin(context, shareBean, callback);
    }

    public static void shareViaPluginSync(Context context, ShareBean shareBean, Callback<PluginExBean> callback) {
        shareViaPlugin(context, shareBean, callback);
    }
}
