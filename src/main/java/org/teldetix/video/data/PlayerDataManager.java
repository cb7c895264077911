/*
 * Stores playback data for each player id in one shared instance and forwards each getter or
 * setter to that player's CartoonPlayerData. Every call goes through getOrCreateData, so even a
 * read creates default data for an unknown id. onDestroy drops an id's data, and the next call for
 * it starts again from defaults. Play mode, window mode and single-loop are read from the player's
 * UI config.
 */
package org.teldetix.video.data;

import android.support.v4.util.ArrayMap;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;

import java.util.List;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;

/**
 * 数据管理类，按Player的Id管理各播放器的数据
 */
public class PlayerDataManager {

    /**
     * Map from player id to that player's data; an entry is added on first access and removed only
     * by onDestroy.
     */
    private final ArrayMap<Integer, CartoonPlayerData> cartoonDataMap = new ArrayMap<>();

    private PlayerDataManager() {
    }

    /**
     * 获取PlayerDataManager单例
     */
    public static PlayerDataManager getInstance() {
        // The instance is created when DataManagerHolder is first loaded, which happens on the
        // first call here.
        return PlayerDataManager.DataManagerHolder.INSTANCE;
    }

    /**
     * 更新Playerinfo信息
     */
    public void updatePlayerInfo(int cartoonPlayerId, PlayerInfo playerInfo) {
        CartoonPlayerData tempCartoonPlayerData = getOrCreateData(cartoonPlayerId);
        tempCartoonPlayerData.setPlayerInfo(playerInfo);
        cartoonDataMap.put(cartoonPlayerId, tempCartoonPlayerData);
    }


    /**
     * 设置PlayData信息
     *
     * @param cartoonPlayerId 标记Player的Id
     * @param playData        PlayData信息
     */
    public void setPlayData(int cartoonPlayerId, PlayData playData) {
        CartoonPlayerData tempCartoonPlayerData = getOrCreateData(cartoonPlayerId);
        tempCartoonPlayerData.setPlayData(playData);
        cartoonDataMap.put(cartoonPlayerId, tempCartoonPlayerData);
    }

    /**
     * 从PlayerDataManager中获取PlayData数据
     */
    public PlayData getPlayData(int cartoonPlayerId) {
        // Because getOrCreateData always returns data, a null result means the PlayData was never
        // set (or set to null), not that the id is unknown.
        return getOrCreateData(cartoonPlayerId).getPlayData();
    }

    public void setPlistID(int cartoonPlayerId, String plistID) {
        getOrCreateData(cartoonPlayerId).setPlistID(plistID);
    }

    public String getPlistID(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getPlistID();
    }

    public boolean isDownLoadVideo(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).isDownLoadVideo();
    }

    public String getCurrentPlayVideoTitle(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getCurrentPlayVideoTitle();
    }

    public String getCurrentPlayVideoAlbumId(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getCurrentPlayVideoAlbumId();
    }

    public String getCurrentPlayVideoTvId(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getCurrentPlayVideoTvId();
    }

    public int getCurrentPlayVideoCid(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getCurrentPlayVideoCid();
    }

    public PlayerVideoInfo getPlayerVideoInfo(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getPlayerVideoInfo();
    }

    public PlayerAlbumInfo getPlayerAlbumInfo(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getPlayerAlbumInfo();
    }

    public PlayerInfo getPlayerInfo(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getPlayerInfo();
    }

    public BitRateInfo getBitRateInfo(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getBitRateInfo();
    }

    public boolean isSupportAudioMode(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).isSupportAudioMode();
    }

    /**
     * Read through the UI config, so it reflects setCurrentPlayMode and setPlayerUIConfig alike.
     */
    public int getCurrentPlayMode(int cartoonPlayerId) {
        return getPlayerUIConfig(cartoonPlayerId).getPlayMode();
    }

    public void setCurrentPlayMode(int cartoonPlayerId, int playMode) {
        getOrCreateData(cartoonPlayerId).setCurrentPlayMode(playMode);
    }

    public void setIsSupportAudioMode(int cartoonPlayerId, boolean isSupportAudioMode) {
        getOrCreateData(cartoonPlayerId).setSupportAudioMode(isSupportAudioMode);
    }

    public void setTrialWatchingData(int cartoonPlayerId, TrialWatchingData data) {
        getOrCreateData(cartoonPlayerId).setTryWatchData(data);
    }

    public TrialWatchingData getTrialWatchingData(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getTryWatchData();
    }

    public List<FenleNex> getCurrentCodeRates(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getCurrentCodeRates();
    }

    public FenleNex getCurrentPlayCodeRate(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getCurrentPlayCodeRate();
    }

    public int getPlayerWindowMode(int cartoonPlayerId) {
        return getPlayerUIConfig(cartoonPlayerId).getWindowMode();
    }

    public void setPlayerWindowMode(int cartoonPlayerId, int windowMode) {
        // Unlike setCurrentPlayMode, this changes the stored config object in place. A config
        // passed to setPlayerUIConfig is stored by reference, so whoever passed it sees the change
        // too.
        getPlayerUIConfig(cartoonPlayerId).setWindowMode(windowMode);
    }

    public void setPlayerUIConfig(int cartoonPlayerId, PlayerUIConfig playerUIConfig) {
        getOrCreateData(cartoonPlayerId).setPlayerUIConfig(playerUIConfig);
    }

    public PlayerUIConfig getPlayerUIConfig(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getPlayerUIConfig();
    }

    public void setAlbumList(int cartoonPlayerId, String albumlist) {
        getOrCreateData(cartoonPlayerId).setAlbumList(albumlist);
    }

    public String getPage_st(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getPage_st();
    }

    public void setPage_st(int cartoonPlayerId, String page_st) {
        getOrCreateData(cartoonPlayerId).setPage_st(page_st);
    }

    public String getAlbumList(int cartoonPlayerId) {
        return getOrCreateData(cartoonPlayerId).getAlbumList();
    }

    public boolean isSingleLoop(int cartoonPlayerId) {
        return getPlayerUIConfig(cartoonPlayerId).isSingleLoop();
    }

    public void setSingleLoop(int cartoonPlayerId, boolean isSingleLoop) {
        getOrCreateData(cartoonPlayerId).setSingleLoop(isSingleLoop);
    }

    /**
     * 获取CartoonPlayerData，首次获取则创建一个数据
     */
    private CartoonPlayerData getOrCreateData(int cartoonPlayerId) {
        // A missing entry gets a new CartoonPlayerData, so this method does not return null for
        // any id.
        if (null == cartoonDataMap || null == cartoonDataMap.get(cartoonPlayerId)) {
            cartoonDataMap.put(cartoonPlayerId, new CartoonPlayerData());
        }
        return cartoonDataMap.get(cartoonPlayerId);
    }

    /**
     * 清除对应Player的缓存数据
     */
    public void onDestroy(int cartoonPlayerId) {
        // After removal, the next call for this id starts from a fresh CartoonPlayerData, with its
        // default UI config and empty strings.
        cartoonDataMap.remove(Integer.valueOf(cartoonPlayerId));
    }

    private static class DataManagerHolder {
        private static final PlayerDataManager INSTANCE = new PlayerDataManager();
    }
}
