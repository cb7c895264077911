/*
 * Adapts a QYMediaPlayer to the IContentBuyInvoker interface, so content-purchase code can read
 * the player's current info, movie entity and extra parameters, ask whether purchase interception
 * is needed, and trigger tips, the interception or a stop. Every method forwards to the player
 * given at construction. When that player is null, each method does nothing or returns null or
 * false.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuyInvoker;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;

import java.util.HashMap;

import org.velreren.android.corejar.model.BuyInfo;

public class ContentBuyInvokerImpl implements IContentBuyInvoker
{
    private static final String TAG = "ContentBuyInvokerImpl";
    /**
     * Set once in the constructor and never reassigned; it may be null, which every method checks
     * before forwarding.
     */
    private QYMediaPlayer mMediaPlayer;

    public ContentBuyInvokerImpl(QYMediaPlayer mp)
    {
        mMediaPlayer = mp;
    }

    @Override
    public PlayerInfo getNullablePlayerInfo()
    {
        // Stays null when no player is attached, so callers must handle a null result.
        PlayerInfo nullablePlayerInfo = null;

        if (mMediaPlayer != null) {
            nullablePlayerInfo = mMediaPlayer.getNullablePlayerInfo();
        }

        return nullablePlayerInfo;
    }

    @Override
    public void showLivingTip(int buystatus)
    {
        // The log line is written even when there is no player to forward to.
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", "ContentBuyInvokerImpl",
                       ", show living tip.");

        if (mMediaPlayer != null) {
            // The buy status is passed through unchanged.
            mMediaPlayer.dispatchLivingTip(buystatus);
        }
    }

    @Override
    public void showVipTip(BuyInfo buyinfo) {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", "ContentBuyInvokerImpl",
                       ", show vip tip.");

        if (mMediaPlayer != null)
        {
            mMediaPlayer.dispatchVipTip(buyinfo);
        }
    }

    @Override
    public void contentBuyIntecept() {
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", "ContentBuyInvokerImpl",
                       ", contentBuyIntecept.");

        if (mMediaPlayer != null)
        {
            mMediaPlayer.dispatchContentBuyInterceptor();
        }
    }

    @Override
    public boolean needInterceptContentBuy()
    {
        // Defaults to false, so with no player no interception is requested.
        boolean needInterceptContentBuy = false;

        if (mMediaPlayer != null)
        {
            needInterceptContentBuy = mMediaPlayer.needContentBuyInterceptor();
        }

        return needInterceptContentBuy;
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity()
    {
        MovieJsonEntity movieJsonEntity = null;

        if (mMediaPlayer != null) {
            movieJsonEntity = mMediaPlayer.getMovieJsonEntity();
        }

        return movieJsonEntity;
    }

    @Override
    public HashMap<String, String> getContentBuyExtendParameter()
    {
        HashMap<String, String> 	result = null;

        if (mMediaPlayer != null)
        {
            result = mMediaPlayer.getContentBuyExtendParameter();
        }

        // Logged after the lookup so the log shows the actual result, including null when no
        // player is attached.
        PlayerSdkLog.i("PLAY_SDK_CONTENT_BUY", TAG,
                       " , getContentBuyExtendParameter result = ", result);

        return	result;
    }

    @Override
    public void stopPlayback()
    {
        if (mMediaPlayer != null)
        {
            // Playback is stopped first and the player core released after it; both calls run only
            // when a player is attached.
            mMediaPlayer.stopPlayback();
            mMediaPlayer.releasePlayerCore();
        }
    }
}
