/*
 * Builds JSON text describing finished downloads from DownloadDataCache, either every video under
 * an album id or one video by album and tv id. Both lookups pass each DownloadObject to
 * constructOfflineInfoJson. The list path first sorts TV-type series by episode and wraps the
 * per-video strings in an "offlineInfo" array. When the cache yields nothing an empty string is
 * returned, and every result is logged.
 */
package com.iqiyi.video.download.module;

import com.iqiyi.video.download.cache.DownloadDataCache;
import com.iqiyi.video.download.utils.ExceptionHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.AppLogger;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadPluginHelper {
    private static final String TAG = "DownloadPluginHelper";
	
	/**
	 * Returns "" when nothing matches aid, otherwise text of the form {"offlineInfo":[...]}.
	 */
	public static String getOfflineVideoByAid(String aid) {
		String download_videos = "";
        List<DownloadObject> mVideos = DownloadDataCache.getInstance().getFinishedVideosByAid(aid);
        if (mVideos != null && mVideos.size() > 0) {
        	// Only the first element's display type decides whether the whole list is sorted, and
        	// Collections.sort reorders the cache's returned list in place.
        	if (mVideos.get(0) != null && mVideos.get(0).displayType == DownloadObject.DisplayType.TV_TYPE) {
        		Collections.sort(mVideos, new EpisodeComparator());
        	}
        	download_videos = constructOfflineListInfoJson(mVideos);
        }
        
        AppLogger.log(TAG, new Object[]{"getOfflineVideoByAid = ",download_videos});
        return download_videos;
	}
	
	public static String getOfflineVideoInfoByAidAndTvid(String aid, String tvid) {
		String fileinfo = "";
		DownloadObject downloadObject = DownloadDataCache.getInstance().getFinishedVideoByAidTvid(aid, tvid);
		if (downloadObject != null) {
			fileinfo = constructOfflineInfoJson(downloadObject);
		}
		
		AppLogger.log(TAG, new Object[]{"getOfflineVideoInfoByAidAndTvid = ",fileinfo});
		return fileinfo;
	}
	
	private static String constructOfflineInfoJson(DownloadObject video) {
		JSONObject offlineObject = new JSONObject();
		try {
			// -1 means the field does not apply, for example the episode index of a non-TV video.
			int episode_idx = -1;
			int play_type = -1;
			if (video.displayType == DownloadObject.DisplayType.TV_TYPE) {
				episode_idx = video.episode;
			}
			
			// Play type 1 means a finished file, 2 means unfinished but playable while
			// downloading, and -1 covers everything else.
			if (video.status == DownloadStatus.FINISHED) {
				play_type = 1;
			} else if (video.status != DownloadStatus.FINISHED && video.isDownloadPlay) {
				play_type = 2;
			} else {
				play_type = -1;
			}
			
			offlineObject.put("episodeidx", episode_idx);
			offlineObject.put("filepath", video.getDownloadPath());
			offlineObject.put("title", video.getFullName());
			offlineObject.put("playtype", play_type);
			offlineObject.put("3dtype", video.t_3d);
			offlineObject.put("videotype", video.t_pano);
		} catch (JSONException e) {
			ExceptionHelper.printStackTrace(e);
		}
		return offlineObject.toString();
	}
	
	private static String constructOfflineListInfoJson(List<DownloadObject> list) {
		JSONObject jobj = new JSONObject();
		JSONArray mArray = new JSONArray();
		if (list != null && list.size() > 0) {
			for (DownloadObject video : list) {
				// Each array element is a video's JSON text stored as a string, not a nested
				// JSONObject.
				mArray.put(constructOfflineInfoJson(video));
			}
		}
		try {
			jobj.put("offlineInfo", mArray);
		} catch (JSONException e) {
			ExceptionHelper.printStackTrace(e);
		}
		return jobj.toString();
	}

	private static class EpisodeComparator implements Comparator<DownloadObject> {
		@Override
		public int compare(DownloadObject d1, DownloadObject d2) {
			// Sorts ascending by episode: for episodes 3 and 1 this returns 2, so episode 1 comes
			// first.
			return d1.episode - d2.episode;
		}
	}
}
