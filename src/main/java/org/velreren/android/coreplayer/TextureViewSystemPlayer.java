/*
 * Plays a video URI through the platform MediaPlayer onto this TextureView's own surface. Playback
 * needs both a URI from setVideoPath and a Surface from the texture listener, and whichever
 * arrives second calls openVideo, which builds a fresh player and calls prepareAsync. Internal
 * MediaPlayer listeners advance the integer currentState and forward events to the caller's
 * listeners. targetState keeps what the caller last asked for, so a start() issued during
 * preparation is replayed in onPrepared. When zoomMode is 0 the measured size and layout params
 * follow the video dimensions; otherwise the layout params follow the texture size.
 */
package org.velreren.android.coreplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import java.io.IOException;

import logging.DebugLog;

public class TextureViewSystemPlayer extends TextureView implements ISystemMediaPlayerController {
    private Uri videoUri;
    private MediaPlayer mediaPlayer;

    /**
     * Dimensions reported by the player after preparation or a size change; they stay zero until
     * then, which makes onMeasure fall back to the parent's default sizing.
     */
    int videoWidth;
    int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int zoomMode = 0;
    private Surface surface;
    /**
     * currentState is what the player has reached: 0 idle, 1 after prepareAsync, 2 prepared, 3
     * started, 4 paused, 5 completed, -1 error. targetState is what the caller last requested, and
     * onPrepared checks it to decide whether to start.
     */
    int currentState = 0;
    int targetState = 0;
    private Context context;
    /**
     * Installed in initVideoView; it creates and drops the Surface that openVideo requires, and it
     * calls openVideo when a texture appears.
     */
    private ClubRequestCallback surfaceTextureHandler = new ClubRequestCallback();
    int bufferPercentage;
    boolean canPause;
    boolean canSeekBackward;
    boolean canSeekForward;

    /**
     * Caller-supplied listeners that the internal listeners forward to; each may stay null, and
     * every call site checks for that.
     */
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;

    public TextureViewSystemPlayer(Context context) {
        super(context);
        initVideoView(context, 0);
    }

    public TextureViewSystemPlayer(Context context, int zoomMode) {
        super(context);
        initVideoView(context, zoomMode);
    }


