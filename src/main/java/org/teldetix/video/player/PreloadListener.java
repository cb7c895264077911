package org.teldetix.video.player;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;

import org.teldetix.video.cartoon.ui.IPlayerViewController;
import org.teldetix.video.mode.PlayData;

/**
 * The preload answer of a VideoPlayerPresenter: the player asks it for the video after the current
 * one, which the presenter's view controller (the episode panel) knows; with no controller set
 * nothing is preloaded. The next video plays with the presenter's own playback config.
 */
final class PreloadListener implements IFetchNextVideoInfo {
    private final VideoPlayerPresenter presenter;

    PreloadListener(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    private PlayData nextPlayData() {
        IPlayerViewController controller = presenter.playerViewController;
        return controller != null ? controller.fetchNextVideoInfo() : null;
    }

    @Override
    public PlayData fetchNextVideoInfo(int extraInfoType) {
        return nextPlayData();
    }

    @Override
    public PlayData getNextVideoInfo(int extraInfoType) {
        return nextPlayData();
    }

    @Override
    public PlayData retrieveNextLocalEpisodeVideo(String albumId, String tvId) {
        return null;
    }

    @Override
    public QYPlayerConfig fetchNextVideoConfig() {
        return presenter.buildPlayerConfig();
    }

    @Override
    public String fetchNextTvId() {
        return null;
    }
}
