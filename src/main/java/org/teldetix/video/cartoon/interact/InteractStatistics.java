/*
 * Sends pingback statistics for the interactive video player from static state that every caller
 * shares. updateInteractState records which episode is interactive, story mode and the achievement
 * and storyline ids, and the episode checks read that state. Each event builds a BabelStatics
 * whose channel comes from the session record of the current episode, then hands it to
 * PingbackHelper. Page pingbacks also remember their fields as the pending page, which
 * getPlayerStatistics replays and clearPending or disabling drops.
 */
package org.teldetix.video.cartoon.interact;

import android.text.TextUtils;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackComponents;
import app.playback.PlayerStatisticsHelper;
import app.merch.PlayerSessionManager;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.pingback.BabelStatics;

public final class InteractStatistics {
    /**
     * Empty until updateInteractState stores a non-empty id; achieveListKey appends it as is.
     */
    private static String achieveId = "";
    private static int currentEpisode;
    private static boolean enabled;
    private static String pendingAlbumId = "";
    private static String pendingTvId = "";
    private static String pendingUniqueId = "";
    private static String storylineId = "";
    private static boolean storyMode;

    public static String achieveListKey() {
        return "interactive_video_achievelist_" + achieveId;
    }

    public static PlayerStatistics getPlayerStatistics() {
        // With no pending page nothing is cached and null is returned.
        if (TextUtils.isEmpty(pendingUniqueId)) {
            return null;
        }
        PingbackHelper.cachePageInfo(pendingUniqueId, pendingAlbumId, pendingTvId);
        return PlayerStatisticsHelper.createDefaultStatistics(0, 1);
    }

    public static void clearPending() {
        pendingUniqueId = "";
        pendingAlbumId = "";
        pendingTvId = "";
    }

    public static String getEpisodeKey(int episode) {
        int index = 1;
        // Episodes of 1 or less all map to "episode_1"; 3 gives "episode_3".
        if (episode > 1) {
            index = episode;
        }
        return "episode_" + index;
    }

