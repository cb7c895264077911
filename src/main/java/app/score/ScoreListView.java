/*
 * Callbacks a score list screen implements so a presenter can push things to it. These are cards,
 * with or without a title, items, page counts, weekly progress against a score bound, tab records,
 * an empty state, or a task result with change flags. Rendering is left to the implementer.
 */
package app.score;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import card.tabs.TabInfo;

public interface ScoreListView
{
    void showCard(Card card);

    void showCards(List<? extends Card> cards);

    void showCardsWithTitle(List<? extends Card> cards, String title);

    void showEmpty();

    void showItems(List<? extends _B> items);

    void showPage(int count, int total);

    void showProgress(int weekDay, long score, long scoreBound);

    void showRecords(List<TabInfo> records);

    void showResult(String taskName, String taskDesc, int taskStatus, boolean weekChange, boolean scoreChange);
}
