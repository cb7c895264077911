/*
 * Sets up the player inside a plugin host for one partner. The host application context and the
 * plugin application context are kept apart, and the plugin one is published as the global player
 * and app context. initAppForQiyi runs the base setup first, then clears the strategy flag, turns
 * off auto-play of the next video, applies the partner configuration with advertising and volume
 * strategy 1, and initializes the job manager. Native libraries load synchronously through
 * LoadLibJob, and layouts inflate from a host inflater cloned onto the plugin context.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.strategy.PartnerIdentity;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;

/**
 * 功能介绍：小米播放 Init 帮助类
 */

public class MiPlayerInit extends BasePlayerInit {

    //插件上下文
    private Context context;

    public MiPlayerInit(IQPlayerInitConfig initConfig) {
        super(initConfig);
    }

    @Override
    protected void initContext(Context context, Context pluginContext) {
        // Plugin mode cannot work without the plugin context, so its absence fails before any
        // global is set.
        if (pluginContext == null) {
            throw new NullPointerException("cooperation type is plugin, pluginContext can not be null");
        }
        this.mContext = context.getApplicationContext();
        this.context = pluginContext.getApplicationContext();
        // Both globals point at the plugin context, and initLibConfig later reads it back through
        // PlayerGlobalStatus.
        PlayerGlobalStatus.playerGlobalContext = this.context;
        QyContext.sAppContext = this.context;
    }

    @Override
    public void initAppForQiyi(@NonNull Context context, Context pluginContext, int playAdvert) {
        super.initAppForQiyi(context, pluginContext, playAdvert);
        // These settings are applied after the base setup, so they replace any values the base
        // setup writes to the same settings.
        setPlayerStrategy(false);
        PlayerStrategy.getInstance().setAutoPlayNextOnComplete(false);

        //设置小米版本
        ThirdPartnerConfig.initThirdPartnerConfiguration(PartnerIdentity.XiaoMi_PLugin_SDK);
        PlayerStrategy.getInstance().setAdvertisingStrategy(1);
        PlayerStrategy.getInstance().setVolumeStrategy(1);

        JobManagerUtils.init();
    }

    @Override
    protected void initLibConfig() {
        new LoadLibJob(1000, PlayerGlobalStatus.playerGlobalContext, mIQPlayerInitConfig.isOnlyUseSimpleCore()).doInitAndLoadLib();
    }

    @Override
    public void reLoadPlayerSo(int mode) {
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) {
            // Cloning the host inflater onto the plugin context makes inflated views use the
            // plugin context; the inflater is created once and then cached.
            mLayoutInflater = LayoutInflater.from(mContext).cloneInContext(context);
        }
        return mLayoutInflater;
    }

    @Override
    public boolean isPlugin() {
        return true;
    }

}
