/*
 * Shows either search-history words or trend words in one of two SearchHintWordsViews, splitting
 * the card's items by stype. When the item list is non-null, bindView picks one view to show and
 * sends one block pingback naming that block.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.widget.SearchHintWordsView;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mLayoutId = 2131558725, mType = 618)
public class CardSub618ViewHolder extends BaseNewViewHolder<Card> {
    SearchHintWordsView historyView;
    SearchHintWordsView trendView;

    public CardSub618ViewHolder(Context context, View convertView) {
        super(context, convertView);
        historyView = (SearchHintWordsView) convertView.findViewById(2131368130);
        trendView = (SearchHintWordsView) convertView.findViewById(2131368131);

    }

    /**
     * Card-level pingback is turned off; bindView sends a block pingback for the shown block
     * instead.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void bindView(Card card, int pos) {
        super.bindView(card, pos);

        List<_B> historyItems = new ArrayList<>();
        List<_B> trendItems = new ArrayList<>();
        // Statics are set before the early return, so both views carry them even when no items are
        // bound.
        historyView.setStatics(mBabelStatics);
        trendView.setStatics(mBabelStatics);
        // With no item list, the history view shows card.dl_resList and the trend view's
        // visibility is left unchanged.
        if (card.bItems == null) {
            historyView.setVisibility(View.VISIBLE);
            historyView.setHistoryWords(card.dl_resList);
            return;
        }
        // stype 100 marks a history word
        for (_B item : card.bItems) {
            if (item.stype == 100) {
                historyItems.add(item);
            } else {
                trendItems.add(item);
            }
        }
        // Only the exact string "true" in the "showEmpty" field counts; a missing value defaults
        // to "false".
        boolean isShowEmpty = TextHelper.contentEquals("true",
                card.getOtherStr("showEmpty", "false"));

        // There are three outcomes. If history items are present, history is shown. If there are
        // none and showEmpty is set, an empty history view is shown. Otherwise, the trend view is
        // shown with the trend items.
        if (historyItems.size() <= 0) {
            if (isShowEmpty) {
                PingbackHelper.sendBlock(mBabelStatics, "dhw_fig_history");
                historyView.setVisibility(View.VISIBLE);
                historyView.setTitleVisible(true);
                historyView.showEmptyState(true);
                trendView.setVisibility(View.GONE);
            } else {
                PingbackHelper.sendBlock(mBabelStatics, "dhw_fig_trend");
                historyView.setVisibility(View.GONE);
                trendView.setVisibility(View.VISIBLE);
                trendView.setTitleVisible(true);
                trendView.setBlockData(trendItems, false);
            }
        } else {
            PingbackHelper.sendBlock(mBabelStatics, "dhw_fig_history");
            historyView.setVisibility(View.VISIBLE);
            historyView.setBlockData(historyItems, true);
            historyView.setTitleVisible(true);
            trendView.setVisibility(View.GONE);
        }


    }
}
