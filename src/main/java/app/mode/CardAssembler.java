/*
 * Turns play-history RC entries and QidanInfor collection entries into _B entries, groups them
 * into Card objects of two items each, and keeps a process-wide cache of episode-type strings.
 * getCardItems reads records from the play record module, trims them with buildRecordItems and
 * filterRestrictedRecords, and tops them up with collection entries in mergeCollectionItems. Along
 * the way it skips albums held by UserControlDataOperator or matching DislikeState. recordToBItem
 * and collectionToBItem read episode types through getEpisodeType, which loads the id-keyed cache
 * from PrefsStore once. putEpisodeTypeById writes to that cache and keeps a single saveTask queued
 * on JobScheduler2, using a version counter guarded by the episodeTypeById monitor to detect
 * writes made during a save.
 */
package app.mode;

import android.text.TextUtils;

import com.velreren.video.child.common.CartoonConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dislike.DislikeState;
import app.log5.ListUtils;
import app.util6.TextHelper;
import app.globals.AppContext;
import logging.Logger2;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import com.velreren.video.child.data.UserControlDataOperator;

import androidx.collection.ArrayMap;

/**
 * 卡片组装：将播放记录和收藏转换为卡片条目，并缓存剧集类型
 */
public class CardAssembler {

    private static final String TAG = "Card960Debug";

    /**
     * Episode types keyed by the object itself; the WeakHashMap drops an entry once its key is no
     * longer strongly reachable, and this map is never persisted.
     */
    private static final Map<Object, String> episodeTypeByObject =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Episode types keyed by makeCacheKey ("albumId_tvId"); its monitor also guards version,
     * savedVersion and saveScheduled, and its contents are what saveEpisodeTypes writes to
     * preferences.
     */
    private static final Map<String, String> episodeTypeById =
            Collections.synchronizedMap(new HashMap<>());
    /**
     * Volatile so the unlocked fast-path check in loadEpisodeTypes sees the write made under the
     * lock.
     */
    private static volatile boolean episodeCacheLoaded;
    /**
     * Incremented on every put that changes a value; saveTask compares it with savedVersion to
     * find writes that arrived while a save ran.
     */
    private static long version;
    private static long savedVersion;
    /**
     * True while saveTask is queued or running, so putEpisodeTypeById submits it only when no save
     * is pending.
     */
    private static boolean saveScheduled;
    /**
     * Matches whitespace, then 第, digits (group 1) and 集, then anything to the end; for "小猪 第12集
     * 上" the match starts at the space before 第.
     */
    private static final Pattern episodeSuffixPattern = Pattern.compile("\\s+第(\\d+)集.*$");

    // 去掉标题末尾的“第N集”后缀
    static String stripEpisodeSuffix(String title) {
        if (!TextUtils.isEmpty(title)) {
            Matcher matcher = episodeSuffixPattern.matcher(title);
            if (matcher.find()) {
                // find() takes the leftmost match, so "小猪 第3集 上" becomes "小猪"; a title with no
                // whitespace before 第 is returned unchanged, as is a null or empty one.
                return title.substring(0, matcher.start());
            }
        }
        return title;
    }

