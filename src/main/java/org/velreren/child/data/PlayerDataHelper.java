/*
 * Static helpers that decide what a player page plays next, previously or at a given index, and
 * build the cast playlist. The list-level methods (getNextVideoData, getPreVideoData,
 * getVideoPosByID, getVideoByIndex) work on one list, matching items by the album and episode ids
 * in each item's click event. The page-level methods fetch the page's data centers from
 * PlayerPageDataMgr and ask them in a fixed priority, stopping at the first non-null answer. Two
 * checks, checkPlayDataIsOk and isSameVideo, guard a play request and show a toast when they
 * reject it.
 */
package org.velreren.child.data;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.utils.DownloadModuleHelper;
import org.teldetix.video.utils.PlayerResourcesTool;
import org.teldetix.video.utils.QYPromptTools;
import logging.DebugLog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.datahelper.DataHelperUtils;

public class PlayerDataHelper {
	
	/**
	 * Play is allowed only if the album id or the episode id is non-empty and not "0". With the
	 * network off it also needs a finished download: of that episode when tvId is valid, otherwise
	 * of any episode of the album; failing that, a toast is shown and false returned. For example
	 * aid "0" and tvId "0" give false with no toast.
	 */
	public static boolean checkPlayDataIsOk(Context context, String aid, String tvId, int pageIndex, int fromType) {
		boolean isOK = false;
		if ((!StringUtils.isEmpty(aid) && !aid.equals("0")) || (!StringUtils.isEmpty(tvId) && !tvId.equals("0"))) {
			NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(context);
			//无网络且本地没有下载完成的视频时提示
			if (NetworkStatus.OFF == networkStatus && ((!StringUtils.isEmpty(tvId) && !tvId.equals("0"))
					? !DownloadModuleHelper.checkTVHasDownloadFinish(aid, tvId)
					: !DownloadModuleHelper.checkHasDownloadedByAlbumid(aid))) {
				QYPromptTools.toast(context, PlayerResourcesTool.getResourceIdForString("dialog_network_play_off"));
			} else {
				isOK = true;
			}
		}
		return isOK;
	}
	public static boolean isSameVideo(Context context, String aid, String tvId, int pageIndex) {
		boolean isSame = false;
		PlayerInfo playerInfo = PlayerDataManager.getInstance().getPlayerInfo(pageIndex);		
		if(playerInfo != null) {
			String curAid = "";
			if(playerInfo.getAlbumInfo() != null) {
				curAid = playerInfo.getAlbumInfo().getId();
			}
			String curTvId = "";
			if(playerInfo.getVideoInfo() != null) {
				curTvId = playerInfo.getVideoInfo().getId();
			}
			// A requested tvId of "0" matches any episode of the current album, so an equal aid
			// with tvId "0" counts as the same video; only then is the toast shown.
			if(TextUtils.equals(aid, curAid)) {
				isSame = TextUtils.equals(tvId, "0") || TextUtils.equals(tvId, curTvId);
				if(isSame) {
					QYPromptTools.toast(context, 
							PlayerResourcesTool.getResourceIdForString("recommend_self_toast_str"));						
				}
			}
		}
		return isSame;
	}
	
	public static _B getNextVideoData(List<_B> videoList, String aid, String tvId, boolean isClick) {
		_B nextCardItem = null;
		if (videoList == null || videoList.isEmpty()) {
			return null;
		}
		int size = videoList.size();
		// A single item has nothing else to move to, so null is returned rather than that same
		// item.
		if (size == 1) {
			return nextCardItem;
		}
		for(int i = 0; i < size; i++) {
			_B cardItem = videoList.get(i);
			
			EVENT click_event = cardItem.click_event;
			if (click_event != null && click_event.data != null) {
				if(DataHelperUtils.isSameVideo(aid, click_event.data.album_id, tvId, click_event.data.tv_id)) {
					// Wraps to the start: with three items and the current one at index 2, index 0
					// is returned. If no item matches, the loop ends and the first item is
					// returned.
					return i == (size - 1) ? videoList.get(0) : videoList.get(i + 1);
				}
			}
		}
		return videoList.get(0);
	}
	
