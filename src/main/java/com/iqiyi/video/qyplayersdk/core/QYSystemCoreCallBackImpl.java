/*
 * Adapts Android MediaPlayer listener events to an IPlayCoreCallback, dropping the MediaPlayer
 * argument and translating codes. The start of rendering becomes a movie-start call placed between
 * two numeric callbacks. Buffering info becomes a boolean. Errors and unsupported-media info codes
 * are each reported twice, once as a PlayerError and once as a PlayerErrorV2.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.media.MediaPlayer;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;

public class QYSystemCoreCallBackImpl implements IQYMediaPlayerCallBack {
    private final static String TAG = "{QYSystemCoreCallBackImpl}";

    /**
     * 不支持的音频编码
     */
    private static final int MEDIA_INFO_UNSUPPORTED_AUDIO = 10950;

    /**
     * 不支持的视频解码
     */
    private static final int MEDIA_INFO_UNSUPPORTED_VIDEO = 10951;

    /**
     * 不支持的滴答播放
     */
    private static final int MEDIA_INFO_UNSUPPORTED_TICKPLAY = 10953;

    /**
     * Every event is forwarded here without a null check, so it must be non-null.
     */
    private final IPlayCoreCallback mCoreCallBack;

    public QYSystemCoreCallBackImpl(IPlayCoreCallback coreCallBack) {
        super();
        mCoreCallBack = coreCallBack;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mCoreCallBack.onVideoSizeChanged(width, height);
    }

    /**
     * Percentage updates are ignored; buffering start and end reach the core through onInfo
     * instead.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        try {
            // getCurrentPosition throws IllegalStateException when the player is in an invalid
            // state; in that case the seek completion is not forwarded at all.
            mCoreCallBack.onSeekComplete(mp.getCurrentPosition());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCoreCallBack.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PlayerSdkLog.d("PLAY_SDK", TAG, " onError what:", what, "; extra:", extra);
        mCoreCallBack.onError(PlayerError.create(what, extra + ""));
        // In this V2 error, type holds what and details holds extra.
        PlayerErrorV2 playerErrorV2 = PlayerErrorV2.createDefault();
        playerErrorV2.setType(what);
        playerErrorV2.setDetails(String.valueOf(extra));
        mCoreCallBack.onErrorV2(playerErrorV2);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                mCoreCallBack.onQYPlayerCallback(7, "");
                mCoreCallBack.onMovieStart();
                mCoreCallBack.onQYPlayerCallback(26, "");
                break;
            // The three constants are not framework codes; like the unsupported-subtitle code,
            // they are reported as errors rather than ignored.
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
            case MEDIA_INFO_UNSUPPORTED_AUDIO:
            case MEDIA_INFO_UNSUPPORTED_VIDEO:
            case MEDIA_INFO_UNSUPPORTED_TICKPLAY:
                mCoreCallBack.onError(PlayerError.create(what, extra + ""));
                // Here, unlike onError, details holds what and desc holds extra, and type keeps
                // its default.
                PlayerErrorV2 playerErrorV2 = PlayerErrorV2.createDefault();
                playerErrorV2.setDetails(String.valueOf(what));
                playerErrorV2.setDesc(String.valueOf(extra));
                mCoreCallBack.onErrorV2(playerErrorV2);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                mCoreCallBack.onBufferingUpdate(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                mCoreCallBack.onBufferingUpdate(false);
                break;
            default:
                break;
        }
        // Returns false for every code, including the ones handled above.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mCoreCallBack.onPrepared();
    }
}
