/*
 * Declares read-only queries on the current playback: audio track, live flag, position, player
 * info and config, pause and ad state, video id and an indexed feature switch. These sit on top of
 * the two UI callbacks inherited from PlayerUiListener.
 */
package app.fenlenex;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;

import player.listener.PlayerUiListener;

/**
 * 播放器信息提供接口
 */
public interface PlayerInfoProvider extends PlayerUiListener {
   AudioTrackInfo getAudioTrackInfo();
   boolean isLiveStream();
   long getCurrentPosition();
   PlayerInfo getPlayerInfo();
   boolean isPaused();
   String getVideoId();
   boolean isAdPlaying();
   QYPlayerConfig getPlayerConfig();
   boolean isFeatureEnabled(int index);
}
