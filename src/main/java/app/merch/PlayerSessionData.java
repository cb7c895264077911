/*
 * Holds the state of one player session: the play request data, the SDK player info split into
 * album, video, extra and bit-rate parts, a UI config, route and portrait session state, trial
 * data, statistics and the current episode item. setPlayerInfo fans the player info out into its
 * parts, and the id getters read those parts first and fall back to the play request data when
 * they are absent. setPlayMode and setSingleLoop replace the UI config with a builder copy that
 * changes one setting, and setPlayMode also sends the new mode to the shared portrait player
 * store. The display title and the local-playback check are computed again on each call.
 */
package app.merch;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayModeState;
import org.teldetix.video.portrait.session.PortPlayerSessionState;
import org.velreren.basecore.card.model.item._B;

import app.child.growth.PlayDataHelper;
import app.player.session.PlayerSessionConfig;

public class PlayerSessionData {
    private PlayerAlbumInfo albumInfo;
    private BabelStatics babelStatics;
    private BitRateInfo bitRateInfo;
    /**
     * Goes back to false whenever new play data is set, so each new request starts as not yet
     * playing.
     */
    private boolean playStarted;
    private _B currentEpisode;
    /**
     * Request-side data that supplies album and video ids until player info arrives.
     */
    private PlayData playData;
    private String sessionKey = "";
    private PlayerExtraInfo extraInfo;
    private PlayerInfo playerInfo;
    private PlayerSessionConfig routeInfo;
    private String sessionTag = "";
    /**
     * Starts as a default-built config, so getUiConfig returns a config before any setter runs.
     */
    private PlayerUIConfig uiConfig = new PlayerUIConfig.Builder().build();
    private PlayerVideoInfo videoInfo;
    private PortPlayerSessionState portState;
    private String sessionAlbumId = "";
    private TrialWatchingData trialData;

    /**
     * Gives "" without play data, and otherwise whatever id the play data holds.
     */
    private String getAlbumIdFromPlayData() {
        return this.playData == null ? "" : this.playData.getAlbumId();
    }

    private String getVideoTitle() {
        return this.videoInfo != null ? this.videoInfo.getTitle() : "";
    }

