/*
 * Keeps process-wide player state. One shared instance maps each player key to a
 * PlayerSessionData, and most per-player getters and setters pass through to that session,
 * creating an empty one on first access. Next to the sessions it holds global navigation state
 * (stored and current album and video ids, an episode-index map, a play list with a cursor, a
 * related list, pingback and playback source strings and new-user flags) and static concurrent
 * maps that cache album names, titles, video orders and covers. setPlayerInfo stores the info in
 * the session and also feeds the title and order caches. removeSession drops one session and also
 * empties the shared lists, while reset clears the ids, the index map and some source strings.
 */
package app.merch;

import logging.LogHolder;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.portrait.session.PortPlayerSessionState;
import org.velreren.basecore.card.model.item._B;

import app.child.growth.InventionManager;
import app.globals.AppContext;
import app.log5.ListUtils;
import app.mode.PrefsStore;
import app.pip.PipHelper;
import app.player.session.PlayerSessionConfig;
import app.util6.AppUtil;
import app.util6.TextHelper;

public class PlayerSessionManager {
    /**
     * These maps are static, so their entries outlive sessions and reset; nothing in this class
     * removes them.
     */
    private static final ConcurrentHashMap<String, String> albumNames = new ConcurrentHashMap<>();
    /**
     * Album id to album title, filled by putAlbumInfo.
     */
    private static final ConcurrentHashMap<String, String> albumTitles = new ConcurrentHashMap<>();
    /**
     * Album id to the episode order text of the last video cached for that album.
     */
    private static final ConcurrentHashMap<String, String> videoOrders = new ConcurrentHashMap<>();
    /** Cover image of an album, by album id. */
    private static final ConcurrentHashMap<String, String> albumCovers = new ConcurrentHashMap<>();
    /**
     * Set only by setAlbumId and emptied by reset, and isSameAlbumAndTv compares against it
     * together with videoId.
     */
    private String albumId;
    private String videoId;
    /**
     * Keyed by the int each caller passes as the player id. getOrCreateSession adds entries on
     * demand, and only removeSession removes them.
     */
    private final androidx.collection.ArrayMap<Integer, PlayerSessionData> sessions = new androidx.collection.ArrayMap<>();
    /**
     * Video id to its position in the episode list; ids not in the map read as -1.
     */
    private Map<String, Integer> episodeIndexes = new HashMap();
    String referrer;
    String sourceChannel;
    String entryPoint;
    String playSource;
    String pingbackRpage;
    String pingbackRseat;
    String playbackEntry;
    String playbackCategory;
    String playbackId;
    String playbackScene;
    String playbackSource;
    String playbackKey;
    private int pendingIndex = 0;
    /**
     * The album in focus: isDifferentAlbum compares against it, and clearCurrentIds sets it to
     * null.
     */
    private String currentAlbumId;
    private String currentTvId;
    private boolean continuousPlay;
    /**
     * Both new-user flags are computed by refreshNewUserFlags and cleared by removeSession.
     */
    private boolean newUserWithin14Days;
    private boolean newUserBeyond12Days;
    List<_B> relatedList;
    List<_B> playList;
    /**
     * Cursor into playList: setPlayList resets it to 0 and moveEpisode wraps it.
     */
    private int playIndex;

    /**
     * The JVM initializes this holder class, and so creates the single instance, the first time
     * sharedInstance runs.
     */
    private static class InstanceHolder {
        private static final PlayerSessionManager instance = new PlayerSessionManager();

        static PlayerSessionManager getInstance() {
            return instance;
        }
    }

    /**
     * An unknown current album or an empty argument counts as the same album, so only two
     * non-empty, differing ids return true.
     */
    private boolean isDifferentAlbum(String str) {
        return (TextUtils.isEmpty(this.currentAlbumId) || TextUtils.isEmpty(str) || TextUtils.equals(this.currentAlbumId, str)) ? false : true;
    }

