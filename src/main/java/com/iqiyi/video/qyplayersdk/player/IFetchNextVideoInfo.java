package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;

import org.teldetix.video.mode.PlayData;

/**
 * 由宿主提供下一个要播放的视频，供预加载使用：下一集的播放数据、tvId、播放配置，
 * 以及离线时本地的下一集
 */
public interface IFetchNextVideoInfo {
    PlayData fetchNextVideoInfo(int extraInfoType);

    PlayData getNextVideoInfo(int extraInfoType);

    PlayData retrieveNextLocalEpisodeVideo(String albumId, String tvId);

    QYPlayerConfig fetchNextVideoConfig();

    String fetchNextTvId();
}
