/*
 * Sets up the cartoon app process by running the base startup and then adding modules, databases,
 * passport, networking, the image loader, statistics and shared components.
 */
package app.proxy;

import android.app.Application;

import app.utils.SharedPrefs;

public class CartoonProxyApplication extends ProxyBaseApplication {

    public CartoonProxyApplication(String processName) {
        super(processName);
    }

    @Override
    protected void initCommonSdk(Application application) {
        super.initCommonSdk(application);
        initModules(application);
        initDatabase(application);
        initPassport(application);
        initNetworkLib(application);
        initImageLoader(application);
    }



    @Override
    public void initWithoutPermission(Application application) {
        super.initWithoutPermission(application);

        // Runs after super, so statistics and shared components come after the base background
        // jobs have been posted.
        initStatistics(application);

        initSharedComponents(application);



        SharedPrefs.putDefaultInt(application, "SWITCH_DISPATCHER_PROVIDER_CURRENT", 0);
    }
}
