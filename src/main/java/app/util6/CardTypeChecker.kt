package app.util6

import org.velreren.basecore.card.model.Card

object CardTypeChecker {

    fun isEventCard(card: Card): Boolean {
        // The && order matters: bItems is checked for null and emptiness before bItems[0] and its
        // click_event are read.
        return card.subshow_type == 14 &&
                card.bItems != null &&
                card.bItems.size != 0 &&
                card.bItems[0].click_event != null &&
                (card.bItems[0].click_event.type == 38 ||
                        card.bItems[0].click_event.type == 65)
    }

    fun isBannerSubshow(card: Card): Boolean {
        // True for any one of the listed subshow_type values; no other field is checked.
        return card.subshow_type == 18 ||
                card.subshow_type == 10018 ||
                card.subshow_type == 32 ||
                card.subshow_type == 10032
    }

    fun isSpecialSubshow(card: Card): Boolean {
        return card.subshow_type == 551 ||
                card.subshow_type == 10600 ||
                card.subshow_type == 624
    }

    /** The home page's play-record cards: the ones that show the local play history. */
    fun isPlayRecordCard(card: Card): Boolean {
        return card.subshow_type == 551 ||
                card.subshow_type == 10600 ||
                card.subshow_type == 624
    }

    /** The card that follows a play-record card and leaves out the items that card shows. */
    fun isRelatedCard(card: Card): Boolean {
        return card.subshow_type == 601 ||
                card.subshow_type == 10601
    }

    fun isSubshow13(card: Card): Boolean {
        return card.subshow_type == 13 ||
                card.subshow_type == 10013
    }
}
