/*
 * Holds episode cards for one or more albums: each initWithCard makes the card current through the
 * parent and also files it by album id in an insertion-ordered map. Lookups by album id use the
 * filed card and fall back to the current one. Next and previous stay inside the card when at most
 * one album is filed. With several, stepping past either end of a card jumps to the first item of
 * the neighbouring card in filing order, wrapping around.
 */
package org.velreren.child.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.teldetix.video.mode.FenleNex;
import logging.DebugLog;
import org.velreren.basecore.card.AbsPageDataMgr;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.datahelper.DataHelperUtils;

public class EpisodeDataCenter extends AbsPlayerCardDataMgr {
	/**
	 * Insertion-ordered, so filing order decides which card counts as next or previous; filing an
	 * album id again replaces its card but keeps its place. Null until the first initWithCard.
	 */
	Map<String, Card> cardsByAlbumId;

	public EpisodeDataCenter(Context ctx,int hashcode) {
		super(ctx,hashcode);

	}
	public EpisodeDataCenter(Context ctx, AbsPageDataMgr owner,int hashCode){
		super(ctx,owner,hashCode);
	}

	@Override
	public void initWithCard(String albumId,String tvid,Card card) {
		// card.name is read first, so a null card throws here; callers must pass a card.
		DebugLog.log("Cartoon.DataRequest.episode","initWithCard #I","Card :" + card.name);
		super.initWithCard(albumId,tvid,card);
		// Storing runs after super.initWithCard so that card is already set for the fallback
		// branch.
		storeCard(card, albumId);
	}

	private void storeCard(Card card, String albumId) {
		if (cardsByAlbumId == null)
			cardsByAlbumId = new LinkedHashMap<String, Card>();
		// The key is the card's own album_id when present, otherwise the albumId argument.
		String albumId2 = card.getOtherStr("album_id", "");
		if (!StringUtils.isEmpty(albumId2)) {
			cardsByAlbumId.put(albumId2, card);
		} else {
			//降级的有声数据没有album_id 根据情况强制加上 511
			card.subshow_type = 511;
			cardsByAlbumId.put(albumId, card);
		}

	}

	public Card getCardForAlbumId(String albumId) {

		// Unknown album ids, and calls before any card is filed, get the current card instead of
		// null.
		return cardsByAlbumId != null && cardsByAlbumId.get(albumId) != null ? cardsByAlbumId.get(albumId) : card;
	}

	public List<Card> getAllAudioCards() {
		// A fresh list in filing order; changing it does not touch the map.
		return cardsByAlbumId == null ? new ArrayList<Card>() : new ArrayList<Card>(cardsByAlbumId.values());
	}

	public String getTitle(String albumd) {
		Card card = getCardForAlbumId(albumd);
		// Returns an empty string when the card, its top banner or the banner name is missing.
		return card != null && card.top_banner != null && card.top_banner.card_name != null ? card.top_banner.card_name : "";
	}
	public _B getBObject(String albumId, String tvId) {
		Card card = getCardForAlbumId(albumId);

		// Linear search over the album's card comparing each item's click_event album and tv ids;
		// items without click data are skipped, and null comes back when nothing matches.
		if (card != null && card.bItems != null) {
			for (_B item : card.bItems) {
				if (item.click_event != null && item.click_event.data != null
						&& DataHelperUtils.isSameVideo(item.click_event.data.album_id, albumId, item.click_event.data.tv_id, tvId)) {
					return item;
				}
			}
		}
		return null;
	}

	public _B getBObjcet(int index) {
		// Indexes the current card, not a card looked up by album; negative or out-of-range
		// indexes give null.
		if (card != null && card.bItems != null && index >= 0 && card.bItems.size() > index)
			return card.bItems.get(index);
		else
			return null;
	}

