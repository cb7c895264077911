package com.iqiyi.video.adview.player;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayRequestBuilder;
import org.velreren.android.corejar.debug.RestartCallback;

/**
 * Video player of the pause and common-overlay ad views: a QYVideoView anchored in the ad's
 * container. The ad views' twin of the player SDK's commonverlay.player.QYAdPlayer; here the ad
 * config chooses the surface (SurfaceView or TextureView) and whether the big player core may be
 * used, and progress and video size are passed on too.
 */
public class QYAdPlayer {
    private static final String TAG = "QYAdPlayer";

    private final Context mContext;
    private final RelativeLayout mParentLayout;
    private final QYAdPlayerListener mListener;
    private QYVideoView mQYVideoView;
    /** Set by release() and onUIDestroy(); init() clears it. */
    private boolean mReleased;

    private final PlayerDefaultListener mPlayerDefaultListener = new PlayerDefaultListener() {
        @Override
        public void onPrepared() {
            RestartCallback.log("PLAY_SDK_AD", new Object[]{TAG, "onPrepared"});
            if (mListener != null) {
                mListener.onPrepared();
            }
        }

        @Override
        public void onMovieStart() {
            RestartCallback.log("PLAY_SDK_AD", new Object[]{TAG, "onMovieStart"});
            if (mListener != null) {
                mListener.onMovieStart();
            }
        }

        @Override
        public void onCompletion() {
            RestartCallback.log("PLAY_SDK_AD", new Object[]{TAG, "onCompletion"});
            if (mListener != null) {
                mListener.onCompletion();
            }
        }

        @Override
        public void onError(PlayerError error) {
            RestartCallback.log("PLAY_SDK_AD", TAG, "onError. ", error, "");
            if (mListener != null) {
                mListener.onError(error == null ? "" : error.getErrorCode() + "");
            }
        }

        @Override
        public void onErrorV2(PlayerErrorV2 errorObject) {
            RestartCallback.log("PLAY_SDK_AD", TAG, "onErrorV2. ", errorObject, "");
            if (mListener != null) {
                mListener.onError(errorObject == null ? "" : errorObject.getCodeString());
            }
        }

        @Override
        public void onProgressChanged(long position) {
            if (mListener != null) {
                mListener.onProgressChanged(position);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mListener != null) {
                mListener.onVideoSizeChanged(width, height);
            }
        }
    };

    public QYAdPlayer(Context context, RelativeLayout layout, QYAdPlayerListener listener) {
        mContext = context;
        mParentLayout = layout;
        mListener = listener;
    }

    /**
     * Makes the video view; must run before play(). useSurfaceView picks a SurfaceView over a
     * TextureView, useBigCore lets the player use its own core instead of the system player.
     */
    public void init(boolean useSurfaceView, boolean useBigCore) {
        mQYVideoView = new QYVideoView(mContext);
        mQYVideoView.updatePlayerConfig(initQYPlayerConfig(useSurfaceView, useBigCore));
        mQYVideoView.setParentAnchor(mParentLayout);
        mQYVideoView.setPlayerListener(mPlayerDefaultListener);
        mReleased = false;
    }

    /** Plays an ad video by its address (source type 4). */
    public void play(String url) {
        if (!TextUtils.isEmpty(url) && mQYVideoView != null) {
            PlayData data = new PlayRequestBuilder().source(url).sourceType(4).build();
            mQYVideoView.doPlay(data);
        }
    }

    /** Plays a downloaded ad video (source type 6). */
    public void playLocal(String path) {
        if (!TextUtils.isEmpty(path) && mQYVideoView != null) {
            PlayData data = new PlayRequestBuilder().source(path).sourceType(6).build();
            mQYVideoView.doPlay(data);
        }
    }

    public void setMute(boolean mute) {
        if (mQYVideoView != null) {
            mQYVideoView.setMute(mute);
        }
    }

    public void start() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    public void pause() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }

    /** Stops the video and lets the player core go. */
    public void stop() {
        if (mQYVideoView != null) {
            mQYVideoView.stopPlayback(true);
        }
    }

    public void onActivityPause() {
        pause();
    }

    public void onActivityResume() {
        start();
    }

    /** Destroys the video view; init() is needed again before the next play. */
    public void onUIDestroy() {
        if (mQYVideoView != null) {
            mQYVideoView.onActivityDestroyed();
            mQYVideoView = null;
        }
        mReleased = true;
    }

    /** Destroys and drops the video view; init() is needed again before the next play. */
    public void release() {
        if (mQYVideoView != null) {
            mQYVideoView.onActivityDestroyed();
        }
        mQYVideoView = null;
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public int getSurfaceWidth() {
        return mQYVideoView != null ? mQYVideoView.getSurfaceWidth() : 0;
    }

    public int getSurfaceHeight() {
        return mQYVideoView != null ? mQYVideoView.getSurfaceHeight() : 0;
    }

    public void doChangeVideoSize(int width, int height, boolean fullScreen) {
        if (mQYVideoView != null) {
            // full screen fills (type 2), otherwise fits (type 1), as the SDK's ad player does
            mQYVideoView.doChangeVideoSize(width, height, fullScreen ? 2 : 1, 0);
        }
    }

    private QYPlayerConfig initQYPlayerConfig(boolean useSurfaceView, boolean useBigCore) {
        return new QYPlayerConfig.Builder()
                .copyFrom(mQYVideoView.getPlayerConfig())
                .controlConfig(new QYPlayerControlConfig.Builder()
                        .copyFrom(mQYVideoView.getPlayerConfig().getControlConfig())
                        .surfaceType(useSurfaceView ? QYPlayerControlConfig.TYPE_SURFACEVIEW
                                : QYPlayerControlConfig.TYPE_TEXTUREVIEW)
                        .forceUseSystemCore(!useBigCore)
                        .build())
                .build();
    }
}
