/*
 * Runs per-process startup for the host Application, which calls attachBaseContext, onCreate and
 * onTrimMemory here. attachBaseContext fills the static context holders first. onCreate registers
 * the status monitor and runs initWithoutPermission. That method sets platform parameters and
 * constants, does debug and activity-stack setup only in the main process, calls the initCommonSdk
 * hook and posts background jobs. Subclasses extend the protected init methods, which mostly write
 * into static holders that later code reads, so their order matters.
 */
package app.proxy;

import app.netutil.DebugMiraRenManager;
import app.pingback3.PingbackInitializer;
import app.settings4.AppConfig;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.model.PassportContextHolder;
import com.iqiyi.psdk.base.db.PBUserTable;
import com.iqiyi.video.download.database.DownloadDatabaseHolder;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.download.DownloadRecordOperatorExt;
import com.velreren.video.child.httpmanager.SignatureHelper;
import com.velreren.video.child.legacy.CompatOperator;
import com.velreren.video.child.passport.CartoonPassportUtils;

import cupid.platform.AppHolder;

import app.util6.ActivityStack;
import app.util6.AppConfiguration;
import app.util6.DeviceUtils2;
import app.util6.IpAreaManager;
import app.util6.TrafficUtil;
import app.constants.GpsInfo;
import app.globals.AppContext;
import core.AppInfo;
import app.dislike.NotInterestedManager;
import app.init.DomainConfigManager;
import app.init.NetworkBootstrap;
import logging.DebugLog;
import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.operators.OperatorHolder;
import com.velreren.video.child.passport.CartoonPassportClient;
import config.provider.DefaultProvider;
import config.provider.ProviderRegistry;
import app.ssl.SslCertificates;
import app.storage4.PreferencesRegistry;

import apimock.ApiMockManager;

import functional.SdkInitializer;
import functional.Supplier2;

import okhttp3.HttpUrl;

import org.velreren.android.video.controllerlayer.database.AddCollectionToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AddedAudioRCToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AddedRCToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AudioRCRecordOperator;
import org.velreren.android.video.controllerlayer.database.CollectionOperator;
import org.velreren.android.video.controllerlayer.database.DeleteCollectionToSyncOperator;
import org.velreren.android.video.controllerlayer.database.InventionRCRecordOperator;
import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.android.video.controllerlayer.database.RCRecordOperator;
import org.velreren.basecore.db.EndRegister;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.monitor.AppStatusMonitor;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.v2.MMInitializer;
import org.velreren.video.router.QYRouterInitializer;

import passport2.BaseTask;
import passport2.PassportHolder;
import passport2.PassportLoader;

