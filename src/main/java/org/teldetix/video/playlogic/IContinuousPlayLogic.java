/*
 * Contract for choosing what plays next. Given album and tv ids, implementations return the next
 * QYPlayerData from episodes, a local subject or local episodes. They also track the current video
 * type and send auto-play pingbacks.
 */
package org.teldetix.video.playlogic;

import org.teldetix.video.mode.QYPlayerData;

public interface IContinuousPlayLogic {

	void updateCurrentVideoPlayerType(int videoType, String albumId, String tvId);

	void sendAutoPlayPingback();

	boolean isFromLocalSubject(String albumId, String tvId);

	QYPlayerData retrieveNextVideoInfo(String albumId, String tvId, int playMode, boolean isLocal);

	QYPlayerData retrieveNextVideoFromLocalSubject(String albumId, String tvId);

	QYPlayerData retrieveNextEpisodeVideo(String albumId, String tvId);

	QYPlayerData retrieveNextLocalEpisodeVideo(String albumId, String tvId, int position);

}
