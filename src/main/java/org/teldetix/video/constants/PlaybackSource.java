package org.teldetix.video.constants;

/**
 * Whether a playback was started in the client from the download (offline) screens or elsewhere,
 * for play statistics.
 */
public enum PlaybackSource {
	CLIENT_IN_NO_DOWNLOAD_UI, // 客户端内, 非下载界面
	CLIENT_IN_DOWNLOAD_UI; // 客户端内, 下载界面
}
