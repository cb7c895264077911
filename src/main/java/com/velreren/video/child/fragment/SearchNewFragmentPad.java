/*
 * Tablet variant of the search start screen: the loaded page's first card feeds a separate word
 * view, and the remaining cards fill a horizontal row. History strings come from the
 * "HistoryCards" argument or from onHistoryLoaded and are turned into items by toItems. When
 * onSearchResult finds no stored history texts, it shows the first card's words as hot words
 * instead, and refreshHistory switches back to those. appendCards collects cards into cardList,
 * the list the adapter shows.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.view.LinearLayoutManagerWrap;
import com.velreren.video.child.widget.SearchPadHistoryOrHotWordView;

import java.util.ArrayList;
import java.util.List;

import app.child.growth.CardDataManager;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import base.BaseDanmuUIMgr;

import app.util6.ScreenUtils;
import utils.SpUtils;
import com.velreren.video.child.utils.StringUtils;

import app.globals.AppContext;

import app.log5.ListUtils;

public class SearchNewFragmentPad extends BaseDanmuUIMgr {
    /**
     * The ids for both fields are supplied by SearchNewFragmentPad_ViewBinding.
     */
    @BindView
    RecyclerView mRecRecyclerView;

    @BindView
    SearchPadHistoryOrHotWordView mHistoryOrHotWordView;
    private BaseNewRecyclerAdapter<Card> adapter;
    public List<Card> pageCards = new ArrayList<>();
    /**
     * Every card ever appended; this is the list the adapter displays.
     */
    private List<Card> cardList = new ArrayList<>();

    /**
     * The page cards minus the first, rebuilt on each result before being appended.
     */
    private List<Card> showCards = new ArrayList<>();

    /**
     * Holds the first page card's own bItems list rather than a copy, so clearing it in onDestroy
     * also empties that card's list.
     */
    private List<_B> historyItems = new ArrayList<>();

    private List<String> historyTexts = new ArrayList<>();

    private void initViews() {
        mRecRecyclerView.setLayoutManager(new LinearLayoutManagerWrap(AppContext.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecRecyclerView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ScreenUtils.getInstance().getPadRowHeight();
            mRecRecyclerView.setLayoutParams(layoutParams);
        }

        mRecRecyclerView.setPadding(SpUtils.getLeftOffset(getActivity()) + getResources().getDimensionPixelOffset(R.dimen.dimen_11dp),
                0, 0, 0);

        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
        mRecRecyclerView.setAdapter(adapter);

        RelativeLayout.LayoutParams mHistoryOrHotWordViewLL = (RelativeLayout.LayoutParams)
                mHistoryOrHotWordView.getLayoutParams();
        // The left margin is a quarter of the screen width, the top 78dp and the right 30dp; on a
        // 2000px-wide screen the view starts 500px in.
        mHistoryOrHotWordViewLL.setMargins(ScreenUtils.getInstance().getScreenWidth() / 4,
                AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_78dp),
                AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_30dp),
                0);
        mHistoryOrHotWordView.setLayoutParams(mHistoryOrHotWordViewLL);

        mHistoryOrHotWordView.setPingback(getPingbackParams());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_new_pad;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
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
    public void onSearchResult(int resultCount, String requestPage) {
        // Nothing can be shown until the word view is bound, so a result that arrives before that
        // is ignored.
        if (mHistoryOrHotWordView == null) {
            return;
        }
        Page page = CardDataManager.getInstance().getPage(requestPage);
        if (page != null && ListUtils.isNotEmpty(page.cards)) {
            Card card = page.cards.get(0);
            historyItems = card.bItems;
            showCards.clear();
            showCards.addAll(page.cards);
            // Example: a page of four cards leaves three for the row, because the first card has
            // gone to the word view.
            showCards.remove(0);
            if (!ListUtils.isNotEmpty(showCards)) {
                SpUtils.removeKey("key_req_num_for_guess_you_like_new_search");
            }
            processHotItems(historyItems);
            // Stored history texts take precedence over hot words; the row receives the same cards
            // in both branches.
            if (StringUtils.isEmpty(historyTexts)) {
                // show hot words
                mHistoryOrHotWordView.setHotWords(historyItems);
                appendCards(showCards, false);
            } else {
                mHistoryOrHotWordView.setHistory(toItems(historyTexts));
                appendCards(showCards, false);
            }
            onDataLoaded();
        } else {
            onLoadFinished(false);
        }
    }

    /**
     * Wraps each string in a _B entry with one TEXT holding it. Unlike the phone fragment, no
     * stype values are set. An empty list gives an empty result.
     */
    private List<_B> toItems(List<String> wordList) {
        List<_B> items = new ArrayList<>();
        if (!StringUtils.isEmpty(wordList)) {
            for (String str : wordList) {
                _B cardItem = new _B();
                List<TEXT> metaList = new ArrayList<>();
                TEXT text = new TEXT();
                text.text = str;
                metaList.add(text);
                cardItem.meta = metaList;
                items.add(cardItem);
            }
        }
        return items;
    }

    @Override
    public void onHistoryLoaded(final List<String> historyWords) {
        // Runs only when the loaded list has words, which are then shown as history in the word view.
        if (ListUtils.isNotEmpty(historyWords)) {
            if (mHistoryOrHotWordView != null) {
                mHistoryOrHotWordView.setHistory(toItems(historyWords));
            }
        }
    }

    @Override
    public void refreshHistory() {
        // Uses the hot words from the last result, which stay an empty list until a result
        // arrives.
        mHistoryOrHotWordView.setHotWords(historyItems);
    }

    @Override
    protected void appendCards(List<Card> cards, boolean needClear) {
        if (mRecRecyclerView != null && cards != null) {
            if (adapter == null) {
                adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, "dhw_fig");
                mRecRecyclerView.setAdapter(adapter);
            }

            cardList.addAll(cards);
            adapter.setDataList(cardList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            final ArrayList<String> history = bundle.getStringArrayList("HistoryCards");
            // Kept as given and read only when a result arrives.
            historyTexts = history;
        }
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null)
            adapter.release();
        adapter = null;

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
