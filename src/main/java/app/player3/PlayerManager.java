/*
 * Routes playback commands among a replaceable default player (a no-op placeholder until one is
 * set), the shared MusicPlayer for local files, and whichever one is currently active. Commands
 * that start playback make their player active through setPlayer, which stops the previous active
 * player. Many commands also register a directive with TtsManager whether or not any player acts.
 * Many default-player commands return early unless isDefaultOn is true, and getActivePlayer and
 * isDefaultActive fall back to the default player when nothing is active.
 */
package app.player3;

import android.content.Context;
import android.webkit.ValueCallback;

import app.asr.Directive;
import app.net3.Logger2;
import com.iqiyi.valrovia.core.tts.TtsManager;
import speech.InternalConfig;

import java.util.List;

import playback.MivoViaPreSubmitEvent;
import playback.BaseMessageStorage;
import playback.DefaultPlayer;
import playback.KtvEventViewModel;
import playback.Player;

public class PlayerManager {

    private final Context context;

    private final String botId;
    /**
     * Non-null except after destroyAll; setDefaultPlayer replaces a null argument with the
     * placeholder.
     */
    private DefaultPlayer defaultPlayer;
    /**
     * Active player; null until something plays or a fallback getter makes the default active.
     */
    private Player player;
    /**
     * Shared MusicPlayer singleton, cleared by destroyAll.
     */
    private MusicPlayer musicPlayer;

    /**
     * Passed to MusicPlayer.playFile, which keeps it for follow-up song queries.
     */
    private InternalConfig callback;

    public PlayerManager(Context context, String botId, InternalConfig callback) {
        this.context = context.getApplicationContext();
        this.botId = botId;
        this.callback = callback;
        this.defaultPlayer = new EmptyPlayerListener();
        this.musicPlayer = MusicPlayer.getInstance(this.context);
    }

    /**
     *
     * 切换播放器时停止前一个播放器
     *
     */
    private synchronized void setPlayer(Player player) {
        // Selecting the already active player does not stop it, so repeated play calls on the
        // default do not interrupt it.
        if (this.player != player) {
            if (this.player != null) {
                this.player.stop();
            }
            this.player = player;
        }
    }

    public void resumeByUser() {
        Logger2.logErrorIfEnabled("PlayerManager", "resume by user");
        if (this.player != null) {
            this.player.resume();
        }
    }

    public void startDefault() {
        // A default that is off is not started.
        if (!isDefaultOn()) {
            return;
        }
        defaultPlayer.start();
    }

    /**
     * Side effect: with nothing active and the default on, the default becomes active. Otherwise
     * the result is true only if the default is already active, even when it is off.
     */
    public boolean isDefaultActive() {
        if (getActivePlayer() == null && isDefaultOn()) {
            player = defaultPlayer;
        }
        return player == defaultPlayer;
    }

    /**
     * Returns the active player, else makes an on default active and returns it, else null.
     */
    public Player getActivePlayer() {
        if (player != null) {
            return player;
        }
        if (isDefaultOn()) {
            player = defaultPlayer;
            return player;
        }
        return null;
    }

    public void onInitialize() {
    }

    public void onRelease() {
    }

    /**
     * Destroys both owned players and clears the active one; isDefaultOn then reports false
     * because defaultPlayer is null.
     */
    public void destroyAll() {
        if (musicPlayer != null) {
            musicPlayer.destroy();
            musicPlayer = null;
        }

        if (defaultPlayer != null) {
            defaultPlayer.destroy();
            defaultPlayer = null;
        }
        player = null;
    }

    public MusicPlayer getSpeaker() {
        return musicPlayer;
    }


    public void playNext() {
        if (getActivePlayer() != null) {
            player.next();
        }
        // The directive is registered even when no player acts.
        TtsManager.getInstance(context).addListener(Directive.nextCommand());
    }

