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
import utils.DeviceUtils;
import app.util6.IpAreaManager;
import app.util6.TrafficUtil;
import app.constants.StatisticsInfo;
import app.globals.AppContext;
import app.context.AppInfo;
import app.dislike.NotInterestedManager;
import app.init.DomainConfigManager;
import app.init.NetworkBootstrap;
import app.log.AppLog;
import app.mode.PrefsStore;
import app.network4.NetworkTypeUtils;
import app.operators.OperatorHolder;
import app.passport.PassportModuleConfig;
import app.provider.DefaultProvider;
import app.registry.ProviderRegistry;
import app.ssl.SslCertificates;
import app.storage4.PreferencesRegistry;

import apimock.ApiMockManager;

import functional.SdkInitializer;
import functional.ValueProvider;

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
import org.velreren.basecore.jobquequ.JobScheduler;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.v2.MMInitializer;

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

    protected String processName;

    public ProxyBaseApplication(String processName) {
        this.processName = processName;
    }

    private void initDebugNetworkCapture(Application application) {
        if (!AppLog.isDebug()) return;
        try {
            DebugMiraRenManager.instance.init(application);
        } catch (Throwable e) {
            AppLog.error( "ProxyBaseApplication", "initDebugNetworkCapture fail: ", e.getMessage());
        }
    }

    private final void startBackgroundThreads(final Application application) {
        JobScheduler.postRunnable(new Runnable() {
            @Override
            public void run() {
                initBackgroundServices(application);
            }
        }, Integer.MAX_VALUE, "BaseApplication.startThread");
        JobScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDelayedTasks(application);
            }
        }, Integer.MAX_VALUE, 1000L, "", "BaseApplication.startThreadDelay");
    }

    public final void attach(Application application) {
        AppLog.log( "CARTOON_INIT","ProxyBaseApplication", " processName:", processName, ":attach...");
        QyContext.init(application);
        AppContext.setApplication(application);
        AppHolder.setApplication(application);
        PreferencesRegistry.init(application);
    }

    protected boolean isBoundToHost() {
        return false;
    }

    public String getProcessName() {
        return processName;
    }

    protected void setupCartoonConstants() {
        AppLog.info("CARTOON_INIT", "ProxyBaseApplication"," setCartoonContantsValue",  " processName:", processName);
        AppConfiguration.getInstance(AppContext.getContext()).loadConfiguration();
        AppConfig.fallbackId = AppInfo.getFallbackId();
    }

    protected void initCommonSdk(Application application) {
        AppLog.log("CARTOON_INIT", "ProxyBaseApplication", " initCommonSDK begin mProcessName ", processName);
    }

    protected void initDatabase(Context context) {
        AppLog.info("CARTOON_INIT", "ProxyBaseApplication" , " initDatabase begin processName:", getProcessName());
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
        AppLog.info("CARTOON_INIT", "ProxyBaseApplication" , " initDatabase end processName:", getProcessName());
    }

    protected void initImageLoader(Context context) {
        AppLog.info( "CARTOON_INIT","ProxyBaseApplication", " initImageLoader begin ");
        ImageLoader.setLogLevel(AppLog.isDebug() ? Log.DEBUG : Log.ERROR);
        InputStream ssl;
        // raw certificate resource used for the image loader's secondary SSL factory
        ssl = (context == null || context.getResources() == null) ? null
                : context.getResources().openRawResource(2131755014);
        final SSLSocketFactory sslSocketFactory = SslCertificates.createSocketFactory(new InputStream[]{ssl}, null, null);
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
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("", DeviceUtils.getDeviceId());
                        headers.put("NetType", TrafficUtil.getNetType(context));
                        //is using mobile network
                        if(NetworkTypeUtils.isMobileNetwork(context)){
                            Map<String, String> domains = TrafficInit.getFlowInfo(context);
                            headers.put("domain",domains);  //获取流量信息
                        } else {
                            headers.put("domain", Collections.EMPTY_MAP);
                        }
                        DomainConfigManager configManager = DomainConfigManager.instance;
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

        try {
            SoLoader.init(context, 0);
        } catch (Exception e) {
            AppLog.error( "ProxyBaseApplication", "soloader init failed with Exception: ", e.getMessage());
        }
        AppLog.info( "CARTOON_INIT", "ProxyBaseApplication"," ImageLoader init end ");
    }

    protected void initBackgroundServices(Application application) {
        IpAreaManager.getInstance().requestIpArea(application);
        PrefsStore.migrateSettingAllow();
    }

    protected void initDelayedTasks(Application application) {
    }

    protected void initModules(Application application) {
        AppLog.info("CARTOON_INIT", "ProxyBaseApplication", " initModules begin processName:", getProcessName());
        new MMInitializer.Builder()
                .context( application )
                .processName(processName)
                .enableEventMetro(true)
                .isDebug(AppLog.isDebug())
                .retryTimes(3)
                .bindToHost( isBoundToHost() )
                .splashActivity("com.velreren.video.child.WelcomeActivity")
                .postSplashActivity("com.velreren.video.child.MainActivity")
                .autoRegister(true)
                .build()
                .init();
        AppLog.info("CARTOON_INIT", "ProxyBaseApplication" , " initModules end processName:",  getProcessName());
    }

    protected void initNetworkLib(Application application) {
        AppLog.info("CARTOON_INIT","ProxyBaseApplication"," initNetWorkLib begin",  " processName:", processName);
        new NetworkBootstrap().initNetwork(processName, application);
        AppLog.info("CARTOON_INIT","ProxyBaseApplication"," initNetWorkLib  end",  " processName:", processName);
    }

    protected void initPassport(final Context context) {
        PassportContextHolder.context = context;
        PassportHolder.passportInit = new BaseTask() {
            @Override
            public void performStep() {
                PassportModuleConfig.init(context);
                AuthnHelper.setDebugMode(AppLog.isDebug());
                UserControlDataOperator.getInstance().init();
                NotInterestedManager.getInstance().init();
                CartoonPassportUtils.requestPassportKeyValue();
            }
        };
        JobScheduler.postTask(new Runnable() {
            @Override
            public void run() {
                PassportLoader.initPassport();
            }
        }, "initPassport");
    }

    protected void initSharedComponents(Context context) {
        PingbackInitializer.initPingback(context);
    }

    protected void initStatistics(Application application) {
        try {
            SdkInitializer.setDebugEnabled(AppLog.isDebug());
            SdkInitializer.setChannelKey(new ValueProvider<String>() {
                @Override
                public String get() {
                    return AppInfo.getChannelKey();
                }
            });

            SdkInitializer.setDeviceId(new ValueProvider<String>() {
                @Override
                public String get() {
                    return DeviceUtils.getDeviceId();
                }
            });

            SdkInitializer.setGps(new ValueProvider<StatisticsInfo>() {
                @Override
                public StatisticsInfo get() {
                    return new StatisticsInfo("", "");
                }
            });

            SdkInitializer.setOaid(new ValueProvider<String>() {
                @Override
                public String get() {
                    return DeviceUtils.getCachedDeviceInfo();
                }
            });

            SdkInitializer.setMac("");

            SdkInitializer.setAppVersion(new ValueProvider<String>() {
                @Override
                public String get() {
                    return DeviceUtils.getAppVersion();
                }
            });


            SdkInitializer.setPluginState("0");
            SdkInitializer.init(application);
            AppLog.info("CARTOON_INIT","ProxyBaseApplication", " QyStatistics initialize success");
        } catch (Throwable e) {
            AppLog.error("ProxyBaseApplication","QyStatistics initialize failed: ", e.getMessage());
        }
    }

    public void initWithPermission(Application application) {
        AppLog.info("CARTOON_INIT", "ProxyBaseApplication", ":initWithPermission",  " processName:", processName);
    }

    public void initWithoutPermission(Application application) {
        AppLog.log("CARTOON_INIT", "ProxyBaseApplication", " initWithoutPermission mProcessName ", processName);
        PlatformUtil.setCustomParams(AppInfo.getPlatformId(), SignatureHelper.getAppId(),
                SignatureHelper.getAppSecret());
        QyContext.setClientVersion(DeviceUtils.getAppVersion());
        ProviderRegistry.setProvider(new DefaultProvider());
        setupCartoonConstants();

        if (isMainProcess(application)) {
            ActivityStack.init(application);
            AppLog.log("CARTOON_INIT", "ProxyBaseApplication", " init ActivityStackManager success");
            ApiMockManager.INSTANCE.init(application);
            initDebugNetworkCapture(application);
        }

        initCommonSdk(application);
        startBackgroundThreads(application);
    }

    public boolean isMainProcess(Context context) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    public void onTrimMemory(int level) {
        if(level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            ImageLoader.clearMemoryCaches();
        }
    }
}
