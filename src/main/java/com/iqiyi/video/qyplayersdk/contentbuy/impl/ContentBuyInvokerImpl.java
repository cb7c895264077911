/*
 * Connects the content-buy interface to the QYMediaPlayer passed to the constructor. Each method
 * hands its call to that player, and the tip, interception and extend-parameter calls also log
 * under the PLAY_SDK_CONTENT_BUY tag. If the player reference is null, every call does nothing:
 * the object queries return null and needInterceptContentBuy returns false.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.impl;

import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuyInvoker;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.QYMediaPlayer;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;

import java.util.HashMap;

import org.velreren.android.corejar.model.BuyInfo;

public class ContentBuyInvokerImpl implements IContentBuyInvoker {

    private static final String TAG = "ContentBuyInvokerImpl";
    /**
     * This is the only state. It is set once in the constructor and never reassigned here, so
     * every null check below depends on whether the caller passed null.
     */
    private QYMediaPlayer mMediaPlayer;

    public ContentBuyInvokerImpl(QYMediaPlayer qyMediaPlayer) {
        mMediaPlayer = qyMediaPlayer;
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        // This stays null when there is no player, so callers must accept a null PlayerInfo.
        PlayerInfo playerInfo = null;
        if (mMediaPlayer != null) {
            playerInfo = mMediaPlayer.getNullablePlayerInfo();
        }
        return playerInfo;
    }

    @Override
    public void showLivingTip(int tip) {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, ", show living tip.");
        if (mMediaPlayer != null) {
            mMediaPlayer.dispatchLivingTip(tip);
        }
    }

    @Override
    public void showVipTip(BuyInfo buyInfo) {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, ", show vip tip.");
        if (mMediaPlayer != null) {
            mMediaPlayer.dispatchVipTip(buyInfo);
        }
    }

    @Override
    public void contentBuyIntecept() {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, ", contentBuyIntecept.");
        if (mMediaPlayer != null) {
            mMediaPlayer.dispatchContentBuyInterceptor();
        }
    }

    @Override
    public boolean needInterceptContentBuy() {
        // With no player there is nothing to intercept, so the answer falls through to false.
        if(mMediaPlayer != null) {
            return mMediaPlayer.needContentBuyInterceptor();
        }

        return false;
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getMovieJsonEntity();
        }

        return null;
    }

    @Override
    public HashMap<String, String> getContentBuyExtendParameter() {
        HashMap<String, String> map = null;
        if (mMediaPlayer != null) {
            map = mMediaPlayer.getContentBuyExtendParameter();
        }
        // The map is logged after the lookup, so a null result in the log means either there was
        // no player or the player gave no parameters.
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG, " , getContentBuyExtendParameter result = ", map);
        return map;
    }

    @Override
    public void stopPlayback() {
        if(mMediaPlayer != null) {
            // Both steps are skipped together when there is no player. Otherwise playback is
            // stopped before the player core is released.
            mMediaPlayer.stopPlayback();
            mMediaPlayer.releasePlayerCore();
        }
    }
}
