/*
 * Startup for the Cocos process. After the base steps it loads configuration values, starts
 * pingback and initialises the voice engine with true. Its initCommonSDK sets the third-partner
 * config and the client version, then runs modules, database, passport and network. It then sets
 * the third-partner player flag and finally the image loader, in that order.
 */
package com.velreren.video.child.proxyapplication;

import android.app.Application;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.cocos.CocosBgSound;

import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import org.velreren.basecore.utils.ApkUtil;
import org.velreren.context.QyContext;

public class CocosApplication extends BaseApplication {

    public CocosApplication(String processName) {
        super(processName);
    }

    @Override
    public void initWithoutPermission(Application application) {
        super.initWithoutPermission(application);
        initCartoonGlobalValue();
        initPingbackManager(application);
        VoiceEngine.getInstance().initVoiceEngine(true);
    }

    @Override
    protected void initCommonSDK(Application application) {
        super.initCommonSDK(application);
        ThirdPartnerConfig.initThirdPartnerConfiguration(application);
        QyContext.setClientVersion(ApkUtil.getVersionName(application));


        initModules(application);

        initDatabase(application);

        initPassport(application);
        initNetWorkLib(application);
        PlayerStrategy.getInstance().setThirdPartner(true);
        initImageLoader(application);

    }

    /**
     * Background sound files load before the base area lookup and crash reporter setup.
     */
    @Override
    protected void initLogicAsync(Application application) {
        CocosBgSound.getInstance().loadSoundFiles();
        super.initLogicAsync(application);
    }



}