    /**
     * Cuts sourceCard.bItems into consecutive Cards of two items, with a one-item Card last for an
     * odd count, stored under integer keys counting up; 5 items give 0:[0,1], 1:[2,3], 2:[4]. Each
     * chunk copies the source's id, page, types, show_order and statistics, and its bItems is a
     * subList view of the source list. A null item list yields no chunks and the map is returned
     * as passed, or empty.
     */
    public static ArrayMap splitCardItems(ArrayMap map, Card sourceCard) {
        if (sourceCard == null) {
            return null; // 输入参数检查
        }

        List<_B> items = sourceCard.bItems;
        int assembledCardCount = 0;
        int itemCount = (items != null ? items.size() : 0);

        if (map == null) {
            map = new ArrayMap<>();
        }
        // Capacity hint only: half the item count plus some slack.
        int initSize = (itemCount >> 1) + 3;
        map.ensureCapacity(initSize);

        // For "searchhotrec" pages that already hold entries, numbering starts at map.size() - 1,
        // so the first new chunk replaces whatever sits under that key; with keys 0..2 numbering
        // starts at 2.
        if (sourceCard.page != null && "searchhotrec".equals(sourceCard.page.page_st)
                && map.size() >= 1) {
            assembledCardCount = map.size() - 1;
        }

        int startPos = 0;
        int toPos = 2;
        int itemsLeft = itemCount;
        try {
            while (itemsLeft >= 2) {
                Card val = null;
                List<_B> itemsTmp = items.subList(startPos, toPos);
                val = new Card();
                val.id = sourceCard.id;
                val.page = sourceCard.page;
                val.show_type = sourceCard.show_type;
                val.subshow_type = sourceCard.subshow_type;
                val.float_type = sourceCard.float_type;
                val.show_order = sourceCard.show_order;
                val.statistics = sourceCard.statistics;
                val.bItems = itemsTmp;
                startPos += 2;
                toPos += 2;
                itemsLeft -= 2;
                map.put(assembledCardCount, val);
                ++assembledCardCount;
            }
            if (itemsLeft > 0) {
                Card val = null;
                List<_B> itemsTmp = items.subList(startPos, itemCount);
                val = new Card();
                val.id = sourceCard.id;
                val.page = sourceCard.page;
                val.show_type = sourceCard.show_type;
                val.subshow_type = sourceCard.subshow_type;
                val.float_type = sourceCard.float_type;
                val.bItems = itemsTmp;
                val.show_order = sourceCard.show_order;
                val.statistics = sourceCard.statistics;
                map.put(assembledCardCount, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Puts every collection entry, unfiltered, into one source Card with fixed id and types and
     * statistics from_type 103, then splits it into two-item Cards. collection must be non-null
     * because size() is read first.
     */
    public static ArrayMap buildCollectionCard(List<QidanInfor> collection) {
        ArrayMap map = new ArrayMap<>(collection.size());
        Card sourceCard = null;

        sourceCard = new Card();
        sourceCard.id = "rpage_dhw_col";
        sourceCard.subshow_type = 1801;
        sourceCard.show_type = 700;
        sourceCard.float_type = 4;
        CardStatistics stats = new CardStatistics();
        stats.from_type = String.valueOf(103);
        stats.from_subtype = "1";
        sourceCard.statistics = stats;
        List<_B> itemsTmp = new ArrayList<_B>();
        for (QidanInfor info : collection) {
            itemsTmp.add(collectionToBItem(info));
        }
        sourceCard.bItems = itemsTmp;

        return splitCardItems(map, sourceCard);
    }

    /**
     * Same as buildCollectionCard but for play records, with from_type 102 and show_order 1, and
     * null for a null or empty list.
     */
    public static ArrayMap buildRecordCard(List<RC> list) {

        if (ListUtils.isEmpty(list)) {
            return null;
        }

        ArrayMap records = new ArrayMap<>();

        Card sourceCard = null;
        sourceCard = new Card();
        sourceCard.id = "rpage_dhw_rec";
        sourceCard.subshow_type = 1801;
        sourceCard.show_type = 700;
        sourceCard.show_order = 1;
        sourceCard.float_type = 3;
        CardStatistics stats = new CardStatistics();
        stats.from_type = String.valueOf(102);
        stats.from_subtype = "1";
        sourceCard.statistics = stats;
        List<_B> itemsTmp = new ArrayList<_B>();
        for (RC info : list) {
            itemsTmp.add(recordToBItem(info));
        }
        sourceCard.bItems = itemsTmp;
        return splitCardItems(records, sourceCard);
    }

    /**
     * Keeps at most min(PERSONAL_CARD_CNTS_RC, list.size()) entries in list order. It skips null
     * records, albums held by UserControlDataOperator, and records whose sourceId or albumId
     * equals the current dislike card's _id. Entries are keyed by albumId, so a later record of
     * the same album replaces the value but keeps the first position and does not add to the
     * count.
     */
    private static LinkedHashMap<String, _B> buildRecordItems(List<RC> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        int nTotalValidCards = list.size();

        LinkedHashMap<String, _B> vvCache = new LinkedHashMap<String, _B>();
        int nMaxCardCnts = Math.min(CartoonConstants.PERSONAL_CARD_CNTS_RC, nTotalValidCards);

        for (int index = 0; index < list.size(); index++) {
            RC info = list.get(index);
            if (info == null) {
                continue;
            }
            if (UserControlDataOperator.getInstance().containsAlbum(info.albumId)) {
                continue;
            }

            if (DislikeState.getInstance().currentCard != null && (TextUtils
                    .equals(info.sourceId, DislikeState.getInstance().currentCard._id) || TextUtils
                    .equals(info.albumId, DislikeState.getInstance().currentCard._id))) {
                continue;
            }
            _B item = recordToBItem(info);
            vvCache.put(item._id, item);
            // Stops early once the cap is reached; when skips leave fewer usable records, the loop
            // simply runs to the end.
            if (nMaxCardCnts == vvCache.size()) {
                return vvCache;
            }
        }
        return vvCache;
    }

    /**
     * Same filtering as buildRecordItems, capped at 5 entries.
     */
    private static LinkedHashMap<String, _B> buildRecordItemsFive(List<RC> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        int nTotalValidCards = list.size();

        LinkedHashMap<String, _B> vvCache = new LinkedHashMap<String, _B>();
        int nMaxCardCnts = Math.min(5, nTotalValidCards);

        for (int index = 0; index < list.size(); index++) {
            RC info = list.get(index);
            if (info == null) {
                continue;
            }
            if (UserControlDataOperator.getInstance().containsAlbum(info.albumId)) {
                continue;
            }

            if (DislikeState.getInstance().currentCard != null && (TextUtils
                    .equals(info.sourceId, DislikeState.getInstance().currentCard._id) || TextUtils
                    .equals(info.albumId, DislikeState.getInstance().currentCard._id))) {
                continue;
            }
            _B item = recordToBItem(info);
            vvCache.put(item._id, item);
            if (nMaxCardCnts == vvCache.size()) {
                return vvCache;
            }
        }
        return vvCache;
    }

    /**
     * Same filtering as buildRecordItems, capped at 3 entries.
     */
    private static LinkedHashMap<String, _B> buildRecordItemsThree(List<RC> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        int nTotalValidCards = list.size();

        LinkedHashMap<String, _B> vvCache = new LinkedHashMap<String, _B>();
        int nMaxCardCnts = Math.min(3, nTotalValidCards);

        for (int index = 0; index < list.size(); index++) {
            RC info = list.get(index);
            if (info == null) {
                continue;
            }
            if (UserControlDataOperator.getInstance().containsAlbum(info.albumId)) {
                continue;
            }

            if (DislikeState.getInstance().currentCard != null && (TextUtils
                    .equals(info.sourceId, DislikeState.getInstance().currentCard._id) || TextUtils
                    .equals(info.albumId, DislikeState.getInstance().currentCard._id))) {
                continue;
            }
            _B item = recordToBItem(info);
            vvCache.put(item._id, item);
            if (nMaxCardCnts == vvCache.size()) {
                return vvCache;
            }
        }
        return vvCache;
    }

    /**
     * Builds an img_type "1" entry whose image falls back to albumImageUrl. Since QidanInfor is
     * not an RC, getEpisodeType only checks the object-keyed cache and otherwise yields "0". info
     * must be non-null.
     */
    public static _B collectionToBItem(QidanInfor info) {
        _B item = new _B();
        item.img = TextUtils.isEmpty(info.imageUrl) ? info.albumImageUrl : info.imageUrl;
        item._id = info.albumId;
        item.img_type = "1";
        TEXT meta = new TEXT();
        meta.text = info.albumName;
        List<TEXT> metas = new ArrayList<TEXT>();
        metas.add(meta);
        item.meta = metas;
        EVENT click_event = new EVENT();
        click_event.type = 1;
        EVENT.Data data = new EVENT.Data();
        data.album_id = info.albumId;
        data.tv_id = info.tvId;
        data.episode_type_v2 = getEpisodeType(info);
        // Unlike recordToBItem, interaction is only ever switched on here, and item.other is
        // created only in this branch.
        if (CardUtils.isEnabledOrFlag(info.isPaid, info.extraInfo)) {
            CardUtils.setInteractionEnabled(data, true);
            item.other = new HashMap<>();
            item.putStrOtherInfo("is_enabled_interaction", "true");
        }
        click_event.data = data;
        item.click_event = click_event;
        return item;
    }

    public static _B recordToBItem(RC info) {
        _B card = new _B();
        // A null record still yields an empty, non-null _B.
        if (info == null) {
            return card;
        }
        // Image source priority is imageUrl, then coverTitle, then videoImageUrl; if all are empty
        // img stays unset.
        if (!TextUtils.isEmpty(info.imageUrl)) {
            card.img = info.imageUrl;
        } else if (!TextUtils.isEmpty(info.coverTitle)) {
            card.img = info.coverTitle;
        } else if (!TextUtils.isEmpty(info.videoImageUrl)) {
            card.img = info.videoImageUrl;
        }
        card._id = info.albumId;
        card.img_type = "2";
        TEXT meta = new TEXT();

        // 优先显示系列标题，否则使用去掉集数后缀的视频名
        if (TextUtils.isEmpty(meta.text = info.albumName)) {
            // The condition above has already stored albumName in meta.text; this replaces it only
            // when albumName was empty.
            meta.text = stripEpisodeSuffix(info.videoName);
        }
        Logger2.debug(TAG, "coverRCtoBItem >> albumId=" + info.albumId
                + ", albumName=[" + info.albumName + "]"
                + ", videoName=[" + info.videoName + "]"
                + ", videoOrder=[" + info.videoOrder + "]"
                + ", finalTitle=[" + meta.text + "]");

        List<TEXT> meta_list = new ArrayList<TEXT>();
        meta_list.add(meta);
        card.meta = meta_list;
        EVENT click_event = new EVENT();
        click_event.type = 1;
        EVENT.Data data = new EVENT.Data();
        data.album_id = info.albumId;
        data.tv_id = info.tvId;
        data.episode_type_v2 = getEpisodeType(info);
        boolean isInteractive = CardUtils.isEnabledOrFlag(info.isPaid, info.extraInfo);
        CardUtils.setInteractionEnabled(data, isInteractive);
        click_event.data = data;
        card.click_event = click_event;
        // Order comes from videoOrder, then the 第N集 number in videoName, then 1; for videoOrder ""
        // and name "X 第7集" the order is 7.
        int videoOrderInt = TextHelper.toInt(info.videoOrder, 0);
        if (videoOrderInt <= 0) {
            videoOrderInt = parseEpisodeNumber(info.videoName);
        }
        card.order = videoOrderInt > 0 ? videoOrderInt : 1;
        card.other = new HashMap<String, String>();
        card.putStrOtherInfo("videoType", "" + info.videoType);
        card.putStrOtherInfo("addTime", "" + info.addtime);
        // The "isSeries" value is taken from rank, stored as text like the other extras.
        card.putStrOtherInfo("isSeries", "" + info.rank);
        if (isInteractive) {
            card.putStrOtherInfo("is_enabled_interaction", "true");
            CardUtils.markIvg(card);
        }
        // Integer percentage using long arithmetic, so 300 played of 1200 gives "25%"; a zero
        // duration is special-cased to avoid dividing by zero.
        if (info.videoDuration != 0L) {
            card.putStrOtherInfo("videoProgress",
                    (info.videoPlayTime * 100L / info.videoDuration) + "%");
        } else {
            card.putStrOtherInfo("videoProgress", "0%");
        }

        return card;
    }

    /**
     * Null only when both ids are empty; a missing part becomes "", so ("123", null) gives "123_".
     */
    private static String makeCacheKey(String albumId, String tvId) {
        if (TextUtils.isEmpty(albumId) && TextUtils.isEmpty(tvId)) {
            return null;
        }
        return (albumId == null ? "" : albumId) + "_" + (tvId == null ? "" : tvId);
    }

    /**
     * Returns the digits after 第 in the same suffix pattern, so "X 第12集" gives 12. It returns 0
     * for empty input, no match, or digits too large for an int.
     */
    static int parseEpisodeNumber(String videoName) {
        if (TextUtils.isEmpty(videoName)) return 0;
        Matcher matcher = episodeSuffixPattern.matcher(videoName);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException ignore) {
            }
        }
        return 0;
    }

    /**
     * Adds collection entries to the record entries until max3 is reached, pads an odd total with
     * one source item, and can put the source card's first item in front. Records take precedence:
     * a collection entry whose albumId is already present is skipped.
     */
    private static List<_B> mergeCollectionItems(LinkedHashMap<String, _B> vvCache,
                                                 List<QidanInfor> list,
                                                 Card sourceCard,
                                                 boolean isRemoveA,
                                                 int max3,
                                                 boolean maybeInsertFake) {

        // With nothing to merge, the source card's own items are returned when a placeholder or
        // leading item is wanted, and null otherwise.
        if (ListUtils.isEmptyMap(vvCache) && ListUtils.isEmpty(list) && (maybeInsertFake || isRemoveA)) {
            return sourceCard.bItems;
        } else if (ListUtils.isEmptyMap(vvCache) && ListUtils.isEmpty(list)) {
            return null;
        }

        int nTotalValidCards;

        List<_B> retList = new ArrayList<_B>(2);

        // A null or empty record map is replaced so collection entries have somewhere to go.
        if (ListUtils.isEmptyMap(vvCache)) {
            vvCache = new LinkedHashMap<String, _B>();
        }

        if (!TextHelper.isCollectionEmpty(list)) {
            for (QidanInfor item : list) {
                if (vvCache.containsKey(item.albumId)) continue; // avoid duplicate
                if (UserControlDataOperator.getInstance().containsAlbum(item.albumId))
                    continue;
                if (DislikeState.getInstance().currentCard != null && TextUtils
                        .equals(item.albumId, DislikeState.getInstance().currentCard._id)) {
                    continue;
                }
                // The extra isRestricted check runs only after a dislike has been sent.
                if (DislikeState.getInstance().dislikeSent) {
                    if (isRestricted(item.sourceId, item.tvId)) {
                        continue;
                    }
                }
                _B qitemTmp = collectionToBItem(item);
                vvCache.put(qitemTmp._id, qitemTmp);
                // The size check runs after each put, so the loop stops the moment the combined
                // count reaches max3.
                if (vvCache.size() == max3) {
                    break;
                }
            }
        }
        // If every collection entry was filtered out and a placeholder is allowed, the source
        // card's items stand in.
        if (ListUtils.isEmptyMap(vvCache) && maybeInsertFake) {
            return sourceCard.bItems;
        }
        //奇数时的处理
        nTotalValidCards = vvCache.size();
        // An odd count gets one extra source item not already present; 3 entries become 4.
        if ((nTotalValidCards & 1) == 1 && sourceCard != null
                && !TextHelper.isCollectionEmpty(sourceCard.bItems)) {
            for (_B item : sourceCard.bItems) {
                if (vvCache.containsKey(item._id)) continue;
                vvCache.put(item._id, item);
                break;
            }
        }
        if (isRemoveA && ListUtils.hasIndex(sourceCard.bItems, 0) && isRemoveA
        ) {
            retList.add(sourceCard.bItems.get(0));
        }
        retList.addAll(vvCache.values());

        // The leading item can push the count one past max3; the last entry is dropped so, for
        // max3 = 6, 7 becomes 6.
        if (retList.size() == max3 + 1) {
            retList.remove(retList.size() - 1);
        }
        return retList;
    }

    /**
     * Returns null for an empty map and the map unchanged when no dislike albumId is set or no
     * dislike has been sent. After a dislike is sent, it returns a copy without entries that lack
     * click data or that isRestricted rejects by album_id and tv_id.
     */
    private static LinkedHashMap<String, _B> filterRestrictedRecords(
            LinkedHashMap<String, _B> vvCache) {
        if (ListUtils.isEmptyMap(vvCache)) {
            return null;
        }
        LinkedHashMap<String, _B> filtered;
        // 屏蔽
        if (TextHelper.isNullString(DislikeState.getInstance().albumId)) {
            return vvCache;
        } else if (DislikeState.getInstance().dislikeSent) {
            filtered = new LinkedHashMap<String, _B>();
            for (Map.Entry<String, _B> e : vvCache.entrySet()) {
                _B item = e.getValue();
                EVENT event = item.click_event;
                if (event == null) {
                    continue;
                }
                EVENT.Data data = event.data;
                if (data == null) {
                    continue;
                }
                if (isRestricted(data.album_id, data.tv_id)) {
                    continue;
                }
                filtered.put(item._id, item);
            }
            return filtered;
        }
        return vvCache;
    }

    /**
     * Looks in the object-keyed cache first, then, for RC objects only, in the id-keyed cache
     * after loading it. Neither hit nor miss writes back to the object cache, and "0" is the
     * default.
     */
    private static String getEpisodeType(Object object) {
        if (object == null) {
            return "0";
        }
        String cached = episodeTypeByObject.get(object);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        if (object instanceof RC) {
            RC item = (RC) object;
            String key = makeCacheKey(item.albumId, item.tvId);
            if (key != null) {
                loadEpisodeTypes();
                String value = episodeTypeById.get(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "0";
    }

    /**
     * Double-checked loading: the volatile flag lets later calls return without locking, and the
     * recheck under the lock keeps two threads from both parsing.
     */
    private static void loadEpisodeTypes() {
        if (episodeCacheLoaded) return;
        synchronized (episodeTypeById) {
            if (episodeCacheLoaded) return;
            String raw = (String) PrefsStore.get(
                    AppContext.getContext(),
                    "vv_episode_type_v2_by_id",
                    "");
            if (!TextUtils.isEmpty(raw)) {
                try {
                    JSONObject obj = new JSONObject(raw);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        episodeTypeById.put(key, obj.optString(key));
                    }
                } catch (JSONException e) {
                    // The flag is still set after a parse error, so bad stored data is not
                    // re-read; entries parsed before the error stay in the map.
                    Logger2.error("AssembleSubCard", "load episode_type_v2 failed", e);
                }
            }
            episodeCacheLoaded = true;
        }
    }

    /**
     * On failure it clears saveScheduled so the next put can submit again, then rethrows.
     * Otherwise it resubmits itself while version has moved past the saved snapshot, and clears
     * the flag when it has not.
     */
    private static final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            boolean reschedule = false;
            try {
                saveEpisodeTypes();
            } catch (Throwable t) {
                synchronized (episodeTypeById) {
                    saveScheduled = false;
                }
                throw t;
            }
            synchronized (episodeTypeById) {
                // 如果保存期间又有更新，重新调度保存
                if (savedVersion != version) {
                    reschedule = true;
                }
                saveScheduled = reschedule;
            }
            if (reschedule) {
                JobScheduler2.submit(this, "EpisodeTypeV2");
            }
        }
    };

    /**
     * Snapshots the map and version under the lock and writes outside it, so puts are not blocked
     * during the preference write. If version goes from 5 to 6 during the write, savedVersion
     * stays 5 and saveTask runs again.
     */
    private static void saveEpisodeTypes() {
        HashMap<String, String> copy;
        long currentVersion;
        synchronized (episodeTypeById) {
            currentVersion = version;
            copy = new HashMap<>(episodeTypeById);
        }
        PrefsStore.put(
                AppContext.getContext(),
                "vv_episode_type_v2_by_id",
                new JSONObject(copy).toString());
        // 写入成功后记录已保存版本
        synchronized (episodeTypeById) {
            savedVersion = currentVersion;
        }
    }

    public static void putEpisodeType(Object object, String episodeType) {
        if (object == null) {
            return;
        }
        // Empty types are cached per object as "0"; putEpisodeTypeById ignores "0", so only
        // non-zero types are persisted.
        if (TextUtils.isEmpty(episodeType)) {
            episodeType = "0";
        }
        episodeTypeByObject.put(object, episodeType);
        if (object instanceof RC) {
            RC item = (RC) object;
            putEpisodeTypeById(item.albumId, item.tvId, episodeType);
        }
    }

    public static void putEpisodeTypeById(String albumId, String tvId, String episodeType) {
        if (TextUtils.isEmpty(episodeType) || "0".equals(episodeType)) {
            return;
        }
        String key = makeCacheKey(albumId, tvId);
        if (key == null) {
            return;
        }
        boolean alreadyScheduled;
        synchronized (episodeTypeById) {
            // Loading before the first put keeps a later save from writing back only the new
            // entries over the stored ones; the lock is reentrant, so the nested synchronized is
            // fine.
            loadEpisodeTypes();
            // put returns the previous value; an identical value leaves version alone and
            // schedules no save.
            if (episodeType.equals(episodeTypeById.put(key, episodeType))) {
                return;
            }
            version++;
            alreadyScheduled = saveScheduled;
            saveScheduled = true;
        }
        // Submitted outside the lock; only the caller that flipped saveScheduled from false
        // submits.
        if (!alreadyScheduled) {
            JobScheduler2.submit(saveTask, "EpisodeTypeV2");
        }
    }

    /**
     * Returns up to 5 filtered play-record entries, or null rather than an empty list when none
     * remain.
     */
    public static List<_B> getRecordItemsFive() {
        List list = (List) ModuleManager.getInstance().getPlayRecordModule()
                .getDataFromModule(PlayRecordExBean.obtain(102));
        LinkedHashMap<String, _B> vvCache = buildRecordItemsFive(list);

        if (vvCache != null && !vvCache.isEmpty())
            return new ArrayList<>(vvCache.values());

        return null;
    }

    /**
     * Returns up to 3 filtered play-record entries, or null rather than an empty list when none
     * remain.
     */
    public static List<_B> getRecordItemsThree() {
        List list = (List) ModuleManager.getInstance().getPlayRecordModule()
                .getDataFromModule(PlayRecordExBean.obtain(102));
        LinkedHashMap<String, _B> vvCache = buildRecordItemsThree(list);

        if (vvCache != null && !vvCache.isEmpty())
            return new ArrayList<>(vvCache.values());

        return null;
    }

    public static List<_B> getCardItems(Card sourceCard, boolean isRemoveA,
                                        boolean maybeInsertFake) {
        // Step 1 -- 获取历史记录，并按照 PERSONAL_CARD_CNTS_RC 大小，获取前若干项
        {
            List recordList =
                    (List) ModuleManager.getInstance().getPlayRecordModule()
                            .getDataFromModule(PlayRecordExBean.obtain(102));
            LinkedHashMap<String, _B> vvCache = buildRecordItems(recordList);

            // Step 2 -- 获取收藏记录，并按照 PERSONAL_CARD_CNTS_TOTAL - item_cnt 大小，获取若干项
            LinkedHashMap<String, _B> collectionCache =
                    new LinkedHashMap<String, _B>();

            // The dislike filter is applied to records only when the leading item is requested.
            vvCache = isRemoveA ? filterRestrictedRecords(vvCache) : vvCache;

            int max3 = CartoonConstants.PERSONAL_CARD_CNTS_TOTAL;
            // When records alone fill PERSONAL_CARD_CNTS_TOTAL and no leading item is needed,
            // collections are never queried.
            if ((vvCache != null && vvCache.size() == max3) &&
                    !isRemoveA) {
                return new ArrayList<_B>(vvCache.values());
            }

            List<QidanInfor> collectionList = (List) ModuleManager.getInstance()
                    .getCollectionModule().getDataFromModule(CollectionExBean.obtain(101));
            return mergeCollectionItems(vvCache, collectionList, sourceCard, isRemoveA, max3,
                    maybeInsertFake);
        }
    }

    /**
     * 判断当前是否有 dislike 限制
     * <p>
     * 逻辑：
     * - 没设置 dislike.albumId => 不过滤
     * - albumId 与入参匹配 -> 再看 albumName：
     * - albumName 为空 => 对该 albumId 整体过滤/拉黑
     * - albumName 不为空 => 只过滤 albumName 匹配项
     */
    private static boolean isRestricted(String albumId, String albumName) {
        if (TextHelper.isNullString(DislikeState.getInstance().albumId)) {
            return false; // 没设置屏蔽条件
        }

        if (TextHelper.contentEquals(albumId, DislikeState.getInstance().albumId)) {
            // albumName 空，视为屏蔽 albumId 整体
            if (TextHelper.isNullString(DislikeState.getInstance().albumName)) {
                return true;
            }
            // With a dislike albumName set, both values must match: dislike (A, "") restricts any
            // (A, x), while (A, "n") restricts only (A, "n").
            return TextHelper.contentEquals(albumName, DislikeState.getInstance().albumName);
        }
        return false;
    }

}
