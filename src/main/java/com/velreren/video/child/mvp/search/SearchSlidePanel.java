/*
 * Search result panel that owns its presenter and turns the presenter's callbacks into UI updates.
 * appendCards receives both kinds of data: type 1 is the filter-label map, which is bound to the
 * tag list and kept in lastLabels; type 2 is a card list, which is bound to the card list and
 * followed by tag auto-selection and the search tip. needScrollReset and needTipCheck are one-shot
 * requests consumed at the next type-2 delivery. After clearAdapter the presenter is null, and the
 * guarded entry points do nothing.
 */
package com.velreren.video.child.mvp.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import search.SearchPresenter;
import search.SearchView2;

import app.pingback3.PingbackHelper;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.log5.ListUtils;
import app.webbridge.WebBridge;

import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class SearchSlidePanel extends SlidePanel implements SearchView2 {
    private SearchPresenter presenter;
    /**
     * Statistics tag picked by panel type in setSearchParams; other types keep the previous value.
     */
    private String dhwTag;
    private String subTag;
    String keyword;
    //更换filter tags后，需要重置recyclerView的位置
    private boolean needScrollReset;
    //下次收到卡片数据时显示搜索结果提示
    private boolean needTipCheck;
    /**
     * Latest filter-label map from type-1 data, null until labels arrive; selectMatchingTag
     * searches it when results come in.
     */
    private Map lastLabels;

    public SearchSlidePanel(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
        presenter = new SearchPresentImpl(mContext);
        presenter.attachView(this);
    }

    public LinearLayout getTagContainer() {
        return tagContainer;
    }

    @Override
    public void showLoading() {
        // The footer item is removed at once; the scroll listener in SlidePanel adds it back later
        // only if this flag is set.
        setShowFooter(presenter !=null && presenter.isLoading());
        adapter.setFooterItem(false, null);
    }

    public void queryKeyword(String keyword) {
        if(presenter!=null) {
            presenter.search(keyword);
        }
    }

    public void requestScrollReset(){
        needScrollReset = true;
    }

    public void requestTipCheck(){
        needTipCheck = true;
    }

    /**
     * 设置面板类型和搜索参数
     *
     * @param type    面板类型
     * @param subTag  搜索的子类型
     * @param keyword
     */
    public void setSearchParams(int type, String keyword, String subTag) {
        panelType = type;
        this.subTag = subTag;
        this.keyword = keyword;
        // The type goes in as the page index and subTag as the page tag, so every later load uses
        // them.
        presenter.handleError(type, keyword, subTag);
        switch (type) {
            case 1:
                dhwTag = "dhw_fig_select_dh";
                break;
            case 2:
                dhwTag = "dhw_fig_xiaoqixing_tab";
                break;
        }
    }

    @Override
    public void showCards(List<Card> cards) {
        // Swaps the first adapter card with subshow_type 673 for the given cards, in place: [A, G,
        // B], with G of that type, and cards [X, Y] become [A, X, Y, B]. With no such card the
        // list is unchanged but still refreshed.
        if (!ListUtils.isEmpty(cards)) {
            List<Card> cardsInAdapter = adapter.getDataList();
            if (cardsInAdapter != null) {
                int guessIndex = -1;
                for (int i = 0; i < cardsInAdapter.size(); i++) {
                    if (cardsInAdapter.get(i).subshow_type == 673) {
                        guessIndex = i;
                        break;
                    }
                }
                if (guessIndex != -1) {
                    cardsInAdapter.remove(guessIndex);
                    cardsInAdapter.addAll(guessIndex, cards);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setCallback(ResultStateProvider callback) {
        this.callback = callback;
    }

    @Override
    public void appendCards(Object t, int type, boolean isPage0) {
        setSearchPage(dhwTag);
        switch (type) {
            case 1:
                //filter tags数据返回
                PingbackReporter.sendEvent(21, "", "dhw_search_choose_label", "dhw_search_choose_label", "0");
                lastLabels = (Map)t;
                // With a searchTag, the matching options are preselected and a new search is also
                // started through onFilterChanged.
                if(!TextUtils.isEmpty(searchTag)) {
                    bindTagsWithFilter(lastLabels, searchTag);
                }else{
                    bindTags(lastLabels);
                }
                break;
            case 2:
                //卡片数据返回
                List<Card> srcCards = (List<Card>) t;
                setShowFooter(presenter != null && presenter.isLoading());
                // Results count as empty when there is no list or the first card has no items;
                // only when isPage0 is false does that switch to the empty state and stop here,
                // otherwise the cards are still bound.
                if ((TextHelper.isCollectionEmpty(srcCards) || ListUtils.isEmpty(srcCards.get(0).bItems))&& callback!=null && callback.canShowEmptyState()) {
                    if(!isPage0){
                        showResultState(2131821435, 2131234468);
                        return;
                    }
                }else{
                    //有结果时发送内容的显示
                    PingbackHelper.sendBlock(babelStatics, dhwTag + "_content");
                }
                // Drops header views, such as the empty view that showResultState may have added.
                if (!isPage0) {
                    adapter.clearHeaderViews();
                }
                bindCards(srcCards, isPage0, panelType);

                // A lone card of subshow_type 17 is the case bindCards replaces with
                // recommendations, so no tag is matched and the pending scroll reset is dropped.
                if (!srcCards.isEmpty() && !(srcCards.size() == 1 && srcCards.get(0).subshow_type == 17)) {
                    //filter tags需要填充
                    selectMatchingTag(searchTag, lastLabels);
                }else{
                    //不需要重置了
                    needScrollReset =false;
                }
                showSearchTip(srcCards);
                break;
        }
    }

    private void showSearchTip(List<Card> cards){
        if (needScrollReset) {
            needScrollReset = false;
            resetScroll();
        }
        //search tip get
        if (needTipCheck) {
            if (!TextHelper.isCollectionShorterThan(cards, 1)) {
                final List<_B> cardItems = cards.get(0).bItems;
                if (!TextHelper.isCollectionShorterThan(cardItems, 2) && cardItems.get(0).meta != null && cardItems.get(0).meta.get(0) != null) {
                    // The second phrase is evaluated from the first one's callback, so they run in
                    // order; the callback's Boolean is not checked.
                    WebBridge.evaluateJsWithCallback("为你找到" + cardItems.get(0).meta.get(0).text, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean value) {
                            if (cardItems.get(1).meta != null && cardItems.get(1).meta.get(0) != null) {
                                WebBridge.evaluateJs("你还可以看看" + cardItems.get(1).meta.get(0).text + "或者其他动画片");
                            }
                        }
                    });
                }
            }
            // Cleared even when no tip was shown, so each request covers only the next card
            // delivery.
            needTipCheck = false;
        }
    }
    @Override
    public void onReload() {
        if(presenter!=null) {
            presenter.init();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSearchTags(Map params) {
        presenter.setData(params);
        // The reset itself happens when the resulting cards arrive, in showSearchTip.
        requestScrollReset();
    }

    @Override
    public void onPanelShown() {
        // Runs on the first show only: loads the filter tags, then the first result page, with the
        // panel type as page index and subTag as page tag.
        if(presenter != null) {
            presenter.start();
            presenter.handleResult(false, panelType, subTag);
        }
    }

    @Override
    public void clearAdapter() {
        super.clearAdapter();
        if(presenter!=null) {
            presenter.release();
        }
        this.presenter = null;
    }
}
