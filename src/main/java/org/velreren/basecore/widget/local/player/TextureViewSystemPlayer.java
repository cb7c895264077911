/*
 * A TextureView that plays a single video through a MediaPlayer and serves it through
 * PlayerControls. When a surface becomes available and no player exists, openVideo releases the
 * old player on a private HandlerThread, then OpenVideoTask and PrepareTask run on the main
 * handler. currentState tracks how far the MediaPlayer has got, while targetState records what the
 * caller last asked for. Because of that split, start or pause requested before preparation takes
 * effect in onPrepared. Size reports from the player resize the texture buffer and trigger
 * measureVideo, which scales the view to cover its bounds at the video's aspect ratio.
 */
package org.velreren.basecore.widget.local.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.playercontrol.PlayerControls;

import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * 基于TextureView的SystemPlayer实现
 */
public class TextureViewSystemPlayer extends TextureView implements PlayerControls {
    private boolean pausable;
    private boolean seekBackwardAllowed;
    private boolean seekForwardAllowed;
    /**
     * Package-visible so OpenVideoTask and PrepareTask can set STATE_ERROR or STATE_PREPARING
     * directly.
     */
    int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    MediaPlayer mediaPlayer;
    Context context;
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer.OnPreparedListener userPreparedListener;
    private MediaPlayer.OnCompletionListener userCompletionListener;
    private MediaPlayer.OnErrorListener userErrorListener;
    private int bufferPercent;
    Uri videoUri;
    AssetFileDescriptor assetFd;
    Surface surface;
    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready and every other value as
     * ready.
     */
    final static int STATE_ERROR = -1;
    private final static int STATE_IDLE = 0;
    final static int STATE_PREPARING = 1;
    private final static int STATE_PREPARED = 2;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * looping reaches a player only through PrepareTask; muted is also applied at once by setMuted
     * when a player exists.
     */
    boolean looping = false;
    boolean muted = false;
    private final SurfaceListener surfaceListener = new SurfaceListener();
    /**
     * mainHandler runs callbacks on the UI thread; playerHandler runs MediaPlayer work on
     * handlerThread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread handlerThread;
    private Handler playerHandler;

    /**
     * Carries the Throwable from a player-thread step into the callback that runOnPlayerThread
     * posts afterwards; setError(null) on success clears any earlier error.
     */
    public abstract static class ErrorRunnable implements Runnable {
        private Throwable error;

        public void setError(Throwable error) {
            this.error = error;
        }

        public boolean hasError() {
            return this.error != null;
        }
    }