	/**
	 * 单个card显示所有分集
	 * <p>
	 * 多个card显示之后的某一集
	 */
	public _B getNextVideo(final String albumId, final String tvid, final boolean isAuto) {
		_B item = null;
		Card curCard = getCardForAlbumId(albumId);
		if (curCard != null && !StringUtils.isEmptyList(curCard.bItems)) {
			// With one album filed, or none yet, the choice is left to PlayerDataHelper, which
			// also gets isAuto; isAuto plays no part in the multi-card branch.
			if (cardsByAlbumId == null || cardsByAlbumId.size() == 1) {
				item = PlayerDataHelper.getNextVideoData(curCard.bItems, albumId, tvid, isAuto);
			} else {
				int pos = PlayerDataHelper.getVideoPosByID(curCard.bItems, albumId, tvid);
				if (pos == curCard.bItems.size() - 1) {
					List<Card> allCards = getAllAudioCards();
					// lastIndexOf finds the card's place in filing order, and -1 leaves item null.
					// Example: cards A, B, C filed in that order with the last item of C playing
					// give the first item of A.
					int index = allCards.lastIndexOf(curCard);
					if (index != -1) {
						// 最后一个
						Card nextCard;
						if (index == allCards.size() - 1) {
							nextCard = allCards.get(0);
						} else {
							nextCard = allCards.get(index + 1);
						}

						// An empty or missing item list on the next card yields no item.
						item = StringUtils.isEmptyList(nextCard.bItems) ? null : nextCard.bItems.get(0);
					}

				} else {
					// Not at the end: the item right after the current position in the same card.
					item = curCard.bItems.get(pos + 1);
				}

			}

		}
		return item;
	}

	public _B getPreVideo(final String albumId, final String tvid) {
		Card curCard = getCardForAlbumId(albumId);
		_B item = null;
		if (curCard != null && !StringUtils.isEmptyList(curCard.bItems)) {
			if (cardsByAlbumId == null || cardsByAlbumId.size() == 1) {
				item = PlayerDataHelper.getPreVideoData(curCard.bItems, albumId, tvid);
			} else {
				int pos = PlayerDataHelper.getVideoPosByID(curCard.bItems, albumId, tvid);
				int index = pos - 1;
				// Stepping back from the first item (pos 0 gives index -1) moves to the previous
				// card, wrapping from the first card to the last, and lands on that card's first
				// item, not its last. Example: cards A, B with A's first item playing give B's
				// first item.
				if (index < 0 || index >= curCard.bItems.size()) {
					List<Card> allCards = getAllAudioCards();
					int pos2 = allCards.lastIndexOf(curCard);
					if (pos2 == -1) {
						item = null;
					} else {
						Card preCard;
						if (pos2 == 0) {
							preCard = allCards.get(allCards.size() - 1);
						} else {
							preCard = allCards.get(pos2 - 1);
						}
						item = StringUtils.isEmptyList(preCard.bItems) ? null : preCard.bItems.get(0);
					}

				} else {
					item = curCard.bItems.get(index);
				}

			}
		}
		return item;
	}

	/** No episodes loaded. */
	public boolean isEmpty() {
		// Looks only at the current card, not at the other filed cards.
		return getAllData().isEmpty();
	}

	@SuppressWarnings("unchecked")
	public List<_B> getAllData() {
		if (card != null && card.bItems != null)
			return card.bItems;
		// Collections.EMPTY_LIST is shared and immutable, while a present card returns its own
		// list, so callers must not add to an empty result and changes to a non-empty one reach
		// the card.
		return Collections.EMPTY_LIST;
	}

	public int getPosition(String albumId, String tvId) {
		Card card = getCardForAlbumId(albumId);
		_B item = getBObject(albumId, tvId);
		// Index within the album's card, or -1 when the card, its list or a matching item is
		// missing.
		return item == null || card == null || card.bItems == null ? -1 : card.bItems.indexOf(item);
	}

	public int getPositionInAudioCards(String albumId){
		if (cardsByAlbumId != null) {
			// Counts keys in filing order; with albums x, y, z filed, y gives 1. Returns -1 when
			// nothing is filed or the album is absent.
			Set<String> keyset = cardsByAlbumId.keySet();
			Iterator<String> it = keyset.iterator();
			int index = 0;
			while (it.hasNext()) {
				String next = it.next();
				if (StringUtils.equals(next, albumId)) {
					return index;
				}

				index++;
			}
		}
		return -1;
	}



    public List<FenleNex> getDownloadRates() {
		List<FenleNex> rateList = new ArrayList<>();
        if (card != null && card.dl_resList != null) {
            List<String> rateStringList= card.dl_resList;
            // One FenleNex per rate string of the current card, in list order, with rt parsed by
            // StringUtils.toInt and 0 as its fallback argument.
            for (String rateString : rateStringList) {
                FenleNex rate = new FenleNex();
				rate.rt = StringUtils.toInt(rateString,0);
				rateList.add(rate);
            }
        }
		return rateList;
    }

	public _B getVideoByIndex(int index){
		_B item = null;
		// Same lookup as the series version: current card only, null when there is no card or no
		// items.
		if (card != null && !StringUtils.isEmptyList(card.bItems)) {
			item = PlayerDataHelper.getVideoByIndex(card.bItems,index);
		}
		return item;
	}
}
