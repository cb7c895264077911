/*
 * Collects preload requests for feed cards around the current position, only while on Wi-Fi, and
 * hands them to PlayerPreloadManager in one batch. Following cards are queued first, then
 * preceding cards nearest-first. buildPreloadData turns a card into a request from its first
 * item's click-event album and tv IDs, returning null when these are absent so that card is
 * skipped. getPreloadResultByTvid shows a video's preload status as a toast, only when debug
 * logging is on.
 */
package com.velreren.video.child.shortvideo;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.stat.CartoonStatUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.feedprecache.PlayerPreloadManager;
import org.teldetix.video.feedprecache.PreLoadresultData;
import org.teldetix.video.feedprecache.PreloadVideoData;
import logging.DebugLog;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.unit.EVENT;

public class ShortVideoPreloadManager {
    public ShortVideoPreloadManager() {}

    /**
     * When this is false, addPreloadData does nothing.
     */
    private  boolean isWifiConnected(){
        return CartoonNetWorkTypeUtils.isWifiNetWork(CartoonGlobalContext.getAppContext());
    }

    /**
     * maxCount is split evenly, so an odd value loses one slot; 5 allows at most 2 on each side.
     * For example, with 10 cards, position 3 and maxCount 4, next covers indices 4 and 5 and
     * previous covers 2 and 1, giving the batch order 4, 5, 2, 1.
     */
    public void addPreloadData(List<Card> mBaseLineData, int mCurPosition, int maxCount){

        if(isWifiConnected()) {
            List<PreloadVideoData> dataList = new ArrayList<>();
            // Counts cards after the current one. At the last position, or beyond the list, the
            // result is zero or negative and no next cards are added.
            int nextCount = Math.min(mBaseLineData.size() - mCurPosition - 1, maxCount / 2);
            if (nextCount > 0) {
                for (int i = mCurPosition + 1; i < mCurPosition + 1 + nextCount; i++) {
                    // A null request means the card lacked IDs. It is skipped without stopping the
                    // loop.
                    PreloadVideoData preloadVideoData = buildPreloadData(mBaseLineData.get(i));
                    if (preloadVideoData != null) {
                        DebugLog.d("ShortVideoTag", "addPreloadData next" ," i=", i);
                        dataList.add(preloadVideoData);
                    }
                }
            }

            // Uses mCurPosition as the limit, so index 0 can be reached. Position 0 gives 0,
            // and position 1 allows only index 0.
            int preCount = Math.min(mCurPosition, maxCount / 2);
            if (preCount > 0) {
                // Walks downward from the card just before the current one. The lowest index
                // reached is mCurPosition minus preCount, which never drops below zero.
                for (int i = mCurPosition - 1; i > mCurPosition - 1 - preCount; i--) {
                    PreloadVideoData preloadVideoData = buildPreloadData(mBaseLineData.get(i));
                    if (preloadVideoData != null) {
                        DebugLog.d("ShortVideoTag", "addPreloadData pre" ," i=", i);
                        dataList.add(preloadVideoData);
                    }
                }
            }
            // The batch is passed even when no card produced a request.
            PlayerPreloadManager.getInstance().addPreloadList(dataList);

        }
    }



    private PreloadVideoData buildPreloadData(Card card){
        PreloadVideoData preloadVideoData = null;
        // Requires a non-null, non-empty bItems list with a non-null first item, then a non-null
        // click_event and data. Otherwise the method returns null.
        if (card.bItems != null && card.bItems.size() > 0 && card.bItems.get(0) != null) {
            if (card.bItems.get(0).click_event != null && card.bItems.get(0).click_event.data != null) {
                EVENT.Data data = card.bItems.get(0).click_event.data;
                String album_id = data.album_id;
                String tvid = data.tv_id;
                preloadVideoData = new PreloadVideoData.Builder()
                        .setAid(album_id)
                        .setTvid(tvid)
                        .setBitstream(8)
                        .setType(1)
                        .setFromType(CartoonStatUtils.getFromType(card.statistics, 0))
                        .setFromSubType(CartoonStatUtils.getFromSubtype(card.statistics, 0))
                        .build();
            }
        }

        return preloadVideoData;
    }

    /**
     * Queries only in debug mode. A null query result shows no toast.
     */
    public void getPreloadResultByTvid(String tvid){
        if(DebugLog.isDebug()){
            PreLoadresultData.QueryRlData queryRlData = PlayerPreloadManager.getInstance().queryStatusByTvid(tvid);
            if(queryRlData != null){
                ToastUtil.shortShow(CartoonGlobalContext.getAppContext(),"预加载状态："+queryRlData.getStatus());
            }
        }
    }

}
