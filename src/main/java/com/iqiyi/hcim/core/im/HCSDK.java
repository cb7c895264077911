/*
 * Holds process-wide SDK state: the context, HCConfig, shared executors and process name. init
 * stores the config synchronously, then on the shared executor records the process name and
 * context, sets up the environment, prefs, logging helper, connection state, Connector and
 * HCLogin, and starts IMService. The config is also saved as a string in prefs, so fillStoreConfig
 * can restore it on a later start, and hasInit treats a non-empty service name as initialised.
 * Executors come from the config when it supplies them; otherwise default pools are created
 * lazily.
 */
package com.iqiyi.hcim.core.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.listener.AppLifecycleTracker;
import com.iqiyi.hcim.http.EnvironmentHelper;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.IMService;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public enum HCSDK {

    INSTANCE;

    private Context context;
    private HCConfig config = new HCConfig();
    private ExecutorService executor;
    private ScheduledExecutorService scheduledExecutor;
    private String sdkProcessName;

    /**
     * Recommended, HCConfig instance must not be null, or will throw NullPointerException
     *
     * @param app Application
     * @param cfg HCConfig instance
     */
    public static void init(Application app, HCConfig cfg) {
        // Registers the lifecycle tracker whose foreground state HCRestart uses to choose its
        // retry delay.
        app.registerActivityLifecycleCallbacks(AppLifecycleTracker.INSTANCE);
        initialize(app.getApplicationContext(), cfg);
    }

    public static HCSDK getInstance() {
        return INSTANCE;
    }

    @Deprecated
    public static void init(Context ctx, HCConfig cfg) {
        initialize(ctx, cfg);
    }

    private static void initialize(final Context context, final HCConfig config) {

        if (config == null) {
            throw new NullPointerException("HCConfig is null");
        }

        L.setAppName(HCTools.getApplicationSuffix(context));

        final HCSDK sdk = HCSDK.getInstance();
        // The config is stored before getExecutor runs, so a config-supplied executor is used
        // unless an executor was already created earlier.
        sdk.config = config;
        // Everything below runs asynchronously. getSDKContext returns null until this task sets
        // the context, and failures in initIm or startImService are only logged.
        sdk.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                L.d("HCSDK", String.format("init, ver: %s(%s)", "v4.2.29", "240924-1535"));
                HCSDK mKepler = HCSDK.getInstance();
                mKepler.sdkProcessName = config.getProcessName();
                L.d("HCSDK", String.format("init, process name: %s", mKepler.sdkProcessName));

                EnvironmentHelper.init(context);
                mKepler.context = context;

                try {
                    L.d("[HCSDK] init, config: " + mKepler.config.toString());
                    mKepler.initIm(context, mKepler.config);
                    mKepler.startImService(context);
                } catch (Throwable e) {
                    L.e("[HCSDK] init", e);
                }
            }
        });
    }

    private void initIm(Context context, HCConfig config) {
        // Order: hosts go into prefs, then QuillHelper, then Connector, then HCLogin with the
        // configured resource.
        HCPrefUtils.setHost(context, config.getHostMap());
        QuillHelper.init(context);

        initConnector(context, config);

        HCLogin.init(context, config.getResource());
    }

    private void initConnector(Context context, HCConfig config) {

        // The config's string form is saved here, and fillStoreConfig parses it back as JSON.
        HCPrefUtils.setConfig(context, config.toString());
        ConnState.initConnState(context);
        Connector.INSTANCE.init(context, config.getServiceName(), config.isDebuggerEnable());

    }

    private void startImService(Context context) {
        L.d("[HCSDK] start imservice: ", android.os.Process.myPid() + " - " + android.os.Process.myTid());
        try {
            // A failure to start IMService is caught and logged, so init still completes.
            context.startService(new Intent(context, IMService.class));
        } catch (Exception e) {
            L.d("[HCSDK] IMService isn't registered in androidManifest.");
            e.printStackTrace();
        }
    }

    public boolean fillStoreConfig(Context context) {
        // Returns true only if stored JSON exists, parses, and yields a non-empty service name. A
        // parsed config replaces the current one even when its service name is empty; if reading
        // or parsing throws, the current config stays.
        try {
            L.d("[HCSDK] try to fillStoreConfig");
            String configJson = HCPrefUtils.getConfig(context);
            if (TextUtils.isEmpty(configJson)) {
                return false;
            }
            config = HCConfig.fill(new JSONObject(configJson));
            L.d("[HCSDK] fillStoreConfig with sp.");
            return ! TextUtils.isEmpty(config.getServiceName());
        } catch (Exception e) {
            L.e("[HCSDK] fillStoreConfig, error: " + e.getMessage());
            return false;
        }
    }

    public boolean hasInit() {
        // Counts as initialised once the config has a non-empty service name, whether it came from
        // init or from fillStoreConfig.
        return !TextUtils.isEmpty(config.getServiceName());
    }

    public HCConfig getConfig() {
        return config;
    }

    public ExecutorService getExecutor() {
        // Created once and cached, so a later change to the config does not replace it.
        if (executor == null) {
            if(config != null && config.getExecutors() != null) {
                executor = config.getExecutors();
            } else{
                // The default is a cached pool with no upper thread limit, naming threads
                // kepler-standard-0, -1 and so on; each new thread logs pool statistics.
                executor = Executors.newCachedThreadPool(new ThreadFactory() {

                    private AtomicInteger threadCount = new AtomicInteger(0);

                    @Override
                    public Thread newThread(Runnable r) {
                        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) executor;
                        L.e("[KEPLER_TP_STANDARD] tasks = " + threadPool.getTaskCount() + ", actives = " + threadPool.getActiveCount() + ", largest pool size =" + threadPool.getLargestPoolSize());
                        return new Thread(r, "kepler-standard-" + threadCount.getAndIncrement());
                    }
                });
            }
        }
        return executor;
    }

    /**
     * get context instance
     */
    public Context getSDKContext() {
        return context;
    }

    /**
     * get a executor for schedule task
     */
    public ScheduledExecutorService getScheduledExecutor() {
        // Follows the same lazy pattern with a two-core scheduled pool named kepler-scheduled-N.
        // ScheduledThreadPoolExecutor extends ThreadPoolExecutor, so the cast in newThread holds.
        if (scheduledExecutor == null) {
            if(config != null && config.getScheduledExecutors() != null) {
                scheduledExecutor = config.getScheduledExecutors();
            } else{
                scheduledExecutor = Executors.newScheduledThreadPool(2, new ThreadFactory() {

                    private AtomicInteger threadCount = new AtomicInteger(0);

                    @Override
                    public Thread newThread(Runnable r) {
                        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) scheduledExecutor;
                        L.e("[KEPLER_TP_SCHEDULE] tasks = " + threadPool.getTaskCount() + ", actives = " + threadPool.getActiveCount() + ", largest pool size =" + threadPool.getLargestPoolSize());
                        return new Thread(r, "kepler-scheduled-" + threadCount.getAndIncrement());
                    }
                });
            }
        }
        return scheduledExecutor;
    }
}
