/*
 * Callback contracts for the multi-view player mode, all sharing setMultiMode for opening and
 * closing it. MultiViewPlayerControl is the full control surface that MultiViewController
 * implements and hands to the UI panel. MultiViewDataListener is the side that holds multi-view
 * data and seek state. MultiViewStateListener is the UI side, which receives mode changes,
 * progress and panel visibility, and decides which player panels are allowed while the mode is
 * open.
 */
package app.multiview;

import android.util.Pair;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import java.util.List;

import app.player.model.BaseTips;
import app.player4.PlayerConfig;
import app.ui.panel.MovieTrack;
import player.panel2.PanelSpec;

public interface MultiViewCallbacks {
    void setMultiMode(boolean open, MultiViewData data, boolean needHidePanel);

    /**
     * Everything the multi-view UI can ask of the player: playback, seeking, layout, panels, tips
     * and pingbacks.
     */
    interface MultiViewPlayerControl extends MultiViewCallbacks {
        void playOrPause(boolean showPlayButton);

        void sendPingback(int from, int type, int showSource, int blockIndex, int rseatIndex);

        void showMultiViewControl(boolean show);

        void setControlVisibility(boolean visible);

        boolean isScreenLocked();

        void showPlayerControl(boolean show);

        boolean isAdPlaying();

        long getCurrentPosition();

        PlayerConfig getPlayerConfig();

        boolean isPlaying();

        void updateVideoTrack(MovieTrack videoTrackData);

        int getPlayMode();

        void showBottomPanel(boolean show);

        void updateVideoSize(int tvWidth, int tvHeight, int displayWidth, int displayHeight);

        void switchMode(int type);

        boolean isMultiModeOpen();

        MultiViewData getMultiViewData();

        void updateSeekProgress(int progress);

        long getDuration();

        void onBack();

        void setExtraPanelVisible(boolean visible);

        void showTips(BaseTips tips);

        void clearMultiViewInfo();

        void updatePresentation(int presentation);

        void showSidePanel(boolean show);

        void closeMultiMode();

        int getViewportMode();

        PlayerInfo getPlayerInfo();

        boolean isLive();

        void onDanmuSettingClick();

        void onSeek(boolean isForward);

        void seekTo(int progress);

        void updateVideoViewLayout(ViewGroup viewGroup, boolean isFull, Pair<Integer, Integer> size);

        void updateVut(int[] vut);

        void reset();

        void onProgressChanged(long progress);

        void showSettingPanel(boolean show);
    }

    /**
     * setMultiViewInfo with false and nulls is how MultiViewController clears the info.
     */
    interface MultiViewDataListener {
        void setData(MultiViewData data);

        void seekTo(int progress);

        MultiViewData getData();

        void setMultiViewInfo(boolean enabled, String tvId, String albumId, int[] values, List<MultiViewPresenter.ScreenInfo> screenInfos);
    }

    /**
     * acceptPanel backs the PanelFilter that MultiViewController installs while the mode is open.
     */
    interface MultiViewStateListener extends MultiViewCallbacks {
        void showMultiViewControl(boolean show);

        void onProgressChanged(long progress);

        boolean acceptPanel(PanelSpec spec);

        void setExtraPanelVisible(boolean visible);

        void showSidePanel(boolean show);

        void updatePresentation(int presentation);

        void updateSeekProgress(int progress);

        void showSettingPanel(boolean show);
    }
}
