/*
 * Static helpers that route download actions to a download module, which ModuleManager looks up by
 * name on every call; no state is kept here. Queries, installs, pauses and callback registration
 * always go to the "adappdownload" module. Start and resume first call isMainProcess and use the
 * "adappdownload_same_process" module when running outside the main process. A caller registers a
 * listener through one of the two registration pairs and later unregisters it through the matching
 * method, passing the same bean and callback.
 */
package app.webdownload;

import android.app.Activity;
import android.text.TextUtils;

import org.velreren.android.corejar.model.Game;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.AdAppDownloadCallback;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.adappdownload.IAdAppDownloadSameProcess;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class AdAppDownloadUtil {

    /**
     * Returns the module's current record for the given bean; callers in this package null-check
     * the result before using it.
     */
    public static AdAppDownloadBean getDownloadBean(AdAppDownloadExBean downloadExBean) {
        return ModuleManager.getModule("adappdownload", IAdAppDownload.class).getDataByUrlOrPackageName(downloadExBean);
    }

    public static void installApp2(AdAppDownloadExBean downloadExBean) {
        ModuleManager.getModule("adappdownload", IAdAppDownload.class).installApp(downloadExBean);
    }

    /**
     * Every start and resume call runs this check, so the process name is fetched anew each time.
     */
    public static boolean isMainProcess() {
        //当前进程名与包名一致时即为主进程
        String processName = QyContext.getCurrentProcessName(QyContext.getAppContext());
        return TextUtils.equals(QyContext.getAppContext().getPackageName(), processName);
    }

    public static void pauseDownload(AdAppDownloadExBean downloadExBean) {
        ModuleManager.getModule("adappdownload", IAdAppDownload.class).pauseDownloadTask(downloadExBean);
    }

    /**
     * Registers a Callback-based listener; it must be removed later with unRegisterCallback2 using
     * the same bean and callback.
     */
    public static void registerCallback2(AdAppDownloadExBean downloadExBean, Callback<AdAppDownloadBean> callback) {
        ModuleManager.getModule("adappdownload", IAdAppDownload.class).registerCallback(downloadExBean, callback);
    }

    /**
     * Registers a Stub-based listener, which WebDownloadBusinessUtil uses outside the main
     * process; it must be removed with unRegisterCallbackNew2.
     */
    public static void registerCallbackNew2(AdAppDownloadExBean downloadExBean, AdAppDownloadCallback.Stub callback) {
        ModuleManager.getModule("adappdownload", IAdAppDownload.class).registerCallbackNew(downloadExBean, callback);
    }

    /**
     * Outside the main process the same-process module receives the same arguments instead; from
     * is a source label such as "webview".
     */
    public static void resumeDownload(AdAppDownloadExBean downloadExBean, String from, Activity activity) {
        if (isMainProcess())
            ModuleManager.getModule("adappdownload", IAdAppDownload.class).resumeDownloadTask(downloadExBean, from, activity);
        else
            ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class).resumeDownloadTask(downloadExBean, from, activity);
    }

    /**
     * Builds nothing itself: the caller supplies a Game with URL, name, icon and package, and
     * routing follows the same process check as resumeDownload.
     */
    public static void startDownload(String tag, Game game, String fromType, Activity activity) {
        if (isMainProcess())
            ModuleManager.getModule("adappdownload", IAdAppDownload.class).startDownloadTask(tag, game, fromType, activity);
        else
            ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class).startDownloadTask(tag, game, fromType, activity);
    }

    public static void unRegisterCallback2(AdAppDownloadExBean downloadExBean, Callback<AdAppDownloadBean> callback) {
        ModuleManager.getModule("adappdownload", IAdAppDownload.class).unRegisterCallback(downloadExBean, callback);
    }

    public static void unRegisterCallbackNew2(AdAppDownloadExBean downloadExBean, AdAppDownloadCallback.Stub callback) {
        ModuleManager.getModule("adappdownload", IAdAppDownload.class).unRegisterCallbackNew(downloadExBean, callback);
    }
}
