/*
 * Fetches download-list entries from the download service module in two phases: first a count for
 * the chosen kind of list, then the entries themselves in pages of at most 100. The four public
 * getters map to codes 300 to 303, and queryVideos switches on the code for both the count call
 * and the page calls. The album and channel filters reuse the finished list and match entries in
 * memory. Every method returns a new list, which may be empty.
 */
package app.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.v2.ModuleManager;

public class DownloadQueryBiz {

	/**
	 * 获得所有视频
	 */
	public static List<DownloadObject> getAllVideos() {
		Logger2.log(TAG, "getAllVideoList");
		// Code 301 selects the all-videos count call and the matching list call in queryVideos.
		return queryVideos(301);
	}

	/**
	 * 获得已下载视频
	 */
	public static List<DownloadObject> getDownloadedVideos() {
		Logger2.log(TAG, "getDownloadedVideoList");
		return queryVideos(300);
	}

	/**
	 * 获得已下载完成视频
	 */
	public static List<DownloadObject> getFinishedVideos() {
		Logger2.log(TAG, "getFinishedVideoList");
		return queryVideos(303);
	}

	/**
	 * 获得未下载完成视频
	 */
	public static List<DownloadObject> getUnfinishedVideos() {
		Logger2.log(TAG, "getUnfinishedVideoList");
		return queryVideos(302);
	}

	/**
	 * 查询视频
	 *
	 * @param code the code
	 * @return the list
	 */
	public static List<DownloadObject> queryVideos(int code) {
		List<DownloadObject> result = new ArrayList<>();
		long start = System.currentTimeMillis();
		DownloadExBean response = null;
		IDownloadServiceApi s = ModuleManager.getDownloadServiceModule();
		// Any code outside 300 to 303 returns the empty list before any service call is made.
		switch (code) {
			case 300:
				response = s.getDownloadedVideoCount();
				break;
			case 301:
				response = s.getAllDownloadListCount();
				break;
			case 302:
				response = s.getUnfinishedDownloadLisCount();
				break;
			case 303:
				response = s.getFinishedDownloadListCount();
				break;
			default:
				return result;
		}
		Logger2.logArgs(TAG, "getVideoDownloadCountForCommon>>get video size cost time= ", (System.currentTimeMillis() - start));
		long requestStartTime = System.currentTimeMillis();
		//IPC请求视频列表数据
		if (null != response) {
			final int SPLIT_NUM = 100;
			int videoNum = response.iValue;
			// requestTime is the count rounded up to whole pages: 250 videos give m = 50 and three
			// requests, while 200 give m = 0 and two.
			int m = videoNum % SPLIT_NUM;
			int requestTime;
			if (m != 0)
				requestTime = videoNum / SPLIT_NUM + 1;
			else
				requestTime = videoNum / SPLIT_NUM;
			Logger2.logArgs(TAG, "videoNum = ", videoNum);
			Logger2.logArgs(TAG, "requestTime = ", requestTime);
			// Zero to 100 videos take a single request for the range 0 to videoNum; a count of
			// zero still makes that call, with 0 and 0.
			if (requestTime <= 1) {
				Logger2.log(TAG, "视频数量少于等于100个");
				response = null;
				switch (code) {
					case 300:
						response = s.getDownloadedList(0, videoNum);
						break;
					case 301:
						response = s.getDownloadVideoListByLimit(0, videoNum);
						break;
					case 302:
						response = s.getUnfinishedDownloadVideoListByLimit(0, videoNum);
						break;
					case 303:
						response = s.getFinishedDownloadVideoListByLimit(0, videoNum);
						break;
					default:
						return result;
				}
				if (null != response && null != response.mVideoList) {
					Logger2.logArgs(TAG, "少于100个视频>size:", response.mVideoList.size());
					result.addAll(response.mVideoList);
				}
			} else {
				Logger2.log(TAG, "视频数量大于100个");
				int start_index;
				int end_index;
				for (int i = 0; i < requestTime; i++) {
					// For 250 videos the index pairs are 0 and 100, 100 and 200, then 200 and 250,
					// the last end cut short by m.
					start_index = i * SPLIT_NUM;
					if (i == requestTime - 1 && m != 0)
						end_index = start_index + m;
					else
						end_index = (i + 1) * SPLIT_NUM;
					response = null;
					switch (code) {
						case 300:
							response = s.getDownloadedList(start_index, end_index);
							break;
						case 301:
							response = s.getDownloadVideoListByLimit(start_index, end_index);
							break;
						case 302:
							response = s.getUnfinishedDownloadVideoListByLimit(start_index, end_index);
							break;
						case 303:
							response = s.getFinishedDownloadVideoListByLimit(start_index, end_index);
							break;
						default:
							return result;
					}
					// A page with no reply or no list is skipped, and the loop moves on to the
					// next range.
					if (null == response || null == response.mVideoList)
						continue;
					Logger2.logArgs(TAG, "IPC time = ", i, ">> size = ", response.mVideoList.size());
					result.addAll(response.mVideoList);
				}
			}
		} else {
			Logger2.log(TAG, "getVideoListForCommon>>responseMessage == null");
		}
		// This time covers only the list requests, not the count request timed earlier.
		Logger2.logArgs(TAG, "getVideoListForCommon>>get video list cost = ", (System.currentTimeMillis() - requestStartTime));
		return result;
	}

	/**
	 * 某专辑已下载
	 */
	public static List<DownloadObject> getVideosByAlbumId(String albumId) {
		List<DownloadObject> list = new ArrayList<>();
		// An empty or null id returns at once, without querying the service.
		if (TextUtils.isEmpty(albumId))
			return list;
		DownloadObject obj;
		List<DownloadObject> downloadedList = getFinishedVideos();
		for (int i = 0; i < downloadedList.size(); i++) {
			obj = downloadedList.get(i);
			// Only finished videos are searched; albumId is dereferenced, so each entry needs a
			// non-null albumId.
			if (obj.albumId.equals(albumId))
				list.add(obj);
		}
		return list;
	}

	/**
	 * 获取某个频道下所有下载视频
	 */
	public static List<DownloadObject> getVideosByClm(String clm) {
		List<DownloadObject> list = new ArrayList<>();
		if (TextUtils.isEmpty(clm))
			return list;
		DownloadObject obj;
		List<DownloadObject> downloadedList = getFinishedVideos();
		for (int i = 0; i < downloadedList.size(); i++) {
			obj = downloadedList.get(i);
			// Entries without a channel value are skipped before the comparison.
			if (TextUtils.isEmpty(obj.clm))
				continue;
			if (clm.equals(obj.clm))
				list.add(obj);
		}
		return list;
	}


	private static final String TAG = "DownloadQueryBiz";
}
