package org.teldetix.video.player;

import android.content.res.Resources;

import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.constants.FromSource;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.model.MovieSource;

import app.download2.DownloadModuleHelper;
import player.QYVideoViewFactory;

/**
 * Process-wide view of "the" player for the screens that do not hold one themselves. The player
 * state lives per player: a screen registers its player key (the hash its video view is kept under
 * in {@link QYVideoViewFactory}), the newest registered key is the current player, and the state
 * calls (playing, pause, stop, rate, live, full screen) go to that player's video view and its
 * {@link CurrentVideoPlayStats}. With no current player (none registered, or its view gone) the
 * queries answer "not playing" and the commands do nothing. Only the addresses, start position,
 * movie source and entry source of the old play logic are kept here, since no player class holds
 * them.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    /** Registered player keys, oldest first; the last one is the current player. */
    private final List<Integer> playerKeys = new ArrayList<>();

    private String playUrl;
    private String realPlayUrl;
    private long startPosition;
    private MovieSource movieSource;
    private FromSource fromSource;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** Makes the player kept under hashCode the current one (a screen calls this when it starts). */
    public synchronized void register(int hashCode) {
        playerKeys.remove(Integer.valueOf(hashCode));
        playerKeys.add(hashCode);
    }

    /** Forgets the player kept under hashCode; the one registered before it becomes current again. */
    public synchronized void unregister(int hashCode) {
        playerKeys.remove(Integer.valueOf(hashCode));
    }

    private synchronized int currentKey() {
        return playerKeys.isEmpty() ? 0 : playerKeys.get(playerKeys.size() - 1);
    }

    private QYVideoView currentView() {
        int key = currentKey();
        return key == 0 ? null : QYVideoViewFactory.get(key);
    }

    /** The current player's video view, or null when there is none. */
    public QYVideoView getCurrentPlayer() {
        return currentView();
    }

    /** Whether the current player plays (a video or an ad). */
    public boolean isPlaying() {
        QYVideoView view = currentView();
        return view != null && view.isPlaying();
    }

    /** Whether the current player plays the video itself, not an ad before it. */
    public boolean isVideoPlaying() {
        return isPlaying() && !CurrentVideoPlayStats.getInstance(currentKey()).isPlayingAd();
    }

    public void pause() {
        QYVideoView view = currentView();
        if (view != null) {
            view.pause();
        }
    }

    /** Stops the current player and releases its core. */
    public void stopPlay() {
        QYVideoView view = currentView();
        if (view != null) {
            view.stopPlayback(true);
        }
    }

    /** The rate (bit rate code) the current player plays at, or -1 without one. */
    public int getRate() {
        QYVideoView view = currentView();
        BitRateInfo rates = view == null ? null : view.getCurrentCodeRates();
        FenleNex current = rates == null ? null : rates.getCurrentBitRate();
        return current == null ? -1 : current.getRate();
    }

    /** Whether the current player plays a live stream (ctype 3). */
    public boolean isLive() {
        QYVideoView view = currentView();
        PlayData playData = view == null ? null : view.getNullablePlayData();
        return playData != null && playData.getCtype() == 3;
    }

    /** Whether the current player is shown full screen (landscape). */
    public boolean isLandscape() {
        int key = currentKey();
        return key != 0 && CurrentVideoPlayStats.getInstance(key).isFullscreen();
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Whether the downloader already has a task for the episode (running or done). */
    public boolean isDownloading(String albumId, String tvId) {
        return DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
    }

    /** Where the play came from (an outside app ...). */
    public void setFromSource(FromSource fromSource) {
        this.fromSource = fromSource;
    }

    /** The address the play logic was asked to play. */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /** The address actually handed to the player (a local server address for a judged play). */
    public void setRealPlayUrl(String realPlayUrl) {
        this.realPlayUrl = realPlayUrl;
    }

    /** The address last played: the one handed to the player, else the one asked for. */
    public String getLastPlayUrl() {
        return realPlayUrl != null ? realPlayUrl : playUrl;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setMovieSource(MovieSource movieSource) {
        this.movieSource = movieSource;
    }
}
