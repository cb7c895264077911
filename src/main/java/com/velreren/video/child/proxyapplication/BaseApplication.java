/*
 * Startup delegate shared by every process-specific application class. attach stores the
 * Application in the global context holders. initWithoutPermission then sets the log level from
 * the "debug" preference, installs leak detection in debug builds, calls the initCommonSDK hook
 * and posts two background jobs. Subclasses override initCommonSDK and initWithoutPermission to
 * choose which protected helpers run (modules, database, passport, network, image loader,
 * pingback) and in what order. mProcessName is the shared state that marks the host process and is
 * passed on to network and module setup.
 */
package com.velreren.video.child.proxyapplication;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInitializerHolder;
import com.iqiyi.video.download.database.DownloadDatabaseHolder;
import com.velreren.video.child.R;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.download.DownloadRecordOperatorExt;
import com.velreren.video.child.init.NetWorkInit;
import com.velreren.video.child.legacy.CompatOperator;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.UserRecordOperator;
import com.velreren.video.child.pingback.CartoonPingbackContext;
import com.velreren.video.child.utils.AreaModeController;
import com.velreren.video.child.utils.CartoonConfiguration;
import logging.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.generic.CrashReportParamsBuilder;

import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

import logging.DebugLog;
import org.velreren.android.pingback.PingbackInitHelper;
import org.velreren.android.video.controllerlayer.database.AddCollectionToSyncOperator;
import org.velreren.android.video.controllerlayer.database.AddedRCToSyncOperator;
import org.velreren.android.video.controllerlayer.database.CollectionOperator;
import org.velreren.android.video.controllerlayer.database.DatabaseFactory;
import org.velreren.android.video.controllerlayer.database.DeleteCollectionToSyncOperator;
import org.velreren.android.video.controllerlayer.database.KaraOkOperator;
import org.velreren.android.video.controllerlayer.database.ObjectRecordOperator;
import org.velreren.android.video.controllerlayer.database.RCRecordOperator;
import org.velreren.annotation.module.EventMetroConfig;
import org.velreren.basecore.db.EndRegister;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.io.multiprocess.ConsistencyDataOperator;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;
import app.globals.AppContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.net.toolbox.HttpsTool;
import org.velreren.video.module.EventIndex_collection;
import org.velreren.video.module.EventIndex_download_service;
import org.velreren.video.module.EventIndex_passport;
import org.velreren.video.module.EventIndex_player;
import org.velreren.video.module.EventIndex_playrecord;
import org.velreren.video.module.GlobalSubscriberRegister;
import org.velreren.video.module.ModuleRegistercollection;
import org.velreren.video.module.ModuleRegisterdownload;
import org.velreren.video.module.ModuleRegisterdownload_service;
import org.velreren.video.module.ModuleRegisterfingerprint;
import org.velreren.video.module.ModuleRegisterpassport;
import org.velreren.video.module.ModuleRegisterplayer;
import org.velreren.video.module.ModuleRegisterplayrecord;
import org.velreren.video.module.SubscriberRegister_collection;
import org.velreren.video.module.SubscriberRegister_download_service;
import org.velreren.video.module.SubscriberRegister_passport;
import org.velreren.video.module.SubscriberRegister_player;
import org.velreren.video.module.SubscriberRegister_playrecord;
import org.velreren.video.module.icommunication.ModuleManager;

@EventMetroConfig(splashActivityName = "com.velreren.video.child.WelcomeActivity", postSplashActivityName = "com.velreren.video.child.MainActivity")
public class BaseApplication {
    /**
     * Name of the process this delegate serves; isHostProcess compares it exactly with the package
     * name, and NetWorkInit and both module managers receive it.
     */
    protected String mProcessName;
    protected static final String TAG = "ProxyBaseApplication";

    public BaseApplication(String processName) {
        mProcessName = processName;
    }

