/*
 * Holds one set of data centers per player page index: detail, old-program episodes, album series,
 * like list and offline list. getInstance keeps a static map from page index to manager plus a
 * cached current one, creating a fresh manager when none exists or the cached one was released.
 * getContentDataFromNet sends the page request with a DataRequestCallback, and updateWithPage
 * hands each card of a page to its center and registers that center in mCardDataMgrs under its
 * card name. release tears the centers down and cancels the page's pending requests.
 */
package org.velreren.child.data;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.data.PlayerDataManager;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.card.AbsPageDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.child.request.PlayerTabsRequest4Cartoon;

public class PlayerPageDataMgr extends AbsPageDataMgr {
	private Context context;
	private DetialDataCenter detailDataCenter;
	private EpisodeDataCenter episodeDataCenter;
	private AlbumSeriesDataCenter albumSeriesDataCenter;
	private EpisodeDataCenter likeDataCenter;
	private LocalDataCenter localDataCenter;
	boolean released;
	private final int pageIndex;
	
    public JSONObject kvpairs;
    
    /**
     * Static and shared by all pages; entries are never removed here, only replaced by
     * getInstance.
     */
    private static Map<Integer, PlayerPageDataMgr> instances = new HashMap<Integer, PlayerPageDataMgr>();
    /**
     * Page index of the cached instance; the constructor reads it, so getInstance must set it
     * before creating a manager.
     */
    private static int currentIndex = 0;
    
    public void init(Context context) {
    	this.context = context.getApplicationContext();
    }
    
	private static class SingletonHolder {
		private static PlayerPageDataMgr instance = new PlayerPageDataMgr();
	}

	public static PlayerPageDataMgr getInstance(int pageIndex) {
		// Switching pages reloads the cached instance from the map, e.g. going from page 0 to 1
		// swaps in the manager stored for 1, or null if there is none yet.
		if (currentIndex != pageIndex) {
			SingletonHolder.instance = instances.get(pageIndex);
			currentIndex = pageIndex;
		}
		// A released manager is never handed out again; a new one is built for the same page and
		// stored over the old entry.
		if (SingletonHolder.instance == null || SingletonHolder.instance.released) {
			SingletonHolder.instance = new PlayerPageDataMgr();
		}
		instances.put(pageIndex, SingletonHolder.instance);
		return SingletonHolder.instance;
	}
	
	@Override
	public void release() {
		// The instance stays in the map after release, with its data centers null. Later
		// getInstance calls replace it with a new instance.
		released = true;
		if (albumSeriesDataCenter != null) {
			albumSeriesDataCenter.release();
			albumSeriesDataCenter = null;
		}
		
		if (detailDataCenter != null) {
			detailDataCenter.release();
			detailDataCenter = null;
		}
		
		if (episodeDataCenter != null) {
			 episodeDataCenter.release();
			 episodeDataCenter = null;
		}
		
		if (likeDataCenter != null) {
			likeDataCenter.release();
			likeDataCenter = null;
		}
		
		if (localDataCenter != null) {
			localDataCenter.release();
			localDataCenter = null;
		}
		// Requests are keyed by page index, so this cancels only this page's pending requests.
		CartoonRequestManager.getInstance().cancelByKey(pageIndex);
		context = null;
		mCardDataMgrs.clear();
		DebugLog.log("Cartoon.DataRequest", "Release Time = "
				+ System.currentTimeMillis());
	}
	
	private PlayerPageDataMgr() {
		// pageIndex is fixed from currentIndex at construction; the offline center is created but
		// not put into mCardDataMgrs and is reached through getmLocalDataCenter.
		pageIndex = currentIndex;
		detailDataCenter = new DetialDataCenter(context, currentIndex);
		mCardDataMgrs.put(CardInternalNameEnum.play_detail, detailDataCenter);
		
		episodeDataCenter = new EpisodeDataCenter(context, currentIndex);
		mCardDataMgrs.put(CardInternalNameEnum.play_old_program, episodeDataCenter);
		
		albumSeriesDataCenter = new AlbumSeriesDataCenter(context, currentIndex);
		mCardDataMgrs.put(CardInternalNameEnum.play_series, albumSeriesDataCenter);
		
		likeDataCenter = new EpisodeDataCenter(context, currentIndex);
		mCardDataMgrs.put(CardInternalNameEnum.play_like, likeDataCenter);
		
		localDataCenter = new LocalDataCenter(currentIndex);
		released = false;
	}

