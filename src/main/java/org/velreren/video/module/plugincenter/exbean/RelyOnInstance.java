/*
 * Wraps one underlying plugin instance (mSelfInstance) and gives it a combined state that also
 * depends on the plugins named in the comma-separated plugin_refs. Every switchTo* call first
 * forwards to mSelfInstance, then sets this object's own state and notifies its observer. The
 * downloaded and installed transitions instead go through updatePluginState, which checks the
 * relied-upon plugins in mReliedPlugins. That map is filled by the plugin-list and state-change
 * callbacks, and each callback then re-derives the state. The private Rely* state classes make
 * download and install checks depend on those plugins, and the byte counters add their progress to
 * the wrapped instance's.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadingState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.module.plugincenter.exbean.state.InstallingState;
import org.velreren.video.module.plugincenter.exbean.state.OffLineState;
import org.velreren.video.module.plugincenter.exbean.state.OriginalState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.UninstalledState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallingState;

/**
 * Also registered as a PluginStateObserver so that state changes of other plugins reach
 * onPluginStateChanged and can change this instance's combined state.
 */
public class RelyOnInstance extends OnLineInstance implements PluginStateObserver {

    private static final String TAG = "RelyOnInstance";
    /**
     * The wrapped instance that does the real download, install and uninstall work. It is set by
     * switchToCorrespondingState and swapped by loadSdcardInstance and unloadSdcardInstance. Most
     * overrides dereference it without a null check.
     */
    public OnLineInstance mSelfInstance;
    /**
     * Keyed by package name and only ever added to, never removed. While it is empty, the loops in
     * updatePluginState find nothing wrong and report the relied-upon side as ready.
     */
    public Map<String, CertainPlugin> mReliedPlugins = new HashMap<>();

    public boolean careAbout(OnLineInstance onLineInstanceRelied) {
        // Exact, untrimmed match against the comma-split list. For example, plugin_refs "a.b,c.d"
        // matches packageName "c.d", but a list written as "a.b, c.d" would not match it because
        // of the leading space.
        return Arrays.asList(plugin_refs.split(",")).contains(onLineInstanceRelied.packageName);
    }

    public RelyOnInstance(CertainPlugin certainPlugin, JSONObject jsonObject) {
        // Builds the wrapped instance from the JSON through OnLineInstance.create with the given
        // key string, then hands it to the copying constructor below.
        this(certainPlugin, OnLineInstance.create(certainPlugin, jsonObject, "self_class.name"));
    }

    public RelyOnInstance(CertainPlugin certainPlugin, OnLineInstance onLineInstance) {
        super(certainPlugin);

        // Every descriptive field is copied from the wrapped instance, so this object reports the
        // same identity, URLs, checksums and download settings. Object-valued fields such as
        // patches and mPluginDownloadObject are shared references, not copies.
        this.mPluginDownloadObject = onLineInstance.mPluginDownloadObject;
        this.id = onLineInstance.id;
        this.name = onLineInstance.name;
        this.plugin_type = onLineInstance.plugin_type;
        this.crc = onLineInstance.crc;
        this.scrc = onLineInstance.scrc;
        this.type = onLineInstance.type;
        this.ver = onLineInstance.ver;
        this.desc = onLineInstance.desc;
        this.icon_url = onLineInstance.icon_url;
        this.plugin_icon_url = onLineInstance.plugin_icon_url;
        this.h5_url = onLineInstance.h5_url;
        this.url = onLineInstance.url;
        this.isAllowUninstall = onLineInstance.isAllowUninstall;
        this.autoUninstall = onLineInstance.autoUninstall;
        this.pluginTotalSize = onLineInstance.pluginTotalSize;
        this.local = onLineInstance.local;
        this.start_icon = onLineInstance.start_icon;
        this.upgrade_type = onLineInstance.upgrade_type;
        this.invisible = onLineInstance.invisible;
        this.mSuffixType = onLineInstance.mSuffixType;
        this.packageName = onLineInstance.packageName;
        this.plugin_gray_ver = onLineInstance.plugin_gray_ver;
        this.plugin_ver = onLineInstance.plugin_ver;
        this.plugin_refs = onLineInstance.plugin_refs;
        this.is_base = onLineInstance.is_base;
        this.allowedDownloadMobile = onLineInstance.allowedDownloadMobile;
        this.allowedDownloadAuto = onLineInstance.allowedDownloadAuto;
        this.updateFrequency = onLineInstance.updateFrequency;
        this.previousAllowedDownloadMobile = onLineInstance.previousAllowedDownloadMobile;
        this.srcApkPath = onLineInstance.srcApkPath;
        this.srcApkPkgName = onLineInstance.srcApkPkgName;
        this.srcApkVersion = onLineInstance.srcApkVersion;
        this.pluginPath = onLineInstance.pluginPath;
        this.support_min_version = onLineInstance.support_min_version;
        this.is_deliver_startup = onLineInstance.is_deliver_startup;
        this.md5 = onLineInstance.md5;
        this.patch_url = onLineInstance.patch_url;
        this.patch_md5 = onLineInstance.patch_md5;
        this.patches = onLineInstance.patches;
        this.mergeBaseVer = onLineInstance.mergeBaseVer;
        this.priority = onLineInstance.priority;
        this.recoveryMode = onLineInstance.recoveryMode;
        this.fromSource = onLineInstance.fromSource;

        // This must come after the copies. It stores the wrapped instance, calls
        // unRegisterPluginObserver on it when it has an observer, and replays its current state
        // through the matching switchTo* method. Those methods read and overwrite fields such as
        // pluginPath and mPluginDownloadObject.
        switchToCorrespondingState(onLineInstance);
    }

