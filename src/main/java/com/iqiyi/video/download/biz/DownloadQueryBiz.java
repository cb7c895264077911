/*
 * Queries the download service through DrameNiaCenter.getMessage, where the DownloadExBean
 * constructor argument selects the query. Count queries read the answer from iValue. List queries
 * first ask for the matching count, which getRequestSizeType chooses. They then fetch pages of
 * LIMIT_SIZE with the range in iValue and lValue and append each page's mVideoList. The Aid and
 * clm lookups filter the finished list in memory. A missing reply yields 0 for counts and sizes
 * and an empty or partial list for lists.
 */
package com.iqiyi.video.download.biz;

import android.text.TextUtils;

import com.iqiyi.video.download.ipc.DrameNiaCenter;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * 通过IPC查询下载视频的数量和列表，列表按每页100个分页获取
 */
public class DownloadQueryBiz {
	/**
	 * Page size: a list of up to this many videos is fetched with a single request.
	 */
	private static final int LIMIT_SIZE = 100;
	private static final String TAG = "DownloadQueryBiz";

	/**
	 * 获取所有的视频列表
	 * @return
	 */
	public static List<DownloadObject> getAllVideoList(){
		AppLogger.log(TAG, (Object) "getAllVideoList");

		return getVideoListForCommon(96);
	}

	/**
	 * 获取已下载完成的视频列表
	 * @return
	 */
	public static List<DownloadObject> getFinishedVideoList(){
		AppLogger.log(TAG, (Object) "getFinishedVideoList");

		return getVideoListForCommon(97);
	}

	/**
	 * 获取未下载完成的视频列表
	 * @return
	 */
	public static List<DownloadObject> getUnfinishedVideoList(){
		AppLogger.log(TAG, (Object) "getUnfinishedVideoList");

		return getVideoListForCommon(98);
	}
	
	/**
	 * 获取已下载的视频列表
	 * @return
	 */
	public static List<DownloadObject> getDownloadedVideoList(){
		AppLogger.log(TAG, (Object) "getDownloadedVideoList");
		
		return getVideoListForCommon(223);
	}
	
	/**
	 * 获取未下载完成的视频总数
	 * @return
	 */
	public static int getUnfinishedVideoCount(){
		AppLogger.log(TAG, (Object) "getUnfinishedVideoCount");
		
		return getVideoCountForCommon(95);
	}

	/**
	 * 获取所有的视频总数
	 * @return
	 */
	public static int getAllVideoCount(){
		AppLogger.log(TAG, (Object) "getAllVideoCount");

		return getVideoCountForCommon(93);
	}
	
	/**
	 * 获取已下载完成的视频总数
	 * @return
	 */
	public static int getFinishedVideoCount(){
		AppLogger.log(TAG, (Object) "getAllVideoCount");
		
		return getVideoCountForCommon(94);
	}
	
	
	/**
	 * 获取指定Aid的已下载完成的视频列表,getFinishedVideoList后进行过滤
	 * @return 成功返回一个空的，或者包含的List<DownloadObject>
	 */
	public static List<DownloadObject> getFinishedVideoListByAid(String aid){
		// A new list is returned in every case; an empty or null aid skips the query entirely, and
		// matching is exact equality with each object's albumId.
		List<DownloadObject> list = new ArrayList<DownloadObject>();

		if(!TextUtils.isEmpty(aid)){
			final List<DownloadObject> finishedVideoList = getFinishedVideoList();
			for (DownloadObject downloadObject : finishedVideoList) {
				if(downloadObject.albumId.equals(aid)){
					list.add(downloadObject);
				}
			}
		}
		return list;
	}

