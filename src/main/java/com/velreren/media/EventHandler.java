package com.velreren.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers QYMediaPlayer's native events on a looper to the listeners the player keeps, as
 * MediaPlayer's own event handler does; a size change also releases the native thread that waits
 * for it.
 */
class EventHandler extends Handler {

    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;

    private final QYMediaPlayer player;
    private final MediaPlayer mediaPlayer;

    EventHandler(QYMediaPlayer player, MediaPlayer mediaPlayer, Looper looper) {
        super(looper);
        this.player = player;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MEDIA_PREPARED:
                if (player.mOnPreparedListener != null) {
                    player.mOnPreparedListener.onPrepared(mediaPlayer);
                }
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                if (player.mOnCompletionListener != null) {
                    player.mOnCompletionListener.onCompletion(mediaPlayer);
                }
                break;
            case MEDIA_BUFFERING_UPDATE:
                if (player.mOnBufferingUpdateListener != null) {
                    player.mOnBufferingUpdateListener.onBufferingUpdate(mediaPlayer, msg.arg1);
                }
                break;
            case MEDIA_SEEK_COMPLETE:
                if (player.mOnSeekCompleteListener != null) {
                    player.mOnSeekCompleteListener.onSeekComplete(mediaPlayer);
                }
                break;
            case MEDIA_SET_VIDEO_SIZE:
                try {
                    if (player.mOnVideoSizeChangedListener != null) {
                        player.mOnVideoSizeChangedListener.onVideoSizeChanged(mediaPlayer, msg.arg1, msg.arg2);
                    }
                } finally {
                    // postEventFromNative waits on this flag.
                    player.mWaitForSizeChanged = false;
                }
                break;
            case MEDIA_ERROR:
                boolean handled = false;
                if (player.mOnErrorListener != null) {
                    handled = player.mOnErrorListener.onError(mediaPlayer, msg.arg1, msg.arg2);
                }
                if (!handled && player.mOnCompletionListener != null) {
                    player.mOnCompletionListener.onCompletion(mediaPlayer);
                }
                break;
            case MEDIA_INFO:
                if (player.mOnInfoListener != null) {
                    player.mOnInfoListener.onInfo(mediaPlayer, msg.arg1, msg.arg2);
                }
                break;
            case MEDIA_NOP:
            default:
                break;
        }
    }
}