    private static String firstNonEmpty(String value, String fallback) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        // A null fallback becomes "", so callers never get null back.
        return fallback == null ? "" : fallback;
    }

    public static boolean isCurrentEpisode(int episode) {
        // Every episode check is false while interaction is disabled.
        return enabled && episode == currentEpisode;
    }

    public static boolean isCurrentStoryMode(int episode) {
        return isCurrentEpisode(episode) && storyMode;
    }

    public static boolean isCurrentNonStoryMode(int episode) {
        return isCurrentEpisode(episode) && !storyMode;
    }

    public static void updateInteractState(int episode, boolean enable, boolean story, String achieve, String storyline) {
        currentEpisode = episode;
        enabled = enable;
        storyMode = story;
        achieveId = TextUtils.isEmpty(achieve) ? "" : achieve;
        storylineId = TextUtils.isEmpty(storyline) ? "" : storyline;
        // 关闭互动时重置全部状态
        if (!enable) {
            storyMode = false;
            achieveId = "";
            storylineId = "";
            clearPending();
        }
    }

    private static BabelStatics buildStatistics(String rseat) {
        BabelStatics statistics = new BabelStatics().setRseat(rseat);
        BabelStatics babelStatics = PlayerSessionManager.sharedInstance().getBabelStatics(currentEpisode);
        // A missing session record or empty channel gets a fresh random id, so the channel is not
        // left empty.
        if (babelStatics == null || TextUtils.isEmpty(babelStatics.getChannel())) {
            statistics.setChannel(PingbackComponents.createRandomId());
        } else {
            statistics.setChannel(babelStatics.getChannel());
        }
        return statistics;
    }

    public static void sendClick(String rseat, String block) {
        sendClickEvent(rseat, block, false);
    }

    public static void sendClickEvent(String rseat, String block, boolean withDuration) {
        // A block of "/" is treated like an empty one and sends nothing.
        if (!TextUtils.isEmpty(rseat) && !TextUtils.isEmpty(block) && !"/".equals(block)) {
            BabelStatics statistics = buildStatistics(rseat);
            if (withDuration) {
                PingbackHelper.sendBlockWithDuration(statistics, block, 0);
            } else {
                PingbackHelper.sendBlock(statistics, block);
            }
        }
    }

    public static void sendShowEvent(InteractScript.Episode episode, InteractScript.Segment segment) {
        if (segment != null) {
            // The block falls back from segment.text to episode.extra, the position from
            // segment.label to segment.id.
            sendPingback("dhw_player_interactvideo", firstNonEmpty(segment.text, episode == null ? "" : episode.extra), firstNonEmpty(segment.label, segment.id));
        }
    }

    public static void sendBlockClick(InteractScript.Episode episode) {
        if (episode != null) {
            sendClick("dhw_player_interactvideo", episode.extra);
        }
    }

    public static void sendPlayerEvent(InteractScript.Episode episode) {
        InteractScript.Chapter chapter = episode == null ? null : episode.chapter;
        // Same fallbacks over the episode's chapter; with a null episode both are empty and
        // sendPingbackInternal drops the event.
        sendPingback("dhw_player_interactvideo", firstNonEmpty(chapter == null ? "" : chapter.label, episode == null ? "" : episode.extra), firstNonEmpty(chapter == null ? "" : chapter.text, chapter == null ? "" : chapter.id));
    }

    public static void sendPingback(String rseat, String block, String position) {
        sendPingbackInternal(rseat, block, position, true);
    }

    public static void sendPingbackInternal(String rseat, String block, String position, boolean savePage) {
        if (!TextUtils.isEmpty(rseat) && !TextUtils.isEmpty(block) && !TextUtils.isEmpty(position)) {
            if (!"/".equals(block) && !"/".equals(position)) {
                BabelStatics statistics = PingbackHelper.cloneWithPageAndBlock(buildStatistics(rseat), block, position);
                if (savePage) {
                    statistics.setIndex(1);
                }
                PingbackHelper.sendEventWithRandom(statistics);
                if (savePage) {
                    // The pending page stores rseat, block and position in the uniqueId, albumId
                    // and tvId slots that getPlayerStatistics later replays.
                    savePending(rseat, block, position);
                }
            }
        }
    }

    public static void sendFullPlayControl(String position) {
        // savePage is false, so this event neither sets the index nor replaces the pending page.
        sendPingbackInternal("dhw_player_interactvideo", "full_play_control", position, false);
    }

    public static void sendMapClick(String position) {
        if (!TextUtils.isEmpty(storylineId) && !TextUtils.isEmpty(position)) {
            // Example: storyline "s1" and position "2" send position "s1-map-2" under rseat
            // "interactive_video_storyline_s1"; without a storyline nothing is sent.
            sendPingbackInternal(getStorylineKey(), "map", storylineId + "-map-" + position, true);
        }
    }

    public static void clearPlayerStatistics() {
        clearStatistics("dhw_player");
    }

    public static void clearStatistics(String rseat) {
        if (!TextUtils.isEmpty(rseat)) {
            // Sends an exposure event built for rseat; no local state is reset.
            PingbackHelper.sendExposureEvent(buildStatistics(rseat));
        }
    }

    public static void clearInteractStatistics() {
        clearStatistics("dhw_player_interactvideo");
    }

    /** The screen changed: the page now shown (the interactive page in story mode) is reported. */
    public static void onScreenChanged() {
        if (storyMode) {
            clearInteractStatistics();
        } else {
            clearPlayerStatistics();
        }
    }

    /** Leaving the interactive video: the pending page is dropped and the player page is reported. */
    public static void reportExit() {
        clearPending();
        clearPlayerStatistics();
    }

    public static void setStoryMode(boolean story) {
        // Only the flag changes; the story checks still need isCurrentEpisode to hold.
        storyMode = story;
    }

    public static void savePending(String uniqueId, String albumId, String tvId) {
        // An empty uniqueId keeps the previous pending page; null album or tv ids are stored as
        // "".
        if (!TextUtils.isEmpty(uniqueId)) {
            pendingUniqueId = uniqueId;
            pendingAlbumId = albumId == null ? "" : albumId;
            pendingTvId = tvId == null ? "" : tvId;
            PingbackHelper.cachePageInfo(uniqueId, pendingAlbumId, pendingTvId);
        }
    }

    public static String getStorylineKey() {
        return "interactive_video_storyline_" + storylineId;
    }
}
