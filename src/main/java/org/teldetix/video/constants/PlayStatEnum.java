package org.teldetix.video.constants;

/**
 * 播放统计相关常量
 * 
 */
public enum PlayStatEnum {
	/**
	 * Values describe how far playback got, for statistics.
	 */
	NO_PLAY, // 从来没有播放过 (未播放)
	NORMAL_PLAY_COMPLETE, // 播放完整的正片 (正片播放)
	TRY_PLAY_COMPLETE, // 播放完正片试看 (试看播放)
	REQUEST_CONTENTBUY; // 请求订购
}
