/*
 * Manages the episode cards for one player: the current card from the base class plus extra album
 * cards kept in insertion order. It answers which item or card comes next or before. When no album
 * card matches an id, lookups fall back to the current card. In play mode 1, read from the player
 * session, interactive items are filtered out and only sub-show cards take part in card-to-card
 * moves. Moving past the last item of one album card into another also flags the player UI config
 * to request tabs again.
 */
package app.child.growth;

import android.content.Context;

import app.merch.PlayerSessionManager;
import com.velreren.video.child.R;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.velreren.video.child.model.PlayerUIConfig;

import event.PlayDataUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;

public class EpisodeCardDataManager extends CardDataManager {

    /**
     * Keyed by album id and created lazily by addCard. The LinkedHashMap keeps insertion order,
     * which sets the card order for getAllCards, getNextCard and the previous-card lookups.
     * Putting an existing key again replaces the card but keeps its old position.
     */
    private Map<String, Card> albumCards;

    public EpisodeCardDataManager(Context context,int pId) {
        super(context,pId);
    }

    /**
     * Returns the list unchanged except in play mode 1, where CardUtils drops interactive items;
     * null in gives null out.
     */
    private List<_B> filterItemsByMode(List<_B> items) {
        if (items == null) return null;
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return CardUtils.filterNotInteractive(items);
        }
        return items;
    }

    /**
     * Reads only the current card, not the album cards; the position lookup itself is left to
     * PlayDataHelper.getItemAt.
     */
    public _B getItem(int index) {
        if (card != null && !TextHelper.isListEmpty(card.bItems)) {
            return PlayDataHelper.getItemAt(card.bItems, index);
        }
        return null;
    }

    @Override
    public void clearCard() {
        // Album cards are cleared too, so findCard and getAllCards do not return cards added
        // before the clear.
        super.clearCard();
        if (albumCards != null) albumCards.clear();
    }

    @Override
    public void initData(String id, String name, Card card) {
        // card must be non-null, since its name is read for the log first. The card is then also
        // registered as an album card, under its own album_id or else under id.
        Logger2.log("Cartoon.DataRequest.episode", "initWithCard #I", "Card :" + card.name);
        super.initData(id, name, card);
        addCard(card, id);
    }

    public void addCard(Card currentCard, String albumId) {
        if (albumCards == null) {
            albumCards = new LinkedHashMap<String, Card>();
        }
        // Example: a card whose album_id is "A1" is stored under "A1" even when albumId is "B2". A
        // card with no album_id is tagged subshow_type 632 and stored under "B2".
        String cardAlbumId = currentCard.getOtherStr("album_id", "");
        if (!TextHelper.isNullString(cardAlbumId)) {
            albumCards.put(cardAlbumId, currentCard);
            return;
        }
        // card without its own album id is stored under the given key
        currentCard.subshow_type = 632;
        albumCards.put(albumId, currentCard);
    }

    /**
     * Collects the cards tagged 632 by addCard, in map order; returns an empty list, not null,
     * when nothing was added.
     */
    public List<Card> getSubshowCards() {
        List<Card> subCards = new ArrayList<>();
        if (albumCards == null) return subCards;
        for (Card card : albumCards.values()) {
            if (card.subshow_type == 632) subCards.add(card);
        }
        return subCards;
    }

    /**
     * Returns a new list on each call, so callers may index or change it freely. In play mode 1
     * only sub-show cards are included, so other album cards are left out of next and previous
     * card moves.
     */
    public List<Card> getAllCards() {
        if (albumCards == null) return new ArrayList<>();
        // 模式1只返回子card列表
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return getSubshowCards();
        }
        return new ArrayList<>(albumCards.values());
    }

    /**
     * Returns the current card's live list, or an immutable empty list when there is no card or no
     * items.
     */
    public List<_B> getItems() {
        if (card != null && card.bItems != null) return card.bItems;
        return Collections.emptyList();
    }

    /**
     * Uses the first sub-show card in map order and filters out interactive items whatever the
     * play mode.
     */
    public List<_B> getFirstCardItems() {
        List<Card> subCards = getSubshowCards();
        if (subCards == null || subCards.isEmpty() || subCards.get(0) == null) {
            return Collections.emptyList();
        }
        List<_B> items = subCards.get(0).bItems;
        return CardUtils.filterNotInteractive(items);
    }

    /**
     * Bounds-checked read from the unfiltered current card items: loc below 0, or at or past the
     * size, gives null.
     */
    public _B getItemByIndex(int loc) {
        if (card != null && card.bItems != null && loc >= 0 && card.bItems.size() > loc) {
            return card.bItems.get(loc);
        }
        return null;
    }

    /**
     * Scans the unfiltered items of the card found for albumId, which is the current card if none
     * is stored. It returns the first item whose click event data matches by
     * PlayDataUtils2.isSameSource, skipping items without click event data.
     */
    public _B findItem(String albumId, String tvId) {
        Card albumCard = findCard(albumId);
        if (albumCard != null && albumCard.bItems != null) {
            for (_B cardItem : albumCard.bItems) {
                if (cardItem.click_event != null && cardItem.click_event.data != null) {
                    EVENT.Data data = cardItem.click_event.data;
                    if (PlayDataUtils2.isSameSource(data.album_id, albumId, data.tv_id, tvId)) {
                        return cardItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Falls back to the current card when the map is missing or has no entry for albumId, so the
     * result is null only when the current card is also null.
     */
    public Card findCard(String albumId) {
        Card albumCard;
        if (albumCards != null && albumCards.get(albumId) != null) {
            albumCard = albumCards.get(albumId);
        } else {
            albumCard = card;
        }
        return albumCard;
    }

    /**
     * Turns each dl_resList string into a FenleNex rate, with 0 for a string TextHelper.toInt
     * cannot parse.
     */
    public List<FenleNex> getPlayerRates() {
        List<FenleNex> rates = new ArrayList<>();
        if (card != null && card.dl_resList != null) {
            for (String s : card.dl_resList) {
                FenleNex e = new FenleNex();
                e.rt = TextHelper.toInt(s, 0);
                rates.add(e);
            }
        }
        return rates;
    }

    public _B getPrevItemByAlbum(String albumId, String currentTvId) {
        Card albumCard = findCard(albumId);
        if (albumCard == null || TextHelper.isListEmpty(albumCard.bItems)) return null;
        List<_B> cardItems = filterItemsByMode(albumCard.bItems);
        if (TextHelper.isListEmpty(cardItems)) return null;
        // With more than one album card this method returns null.
        if (albumCards == null || albumCards.size() == 1) {
            return PlayDataHelper.findNextWithoutWrap(cardItems, albumId, currentTvId);
        }
        return null;
    }

    /**
     * Returns the first item of the current card whose album the UserControlDataOperator does not
     * contain. It returns null when every item's album is contained or has no click event data.
     */
    public _B getFirstUnplayedItem() {
        if (card != null && !TextHelper.isListEmpty(card.bItems)) {
            for (_B cardItem : card.bItems) {
                if (cardItem.click_event != null && cardItem.click_event.data != null
                        && !com.velreren.video.child.data.UserControlDataOperator.getInstance().containsAlbum(cardItem.click_event.data.album_id)) {
                    return cardItem;
                }
            }
        }
        return null;
    }

    /**
     * Wraps around: with three cards, the card at index 2 gives the card at index 0. lastIndexOf
     * compares with equals. It gives -1, and so null here, when albumCard is a fallback card that
     * is not in the list, for example a non-sub-show card in play mode 1.
     */
    public Card getNextCard(String albumId) {
        Card albumCard = findCard(albumId);
        List<Card> cards = getAllCards();
        int index = cards.lastIndexOf(albumCard);
        if (index == -1) return null;
        if (index == cards.size() - 1) {
            index = 0;
        } else {
            index += 1;
        }
        return cards.get(index);
    }

    public Card getPrevCard(String albumId) {
        Card albumCard = findCard("currentAlbum");
        if (albumCard == card) {
            albumCard = findCard(albumId);
        }
        List<Card> cards = getAllCards();
        int index = cards.lastIndexOf(albumCard);
        if (index == -1) return null;
        // With a single card, that card itself is returned.
        if (cards.size() <= 1) return albumCard;
        if (index == 0) return cards.get(1);
        if (index == 1) return cards.get(cards.size() - 1);
        return cards.get(index - 1);
    }

    public _B getNextItem(String albumId, String currentTvId) {
        Card albumCard = findCard(albumId);
        if (albumCard == null || TextHelper.isListEmpty(albumCard.bItems)) return null;
        List<_B> cardItems = filterItemsByMode(albumCard.bItems);
        if (TextHelper.isListEmpty(cardItems)) return null;
        // Single-album mode leaves the whole search, including what happens at the last item, to
        // PlayDataHelper.findNextInList.
        if (albumCards == null || albumCards.size() == 1) {
            return PlayDataHelper.findNextInList(cardItems, albumId, currentTvId);
        } else {
            int index = PlayDataHelper.indexOfItem(cardItems, albumId, currentTvId);
            // At the end of the card, playback moves to the card chosen by getNextCard and asks
            // the player to request tabs again.
            if (index == cardItems.size() - 1) {
                Card nextCard = getNextCard(albumId);
                if (nextCard != null && nextCard.bItems != null) {
                    // The tab-request flag is set on a copy of the current config before the next
                    // card's items are checked, so it stays set even when no item is returned.
                    PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerId);
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, new PlayerUIConfig.Builder().copyFrom(uiConfig)
                            .setNeedRequestPlayerTabs(true)
                            .build());
                    List<_B> nextItems = filterItemsByMode(nextCard.bItems);
                    // Items whose album the UserControlDataOperator contains are skipped, with a
                    // toast for each one. The first remaining item with click event data is
                    // returned, or null if there is none.
                    for (_B cardItem : nextItems) {
                        if (cardItem.click_event != null && cardItem.click_event.data != null) {
                            if (com.velreren.video.child.data.UserControlDataOperator.getInstance().containsAlbum(cardItem.click_event.data.album_id)) {
                                ToastUtils.showShortRes(R.string.albumRestricted);
                                continue;
                            }
                            return cardItem;
                        }
                    }
                    return null;
                }
                return null;
            } else {
                return cardItems.get(index + 1);
            }
        }
    }

    public _B getPrevItemFallback(String albumId, String currentTvId) {
        Card albumCard = findCard(albumId);
        if (albumCard == null || TextHelper.isListEmpty(albumCard.bItems)) return null;
        List<_B> cardItems = filterItemsByMode(albumCard.bItems);
        if (TextHelper.isListEmpty(cardItems)) return null;
        if (albumCards == null || albumCards.size() == 1) {
            return PlayDataHelper.findNextWithoutWrap(cardItems, albumId, currentTvId);
        }
        return null;
    }

    /**
     * The index is into the unfiltered items, so in play mode 1 it can differ from positions in
     * the filtered lists used for navigation; -1 when the card or item is not found.
     */
    public int indexOfItem(String albumId, String tvId) {
        Card albumCard = findCard(albumId);
        _B item = findItem(albumId, tvId);
        return (item == null || albumCard == null || albumCard.bItems == null) ? -1
                : albumCard.bItems.indexOf(item);
    }

    public _B getPrevItemInCards(String albumId, String currentTvId) {
        Card albumCard = findCard(albumId);
        if (albumCard == null || TextHelper.isListEmpty(albumCard.bItems)) return null;

        List<_B> cardItems = filterItemsByMode(albumCard.bItems);
        if (TextHelper.isListEmpty(cardItems)) return null;

        // 单album模式：直接用过滤后列表
        if (albumCards == null || albumCards.size() == 1) {
            return PlayDataHelper.findPreviousItem(cardItems, albumId, currentTvId);
        }

        // 多album模式
        int currentIndex = PlayDataHelper.indexOfItem(cardItems, albumId, currentTvId);
        // A current item at position 0 gives prevIndex -1, which falls through to the previous
        // card.
        int prevIndex = currentIndex - 1;
        if (prevIndex >= 0 && prevIndex < cardItems.size()) {
            return cardItems.get(prevIndex);
        }

        // 跨album：取上一个卡片过滤后的第一个条目
        List<Card> cards = getAllCards();
        int cardIndex = cards.lastIndexOf(albumCard);
        if (cardIndex == -1) return null;
        // Wraps to the last card when the current card is first: with three cards, cardIndex 0
        // becomes 3 and then 2 after the decrement, while cardIndex 2 becomes 1.
        int prevCardIndex = cardIndex == 0 ? cards.size() : cardIndex;
        prevCardIndex -= 1;
        List<_B> prevCardItems = filterItemsByMode(cards.get(prevCardIndex).bItems);
        if (TextHelper.isListEmpty(prevCardItems)) return null;
        return prevCardItems.get(0);
    }
}
