/*
 * Shows book cards in a horizontal list filtered by a child age picked in an AgeSelectPanel.
 * initView reads the saved age from preferences, sets up the panel and requests either the
 * age-specific page or the default one. It then attaches the adapter and scroll listener and
 * registers a passport callback. onPageLoaded refreshes the panel's age options from the page's
 * kvpairs JSON before filling in the cards, onDataChanged appends more, and EventBus scrolling
 * events toggle the back-to-first button. A caller can route touches into the panel while it is
 * expanded through dispatchAgeSelectTouch.
 */
package com.velreren.video.child.book.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.R;
import com.velreren.video.child.book.contract.BookPageContract;
import com.velreren.video.child.book.model.AgeControl;
import com.velreren.video.child.book.presenter.BookPagePresenterImpl;
import com.velreren.video.child.book.widget.AgeSelectPanel;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.mvp.filter.FilterContract;
import com.velreren.video.child.mvp.filter.FilterPresentImpl;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Kvpairs;
import org.velreren.basecore.card.model.Page;

public class BookMainFragment extends BaseFragment implements BookPageContract.BookPageView, FilterContract.FilterView {

    protected static String pageName = "book_home";
    /**
     * Preference key for the chosen age; reading it yields -1 when nothing was saved.
     */
    static String ageSelectKey = "age_select_value";

    @BindView(R.id.rv_content)
    RecyclerView mRVContent;
    @BindView(R.id.img_back_to_first)
    ImageView imgBackToFirst;
    @BindView(R.id.age_select)
    AgeSelectPanel ageSelect;

    BookPageContract.BookPagePresenter presenter;
    FilterContract.FilterPresenter filterPresenter;
    private BaseNewRecyclerAdapter<Card> adapter;
    private BaseRecyclerViewScrollListener scrollListener;
    private boolean backToFirstVisible = false;
    /**
     * The age used for the page request; -1 means none has been chosen.
     */
    int ageValue;
    LinearLayoutManager layoutManager;
    boolean needRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        setPageName(pageName);
        presenter = new BookPagePresenterImpl(this);
        filterPresenter = new FilterPresentImpl(getContext());
        filterPresenter.setView(this);
        adapter = new BaseNewRecyclerAdapter<>(getActivity(), 1, pageName);
        showLoading(true);
        ageValue = (int) PreferenceUtils.get(getContext(), ageSelectKey, -1);
        // The panel gets the saved age before initViews runs.
        ageSelect.setSelectedAge(ageValue);
        ageSelect.initViews(getPingbackInfo());
        ageSelect.setFocusable(true);
        ageSelect.setFocusableInTouchMode(true);
        // The request goes out before the adapter is attached to the list. The adapter already
        // exists, so onPageLoaded can fill it either way.
        loadByAge();

        mRVContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRVContent.setAdapter(adapter);
        layoutManager = (LinearLayoutManager) mRVContent.getLayoutManager();
        scrollListener = new BaseRecyclerViewScrollListener(1, new BookScrollCallback(BookMainFragment.this));
        mRVContent.addOnScrollListener(scrollListener);
        // Registered under the key BookMainPage, the same key onDestroyView unregisters.
        PassportManager.getInstance().registerListener("BookMainPage", new PassportCallback(BookMainFragment.this));
    }

    // -1 means no age selected yet
    final void loadByAge() {
        // For example, a saved age of 3 requests loadAgePage(3), while -1 falls back to
        // loadPage().
        if (ageValue > -1) {
            presenter.loadAgePage(ageValue);
        } else {
            presenter.loadPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
        initView();
        // With no age chosen, this sends the suffix book_home_-1.
        PingbackSender.sendShowPingback(getPingbackInfo(), pageName + "_" + ageValue);
    }

    @Override
    public void onPageLoaded(Page page) {
        showLoading(false);
        List<Card> cards = page.cards;
        // A null panel means the views are already unbound, so the whole result is dropped, cards
        // included.
        if (ageSelect == null) {
            return;
        }
        // The age options are refreshed on every load, even when the card list turns out to be
        // empty.
        ageSelect.setAgeList(parseAgeControls(page.kvpairs), new AgeSelectCallback(BookMainFragment.this));
        if (CollectionUtils.isNullOrEmpty(cards)) {
            showEmptyView(getString(R.string.no_data_tip));
            return;
        }
        if (null != mRVContent)
            mRVContent.setVisibility(View.VISIBLE);
        adapter.updateData(cards, false);
    }

    /**
     * Returns null for missing kvpairs, blank age_controls or an empty array. Each element's
     * index, age and is_checked use optInt, optString and optBoolean, so missing keys give 0, an
     * empty string and false. On malformed JSON the exception is printed and whatever was built is
     * returned. That is null if the text is not an array, or the items before a non-object
     * element, e.g. two items when the third entry is a number.
     */
    private List<AgeControl> parseAgeControls(Kvpairs kvpairs) {
        if (kvpairs == null || StringUtils.isEmptyText(kvpairs.age_controls)) {
            return null;
        }
        JSONArray ageArray;
        List<AgeControl> ageItems = null;
        try {
            ageArray = new JSONArray(kvpairs.age_controls);
            if (ageArray.length() == 0) {
                return null;
            }
            ageItems = new ArrayList<>();
            AgeControl ageControl;
            JSONObject controlItem;
            for (int i = 0; i < ageArray.length(); i++) {
                controlItem = ageArray.getJSONObject(i);
                ageControl = new AgeControl();
                ageControl.setIndex(controlItem.optInt("index"));
                ageControl.setAge(controlItem.optString("age"));
                ageControl.setChecked(controlItem.optBoolean("is_checked"));
                ageItems.add(ageControl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ageItems;
    }

    @Override
    public void showEmptyView(String desc) {
        showLoading(false);
        if (null != mRVContent)
            mRVContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefreshComplete() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScrollingEvent(EventBuilder<Integer> event){
        if(event.getEventId() == 4105){
            if (layoutManager != null) {
                // Only event id 4105 is handled; the button shows while layoutManager.q() returns
                // more than 0.
                setBackToFirstVisible(layoutManager.q() > 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Only the EventBus and passport registrations are undone here; the age value is not
        // saved.
        super.onDestroyView();
        EventBusUtils.unregister(this);
        PassportManager.getInstance().unregisterListener("BookMainPage");
    }

    /**
     * Bound by id, so the binding calls this only for img_back_to_first.
     */
    @OnClick(R.id.img_back_to_first)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_back_to_first) {
            mRVContent.e(2);
            mRVContent.g(0);
            setBackToFirstVisible(false);
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getPingbackInfo(), "book_home_back", "book_home_back").setType(1));
        }
    }

    private void setBackToFirstVisible(boolean visible) {
        // Compared with the cached state, so the show pingback fires only when the button turns
        // visible.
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
        List<Card> cards = (List<Card>) data;
        // Skips appending when the list is empty or its first card has no bItems.
        boolean isEmpty = StringUtils.isEmpty(cards) || CollectionUtils.isNullOrEmpty(cards.get(0).bItems);
        if (!isEmpty) {
            adapter.updateData(cards, true);
        }
    }

    /**
     * Forwards the touch to the panel only while it is expanded and returns the panel's answer.
     * Otherwise it returns false, leaving the event to the caller.
     */
    public boolean dispatchAgeSelectTouch(MotionEvent ev) {
        if ( ageSelect != null && ageSelect.isExpanded()){
            return ageSelect.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    public int getPageType() {
        return 0;
    }
}
