/*
 * Startup for the main process. initCommonSDK replaces the base hook without calling it and sets
 * up statistics, modules, database, network, passport, pay, share, the image loader, controllers,
 * the player SDK, click listeners and the default EventBus. initWithoutPermission adds
 * configuration values, pingback and the push SDK after the base steps. initLogicAsync lowers the
 * calling thread's priority and sets up downloaded libraries, switches, fonts, sounds and the
 * voice engine before the base area lookup and crash reporting.
 */
package com.velreren.video.child.proxyapplication;

import android.app.Application;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.PlayerAgent;
import com.velreren.video.child.ads.CartoonViewClickManager;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.customdialog.SoundTools;
import com.velreren.video.child.eventBusIndex;
import com.velreren.video.child.helper.FontResHelper;
import app.cartoon.support.SwitchHelper;
import com.velreren.video.child.init.BaseLineCommonParamGetterImpl;
import com.velreren.video.child.init.ViewHolderInit;
import com.velreren.video.child.listener.ADCommonClickListener;
import com.velreren.video.child.listener.CommonViewClickListener;
import com.velreren.video.child.pay.CartoonPayUtils;
import com.velreren.video.child.push.PushUtil;
import com.velreren.video.child.share.CartoonShareUtils;

import org.greenrobot.eventbus.EventBus;
import org.teldetix.video.facade.IQPlayerInitConfig;
import org.teldetix.video.facede.QYAppFacede;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.statistics.HMTAgentStatistics;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class MainApplication extends BaseApplication {
    public MainApplication(String processName) {
        super(processName);
    }

    @Override
    public void initWithPermission(Application application) {
        super.initWithPermission(application);

    }

    @Override
    public void initWithoutPermission(Application application) {
        super.initWithoutPermission(application);
        initCartoonGlobalValue();
        initPingbackManager(application);


        PushUtil.initPushSdk();

    }

    /**
     * The IR_SWITCH preference defaults to true, so statistics start unless it has been stored as
     * false.
     */
    @Override
    protected void initCommonSDK(Application application) {
        ThirdPartnerConfig.initThirdPartnerConfiguration(application);
        QyContext.setClientVersion(ApkUtil.getVersionName(application));
        if (SPUtils.getBoolean(application, "IR_SWITCH", true)) {
            HMTAgentStatistics.init(application);
        }

        initModules(application);
        initDatabase(application);
        // Network setup comes before passport here, the reverse of the Cocos and download
        // processes.
        initNetWorkLib(application);
        initPassport(application);
        CartoonPayUtils.initPaySDK(application);
        CartoonShareUtils.init();
        initImageLoader(application);
        ControllerManager.initControllers(application);
        initPlayerSdk(application);
        CartoonViewClickManager.getInstance().setADClickListener(new ADCommonClickListener());

        CartoonViewClickManager.getInstance().setBaseItemClickListener(new CommonViewClickListener());

        // installDefaultEventBus throws if the default bus already exists, so this must run before
        // any EventBus.getDefault() call; the generated index is attached to that default bus.
        EventBus.builder().addIndex(new eventBusIndex()).installDefaultEventBus();
        ViewHolderInit.init();
        DebugLog.d("CARTOON_INIT", TAG, "end:initCommonSDK  mProcessName:", mProcessName);
    }

    /**
     * Marks the player as third-partner and installs the common URL parameter getter. It then
     * builds the player config with the HTTP and pingback managers turned off and passes it to
     * QYAppFacede with a null second argument.
     */
    private void initPlayerSdk(Application application) {
        DebugLog.d("CARTOON_INIT", TAG, "begin:playersdk  mProcessName:", mProcessName);
        PlayerStrategy.getInstance().setThirdPartner(true);
        UrlAppendCommonParamTool.setCommonParamGetter(new BaseLineCommonParamGetterImpl());
        IQPlayerInitConfig playerInitConfig = new IQPlayerInitConfig.Builder().initHttpManager(false)
                .initPingbackManager(false)
                .forWho(8)
                .mKey(APPConfiguration.getKEY())
                .platformCode(APPConfiguration.getPTID())
                .businessUser(APPConfiguration.getPlayerBusinessUser())
                .build();
        QYAppFacede.getInstance().initAppForQiyi(application, null, playerInitConfig);
        DebugLog.d("CARTOON_INIT", TAG, "begin:playersdk  mProcessName:", mProcessName);

    }


    @Override
    protected void initLogicAsync(Application application) {
        DebugLog.d("CARTOON_INIT", TAG, "begin:initLogicAsync  mProcessName:", mProcessName);
        DLController.getInstance().setDownloadSoPath();
        // The priority change applies to whichever thread calls this method and remains after it
        // returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        setupPlayerController();
        SharedPreferencesFactory.set(application, "SP_KEY_DOWNLOAD_SO", 1);
        SwitchHelper.requestSwitches();
        FontResHelper.getFontRes();
        SoundTools.getInstance().loadSoundFiles();
        VoiceEngine.getInstance().initVoiceEngine();
        // Base area lookup and crash reporting run last, after all the main-process work above.
        super.initLogicAsync(application);
        DebugLog.d("CARTOON_INIT", TAG, "end:initLogicAsync  mProcessName:", mProcessName);

    }

    /**
     * Gives the player controller a PlayerAgent and turns DLNA off in PlayerStrategy.
     */
    private void setupPlayerController() {
        ControllerManager.getPlayerController().setPlayAgent(new PlayerAgent());
        PlayerStrategy.getInstance().setEnableDlan(false);
    }
}
