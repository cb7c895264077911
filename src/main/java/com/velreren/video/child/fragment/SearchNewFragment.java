/*
 * Shows a bottom-pinned horizontal row of cards whose first slot is a history card of search
 * words. buildHistoryCard creates or reuses the one card at index 0 of historyCards. onCreate
 * builds that card from the "HistoryCards" argument before requestData, and onHistoryLoaded and
 * refreshHistory rebuild it and swap it into slot 0 of showCards. onSearchResult merges the words
 * of the loaded page's first card into the history card, drops that page card, and passes the
 * history card plus the other page cards to appendCards, which adds them to showCards for the
 * adapter.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.view.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.velreren.video.child.pingback.PingbackSender;

import app.child.growth.CardDataManager;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import base.BaseDanmuUIMgr;

import app.util6.ScreenUtils;
import utils.SpUtils;
import com.velreren.video.child.utils.StringUtils;

import app.globals.AppContext;

import app.log5.ListUtils;

public class SearchNewFragment extends BaseDanmuUIMgr {
    @BindView(com.velreren.video.child.R.id.lit_7f0a03e3)
    RecyclerView mRecRecyclerView;
    private BaseNewRecyclerAdapter<Card> adapter;
    /**
     * Cards of the last loaded page; when a history card exists, onSearchResult removes this
     * list's first card after taking its words.
     */
    public List<Card> pageCards = new ArrayList<>();
    /**
     * Index 0 holds the history card once buildHistoryCard has run; onSearchResult appends the
     * remaining page cards after it.
     */
    private List<Card> historyCards = new ArrayList<>();
    /**
     * The list handed to the adapter; appendCards only adds to it, and history updates replace
     * slot 0 in place.
     */
    private List<Card> showCards = new ArrayList<>();
    /**
     * Page words merged into the history card; buildHistoryCard appends them to every rebuilt
     * card, so they outlast history reloads.
     */
    private List<_B> historyItems = new ArrayList<>();

    private void initViews() {
        mRecRecyclerView.setLayoutManager(new LinearLayoutManagerWrap(AppContext.getContext(), LinearLayoutManager.HORIZONTAL, false).setTag("SearchNewFragment"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecRecyclerView.getLayoutParams();
        if (layoutParams != null) {
            // Two row heights tall and aligned to the parent's bottom, with a 30dp bottom margin.
            layoutParams.height = ScreenUtils.getInstance().getRowHeight() * 2;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30dp));
            mRecRecyclerView.setLayoutParams(layoutParams);
        }

        // Left padding is the SpUtils left offset for the activity plus 11dp; the other sides stay
        // zero.
        mRecRecyclerView.setPadding(SpUtils.getLeftOffset(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dimen_11dp), 0, 0, 0);

        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        mRecRecyclerView.setAdapter(adapter);
    }

    /**
     * Reuses the card at index 0 when there is one and clears the list, so that card is again the
     * only entry, then resets its type, id and a banner with the fixed history title. Each word
     * becomes a _B entry holding one TEXT with that word. An empty word list with isClearAll puts
     * "showEmpty" in mOthers; without isClearAll, mOthers is left as it was. Example: words
     * ["a","b"] plus one entry in historyItems give bItems of three entries.
     */
    private void buildHistoryCard(List<String> historyStr, boolean isClearAll) {
        if (historyCards == null) {
            historyCards = new ArrayList<>();
        }
        Card card;
        if (historyCards.size() <= 0) {
            card = new Card();
        } else {
            card = historyCards.get(0);
            historyCards.clear();
        }
        card.show_type = 700;
        card.subshow_type = 618;
        card.name = "历史记录";
        card.id = "dhw_fig_history";
        CardTopBanner topBanner = new CardTopBanner();
        topBanner.effective = true;
        topBanner.card_name = "历史记录";
        card.top_banner = topBanner;
        List<_B> cardItemList = new ArrayList<>();
        if (!StringUtils.isEmpty(historyStr)) {
            for (String s : historyStr) {
                _B cardItem = new _B();
                cardItem.stype = 100;
                cardItem.ctype = 0;
                List<TEXT> metaList = new ArrayList<>();
                TEXT text = new TEXT();
                text.stype = 2;
                text.text = s;
                metaList.add(text);
                cardItem.meta = metaList;
                cardItemList.add(cardItem);
            }
            card.mOthers = null;
        } else {
            if (isClearAll) {
                Map<String, Object> map = new HashMap<>();
                map.put("showEmpty", "true");
                card.mOthers = map;
                cardItemList.clear();
            }
        }

        // This runs in every branch, so even a cleared history card keeps the merged page words.
        cardItemList.addAll(historyItems);

        card.bItems = cardItemList;
        historyCards.add(card);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_new;
    }

    @Override
    public Page getPage() {
        return currentPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void refreshHistory() {
        // Passes no words with isClearAll, so the rebuilt card holds only historyItems and carries
        // the "showEmpty" flag.
        buildHistoryCard(null, true);
        if (StringUtils.isEmpty(historyCards)) {
            return;
        }

        // Before anything is shown there is no slot 0 to replace; the rebuilt card is shown later,
        // when onSearchResult appends historyCards.
        if (adapter != null && showCards.size() > 0) {
            showCards.set(0, historyCards.get(0));
            adapter.refreshItem(0);
        }
    }

    @Override
    public void onSearchResult(int resultCount, String requestPage) {
        Page page = CardDataManager.getInstance().getPage(requestPage);
        if (page != null) {
            pageCards = page.cards;
            // An empty page removes the stored request count under this key.
            if (!ListUtils.isNotEmpty(pageCards)) {
                SpUtils.removeKey("key_req_num_for_guess_you_like_new_search");
            }
            // With no history card the page cards go straight to the row; with an empty page the
            // history card is shown alone; otherwise the two are merged.
            if (StringUtils.isEmpty(historyCards)) {
                appendCards(pageCards, false);
            } else if (!ListUtils.isNotEmpty(pageCards)) {
                appendCards(historyCards, false);
            } else {
                PingbackSender.sendClick(getPingbackParams(), "hot_album_3");
                // pageCards is non-empty here.
                Card card = pageCards.get(0);

                // This is the history card's own list when it has one, so the additions below
                // change that card before the list is assigned back.
                List<_B> bItems = historyCards.get(0).bItems;
                if (bItems == null) {
                    bItems = new ArrayList<>();
                }

                List<_B> defaultItems = card.bItems;

                // Runs before the comparison, so the words that are compared and kept are the
                // processed ones.
                processHotItems(defaultItems);

                if (!StringUtils.isEmpty(defaultItems)) {
                    if (bItems.size() == 0) {
                        historyItems.addAll(defaultItems);
                    } else {
                        // only words that the history card does not show yet are added
                        for (int i = 0; i < defaultItems.size(); i++) {
                            boolean needAdd = true;
                            _B defaultItem = defaultItems.get(i);
                            for (int j = 0; j < bItems.size(); j++) {
                                _B item = bItems.get(j);
                                // A page word is skipped if any history entry has the same first
                                // text, or if either side has no meta. Example: history
                                // ["cat","dog"] and page ["dog","fox"] keep only "fox".
                                if (StringUtils.isEmpty(item.meta) || StringUtils.isEmpty(defaultItem.meta)
                                        || StringUtils.equals(item.meta.get(0).text, defaultItem.meta.get(0).text)) {
                                    needAdd = false;
                                }
                            }
                            if (needAdd) {
                                historyItems.add(defaultItem);
                            }
                        }
                    }

                }

                bItems.addAll(historyItems);
                historyCards.get(0).bItems = bItems;

                // The first page card is dropped because its words now live in the history card,
                // which leads the list passed on.
                pageCards.remove(0);
                historyCards.addAll(pageCards);
                appendCards(historyCards, false);
            }

            // Any non-null page counts as loaded, even an empty one; a missing page reports a
            // failed load.
            onDataLoaded();
        } else onLoadFinished(false);
    }

    @Override
    public void onHistoryLoaded(final List<String> historyWords) {
        buildHistoryCard(historyWords, false);
        if (StringUtils.isEmpty(historyCards)) {
            return;
        }

        if (adapter != null && showCards.size() > 0) {
            showCards.set(0, historyCards.get(0));
            adapter.refreshItem(0);
        }
    }

    @Override
    protected void appendCards(List<Card> cards, boolean needClear) {
        // Recreates the adapter if onDestroy released it. showCards grows with each call, and the
        // same list is handed to the adapter again.
        if (mRecRecyclerView != null && cards != null) {
            if (adapter == null) {
                adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
                mRecRecyclerView.setAdapter(adapter);
            }

            showCards.addAll(cards);
            adapter.setDataList(showCards);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final ArrayList<String> history = bundle.getStringArrayList("HistoryCards");
            // Built before requestData, so the history card exists by the time onSearchResult
            // runs.
            buildHistoryCard(history, false);
        }
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter.release();
        adapter = null;

        if (historyCards != null)
            historyCards.clear();

        if (pageCards != null)
            pageCards.clear();

        if (historyItems != null)
            historyItems.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setRpage("dhw_fig");
        initViews();
    }
}