    /**
     * Final so no subclass can skip it; it fills QyContext.sAppContext and CartoonGlobalContext,
     * which initCartoonGlobalValue and initCrashHandler read, so it has to run before the init
     * methods.
     */
    public final void attach(Application application) {
        DebugLog.i("CARTOON_INIT", TAG, " processName:", mProcessName, ":attach...");
        QyContext.sAppContext = application;
        CartoonGlobalContext.setAppContext(application);
    }

    /**
     * 初始化不需要权限的sdk
     */
    public void initWithoutPermission(Application application) {
        DebugLog.i("CARTOON_INIT", TAG,  mProcessName, ":initWithoutPermission...", false);
        // The "debug" preference defaults to false when unset and drives both the Logger level and
        // the DebugLog flag; this runs first because installLeakCanary and initImageLoader read
        // DebugLog.isDebug().
        if (SPUtils.getBoolean(application, "debug", false)) {

            Logger.settings.setLogLevel(Logger.LogLevel.FULL);
            DebugLog.setIsDebug(true);
        } else {
            Logger.settings.setLogLevel(Logger.LogLevel.NONE);
            DebugLog.setIsDebug(false);
        }

        installLeakCanary(application);
        // The base initCommonSDK is empty, so all SDK setup comes from the subclass override, and
        // an override that skips super loses nothing.
        initCommonSDK(application);

        // The jobs are queued only after initCommonSDK returns, so the synchronous module,
        // database and network setup there has already happened when they are posted.
        startBackgroundJobs(application);
    }

