/*
 * Slide panel that shows channel-specific filters and the filtered cards, handing loading to a
 * presenter that is built with the panel and attached in the constructor. setChannel should run
 * before results arrive, since it picks the block name used when content is reported. onShow
 * starts and refreshes the presenter, onHide pauses it, and release detaches and drops it, so no
 * presenter call should follow release. Results come back through onFilterResult: view type 1
 * carries the filter map and view type 2 carries cards.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velreren.video.child.R;
import com.velreren.video.child.mvp.filter.FilterPresentImpl;
import com.velreren.video.child.mvp.filter.FilterContract.FilterPresenter;
import com.velreren.video.child.mvp.filter.FilterContract.FilterView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventLogger;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;

/**
 * Filter panel.
 */
public class FilterSlidePanel extends SlidePanel implements FilterView {
    /**
     * Becomes null after release, which is why onHide, notifyDataChanged and release check for
     * null first.
     */
    private FilterPresenter presenter = new FilterPresentImpl(getContext());

    private String channel;
    private String filterBlock;

    /**
     * Filter map from the last view type 1 result; it is passed to filterByKeyword with
     * pingbackTag after each card result.
     */
    private Map selectedFilters;

    public FilterSlidePanel(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        presenter.attachView(this);
    }


    public void setChannel(String channel) {
        this.channel = channel;
        presenter.setChannel(channel);

        // A null channel makes this switch throw NullPointerException, and other channels leave
        // filterBlock as it was. Example: "pb" with rseat "book_home" gives "book_category", and
        // any other rseat gives "dhw_filter_huiben".
        switch (channel) {
            case "pb":
                filterBlock = "book_home".equals(babelStatics.getRseat()) ? "book_category" : "dhw_filter_huiben";
                break;
            case "album":
                filterBlock = "dhw_filter_donghua";
                break;
            case "audio":
                filterBlock = "audio_home".equals(babelStatics.getRseat()) ? "audio_category" : "dhw_filter_audio";
                break;
        }
    }

    @Override
    public void onShow() {
        presenter.start();
        presenter.refresh();
    }

    @Override
    public void onHide() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    /**
     * Refreshes the presenter; the presenter is detached and dropped only in release.
     */
    @Override
    public void notifyDataChanged() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void release() {
        super.release();
        if (presenter != null) {
            presenter.detach();
        }
        presenter = null;
    }

    @Override
    public void onShowData(Map map) {
        presenter.bindData(map);
    }

    @Override
    public void onFilterResult(Object result, int viewType, boolean loadMore) {
        //viewType: 1:filters, 2:data
        switch (viewType) {
            case 1: {
                EventLogger.log(21, "", "dhw_search_choose_label", "dhw_search_choose_label", "0");
                Map filters = (Map) result;
                selectedFilters = filters;

                // The tag path applies only to the album channel with a non-empty pingbackTag;
                // every other case shows the filters directly.
                if (!TextUtils.isEmpty(pingbackTag) && "album".equals(channel)) {
                    filterByTag(filters, pingbackTag);
                } else {
                    showContent(filters);
                }
                return;
            }
            case 2: {
                List<Card> cards = (List<Card>) result;
                // Only the first card's items are checked, so a list whose first card is empty
                // counts as empty even if later cards have items.
                boolean empty = StringUtils.isEmpty(cards) || org.velreren.basecard.common.utils.CollectionUtils.isEmpty(cards.get(0).bItems);

                if (empty && panelCallback != null && panelCallback.shouldShowEmpty()) {
                    // An empty load-more page leaves the current content in place; the empty view
                    // only replaces a first page, with book-home resources when initRecyclers is
                    // true.
                    if (!loadMore) {
                        showEmpty(initRecyclers() ? R.string.filter_empty_book_home : R.string.filter_empty, initRecyclers() ? R.drawable.filter_empty_book_home : R.drawable.filter_empty);
                    }
                } else {
                    // Also reached for empty results when the callback declines the empty view;
                    // for example, album reports "dhw_filter_donghua_content".
                    PingbackSender.sendBlock(babelStatics, filterBlock + "_content");
                    setCards(cards, loadMore);
                }
                // Runs after both branches, using the filters saved from the last view type 1
                // result, which may still be null.
                filterByKeyword(pingbackTag, selectedFilters);
            }
        }
    }

    /**
     * True only for the "pb" channel when rseat is "book_home", and used to choose the book-home
     * empty-state string and drawable.
     */
    private boolean initRecyclers() {
        return "pb".equals(channel) && "book_home".equals(babelStatics.getRseat());
    }

}
