/*
 * Wraps a QYVideoView as an ad player: the constructor only stores the context, parent layout and
 * listener, and init() builds the view, applies a config that forces the system core with surface
 * type 2, anchors it under the parent layout and attaches the internal listener. Playback,
 * pause/resume and resize calls forward to the view, and they are skipped while the view is null,
 * that is before init() or after onUIDestroy()/release(). Player events come back through
 * mPlayerDefaultListener, which logs each one and relays it to the QYAdPlayerListener, turning
 * both error kinds into a string code.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.player;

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
 * 广告播放器代理类
 *
 */
public class QYAdPlayer {
    private static final String TAG = "QYAdPlayer";

    private Context mContext;

    private RelativeLayout mParentLayout;

    private QYPlayerConfig mQYPlayerConfig;

    private QYVideoView mQYVideoView;


    private boolean mutePlay;

    /**
     * May be null; each relay in mPlayerDefaultListener checks it before calling.
     */
    QYAdPlayerListener mListener;

    private PlayerDefaultListener mPlayerDefaultListener = new PlayerDefaultListener() {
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
                // The integer code becomes its decimal string, e.g. 404 becomes "404", so both
                // error callbacks reach the listener through the same String method.
                mListener.onError(error.getErrorCode() + "");
            }
        }

        @Override
        public void onErrorV2(PlayerErrorV2 errorObject) {
            RestartCallback.log("PLAY_SDK_AD", TAG, "onErrorV2. ", errorObject, "");

            if (mListener != null) {
                mListener.onError(errorObject.getCodeString());
            }
        }
    };

    public QYAdPlayer(Context context, RelativeLayout layout, QYAdPlayerListener listener) {
        this.mContext = context;
        this.mParentLayout = layout;
        mListener = listener;
    }

    public void init() {
        // The view must exist before the config step, because initQYPlayerConfig() copies from the
        // view's current config.
        mQYVideoView = new QYVideoView(mContext);

        mQYVideoView.updatePlayerConfig(initQYPlayerConfig());

        mQYVideoView.setParentAnchor(mParentLayout);

        mQYVideoView.setPlayerListener(mPlayerDefaultListener);

    }

    public void play(String adId) {
        // Null or empty ids are ignored, as is any call made before init().
        if (!TextUtils.isEmpty(adId)) {
            // Source type 4 is used here and 6 in playLocal(); the two methods differ only in this
            // value.
            PlayData data = new PlayRequestBuilder().source(adId).sourceType(4).build();
            if (mQYVideoView != null) {
                mQYVideoView.doPlay(data);
            }
        }
    }

    public void playLocal(String tvId) {
        if (!TextUtils.isEmpty(tvId)) {
            PlayData data = new PlayRequestBuilder().source(tvId).sourceType(6).build();
            if (mQYVideoView != null) {
                mQYVideoView.doPlay(data);
            }
        }
    }

    public void setMute(boolean mute) {
        // The flag is stored either way, but the view is muted only if it already exists.
        mutePlay = mute;
        if (mQYVideoView != null) {
            mQYVideoView.setMute(mute);
        }
    }

    public void onUIDestroy() {
        if (mQYVideoView != null) {
            mQYVideoView.onActivityDestroyed();
            // Dropping the reference makes every later call a no-op until init() runs again.
            mQYVideoView = null;
        }
    }

   public void onActivityPause() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }


    public void onActivityResume() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    /**
     * Destroys the underlying view and drops it, as onUIDestroy() does; init() is needed again
     * before the next play.
     */
    public void release() {
        if (mQYVideoView != null) {
            mQYVideoView.onActivityDestroyed();
            mQYVideoView = null;
        }
    }

    public void pause() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }

    public void start() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    public void doChangeVideoSize(int width, int height, boolean fullScreen) {
        if (mQYVideoView != null) {
            // Full screen maps to fill type 2, otherwise 1; e.g. doChangeVideoSize(1080, 608,
            // true) passes 1080, 608, 2, 0 to the view.
            int previewFillType = fullScreen ? 2 : 1;
            mQYVideoView.doChangeVideoSize(width, height, previewFillType, 0);
        }
    }

    /**
     * Starts from a copy of the view's own config and control config, changing only the surface
     * type to 2 and forcing the system core; it reads mQYVideoView, so it is called only from
     * init() after the view is created.
     */
    private QYPlayerConfig initQYPlayerConfig() {
        QYPlayerConfig.Builder qyPlayerConfigBuilder = new QYPlayerConfig.Builder()
                .copyFrom(mQYVideoView.getPlayerConfig());
        qyPlayerConfigBuilder.controlConfig(
                new QYPlayerControlConfig.Builder()
                        .copyFrom(mQYVideoView.getPlayerConfig().getControlConfig())
                        .surfaceType(2)
                        .forceUseSystemCore(true).build()
        );
        return qyPlayerConfigBuilder.build();
    }
}