    /**
     * 初始化需要权限的sdk
     *
     * @param application
     */
    public void initWithPermission(Application application) {

        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, ":initWithPermission");

    }



    /**
     * Builds crash reporter parameters from the package name, the app key and fixed codes. It adds
     * the version only when CLIENT_VERSION_FOR_HUIDU is non-empty, sets the device id and passport
     * user id, then hands the built parameters to CrashReporter. It reads CartoonGlobalContext, so
     * attach must have run.
     */
    protected void initCrashHandler(Application application) {
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, " initCrashHandler:CLIENT_VERSION_FOR_HUIDU", CartoonConstants.CLIENT_VERSION_FOR_HUIDU);
        CrashReportParamsBuilder builder = new CrashReportParamsBuilder();
        builder.setProcessName(application.getPackageName()).setMkey(APPConfiguration.getKEY()).setPf("2")
                .setP("22").setP1("229");
        if (!TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU)) {
            builder.setV(CartoonConstants.CLIENT_VERSION_FOR_HUIDU);
        }
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, "CLIENT_VERSION_FOR_HUIDU =", CartoonConstants.CLIENT_VERSION_FOR_HUIDU, " key=" + APPConfiguration.getKEY());
        String imei = QyContext.getIMEI(CartoonGlobalContext.getAppContext());
        // fall back to the qiyi id when no IMEI is available
        if (TextUtils.isEmpty(imei)) {
            imei = QyContext.getQiyiId(AppContext.getAppContext());
        }
        builder.setU(imei).setPu(CartoonPassportUtils.getUserId());

        builder.setCallback(new CrashReportParamsBuilder.Callback() {

            @Override
            public String getCrashLogs() {
                return "";
            }
        });
        CrashReporter.getInstance().init(application, builder.build());
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, " initCrashHandler end init");

    }

    /**
     * The area lookup runs before crash reporting; subclass overrides do their own work first and
     * call this at the end, so crash reporting is set up last.
     */
    protected void initLogicAsync(Application application) {
        AreaModeController.getInstance().initIP2Area(application);
        initCrashHandler(application);
    }

    /**
     * Hook called from initWithoutPermission, between leak detection and the background jobs.
     */
    protected void initCommonSDK(Application application) {


    }

    /**
     * Configuration values load first, then the share app id is copied from APPConfiguration into
     * AppConstants so readers of AppConstants see the configured value.
     */
    protected void initCartoonGlobalValue() {
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, "setCartoonContantsValue");

        CartoonConfiguration.getInstance(CartoonGlobalContext.getAppContext()).loadConfigValues();
        AppConstants.WEIXIN_SHARE_APP_ID = APPConfiguration.getWeixinAppId();
    }

    /**
     * Depends on the debug flag set earlier in initWithoutPermission, so leak detection is never
     * installed when that flag is off.
     */
    private void installLeakCanary(Application application) {
        if (DebugLog.isDebug()) {
            LeakCanary.install(application);
        }
    }


    protected void initNetWorkLib(Application application) {
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, " initNetWorkLib begin init");
        new NetWorkInit().init(mProcessName, application);
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, " initNetWorkLib begin end");
    }

    protected void initImageLoader(final Context context) {
        DebugLog.d("CARTOON_INIT", TAG, " processName:", mProcessName, " initImageLoader begin init");
        int logLevel = DebugLog.isDebug() ? 3 : 6;
        ImageLoader.setLogLevel(logLevel);
        // The fallback SSL socket factory is built from the bundled raw resource stream with the
        // other two arguments null. The loader is then configured with Fresco on, Glide off, and
        // an HttpImageLoaderClient bound to this delegate and context.
        SSLSocketFactory factory = HttpsTool.getSslSocketFactory(new InputStream[]{context.getResources().openRawResource(R.raw.iqiyi)}, null, null);
        ImageLoader.init(new ImageLoaderConfig.ImageLoaderConfigBuilder(context).frescoEnable(true).glideEnable(false).fallbackSSLSocketFactory(factory).invokeClient(new HttpImageLoaderClient(this, context)).build());
        // SoLoader failures are caught and logged so startup continues; only Exception is caught,
        // so an Error such as a failed native link still propagates.
        try {
            SoLoader.init(context, 0);
        } catch (Exception e) {
            DebugLog.e(TAG, "soloader init failed with Exception: ", e.getMessage());
        }
        DebugLog.d("CARTOON_INIT", TAG, "ImageLoader init end ");
    }

    /**
     * Posts two jobs with priority Integer.MAX_VALUE. AddRCCallback goes through postPriority, and
     * BackKeyListener goes through post with an 800L argument and the startThreadDelay tag; both
     * receive this delegate and the application.
     */
    private final void startBackgroundJobs(final Application application) {

        JobManagerUtils.postPriority(new AddRCCallback(this, application), Integer.MAX_VALUE,
                                     "BaseApplication.startThread");

        JobManagerUtils.post(new BackKeyListener(this, application), Integer.MAX_VALUE, 800L, "",
                             "BaseApplication.startThreadDelay");
    }

    /**
     * Fixed order: the legacy manager gets the context and EventMetro use, the v2 manager starts,
     * then modules are registered, then global and per-module subscribers are added. Only after
     * that are the lifecycle registered and the manager initialised, so all registration is
     * complete before init.
     */
    protected void initModules(Application application) {
        DebugLog.d("CARTOON_INIT", TAG, " initModules begin processName:", getProcessName());
        ModuleManager.getInstance().setGlobalContext(application.getApplicationContext(), false);
        ModuleManager.getInstance().setUseEventMetroForBiz(true);

        org.velreren.video.module.v2.ModuleManager.init(application, mProcessName);

        registerModules(application, application.getPackageName());

        GlobalSubscriberRegister.registerSubscribers(application, application.getPackageName());
        subscriberModule(application, application.getPackageName());

        ModuleManager.getInstance().registerLifecycle(application);
        // Init receives the host-process result, the value 3 and bindToHostService, which is false
        // here and in every subclass shown.
        ModuleManager.getInstance().init(application, mProcessName, isHostProcess(application),
                                        3, bindToHostService());
        DebugLog.d("CARTOON_INIT", TAG, " initModules end processName:", getProcessName());
    }

    /**
     * The event indexes for the player, download service, passport, collection and play-record
     * modules are added before the subscribers of those same five modules are registered.
     */
    protected void subscriberModule(Application application, String packageName) {
        EventIndex_player.addEventIndex();
        EventIndex_download_service.addEventIndex();
        EventIndex_passport.addEventIndex();
        EventIndex_collection.addEventIndex();
        EventIndex_playrecord.addEventIndex();

        SubscriberRegister_player.registerSubscriber(application, packageName);
        SubscriberRegister_download_service.registerSubscriber(application, packageName);
        SubscriberRegister_passport.registerSubscriber(application, packageName);
        SubscriberRegister_collection.registerSubscriber(application, packageName);
        SubscriberRegister_playrecord.registerSubscriber(application, packageName);
    }

    /**
     * Registers seven module groups, each with the same context and package name; subscriberModule
     * covers only five of them.
     */
    protected void registerModules(Context application, String packageName) {
        DebugLog.d("CARTOON_INIT", TAG, " registerModules begin processName:", mProcessName);

        ModuleRegisterdownload.registerModules(application, packageName);
        ModuleRegisterdownload_service.registerModules(application, packageName);
        ModuleRegisterpassport.registerModules(application, packageName);
        ModuleRegisterfingerprint.registerModules(application, packageName);
        ModuleRegistercollection.registerModules(application, packageName);
        ModuleRegisterplayrecord.registerModules(application, packageName);
        ModuleRegisterplayer.registerModules(application, packageName);
        DebugLog.d("CARTOON_INIT", TAG, " registerModules end processName:", mProcessName);
    }

    protected boolean bindToHostService() {
        return false;
    }

    /**
     * The passport initializer is installed in the static holder synchronously, while the
     * NegativeClickListener runnable is posted to the job manager and runs later.
     */
    protected void initPassport(Context application) {

        PassportInitializerHolder.initializer = new ClubRequestCallback(this, application);
        JobManagerUtils.postRunnable(new NegativeClickListener(this), "initPassport");
    }

    final void initReserved(Application application) {
    }

    /**
     * True only when the process name equals the package name; for example, package "pkg" gives
     * true for process "pkg" and false for "pkg:download".
     */
    public boolean isHostProcess(Context context) {
        return TextUtils.equals(mProcessName, context.getPackageName());
    }

    /**
     * Some operators are published through static fields or the download database holder.
     * CompatOperator, UserRecordOperator and EndRegister are created only for what their
     * constructors do, and EndRegister comes after every other operator.
     */
    protected void initDatabase(Context application) {
        DebugLog.d("CARTOON_INIT", TAG, " initDatabase begin processName:", getProcessName());
        new CompatOperator(application);
        DownloadDatabaseHolder.getInstance().setDownloadDatabase(new DownloadRecordOperatorExt(application));
        DatabaseFactory.mRCOp = new RCRecordOperator(application);
        DatabaseFactory.mSyncRCOp = new AddedRCToSyncOperator(application);
        DatabaseFactory.mCollectOp = new CollectionOperator(application);
        DatabaseFactory.mSyncAddCollectionOp = new AddCollectionToSyncOperator(application);
        DatabaseFactory.mSyncDeleteCollectionOp = new DeleteCollectionToSyncOperator(application);
        DatabaseFactory.mKaraOkOperator = new KaraOkOperator(application);
        ObjectRecordOperator.instance = new ObjectRecordOperator(application);
        ConsistencyDataOperator.instance = new ConsistencyDataOperator(application);
        new UserRecordOperator(application);

        new EndRegister(application);
        DebugLog.d("CARTOON_INIT", TAG, " initDatabase end processName:", getProcessName());
    }

    public String getProcessName() {
        return mProcessName;
    }

    protected void initPingbackManager(Context application) {
        PingbackInitHelper.initPingbackManager(application, new CartoonPingbackContext());
    }
}