	/**
	 * 通过指定的clm获取指定已下载完成的综艺视频列表,getFinishedVideoList后进行过滤
	 * @param clm 和video中clm会一致
	 * @return 成功返回一个空的，或者包含的List<DownloadObject>
	 */
	public static List<DownloadObject> getFinishedVarietyListByClm(String clm) {
		List<DownloadObject> list = new ArrayList<DownloadObject>();
		
		if(!TextUtils.isEmpty(clm)){
			final List<DownloadObject> finishedVideoList = getFinishedVideoList();
			for (DownloadObject downloadObject : finishedVideoList) {
				// Objects with an empty clm are skipped, so they never match.
				if(TextUtils.isEmpty(downloadObject.clm)){
					continue;
				}
				if(clm.equals(downloadObject.clm)){
					list.add(downloadObject);
				}
			}
		}
		return list;
	}

	/**
	 * 通过IPC获取已下载列表的完成大小，无响应时返回0
	 * @return
	 */
	public static long getDownloadedListCompleteSizeForIPC(){
		AppLogger.log(TAG, (Object) "getDownloadedListCompleteSizeForIPC");

		// Unlike the counts, this answer is a long read from lValue.
		DownloadExBean downloadExBean = new DownloadExBean(226);
		downloadExBean = DrameNiaCenter.getInstance().getMessage(downloadExBean);
		return downloadExBean != null ? downloadExBean.lValue : 0;
	}
	
	/**
	 * 肩负着一个正常的视频下载计数功能<br>
	 * 具体有：<br>
	 * 1.所有的（含未完成和已完成）--93<br>
	 * 2.未下载完成--95<br>
	 * 3.已完成下载的---94<br>
	 * @param requestType
	 * @return
	 */
	public static int getVideoCountForCommon(int requestType){
		long videoSizeStartMillis = System.currentTimeMillis();
		AppLogger.log(TAG, "getVideoCountForCommon>>requestId = ",requestType);

		int videoNum = 0;
		DownloadExBean requestMessage = new DownloadExBean(requestType);
		// A null reply leaves videoNum at 0, so 0 can mean either no videos or no answer.
		DownloadExBean responseMessage = DrameNiaCenter.getInstance().getMessage(requestMessage);
		AppLogger.log(TAG, "getVideoCountForCommon>>get video size cost time= ",System.currentTimeMillis() - videoSizeStartMillis);

		if (responseMessage != null) {
			videoNum = responseMessage.iValue;
		}else{
			AppLogger.log(TAG, (Object) "getVideoCountForCommon reponseMessage == null");
		}
		
		AppLogger.log(TAG, "getVideoCountForCommon videoNum = ",videoNum);
		return videoNum;
	}
	
