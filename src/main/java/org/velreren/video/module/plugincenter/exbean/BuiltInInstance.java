package org.velreren.video.module.plugincenter.exbean;

import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;

public class BuiltInInstance extends OnLineInstance {

    private static final String BUILTIN_PLUGIN_DIR = "pluginapp";
    private static final String ASSETS_PREFIX = "file:///android_asset";

    /**
     * Downloaded state with no restore step; canInstallExt gives 1 whatever the reason.
     */
    private static class BuiltInDownloadedState extends DownloadedState {

        public BuiltInDownloadedState(OnLineInstance instance, String reason) {
            super(instance, reason);
        }

        @Override
        public boolean onRestore() {
            return false;
        }

        @Override
        public int canInstallExt(String reason) {
            return 1;
        }
    }

    private static class BuiltInInstallFailedState extends InstallFailedState {

        public BuiltInInstallFailedState(OnLineInstance instance, String reason) {
            super(instance, reason);
        }

        @Override
        public int canInstallExt(String reason) {
            return 1;
        }

        @Override
        public boolean canDownload(String reason) {
            return false;
        }
    }

    public BuiltInInstance(CertainPlugin certainPlugin, JSONObject object) {
        super(certainPlugin, object);
        fixPluginPath();
    }

    @Override
    public void switchToDownloadingState(String reason, PluginDownloadObject downloadObject) {
        // A bundled apk needs no download, so the request goes straight to the downloaded state
        // and the download object is dropped.
        switchToDownloadedState(reason, null);
    }

    @Override
    public void switchToDownloadedState(String reason, PluginDownloadObject downloadObject) {
        // The path is fixed before the new state is built, and the observer is told only after the
        // state is in place.
        fixPluginPath();
        mPluginState = new BuiltInDownloadedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToOriginalState(String reason) {
        switchToDownloadedState(reason, null);
    }

    @Override
    public void switchToDownloadFailedState(String reason, PluginDownloadObject downloadObject) {
        switchToDownloadedState(reason, null);
    }

    @Override
    public void switchToDownloadPausedState(String reason, PluginDownloadObject downloadObject) {
        switchToDownloadedState(reason, null);
    }

    @Override
    public void switchToInstallFailedState(String reason) {
        mPluginState = new BuiltInInstallFailedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public boolean canOffLine(String reason) {
        return false;
    }

    private void fixPluginPath() {
        if (TextUtils.isEmpty(pluginPath)) {
            //BUILT_IN:"file:///android_asset/pluginapp/<packageName>.apk"
            if (!TextUtils.isEmpty(packageName)) {
                pluginPath = ASSETS_PREFIX + "/" + BUILTIN_PLUGIN_DIR + "/" + packageName + ".apk";
            }
        } else if (!pluginPath.startsWith(ASSETS_PREFIX)) {
            //"xxx.apk" or "/xxx.apk" -> "file:///android_asset/xxx.apk"
            pluginPath = ASSETS_PREFIX + "/" + (pluginPath.startsWith("/") ? pluginPath.substring(1) : pluginPath);
        }
    }
}
