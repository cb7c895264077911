/*
 * Startup for the download process: base setup, then modules, database, passport, network and
 * image loader, with no pingback or player setup.
 */
package com.velreren.video.child.proxyapplication;

import android.app.Application;

import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DownloadApplication extends BaseApplication {
    public DownloadApplication(String processName) {
        super(processName);
    }

    @Override
    public void initWithoutPermission(Application application) {
        super.initWithoutPermission(application);
        initCartoonGlobalValue();
        // Runs after the configuration values load and writes 0 to
        // SWITCH_DISPATCHER_PROVIDER_CURRENT on every start of this process.
        SharedPreferencesFactory.set(application,
                "SWITCH_DISPATCHER_PROVIDER_CURRENT",
                0);
    }

    @Override
    protected void initCommonSDK(Application application) {
        super.initCommonSDK(application);
        initModules(application);
        initDatabase(application);
        initPassport(application);
        initNetWorkLib(application);
        initImageLoader(application);

    }
}