	public static _B getPreVideoData(List<_B> videoList, String aid, String tvId) {
		//当前视频是否列表中的项
		if (videoList == null) {
			return null;
		}
		_B preCardItem = null;
		int size = videoList.size();
		if (size == 1) {
			return preCardItem;
		}
		for(int i = 0; i < videoList.size(); i++ ) {
			_B card = videoList.get(i);
			if(card != null) {
				if(card.click_event != null && card.click_event.data != null) {
					if(DataHelperUtils.isSameVideo(card.click_event.data.album_id, aid, card.click_event.data.tv_id, tvId)) {
						// No wrap here: if the current video is at index 0, or not in the list,
						// the result is null, unlike getNextVideoData.
						int index = i - 1;
						if(index >= 0 && index < size) {
							return videoList.get(index);
						}
					}
				}
			}
		}
		
		return null;


	}

	/**
	 * Returns the index of the first item whose click event matches the ids, or -1 for a null,
	 * empty or non-matching list.
	 */
	public static int getVideoPosByID(List<_B> videoList, String aid, String tvId) {
		EVENT event;

		if (videoList == null || videoList.size() == 0) {
			return -1;
		}
		for (int i = 0; i < videoList.size(); i++) {
			_B cardItem = videoList.get(i);
			if (cardItem != null) {
				if (cardItem.click_event != null && cardItem.click_event.data != null) {
					event = cardItem.click_event;
					if (DataHelperUtils.isSameVideo(event.data.album_id, aid, event.data.tv_id, tvId)) {
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	public static _B getVideoByIndex(List<_B> videoList, int index) {
		if (videoList == null || videoList.size() == 0) {
			return null;
		}
		// Out-of-range indexes give null instead of throwing.
		if (index < 0 || index > videoList.size() - 1) {
			return null;
		}
		return videoList.get(index);
	} 
	
	/**
	 * Asks the old-program episode list first; only when the page's from type is not 2 do the
	 * offline list, album series and like list get a turn, each only if the ones before returned
	 * null.
	 */
	public static _B getNextVideo(String aid, String tvId, int pageIndex, boolean isClick) {
		_B nextVideo = null;
		//优先查老版选集
		EpisodeDataCenter episoDataCenterForOldVer = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_old_program);
		if(episoDataCenterForOldVer != null) {
			nextVideo = episoDataCenterForOldVer.getNextVideo(aid, tvId, isClick);			
		}
		if (PlayerDataManager.getInstance().getPlayerUIConfig(pageIndex).getFromType() != 2) {
			if (nextVideo == null) {
				LocalDataCenter centerLocal = PlayerPageDataMgr.getInstance(pageIndex).getmLocalDataCenter();
				if (centerLocal != null) {
					nextVideo = centerLocal.getNextVideo(aid, tvId, isClick);
				}
			}
			
			if (nextVideo == null) {
				AlbumSeriesDataCenter seriesDataCenter = (AlbumSeriesDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_series);
				if (seriesDataCenter != null) {
					nextVideo = seriesDataCenter.getNextVideo(aid, tvId, isClick);
				}
			}
			
			if (nextVideo == null) {
				EpisodeDataCenter episodeForRecommend = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_like);
				if (episodeForRecommend != null) {
					nextVideo = episodeForRecommend.getNextVideo(aid, tvId, isClick);
				}
			}
		}
		
		return nextVideo;
	}
	
	/**
	 * Same order as getNextVideo but with no from-type check, and the series list is asked through
	 * getPreEpisode.
	 */
	public static _B getPreviousVideo(String aid, String tvId, int pageIndex) {
		_B preVideo = null;
		EpisodeDataCenter episoDataCenterForOldVer = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_old_program);
		if(episoDataCenterForOldVer != null) {
			preVideo = episoDataCenterForOldVer.getPreVideo(aid, tvId);		
		}
		
		if (preVideo == null) {
			LocalDataCenter centerLocal = PlayerPageDataMgr.getInstance(pageIndex).getmLocalDataCenter();
			if (centerLocal != null) {
				preVideo = centerLocal.getPreVideo(aid, tvId);
			}
		}
		if (preVideo == null) {
			AlbumSeriesDataCenter seriesDataCenter = (AlbumSeriesDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_series);
			if (seriesDataCenter != null) {
				preVideo = seriesDataCenter.getPreEpisode(aid, tvId);
			}
		}
		
		if (preVideo == null) {
			EpisodeDataCenter episodeForRecommend = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_like);
			if (episodeForRecommend != null) {
				preVideo = episodeForRecommend.getPreVideo(aid, tvId);
			}
		}
		return preVideo;
	}
	

	
	/** 获取下一个视频的屏显信息：albumID、tvID和视频名 */
	public static Qimo getDlnaNextVideoDesc(int pageIndex, Qimo qimo) {
		_B nextVideo = null;

		// Only the old-program episode list is consulted, and only when it is non-empty;
		// getNextVideo is called with isClick false.
		EpisodeDataCenter episodeCenter = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_old_program);
		if(episodeCenter != null && !episodeCenter.isEmpty()) {
			nextVideo = episodeCenter.getNextVideo(qimo.album_id, qimo.tv_id, false);
		} 

		if (nextVideo == null) {
			return null;
		}
		
		// The passed qimo is changed in place to describe the next video, and its seek time is
		// reset to 0 so casting starts at the beginning.
		qimo.setAlbum_id(nextVideo.click_event.data.album_id);
		qimo.setTv_id(nextVideo.click_event.data.tv_id);
		qimo.setVideoName(nextVideo.other.get("_t"));
		qimo.setSeekTime(0L);
		
		return qimo;
		
	}
	/**
	 * Builds the cast playlist from the old-program episode list: items after the current video,
	 * matched by qimo's album and episode ids, are added in order, capped at 100, and none before
	 * it. In single-loop mode the current item is added as well. If that list has fewer than two
	 * items, the playlist holds only qimo's own video in single-loop mode and is empty otherwise.
	 * A null qimo gives null.
	 */
	public static List<MQimoService.QimoVideoListItemDesc> getDongleVideoList(int pageIndex, Qimo qimo) {
		if(null==qimo){
			return null;
		}
		
		List<MQimoService.QimoVideoListItemDesc> list = new ArrayList<MQimoService.QimoVideoListItemDesc>();
		
		List<_B> episodelist = null;
		List<_B> datalist = new ArrayList<_B>();
		
		EpisodeDataCenter episodeCenter = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_old_program);
		if(episodeCenter != null) {
			episodelist = episodeCenter.getAllData();
		}
	
