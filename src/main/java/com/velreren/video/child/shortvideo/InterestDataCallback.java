package com.velreren.video.child.shortvideo;

import android.view.View;

import com.velreren.video.child.httpmanager.TinyCallBack;

import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

/**
 * Answer of the interest (or activity) tab's request. On the interest page the first card holds
 * the interest tags of the collapsing header (open and closed); the other cards are the list.
 * The activity page lists every card. No cards show the empty view.
 */
class InterestDataCallback extends TinyCallBack<Page> {
    final ShortVideoFragment2 fragment;

    InterestDataCallback(ShortVideoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Page page) {
        fragment.toggleLoading(false);
        if (fragment.rv_list == null) {
            return;
        }
        int from = 0;
        if (fragment.pageType != 1 && page != null && !CollectionUtils.isNullOrEmpty(page.cards)) {
            fragment.mTopOpen.bindCard(page.cards.get(0), fragment.getBabelStatics());
            fragment.mTopClose.bindCard(page.cards.get(0), fragment.getBabelStatics());
            from = 1;
        }
        List<Card> cards = fragment.subCards(page, from, 0);
        showEmpty(cards.isEmpty());
        fragment.adapter.setDataInternal(cards, false);
    }

    @Override
    public void onFail(Exception e) {
        fragment.toggleLoading(false);
        if (fragment.rv_list != null && fragment.adapter.getItemCount() == 0) {
            showEmpty(true);
        }
    }

    private void showEmpty(boolean empty) {
        fragment.mLLEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        fragment.rv_list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
