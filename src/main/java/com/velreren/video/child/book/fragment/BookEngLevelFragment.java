/*
 * Shows book cards for one English level in a horizontal list. onViewCreated registers with
 * EventBus and BookLevelManager. initView then builds the presenters and adapter, reads the saved
 * level from preferences and, unless offline, asks the presenter for that level's page. Results
 * come back through onPageLoaded, which replaces the cards, and onDataChanged, which appends them,
 * while scrolling events from EventBus toggle the back-to-first button. When the manager reports a
 * new level the page reloads. onDestroyView unregisters both sources and writes the manager's
 * current level back to preferences for the next initView.
 */
package com.velreren.video.child.book.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import com.velreren.video.child.book.contract.BookPageContract;
import com.velreren.video.child.book.dialog.GotRecordingAwardDialog;
import com.velreren.video.child.book.manager.BookLevelManager;
import com.velreren.video.child.book.presenter.BookPagePresenterImpl;
import com.velreren.video.child.book.view.custom_view.EmptyView;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.mvp.filter.FilterContract;
import com.velreren.video.child.mvp.filter.FilterPresentImpl;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class BookEngLevelFragment extends BaseFragment implements BookLevelManager.BookLevelListener, BookPageContract.BookPageView, FilterContract.FilterView {
    /**
     * Used as the page name, the adapter's page tag and the prefix of the show pingback.
     */
    protected static String pageName = "book_home_english";
    /**
     * Preference key for the chosen level: read in initView, written in onDestroyView.
     */
    public static String selectKey = "eng_select_value";
    /**
     * Key under which this fragment is added to and removed from BookLevelManager; both calls must
     * use the same value.
     */
    private static String TAG = "BookEngLevelFragment";

    @BindView(R.id.rv_content)
    RecyclerView mRVContent;
    @BindView(R.id.img_back_to_first)
    ImageView imgBackToFirst;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private BookPageContract.BookPagePresenter presenter;
    FilterContract.FilterPresenter filterPresenter;
    private BaseNewRecyclerAdapter<Card> adapter;
    private BaseRecyclerViewScrollListener scrollListener;
    /**
     * Tracks the button state so its show pingback fires only on a change from hidden to visible.
     */
    private boolean backToFirstVisible = false;
    private String selectedLevel;
    LinearLayoutManager layoutManager;
    boolean needRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_eng_level;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after the views are bound, since it uses mRVContent and mEmptyView directly.
     */
    private void initView() {
        setPageName(pageName);
        presenter = new BookPagePresenterImpl(this);
        filterPresenter = new FilterPresentImpl(getContext());
        filterPresenter.setView(this);
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1, pageName);
        showLoading(true);
        // Falls back to an empty string when no level was saved; that value is passed to
        // loadLevelPage unchanged.
        selectedLevel = (String) PreferenceUtils.get(getContext(), selectKey, "");
        // The adapter, layout manager and scroll listener are set even when offline, so a later
        // level change can still render cards.
        mRVContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRVContent.setAdapter(adapter);
        layoutManager = (LinearLayoutManager) mRVContent.getLayoutManager();
        scrollListener = new BaseRecyclerViewScrollListener(1, new EngScrollCallback(BookEngLevelFragment.this));
        mRVContent.addOnScrollListener(scrollListener);
        // When offline, no page request is made. The list is GONE and stays empty until
        // onLevelChanged triggers a load.
        if (NetworkUtils.isOffline()) {
            showLoading(false);
            mRVContent.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetToDefault();
        } else {
            presenter.loadLevelPage(selectedLevel);
            // the award dialog is shown only once
            if (PreferenceUtils.getBoolean(AppContext.getContext(), "SHOW_DUB_DIALOG", true)) {
                new GotRecordingAwardDialog(getContext(), getPingbackInfo()).show();
                PreferenceUtils.put(AppContext.getContext(), "SHOW_DUB_DIALOG", Boolean.valueOf(false));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each new view gets events and level callbacks.
        EventBusUtils.register(this);
        BookLevelManager.getInstance().addListener(TAG, this);
        initView();
        // Sent on every view creation, with the page name plus a trailing underscore.
        PingbackSender.sendShowPingback(getPingbackInfo(), pageName + "_");
    }

    @Override
    public void onPageLoaded(Page page) {
        showLoading(false);
        List<Card> cards = page.cards;
        // A null or empty card list leads to the empty view. getActivity is null once the fragment
        // is detached, and then nothing is shown.
        if (CollectionUtils.isNullOrEmpty(cards)) {
            if (getActivity() != null)
                showEmptyView(getActivity().getString(R.string.no_data_tip));
            return;
        }
        // The views are null after the bindings are cleared, so late presenter callbacks must
        // check them.
        if (null != mRVContent)
            mRVContent.setVisibility(View.VISIBLE);
        // false replaces the current cards instead of appending.
        adapter.updateData(cards, false);
    }

    @Override
    public void showEmptyView(String desc) {
        showLoading(false);
        if (null != mRVContent)
            mRVContent.setVisibility(View.INVISIBLE);
        if (null != mEmptyView) {
            mEmptyView.resetToDefault();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshComplete() {

    }

    /**
     * Only event id 4105 is handled; the button shows while layoutManager.q() returns more than 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollingEvent(EventBuilder<Integer> event){
        if(event.getEventId() == 4105){
            if (layoutManager != null) {
                setBackToFirstVisible(layoutManager.q() > 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        BookLevelManager.getInstance().removeListener(TAG);
        // The manager's current level, not the one read at start, is what gets saved, so a level
        // chosen on this page survives the view being rebuilt.
        PreferenceUtils.put(getContext(), selectKey, (Object)BookLevelManager.getInstance().getSelectedLevel());

    }

    /**
     * No ids are given here. The binding class attaches the click listener to img_back_to_first,
     * and the id check below guards any other caller.
     */
    @OnClick
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back_to_first) {
            mRVContent.e(2);
            mRVContent.g(0);
            // Hides the button at once instead of waiting for the next scrolling event.
            setBackToFirstVisible(false);
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getPingbackInfo(), "book_home_back", "book_home_back").setType(1));
        }
    }

    private void setBackToFirstVisible(boolean visible) {
        if (backToFirstVisible != visible) {
            backToFirstVisible = visible;
            imgBackToFirst.setVisibility(backToFirstVisible ? View.VISIBLE : View.INVISIBLE);
            if (backToFirstVisible) {
                PingbackSender.sendShowPingback(getPingbackInfo(), "book_home_back");
            }
        }
    }

    @Override
    public void onDataChanged(Object data, int category, boolean append) {
        // data must be a List of Card.
        List<Card> cards = (List<Card>) data;
        // Nothing is appended when the list is empty or its first card has no bItems; true adds to
        // the cards already shown.
        boolean isEmpty = StringUtils.isEmpty(cards) || CollectionUtils.isNullOrEmpty(cards.get(0).bItems);
        if (!isEmpty) {
            adapter.updateData(cards, true);
        }
    }

    @Override
    public void onLevelChanged() {
        // Reads the level from the manager, which already holds the new selection, not from
        // preferences.
        presenter.loadLevelPage(BookLevelManager.getInstance().getSelectedLevel());
        needRefresh = true;
    }

    @Override
    public int getPageType() {
        return 0;
    }
}