	//离线数据
	public LocalDataCenter getmLocalDataCenter() {
		return localDataCenter;
	}

	@SuppressWarnings("rawtypes")
	public void getContentDataFromNet(String aid, String tvId, int needDataType,
			final INetReqCallback callback, PlayerTabsRequest4Cartoon.RequestParams params) {
		// A null params gets a fresh object; the ids, plist id, need_data_type and the fixed
		// plt_full and part values are always overwritten, even on a caller's object.
		if (params == null) {
			params = new PlayerTabsRequest4Cartoon.RequestParams();
		}
		params.album_id = aid;
		params.tv_id = tvId;
		params.plt_full = 1;
		params.plist_id = PlayerDataManager.getInstance().getPlistID(pageIndex);
		params.part = 2;
		params.need_data_type = needDataType;
		// The series and like lists are emptied before sending, so lists from the previous video
		// are dropped before the new response arrives.
		if (albumSeriesDataCenter != null) {
			albumSeriesDataCenter.releaseData();
		}
		if (likeDataCenter != null) {
			likeDataCenter.releaseData();
		}
		new PlayerTabsRequest4Cartoon().request(pageIndex,
				new DataRequestCallback(this, callback, needDataType, aid, tvId), params);
	}

	public void getContentDataFromNet(String aid, String tvId, final INetReqCallback callback,
			PlayerTabsRequest4Cartoon.RequestParams params) {
		getContentDataFromNet(aid, tvId, 1, callback, params);
	}

   public void updateWithPage(String aid, String tvId, Page page) {
        super.updateWithPage(page);
        if (page == null || StringUtils.isEmptyList(page.cards)) {
            return;
        }
        for (int index = 0; index < page.cards.size(); index++) {
            Card card = page.cards.get(index);
            if (card == null) {
                continue;
            }
            // Cards whose internal name maps to no case here fall to default and are ignored.
            CartoonInternalNameEnum cardEnum = CartoonInternalNameEnum.valueOfwithDefault(card.internal_name);
            // Each card is handled in its own try block, so an exception from one center's
            // initWithCard is printed and the remaining cards are still processed.
            try {
                switch (cardEnum) {
                case comic_play_detail:
                    detailDataCenter.initWithCard(aid, tvId, card);
                    mCardDataMgrs.put(CardInternalNameEnum.play_detail, detailDataCenter);
                    break;
                case comic_playlist:
                	episodeDataCenter.initWithCard(aid, tvId, card);
                	mCardDataMgrs.put(CardInternalNameEnum.play_old_program, episodeDataCenter);
                    break;
                case comic_play_series:
                	albumSeriesDataCenter.initWithCard(aid, tvId, card);
                    mCardDataMgrs.put(CardInternalNameEnum.play_series, albumSeriesDataCenter);
                    break;
                case play_like:
                	likeDataCenter.initWithCard(aid, tvId, card);
                    mCardDataMgrs.put(CardInternalNameEnum.play_like, likeDataCenter);
                    break;   
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	public void setEpisodeCard(String aid, String tvId, Card card) {
		if (episodeDataCenter != null) {
			episodeDataCenter.initWithCard(aid, tvId, card);
		}
		if (mCardDataMgrs != null) {
			mCardDataMgrs.put(CardInternalNameEnum.play_old_program, episodeDataCenter);
		}
	}
	
    /**
     * Returns the "kvpairs" object of the response, which is null when the key is absent; an empty
     * or unparsable response yields an empty object instead.
     */
    final JSONObject parseKvpairs(String responseStr) {
		JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(responseStr)) {
            try {
            	JSONObject object = new JSONObject(responseStr);
                JSONObject kvObj = object.optJSONObject("kvpairs");
                return kvObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
	
}
