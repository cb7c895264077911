/*
 * Base of a state pattern for one plugin's lifecycle. Each state object keeps the OnLineInstance
 * it belongs to, the reason string that produced it, its creation time, and a numeric level. The
 * base class answers no to most can* queries and ignores every transition hook. Subclasses
 * override the queries and hooks they allow and call switchTo... methods on the OnLineInstance to
 * install the next state. EVENT_ strings are the reasons passed through these calls. The
 * STATE_LEVEL order drives the range checks in canReliedUpon*. create builds a state from a class
 * name by reflection.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import android.text.TextUtils;

import com.velreren.baselib.utils.ReflectionUtils;

import java.io.Serializable;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class BasePluginState implements Serializable {

    /**
     * Returned by the base getName; each subclass overrides getName with its own TAG.
     */
    private static final String TAG = "BasePluginState";
    public static final String EVENT_INITIALIZE = "initialize";

    public static final String EVENT_PRE_DOWNLOAD = "pre download";
    public static final String EVENT_MANUALLY_DOWNLOAD = "manually download";
    public static final String EVENT_DOWNLOADED = "download completed";
    public static final String EVENT_MANUALLY_PAUSE = "manually pause download";
    public static final String EVENT_AUTO_PAUSE = "auto pause download";
    public static final String EVENT_BACKGOUND_DOWNLOAD = "background download";
    public static final String EVENT_AUTO_DOWNLOADING = "auto download";
    public static final String EVENT_UNINSTALL_ABI_CHANGED = "uninstall by abi changed";

    public static final String EVENT_UNINSTALL_CLOUD_AUTO = "uninstall from cloud config";
    public static final String EVENT_UNINSTALL_PLUGIN_UPGRADE = "uninstall by plugin upgrade";
    public static final String EVENT_UNINSTALL_ADB_UPGRADE = "uninstall by adb upgrade";
    public static final String EVENT_UNINSTALL_BELOW_MIN = "below minimum version";
    public static final String EVENT_UNINSTALL_MANUALLY = "manually uninstall";
    public static final String EVENT_UNINSTALL_PLUGIN_TYPE_CHANGED = "uninstall by pluign type changed";
    public static final String EVENT_ONLINE_BY_NET = "online plugin by network data";
    public static final String EVENT_OFFLINE_BY_NET = "offline plugin by no network data";
    public static final String EVENT_OFFLINE_BELOW_MIN = "offline plugin below min";
    public static final String EVENT_OFFLINE_ABOVE_ONLINE_VER = "offline local plugin version above online instance";
    public static final String EVENT_OFFLINE_FORCE_UPDATE = "offline local plugin from force update when same version";
    public static final String EVENT_INSTALL_FROM_INVOKE_PLUGIN = "install when start plugin";
    public static final String EVENT_LAUNCH_FROM_INVOKE_PLUGIN = "launch when start plugin";
    public static final String EVENT_MANUALLY_INSTALL = "manually install";
    public static final String EVENT_INSTALLING_TIMEOUT = "install plugin timeout";
    public static final String EVENT_AUTO_INSTALL = "auto install";
    public static final String EVENT_FIRST_AUTO_INSTALL = "the first time auto install";
    public static final String EVENT_PLUGIN_SIGN_VALIDATE = "downloaded_plugin_sign_not_pass_validate";
    public static final String EVENT_PLUGIN_FILE_VALIDATE = "downloaded_plugin_file_not_pass_validate";
    public static final String EVENT_PLUGIN_OLD_FILE_VALIDATE = "downloaded_plugin_old_file_not_pass_validate";
    public static final String EVENT_PLUGIN_PATCH_MERGE_FAILED = "plugin_patch_merge_failed";
    public static final String EVENT_PLUGIN_PATCH_FILE_VALIDATE = "downloaded_plugin_patch_file_not_pass_validate";
    public static final String EVENT_PLUGIN_PATCH_DOWNLOAD_FAILED = "plugin_patch_download_failed";
    public static final String EVENT_PLUGIN_PATCH_SIGN_VALIDATE = "downloaded_plugin_patch_sign_not_pass_validate";
    public static final String EVENT_UPDATE_DOWNLOAD_FROM_RELIED_UPON = "download update triggered by relied upon";
    public static final String EVENT_HANDLE_RUNTIME_EXCEPTION = "reset state from handle exception";
    /**
     * DownloadedState.onRestore uses this reason when the downloaded file has disappeared.
     */
    public static final String EVENT_FALLBACK = "fallback state when restore from local";

    public static final String EVENT_BUILT_IN_INITIALIZE = "init built in";

    public static final String EVENT_PLUGIN_LIST_CHANGED = "onPluginListChanged";
    public static final String EVENT_PLUGIN_STATE_CHANGED = "onPluginStateChanged";


    /**
     * Results of canInstallExt. canInstall is true only for CAN_INSTALL_HINT_YES, so
     * FILE_INCORRECT also reads as false there.
     */
    public static final int CAN_INSTALL_HINT_NO = 0;
    public static final int CAN_INSTALL_HINT_YES = 1;
    public static final int CAN_INSTALL_HINT_FILE_INCORRECT = 2;

    /**
     * Levels are compared numerically in canReliedUponDownloaded and canReliedUponInstalled.
     * Inserting or renumbering a level shifts those ranges.
     */
    public static final int STATE_LEVEL_ORIGINAL = 0;
    public static final int STATE_LEVEL_DOWNLOADING = 1;
    public static final int STATE_LEVEL_DOWNLOAD_PAUSED = 2;
    public static final int STATE_LEVEL_DOWNLOAD_FAILED = 3;
    public static final int STATE_LEVEL_DOWNLOADED = 4;
    public static final int STATE_LEVEL_INSTALLING = 5;
    public static final int STATE_LEVEL_INSTALL_FAILED = 6;
    public static final int STATE_LEVEL_INSTALLED = 7;

    public static final int STATE_LEVEL_UNINSTALLING = 8;
    public static final int STATE_LEVEL_UNINSTALL_FAILED = 9;
    public static final int STATE_LEVEL_UNINSTALLED = 10;
    /**
     * The highest level. It is excluded from all four canReliedUpon checks.
     */
    public static final int STATE_LEVEL_OFFLINE = 11;
    protected final OnLineInstance mOnLineInstance;

    /**
     * Wall-clock milliseconds set at construction; it is public and can be overwritten later.
     */
    public long mTime;
    public final String mStateReason;
    /**
     * Each subclass constructor overwrites this with its own level.
     */
    public int mStateLevel = STATE_LEVEL_ORIGINAL;

    public BasePluginState(OnLineInstance onLineInstance, String stateReason) {
        mOnLineInstance = onLineInstance;
        mStateReason = stateReason;
        mTime = System.currentTimeMillis();
    }

    public static BasePluginState create(OnLineInstance onLineInstance, String className, String stateReason) {
        // An empty or null class name returns null. Otherwise the (OnLineInstance, String)
        // constructor is tried first. If both reflective attempts fail, the exception is only
        // printed and null is returned, so callers must handle a null state.
        BasePluginState state = null;

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        try {
            state = (BasePluginState) ReflectionUtils
                    .on(className)
                    .create(onLineInstance, stateReason)
                    .get();
        } catch (ReflectionUtils.ReflectException e) {
            // Inner state classes take the enclosing instance as an extra first argument
            if (className.contains("$")) {
                try {
                    state = (BasePluginState) ReflectionUtils
                            .on(className)
                            .create(onLineInstance, onLineInstance, stateReason)
                            .get();
                } catch (ReflectionUtils.ReflectException e1) {
                    e1.printStackTrace();
                }
            } else {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * False means nothing was handled. Subclasses return true after they have switched the
     * instance to another state.
     */
    public boolean onRestore() {
        return false;
    }

    public String getName() {
        return TAG;
    }

    public boolean canDownload(String reason) {
        return false;
    }

    public boolean canPauseDownload(String reason) {
        return false;
    }

    /**
     * Decided entirely by canInstallExt, so subclasses override that method rather than this one.
     */
    public boolean canInstall(String reason) {
        return this.canInstallExt(reason) == CAN_INSTALL_HINT_YES;
    }

    public int canInstallExt(String reason) {
        return CAN_INSTALL_HINT_NO;
    }

    public boolean canLaunch(String reason) {
        return false;
    }

    public boolean canUninstall(String reason) {
        return false;
    }

    public boolean canOnLine() {
        return false;
    }

    public boolean canOffLine(String reason) {
        return mOnLineInstance.canOffLine(reason);
    }

    public boolean canReliedUponDownload(String reason) {
        return mStateLevel != STATE_LEVEL_OFFLINE;
    }

    public boolean canReliedUponInstall(String reason) {
        return mStateLevel != STATE_LEVEL_OFFLINE;
    }

    public boolean canReliedUponDownloaded(String reason) {
        // True for levels 4 through 10, from downloaded up to uninstalled. For example,
        // DownloadFailedState at level 3 returns false.
        return mStateLevel >= STATE_LEVEL_DOWNLOADED && mStateLevel < STATE_LEVEL_OFFLINE;
    }

    public boolean canReliedUponInstalled(String reason) {
        // True for levels 7 through 10: installed, uninstalling, uninstall failed and uninstalled.
        return mStateLevel >= STATE_LEVEL_INSTALLED && mStateLevel < STATE_LEVEL_OFFLINE;
    }

    public OnLineInstance update(OnLineInstance onLineInstance) {
        // Default merge delegates to the owning instance. The download states override this when
        // the incoming instance is already installed.
        return mOnLineInstance.update(onLineInstance);
    }

    public void onLine(String reason) {
        mOnLineInstance.switchToOriginalState(reason);
    }

    public boolean offLine(String reason) {
        mOnLineInstance.switchToOffLineState(reason);
        return false;
    }

    /**
     * These hooks do nothing in the base class. Only states that override a hook react to it, so
     * calling, say, installing on a state without an override leaves the instance unchanged.
     */
    public void downloading(String stateChangedReason, PluginDownloadObject pd) {
    }

    public void downloaded(String stateChangedReason, PluginDownloadObject pd) {
    }

    public void downloadPaused(String stateChangedReason, PluginDownloadObject pd) {
    }

    public void downloadFailed(String stateChangedReason, PluginDownloadObject pd) {
    }

    public void installing(String stateChangedReason) {
    }

    public void installFailed(String stateChangedReason) {

    }

    public void installed(String stateChangedReason) {

    }

    public void uninstalling(String stateChangedReason) {
    }

    public void uninstalled(String stateChangedReason) {
    }

    public void uninstallFailed(String stateChangedReason) {
    }

    public boolean isInstallStatus(String stateChangedReason) {
        // Only a manual install or a completed download counts as an install trigger; every other
        // reason returns false.
        return EVENT_MANUALLY_INSTALL.equals(stateChangedReason) || EVENT_DOWNLOADED.equals(stateChangedReason);
    }

    public boolean isInstallStatus() {
        // Applies the same test to the reason this state was created with.
        return isInstallStatus(mStateReason);
    }

    public void handlePluginException(String stateChangedReason) {
        // Falls back to the original state, keeping the caller's reason after a fixed prefix so
        // the cause stays visible.
        mOnLineInstance.switchToOriginalState("reset state from handle exception : " + stateChangedReason);
    }

    @Override
    public String toString() {
        // Produces, for example, DownloadedState{name=DownloadedState'mStateReason='auto install',
        // mStateLevel=4}.
        return getClass().getSimpleName() + '{' +
                "name=" + getName() +
                '\'' + "mStateReason='" + mStateReason + '\'' +
                ", mStateLevel=" + mStateLevel +
                '}';
    }
}
