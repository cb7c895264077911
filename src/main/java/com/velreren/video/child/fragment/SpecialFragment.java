/*
 * Shows one page's cards in a horizontal RecyclerView. onViewCreated reads the page and statistics
 * from the arguments, wires the scroll listener and calls loadData. loadData does work only while
 * the fragment is visible: it creates the DataManager on first use and either asks it to load the
 * page or re-renders its cached cards. Cards reach the shared adapter through onCardsLoaded or
 * bindCards, both of which strip hidden cards first, and scrolling drives the back-to-top button
 * and refreshData. The loading state is passed on to the host when the host implements
 * LoadingListener.
 */
package com.velreren.video.child.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pagedata.DataManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import scroll.ScreenResizeCallback;

import utils.DeviceUtils;
import uiutils.ScreenUtils;

import pagecard.PageCardListener;

public class SpecialFragment extends BaseChildFragment implements PageCardListener {

    private DataManager dataManager;

    /**
     * Set to 1 in onViewCreated, so the back-to-top button shows once totalScrolled exceeds 1 and
     * stays hidden at 0 or 1.
     */
    private int scrollThreshold;

    @BindView(com.velreren.video.child.R.id.lit_7f0a03e3)    RecyclerView mRecyclerView;
    @BindView(2131362152) FrescoImageView mBackTop;

    @Override
    protected int getLayoutResId() {
        return 2131560297;
    }

    @Override
    protected boolean isHeaderEnabled() {
        return false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        updateLoadingState(refreshing);
    }

    private BaseNewRecyclerAdapter<Card> adapter;

    public DataManager getDataManager() {
        return dataManager;
    }

    // pages whose click event is of type 67 or 73 are not loaded here
    public boolean isValidPage() {
        // A null pageData or a show_order of 0 makes the page invalid; otherwise a missing
        // click_event counts as valid.
        if (pageData != null && pageData.show_order != 0) {
            EVENT clickEvent = pageData.click_event;
            return clickEvent == null || (clickEvent.type != 67 && clickEvent.type != 73);
        }
        return false;
    }

