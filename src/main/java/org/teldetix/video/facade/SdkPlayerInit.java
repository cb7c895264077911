/*
 * Sets up the player for an outside SDK host. The constructor writes a non-empty platform code and
 * bigcore name from the config into static globals, and leaves the earlier values in place when
 * the config's values are empty. initAppForQiyi installs the SDK common-parameter getter if none
 * is set, fixes the mkey, runs the base setup, clears the strategy flag and turns off
 * other-process play. Libraries load synchronously through LoadLibJob. The config decides whether
 * HttpManager and PingBack are initialized, each defaulting to true when there is no config.
 */
package org.teldetix.video.facade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.SdkPlayerCommonParamGetter;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.BigCoreLibLoader;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * 功能介绍：外部SDK播放 Init 帮助类
 */

public class SdkPlayerInit extends BasePlayerInit {

    public SdkPlayerInit(IQPlayerInitConfig playerInitConfig) {
        super(playerInitConfig);
        // These are static fields, so the values remain for any later player set up in the same
        // process.
        String platformCode = playerInitConfig.getPlatformCode();
        if (!TextUtils.isEmpty(platformCode)) {
            Utility.platformCode = platformCode;
            DebugLog.d("SdkPlayerInit", "set platformCode = ", platformCode);
        }

        String businessUser = playerInitConfig.getBusinessUser();
        if(!TextUtils.isEmpty(businessUser)) {
            BigCoreLibLoader.business_user = businessUser;
            DebugLog.d("SdkPlayerInit", "set business_user = ", businessUser);
        }
    }

    @Override
    public void initAppForQiyi(@NonNull Context context, Context pluginContext, int playAdvert) {
        // A getter that is already registered is kept; only a missing one is filled in.
        if (UrlAppendCommonParamTool.getCommonParamGetter() == null) {
            UrlAppendCommonParamTool.setCommonParamGetter(new SdkPlayerCommonParamGetter());
        }

        String mKey = mIQPlayerInitConfig.getMKey();
        // This is set before super.initAppForQiyi runs, so the base setup sees the final value; a
        // null or empty mKey falls back to a fixed default string.
        AppConstants.param_mkey_phone = TextUtils.isEmpty(mKey)
                ? "YOUR_MKEY_PLACEHOLDER"
                : mKey;

        super.initAppForQiyi(context, pluginContext, playAdvert);
        setPlayerStrategy(false);

        // Other-process play is forced off after the base setup, whatever value that setup left.
        if (PlayerStrategy.getInstance().isOtherProcessPlay()) {
            PlayerStrategy.getInstance().setOtherProcessPlay(false);
        }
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
        return mContext;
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

    /**
     * 是否需要初始化 Httpmanager
     */
    @Override
    protected boolean needInitHttpManager() {
        // A null config defaults to initializing HttpManager.
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitHttpManager() : true;
    }

    /**
     * 是否需要初始化 PingbackManager
     */
    @Override
    protected boolean needInitPingbackManager() {
        return mIQPlayerInitConfig != null ? mIQPlayerInitConfig.isInitPingbackManager() : true;
    }
}