    final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercent = percent;
                }
            };

    final MediaPlayer.OnCompletionListener internalCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Both states become COMPLETED, so start still passes isInPlaybackState and
                    // calls mediaPlayer.start again.
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (null != userCompletionListener) {
                        userCompletionListener.onCompletion(mp);
                    }
                }
            };

    final MediaPlayer.OnPreparedListener internalPreparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (Logger2.isDebug()) {
                        Logger2.log("TextureViewSystemPlayer", "onPrepared");
                    }

                    currentState = STATE_PREPARED;
                    // These capability flags turn true at the first prepare and are never cleared
                    // in this class.
                    pausable = true;
                    seekForwardAllowed = true;
                    seekBackwardAllowed = true;

                    // If the size query throws, the method returns without resizing or notifying
                    // the user listener.
                    try {
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                    } catch (IllegalStateException e) {
                        return;
                    }
                    updateSurfaceSize();
                    // IDLE means no start or pause is pending, so the prepared player is freed at
                    // once; PLAYING starts before notifying, while PAUSED and other values only
                    // notify.
                    if (targetState == STATE_IDLE) {
                        release(true);
                        if (Logger2.isDebug()) {
                            Logger2.log("TextureViewSystemPlayer", "onPrepared->release");
                        }
                    } else if (targetState == STATE_PLAYING) {
                        start();
                        if (null != userPreparedListener) {
                            userPreparedListener.onPrepared(mp);
                        }
                        if (Logger2.isDebug()) {
                            Logger2.log("TextureViewSystemPlayer", "onPrepared->start");
                        }
                    } else if (targetState == STATE_PAUSED) {
                        if (null != userPreparedListener) {
                            userPreparedListener.onPrepared(mp);
                        }
                        if (Logger2.isDebug()) {
                            Logger2.log("TextureViewSystemPlayer", "onPrepared->STATE_PAUSED");
                        }
                    } else {
                        if (null != userPreparedListener) {
                            userPreparedListener.onPrepared(mp);
                        }
                    }
                }
            };
    final MediaPlayer.OnErrorListener internalErrorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    if (null != userErrorListener) {
                        userErrorListener.onError(mp, what, extra);
                    }
                    if (Logger2.isDebug()) {
                        Logger2.logValues("TextureViewSystemPlayer", "TopVideoView onError what = ", what," extra=",extra);
                    }
                    return true;
                }
            };
    final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    updateSurfaceSize();
                }
            };

    public TextureViewSystemPlayer(Context context) {
        super(context);
        initPlayer(context);
    }

    private boolean isPlayingOrPaused() {
        // A paused player reports isPlaying false, so PAUSED is checked separately; stopPlayer
        // uses this to decide whether stop is needed.
        return null != mediaPlayer && (mediaPlayer.isPlaying() || currentState == STATE_PAUSED);
    }

    /**
     * playerHandler is created before the surface listener is registered, so it exists before any
     * surface callback can reach openVideo.
     */
    private void initPlayer(Context ctx) {
        context = ctx;
        handlerThread = new HandlerThread("topNavMediaplayer");
        handlerThread.getLooper();
        handlerThread.start();
        playerHandler = new Handler(handlerThread.getLooper());
        setSurfaceTextureListener(surfaceListener);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    private boolean isInPlaybackState() {
        // PREPARING is excluded because position and duration queries are not valid before
        // onPrepared.
        return null != mediaPlayer
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * Sizes the texture buffer to the video's pixel dimensions and requests layout so onMeasure
     * recomputes the view; skipped while either dimension is 0.
     */
    private void updateSurfaceSize() {
        if (0 != videoWidth && 0 != videoHeight) {
            SurfaceTexture surfaceTexture = getSurfaceTexture();
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
            }
            requestLayout();
        }
    }

    private void openVideo() {
        // Needs both a source and a surface; the old player, possibly null, is released on the
        // player thread before OpenVideoTask builds a new one.
        if ((videoUri != null || assetFd != null) && surface != null) {
            releasePlayer(mediaPlayer, new OpenVideoTask(TextureViewSystemPlayer.this));
        } else {
            if (Logger2.isDebug()) {
                Logger2.logValues(
                        "TextureViewSystemPlayer",
                        "IamgeMaxAdVideoView mVideoPath = null is ",
                        videoUri == null,
                        " mSurfaceHolder = null is ",
                        surface == null
                );
            }
        }
    }

    /**
     * quitSafely lets messages already due run before the looper stops.
     */
    private void quitHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * 切换播放器的情况下，需要释放之前的播放器；
     * 首先停止，紧接着释放；
     * 当前的条件，先停止，然后在释放
     */
    private void releasePlayer(final MediaPlayer player, ErrorRunnable callback) {
        // stopPlayer reads the mediaPlayer field when the task runs, while reset and release act
        // on the player captured here; failures are logged and the callback still follows.
        runOnPlayerThread(
                player,
                () -> {
                    stopPlayer();
                    if (player != null) {
                        try {
                            player.reset();
                            player.release();
                        } catch (Exception e) {
                            ExceptionLogger.logException(e);
                        }
                    }
                },
                callback
        );
    }

    /**
     * 把任务抛进播放器内置的Thread
     *
     * @param toRun    操作播放器的一系列操作
     * @param callback 统一返回调用的内容，如果是需要进行一些UI操作的话
     */
    final void runOnPlayerThread(final MediaPlayer player, final Runnable toRun,
                                 final ErrorRunnable callback) {
        // With no player there is nothing to release, so toRun is skipped and only the callback is
        // scheduled, still 50 ms later and after cancelling pending main callbacks.
        if (null == player && null != callback) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(callback, 50);
            return;
        }
        if (null != playerHandler) {
            // A newer request cancels any earlier player-thread task not yet started; a task
            // already running finishes.
            playerHandler.removeCallbacksAndMessages(null);
            playerHandler.post(() -> {
                Throwable err = null;
                if (null != toRun) {
                    try {
                        // Any Throwable is caught, logged and handed to the callback rather than
                        // ending the player thread.
                        toRun.run();
                    } catch (Throwable e) {
                        err = e;
                        ExceptionLogger.logThrowable(e);
                    }
                }
                if (callback != null) {
                    callback.setError(err);
                    // Clearing mainHandler first means only the latest callback stays pending; it
                    // runs on the UI thread 50 ms later.
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler.postDelayed(callback, 50);
                }
            });
        }

    }

    private void stopPlayer() {
        try {
            if (mediaPlayer != null && isPlayingOrPaused()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }
    private final class SurfaceListener implements SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "onSurfaceTextureAvailable");
            }
            // Each available texture gets a new Surface; an existing player past IDLE is pointed
            // at it, and with no player the video opens now.
            TextureViewSystemPlayer.this.surface = new Surface(surface);
            if (null != TextureViewSystemPlayer.this.mediaPlayer) {
                if (TextureViewSystemPlayer.this.currentState != STATE_IDLE) {
                    try {
                        TextureViewSystemPlayer.this.mediaPlayer.setSurface(TextureViewSystemPlayer.this.surface);
                    } catch (IllegalStateException e) {
                        if (Logger2.isDebug()) {
                            // Debug builds rethrow so the failure is visible; other builds log and
                            // carry on.
                            throw e;
                        }
                        ExceptionLogger.logException(e);
                    }
                }
            } else {
                openVideo();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "onSurfaceTextureDestroyed");
            }
            // Returning true lets TextureView release the SurfaceTexture itself once the Surface
            // wrapper is released here.
            if (null != TextureViewSystemPlayer.this.surface) {
                TextureViewSystemPlayer.this.surface.release();
                TextureViewSystemPlayer.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "onSurfaceTextureSizeChanged:width:" + width + ";height:" + height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * 按视频比例缩放，使视频铺满整个视图
     */
    protected void measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        // While the video size is unknown this falls back to View.getDefaultSize, which uses the
        // spec size for AT_MOST or EXACTLY.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            int scaledHeight;
            // Compares aspect ratios by cross-multiplying; the result matches the box on one axis
            // and meets or overflows it on the other.
            if (videoWidth * height < widthSpecSize * videoHeight) {
                width = height * videoWidth / videoHeight;
                scaledHeight = height;
            } else if (videoWidth * height > widthSpecSize * videoHeight) {
                scaledHeight = widthSpecSize * videoHeight / videoWidth;
                width = widthSpecSize;
            } else {
                width = widthSpecSize;
                scaledHeight = height;
            }
            if (width < widthSpecSize) {
                scaledHeight = widthSpecSize * videoHeight / videoWidth;
                width = widthSpecSize;
            }

            // Example: video 1080x1920 in a 1080x1080 box first gets width 607, is widened to 1080
            // with scaledHeight 1920, and measures 1080x1920.
            if (scaledHeight < height) {
                width = videoWidth * height / videoHeight;
            } else {
                height = scaledHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * State drops to IDLE at once, while the callback later clears the field and stops
     * handlerThread; passing false keeps targetState so a pending play or pause survives.
     */
    public void release(boolean cleartargetstate) {
        if (null != mediaPlayer) {
            releasePlayer(mediaPlayer, new ErrorRunnable() {
                @Override
                public void run() {
                    if (null != mediaPlayer) {
                        mediaPlayer = null;
                    }
                    quitHandlerThread();
                }
            });
        }
        currentState = STATE_IDLE;
        if (cleartargetstate) {
            targetState = STATE_IDLE;
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Muted means volume 0 on both channels and unmuted means 0.4; the flag is kept so
        // PrepareTask applies it to a later player.
        if (muted) {
            if (null != mediaPlayer) {
                mediaPlayer.setVolume(0, 0);
            }
        } else if (null != mediaPlayer) {
            mediaPlayer.setVolume(0.4F, 0.4F);
        }
    }

    @Override
    public boolean canPause() {
        return this.pausable;
    }

    @Override
    public boolean canSeekBackward() {
        return this.seekBackwardAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return this.seekForwardAllowed;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return this.bufferPercent;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? this.mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? this.mediaPlayer.getDuration() : -1;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && this.mediaPlayer.isPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureVideo(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void pause() {
        // Pauses only a player that is actually playing, but always records PAUSED so onPrepared
        // will not auto-start a video paused before it was ready.
        if (this.isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            this.currentState = STATE_PAUSED;
        }

        this.targetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        // Seeks requested before preparation are dropped, not queued.
        if (this.isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            if (Logger2.isDebug()) {
                Logger2.log("TextureViewSystemPlayer", "TopVideoView seekTime = " + msec);
            }
        }
    }

    @Override
    public void start() {
        // Before preparation this only records targetState PLAYING, and onPrepared calls start
        // again; errors from MediaPlayer.start are logged, not thrown.
        if (this.isInPlaybackState()) {
            try {
                if (currentState != STATE_PLAYING) {
                    mediaPlayer.start();
                    currentState = STATE_PLAYING;
                }
            } catch (Throwable e) {
                ExceptionLogger.logThrowable(e);
            }
        }

        this.targetState = STATE_PLAYING;
    }

}
