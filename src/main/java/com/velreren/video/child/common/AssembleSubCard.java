/*
 * Turns card data into SimpleArrayMaps keyed by consecutive int positions. The assembleCards
 * variants chop a card's item list into sub-cards of two or spanCount items, and each sub-card
 * copies the parent's id, page, display types, order and statistics. assembleCards(Page) keeps
 * cards whole. It records the position of the card with subshow_type 12 in the shared static
 * personalIndex and sets CartoonConstants.NAVI_COUNT for top-menu pages. The personal-list path
 * reads play records and collections from ModuleManager and converts each to _B items with the
 * build methods. mergePersonalCards then merges them without duplicate ids, caps them to
 * CartoonConstants limits and pads the count to an even number.
 */
package com.velreren.video.child.common;

import android.os.Build;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.velreren.video.child.model.CardCartoon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * 卡片封装工具：将卡片中的条目按固定数量拆分为多张子卡片
 */
public class AssembleSubCard {
	/**
	 * Written only by assembleCards(Page) and never reset, so it holds the last matching position
	 * seen or 0 if none matched yet.
	 */
	private static int personalIndex = 0;

	public static int getPersonalIndex() {
		return personalIndex;
	}


	/**
	 * Splits mSubCard.bItems into two-item sub-cards, e.g. 5 items give keys 0, 1, 2 holding
	 * [0,1], [2,3] and [4]. A null mSubCard returns null, and null or empty items return the map
	 * with nothing added. Each sub-card's bItems is a subList view of the parent list.
	 */
	public static SimpleArrayMap assembleCards(SimpleArrayMap cards, Card mSubCard) {
		if(mSubCard == null)
			return null;
		List<_B> originalList = mSubCard.bItems;
		int count = originalList != null ? originalList.size() : 0;
		if (cards == null)
			cards = new SimpleArrayMap<Object, Card>();
		// Room for one entry per pair plus three spare; the map still grows if this is too small.
		cards.ensureCapacity(3 + (count >> 1));
		int index = 0;
		// For a "searchhotrec" page, keys start at cards.size()-1 instead of 0. If keys 0..n-1 are
		// already present, the first new sub-card replaces the entry at n-1. Otherwise keys start
		// at 0 and replace any entries with the same keys.
		if (mSubCard.page != null && "searchhotrec".equals(mSubCard.page.page_st) ) {
			index = cards != null && cards.size() >= 1 ? cards.size() - 1 : 0;
		}
		int start = 0;
		int end = 2;
		// Any exception is printed and the map is returned as filled up to that point.
		try {
			while (count >= 2) {
				List<_B> list = originalList.subList(start, end);
				Card card = new Card();
				card.id = mSubCard.id;
				card.page = mSubCard.page;
				card.show_type = mSubCard.show_type;
				card.subshow_type = mSubCard.subshow_type;
				card.float_type = mSubCard.float_type;
				card.show_order = mSubCard.show_order;
				card.statistics = mSubCard.statistics;
				card.bItems = list;
				start += 2;
				end += 2;
				cards.put(index++, card);
				count -= 2;
			}
			// An odd item left over after the pairs becomes a final one-item sub-card.
			if (count > 0) {
				List<_B> list = originalList.subList(start, originalList.size());
				Card card = new Card();
				card.id = mSubCard.id;
				card.page = mSubCard.page;
				card.show_type = mSubCard.show_type;
				card.subshow_type = mSubCard.subshow_type;
				card.float_type = mSubCard.float_type;
				card.bItems = list;
				card.show_order = mSubCard.show_order;
				card.statistics = mSubCard.statistics;
				cards.put(index++, card);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cards;
	}

	/**
	 * Same split as the two-item version, but in chunks of spanCount. spanCount must be positive;
	 * 0 would loop forever, since size never drops. subshow_type is taken from baseCard, or from
	 * mSubCard when baseCard is null.
	 */
	public static SimpleArrayMap assembleCards(SimpleArrayMap cards, Card mSubCard, int spanCount,
															 CardCartoon baseCard) {
		if(mSubCard == null)
			return null;
		List<_B> originalList = mSubCard.bItems;
		int size = 0;
		try {
			size = originalList != null ? originalList.size() : size;
			if (cards == null)
				cards = new SimpleArrayMap<Object, Card>();
			// Same capacity estimate as the two-item version; it does not depend on spanCount.
			cards.ensureCapacity(3 + (size >> 1));
			int index = 0;
			/** 通用处理可能超出范围的情况 **/
			int start = 0;
			int end = spanCount;
			// Example: 7 items with spanCount 3 give [0,3), [3,6) and then the remainder [6,7),
			// keyed 0, 1 and 2.
			while (size >= spanCount) {
				List<_B> list = originalList.subList(start, end);
				Card card = null;
				// With a baseCard, each sub-card is a CardCartoon that shares baseCard's other and
				// mGameProgress references.
				if (baseCard != null) {
					card = new CardCartoon();
					((CardCartoon) card).other = baseCard.other;
					((CardCartoon) card).mGameProgress = baseCard.mGameProgress;
				} else {
					card = new Card();
				}
				card.id = mSubCard.id;
				card.page = mSubCard.page;
				card.show_type = mSubCard.show_type;
				card.subshow_type = baseCard != null ? baseCard.subshow_type : mSubCard.subshow_type;
				card.show_order = mSubCard.show_order;
				card.float_type = mSubCard.float_type;
				card.bItems = list;
				card.statistics = mSubCard.statistics;
				start += spanCount;
				end += spanCount;
				size -= spanCount;
				cards.put(index++, card);
			}
			if (size > 0) {
				List<_B> list = originalList.subList(start, originalList.size());
				Card card = null;
				if (baseCard != null) {
					card = new CardCartoon();
					((CardCartoon) card).other = baseCard.other;
					((CardCartoon) card).mGameProgress = baseCard.mGameProgress;
				} else {
					card = new Card();
				}
				card.id = mSubCard.id;
				card.page = mSubCard.page;
				card.show_type = mSubCard.show_type;
				card.subshow_type = baseCard != null ? baseCard.subshow_type : mSubCard.subshow_type;
				card.float_type = mSubCard.float_type;
				card.show_order = mSubCard.show_order;
				card.statistics = mSubCard.statistics;
				card.bItems = list;
				cards.put(index++, card);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cards;
	}

	/**
	 * Returns every card of the page unchanged, keyed by its position. A null page returns null,
	 * and a page without cards returns an empty map.
	 */
	public static SimpleArrayMap assembleCards(Page page) {
		if (page == null) {
			return null;
		}
		List<Card> cards = page.cards;
		int size = cards != null ? cards.size() : 0;
		// Only top-menu pages, in either page_t variant, update NAVI_COUNT from the item count of
		// their first card.
		if (page != null && (TextUtils.equals("en_home_top_menu", page.page_t) || TextUtils.equals("home_top_menu", page.page_t))) {
			if (size > 0) {
				Card mSubCard0 = cards.get(0);
				List<_B> list = mSubCard0.bItems;
				// Below API level 18, the first item whose click event is TYPE_57 is removed from
				// the card's own list before counting. Newer devices count every item.
				if (Build.VERSION.SDK_INT < 18) {
					Iterator<_B> it =  list.iterator();
					while (it.hasNext()){
						EVENT event = it.next().click_event;
						if (event != null && event.type == CartoonClickType.TYPE_57) {
							it.remove();
							break;
						}
					}
					CartoonConstants.NAVI_COUNT = list.size();
				} else {
					CartoonConstants.NAVI_COUNT = list.size();
				}
			}
		}
		SimpleArrayMap<Object, Card> cardMaps = new SimpleArrayMap<Object, Card>();
		for (int i = 0; i < size; i++) {
			Card mSubCard = cards.get(i);
			// If several cards have subshow_type 12, the last one's position wins.
			if(mSubCard.subshow_type == 12){
				personalIndex = i;
			}
			cardMaps.put(i, mSubCard);
		}
		return cardMaps;
	}

    /**
     * Fetches play records and collections from their modules, converts both with the personal
     * caps applied, and merges them around personalItem. The module results are cast to lists
     * without checks.
     */
    public static List<_B> getPersonDataLits(_B personalItem){
        PlayRecordExBean playRecordGetExbean = PlayRecordExBean.obtain(102);
        List<RC> playRecordList = (List) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(playRecordGetExbean);

        CollectionExBean collectionExBean = CollectionExBean.obtain(101);
        List<QidanInfor> collectionList = (List) ModuleManager.getInstance().getCollectionModule().getDataFromModule(collectionExBean);

        return AssembleSubCard.mergePersonalCards(buildRecommendBItems(playRecordList,true),
                AssembleSubCard.buildCollectionBItems(collectionList,true),
                personalItem);

    }
    /**
	 * 合并播放记录与收藏条目，去重后按个人卡片数量上限截取
	 * 
	 * @param rcList
	 * @param collectionList
	 * @param personalItem
	 * @return 合并后的条目列表
	 */
	private static List<_B> mergePersonalCards(List<_B> rcList,
			List<_B> collectionList, _B personalItem) {
		// A null list counts as empty.
		int rcNums = rcList != null ? rcList.size() : 0;
		int collectNums = collectionList != null ? collectionList.size() : 0;
		List<_B> originalList = null;
		// With nothing to merge, the result is just personalItem, or an empty list when it is
		// null.
		if (rcNums == 0 && collectNums == 0) {
			originalList = new ArrayList<_B>(1);
			if (personalItem != null)
				originalList.add(personalItem);
		} else {
			// 先取出两个list中有的做list
			if (rcNums > 0) {
				// The play-record list is used directly, so collection items and personalItem are
				// appended to the caller's rcList itself.
				originalList = rcList;
			} else if (collectNums > 0) {
				originalList = collectionList;
			}
			int newCount = 0;
			// 然后都有的情况下，取差集
			if (rcNums > 0 && collectNums > 0) {
				// A collection item is appended only when the inner loop reaches the last play
				// record without an equal _id. Example: rc ids {a,b} and collection {b,c} give b
				// matching at j=1, c appended, newCount 1, result {a,b,c}. Only the first rcNums
				// entries are compared, so an id repeated inside collectionList is appended each
				// time.
				for (int i = 0; i < collectNums; i++) {
					_B item = collectionList.get(i);
					int j = 0;
					for (; j < rcNums; j++) {
						_B rItem = rcList.get(j);
						if (rItem._id.equals(item._id)) {
							break;
						}
						if (j == rcNums - 1) {
							originalList.add(item);
							newCount++;
						}
					}
				}
			}

			int finalCount = originalList != null ? originalList.size() : 0;

			int total = CartoonConstants.PERSONAL_CARD_CNTS_TOTAL;
			// The favourites limit is relative: FAVOR collection slots on top of however many play
			// records there are.
			int favor = CartoonConstants.PERSONAL_CARD_CNTS_FAVOR
					+ rcNums;

			// If either limit is exceeded, the list is cut to the smaller one and collectNums
			// becomes the collection slots left. E.g. for a TOTAL of 10, a FAVOR of 4, rcNums 3
			// and finalCount 9: favor is 7, total becomes 7, collectNums 4, and the list is cut to
			// 7.
			if (finalCount > total || finalCount > favor) {
				total = total > favor ? favor : total;
				collectNums = total - rcNums;
				originalList = originalList.subList(0, total);
			} else {
				total = finalCount;
			}

			// When collection items were added and the kept count is odd, personalItem is appended
			// so the count becomes even.
			if (newCount > 0) {
				if ((total & 1) == 1) {
					originalList.add(personalItem);
				}
			} else if (rcNums > 0 && collectNums == 0) {
				// 有rc，没新增，就要从原来的rc取了
				if (rcNums > CartoonConstants.PERSONAL_CARD_CNTS_RC) {
					// With play records only and more than the RC cap, the list is cut to total.
					originalList = originalList.subList(0, total);
				} else if ((rcNums & 1) == 1) {
					// Otherwise an odd play-record count is padded with personalItem, which is
					// appended even when it is null.
					originalList.add(personalItem);
				}
			} else if (collectNums > 0 && rcNums == 0) {
				// 只有收藏的情况
				if (collectNums > CartoonConstants.PERSONAL_CARD_CNTS_TOTAL) {
					// With collections only, the list is cut to the TOTAL cap, or padded to an
					// even count when odd.
					originalList = originalList.subList(0,
							CartoonConstants.PERSONAL_CARD_CNTS_TOTAL);
				} else if ((collectNums & 1) == 1) {
					originalList.add(personalItem);
				}
			} else {
				if ((rcNums & 1) == 1) {
					originalList.add(personalItem);
				}
			}
		}
		return originalList;
	}
	
	/**
	 * Wraps collections in a template card (statistics from_type "103") and splits it into
	 * two-item sub-cards keyed from 0. datas must not be null because size() is called first. The
	 * template has no page, so the searchhotrec offset never applies.
	 */
	public static SimpleArrayMap assembleDatas(List<QidanInfor> datas,
			boolean addPersonalTag) {
		int size = datas.size();
		SimpleArrayMap<Object, Card> originalSubCards = new SimpleArrayMap<Object, Card>(size);
		Card tempCard = new Card();
		tempCard.id = "rpage_dhw_col";
		tempCard.subshow_type = 1801;
		tempCard.show_type = 700;
		tempCard.float_type = 4;
		CardStatistics st = new CardStatistics();
		st.from_type = String.valueOf(103);
		st.from_subtype = "1";
		tempCard.statistics = st;
		tempCard.bItems = buildCollectionBItems(datas, addPersonalTag);
		return assembleCards(originalSubCards, tempCard);
	}
	
	/**
	 * Play-record counterpart of assembleDatas. With addPersonalTag the initial map capacity is
	 * capped at the RC limit, matching how many items buildRecommendBItems produces.
	 */
	public static SimpleArrayMap assembleDatasRC(List<RC> datas,
			boolean addPersonalTag) {
		int size = datas.size();
		if(addPersonalTag && size > CartoonConstants.PERSONAL_CARD_CNTS_RC){
			size = CartoonConstants.PERSONAL_CARD_CNTS_RC;
		}
		SimpleArrayMap<Object, Card> originalSubCards = new SimpleArrayMap<Object, Card>(size);
		Card tempCard = new Card();
		tempCard.id = "rpage_dhw_rec";
		tempCard.subshow_type = 1801;
		tempCard.show_type = 700;
		tempCard.show_order = 1;
		tempCard.float_type = 3;
		CardStatistics st = new CardStatistics();
		st.from_type = String.valueOf(102);
		st.from_subtype = "1";
		tempCard.statistics = st;
		tempCard.bItems = buildRecommendBItems(datas, addPersonalTag);
		return assembleCards(originalSubCards, tempCard);
	}

	/**
	 * Returns null, not an empty list, for null or empty input; mergePersonalCards treats that as
	 * zero. With isPersonalTag at most PERSONAL_CARD_CNTS_RC records are converted.
	 */
	private static final List<_B> buildRecommendBItems(List<RC> data,
															 boolean isPersonalTag) {
		int size = data != null ? data.size() : 0;
		List<_B> arrayList = size > 0 ? new ArrayList<_B>() : null;
		if(isPersonalTag && size > CartoonConstants.PERSONAL_CARD_CNTS_RC){
			size = CartoonConstants.PERSONAL_CARD_CNTS_RC;
		}
		for (int i = 0; i < size; i++) {
			RC qidan = data.get(i);
			_B itemData = new _B();
			// When imageUrl is empty, the 220x124 image is used instead.
			itemData.img = TextUtils.isEmpty(qidan.imageUrl) ? qidan.img220124 : qidan.imageUrl;
			// The album id serves both as the item _id that mergePersonalCards deduplicates on and
			// as the click event's album_id.
			itemData._id = qidan.albumId;
			itemData.img_type = "2";
			TEXT meta = new TEXT();
			meta.text = qidan.albumName;
			List<TEXT> metas = new ArrayList<TEXT>();
			metas.add(meta);
			itemData.meta = metas;
			
			EVENT event = new EVENT();
			// Every converted item gets click type TYPE_1 carrying the album and tv ids.
			event.type = CartoonClickType.TYPE_1;
			EVENT.Data data2 = new EVENT.Data();
			data2.album_id = qidan.albumId;
			data2.tv_id = qidan.tvId;
			event.data = data2;
			itemData.click_event = event;
			arrayList.add(itemData);
		}
		return arrayList;
	}

	/**
	 * Collection counterpart of buildRecommendBItems. It caps at PERSONAL_CARD_CNTS_TOTAL, uses
	 * subkey as both _id and album_id, and marks img_type "1" instead of "2".
	 */
	private static final List<_B> buildCollectionBItems(List<QidanInfor> data,
														 boolean isPersonalTag) {
		int size = data != null ? data.size() : 0;
		List<_B> subItems = size > 0 ? new ArrayList<_B>() : null;
		if(isPersonalTag && size >  CartoonConstants.PERSONAL_CARD_CNTS_TOTAL){
			size = CartoonConstants.PERSONAL_CARD_CNTS_TOTAL;
		}
		for (int i = 0; i < size; i++) {
			QidanInfor qidan =data.get(i);
			_B itemData = new _B();
			// An empty img falls back to img220_124.
			itemData.img = TextUtils.isEmpty(qidan.img) ? qidan.img220_124 : qidan.img;
			itemData._id = qidan.subkey;
			itemData.img_type = "1";
			TEXT meta = new TEXT();
			meta.text = qidan.albumName;
			List<TEXT> metas = new ArrayList<TEXT>();
			metas.add(meta);
			itemData.meta = metas;

			EVENT event = new EVENT();
			event.type = CartoonClickType.TYPE_1;
			EVENT.Data data2 = new EVENT.Data();
			data2.album_id = qidan.subkey;
			data2.tv_id = qidan.tvId;
			event.data = data2;
			itemData.click_event = event ;
			subItems.add(itemData);
		}
		return subItems;
	}

}
