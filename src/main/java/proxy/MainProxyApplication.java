package proxy;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import app.cartoon.support.SwitchHelper;
import app.proxy.ProxyBaseApplication;
import cartoon.init.CartoonAppInit;

/**
 * Handler of the main (UI) process: the full SDK set (modules, database, network, passport, image
 * loader, statistics, pingback). The lazy part (initDelayedTasks: the lazy init task CartoonAppInit,
 * which starts the player SDK) runs once, a second after start, or at once when an activity is
 * recreated after the process was killed.
 */
public class MainProxyApplication extends ProxyBaseApplication {

    private static MainProxyApplication instance;
    private final AtomicBoolean lazyInitDone = new AtomicBoolean(false);
    private Application application;

    public MainProxyApplication(String processName) {
        super(processName);
        instance = this;
    }

    /**
     * A restored activity skips the welcome screen, so the lazy setup it relies on is run now if
     * it has not run yet.
     */
    public static void onActivityRestored(Activity activity) {
        if (activity == null) {
            return;
        }
        runLazyInitNow(activity.getApplication());
    }

    /** Runs the lazy setup now if it has not run yet (also for a launch from outside the app). */
    static void runLazyInitNow(Application fallback) {
        MainProxyApplication handler = instance;
        if (handler == null) {
            return;
        }
        handler.runLazyInit(handler.application != null ? handler.application : fallback);
    }

    @Override
    public void onCreate(Application application) {
        this.application = application;
        super.onCreate(application);
    }

    @Override
    protected boolean isBoundToHost() {
        return true;
    }

    @Override
    protected void initCommonSdk(Application application) {
        super.initCommonSdk(application);
        initModules(application);
        initRouter(application);
        initDatabase(application);
        initNetworkLib(application);
        initPassport(application);
        // The pay module asks the host for its user and client values (the app's pay set-up).
        paycontext.AppContextHolder.getInstance().setBaseInfo(
                new com.velreren.video.child.pay.CartoonPayBaseInterfaceImpl(application));
        initImageLoader(application);
    }

    @Override
    public void initWithoutPermission(Application application) {
        super.initWithoutPermission(application);
        initStatistics(application);
        initSharedComponents(application);
    }

    /**
     * The app's switches, on the start's background thread: the cached answer of the switch server
     * first, then a fresh one, asked once per process.
     */
    @Override
    protected void initBackgroundServices(Application application) {
        super.initBackgroundServices(application);
        SwitchHelper.loadLocalSwitches();
        SwitchHelper.requestSwitches();
    }

    @Override
    protected void initDelayedTasks(Application application) {
        runLazyInit(application);
    }

    private void runLazyInit(Application application) {
        if (application == null || !lazyInitDone.compareAndSet(false, true)) {
            return;
        }
        super.initDelayedTasks(application);
        // The lazy init task: the player SDK, pay module, share, domains, splash ad and clicks.
        new CartoonAppInit(application).execute();
    }
}
