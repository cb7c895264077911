package org.velreren.android.coreplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

/**
 * System-player video view of the image max ad (the SurfaceView counterpart of TextureViewSystemPlayer).
 * Zoom mode 0 keeps the video's aspect ratio (VideoView's own measuring); any other mode fills the
 * space the parent gives.
 */
public class ImageMaxAdVideoView extends VideoView implements ISystemMediaPlayerController {
    private final int zoomMode;
    private MediaPlayer mediaPlayer;
    private boolean mute;
    private MediaPlayer.OnPreparedListener outPreparedListener;

    public ImageMaxAdVideoView(Context context, int zoomMode) {
        super(context);
        this.zoomMode = zoomMode;
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // A mute asked for before the player existed is applied once it is prepared.
                applyMute();
                if (outPreparedListener != null) {
                    outPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (zoomMode == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public void setmOnErrorListener(MediaPlayer.OnErrorListener listener) {
        setOnErrorListener(listener);
    }

    @Override
    public void setmOutOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        outPreparedListener = listener;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Unmuting restores the same fixed level as TextureViewSystemPlayer.
            float volume = mute ? 0.0F : 0.4F;
            mediaPlayer.setVolume(volume, volume);
        } catch (IllegalStateException e) {
            // the player was already released
        }
    }

    @Override
    public void release(boolean cleartargetstate) {
        // stopPlayback releases the player; the target state is cleared with it.
        stopPlayback();
        mediaPlayer = null;
    }
}
