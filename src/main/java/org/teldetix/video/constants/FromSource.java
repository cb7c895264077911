package org.teldetix.video.constants;

/**
 * Where a playback was started from, for play statistics: the app itself (BASELINE) or a page
 * outside it (outsite).
 */
public enum FromSource {
	BASELINE, // 客户端内
	outsite; // 站外
}