    /**
     * Both key and value must be non-empty, otherwise the call stores nothing.
     */
    public static void putAlbumName(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            albumNames.put(str, str2);
        }
    }

    /**
     * Title and order are stored separately, so an empty one leaves its earlier cached value in
     * place.
     */
    public static void putAlbumInfo(String albumId, String title, String order) {
        if (!TextUtils.isEmpty(albumId)) {
            if (!TextUtils.isEmpty(title)) {
                albumTitles.put(albumId, title);
            }
            if (!TextUtils.isEmpty(order)) {
                videoOrders.put(albumId, order);
            }
        }
    }

    public static String getAlbumName(String str) {
        return TextUtils.isEmpty(str) ? null : albumNames.get(str);
    }

    public static String getAlbumTitle(String str) {
        return TextUtils.isEmpty(str) ? null : albumTitles.get(str);
    }

    /** An empty album id or cover stores nothing. */
    public static void putCover(String albumId, String cover) {
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(cover)) {
            albumCovers.put(albumId, cover);
        }
    }

    public static String getCover(String albumId) {
        return TextUtils.isEmpty(albumId) ? null : albumCovers.get(albumId);
    }

    public static String getVideoOrder(String str) {
        return TextUtils.isEmpty(str) ? null : videoOrders.get(str);
    }

    /**
     * Getters that go through here never see a missing session, but reading an unknown player id
     * leaves a new empty session behind.
     */
    private PlayerSessionData getOrCreateSession(int i) {
        if (this.sessions == null || this.sessions.get(i) == null) {
            this.sessions.put(i, new PlayerSessionData());
        }
        return this.sessions.get(i);
    }

    public static PlayerSessionManager sharedInstance() {
        return InstanceHolder.getInstance();
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public void setPlayData(int i, PlayData playData) {
        PlayerSessionData orCreateSession = getOrCreateSession(i);
        orCreateSession.setPlayData(playData);
        this.sessions.put(i, orCreateSession);
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setSessionInfo(int i, PlayerSessionConfig playerSessionConfig) {
        getOrCreateSession(i).setRouteInfo(playerSessionConfig);
        if (playerSessionConfig != null) {
            logging.Logger2.log("PlayerSession", "sessionId=" + playerSessionConfig.getSessionId() + ", hash=" + i + ", group=" + playerSessionConfig.getExperimentGroup() + ", routePolicy=" + playerSessionConfig.getRoutePolicy() + ", routeSource=" + playerSessionConfig.getRouteSource() + ", actualHost=" + playerSessionConfig.getActualHost() + ", knowledge=" + playerSessionConfig.isKnowledge() + ", mini=" + playerSessionConfig.isMini() + ", pad=" + playerSessionConfig.isPad() + ", dlan=" + playerSessionConfig.isDlan());
        }
    }

    public int getEpisodeIndex(int i) {
        // Looks up the session's video id in the episode map, giving -1 when it is not listed.
        return getEpisodeIndexById(getSessionVideoId(i));
    }

    public void setUiConfig(int i, PlayerUIConfig playerUIConfig) {
        getOrCreateSession(i).setUiConfig(playerUIConfig);
    }

    public int getEpisodeIndexById(String str) {
        if (str == null) {
            return -1;
        }
        // A stored null value also reads as -1.
        if (this.episodeIndexes != null && this.episodeIndexes.containsKey(str)) {
            Integer num = this.episodeIndexes.get(str);
            return num != null ? num.intValue() : -1;
        } else {
            return -1;
        }
    }

    public void setWindowMode2(int playerId, int windowMode) {
        // Calls setWindowMode on the session's current config object instead of rebuilding the
        // config through the builder.
        getUiConfig(playerId).setWindowMode(windowMode);
    }

    // Steps through the play list, wrapping around at either end
    public _B moveEpisode(boolean z) {
        if (ListUtils.isEmpty(this.playList)) {
            return null;
        }
        // Example with 3 items: index 2 stepping forward becomes 0, and index 0 stepping backward
        // becomes 2.
        int i = this.playIndex;
        if (z) {
            i++;
        } else {
            i--;
        }
        this.playIndex = i;
        // Any index that is negative or not valid for the list is replaced by the first item when
        // moving forward or the last when moving backward.
        if (this.playIndex < 0 || !ListUtils.isValidIndex(this.playList, this.playIndex)) {
            if (z) {
                this.playIndex = 0;
            } else {
                this.playIndex = this.playList.size() - 1;
            }
        }
        return this.playList.get(this.playIndex);
    }

    public void setPortSessionState(int i, PortPlayerSessionState portPlayerSessionState) {
        getOrCreateSession(i).setPortState(portPlayerSessionState);
        if (portPlayerSessionState != null) {
            logging.Logger2.log("PlayerSession", "portRuntime sessionId=" + portPlayerSessionState.getSessionId() + ", hash=" + i + ", staticEligible=" + portPlayerSessionState.getStaticEligible() + ", playMode=" + portPlayerSessionState.getPlayMode() + ", activationCause=" + portPlayerSessionState.getActivationCause() + ", uiVariant=" + portPlayerSessionState.getUiVariant());
        }
    }

    public List<_B> getRelatedList() {
        return this.relatedList;
    }

    public void setSingleLoop(int i, boolean z) {
        getOrCreateSession(i).setSingleLoop(z);
    }

    public PlayData getPlayData(int i) {
        return getOrCreateSession(i).getPlayData();
    }

    public void setContinuousPlay(boolean z) {
        this.continuousPlay = z;
    }

    public long getExtendValue(int i) {
        PlayData playData = getOrCreateSession(i).getPlayData();
        // Gives 0 without play data or extend info. Otherwise the field at index 1 from
        // InventionManager.splitExtendField is parsed as a long, and a non-numeric value throws
        // NumberFormatException because nothing here catches it.
        if (playData != null && !TextHelper.isNullString(playData.getExtend_info())) {
            String splitExtendField = InventionManager.splitExtendField(playData.getExtend_info(), 1);
            if (!TextHelper.isNullString(splitExtendField)) {
                return Long.parseLong(splitExtendField);
            }
        }
        return 0;
    }

    public void setTrialData(int i, TrialWatchingData trialWatchingData) {
        getOrCreateSession(i).setTrialData(trialWatchingData);
    }

    public PlayerAlbumInfo getAlbumInfo(int i) {
        return getOrCreateSession(i).getAlbumInfo();
    }

    public void setPlaybackEntry(String str) {
        this.playbackEntry = str;
    }

    public PlayerInfo getPlayerInfo(int i) {
        return getOrCreateSession(i).getPlayerInfo();
    }

    public void setPlaybackSource(String str) {
        this.playbackSource = str;
    }

    public PlayerUIConfig getUiConfig(int i) {
        return getOrCreateSession(i).getUiConfig();
    }

    public void setPlaybackKey(String str) {
        this.playbackKey = str;
    }

    public PlayerVideoInfo getVideoInfo(int i) {
        return getOrCreateSession(i).getVideoInfo();
    }

    public void setPlaybackScene(String str) {
        this.playbackScene = str;
    }

    public int getWindowMode2(int i) {
        return getUiConfig(i).getWindowMode();
    }

    public String getSessionTag(int i) {
        return getOrCreateSession(i).getSessionTag();
    }

    public void setPlayerInfo(int i, PlayerInfo playerInfo) {
        PlayerSessionData orCreateSession = getOrCreateSession(i);
        orCreateSession.setPlayerInfo(playerInfo);
        this.sessions.put(i, orCreateSession);
        // With a null player info only the session is updated, and the caches are left alone.
        if (playerInfo != null) {
            PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
            PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
            String str = null;
            String id = albumInfo != null ? albumInfo.getId() : null;
            String title = albumInfo != null ? albumInfo.getTitle() : null;
            if (videoInfo != null) {
                // The order is cached as text, so order 0 becomes "0", which is non-empty and gets
                // stored.
                str = String.valueOf(videoInfo.getOrder());
            }
            // Caches only when the album matches the current album or no current album is known. A
            // null album id still reaches putAlbumInfo, which then ignores it.
            if (!isDifferentAlbum(id)) {
                putAlbumInfo(id, title, str);
            }
        }
    }

    /**
     * The source (playlist) id of the session's play data; "" while the session has none.
     */
    public String getSourceId(int i) {
        PlayData playData = getOrCreateSession(i).getPlayData();
        return playData == null ? "" : playData.getSourceId();
    }

    /**
     * The play list id of the session's play data; "" while the session has none.
     */
    public String getPlaylistId(int i) {
        PlayData playData = getOrCreateSession(i).getPlayData();
        return playData == null ? "" : playData.getPlist_id();
    }

    /**
     * Picture-in-picture is offered when the app's switch allows it and the device supports it.
     */
    public boolean isPipEnabled() {
        return CartoonConstants.NEED_SHOW_PIP && PipHelper.isPipSupported();
    }

    public TrialWatchingData getTrialData(int i) {
        return getOrCreateSession(i).getTrialData();
    }

    public String getPlaybackSource() {
        return this.playbackSource;
    }

    public String getPlaybackKey() {
        return this.playbackKey;
    }

    // Records the register day of the first player visit and updates the new-user flags
    public boolean refreshNewUserFlags() {
        // Runs only with the login-guide switch on and a logged-out user; otherwise both flags
        // keep their values and the result is false.
        if (CartoonConstants.player_new_loginguide && !CartoonPassportUtils.isLoggedIn()) {
            int i = PrefsStore.getInt(AppContext.getContext(), "NEW_USER_FIRST_COME_PLYAER", -1);
            if (i == -1 && CartoonConstants.REGISTER_DAY <= 14) {
                PrefsStore.put(AppContext.getContext(), "NEW_USER_FIRST_COME_PLYAER", CartoonConstants.REGISTER_DAY);
                this.newUserWithin14Days = true;
            } else {
                // A first visit after day 14 stores nothing, and with i at -1 the difference is
                // REGISTER_DAY + 1, so the flag is false. Example: REGISTER_DAY 20 gives 21.
                this.newUserWithin14Days = CartoonConstants.REGISTER_DAY - i <= 14;
            }
            if (i == -1) {
                this.newUserBeyond12Days = false;
            } else {
                // Example: stored day 3 and REGISTER_DAY 16 give 13, which sets both flags true
                // and returns false.
                int i2 = CartoonConstants.REGISTER_DAY - i;
                this.newUserBeyond12Days = i2 >= 12 && i2 <= 14;
            }
            logging.Logger2.log("PlayerDataManager", "is New User switch opened: " + CartoonConstants.player_new_loginguide + " , isNewUserRightsWithin14Days: " + this.newUserWithin14Days + " , isNewUserRightsBeyond12Days: " + this.newUserBeyond12Days);
            // True only on the visit that first stores the register day.
            if (i == -1 && CartoonConstants.REGISTER_DAY <= 14) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocalPlayback(int i) {
        return getOrCreateSession(i).isLocalPlayback();
    }

    public boolean isEduPlayer2(int i) {
        return getUiConfig(i).isEduPlayer();
    }

    public boolean isSameAsCurrent(int i) {
        // getTvId returns the session's album id, so this passes the session's album id and video
        // id.
        return isSameAlbumAndTv(getTvId(i), getSessionVideoId(i));
    }

    public boolean isSameAlbumAndTv(String str, String str2) {
        // True only when neither id is a null string for TextHelper, the user is logged out, and
        // either both ids match the stored albumId and videoId or the video's episode index is 0
        // or 1.
        return !TextHelper.isNullString(str) && !TextHelper.isNullString(str2) && ((TextHelper.contentEquals(str, this.albumId) && TextHelper.contentEquals(str2, this.videoId)) || getEpisodeIndexById(str2) == 1 || getEpisodeIndexById(str2) == 0) && !CartoonPassportUtils.isLoggedIn();
    }

    public boolean isNewUserBeyond12Days() {
        return this.newUserBeyond12Days;
    }

    public boolean isNewUserWithin14Days() {
        return this.newUserWithin14Days;
    }

    public boolean isSingleLoop2(int i) {
        return getUiConfig(i).isSingleLoop();
    }

    public boolean isPlayStarted(int i) {
        return getOrCreateSession(i).isPlayStarted();
    }

    public boolean isContinuousPlayAllowed() {
        // Protect mode overrides the stored continuous-play choice.
        return AppUtil.isProtectModeOn() ? false : this.continuousPlay;
    }

    public void removeSession(int i) {
        this.sessions.remove(Integer.valueOf(i));
        // The lists are emptied in place, so callers holding the same list objects see them empty.
        // The fields stay set and playIndex is not reset.
        if (this.playList != null) {
            this.playList.clear();
        }
        if (this.relatedList != null) {
            this.relatedList.clear();
        }
        this.newUserWithin14Days = false;
        this.newUserBeyond12Days = false;
        this.pendingIndex = 0;
    }

    public void reset() {
        // Leaves the sessions, current ids, play list and the playback source, category, id and
        // scene untouched.
        if (this.episodeIndexes != null) {
            this.episodeIndexes.clear();
        }
        this.albumId = "";
        this.videoId = "";
        this.referrer = "";
        this.sourceChannel = "";
        this.entryPoint = "";
        this.playSource = "";
        this.pingbackRpage = "";
        this.pingbackRseat = "";
        this.playbackEntry = "";
        this.playbackKey = "";
    }

    public PlayerSessionConfig getRouteInfo(int i) {
        // Reads without creating a session, so an unknown player id gives null, as
        // getPortSessionState does too.
        PlayerSessionData playerSessionData = this.sessions.get(i);
        return playerSessionData == null ? null : playerSessionData.getRouteInfo();
    }

    public void clearCurrentIds() {
        this.currentAlbumId = null;
        this.currentTvId = null;
    }

    public PortPlayerSessionState getPortSessionState(int i) {
        PlayerSessionData playerSessionData = this.sessions.get(i);
        return playerSessionData == null ? null : playerSessionData.getPortState();
    }

    public String getSessionAlbumId(int i) {
        return getOrCreateSession(i).getSessionAlbumId();
    }

    public void setCurrentEpisode(int i, _B cardItem) {
        getOrCreateSession(i).setCurrentEpisode(cardItem);
    }

    public _B getCurrentEpisode(int i) {
        return getOrCreateSession(i).getCurrentEpisode();
    }

    public void setSessionAlbumId(int i, String str) {
        getOrCreateSession(i).setSessionAlbumId(str);
    }

    public BabelStatics getBabelStatics(int i) {
        return getOrCreateSession(i).getBabelStatics();
    }

    public void setBabelStatics(int i, BabelStatics babelStatics) {
        getOrCreateSession(i).setBabelStatics(babelStatics);
    }

    public BitRateInfo getBitRateInfo(int i) {
        return getOrCreateSession(i).getBitRateInfo();
    }

    public void setPlaybackCategory(String str) {
        this.playbackCategory = str;
    }

    public String getPlaybackId() {
        return this.playbackId;
    }

    public void setPlaybackId(String str) {
        this.playbackId = str;
    }

    public void setPlayMode(int playerId, int playMode) {
        getOrCreateSession(playerId).setPlayMode(playMode);
    }

    public void setCurrentIds(String albumId, String tvId) {
        this.currentAlbumId = albumId;
        this.currentTvId = tvId;
    }

    public void setReferrer(String str) {
        this.referrer = str;
    }

    public void setPingbackRpage(String str) {
        this.pingbackRpage = str;
    }

    public int getPlayIndex() {
        return this.playIndex;
    }

    public void setSourceChannel(String str) {
        this.sourceChannel = str;
    }

    public List<FenleNex> getPlayerRates(int i) {
        return getOrCreateSession(i).getRates();
    }

    public void setEntryPoint(String str) {
        this.entryPoint = str;
    }

    public FenleNex getCurrentRate(int i) {
        return getOrCreateSession(i).getCurrentRate();
    }

    public void setPlaySource(String str) {
        this.playSource = str;
    }

    public int getPlayMode2(int i) {
        return getUiConfig(i).getPlayMode();
    }

    public void setUiOption(int i, boolean z) {
        // Copies the current config with only the player-tabs request flag changed.
        getOrCreateSession(i).setUiConfig(new PlayerUIConfig.Builder().copyFrom(getUiConfig(i)).setNeedRequestPlayerTabs(z).build());
    }

    public String getTvId(int i) {
        // Returns the session's album id, not its video id.
        return getOrCreateSession(i).getAlbumId();
    }

    public void setPlayStarted(int i, boolean z) {
        getOrCreateSession(i).setPlayStarted(z);
    }

    public int getCid(int i) {
        return getOrCreateSession(i).getCid();
    }

    public void setPingbackRseat(String str) {
        this.pingbackRseat = str;
    }

    public String getPlayerTitle(int i) {
        return getOrCreateSession(i).getPlayerTitle();
    }

    public void setAlbumId(String str) {
        this.albumId = str;
    }

    public String getSessionVideoId(int i) {
        return getOrCreateSession(i).getVideoId();
    }

    public void setVideoId(String str) {
        this.videoId = str;
    }

    public void putEpisodeIndex(String str, int i) {
        // Recreates the map if it is absent. A repeated id overwrites its earlier index.
        if (this.episodeIndexes == null) {
            this.episodeIndexes = new HashMap();
        }
        this.episodeIndexes.put(str, i);
    }

    public String getCurrentAlbumId() {
        return this.currentAlbumId;
    }

    public void setSessionKey(int i, String str) {
        getOrCreateSession(i).setSessionKey(str);
    }

    public String getCurrentTvId() {
        return this.currentTvId;
    }

    public void setPlayList(List<_B> list) {
        // A new list restarts the cursor at its first item.
        this.playList = list;
        this.playIndex = 0;
    }

    public String getPingbackRpage() {
        return this.pingbackRpage;
    }

    public void setPlayIndex(int i) {
        // No range check happens here; moveEpisode replaces an out-of-range index on its next
        // step.
        this.playIndex = i;
    }

    public String getPingbackRseat() {
        return this.pingbackRseat;
    }

    public void setRelatedList(List<_B> list) {
        this.relatedList = list;
    }

    private PlayerSessionManager() {
    }
}
