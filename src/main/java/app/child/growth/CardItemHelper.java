/*
 * Answers navigation queries (next, previous, by index) over the item list of the single card
 * inherited from CardDataManager, handing the search to PlayDataHelper. Each query reads the card
 * into a local and returns null when there is no card or its item list is empty, so callers get
 * null both before a card is loaded and when nothing matches.
 */
package app.child.growth;

import android.content.Context;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.StringUtils;

public class CardItemHelper extends CardDataManager {
	public CardItemHelper(Context context, int type) {
		super(context, type);
	}

	/**
	 * 查找 tvId 对应的合集里的下一个
	 */
	public _B findNextItem(String aid, String tvId) {
		// A null card or empty bItems short-circuits to null before PlayDataHelper is reached.
		Card card = this.card;
		if (card != null && !StringUtils.isListEmpty(card.bItems)) {
			return PlayDataHelper.findNextInList(this.card.bItems, aid, tvId);
		}
		return null;
	}

	/**
	 * 查找相关推荐里不属于 相关合集的下一个
	 */
	public _B findNextItemByAlbum(String aid) {
		Card card = this.card;
		if (card != null && !StringUtils.isListEmpty(card.bItems)) {
			return PlayDataHelper.findNextItemByAlbum(this.card.bItems, aid);
		}
		return null;
	}

	/**
	 * 查找 tvId 属于的合集的上一个
	 */
	public _B findPreviousItem(String aid, String tvId) {
		Card card = this.card;
		if (card != null && !StringUtils.isListEmpty(card.bItems)) {
			return PlayDataHelper.findPreviousItem(this.card.bItems, aid, tvId);
		}
		return null;
	}

	/**
	 * Same guard as the finders; the index is passed to PlayDataHelper.getItemAt without any range
	 * check here.
	 */
	public _B getItemAt(int index) {
		Card card = this.card;
		if (card != null && !StringUtils.isListEmpty(card.bItems)) {
			return PlayDataHelper.getItemAt(this.card.bItems, index);
		}
		return null;
	}

	/** The cards this helper holds: its one card, or none before one is loaded. */
	public java.util.List<Card> getAllCards() {
		Card card = this.card;
		if (card == null) {
			return java.util.Collections.emptyList();
		}
		return java.util.Collections.singletonList(card);
	}
}