    public void playPrevious() {
        if (getActivePlayer() != null) {
            player.previous();
        }

        // The directive is registered even when no player acts.
        TtsManager.getInstance(context).addListener(Directive.previousCommand());
    }

    public void release() {
        if (isDefaultActive()) {
            defaultPlayer.release();
        }
    }

    public void stopDefault() {
        if (isDefaultActive()) {
            defaultPlayer.stopSession();
        }
    }

    public void toggleDefault() {
        if (isDefaultActive()) {
            defaultPlayer.toggle();
        }
    }

    public void notifyDefault() {
        if (isDefaultActive()) {
            defaultPlayer.notifyState();
        }
    }

    public void setSeekPosition(int index) {
        // Requires the default to be both active and on, since isDefaultActive can be true for a
        // default that is off.
        if (!isDefaultActive()) {
            return;
        }
        if (!isDefaultOn()) {
            return;
        }
        defaultPlayer.setSeekPosition(index);
    }

    public void resumeByProgram(final ValueCallback<Boolean> callback) {
        Logger2.logErrorIfEnabled("PlayerManager", "resume by program");
        // Uses player directly, without the default fallback; when there is none or it reports
        // false, the callback is answered with true here so the caller still gets a reply.
        boolean success = (player != null && player.resumeWithCallback(callback));
        if (!success) {
            callback.onReceiveValue(Boolean.TRUE);
        }
    }

    public void speak(String text) {
        if (!isDefaultOn()) {
            return;
        }
        defaultPlayer.speak(text);
    }

    public void playMusic(String url, long offset, String script, String backgroundColor) {
        // Returns before setPlayer when the default is off, so the active player is not switched.
        if (!isDefaultOn()) {
            return;
        }
        setPlayer(defaultPlayer);
        if (isDefaultOn()) {
            defaultPlayer.playMusic(url, offset, script, backgroundColor);
        }
    }

    public void notifyEvent(String event, String realname, String headImage) {
        if (!isDefaultOn()) {
            return;
        }
        defaultPlayer.notifyEvent(event, realname, headImage);
    }

    public void playPlaylist(String title, List<String> uris, boolean isAudioGuide, String id) {
        if (!isDefaultOn()) {
            return;
        }
        setPlayer(defaultPlayer);
        if (isDefaultOn()) {
            defaultPlayer.playPlaylist(title, uris, isAudioGuide, id);
        }
    }

    /**
     * Clears the outgoing default's listener, adopts the new one, and makes it active only if
     * nothing is active. A null argument ends with the placeholder installed but not made active.
     * An active player that was the old default stays active.
     */
    public void setDefaultPlayer(DefaultPlayer defPlayer) {
        if (defaultPlayer != defPlayer) {
            defaultPlayer.setListener(null);
            defaultPlayer = defPlayer;
            if (player == null && defaultPlayer != null) {
                player = defPlayer;
            }
        }
        if (defaultPlayer == null) {
            defaultPlayer = new EmptyPlayerListener();
        }
    }

    public void playProgram(KtvEventViewModel nextProgram, int targetTime, int currentDuration, String message) {
        if (nextProgram == null) {
            return;
        }
        // Unlike playMusic, the directive is registered and the default made active even when the
        // default is off.
        TtsManager.getInstance(context).addListener(Directive.selectCommand(nextProgram.id));
        setPlayer(defaultPlayer);
        if (isDefaultOn()) {
            defaultPlayer.playProgram(nextProgram, targetTime, currentDuration, message);
        }
    }

    public void playMedia(BaseMessageStorage nextIQI, KtvEventViewModel nextProgram, int targetTime, int currentDuration) {
        // Both the media item and the program are required; the directive uses the media item's
        // id.
        if (nextProgram == null || nextIQI == null) {
            return;
        }
        TtsManager.getInstance(context).addListener(Directive.selectCommand(nextIQI.id));
        setPlayer(defaultPlayer);
        if (isDefaultOn()) {
            defaultPlayer.playMedia(nextIQI, nextProgram, targetTime, currentDuration);
        }
    }

