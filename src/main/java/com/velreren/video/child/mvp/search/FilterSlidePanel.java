/*
 * Slide panel that shows filter options and the cards they select. It builds and attaches its own
 * presenter, passes filter changes and loads to it, and gets filter maps and card lists back
 * through onDataLoaded, told apart by method codes 1 and 2. setTag_type should run before
 * loadFilters so the presenter's requests carry the tag.
 */
package com.velreren.video.child.mvp.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.CollectionUtils;
import com.velreren.video.child.utils.StatisticsUtils;

import java.util.List;
import java.util.Map;

import app.log5.ListUtils;

import org.velreren.basecore.card.model.Card;

public class FilterSlidePanel extends SlidePanel implements FilterView {


    private FilterPresenter presenter;
    private Map selectedFilters;
    private String tagType;
    private String pingbackPage;


    public FilterSlidePanel(final Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new FilterPresentImpl(getContext());
        presenter.attachView(this);
    }

    @Override
    public void applyFilter(Map map) {
        presenter.onFilterChanged(map);
    }

    @Override
    public void loadFilters() {
        // Filters are requested first, then clearing the keyword fires a first-page card search
        // with an empty keyword.
        presenter.start();
        presenter.clearKeyword();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onDataLoaded(Object data, int method, boolean more) {
        switch (method) {

            case 1:
                StatisticsUtils.send(21, "", "dhw_search_choose_label", "dhw_search_choose_label", "0");
                Map map = (Map) data;
                // The map is kept so that later card loads can refresh the selection against it.
                selectedFilters = map;
                // The filter key is only used when it is non-empty and the tag type is "album".
                if (!TextUtils.isEmpty(filterKey) && "album".equals(tagType)) {
                    showFiltersWithKey(map, filterKey);
                } else {
                    showFilters(map);
                }
                break;

            case 2:
                List<Card> cards = (List<Card>) data;
                boolean hasEmpty = CollectionUtils.isEmpty(cards);

                // The first card's items are read only when the list is non-empty, because the ||
                // short-circuits. An empty result shows the empty state only for a first page with
                // an active listener. Otherwise the cards are shown and a show pingback is sent.
                hasEmpty = hasEmpty || ListUtils.isEmpty(cards.get(0).bItems);
                if (hasEmpty && panelListener != null && panelListener.isActive()) {
                    if (!more) {
                        showEmpty(2131886778, R.drawable.search_empty_small);
                    }
                } else {
                    PingbackHelper.sendShow(pageStatics, pingbackPage + "_content");
                    showCards(cards, more, 0);
                }
                // The selection refresh runs after both the empty and the non-empty outcome.
                refreshSelection(filterKey, selectedFilters);
                break;
        }
    }

    public void setTag_type(String tag_type) {
        this.tagType = tag_type;
        presenter.setTag(tagType);
        // Switching on a null String throws NullPointerException, so tag_type must be non-null.
        // Only "album" sets a pingback page.
        switch (tag_type) {
            case "album":
                pingbackPage = "dhw_filter_donghua";
                break;
        }
    }

    @Override
    public void release() {
        if (presenter != null) presenter.loadMore();
    }

}
