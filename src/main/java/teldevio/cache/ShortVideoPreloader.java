/*
 * Queues short videos around the current position for preloading, but only on Wi-Fi. preloadCards
 * and preloadIds share one window: up to half of preloadRange forward from index + 1, then up to
 * the same count backward from index - 1, nearest first. The list is handed to PreloadManager2
 * even when it is empty. Card entries take album and video ids from the first item's click event;
 * id entries carry only a video id. Entries that cannot be built are skipped.
 */
package teldevio.cache;

import java.util.ArrayList;
import java.util.List;

import app.playback.PlayerStatisticsHelper;

import app.globals.AppContext;

import org.teldetix.video.feedprecache.PreloadManager2;
import org.teldetix.video.feedprecache.PreloadVideoData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.unit.EVENT;

import app.util6.NetworkUtils2;
import app.util6.TextHelper;

import logging.Logger2;

//短视频预加载
public class ShortVideoPreloader {

    /**
     * Both entry points return before building anything unless NetworkUtils2 reports Wi-Fi.
     */
    private boolean isEnabled() {
        return NetworkUtils2.isWifiConnected(AppContext.getContext());
    }

    /**
     * Ids that TextHelper.isNullString rejects yield null, which the callers skip. Built entries
     * have an empty album id.
     */
    private PreloadVideoData buildFromId(String tvId) {
        if (!TextHelper.isNullString(tvId)) {
            return new PreloadVideoData.Builder()
                    .setAid("").setTvid(tvId).setType(1)
                    .setFromType(0)
                    .setFromSubType(PlayerStatisticsHelper.applyEnglishOffset(0))
                    .build();
        }
        return null;
    }

    private PreloadVideoData buildFromCard(Card card) {
        // Each link down to click_event.data must be present. A card with no items, or a missing
        // first item, event or data, yields null.
        if (card.bItems != null && card.bItems.size() > 0 && card.bItems.get(0) != null && card.bItems.get(0).click_event != null && card.bItems.get(0).click_event.data != null) {
            EVENT.Data data = card.bItems.get(0).click_event.data;
            String albumId = data.album_id;
            String tvId = data.tv_id;
            return new PreloadVideoData.Builder()
                    .setAid(albumId).setTvid(tvId)
                    .setBitstream(8).setType(1)
                    .setFromType(PlayerStatisticsHelper.resolveFromType(card.statistics, 0))
                    .setFromSubType(PlayerStatisticsHelper.resolveFromSubType(card.statistics, 0))
                    .build();
        }
        return null;
    }

    //根据卡片预加载，和ids预加载做出区别
    public void preloadCards(List<Card> cardList, int index, int preloadRange) {
        if (!isEnabled()) return;
        List<PreloadVideoData> list = new ArrayList();
        // Forward window example: size 10, index 3 and preloadRange 5 give remain 6 and range 2
        // (integer division), so count is 2 and items 4 and 5 are taken.
        int remain = cardList.size() - index - 1;
        int range = preloadRange / 2;
        int count = Math.min(remain, range);
        if (count > 0) {
            int i = index + 1;
            while (i < index + 1 + count) {
                PreloadVideoData item = buildFromCard(cardList.get(i));
                if (null != item) {
                    Logger2.i("ShortVideoTag", "addPreloadData next", " i=", i);
                    list.add(item);
                }
                i++;
            }
        }
        // The backward pass starts at index - 1 and counts up to index cards, so item 0 can be
        // reached. At index 1 only item 0 is taken.
        int remain2 = index - 1;
        // With index 3 and range 2, count2 is 2 and items 2 then 1 are taken. At index 0 count2 is
        // 0 and nothing is taken.
        int count2 = Math.min(index, range);
        if (count2 > 0) {
            int i2 = remain2;
            while (i2 > remain2 - count2) {
                PreloadVideoData item2 = buildFromCard(cardList.get(i2));
                if (null != item2) {
                    Logger2.i("ShortVideoTag", "addPreloadData pre", " i=", i2);
                    list.add(item2);
                }
                i2--;
            }
        }
        // Forward entries come first, then backward ones.
        PreloadManager2.getInstance().addPreloadList(list);
    }


    /**
     * Same window as preloadCards, over plain video ids. At the last index remain is 0, so only
     * backward entries are queued.
     */
    public void preloadIds(List<String> list, int index, int preloadRange) {
        if (!isEnabled()) return;
        List<PreloadVideoData> sendList = new ArrayList();
        int remain = list.size() - index - 1;
        int range = preloadRange / 2;
        int count = Math.min(remain, range);
        if (count > 0) {
            int i = index + 1;
            while (i < index + 1 + count) {
                PreloadVideoData item = buildFromId(list.get(i));
                if (null != item) {
                    Logger2.i("ShortVideoTag", "addPreloadData next", " i=", i);
                    sendList.add(item);
                }
                i++;
            }
        }
        int remain2 = index - 1;
        int count2 = Math.min(index, range);
        if (count2 > 0) {
            int i2 = remain2;
            while (i2 > remain2 - count2) {
                PreloadVideoData item2 = buildFromId(list.get(i2));
                if (null != item2) {
                    Logger2.i("ShortVideoTag", "addPreloadData pre", " i=", i2);
                    sendList.add(item2);
                }
                i2--;
            }
        }
        PreloadManager2.getInstance().addPreloadList(sendList);
    }
}
