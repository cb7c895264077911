/*
 * Shows a search-page card with a title, a clear-history button, an empty-state text and a grid of
 * keyword views. bindView picks one of two modes. When the card has no item list, it shows history
 * strings from dl_resList. Otherwise it binds the card items, and the first keyword or a stored
 * hint word is sent to SearchListenerHub. Keyword views are cached by position and reused across
 * binds, and the grid is emptied before each bind so that cached views can be added again.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.search.SearchListenerHub;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.widget.KeywordView;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.List;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;
import androidx.collection.ArrayMap;


import app.log5.ListUtils;

@ViewHolder(mLayoutId = R.layout.card_search_blank, mType = 33)
public class CardSub33ViewHolder extends BaseNewViewHolder<Card> {

    FontTextView titleView;
    TextView clearHistoryView;
    TextView emptyView;
    GridLayout keywordGrid;
    /**
     * Keyed by grid position; the same KeywordView instance is reused for that position on every
     * later bind.
     */
    private ArrayMap<Integer, KeywordView> keywordViewCache = new ArrayMap<>();

    /**
     * Read once when the class is initialised, so the application context must already be
     * available at that point.
     */
    private final static int keywordSpacing = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.cartoon_px_12);

    public CardSub33ViewHolder(Context context, View itemView) {
        super(context, itemView);
        titleView = itemView.findViewById(R.id.tv_card_title);
        clearHistoryView = itemView.findViewById(R.id.tv_clear);
        emptyView = itemView.findViewById(R.id.tv_empty);
        keywordGrid = itemView.findViewById(R.id.keyword_grid);

        clearHistoryView.setOnClickListener(this);
        setupLayoutParams(itemView);

    }

    private int getMaxKeywordCount() {
        // Twice the album height, less one dimension, divided by the spacing. For example, with a
        // height of 300, a dimension of 30 and a spacing of 12, this gives (600 − 30) / 12 = 47.
        return ((ScreenUtils.getInstance().getAlbumHeight() << 1) - AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.cartoon_px_30)) / keywordSpacing;
    }

    private void setupLayoutParams(View itemView) {
        // The width is 55% of an album width; for example, an album width of 400 gives 220.
        int width = 55 * ScreenUtils.getInstance().getAlbumWidth() / 100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = ScreenUtils.getInstance().getDeliverSpace();
        params.leftMargin = ScreenUtils.getInstance().getDeliverSpace();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        itemView.setLayoutParams(params);
    }

    private void bindKeywords(List<String> keywords) {


        int keywordCount = keywords.size();
        int maxKeywordCount = getMaxKeywordCount();
        for (int i = 0; i < keywordCount && i < maxKeywordCount; i++) {

            KeywordView keywordView = keywordViewCache.get(i);
            if (keywordView == null) {
                keywordView = new KeywordView(AppContext.getContext(), keywords.get(i));
                // Statics are set only when the view is created, with the block id from
                // mBabelStatics; a reused view gets only the new keyword.
                keywordView.setStatics(PingbackHelper.cloneWithBlock(mBabelStatics, mBabelStatics.getBlockId(), mBabelStatics.getRseat()).setPosition(i + ""));
                keywordViewCache.put(i, keywordView);
            } else {
                keywordView.setKeyword(keywords.get(i));
            }

            // Inserts at index i, which is valid because bindView empties the grid before this
            // runs.
            keywordGrid.addView(keywordView, i);
        }
    }

    private void bindKeywordItems(List<_B> keywords, boolean isHistoryCard) {
        int keywordCount = keywords.size();
        // Cached views are detached first, because Android does not allow adding a view that still
        // has a parent.
        keywordGrid.removeAllViews();
        int maxKeywordCount = getMaxKeywordCount();
        for (int i = 0; i < keywordCount && i < maxKeywordCount; i++) {
            KeywordView keywordView = keywordViewCache.get(i);
            if (keywordView == null) {
                keywordView = new KeywordView(AppContext.getContext(), keywords.get(i));
                // The block name depends on whether this is the history card. A reused view is
                // given the block again on each bind.
                keywordView.setStatics(PingbackHelper.cloneWithBlock(mBabelStatics, isHistoryCard ? "dhw_fig_history" : "dhw_fig_trend", mBabelStatics.getRseat()).setPosition(String.valueOf(i)));
                keywordViewCache.put(i, keywordView);
            } else {
                keywordView.bindCard(keywords.get(i));
                keywordView.setStatics(PingbackHelper.cloneWithBlock(mBabelStatics, isHistoryCard ? "dhw_fig_history" : "dhw_fig_trend", mBabelStatics.getRseat()).setPosition(String.valueOf(i)));
            }
            // Only the first keyword triggers the notification, and a non-empty
            // CartoonConstants.SearchHintWord takes precedence over that keyword.
            if (i == 0) {
                if (TextHelper.isNullString(CartoonConstants.SearchHintWord)) {
                    SearchListenerHub.getInstance().notifyKeywordsLoaded(keywordView.getKeyword());
                } else {
                    SearchListenerHub.getInstance().notifyKeywordsLoaded(CartoonConstants.SearchHintWord);
                }
            }
            keywordGrid.addView(keywordView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled, and super.onClick is not called, so any other click is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_clear:
                SearchListenerHub.getInstance().notifyHistoryCleared();
                PingbackSender.sendClick(mRpage, "", "dhw_f_dela");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "dhw_f_dela"));
                break;
        }
    }

    @Override
    public void bindView(Card data, int position) {
        super.bindView(data, position);
        keywordGrid.removeAllViews();
        if (data.bItems == null) {//已经展示的历史搜索record
            titleView.setText(R.string.search_history);
            // Empty history shows the empty text and hides the clear button.
            if (ListUtils.isEmpty(data.dl_resList)) {
                emptyView.setVisibility(View.VISIBLE);
                clearHistoryView.setVisibility(View.GONE);
            } else {
                bindKeywords(data.dl_resList);
                emptyView.setVisibility(View.GONE);
                clearHistoryView.setVisibility(View.VISIBLE);
            }
        } else {
            // The top banner's card name takes precedence over the card's own name.
            if (data.top_banner != null) {
                titleView.setText(data.top_banner.card_name);
            } else {
                titleView.setText(data.name);
            }
            clearHistoryView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);


            // The history card is recognised by its trimmed name alone; data.name must be
            // non-null.
            boolean isHistoryCard = "历史记录".equals(data.name.trim());

            bindKeywordItems(data.bItems, isHistoryCard);
        }
    }
}
