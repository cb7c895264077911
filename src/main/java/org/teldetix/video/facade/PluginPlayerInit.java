/*
 * Sets up the player for a generic plugin host. Unlike MiPlayerInit, it sets the strategy flag
 * before the base setup and keeps the base context handling. It loads native libraries through
 * LoadLibJob switched to plugin mode. It lets the config decide whether PingBack is initialized,
 * defaulting to true when there is no config. Layouts inflate from the original context that
 * ContextUtils returns for mContext.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * 功能介绍：插件播放 Init 帮助类
 */

public class PluginPlayerInit extends BasePlayerInit {


    public PluginPlayerInit(IQPlayerInitConfig initConfig) {
        super(initConfig);
    }

    @Override
    public void initAppForQiyi(@NonNull Context context, Context pluginContext, int playAdvert) {
        // Set before super, so the flag is already in place while the base setup runs.
        setPlayerStrategy(false);
        super.initAppForQiyi(context, pluginContext, playAdvert);
    }

    @Override
    protected void initLibConfig() {
        //加载so
        LoadLibJob loadLibJob = new LoadLibJob(1000, PlayerGlobalStatus.playerGlobalContext, mIQPlayerInitConfig.isOnlyUseSimpleCore());
        loadLibJob.setPlugin(); // 设置插件模式
        loadLibJob.doInitAndLoadLib();
    }

    @Override
    protected boolean needInitPingbackManager() {
        // A null config defaults to initializing PingBack.
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitPingbackManager() : true;
    }

    @Override
    public void reLoadPlayerSo(int mode) {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(ContextUtils.getOriginalContext(mContext));
        }
        return mLayoutInflater;
    }

    @Override
    public boolean isPlugin() {
        return true;
    }

}