		if(!StringUtils.isEmpty(episodelist) && episodelist.size() > 1) {
			for(_B item : episodelist){
				datalist.add(item);
			}
		}
		
		if(datalist.size() > 0) { //选集的情况
			int count = 0;
			boolean isFindCurrentVideo = false;
			for(_B item : datalist) {		
				if(isFindCurrentVideo) {
					MQimoService.QimoVideoListItemDesc videoItemDesc = new MQimoService.QimoVideoListItemDesc();
					videoItemDesc.aid = item.click_event.data.album_id;
					videoItemDesc.tvid = item.click_event.data.tv_id;
					String videoName = "";
					// The title takes the first non-empty of the subtitle, the "_t" value, then
					// the first meta text; if all are empty it stays empty.
					if (item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("subtitle"))) { //副标题
						String subTitle =  item.other.get("subtitle");
						if (!StringUtils.isEmpty(subTitle)) {							
							videoName = videoName + subTitle;
						}
					} else if(item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("_t"))){ //集名
						videoName = videoName + item.other.get("_t");
					}else if(!StringUtils.isEmpty(item.meta, 1)){ //集名
						if (!StringUtils.isEmpty(item.meta.get(0).text)) {
							videoName = videoName + item.meta.get(0).text;
						}
					}
					videoItemDesc.title = videoName;                       //标题
					// Boss is "1" when "_pc" parses to a number above 0, and "0" when it is zero,
					// negative or not a number, via the default -1.
					videoItemDesc.boss = StringUtils.toInt(item.other.get("_pc"), -1)>0 ? "1" : "0";  //"1"收费 ，"0"免费
					videoItemDesc.ctype = item.ctype + "";
					videoItemDesc.channel_id = item.click_event.data.channel;
					
					DebugLog.i("PlayerDataHelper", 
							"getDataListforDlan  episodelist aid=" + videoItemDesc.aid + 
							"  tid=" + videoItemDesc.tvid +  
							"  name=" +  videoItemDesc.title + "  _pc=" + item.other.get("_pc") + " ctype = " + item.ctype + "  channel_id=" + videoItemDesc.channel_id + " boss=" + videoItemDesc.boss); 	
					
					list.add(videoItemDesc);
					// The count covers only items after the current one; stopping at 100 keeps the
					// list bounded for long series.
					if(++count == 100) {
						DebugLog.log("PlayerDataHelper", "dlandatalist num=" + list.size());
						break;
					}
				} else {
					// Until the current video is found, items are only compared, not added.
					if(qimo.getAlbum_id().equals(item.click_event.data.album_id) &&  qimo.getTv_id().equals(item.click_event.data.tv_id)) {
						 isFindCurrentVideo = true;
						 DebugLog.i("PlayerDataHelper", "getDataListforDlan find current video from video list aid=" + qimo.getAlbum_id() + " tid=" + qimo.getTv_id() 
								 + " boss=" + qimo.getBoss() + "  title=" + qimo.getVideoName());
						 
						 
						//单集循环模式下，把当前剧集也加到播放列表里
						if (PlayerDataManager.getInstance().isSingleLoop(pageIndex)) {
							MQimoService.QimoVideoListItemDesc videoItemDesc = new MQimoService.QimoVideoListItemDesc();
							videoItemDesc.aid = item.click_event.data.album_id;
							videoItemDesc.tvid = item.click_event.data.tv_id;
							String videoName = "";
							if (item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("subtitle"))) { //副标题
								String subTitle =  item.other.get("subtitle");
								if (!StringUtils.isEmpty(subTitle)) {							
									videoName = videoName + subTitle;
								}
							} else if(item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("_t"))){ //集名
								videoName = videoName + item.other.get("_t");
							}else if(!StringUtils.isEmpty(item.meta, 1)){ //集名
								if (!StringUtils.isEmpty(item.meta.get(0).text)) {
									videoName = videoName + item.meta.get(0).text;
								}
							}
							videoItemDesc.title = videoName;                       //标题
							
							videoItemDesc.boss = StringUtils.toInt(item.other.get("_pc"), -1)>0 ? "1" : "0";  //"1"收费 ，"0"免费
							videoItemDesc.ctype = item.ctype + "";
							videoItemDesc.channel_id = item.click_event.data.channel;
							
							list.add(videoItemDesc);							
						}
					}	
				}
				
				
			}
		}else {  
			//单集循环模式下，直接把投屏的当前剧集加到播放列表里
			if (PlayerDataManager.getInstance().isSingleLoop(pageIndex)) {
				MQimoService.QimoVideoListItemDesc videoItemDesc = new MQimoService.QimoVideoListItemDesc();
				videoItemDesc.aid = qimo.getAlbum_id();
				videoItemDesc.tvid = qimo.getTv_id();
				videoItemDesc.title = qimo.getVideoName();                      
				videoItemDesc.boss = qimo.getBoss();
				videoItemDesc.ctype = qimo.getCtype();
				videoItemDesc.channel_id = qimo.getChannel_id();
				list.add(videoItemDesc);							
			}
		}
		return list;
	}

	/**
	 * direction is used as a list index for each center. The offline list is asked only when the
	 * network is off; after it come the old-program episode list, album series and like list, each
	 * only if the earlier gave null, and an index outside a list gives null there.
	 */
	public static _B playVideoByIndex(int direction, int pageIndex) {
		_B videoByIndex = null;
		if (CartoonNetWorkTypeUtils.isNetworkOff()) {
			LocalDataCenter center = PlayerPageDataMgr.getInstance(pageIndex).getmLocalDataCenter();
			if (center != null) {
				videoByIndex = center.getVideoByIndex(direction);
			}
		}

		//选集
		if (videoByIndex == null) {
			EpisodeDataCenter center = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_old_program);
			if (center != null) {
				videoByIndex = center.getVideoByIndex(direction);
			}
		}

		//专辑
		if (videoByIndex == null) {
			AlbumSeriesDataCenter center = (AlbumSeriesDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_series);
			if (center != null) {
				videoByIndex = center.getVideoByIndex(direction);
			}
		}

		if (videoByIndex == null) {
			EpisodeDataCenter center = (EpisodeDataCenter) PlayerPageDataMgr.getInstance(pageIndex).getCardDataMgr(CardInternalNameEnum.play_like);
			if (center != null) {
				videoByIndex = center.getVideoByIndex(direction);
			}
		}
		return videoByIndex;
	}
}