    private String getTvIdFromPlayData() {
        return this.playData == null ? "" : this.playData.getTvId();
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    // Updates the UI config and notifies the portrait store: mode 1 is audio, anything else video
    public void setPlayMode(int i) {
        // Builds a new config from the current one with only the play mode replaced.
        this.uiConfig = new PlayerUIConfig.Builder().copyFrom(this.uiConfig).setPlayMode(i).build();
        // When no store instance exists, only the local config changes.
        if (PlayerStore.Companion.getInstance() != null) {
            // setPlayMode(0) and setPlayMode(2) both dispatch Video.
            PlayerStore.Companion.getInstance().dispatch(new PlayerIntent.PlayMode.ChangePlayMode(i == 1 ? PlayModeState.Audio.INSTANCE : PlayModeState.Video.INSTANCE));
        }
    }

    public void setSessionKey(String str) {
        this.sessionKey = str;
    }

    public void setPlayData(PlayData playData) {
        this.playData = playData;
        this.playStarted = false;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        // A null player info is stored, but the album, video, extra and bit-rate parts from the
        // earlier info stay in place.
        if (this.playerInfo != null) {
            this.albumInfo = this.playerInfo.getAlbumInfo();
            this.videoInfo = this.playerInfo.getVideoInfo();
            this.extraInfo = this.playerInfo.getExtraInfo();
            this.bitRateInfo = this.playerInfo.getBitRateInfo();
        }
    }

    public void setRouteInfo(PlayerSessionConfig playerSessionConfig) {
        this.routeInfo = playerSessionConfig;
    }

    public void setUiConfig(PlayerUIConfig playerUIConfig) {
        this.uiConfig = playerUIConfig;
    }

    public void setPortState(PortPlayerSessionState portPlayerSessionState) {
        this.portState = portPlayerSessionState;
    }

    public void setSingleLoop(boolean z) {
        this.uiConfig = new PlayerUIConfig.Builder().copyFrom(this.uiConfig).setSingleLoop(z).build();
    }

    public void setPlayStarted(boolean z) {
        this.playStarted = z;
    }

    public void setTrialData(TrialWatchingData trialWatchingData) {
        this.trialData = trialWatchingData;
    }

    public String getSessionAlbumId() {
        return this.sessionAlbumId;
    }

    public _B getCurrentEpisode() {
        return this.currentEpisode;
    }

    public BabelStatics getBabelStatics() {
        return this.babelStatics;
    }

    public BitRateInfo getBitRateInfo() {
        return this.bitRateInfo;
    }

    public List<FenleNex> getRates() {
        // Without bit-rate info the result is an empty list rather than null.
        return this.bitRateInfo == null ? Collections.EMPTY_LIST : this.bitRateInfo.getAllBitRates();
    }

    public FenleNex getCurrentRate() {
        // Without bit-rate info, each call returns a new rate object built from 0.
        return this.bitRateInfo == null ? new FenleNex(0) : this.bitRateInfo.getCurrentBitRate();
    }

    public String getAlbumId() {
        // Album info wins over play data, and with neither the result is "".
        return this.albumInfo != null ? this.albumInfo.getId() : getAlbumIdFromPlayData();
    }

    public int getCid() {
        // -1 stands for "no album info".
        return this.albumInfo == null ? -1 : this.albumInfo.getCid();
    }

    // Builds the display title; for some channel ids the episode number and subtitle are appended,
    // and without a title the name falls back to the video name or the file name of the play address
    public String getPlayerTitle() {
        String title = "";
        if (this.videoInfo != null) {
            // Preview videos skip all decoration and show the video title alone.
            if (PlayDataHelper.isPreviewTvId(getVideoId())) {
                return getVideoTitle();
            }
            // Album info must be non-null here whenever video info is set, because both come from
            // the same player info.
            title = this.albumInfo.getTitle();
            String subtitle = this.videoInfo.getSubtitle();
            String str;
            // For order 5 the label is "第5集", and an order of 0 or below gives an empty label.
            if (this.videoInfo.getOrder() > 0) {
                str = "第" + this.videoInfo.getOrder() + "集";
            } else {
                str = "";
            }
            int cid = this.albumInfo.getCid();
            // Decoration applies only for channel ids 2, 3, 4, 15 and 29, only with a non-empty
            // title, and only when the subtitle is empty or not already inside the title.
            if (!TextUtils.isEmpty(title) && (cid == 2 || cid == 3 || cid == 4 || cid == 15 || cid == 29) && (TextUtils.isEmpty(subtitle) || !title.contains(subtitle))) {
                if (TextUtils.isEmpty(subtitle) || TextUtils.equals(subtitle, title)) {
                    title = title + " " + str;
                } else {
                    // Example: title "Foo", order 3 and subtitle "第3集 3.Bar" give "Foo 第3集  Bar",
                    // after both episode markers are cut from the subtitle.
                    title = title + " " + str + " " + subtitle.replace(str, "").replace(this.videoInfo.getOrder() + ".", "");
                }
            }
        }
        // Reached without video info or when the album title was empty.
        if (TextUtils.isEmpty(title)) {
            if (this.extraInfo != null) {
                String videoName = this.extraInfo.getVideoName();
                // An empty video name falls back to the play address.
                if (TextUtils.isEmpty(videoName) && !TextUtils.isEmpty(this.extraInfo.getPlayAddress())) {
                    videoName = this.extraInfo.getPlayAddress();
                    int lastIndexOf = videoName.lastIndexOf("/");
                    int lastIndexOf2 = videoName.lastIndexOf(".");
                    // Example: "/sdcard/movies/clip.mp4" becomes "clip". An address whose last
                    // slash is at index 0 or missing, or whose last dot comes before that slash,
                    // is returned whole.
                    if (lastIndexOf2 > lastIndexOf && lastIndexOf > 0) {
                        videoName = videoName.substring(lastIndexOf + 1, lastIndexOf2);
                    }
                }
                // Returns the extra-info name even if it is still empty. Without extra info, the
                // title from above is returned instead.
                return videoName;
            }
        }
        return title;
    }

    public String getVideoId() {
        // Uses the video info id first, then the play data tv id, and "" when neither exists.
        return this.videoInfo == null ? getTvIdFromPlayData() : this.videoInfo.getId();
    }

    public PlayData getPlayData() {
        return this.playData;
    }

    public PlayerAlbumInfo getAlbumInfo() {
        return this.albumInfo;
    }

    public PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public PlayerSessionConfig getRouteInfo() {
        return this.routeInfo;
    }

    public PlayerUIConfig getUiConfig() {
        return this.uiConfig;
    }

    public PlayerVideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    public String getSessionTag() {
        return this.sessionTag;
    }

    public PortPlayerSessionState getPortState() {
        return this.portState;
    }

    public TrialWatchingData getTrialData() {
        return this.trialData;
    }

    // Play address types 6 and 7 denote local playback
    public boolean isLocalPlayback() {
        // Without any album or video id the session counts as not local, whatever the extra info
        // says.
        if (TextUtils.isEmpty(getAlbumId()) && TextUtils.isEmpty(getVideoId())) {
            return false;
        }
        if (this.extraInfo != null) {
            String playAddress = this.extraInfo.getPlayAddress();
            int playAddressType = this.extraInfo.getPlayAddressType();
            if (!TextUtils.isEmpty(playAddress) && (playAddressType == 6 || playAddressType == 7)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlayStarted() {
        return this.playStarted;
    }

    public void setSessionAlbumId(String str) {
        this.sessionAlbumId = str;
    }

    public void setCurrentEpisode(_B cardItem) {
        this.currentEpisode = cardItem;
    }
}
