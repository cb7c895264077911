package org.teldetix.video.portrait.redux.state

import org.velreren.basecore.card.model.item._B

/**
 * 音频播放器专属状态（竖屏专用）
 *
 * @property curAudioEpisodeList 音频剧集列表
 * @property albumPosterUrl 专辑封面地址
 */
data class AudioPlayerState(
    val curAudioEpisodeList: List<_B>? = null,
    val albumPosterUrl: String? = null
)
