/*
 * Sets up the player for the normal in-app case. The base setup runs first, and then the strategy
 * flag is set to true. Native libraries load on a separate thread named PlayerLoadLib. Layouts
 * inflate straight from mContext, which getContext also returns, and isPlugin reports false.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

/**
 * 功能介绍：普通播放 Init 帮助类
 */

public class QYPlayerInit extends BasePlayerInit {

    public QYPlayerInit(IQPlayerInitConfig playerInitConfig) {
        super(playerInitConfig);
    }

    @Override
    public void initAppForQiyi(@NonNull Context context, Context pluginContext, int playAdvert) {
        super.initAppForQiyi(context, pluginContext, playAdvert);
        setPlayerStrategy(true);
    }

    @Override
    public void initLibConfig() {
        // Starts a new thread on each call, so library loading does not block the caller.
        new PlayerLibLoadThread(this, "PlayerLoadLib").start();
    }

    @Override
    public void reLoadPlayerSo(int mode) {
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return mLayoutInflater;
    }

    @Override
    public boolean isPlugin() {
        return false;
    }

}
