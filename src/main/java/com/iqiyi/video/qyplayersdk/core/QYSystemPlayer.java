package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.eventrecorder.PlayerEventRecorder;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.io.IOException;

/**
 * 系统内核：用 android MediaPlayer 播放 QYPlayerMovie 的地址。
 * 状态与 VideoView 相同：空闲 → 准备中 → 已准备 → 播放/暂停 → 播完；出错进入错误态。
 * 准备完成前调用 start/seekTo 会先记下，准备好后再执行（先 seek 后 start）。
 * 回调经 IQYMediaPlayerCallBack 交给 QYSystemCoreCallBackImpl，准备完成与播完时本类先更新状态。
 */
public class QYSystemPlayer {
    private static final String TAG = "{QYSystemPlayer}";

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final Context mContext;
    private final IQYMediaPlayerCallBack mCallBack;
    private final PlayerEventRecorder mEventRecorder;

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private int mCurrentState = STATE_IDLE;
    /** 准备完成后要进入的状态：STATE_PLAYING 表示调用过 start。 */
    private int mTargetState = STATE_IDLE;
    /** 准备完成前记下的起播/seek 位置，毫秒；0 为不 seek。 */
    private int mSeekWhenPrepared;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    public QYSystemPlayer(Context context, IQYMediaPlayerCallBack callBack, PlayerEventRecorder eventRecorder) {
        mContext = context != null ? context.getApplicationContext() : null;
        mCallBack = callBack;
        mEventRecorder = eventRecorder;
    }

    /**
     * 打开影片地址并开始异步准备；起播位置大于 0 时准备好后先 seek 过去。地址为空时报错。
     */
    public void setVideoPath(QYPlayerMovie movie) {
        String addr = movie != null ? movie.getAddr() : null;
        PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " setVideoPath ", addr);
        releasePlayer();
        if (TextUtils.isEmpty(addr)) {
            onOpenFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        mSeekWhenPrepared = movie.getStartime() > 0 ? (int) movie.getStartime() : 0;
        record("system_core_open");
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayerPrepared(mp);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = STATE_PLAYBACK_COMPLETED;
                if (mCallBack != null) {
                    mCallBack.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                return mCallBack != null && mCallBack.onError(mp, what, extra);
            }
        });
        if (mCallBack != null) {
            player.setOnInfoListener(mCallBack);
            player.setOnSeekCompleteListener(mCallBack);
            player.setOnBufferingUpdateListener(mCallBack);
            player.setOnVideoSizeChangedListener(mCallBack);
        }
        try {
            if (mContext != null) {
                player.setDataSource(mContext, Uri.parse(addr));
            } else {
                player.setDataSource(addr);
            }
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setVolume(mLeftVolume, mRightVolume);
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            PlayerSdkLog.e("PLAY_SDK_CORE", TAG, " open failed: ", e.getMessage());
            onOpenFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        mCurrentState = STATE_PREPARED;
        record("system_core_prepared");
        if (mCallBack != null) {
            mCallBack.onPrepared(mp);
        }
        if (mSeekWhenPrepared > 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    private void onOpenFailed(int what, int extra) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        if (mCallBack != null) {
            mCallBack.onError(mMediaPlayer, what, extra);
        }
    }

    private void record(String message) {
        if (mEventRecorder != null) {
            mEventRecorder.log(TAG + message);
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public boolean canPauseOrStart() {
        return isInPlaybackState();
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void onSurfaceCreated(Surface surface, int format, int width) {
        setSurface(surface);
    }

    public void onSurfaceChanged(Surface surface, int format, int width, int height) {
        if (surface != mSurface) {
            setSurface(surface);
        }
    }

    /** 画面表面已销毁：不再往里画，播放照常。 */
    public void onSurfaceDestroy() {
        mSurface = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
    }

    /** 停止播放，回到空闲状态；可再次 setVideoPath。 */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                PlayerSdkLog.d("PLAY_SDK_CORE", TAG, " stop in state ", mCurrentState);
            }
            mMediaPlayer.reset();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release() {
        releasePlayer();
        mSurface = null;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mSeekWhenPrepared = 0;
    }
}