	/**
	 * 肩负着一个正常的视频下载查询功能<br>
	 * 具体有：<br>
	 * 1.所有的（含未完成和已完成）--96<br>
	 * 2.未下载完成--98<br>
	 * 3.已完成下载的---97<br>
	 * 4.已下载的：223<br>
	 * 只有请求为以上类型时才有效，否则返回一个空的{@code List<DownloadObject>}
	 * @param requestType
	 * @return
	 */
	public static List<DownloadObject> getVideoListForCommon(int requestType){
		List<DownloadObject> list = new ArrayList<DownloadObject>();
		long getVideoListStartMillis = System.currentTimeMillis();

		//通过传入获取视频列表信息的请求，获得对应的请求类型，方便获取视频数量
		int requestSizeType = getRequestSizeType(requestType);
		// Unsupported type: the empty list returns before any IPC call.
		if (requestSizeType == -1) {
			return list;
		}
		DownloadExBean downloadSize = new DownloadExBean(requestSizeType);
		// The first round trip fetches the count, which sets how many page requests follow.
		DownloadExBean responseMessage = DrameNiaCenter.getInstance().getMessage(downloadSize);
		AppLogger.log(TAG, "getVideoDownloadCountForCommon>>get video size cost time= ",System.currentTimeMillis() - getVideoListStartMillis);

		long downloadListStartMillis = System.currentTimeMillis();
		if (responseMessage != null) {
			//获取视频数量
			final int videoNum = responseMessage.iValue;
			final int amount = LIMIT_SIZE;
			// This is a ceiling division by 100, and when divide is nonzero it is the size of the
			// last page. For example, 250 videos give divide 50 and requestTime 3, while 200 give
			// divide 0 and requestTime 2.
			int divide = videoNum % amount;
			final int requestTime;
			if(divide == 0){
				requestTime = videoNum / amount;
			}else{
				requestTime = videoNum / amount + 1;
			}
			AppLogger.log(TAG, "videoNum = ",videoNum);
			AppLogger.log(TAG, "requestTime = ",requestTime);
			//当只有一页时，直接查出所有结果，而不是循环去查询，多封装了一次，降低效率
			if(requestTime <= 1){
				AppLogger.log(TAG, (Object) "视频数量少于等于100个");
				// Covers 0 to 100 videos with one request for the range 0 to videoNum; with 0
				// videos requestTime is 0, yet one request for 0 to 0 is still sent.
				DownloadExBean downloadListPager = new DownloadExBean(requestType);
				// Each list request carries the range as iValue for the start and lValue for
				// the end.
				downloadListPager.iValue = 0;
				downloadListPager.lValue = videoNum;
				responseMessage = DrameNiaCenter.getInstance().getMessage(downloadListPager);
				if(responseMessage != null && responseMessage.mVideoList != null){
					AppLogger.log(TAG, "少于100个视频>size:", responseMessage.mVideoList.size());
					list.addAll(responseMessage.mVideoList);
				}
			}else{
				AppLogger.log(TAG, (Object) "视频数量大于100个");

				int startPos;
				int endPos;
				// Pages are requested one after another. A page with a null reply or a null list
				// is skipped and the loop continues, so the result can lack that range without any
				// sign to the caller.
				for (int i = 0; i < requestTime; i++) {
					//分页获取视频列表，每页100个视频
					DownloadExBean downloadListPager = new DownloadExBean(requestType);
					startPos = amount * i;
					endPos = amount * (i + 1);
					downloadListPager.iValue = startPos;
					// Only the last page can be short. With 250 videos the requests ask 0 to 100,
					// 100 to 200, then 200 to 250 through amount*i+divide.
					if(i == requestTime - 1){
						if(divide == 0){
							endPos = amount * (i + 1);
							downloadListPager.lValue = endPos;
						}else{
							endPos = amount * i + divide;
							downloadListPager.lValue = endPos;
						}
					}else{
						downloadListPager.lValue = endPos;
					}

					responseMessage = DrameNiaCenter.getInstance().getMessage(downloadListPager);
					if(responseMessage != null && responseMessage.mVideoList != null){
						AppLogger.log(TAG, "IPC time = ",i,">> size = ",responseMessage.mVideoList.size());
						list.addAll(responseMessage.mVideoList);
					}
				}

			}
		}else{
			AppLogger.log(TAG, (Object) "getVideoListForCommon>>responseMessage == null");
		}
		AppLogger.log(TAG, "getVideoListForCommon>>get video list cost = ",System.currentTimeMillis() - downloadListStartMillis);

		return list;
	}
	
	/**
	 * 针对视频请求类型获取针对的数量请求类型，为获取视频列表做准备，获取视频列表前先获取总数，根据总数计算循环请求的次数
	 * @param requestType 视频请求类型
	 * @return 数量请求类型，不支持的请求类型返回-1
	 */
	private static int getRequestSizeType(int requestType){
		// Each supported list type maps to its count type, and any other value gives -1, which
		// getVideoListForCommon treats as unsupported.
		int videoListRequestType = -1;
		switch (requestType) {
			case 96:
				videoListRequestType = 93;
				break;
			case 97:
				videoListRequestType = 94;
				break;
			case 98:
				videoListRequestType = 95;
				break;
			case 223:
				videoListRequestType = 225;
				break;
		}
		
		return videoListRequestType;
	}
}