    /**
     * Both constructors end here; registering the texture listener is what later supplies the
     * Surface.
     */
    private void initVideoView(Context context, int zoomMode) {
        this.zoomMode = zoomMode;
        this.context = context;
        setSurfaceTextureListener(surfaceTextureHandler);
        currentState = 0;
        targetState = 0;
        if (DebugLog.isDebug()) {
            DebugLog.d("TextureViewSystemPlayer", "zoomMode = " + zoomMode);
        }
    }


    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setmOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setmOutOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }


    @Override
    protected void onMeasure(int i, int j)
    {
        // Starts from the size the parent's spec allows. In zoomMode 0, with a known video size,
        // it shrinks one side to keep the aspect ratio, cross-multiplying to avoid floating point.
        // Example: a 1280x720 video in a 1080x1080 box gives 1280*1080 > 1080*720, so the height
        // becomes 1080*720/1280 = 607 and the width stays 1080.
        int k = getDefaultSize(videoWidth, i);
        int l = getDefaultSize(videoHeight, j);
        if ((zoomMode == 0) && (videoWidth > 0) && (videoHeight > 0))
        {
            if (videoWidth * l <= k * videoHeight)
            {
                // When the ratios match exactly, both sides stay as measured.
                if (videoWidth * l < k * videoHeight)
                    k = videoWidth * l / videoHeight;
            }
            else
            {
                l = k * videoHeight / videoWidth;
            }
        }
        setMeasuredDimension(k, l);
    }

    @Override
    public void setVideoPath(String videoPath) {
        // If no Surface exists yet, openVideo returns early and onSurfaceTextureAvailable opens
        // the video later.
        videoUri = Uri.parse(videoPath);
        openVideo();
        DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView videoPath = ", videoPath);
    }


    private void openVideo() {
        if ((this.videoUri == null) || (surface == null)) {
            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView mVideoPath = null is ", this.videoUri == null, " mSurfaceHolder = null is ", surface == null);
            return;
        }

        // Passing false discards any earlier player but keeps targetState, so a pending start
        // request survives reopening; afterwards mediaPlayer is null and the check below builds a
        // new player.
        release(false);

        if (null == this.mediaPlayer) {
            this.mediaPlayer = new MediaPlayer();
        }

        try {
            // Listeners are attached before setDataSource and prepareAsync, so the prepared and
            // error callbacks cannot fire unobserved.
            this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingUpdateListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.internalVideoSizeChangedListener);
            this.mediaPlayer.setDataSource(this.context, this.videoUri);
            this.mediaPlayer.setSurface(this.surface);
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.prepareAsync();
            // While preparing, isInPlaybackState treats this state like idle, so calls to start or
            // seekTo before onPrepared only affect targetState or are dropped.
            currentState = 1;
            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView prepareAsync");
        } catch (IOException e) {
            // Any failure while configuring marks the error state and reports MEDIA_ERROR_UNKNOWN
            // through notifyOpenError; the partly configured player stays assigned until the next
            // release.
            currentState = -1;

            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView on open video IOException error");
            notifyOpenError();
        } catch (IllegalStateException e) {
            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView on open video IllegalStateException error");
            currentState = -1;
            notifyOpenError();
        } catch (IllegalArgumentException e) {
            currentState = -1;

            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView on open video IllegalArgumentException error");
            notifyOpenError();
        } catch (NullPointerException nullPointerException) {
            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView have null point ");
            nullPointerException.printStackTrace();
            currentState = -1;
            notifyOpenError();
        }
    }

    /**
     * Forwards the current player, which may be only partly configured, with extra fixed at 0.
     */
    private void notifyOpenError() {
        if (errorListener != null) {
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public TextureView getVideoView() {
        return this;
    }

    @Override
    public void setMute(boolean mute) {
        // Unmuting sets 0.4 rather than full volume; with no player this does nothing, and the
        // setting is not applied to a player created later.
        if (mute) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setVolume(0.0F, 0.0F);
            }
        } else if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(0.4F, 0.4F);
        }
    }

    @Override
    public void start() {
        // Before preparation only targetState is recorded, and onPrepared calls start again once
        // the player is ready.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
            DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView start");
        }
        targetState = 3;
    }

    @Override
    public void pause() {
        // targetState is updated even when nothing is playing, so a pause during preparation
        // cancels a pending start.
        if ((isInPlaybackState()) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        // Returns -1 as an unknown duration until the player is prepared.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int time) {
        // A seek requested before preparation is dropped, not queued.
        if (isInPlaybackState() && mediaPlayer != null) {
            mediaPlayer.seekTo(time);

            if (DebugLog.isDebug())
                DebugLog.d("TextureViewSystemPlayer", "IamgeMaxAdVideoView seekTime = " + time);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * getLayoutParams must return non-null here, so the view needs a parent before preparation
     * completes. zoomMode 0 sizes the view to the raw video pixels; other modes use the last
     * texture size.
     */
    final void updateLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (zoomMode == 0) {
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
        } else {
            layoutParams.width = surfaceWidth;
            layoutParams.height = surfaceHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * True for the prepared, started, paused and completed states; false while idle, preparing, in
     * error, or with no player.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 && currentState != 0
                && currentState != 1;
    }




    @Override
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (cleartargetstate) {
                targetState = 0;
            }
        }
    }


    /**
     * Caches the buffering percentage for getBufferPercentage; it keeps its last value after
     * release.
     */
    private final MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };


    private final MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Both states move to completed; start() still works afterwards because
            // isInPlaybackState accepts state 5.
            TextureViewSystemPlayer.this.currentState = 5;
            TextureViewSystemPlayer.this.targetState = 5;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };


    private final MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Both states become -1, which blocks further playback calls. Returning true marks the
            // error as handled, so MediaPlayer does not also call the completion listener.
            TextureViewSystemPlayer.this.currentState = -1;
            TextureViewSystemPlayer.this.targetState = -1;

            if (TextureViewSystemPlayer.this.errorListener != null) {
                TextureViewSystemPlayer.this.errorListener.onError(TextureViewSystemPlayer.this.mediaPlayer, what, extra);
            }
            return true;
        }
    };


    private final MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state is marked prepared before the caller's listener runs, so a start() inside
            // that listener plays at once.
            currentState = 2;
            DebugLog.e("TextureViewSystemPlayer", "IamgeMaxAdVideoView prepared");

            canSeekBackward = true;
            canSeekForward = true;
            canPause = true;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }

            // A zero dimension means no video size is known, so the layout is left as it is.
            if (videoWidth != 0 && videoHeight != 0) {
                updateLayoutParams();
            }

            // Replays a start() that was requested while preparation was in flight.
            if (targetState == 3) {
               start();
            }
        }
    };


    private final MediaPlayer.OnVideoSizeChangedListener internalVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Reads the size from the player instead of the callback arguments.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            updateLayoutParams();



            // Restarts only when playback has already started, the texture size matches the video
            // size, and the caller still wants playback.
            if (currentState == 3 && (surfaceWidth == videoWidth)
                    && (surfaceHeight == videoHeight)) {
                if (targetState == 3) {
                  start();
                }
            }
        }
    };


    private final class ClubRequestCallback implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                              int width, int height) {

            DebugLog.d("TextureViewSystemPlayer", "onSurfaceTextureAvailable");
            // The Surface is created when none is cached; it is dropped when the texture is
            // destroyed, so a new texture gets a new Surface.
            if (TextureViewSystemPlayer.this.surface == null) {
                // surface here is the SurfaceTexture parameter, which shadows the outer field.
                TextureViewSystemPlayer.this.surface = new Surface(surface);
            }
            // The texture size is kept for updateLayoutParams in non-zero zoom modes and for the
            // size check in onVideoSizeChanged.
            surfaceWidth = width;
            surfaceHeight = height;

            // An existing player is pointed at the new Surface instead of being reopened, so
            // playback continues; otherwise this supplies the second half of openVideo's
            // precondition.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(TextureViewSystemPlayer.this.surface);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                int width, int height) {
            DebugLog.d("TextureViewSystemPlayer", "onSurfaceTextureSizeChanged");
            surfaceWidth = width;
            surfaceHeight = height;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            DebugLog.d("TextureViewSystemPlayer", "onSurfaceTextureDestroyed");
            if (mediaPlayer != null) {
                // The player is detached before the Surface is released, so it does not keep
                // rendering into a released Surface.
                mediaPlayer.setSurface(null);
            }
            if (TextureViewSystemPlayer.this.surface != null) {
                TextureViewSystemPlayer.this.surface.release();
                TextureViewSystemPlayer.this.surface = null;
            }
            // Returning true lets TextureView release the SurfaceTexture; a new Surface is built
            // when the next texture becomes available.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            DebugLog.d("TextureViewSystemPlayer", "onSurfaceTextureUpdated");
        }
    }
}
