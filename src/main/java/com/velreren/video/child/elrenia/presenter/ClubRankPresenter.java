/*
 * Loads paged user rankings for a week or month period and caches them per period, keyed by
 * timestamp. requestRankList first asks getRankData for a usable cached entry, which goes straight
 * to the view; otherwise it builds the ranking URL and sends it on one reused request, with
 * NegativeClickListener as callback. Only one request runs at a time, and calls made while it is
 * open are dropped. mergeRankData appends further pages onto a cached entry, and rankType,
 * timeStamp and pageNum hold the last request for the getters.
 */
package com.velreren.video.child.elrenia.presenter;

import com.velreren.video.child.elrenia.constants.ClubContants;
import com.velreren.video.child.elrenia.contracts.ClubRankContract;
import com.velreren.video.child.elrenia.mode.ClubPresent;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;

import java.util.HashMap;
import java.util.List;

import org.teldetix.video.cartoon.score.ACGRequestManager;
import org.teldetix.video.cartoon.score.model.UserRankData;
import org.teldetix.video.cartoon.score.model.UserRankInfo;
import org.teldetix.video.cartoon.score.model.UserRankInfoResponse;
import logging.DebugLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

public class ClubRankPresenter implements ClubRankContract.IPresenter {
    /**
     * Network requests are sent only while pageNum is below this.
     */
    public static final int MAX_PAGENUM = 50;
    ClubRankContract.IView view;

    /**
     * Separate caches for week and month results; every type other than TYPE_WEEK goes to the
     * month map.
     */
    HashMap<Long, UserRankData> weekRankCache = new HashMap<>();
    HashMap<Long, UserRankData> monthRankCache = new HashMap<>();

    int rankType;

