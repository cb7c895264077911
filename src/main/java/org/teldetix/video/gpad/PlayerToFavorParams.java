package org.teldetix.video.gpad;

/**
 * Parameters the player passes to the favorites page.
 */
public class PlayerToFavorParams {
	public enum ACTION {
		// 播放器发暂存的视频数据到收藏页
		CACHE_FAVOR_DATA
	}
}
