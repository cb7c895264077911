/*
 * Shows one tab's cards in a horizontal RecyclerView, either handed in through showCards or
 * fetched over HTTP through loadCard and requestCardPage. A page request builds a URL from the
 * current card's extra info, the age control value and pageIndex, then passes the reply to
 * CardPageCallback. loadNextPage increments pageIndex and either asks the parent page fragment to
 * load (tab 0) or requests again with loadMore set. EventBus scroll events drive the back-to-first
 * button and, on tab 0, a scrolled-past-threshold flag that is forwarded to the parent page
 * fragment. onViewCreated must run before paging or scrolling, because it creates the adapter and
 * layout manager and reads tabIndex.
 */
package com.velreren.video.child.joyfulaudio;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.listener.RecyclerViewScrollListener;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.widget.ViewPagerDetectBottom;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.NetworkTipHelper;
import org.teldetix.video.player.PlayerStateManager;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;

public class JoyfulAudioCommonSubFragment extends BaseFragment implements
        ViewPagerDetectBottom.BottomDetectListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_back_to_first)
    ImageView imgBackToFirst;

    private LinearLayoutManager layoutManager;
    private boolean backToFirstVisible = false;
    /**
     * Age control of the latest request that passed shouldReload; updateCards copies it into
     * loadedAgeControl when it stores cards.
     */
    private int ageControl;
    private int loadedAgeControl;
    /**
     * 1-based page number sent as pg_num: loadCard resets it to 1 and loadNextPage increments it.
     */
    private int pageIndex = 1;
    /**
     * First-visible position above which tab 0 counts as scrolled past the threshold; showCards
     * sets it.
     */
    int scrollThreshold = 0;
    boolean pendingLoad;
    boolean loadingMore;
    BaseNewRecyclerAdapter<Card> adapter;
    private List<Card> cards;
    private _B currentCard;
    /**
     * Stays -1 until onViewCreated reads the CurrentTab argument; tab 0 always passes shouldReload
     * and takes the parent-fragment paths.
     */
    private int tabIndex = -1;
    private BaseRecyclerViewScrollListener scrollListener;

    @Override
    protected int getLayoutId() {

        return R.layout.joyful_audio_secpage_sub_fragment;
    }

    @Override
    protected boolean isPreloadEnabled() {

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initWidget("audio_home");
        PassportManager.getInstance().addLoginListener("JoyfulAudioSecPage", new RenvaNoListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1, "audio_home");
        mRecyclerView.setAdapter(adapter);
        // Reading the manager back from the RecyclerView keeps handleScrollingEvent on the same
        // instance the list uses.
        layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        scrollListener = new BaseRecyclerViewScrollListener(1);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollListener(new ScrollStateCallback(this)));
        // Paired with the unregister in onDestroy, whereas the login listener is removed earlier,
        // in onDestroyView.
        EventBusUtils.register(this);
        tabIndex = getArguments().getInt("CurrentTab");
    }

    public void showCards(List<Card> cards1, int isFineOrEarlyEdu) {

        updateCards(cards1, false);
        scrollThreshold = isFineOrEarlyEdu;
    }

    private void updateCards(List<Card> cards, boolean resetList) {

        // Compares against the age control of the cards already shown: with cards loaded, tab 1,
        // matching age and resetList false, nothing is replaced; a null list is always ignored.
        if (cards == null || !shouldReload(loadedAgeControl, resetList)) {
            return;
        }
        // A freshly created adapter holds nothing to reset, so resetList is forced to false.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<Card>(getContext(), 1, "audio_home");
            resetList = false;
        }
        adapter.setPageStatistics(getPageStatistics());
        this.cards = cards;
        // Records which age control the displayed cards belong to, for the next updateCards check.
        loadedAgeControl = ageControl;
        adapter.setDataList(this.cards, resetList);
    }

    public void loadCard(_B card, int ageControl) {

        this.currentCard = card;
        pageIndex = 1;
        // Always a first-page request, not a load-more, and it shows the loading indicator.
        requestCardPage(currentCard, ageControl, false, true);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (adapter != null) {
            adapter.release();
            // Clearing the field makes a later updateCards build a new adapter instead of using
            // the released one.
            adapter = null;
        }
        mRecyclerView = null;

        EventBusUtils.unregister(this);
        // Drops the sticky EventBuilder event so that later subscribers do not receive it.
        EventBusUtils.removeStickyEvent(EventBuilder.class);
    }

    public void requestCardPage(_B card, int ageControl, boolean loadMore, boolean needLoading) {

        // This check reads the old ageControl before it is overwritten; with cards loaded, tab 1,
        // the same age and loadMore false, no request is sent.
        if (!shouldReload(ageControl, loadMore)) {
            return;
        }
        this.ageControl = ageControl;
        // When offline, a tip is shown and nothing is sent, yet ageControl has already been
        // updated.
        if (getContext() != null && NetworkUtils.isOffline()) {
            NetworkTipHelper.show(getContext(), getPageStatistics());
            return;
        }
        if (card == null) {
            return;
        }
        // The special_page endpoint is chosen only when the click event and its data exist with
        // type 30 and open_type 3; every other card uses ct_search_v2.
        boolean specialPage = card.click_event != null && card.click_event.type == 30 && card
                .click_event.data != null && card
                .click_event.data.open_type == 3;

        if (needLoading) {
            showLoading(true);
        }
        HttpRequest request = new HttpRequest<>();
        StringBuffer url = new StringBuffer("http://kids-api.example/");
        url.append(specialPage ? "views_bus/cartoon/audio/special_page" : "views_bus/3.0/cartoon/ct_search_v2");
        CartoonUrlParamTools.appendCommonParams(url, AppContext.getContext(), 3);
        if (specialPage) {
            url.append("&page_st=").append(card.getStrOtherInfo("resource_id"));
            url.append("&tags=").append(card.getStrOtherInfo("tag_value"));

        } else {

            url.append("&tag_type=audio");
            url.append("&tags=").append(card.getStrOtherInfo("tag_value"));
            url.append("&data_filter=").append(card.getStrOtherInfo("data_filter"));
            url.append("&page_st=").append(card.getStrOtherInfo("resource_id"));
            url.append("&from_where=").append(card.getStrOtherInfo("from_where"));
        }
        // Page size is fixed at 20, so with pageIndex 3 the request asks for pg_num=3 of 20 items.
        url.append("&age_control=").append(ageControl)
                .append("&pg_size=").append("20")
                .append("&pg_num=").append(pageIndex);
        request.setRequestUrl(url.toString());
        // The callback receives this fragment and the loadMore flag that was used for this
        // request.
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new CardPageCallback(this, loadMore), new Object[0]);

    }

    final void refresh() {

        showLoading(false);
    }

    private boolean shouldReload(int ageControl, boolean loadMore) {

        // A reload is needed when no cards are held yet, on tab 0, when the age control changed,
        // or when paging.
        return cards == null || tabIndex == 0
                || this.ageControl != ageControl
                || loadMore;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollingEvent(EventBuilder<Integer> event) {

        // Shows the back-to-first button for any first position above 0; on tab 0 a position of -1
        // is ignored, otherwise with a threshold of 2 a position of 3 reports true.
        if (event.getEventId() == 4105) {
            if (layoutManager != null) {
                int pos = layoutManager.q();
                setBackToFirstVisible(pos > 0);
                if (tabIndex == 0) {
                    if (-1 == pos) {
                        return;
                    }
                    updateScrollState(pos > (scrollThreshold) ? true : false);
                }
            }

        } else if (event.getEventId() == 4197) {
            // The other handled event asks the parent page fragment to reload its data.
            notifyParentPageLoad();
        }
    }

    final void notifyParentPageLoad() {

        // Assumes the host activity is a JoyfulAudioSecPageActivity; any other host fails the
        // cast.
        JoyfulAudioSecPageFragment fragment = ((JoyfulAudioSecPageActivity) getActivity()).getPageFragment();
        if (fragment != null) {
            fragment.loadPageData();
        }
    }

    @OnClick()
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.img_back_to_first:
                mRecyclerView.e(2);
                mRecyclerView.g(0);
                // The list scrolls back to position 0 first, then the button is hidden.
                setBackToFirstVisible(false);
                break;
        }
    }

    public void loadNextPage() {

        if (adapter != null) {
            Card c = new Card();
            c.subshow_type = 699;
            // A footer card with subshow_type 699 is set before the next page is requested.
            adapter.setFooterCard(true, c);
        }
        pageIndex++;
        // Tab 0 pages through the parent fragment, while other tabs request the next page of the
        // current card themselves.
        if (tabIndex == 0 && !ActivityUtils.checkActivity(getActivity())) {
            JoyfulAudioSecPageFragment fragment = ((JoyfulAudioSecPageActivity) getActivity()).getPageFragment();
            if (fragment != null) {
                fragment.loadPage(pageIndex);
            }
        } else {
            requestCardPage(currentCard, ageControl, true, false);
        }
    }

    @Override
    public boolean canLoadMore() {

        if (tabIndex == 0) {
            // On tab 0 loadingMore is cleared first, so pendingLoad alone decides.
            loadingMore = false;
        }
        return !loadingMore && pendingLoad;
    }

    @Override
    public void markNoMoreData() {

        // Blocks further paging until pendingLoad is set again.
        pendingLoad = false;
    }

    /**
     * Last reported threshold state; updateScrollState acts only when it changes.
     */
    private boolean scrolledPastThreshold;

    private void setBackToFirstVisible(boolean backToFirstVisible) {

        // The view changes only when the state flips; INVISIBLE keeps the button's layout space.
        if (this.backToFirstVisible != backToFirstVisible) {
            this.backToFirstVisible = backToFirstVisible;
            imgBackToFirst.setVisibility(this.backToFirstVisible ? View.VISIBLE : View.INVISIBLE);
        }

    }

    private void updateScrollState(boolean scrolledPastThreshold) {

        if (this.scrolledPastThreshold != scrolledPastThreshold) {
            this.scrolledPastThreshold = scrolledPastThreshold;
            if (tabIndex == 0) {
                // When tab 0 falls back under the threshold while the player is playing,
                // BottomScrollRunnable is posted to the RecyclerView's message queue rather than
                // run at once.
                if (!this.scrolledPastThreshold) {
                    if (PlayerStateManager.getInstance().isPlaying()) {
                        mRecyclerView.post(new BottomScrollRunnable(this));
                    }
                }
                JoyfulAudioSecPageFragment fragment = ((JoyfulAudioSecPageActivity) getActivity()).getPageFragment();
                if (fragment != null) {
                    fragment.updateScrollState(this.scrolledPastThreshold, tabIndex == 0);
                }
            }
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Removes the login listener under the same key used when it was added in onViewCreated.
        PassportManager.getInstance().removeLoginListener("JoyfulAudioSecPage");
    }
}