    public void setMuted(boolean muted) {
        if (getActivePlayer() != null) {
            player.setMute(muted);
        }
        // The directive is registered even when no player acts.
        TtsManager.getInstance(context).addListener(app.asr.Directive.muteCommand(muted));
    }

    public void setSpeakerVolume(boolean isUp, float volume) {
        if (!isDefaultOn()) {
            return;
        }
        defaultPlayer.setSpeakerVolume(isUp, volume);
    }

    public void setStreamVolume(boolean isUp, int volume) {
        if (!isDefaultOn()) {
            return;
        }
        defaultPlayer.setStreamVolume(isUp, volume);
    }

    public boolean isDefaultOn() {
        return defaultPlayer != null &&
                defaultPlayer.isOn();
    }

    /**
     * Returns false only when the default is off. The directive text joins file and displayText
     * with an underscore; for example a.mp4 and Hello give a.mp4_Hello.
     */
    public boolean playRecognized(MivoViaPreSubmitEvent entryV2, String cacheToDisplay, String displayText, String file, List<String> cacheToDownload) {
        if (!isDefaultOn()) {
            return false;
        }
        TtsManager.getInstance(context).addListener(app.asr.Directive.videoCommand(file + "_" + displayText));
        setPlayer(defaultPlayer);
        if (isDefaultOn()) {
            defaultPlayer.playRecognized(entryV2, cacheToDisplay, displayText, file, cacheToDownload);
        }
        return true;
    }

    public DefaultPlayer getDefaultPlayer() {
        return defaultPlayer;
    }

    public void setPlaybackIndex(int rate) {
        if (!isDefaultActive()) {
            return;
        }
        defaultPlayer.setPlaybackIndex(rate);
    }

    public void pauseByProgram(final ValueCallback<Boolean> callback) {
        Logger2.logErrorIfEnabled("PlayerManager", "pause by program");
        // Same fallback as resumeByProgram: without an active player, or on a false result, the
        // callback is answered with true here.
        boolean success = (player != null && player.pauseWithCallback(callback));
        if (!success) {
            callback.onReceiveValue(Boolean.TRUE);
        }
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolumeLevel(boolean isIncrease, float increment) {
        if (getActivePlayer() != null) {
            // The boolean goes to adjustVolume's first parameter, which MusicPlayer treats as
            // absolute mode.
            player.adjustVolume(isIncrease, increment);
        }
        TtsManager.getInstance(context).addListener(app.asr.Directive.volumeCommand(isIncrease, increment));
    }

    public void setDeviceVolume(boolean increment, int volume) {
        if (getActivePlayer() != null) {
            // Forwards to the player's seek method; for MusicPlayer that method is empty, so only
            // the directive has an effect there.
            player.seek(increment, volume);
        }
        TtsManager.getInstance(context).addListener(app.asr.Directive.seekCommand(increment, volume));
    }

    public boolean playLocalFile(String file) {
        // The directive is registered first, and true is returned in every case, including when no
        // MusicPlayer remains and nothing plays.
        TtsManager.getInstance(context).addListener(app.asr.Directive.musicCommand(file));
        if (musicPlayer != null) {
            setPlayer(musicPlayer);
            musicPlayer.playFile(file, callback);
        }
        return true;
    }

    /**
     * Stops both players without changing which one is active.
     */
    public void stopAll() {
        if (defaultPlayer != null) {
            defaultPlayer.stop();
        }
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    public void seekTo(int targetTime) {
        // Acts only on an already active player, with no fallback to the default.
        if (player == null) {
            return;
        }
        player.seekTo(targetTime);
    }

    public void pauseByUser() {
        Logger2.logErrorIfEnabled("PlayerManager", "pause by user");
        // Acts only on an already active player, with no fallback to the default.
        if (player != null) {
            player.pause();
        }
    }

    public void setSpeed(int speed) {
        if (player == null) {
            return;
        }
        player.setSpeed(speed);
    }


}