    @Override
    protected JSONObject toJSON(Class aClass) {
        // The wrapped instance does the serialising, with this class passed in. This object's own
        // state is then added under keys prefixed with "RelyOnInstance.", so both the inner and
        // the combined state end up in one JSON object.
        JSONObject json = mSelfInstance.toJSON(this.getClass());
        try {
            json.put(TAG + ".mPluginState.name", mPluginState.getName());
            json.put(TAG + ".mPluginState.class_name", mPluginState.getClass().getName());
            json.put(TAG + ".mPluginState.mStateReason", mPluginState.mStateReason);
            json.put(TAG + ".mPluginState.mStateLevel", mPluginState.mStateLevel);
        } catch (JSONException e) {
            // A failed put is only printed, and the object is still returned with whatever keys
            // were added before the failure.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Download permission while downloading is granted as soon as any one relied-upon plugin is
     * installed or can itself download. With an empty mReliedPlugins, or only null displayed
     * instances, canDownload returns false.
     */
    private class RelyDownloadingState extends DownloadingState {
        public RelyDownloadingState(OnLineInstance onLineInstance, String reason) {
            super(onLineInstance, reason);
        }

        @Override
        public boolean canDownload(String reason) {
            // The first qualifying entry returns true, so map order does not change the result.
            // Entries whose displayed instance is null are skipped.
            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            while (iterator.hasNext()) {
                OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
                if ((reliedPlugin != null && reliedPlugin.mPluginState instanceof InstalledState)
                        || (reliedPlugin != null && reliedPlugin.mPluginState != null && reliedPlugin.mPluginState.canDownload(reason))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Uninstalled state that refuses to download while any relied-upon plugin reports that it
     * cannot be relied on for download. Otherwise the ordinary uninstalled rule decides.
     */
    private class RelyUninstalledState extends UninstalledState {
        public RelyUninstalledState(OnLineInstance onLineInstance, String reason) {
            super(onLineInstance, reason);
        }

        @Override
        public boolean canDownload(String reason) {
            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            while (iterator.hasNext()) {
                OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
                // Entries with a null instance or a null state are ignored rather than treated as
                // blocking.
                if (reliedPlugin != null && reliedPlugin.mPluginState != null && !reliedPlugin.mPluginState.canReliedUponDownload(reason)) {
                    PluginLogger.logInfo("UninstalledState", "plugin %s RelyOnUninstalledState, has relied plugin %s offline, that can not be downloaded",
                            mOnLineInstance.packageName, reliedPlugin.packageName);
                    return false;
                }
            }
            // This is reached only when no relied-upon plugin vetoed the download.
            return super.canDownload(reason);
        }
    }

    /**
     * Original state in which the ordinary rule is asked first. The relied-upon plugins can only
     * turn a true result into false, never the reverse.
     */
    private class RelyOriginalState extends OriginalState {
        public RelyOriginalState(OnLineInstance onLineInstance, String reason) {
            super(onLineInstance, reason);
        }

        @Override
        public boolean canDownload(String reason) {
            boolean result = super.canDownload(reason);
            if (result) {
                // This loop is skipped entirely when the base rule already refused, so no veto log
                // line appears in that case.
                Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
                while (iterator.hasNext()) {
                    OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
                    if (reliedPlugin != null && reliedPlugin.mPluginState != null && !reliedPlugin.mPluginState.canReliedUponDownload(reason)) {
                        PluginLogger.logInfo("OriginalState", "plugin %s RelyOriginalState, has relied plugin %s offline, that can not be downloaded",
                                mOnLineInstance.packageName, reliedPlugin.packageName);
                        return false;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Downloaded state whose install check combines the wrapped instance's answer with the
     * readiness of the relied-upon plugins.
     */
    private class RelyDownloadedState extends DownloadedState {

        public RelyDownloadedState(OnLineInstance onLineInstance, String reason) {
            super(onLineInstance, reason);
        }

        @Override
        public int canInstallExt(String reason) {
            // The wrapped state is captured before asking it, so that the identity comparison
            // further down can tell whether the question itself made the wrapped instance switch
            // state.
            BasePluginState selfState = mSelfInstance.mPluginState;
            int result = selfState.canInstallExt(reason);
            // Only a result of 1 from the wrapped state leads to the relied-upon check. That check
            // can lower the result to 0; any other result is passed through unchanged.
            if (result == 1) {
                Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
                while (iterator.hasNext()) {
                    OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
                    // The first relied-upon plugin that cannot be relied on for install decides,
                    // and the remaining entries are not visited.
                    if (reliedPlugin != null && (reliedPlugin.mPluginState != null && !reliedPlugin.mPluginState.canReliedUponInstall(reason))) {
                        PluginLogger.logWarning("DownloadedState", "plugin %s RelyDownloadedState, has relied plugin %s offline," +
                                        " that can not be installed",
                                mOnLineInstance.packageName, reliedPlugin.packageName);
                        return 0;
                    }
                }
            } else if (mSelfInstance.mPluginState != selfState) {
                // the self instance changed its state while being asked, follow it
                switchToCorrespondingState(mSelfInstance);
            }
            return result;
        }
    }

    /**
     * The parent computes the result and updates previousAllowedDownloadMobile on this copy of the
     * fields. The value is then pushed into the wrapped instance so both agree on the setting.
     */
    @Override
    public boolean allowedDownloadNotUnderWifi(Context context, boolean ignoreOrder) {
        boolean result = super.allowedDownloadNotUnderWifi(context, ignoreOrder);
        mSelfInstance.previousAllowedDownloadMobile = previousAllowedDownloadMobile;
        return result;
    }

    @Override
    public OnLineInstance update(OnLineInstance newOninstance) {
        // The wrapped instance is updated first, then this object's copy. The two results are
        // compared only for logging, and the parent's result wins when both are non-null; for
        // example, a non-null ins2 is returned even if ins1 is null.
        OnLineInstance ins1 = mSelfInstance.update(newOninstance);
        OnLineInstance ins2 = super.update(newOninstance);

        if (ins1 != null && ins2 == null) {
            PluginLogger.logMessage(TAG, "RelyOnInstance update conflict, self not null, super null");
        } else if (ins1 == null && ins2 != null) {
            PluginLogger.logMessage(TAG, "RelyOnInstance update conflict, self null, super not null");
        }
        return ins2 != null ? ins2 : ins1;
    }

    @Override
    public OnLineInstance loadSdcardInstance(SdcardInstance onLineInstance) {
        // The sdcard instance replaces the wrapped instance and its plugin path is adopted. This
        // object's own state is left as it is.
        mSelfInstance = onLineInstance;
        pluginPath = onLineInstance.pluginPath;
        return this;
    }

    @Override
    public OnLineInstance unloadSdcardInstance() {
        // Only undoes a previous loadSdcardInstance. It restores the instance the sdcard wrapper
        // holds and that instance's path; for any other wrapped instance it does nothing.
        if (mSelfInstance instanceof SdcardInstance) {
            mSelfInstance = ((SdcardInstance) mSelfInstance).mOnLineInstance;
            pluginPath = mSelfInstance.pluginPath;
        }
        return this;
    }

    @Override
    public void switchToOriginalState(String reason) {
        // Unlike the other transitions, this one tolerates a null wrapped instance. It can then
        // still set the combined state to the original state.
        if (mSelfInstance != null) {
            mSelfInstance.switchToOriginalState(reason);
            PluginLogger.logDebug(TAG, "switchToOriginalState:%s reason:%s", mSelfInstance.packageName, reason);
        }
        // RelyOriginalState is used so that later download checks also consult the relied-upon
        // plugins.
        mPluginState = new RelyOriginalState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadingState(String reason, PluginDownloadObject downloadObject) {
        // Each transition follows the same order: the wrapped instance switches first, then this
        // object records the download object, replaces its own state and tells its observer.
        mSelfInstance.switchToDownloadingState(reason, downloadObject);
        PluginLogger.logDebug(TAG, "switchToDownloadingState:%s reason:%s", mSelfInstance.packageName, reason);
        this.mPluginDownloadObject = downloadObject;
        // RelyDownloadingState is used so download permission follows the relied-upon plugins
        // rather than the ordinary downloading rule.
        mPluginState = new RelyDownloadingState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadPausedState(String reason, PluginDownloadObject downloadObject) {
        mSelfInstance.switchToDownloadPausedState(reason, downloadObject);
        PluginLogger.logDebug(TAG, "switchToDownloadPausedState:%s", mSelfInstance.packageName);
        this.mPluginDownloadObject = downloadObject;
        mPluginState = new DownloadPausedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadedState(String reason, PluginDownloadObject downloadObject) {
        // The wrapped instance switches first, so its pluginPath is already final when it is
        // copied on the next lines.
        mSelfInstance.switchToDownloadedState(reason, downloadObject);
        PluginLogger.logDebug(TAG, "switchToDownloadPausedState:%s reason:%s", mSelfInstance.packageName, reason);
        this.mPluginDownloadObject = downloadObject;
        this.pluginPath = mSelfInstance.pluginPath;
        // The state is derived rather than set, because this object becomes downloaded only when
        // the relied-upon plugins are ready too. updatePluginState notifies the observer only when
        // the state level actually changes.
        updatePluginState(reason, false);
    }


    @Override
    public void switchToDownloadFailedState(String reason, PluginDownloadObject downloadObject) {
        mSelfInstance.switchToDownloadFailedState(reason, downloadObject);
        PluginLogger.logDebug(TAG, "switchToDownloadFailedState:%s reason:%s", mSelfInstance.packageName, reason);
        this.mPluginDownloadObject = downloadObject;
        mPluginState = new DownloadFailedState(this, reason);
        // Copied after the wrapped switch so the error code reflects the failure the wrapped
        // instance just recorded.
        this.errorCode = mSelfInstance.errorCode;
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToInstallingState(String reason) {
        mSelfInstance.switchToInstallingState(reason);
        PluginLogger.logDebug(TAG, "switchToInstallingState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new InstallingState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToInstalledState(String reason) {
        mSelfInstance.switchToInstalledState(reason);
        PluginLogger.logDebug(TAG, "switchToInstalledState:%s reason:%s", mSelfInstance.packageName, reason);
        // Installed is derived the same way as downloaded: the wrapped instance is installed, but
        // the combined state depends on the relied-upon plugins.
        updatePluginState(reason, false);
    }

    @Override
    public void switchToInstallFailedState(String reason) {
        mSelfInstance.switchToInstallFailedState(reason);
        PluginLogger.logDebug(TAG, "switchToInstallFailedState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new InstallFailedState(this, reason);
        // Taken from the wrapped instance after its switch, as in the download-failed transition.
        this.errorCode = mSelfInstance.errorCode;
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToUninstallingState(String reason) {
        mSelfInstance.switchToUninstallingState(reason);
        PluginLogger.logDebug(TAG, "switchToUninstallingState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new UninstallingState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToUninstallFailedState(String reason) {
        mSelfInstance.switchToUninstallFailedState(reason);
        PluginLogger.logDebug(TAG, "switchToUninstallFailedState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new UninstallFailedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToUninstalledState(String reason) {
        mSelfInstance.switchToUninstalledState(reason);
        PluginLogger.logDebug(TAG, "switchToUninstalledState:%s reason:%s", mSelfInstance.packageName, reason);
        // RelyUninstalledState is used so that a later download request is refused while a
        // relied-upon plugin cannot be downloaded.
        mPluginState = new RelyUninstalledState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToOffLineState(String reason) {
        mSelfInstance.switchToOffLineState(reason);
        PluginLogger.logDebug(TAG, "switchToOffLineState:%s reason:%s", mSelfInstance.packageName, reason);
        // Only an explicit offline switch lands here. updatePluginState can also set OffLineState
        // when a relied-upon plugin goes offline.
        mPluginState = new OffLineState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Mirrors the state of a (possibly new) wrapped instance onto this object. The first matching
     * instanceof check wins, so a subclass of an earlier-tested type takes that earlier branch.
     * Each branch calls this object's switchTo* method, which again forwards to the wrapped
     * instance with its own reason and download object.
     */
    private void switchToCorrespondingState(OnLineInstance newOninstance) {
        mSelfInstance = newOninstance;
        if (newOninstance != null && newOninstance.mPluginObserver != null) {
            // Called only when the new instance has an observer. After this, the wrapped
            // instance's transitions are reported through this object's observer instead.
            newOninstance.unRegisterPluginObserver();
        }

        if (newOninstance != null && newOninstance.mPluginState != null) {
            BasePluginState basePluginState = newOninstance.mPluginState;
            if (basePluginState instanceof UninstallFailedState) {
                switchToUninstallFailedState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to uninstallFailedState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof DownloadingState) {
                switchToDownloadingState(basePluginState.mStateReason, newOninstance.mPluginDownloadObject);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to downloadingState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof DownloadPausedState) {
                switchToDownloadPausedState(basePluginState.mStateReason, newOninstance.mPluginDownloadObject);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to downloadPausedState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof DownloadedState) {
                switchToDownloadedState(basePluginState.mStateReason, newOninstance.mPluginDownloadObject);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to downloadedState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof DownloadFailedState) {
                switchToDownloadFailedState(basePluginState.mStateReason, newOninstance.mPluginDownloadObject);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to downloadFailState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof InstallingState) {
                switchToInstallingState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to installingState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof InstalledState) {
                switchToInstalledState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to installedState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof InstallFailedState) {
                switchToInstallFailedState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to installFailState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof UninstallingState) {
                switchToUninstallingState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to uninstallIngState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof UninstalledState) {
                switchToUninstalledState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to uninstalledState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof OriginalState) {
                switchToOriginalState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to originalState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            } else if (basePluginState instanceof OffLineState) {
                switchToOffLineState(basePluginState.mStateReason);
                PluginLogger.logDebug(TAG, "switchToCorrespondingState:%s switch to offlineState reason:%s", newOninstance.packageName, newOninstance.mPluginState.mStateReason);
            }
        } else if (newOninstance != null && newOninstance.mPluginState == null) {
            switchToOriginalState("initialize");
        }
    }

    // Derives this instance's state from its own state and the states of the plugins it relies on.
    private void updatePluginState(String reason, boolean shouldInstall) {
        PluginLogger.logDebug(TAG, "updatePluginState: reason:%s, shouldInstall:%s", reason, String.valueOf(shouldInstall));
        BasePluginState previousState = mPluginState;
        // The download branch runs only when the wrapped state is DownloadedState and this
        // object's level is at most 4 or it is offline. For example, level 3 with a downloaded
        // wrapped instance takes the else branch below.
        if ((mPluginState.mStateLevel > 4 && !(mPluginState instanceof OffLineState))
                || !(mSelfInstance.mPluginState instanceof DownloadedState)) {
            // Otherwise, install readiness is checked only if the wrapped state is InstalledState
            // and this level is at most 7 or offline. For example, level 6 with an installed
            // wrapped instance enters, while level 9 and not offline changes nothing.
            if ((mPluginState.mStateLevel > 7 && !(mPluginState instanceof OffLineState))
                    || !(mSelfInstance.mPluginState instanceof InstalledState)) {
                // others, no need to update
            } else {
                if (PluginLogger.isDebugEnabled()) {
                    PluginLogger.logDebug(TAG, "updatePluginState: mPluginState.mStateLevel:%d, mPluginState is offline:%s, mSelf is installed:%s"
                            , mPluginState.mStateLevel, String.valueOf(mPluginState instanceof OffLineState)
                            , String.valueOf(mSelfInstance.mPluginState instanceof InstalledState));
                }
                boolean canReliedUpon = true;
                boolean reliedUponOffline = false;
                String reliedUponInstallFailed = null;
                Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
                while (iterator.hasNext()) {
                    OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
                    // Entries without a displayed instance or a state are ignored, so they neither
                    // block nor help readiness.
                    if (reliedPlugin == null || reliedPlugin.mPluginState == null) {
                        continue;
                    }
                    if (reliedPlugin.mPluginState.canReliedUponInstalled(reason)) {
                        PluginLogger.logDebug(TAG, "updatePluginState reliedUpon pkg: %s, state: %s", reliedPlugin.packageName, reliedPlugin.mPluginState.toString());
                    } else if (reliedPlugin.mPluginState instanceof InstallFailedState) {
                        reliedUponInstallFailed = "Relied upon " + reliedPlugin.packageName + " install failed due to " + reliedPlugin.mPluginState.mStateReason;
                        canReliedUpon = false;
                        break;
                    } else if (reliedPlugin.mPluginState instanceof OffLineState) {
                        reliedUponOffline = true;
                        canReliedUpon = false;
                        break;
                    } else {
                        PluginLogger.logRaw(TAG, "Relied upon " + reliedPlugin.packageName + " not installed ready and with state " + reliedPlugin.mPluginState.mStateLevel);
                        canReliedUpon = false;
                        PluginLogger.logDebug(TAG, "updatePluginState reliedUpon pkg: %s, state: %s", reliedPlugin.packageName, reliedPlugin.mPluginState.toString());
                    }
                }

                // Precedence after the scan: all ready gives installed, then a relied-upon install
                // failure, then offline. Otherwise this object leaves an offline state for the
                // original state, or keeps its current state.
                if (canReliedUpon) {
                    PluginLogger.logDebug(TAG, "updatePluginState canReliedUpon is true!");
                    mPluginState = new InstalledState(this, reason);
                } else if (!TextUtils.isEmpty(reliedUponInstallFailed)) {
                    PluginLogger.logDebug(TAG, "updatePluginState reliedUponInstallFailed:%s", reliedUponInstallFailed);
                    // The failure reason names the relied-upon package and carries its reason, so
                    // the failed state explains which plugin caused it.
                    mPluginState = new InstallFailedState(this, reliedUponInstallFailed);
                } else if (reliedUponOffline) {
                    PluginLogger.logDebug(TAG, "updatePluginState: relied upon is offline");
                    mPluginState = new OffLineState(this, "relied upon is offline");
                } else {
                    // This applies only when nothing is failed or offline but something is not yet
                    // ready. Leaving the offline state here lets a later event reach the ready
                    // branch.
                    if (mPluginState instanceof OffLineState) {
                        PluginLogger.logDebug(TAG, "updatePluginState: relied upon is back online");
                        mPluginState = new RelyOriginalState(this, "relied upon is back online");
                    } else {
                        PluginLogger.logRaw(TAG, "updatePluginState: reliedUpon not ready");
                    }
                }
            }
        } else {
            if (PluginLogger.isDebugEnabled()) {
                PluginLogger.logDebug(TAG, "updatePluginState:mPluginState.mStateLevel:%d, mPluginState is offline:%s, mSelf is downloaded:%s"
                        , mPluginState.mStateLevel, String.valueOf(mPluginState instanceof OffLineState)
                        , String.valueOf(mSelfInstance.mPluginState instanceof DownloadedState));
            }
            // Same scan as the install branch but with download readiness. Here a relied-upon
            // DownloadFailedState or OffLineState stops the scan.
            boolean canReliedUpon = true;
            boolean reliedUponOffline = false;
            String reliedUponDownloadFailed = null;
            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            while (iterator.hasNext()) {
                OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
                if (reliedPlugin == null || reliedPlugin.mPluginState == null) {
                    continue;
                }
                if (reliedPlugin.mPluginState.canReliedUponDownloaded(reason)) {
                    PluginLogger.logDebug(TAG, "updatePluginState reliedUpon pkg: %s, state: %s", reliedPlugin.packageName, reliedPlugin.mPluginState.toString());
                } else if (reliedPlugin.mPluginState instanceof DownloadFailedState) {
                    reliedUponDownloadFailed = "Relied upon " + reliedPlugin.packageName + " download failed due to " + reliedPlugin.mPluginState.mStateReason;
                    canReliedUpon = false;
                    break;
                } else if (reliedPlugin.mPluginState instanceof OffLineState) {
                    reliedUponOffline = true;
                    canReliedUpon = false;
                    break;
                } else {
                    PluginLogger.logRaw(TAG, "Relied upon " + reliedPlugin.packageName + " not downloaded ready and with state " + reliedPlugin.mPluginState.mStateLevel);
                    canReliedUpon = false;
                    PluginLogger.logDebug(TAG, "updatePluginState reliedUpon pkg: %s, state: %s", reliedPlugin.packageName, reliedPlugin.mPluginState.toString());
                }
            }

            if (canReliedUpon) {
                PluginLogger.logDebug(TAG, "updatePluginState canReliedUpon is true, all plugins are downloaded");
                // RelyDownloadedState is used so that a later install check also consults the
                // relied-upon plugins through canInstallExt.
                mPluginState = new RelyDownloadedState(this, reason);
            } else if (!TextUtils.isEmpty(reliedUponDownloadFailed)) {
                PluginLogger.logDebug(TAG, "updatePluginState reliedUponDownloadFailed:%s", reliedUponDownloadFailed);
                mPluginState = new DownloadFailedState(this, reliedUponDownloadFailed);
            } else if (reliedUponOffline) {
                PluginLogger.logDebug(TAG, "updatePluginState: relied upon is offline");
                mPluginState = new OffLineState(this, "relied upon is offline");
            } else {
                if (mPluginState instanceof OffLineState) {
                    PluginLogger.logDebug(TAG, "updatePluginState: relied upon is back online");
                    mPluginState = new RelyOriginalState(this, "relied upon is back online");
                } else {
                    PluginLogger.logRaw(TAG, "updatePluginState: reliedUpon not ready");
                }
            }
        }

        if (PluginLogger.isDebugEnabled())
            PluginLogger.logDebug(TAG, "updatePluginState: mPluginState.canIntall:%s,reason:%s"
                    , String.valueOf(mPluginState.canInstall(reason)), reason);

        // Even when an install was requested and the derived state allows it, only a log line is
        // written here; no install is started from this method.
        if (shouldInstall && mPluginState.canInstall(reason)) {
            PluginLogger.logRaw(TAG, "updatePluginState, should install plugin but appProxy is null");
        }

        // Levels are compared, not state objects, so replacing a state with a new one of the same
        // level sends no notification. For example, Installed followed by Installed stays silent.
        if (mPluginObserver != null && previousState.mStateLevel != mPluginState.mStateLevel) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Fetching the plugin list triggers nothing; only onPluginListChanged fills mReliedPlugins.
     */
    public void onPluginListFetched(boolean fromCache, Map<String, CertainPlugin> allPlugins) {

    }

    /**
     * Each package named in plugin_refs is looked up in the new list, and any hit is stored under
     * its own package name. The state is then re-derived with an install request, but only if at
     * least one reference was found.
     */
    public void onPluginListChanged(Map<String, CertainPlugin> allPlugins) {
        boolean careAbout = false;

        String[] plugins = plugin_refs.split(",");
        for (String plugin : plugins) {
            CertainPlugin pluginEx = allPlugins.get(plugin);
            if (pluginEx != null) {
                careAbout = true;
                mReliedPlugins.put(pluginEx.getPackageName(), pluginEx);
            }
        }

        if (careAbout) {
            // This dereferences mSelfInstance without the null check that onPluginStateChanged
            // uses.
            PluginLogger.logDebug(TAG, "onPluginListChanged : pluginPackage:%s", mSelfInstance.packageName);
            updatePluginState("onPluginListChanged", true);
        }
    }

    @Override
    public void onPluginStateChanged(OnLineInstance changedInstance) {
        boolean careAbout = false;

        String[] plugins = plugin_refs.split(",");
        for (String plugin : plugins) {
            if (plugin.equals(changedInstance.packageName)) {
                careAbout = true;
                // The entry is stored under the reference string, which equals the changed
                // instance's package name because of the check above.
                mReliedPlugins.put(plugin, changedInstance.certainPlugin);
            }
        }

        if (careAbout) {
            if (mSelfInstance != null) {
                PluginLogger.logDebug(TAG, "onPluginStateChanged : pluginPackage:%s", mSelfInstance.packageName);
            }
            updatePluginState("onPluginStateChanged", true);
        }
    }

    @Override
    public boolean isFromSdcard() {
        // True exactly while loadSdcardInstance has swapped in an sdcard instance that has not yet
        // been undone by unloadSdcardInstance.
        return mSelfInstance instanceof SdcardInstance;
    }

    /**
     * This does nothing; registration of this observer is not undone here.
     */
    public void unRegisterSelf() {

    }

    @Override
    public long getDownloadTotalBytes() {
        // The total covers the wrapped instance plus every relied-upon plugin, so progress spans
        // the whole group. For example, 10 MB for the plugin itself plus a 5 MB dependency reports
        // 15 MB.
        long totalBytes = mSelfInstance.getDownloadTotalBytes();
        Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
        while (iterator.hasNext()) {
            OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
            if (reliedPlugin != null) {
                totalBytes += reliedPlugin.getDownloadTotalBytes();
            }
        }

        return totalBytes;
    }

    @Override
    public long getDownloadedBytes() {
        // Summed the same way as the total bytes, so the ratio of downloaded to total bytes
        // describes the whole group of plugins.
        long downloadedBytes = mSelfInstance.getDownloadedBytes();
        Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
        while (iterator.hasNext()) {
            OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
            if (reliedPlugin != null) {
                downloadedBytes += reliedPlugin.getDownloadedBytes();
            }
        }

        return downloadedBytes;
    }

    @Override
    public boolean isSupportMinVersion() {
        // The minimum-version check looks only at the wrapped instance; relied-upon plugins do not
        // affect it.
        return mSelfInstance.isSupportMinVersion();
    }

    public boolean isReliedUponOffline() {

        Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
        while (iterator.hasNext()) {
            OnLineInstance reliedPlugin = iterator.next().getValue().getDisplayedInstance();
            // A relied-upon plugin with no displayed instance counts as offline here, unlike in
            // updatePluginState, where such entries are skipped. An empty map gives false.
            if (reliedPlugin == null || reliedPlugin.mPluginState instanceof OffLineState) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean canOffLine(String reason) {
        // Whether the group can go offline is decided by the wrapped instance alone.
        return mSelfInstance.canOffLine(reason);
    }

    @Override
    public String toString() {
        String superString = super.toString();
        // This adds the wrapped instance's concrete class and state, so a log line shows both the
        // combined state and the inner one.
        String selfString = "mSelfInstance=" + mSelfInstance.getClass().getSimpleName() + ", " + mSelfInstance.mPluginState;
        return superString +  ", " + selfString;
    }

    @Override
    public void setAppProxy(PluginCenterMarker arg) {
        // The proxy is passed on to the wrapped instance only if one is set at the time of the
        // call.
        super.setAppProxy(arg);
        if(mSelfInstance != null){
            mSelfInstance.setAppProxy(arg);
        }
    }
}
