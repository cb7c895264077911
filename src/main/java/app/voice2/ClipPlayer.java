package app.voice2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * One MediaPlayer for short clips (a raw resource or a url). Starting a clip cancels the one before;
 * the callback hears the length when the clip starts and then exactly one of finished, error or
 * canceled.
 */
public final class ClipPlayer {
    private MediaPlayer player;
    private TtsCallback2 callback;

    public synchronized void playResource(Context context, int rawResId, TtsCallback2 cb) {
        cancel();
        MediaPlayer mp = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawResId);
            if (afd == null) {
                mp.release();
                if (cb != null) cb.onError(-1, "resource not found");
                return;
            }
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
        } catch (Exception e) {
            mp.release();
            if (cb != null) cb.onError(-1, String.valueOf(e.getMessage()));
            return;
        }
        start(mp, cb);
    }

    /** Plays the audio at url, which may also be a local file path. */
    public synchronized void playUrl(String url, TtsCallback2 cb) {
        cancel();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(url);
        } catch (Exception e) {
            mp.release();
            if (cb != null) cb.onError(-1, String.valueOf(e.getMessage()));
            return;
        }
        start(mp, cb);
    }

    private void start(final MediaPlayer mp, final TtsCallback2 cb) {
        player = mp;
        callback = cb;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                synchronized (ClipPlayer.this) {
                    if (player != p) return;
                    p.start();
                }
                if (cb != null) cb.onDurationReady(p.getDuration() / 1000);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                TtsCallback2 done = finish(p);
                if (done != null) done.onFinished();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                TtsCallback2 done = finish(p);
                if (done != null) done.onError(what, "media error " + what + "/" + extra);
                return true;
            }
        });
        mp.prepareAsync();
    }

    /** Releases p if it is still the current clip and returns the callback it owed, else null. */
    private synchronized TtsCallback2 finish(MediaPlayer p) {
        if (player != p) return null;
        TtsCallback2 cb = callback;
        player = null;
        callback = null;
        p.release();
        return cb;
    }

    /** Stops the current clip, if any, and tells its callback that it was canceled. */
    public synchronized void cancel() {
        MediaPlayer p = player;
        if (p == null) return;
        TtsCallback2 cb = finish(p);
        if (cb != null) cb.onCanceled();
    }
}