    public int getRankType() {
        return rankType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    int pageNum;
    long timeStamp;
    private String acgParam;

    /**
     * Shared by all ranking fetches; its isFinish state is what blocks overlapping calls.
     */
    private CartoonRequestImpl request;

    public ClubRankPresenter(ClubRankContract.IView view, String acgParam) {
        this.view = view;
        this.acgParam = acgParam;
    }

    @Override
    public void requestScoreRecord() {
    }

    @Override
    public void doPrizeClick(ClubPresent data) {
        if (view != null) {
            view.showPrizeDetailDialog(data);
        }
    }

    /**
     * Returns the cached entry for the type and timestamp, or null when there is none or it holds
     * too few rows for the asked page. A hit also resets the pageNum field to the whole number of
     * 20-row pages cached, e.g. 45 rows give 2.
     */
    private UserRankData getRankData(int type, long timeStamp, int pageNum) {

        UserRankData result = null;

        if (type == ClubContants.TYPE_WEEK) {
            if (weekRankCache.containsKey(timeStamp)) {
                result = weekRankCache.get(timeStamp);
            }
        } else {
            if (monthRankCache.containsKey(timeStamp)) {
                result = monthRankCache.get(timeStamp);
            }
        }

        if (result != null) {
            this.pageNum = result.getRankInfoList().size() / 20;
            // The right-hand pageNum is the parameter, not the field. Example: 40 rows cached,
            // total 100: page 3 needs 60, so 40 < 60 and the entry is refused, while page 2 needs
            // 40 and it is returned. Once every row is cached (total not above size) the entry is
            // always reused.
            if (result.getTotal() > result.getRankInfoList().size() && result.getRankInfoList().size() < pageNum * 20) {
                result = null; //缓存 需要重新请求。
            }
        }
        return result;
    }

    @Override
    public void requestRankList(int type, long timeStamp, int pageNum, boolean cleanCache) {
        //正在请求 中再次点击需要做防护
        if (request == null || request.isFinish()) {
            this.rankType = type;
            // Only week requests update the stored timestamp; a month request leaves the previous
            // value in place.
            if (type == ClubContants.TYPE_WEEK) {
                this.timeStamp = timeStamp;
            }
            this.pageNum = pageNum;
            // May overwrite this.pageNum with the cached page count, which the MAX_PAGENUM check
            // below then uses.
            UserRankData rankData = getRankData(type, timeStamp, pageNum);
            // cleanCache refetches even when a cached entry exists.
            if (rankData == null || cleanCache) {
                if (this.pageNum < MAX_PAGENUM) { //50页太多了 不让在请求了
                    if (cleanCache) {
                        // Drops the old entry for this period before the new fetch.
                        removeRankCache(type, timeStamp);
                    }
                    if (request == null) {
                        request = new CartoonRequestImpl();
                    } else if (!request.isFinish()) {
                        CartoonRequestManager.getInstance().cancleRequest(request);
                    }

                    StringBuffer stringBuffer = new StringBuffer("http://kids-api.example/");

                    // durationType carries the rank type and page the asked page number; the
                    // timestamp is added only when positive.
                    stringBuffer.append("views_bus/3.0/cartoon/ct_ranking_userinfo").append("?").append("&durationType=").append(type).append("&page=").append(pageNum);
                    if (timeStamp > 0) {
                        stringBuffer.append("&timeStamp=").append(timeStamp);
                    }
                    ACGRequestManager.appendACGCommonParams(stringBuffer, acgParam, "");

                    DebugLog.d("requestRankList","type","=",type," timeStamp=",timeStamp, " pageNum=", pageNum);
                    CartoonUrlParamTools.appendCommonParams(stringBuffer, CartoonGlobalContext.getAppContext(), 3);
                    request.setRequestUrl(stringBuffer.toString());
                    // The callback gets this call's page, type and timestamp rather than the
                    // fields, so it knows which period and page its reply belongs to.
                    CartoonRequestManager.getInstance().sendRequest(null, request, new NegativeClickListener(this, pageNum, type, timeStamp), new UserRankInfoResponse(), new Object[0]);
                }
            } else {
                // Cache hit: the view gets the data at once and no request is sent.
                view.showRankList(rankData);
            }
        }
    }

    private void removeRankCache(int type, long timeStamp) {
        if (type == ClubContants.TYPE_WEEK) {
            if (weekRankCache.containsKey(timeStamp)) {
                weekRankCache.remove(timeStamp);
            }
        } else {
            if (monthRankCache.containsKey(timeStamp)) {
                monthRankCache.remove(timeStamp);
            }
        }
    }

    /**
     * Null or empty incoming lists are ignored. For an existing key the new rows are appended to
     * the cached list in place, leaving its total unchanged; otherwise the incoming object itself
     * is stored.
     */
    private void mergeRankData(HashMap<Long, UserRankData> cache, long key, UserRankData data) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        List<UserRankInfo> rankInfolist = data.getRankInfoList();
        if (!CollectionUtils.isNullOrEmpty(rankInfolist)) {
            if (cache.containsKey(key)) {
                UserRankData userRankData = cache.get(key);
                userRankData.getRankInfoList().addAll(rankInfolist);
            } else {
                cache.put(key, data);
            }
        }
    }

    @Override
    public void requestRankList(int type) {
        // Reuses the last stored timestamp, starting at page 1 with the cache kept.
        requestRankList(type, timeStamp, 1, false);
    }

    @Override
    public void requestRankList(int type, long timeStamp) {
        // Page 1 for the given timestamp, keeping any cached entry.
        requestRankList(type, timeStamp, 1, false);
    }

    @Override
    public void addBrowseData(String impressionId) {
        // Fire-and-forget report of one impression id with is_view_peaple=1; each call builds its
        // own request and passes no callback.
        CartoonRequestImpl request = new CartoonRequestImpl();
        StringBuffer stringBuffer = new StringBuffer("http://kids-api.example/").append("views_bus/3.0/cartoon/ct_cloudsave");
        stringBuffer.append("?").append("key=").append(impressionId).append("&is_view_peaple=1");
        CartoonUrlParamTools.appendCommonParams(stringBuffer, CartoonGlobalContext.getAppContext(), 3);
        request.setRequestUrl(stringBuffer.toString());
        CartoonRequestManager.getInstance().sendRequest(null, request, null, new Object[0]);
    }

}
