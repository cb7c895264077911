/*
 * Runs one app-start step as a BaseTask: execute marks the class initialized, configures the
 * player SDK, then starts pay, share, domain config, splash ad and click handling, and starts the
 * bitmap monitor only when a debug flag is on. initPlayerSdk installs adapter objects into the SDK
 * helper classes, builds one PlayerConfig from AppInfo values, passes it to ClientModuleManager,
 * and sets the network executor. All steps run in the order written, on whatever thread calls
 * execute.
 */
package cartoon.init;

import android.app.Application;

import com.iqiyi.video.qyplayersdk.adapter.DeviceInfoHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRecordHelper;
import com.velreren.video.child.init.SplashAdManager;
import com.velreren.video.child.pay.VipPayLauncher;

import appbase.AppInfo;

import canary.BitmapCanaryMonitor;

import app.player.capability.PassportHelper2;

import ad.click.AdClickHandler;
import ad.click.CommonViewClickListener;

import clickcore.ClickRegistry;

import client.module.ClientModuleManager;

import app.debug3.DebugFlags;

import app.init.DomainConfigManager;

import logging.Logger2;

import app.parallel.BaseTask;

import app.playback.CommonParameterImpl;
import app.playback.OkHttpRequestAdapter;
import app.playback.PlayRecordAdapter;
import app.playback.PlayerDeviceInfoAdapter;
import app.playback.PlayerDownloadAdapter;
import app.playback.PlayerPassportAdapter;

import player.init.PlayerConfig;

import config.PlayerConfigProvider;

import app.playernetwork.facade.RequestFacade;

import app.share2.ShareHelper;

public class CartoonAppInit extends BaseTask {

    private Application application;

    /**
     * Public static flag set true as the first step of execute, so it reads true even if a later
     * step throws; nothing in this class resets it.
     */
    public static boolean initialized = false;

    public CartoonAppInit(Application application){
        this.application = application;
    }

    private void initPlayerSdk(Application application) {
        Logger2.i("CARTOON_INIT", "LazyInitTask", " playersdk begin mProcessName:");
        PlayerConfigProvider.getInstance().setEnabled(true);
        PlayerCommonParameterHelper.setCommonParameterWrapper(new CommonParameterImpl());
        PassportHelper2.setAdapter(new PlayerPassportAdapter());
        PlayerRecordHelper.setPlayRecordWrapper(new PlayRecordAdapter());
        PlayerDownloadHelper.setDownloadAdapter(new PlayerDownloadAdapter());
        DeviceInfoHelper.setAdAdapter(new PlayerDeviceInfoAdapter());

        // Preloading and debug are off, while autoplay, hardware decoding and lazy loading are on;
        // platform id, app version and device id are read from AppInfo at call time.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setPreloadEnabled(false)
                .setAutoPlayEnabled(true)
                .setHardwareDecodeEnabled(true)
                .setDebugEnabled(false)
                .setDecodeType(8)
                .setPlatformId(AppInfo.getPlatformId())
                .setAppVersion(AppInfo.getAppVersion())
                .setDeviceId(AppInfo.getDeviceId())
                .setLazyLoad(true).build();
        // The second argument is passed as null; only the application and the built config are
        // supplied.
        ClientModuleManager.getInstance().init(application, null, playerConfig);
        RequestFacade.setExecutor(new OkHttpRequestAdapter());

        Logger2.i("CARTOON_INIT", "LazyInitTask", " playersdk end mProcessName:");
    }

    @Override
    public void execute() {
        initialized = true;
        initPlayerSdk(application);
        VipPayLauncher.initPayModule(application);
        ShareHelper.initShare();
        DomainConfigManager.INSTANCE.fetchConfig();
        SplashAdManager.INSTANCE.requestSplashAd();
        ClickRegistry.getInstance().setAdClickHandler(new AdClickHandler());
        ClickRegistry.getInstance().setViewClickListener(new CommonViewClickListener());
        //bitmap崩溃监控
        if(DebugFlags.isShowBitmapCanary()){
            BitmapCanaryMonitor.getInstance().init(application).start();
        }
    }
}