    public interface LoadingListener {
        void onLoadingStateChanged(boolean isLoading);
    }
    private LoadingListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoadingListener) {
            listener = (LoadingListener) context;
        }
    }

    @Override
    public void onCardUpdate(boolean updated, Card card) {
        PageCardListener.super.onCardUpdate(updated, card);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void refreshData() {
        if (dataManager != null && dataManager.canRefresh()) {
            showLoadingCard(true);
            dataManager.refresh(pageData, true);
        }
    }

    private void loadData(boolean loadStatics) {
        // Hidden fragments skip loading. setUserVisibleHint calls this again on each visibility
        // change, so the work runs once the fragment is shown.
        if (!getUserVisibleHint()) return;
        
        if (dataManager == null) {
            dataManager = new DataManager(this);
        }

        if (isValidPage()) {
            // With no data yet, the manager is asked to load; otherwise the cached cards are
            // re-rendered and the refresh indicator is cleared.
            if (dataManager.getData() == null) {
                dataManager.load(pageData);
            } else {
                updateContent2(dataManager.getData().cards, false, loadStatics);
                setRefreshing(false);
            }
        }
    }

    private void adjustRecyclerHeight() {
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        if (DeviceUtils.isFullScreen()) {
            params.height = ScreenUtils.getInstance().getScreenHeight();
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), 0, 0, 0);
        } else {
            // Outside full screen the height is twice the screen width; for example, 1080 px wide
            // gives 2160 px.
            params.height = ScreenUtils.getInstance().getScreenWidth() * 2;
        }
        mRecyclerView.setLayoutParams(params);
    }

    // cards of subshow_type 625 are not shown in this list
    private void removeHiddenCards(List<Card> cards) {
        if (cards == null) return;

        Iterator<Card> iterator = cards.iterator();
        // Removing through the iterator avoids ConcurrentModificationException, and it edits the
        // caller's list in place.
        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card != null && card.subshow_type == 625) {
                iterator.remove();
                logging.Logger.debug("SpecialFragment", "Removed card with id: audio_history_like");
            }
        }
    }

    private void updateBackTopVisibility(int totalScrolled) {
        if (mBackTop == null) return;
        mBackTop.setVisibility(totalScrolled > scrollThreshold ? View.VISIBLE : View.GONE);
    }

    private BabelStatics babelStatics;
    private void showLoadingCard(boolean isShow) {
        if (isShow) {
            Card card = new Card();
            // A card with subshow_type 699 is handed to the adapter as the loading placeholder;
            // hiding passes null instead.
            card.subshow_type = 699;
            ((BaseNewRecyclerAdapter) adapter).setLoadingItem(true, card);
        } else {
            adapter.setLoadingItem(false, null);
        }
    }

    private void updateContent2(List<Card> datas, boolean isLoading, boolean loadStatics){
        if (!getUserVisibleHint())
            return;

        // The adapter can be created before the view exists; in that case onViewCreated attaches
        // it later.
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<Card>(getContext(), 1);
            if (mRecyclerView != null)
                mRecyclerView.setAdapter(adapter);
            adapter.setBabelStatics(babelStatics);
        }
        logging.Logger.info("SpecialFragment",
            "updateContent()", " datas.size()", datas != null ? datas.size() : 0);
        showLoadingCard(isLoading);
        if (listener != null) {
            listener.onLoadingStateChanged(isLoading);
        }
        removeHiddenCards(datas);
        // The second argument is the inverse of loadStatics. It is true from onCardsLoaded and
        // from the first load in onViewCreated, and false when setUserVisibleHint re-renders
        // cached cards.
        adapter.setCards(datas, !loadStatics);
    }

    private _B pageData;
    public void bindCards(List<Card> datas, BabelStatics staticsBundle) {
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<Card>(getContext(), 1);
            if (mRecyclerView != null)
                mRecyclerView.setAdapter(adapter);
        }
        babelStatics = staticsBundle;
        adapter.setBabelStatics(babelStatics);
        if (dataManager != null) {
            // The page is taken from the first card only when a manager already exists and the
            // list has a non-null first element.
            if (datas != null && !datas.isEmpty() && datas.get(0) != null)
            dataManager.setPage(datas.get(0).page);
        }
        removeHiddenCards(datas);
        adapter.setCards(datas, false);
    }

    @Override
    public void onCardsLoaded(List<Card> datas, boolean isLoading) {
        updateContent2(datas, isLoading, false);
    }

    @OnClick
    public void onClick(View v) {
        // Only the back-to-top view's id is acted on, by a call on the list.
        if (v.getId() == 2131362152) {
            if (mRecyclerView != null) {
                mRecyclerView.J1(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.E();
        }
        // With the adapter and list dropped, the next updateContent2 or bindCards builds a new
        // adapter.
        adapter = null;
        mRecyclerView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Arguments use "key" for the page and "babel" for statistics. Without arguments
            // pageData stays null, and isValidPage then blocks loading.
            pageData = (_B) bundle.getSerializable("key");
            babelStatics = (BabelStatics) bundle.getParcelable("babel");
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (adapter != null) mRecyclerView.setAdapter(adapter);

        scrollThreshold = 1;
        // onLoadMore from the scroll listener asks for a refresh, and the running total passed to
        // onScrolled drives the back-to-top button.
        mRecyclerView.u(new BaseRecyclerViewScrollListener(1, new ScreenResizeCallback() {
            @Override
            public void onLoadMore() {
                SpecialFragment.this.refreshData();
            }

            @Override
            public void onScrolled(int totalScrolled) {
                SpecialFragment.this.updateBackTopVisibility(totalScrolled);
            }
        }));
        loadData(false);
        adjustRecyclerHeight();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on both show and hide; in the hidden case loadData returns early.
        loadData(true);
    }
}
