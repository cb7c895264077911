/*
 * Process-wide singleton that plays one audio path or URL with Android MediaPlayer and, when a
 * track ends, asks the query service for another song and plays the reply. playFile replaces any
 * current MediaPlayer, prepares it synchronously and starts it through resume. A suspended flag
 * defers starting until setSuspended(false), and buffering events pause playback and later resume
 * it. Volume and mute act on the system music stream rather than on the player. The InternalConfig
 * given to playFile is held softly and reused when asking for the next song.
 */
package app.player3;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.asr.InputMessage;
import app.net3.Logger2;
import speech.InternalConfig;
import playback.Player;
import playback.PlayerListener;
import query.QueryClient;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class MusicPlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, Player {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MusicPlayer instance;

    /**
     * Holds the config from the last playFile; once it is cleared or was never set, advance does
     * nothing.
     */
    private SoftReference<InternalConfig> callbackRef = new SoftReference<>(null);

    /**
     * Application context, so the singleton does not hold on to an Activity.
     */
    private final Context context;


    private MediaPlayer mediaPlayer;

    /**
     * Applied to each new MediaPlayer in playFile and consulted in onCompletion to skip
     * auto-advance.
     */
    private boolean looping;

    /**
     * Last percentage received in onBufferingUpdate.
     */
    private int bufferProgress;
    /**
     * While true, resume records a pending start instead of starting.
     */
    private boolean suspended;
    /**
     * Set when a start was requested or interrupted during suspension; setSuspended(false) acts on
     * it.
     */
    private boolean pendingResume;
    /**
     * Whether playback was running when buffering began, so buffering end restarts only what
     * buffering paused.
     */
    private boolean bufferingPaused;

    private PlayerListener listener;

    /**
     * Double-checked locking; the context from the first call is used, and later arguments are
     * ignored while the instance exists.
     */
    public static MusicPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer(context);
                }
            }
        }
        return instance;
    }


    private MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sets the repeat flag on the current player; stop resets looping to false.
     */
    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }


    @Override
    public void setMute(boolean mute) {
        Logger2.logErrorIfEnabled("Speaker", "mute speaker: " + mute);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Mutes the system music stream rather than this MediaPlayer, so it takes effect even when
        // nothing is playing.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

    @Override
    public boolean resumeWithCallback(ValueCallback<Boolean> callback) {
        // Returns true and answers the callback with true even when resume only records a pending
        // start, so PlayerManager does not answer it a second time.
        resume();
        callback.onReceiveValue(Boolean.TRUE);
        return true;
    }

    @Override
    public boolean pauseWithCallback(ValueCallback<Boolean> callback) {
        pause();
        callback.onReceiveValue(Boolean.TRUE);
        return true;
    }

    @Override
    public void resume() {
        // With no player nothing happens, and no pending start is kept for a later one.
        if (mediaPlayer != null) {
            if (suspended) {
                pendingResume = true;
            }
            else {
                pendingResume = false;
                mediaPlayer.start();
            }
        }
    }


    @Override
    public void setSpeed(int speed) {

    }

    @Override
    public void seekTo(int to) {

    }

    /**
     * Releases the MediaPlayer and clears the singleton.
     */
    @Override
    public void destroy() {
        // Clearing instance under the same lock as getInstance makes the next getInstance call
        // build a fresh player.
        stop();
        synchronized (MusicPlayer.class) {
            instance = null;
        }
    }


    @Override
    public void adjustVolume(boolean absolute, float volume) {
        Logger2.logErrorIfEnabled("Speaker", "adjust speaker volume: " + absolute + "; " + volume);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamMusic = AudioManager.STREAM_MUSIC;
        // Absolute mode: a negative volume selects the maximum, 1 or more is a step index, and
        // below 1 is a fraction of the maximum; for example 0.5 with maximum 15 gives (int) 7.5 =
        // 7.
        if (absolute) {
            int offset;
            if (volume < 0) {
                offset = audioManager.getStreamMaxVolume(streamMusic);
            }
            else if (volume >= 1) {
                offset = (int) volume;
            }
            else {
                // fraction of the maximum volume
                offset = (int) (volume * audioManager.getStreamMaxVolume(streamMusic));
            }
            audioManager.setStreamVolume(streamMusic, offset, AudioManager.FLAG_SHOW_UI);
        }
        else {
            // Relative mode truncates volume toward zero, so 0.7 changes nothing and -1.5 lowers
            // by one step; the sum goes to setStreamVolume without clamping here.
            int offset = audioManager.getStreamVolume(streamMusic) + (int) volume;
            audioManager.setStreamVolume(streamMusic, offset, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void playFile(String song, InternalConfig callback) {
        // The config is saved first so that advance can reach it even if preparing fails.
        callbackRef = new SoftReference<>(callback);
        Logger2.logErrorIfEnabled("Speaker", "playing music : " + song);
        // Releasing a previous player here also resets looping, so setLooping must follow playFile
        // for the new track to repeat.
        stop();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(song);
            // prepare() blocks until the source is ready; on IOException the player is released
            // and resume does nothing.
            mediaPlayer.prepare();
            // Listeners are attached only after a successful prepare.
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } catch (IOException e) {
            e.printStackTrace();
            stop();
        }
        // Starts now unless suspended; while suspended the start waits for setSuspended(false).
        resume();
    }

    /**
     * Suspending a playing track pauses it and marks it pending, and lifting the suspension
     * restarts a pending track. Suspending while already paused leaves pendingResume unchanged.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        if (mediaPlayer != null) {
            if (!suspended && pendingResume) {
                resume();
            }
            else if (suspended && mediaPlayer.isPlaying()) {
                pause();
                // Set after pause, because pause clears pendingResume.
                pendingResume = true;
            }
        }
    }


    @Override
    public void seek(boolean increment, int volume) {

    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // A failing release is caught so that the reference and flags below are still cleared.
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            looping = false;
            mediaPlayer = null;
            pendingResume = false;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            // Clearing bufferingPaused keeps a later buffering end from restarting a track the
            // user paused, and clearing pendingResume keeps setSuspended(false) from doing so.
            mediaPlayer.pause();
            pendingResume = false;
            bufferingPaused = false;
        }
    }

    @Override
    public void next() {
        // next and previous send the same query; loop false means the listener is not told of
        // completion.
        advance(false, null);
    }

    @Override
    public void previous() {
        advance(false, null);
    }

    /**
     * Sends a fixed query text; if the reply parses to type 1 with non-empty content, that content
     * is played through playFile with the saved config. target pins the player that was current
     * when asking, so a reply arriving after another track started is dropped, completion notice
     * included. With loop true, the listener gets onComplete after a reply or an error.
     */
    private void advance(final boolean loop, final MediaPlayer mediaPlayer) {
        final InternalConfig callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        // onCompletion passes its player; next and previous pass null and use the current one.
        final MediaPlayer target = mediaPlayer == null ? this.mediaPlayer : mediaPlayer;
        QueryClient.getInstance().sendQuery("\u6362\u4e00\u9996",
                new QueryClient.QueryCallback() {
                    @Override
                    public void onRequest(JSONObject input) {
                        Logger2.logJsonIfEnabled("Speaker", input);
                    }

                    @Override
                    public void onResponse(JSONObject input, JSONObject output) {
                        if (MusicPlayer.this.mediaPlayer != target) {
                            return;
                        }
                        if (output != null) {
                            InputMessage data = new InputMessage(context, 0, callback, "", "\u6362\u4e00\u9996", input, output);
                            data.parseDirectives();
                            // Other reply types still fall through to the completion notice below.
                            if (data.getType() == 1) {
                                String song = data.getContent();
                                if (!TextUtils.isEmpty(song)) {
                                    playFile(song, callback);
                                }
                            }
                        }
                        if (loop && listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(String text, JSONObject extra) {
                        if (loop && listener != null) {
                            listener.onComplete();
                        }
                    }
                });

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completions from a player that has since been replaced are ignored.
        if (mp != mediaPlayer) {
            return;
        }
        // In repeat mode no next song is requested.
        if (looping) {
            Logger2.logErrorIfEnabled("Speaker", "Completion in repeat mode");
            return;
        }
        Logger2.logErrorIfEnabled("Speaker", "Auto next in completion");
        advance(true, mp);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.bufferProgress != percent) {
            this.bufferProgress = percent;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start records whether the track was playing and pauses it; buffering end
        // resumes only if that record is still set. For example, a user pause in between clears it
        // and playback stays paused. true is returned for every info code.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger2.logErrorIfEnabled("Speaker", "pause at bufferring");
                bufferingPaused = mediaPlayer.isPlaying();
                mediaPlayer.pause();
                if (listener != null) {
                    listener.onBufferingStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger2.logErrorIfEnabled("Speaker", "resume after buffer");
                if (listener != null) {
                    listener.onBufferingEnd();
                }
                if (bufferingPaused) {
                    bufferingPaused = false;
                    // resume still honors suspension, turning this restart into a pending one.
                    resume();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.logErrorAlways("Speaker", "media player failed to play: " + what + "; " + extra);
        // Returning false lets MediaPlayer go on to call onCompletion, which then requests the
        // next song unless looping.
        return false;
    }
}