import traffic.init.TrafficInit;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class ProxyBaseApplication {

    /**
     * Name of the OS process this instance runs in; isMainProcess compares it with the package
     * name, and module and network setup receive it.
     */
    protected String processName;

    public ProxyBaseApplication(String processName) {
        this.processName = processName;
    }

    /**
     * Debug builds only; any Throwable is caught and logged, so a failing network capture tool
     * cannot stop startup.
     */
    private void initDebugNetworkCapture(Application application) {
        if (!DebugLog.isDebug()) return;
        try {
            DebugMiraRenManager.INSTANCE.init(application);
        } catch (Throwable e) {
            DebugLog.error( "ProxyBaseApplication", "initDebugNetworkCapture fail: ", e.getMessage());
        }
    }

    /**
     * Two jobs are handed to JobScheduler2 instead of being called directly:
     * initBackgroundServices through postRunnable, and initDelayedTasks through postDelayed with
     * 1000L.
     */
    private final void startBackgroundThreads(final Application application) {
        JobScheduler2.postRunnable(new Runnable() {
            @Override
            public void run() {
                initBackgroundServices(application);
            }
        }, Integer.MAX_VALUE, "BaseApplication.startThread");
        JobScheduler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDelayedTasks(application);
            }
        }, Integer.MAX_VALUE, 1000L, "", "BaseApplication.startThreadDelay");
    }

    /**
     * Final so subclasses cannot skip it; it fills the static holders that later steps read, for
     * example setupCartoonConstants calls AppContext.getContext().
     */
    public final void attach(Application application) {
        DebugLog.log( "CARTOON_INIT","ProxyBaseApplication", " processName:", processName, ":attach...");
        QyContext.init(application);
        AppContext.setApplication(application);
        AppHolder.setApplication(application);
        PreferencesRegistry.init(application);
    }

    /**
     * Called from the application's attachBaseContext, before anything else of this process.
     */
    public void attachBaseContext(Application application) {
        attach(application);
    }

    /**
     * Called from the application's onCreate: the setup that needs no runtime permission. The
     * permission-dependent part follows in initWithPermission once it is granted.
     */
    public void onCreate(Application application) {
        // The status monitor is registered before initWithoutPermission, so it is in place for the
        // rest of startup.
        AppStatusMonitor.getInstance().register(application);
        initWithoutPermission(application);
    }

    /**
     * Whether this process may leave out the startup work; a plain process never does.
     */
    public boolean shouldSkipStartup(Application application) {
        return false;
    }

    /**
     * Passed to MMInitializer.bindToHost by initModules; subclasses override it to change that
     * flag.
     */
    protected boolean isBoundToHost() {
        return false;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * Loads the configuration first, then copies the fallback id from AppInfo into the static
     * AppConfig.fallbackId.
     */
    protected void setupCartoonConstants() {
        DebugLog.info("CARTOON_INIT", "ProxyBaseApplication"," setCartoonContantsValue",  " processName:", processName);
        AppConfiguration.getInstance(AppContext.getContext()).loadConfiguration();
        AppConfig.fallbackId = AppInfo.getFallbackId();
    }

    protected void initCommonSdk(Application application) {
        DebugLog.log("CARTOON_INIT", "ProxyBaseApplication", " initCommonSDK begin mProcessName ", processName);
    }

    /**
     * Each operator is built with the given context and published in a static slot (OperatorHolder
     * fields, ObjectRecordOperator.instance, the download database holder) where other code picks
     * it up; calling this again replaces the earlier instances.
     */
    protected void initDatabase(Context context) {
        DebugLog.info("CARTOON_INIT", "ProxyBaseApplication" , " initDatabase begin processName:", getProcessName());
        // CompatOperator, PBUserTable and EndRegister are built and not stored, so only what their
        // constructors do matters here.
        new CompatOperator(context);
        DownloadDatabaseHolder.getInstance().setDownloadDatabase(new DownloadRecordOperatorExt(context));

        OperatorHolder.rcRecordOperator = new RCRecordOperator(context);
        OperatorHolder.addedRCToSyncOperator = new AddedRCToSyncOperator(context);
        OperatorHolder.collectionOperator = new CollectionOperator(context);
        OperatorHolder.addCollectionToSyncOperator = new AddCollectionToSyncOperator(context);
        OperatorHolder.deleteCollectionToSyncOperator = new DeleteCollectionToSyncOperator(context);
        OperatorHolder.audioRCRecordOperator = new AudioRCRecordOperator(context);
        OperatorHolder.addedAudioRCToSyncOperator = new AddedAudioRCToSyncOperator(context);
        OperatorHolder.inventionRCRecordOperator = new InventionRCRecordOperator(context);
        ObjectRecordOperator.instance = new ObjectRecordOperator(context);

        new PBUserTable(context);
        new EndRegister(context);
        DebugLog.info("CARTOON_INIT", "ProxyBaseApplication" , " initDatabase end processName:", getProcessName());
    }

    protected void initImageLoader(Context context) {
        DebugLog.info( "CARTOON_INIT","ProxyBaseApplication", " initImageLoader begin ");
        // Debug builds log at DEBUG, all others only at ERROR.
        ImageLoader.setLogLevel(DebugLog.isDebug() ? Log.DEBUG : Log.ERROR);
        InputStream ssl;
        // raw certificate resource used for the image loader's secondary SSL factory
        ssl = (context == null || context.getResources() == null) ? null
                : context.getResources().openRawResource(2131755014);
        // The stream is passed as a one-element array; when the context or its resources are null,
        // that element is null.
        final SSLSocketFactory sslSocketFactory = SslCertificates.createSocketFactory(new InputStream[]{ssl}, null, null);
        // Devices below API 24 run the loader in low-device mode, the persistent cache is off, and
        // the memory cache is sized with the 0.15 and 0.25 ratios set below.
        ImageLoader.init( new ImageLoaderConfig.ImageLoaderConfigBuilder(context)
                .setLocalCacheEnabled(true)
                .setPersistentCacheEnabled(false)
                .setLowDeviceMode(Build.VERSION.SDK_INT < 24)
                .setMemCacheRatio(0.15f)
                .setMemCacheRatioRatio(0.25f)
                .setSecondarySslSocketFactory( sslSocketFactory )
                .setNetworkHook(new ImageLoaderConfig.NetworkHook() {
                    @Override
                    public boolean isEnabled() {
                        return false;
                    }
                    @Override
                    public Map<String, Object> getHeaders() {
                        // Built anew on each call. The device token and network type are always
                        // added. The domain entry holds the flow info map on a mobile network and
                        // an empty map otherwise, so that key is always present. The picture
                        // domain and SSL lists from DomainConfigManager follow.
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("", DeviceUtils2.getDeviceToken());
                        headers.put("NetType", TrafficUtil.getNetType(context));
                        //is using mobile network
                        if(NetworkTypeUtils.isMobileNetwork(context)){
                            Map<String, String> domains = TrafficInit.getFlowInfo(context);
                            headers.put("domain",domains);  //获取流量信息
                        } else {
                            headers.put("domain", Collections.EMPTY_MAP);
                        }
                        DomainConfigManager configManager = DomainConfigManager.INSTANCE;
                        headers.put("https_replace_list", configManager.getPicDomains()); //获取需要替换的域名
                        headers.put("https_replace_ssl_list", configManager.getPicSsl()); //需要进行ssl优化的域名
                        return headers;
                    }

                    @Override
                    public HttpUrl rewriteUrl(HttpUrl primary) {
                        return primary;
                    }
                })
                .setAutoResize(true)
                .build());

        // Only Exception is caught, so a failed SoLoader.init is logged and the method still
        // reaches its end log, while an Error still propagates.
        try {
            SoLoader.init(context, 0);
        } catch (Exception e) {
            DebugLog.error( "ProxyBaseApplication", "soloader init failed with Exception: ", e.getMessage());
        }
        DebugLog.info( "CARTOON_INIT", "ProxyBaseApplication"," ImageLoader init end ");
    }

    /**
     * Runs inside the job posted by startBackgroundThreads: it asks IpAreaManager for the IP area
     * and migrates the allow setting in PrefsStore.
     */
    protected void initBackgroundServices(Application application) {
        IpAreaManager.getInstance().requestIpArea(application);
        PrefsStore.migrateSettingAllow();
    }

    /**
     * Empty hook run by the delayed job; subclasses put their deferred work here.
     */
    protected void initDelayedTasks(Application application) {
    }

    /**
     * Configures the module manager with three retries, the host-binding flag from isBoundToHost,
     * the splash and post-splash activity class names and automatic registration, then calls init
     * right after build.
     */
    protected void initModules(Application application) {
        DebugLog.info("CARTOON_INIT", "ProxyBaseApplication", " initModules begin processName:", getProcessName());
        new MMInitializer.Builder()
                .context( application )
                .processName(processName)
                .enableEventMetro(true)
                .isDebug(DebugLog.isDebug())
                .retryTimes(3)
                .bindToHost( isBoundToHost() )
                .splashActivity("com.velreren.video.child.WelcomeActivity")
                .postSplashActivity("com.velreren.video.child.MainActivity")
                .autoRegister(true)
                .build()
                .init();
        DebugLog.info("CARTOON_INIT", "ProxyBaseApplication" , " initModules end processName:",  getProcessName());
    }

    /**
     * The activity router: the application context it starts pages from, its log switch, and its
     * route tables (GlobalRouterAutoRegister), loaded before the first route is resolved.
     */
    protected void initRouter(Application application) {
        new QYRouterInitializer(new QYRouterInitializer.Builder()
                .context(application)
                .logEnabled(DebugLog.isDebug())
                .routerTableEnabled(true))
                .init();
    }

    protected void initNetworkLib(Application application) {
        DebugLog.info("CARTOON_INIT","ProxyBaseApplication"," initNetWorkLib begin",  " processName:", processName);
        new NetworkBootstrap().init6(processName, application);
        DebugLog.info("CARTOON_INIT","ProxyBaseApplication"," initNetWorkLib  end",  " processName:", processName);
    }

    /**
     * The passport steps are not run here. They are stored as a BaseTask in
     * PassportHolder.passportInit, and a job posted under the name initPassport calls
     * PassportLoader.initPassport. PassportContextHolder.context is set before either, so the
     * task's code can read it.
     */
    protected void initPassport(final Context context) {
        PassportContextHolder.context = context;
        PassportHolder.passportInit = new BaseTask() {
            @Override
            public void performStep() {
                // The passport client is set up first, then the user-control and not-interested
                // managers, and the key-value request comes last.
                CartoonPassportClient.initPassport(context);
                AuthnHelper.setDebugMode(DebugLog.isDebug());
                UserControlDataOperator.getInstance().init();
                NotInterestedManager.getInstance().init();
                CartoonPassportUtils.requestPassportKeyValue();
            }
        };
        JobScheduler2.postTask(new Runnable() {
            @Override
            public void run() {
                PassportLoader.initPassport();
            }
        }, "initPassport");
    }

    protected void initSharedComponents(Context context) {
        PingbackInitializer.initPingback(context);
    }

    /**
     * Each supplier is passed as an object, so its value is read when the statistics SDK asks for
     * it, not now; the MAC is a fixed empty string. Any Throwable from the setters or init is
     * logged and swallowed, so a statistics failure never stops startup.
     */
    protected void initStatistics(Application application) {
        try {
            SdkInitializer.setDebugEnabled(DebugLog.isDebug());
            SdkInitializer.setChannelKey(new Supplier2<String>() {
                @Override
                public String get() {
                    return AppInfo.getChannelKey();
                }
            });

            SdkInitializer.setDeviceId(new Supplier2<String>() {
                @Override
                public String get() {
                    return DeviceUtils2.getDeviceToken();
                }
            });

            SdkInitializer.setGps(new Supplier2<GpsInfo>() {
                @Override
                public GpsInfo get() {
                    return new GpsInfo("", "");
                }
            });

            SdkInitializer.setOaid(new Supplier2<String>() {
                @Override
                public String get() {
                    return DeviceUtils2.getCachedDeviceInfo();
                }
            });

            SdkInitializer.setMac("");

            SdkInitializer.setAppVersion(new Supplier2<String>() {
                @Override
                public String get() {
                    return DeviceUtils2.getAppVersion();
                }
            });


            SdkInitializer.setPlugin("0");
            // init is called only after every setter above has run.
            SdkInitializer.init(application);
            DebugLog.info("CARTOON_INIT","ProxyBaseApplication", " QyStatistics initialize success");
        } catch (Throwable e) {
            DebugLog.error("ProxyBaseApplication","QyStatistics initialize failed: ", e.getMessage());
        }
    }

    /**
     * Only logs in this class; subclasses add the work that needs granted permissions.
     */
    public void initWithPermission(Application application) {
        DebugLog.info("CARTOON_INIT", "ProxyBaseApplication", ":initWithPermission",  " processName:", processName);
    }

    /**
     * Platform id, app credentials, client version and provider are set before
     * setupCartoonConstants. The main-process-only pieces come next, then the initCommonSdk hook.
     * The background jobs are posted last, after initCommonSdk has returned.
     */
    public void initWithoutPermission(Application application) {
        DebugLog.log("CARTOON_INIT", "ProxyBaseApplication", " initWithoutPermission mProcessName ", processName);
        PlatformUtil.setCustomParams(AppInfo.getPlatformId(), SignatureHelper.getAppId(),
                SignatureHelper.getAppSecret());
        QyContext.setClientVersion(DeviceUtils2.getAppVersion());
        ProviderRegistry.setProvider(new DefaultProvider());
        setupCartoonConstants();

        // Activity stack tracking, API mocking and debug network capture are set up only in the
        // main process; other processes skip them.
        if (isMainProcess(application)) {
            ActivityStack.init(application);
            DebugLog.log("CARTOON_INIT", "ProxyBaseApplication", " init ActivityStackManager success");
            ApiMockManager.INSTANCE.init(application);
            initDebugNetworkCapture(application);
        }

        initCommonSdk(application);
        startBackgroundThreads(application);
    }

    /**
     * The main process is the one named exactly like the package, so a process named after the
     * package plus ":remote" is not main. TextUtils.equals returns false when processName is null
     * and the package name is not.
     */
    public boolean isMainProcess(Context context) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW is 10, so levels 10, 15, 20, 40, 60 and 80 clear the image
        // memory caches, while RUNNING_MODERATE (5) keeps them.
        if(level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            ImageLoader.clearMemoryCaches2();
        }
    }
}
