/*
 * Shows a horizontal, paged row of cards for the block passed in the arguments, loaded through a
 * lazily created CardListPresenter. requestData runs from onViewCreated and on each visibility
 * change. When canLoadData allows, it either asks the presenter for the first page or re-renders
 * the page the presenter already holds. Loaded cards come back through onCardsLoaded into
 * updateContent2, which drops cards of subshow_type 625, updates a footer loading card and
 * notifies a host that implements OnContentUpdateListener. Scrolling to the end requests the next
 * page while the presenter reports one.
 */
package app.debug2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.Iterator;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import androidx.viewbinding.ViewBinding;

import app.cardview.SpecialListViewDefaults;

import app.cartoon.CardListPresenter;

import logging.DebugLog;

import app.ui.binding.CoverRecyclerBinding;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

public class  VolumePopup extends BaseFragmentWithoutBinding implements app.cartoon.view.SpecialListView {

    private CoverRecyclerBinding binding;
    RecyclerView recyclerView;
    FrescoImageView scrollTopView;
    /**
     * Zero until onViewCreated sets it to 1; the scroll-to-top image shows for indexes above it.
     */
    private int scrollThreshold;
    private BaseNewRecyclerAdapter<Card> adapter;
    private CardListPresenter presenter;
    private _B block;
    private BabelStatics babelStatics4;
    /**
     * Host context, held from onAttach until onDetach.
     */
    private OnContentUpdateListener listener;


    static void onReachEnd(VolumePopup fragment) {
        fragment.loadNextPage();
    }

    static void onScrolled(VolumePopup fragment, int index) {
        fragment.updateScrollTopVisibility(index);
    }

    private void loadNextPage() {
        // Adds the footer loading card before the request so it shows while the next page loads;
        // nothing happens without a presenter or a further page.
        if (presenter != null && presenter.hasNext()) {
            showLoadingCard(true);
            presenter.loadCards(block, true);
        }
    }

    /**
     * deferLoad passes through to updateContent2, which hands its negation to setDataInternal:
     * true from setUserVisibleHint, false from onViewCreated. Does nothing while hidden, and the
     * presenter is only created once the fragment is visible.
     */
    private void requestData(boolean deferLoad) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (presenter == null) {
            presenter = new CardListPresenter(this);
        }
        if (canLoadData()) {
            // With no page yet the presenter loads the first one; otherwise the held cards are
            // shown again and the loading indicator hidden, with no new request.
            if (presenter.getPage() == null) {
                presenter.loadIfEmpty(block);
            } else {
                updateContent2(presenter.getPage().cards, false, deferLoad);
                onLoadingChanged(false);
            }
        }
    }

    private void adjustHeaderHeight() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Large screens take the large-screen row height and keep only the left padding; other
        // screens take two rows, e.g. a 300 px row gives 600 px.
        if (DeviceUtils2.isLargeScreen()) {
            params.height = ScreenUtils.getInstance().getLargeScreenRowHeight();
            recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, 0, 0);
        } else {
            params.height = ScreenUtils.getInstance().getRowHeight() * 2;
        }
        recyclerView.setLayoutParams(params);
    }

    /**
     * Removes every card with subshow_type 625 from the given list in place, so the caller's list
     * changes too. A null list is a no-op and null entries are kept. Removing through the iterator
     * avoids the ConcurrentModificationException that lists such as ArrayList raise when changed
     * during iteration.
     */
    private void removeSpecialCards(List<Card> cards) {
        if (cards == null) {
            return;
        }
        Iterator<Card> iterator = cards.iterator();
        while (iterator.hasNext()) {
            Card card = iterator.next();
            if (card != null && card.subshow_type == 625) {
                iterator.remove();
                DebugLog.log("SpecialFragment", "Removed card with id: audio_history_like");
            }
        }
    }

    private void updateScrollTopVisibility(int index) {
        View view = scrollTopView;
        if (view != null) {
            view.setVisibility(index > scrollThreshold ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true sets a footer card of subshow_type 699; false clears the footer.
     */
    private void showLoadingCard(boolean deferLoad) {
        if (deferLoad) {
            Card loadingCard = new Card();
            loadingCard.subshow_type = 699;
            ((BaseNewRecyclerAdapter) adapter).setFooterItem(true, loadingCard);
        } else {
            adapter.setFooterItem(false, null);
        }
    }

    /**
     * Dropped while hidden. Creates and attaches the adapter if none exists, sets the footer from
     * showLoadingCard, tells the listener with that same flag, filters the list and only then sets
     * the data.
     */
    private void updateContent2(List<Card> data, boolean showLoadingCard, boolean deferLoad) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(getContext(), 1);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            adapter.setBabelStatics(babelStatics4);
        }
        DebugLog.logValues("SpecialFragment", "updateContent()", " datas.size()", (data == null ? 0 : data.size()));
        showLoadingCard(showLoadingCard);
        if (listener != null) {
            listener.onContentUpdated(showLoadingCard);
        }
        removeSpecialCards(data);
        adapter.setDataInternal(data, !deferLoad);
    }

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        binding = CoverRecyclerBinding.inflate(inflater, parent, false);
        return binding;
    }

    @Override
    protected int getLayoutResId() {
        return 2131560727;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    public void onLoadingChanged(boolean visible) {
        showLoading(visible);
    }

    public CardListPresenter getPresenter() {
        return presenter;
    }

    /**
     * Loading is refused for a missing block, a show_order of 0, or a click event of type 67 or
     * 73; any other block may load.
     */
    public boolean canLoadData() {
        if (block == null || block.show_order == 0) {
            return false;
        }
        EVENT clickEvent = block.click_event;
        if (clickEvent != null && (clickEvent.type == 67 || clickEvent.type == 73)) {
            return false;
        }
        return true;
    }

    /**
     * Can run before the view exists; onViewCreated attaches the adapter created here. When a
     * presenter exists and the first card is non-null, that card's page is handed to the presenter
     * through setPage.
     */
    public void setDataWithBabel(List<Card> datas, BabelStatics statistics) {
        if (adapter == null) {
            adapter = new BaseNewRecyclerAdapter<>(getContext(), 1);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        }
        babelStatics4 = statistics;
        adapter.setBabelStatics(babelStatics4);
        if (presenter != null && datas != null && !datas.isEmpty() && datas.get(0) != null) {
            presenter.setPage(datas.get(0).page);
        }
        removeSpecialCards(datas);
        adapter.setDataInternal(datas, false);
    }


    @Override
    public void updateBrandCard(boolean refresh, Card data) {
        SpecialListViewDefaults.onCardChanged(this, refresh, data);
    }

    @Override
    public void onPageLoaded(Page page, List cards, int loadingCardCount) {
        SpecialListViewDefaults.onPageCardsLoaded(this, page, cards, loadingCardCount);
    }

    @Override
    public void onCardsLoaded(List<Card> data, boolean isCardAd) {
        updateContent2(data, isCardAd, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface leaves listener unchanged.
        if (context instanceof OnContentUpdateListener) {
            listener = (OnContentUpdateListener) context;
        }
    }

    public void onClick(View view) {
        if (view.getId() == 2131362281 && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears scroll listeners and drops adapter and list; binding is cleared in onDestroyView
        // and listener in onDetach.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
        adapter = null;
        recyclerView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CoverRecyclerBinding binding = ensureBindingReady(this.binding);
        if (binding == null) {
            return;
        }
        recyclerView = binding.recycler;
        scrollTopView = binding.coverImage;
        scrollTopView.setOnClickListener(this::onClick);
        Object argument = getArguments();
        if (argument != null) {
            block = (_B) ((Bundle) argument).getSerializable("key");
            babelStatics4 = (BabelStatics) ((Bundle) argument).getParcelable("babel");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // An adapter is attached only if one already exists; otherwise updateContent2 or
        // setDataWithBabel creates and attaches it when data first arrives.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        scrollThreshold = 1;
        // Index changes drive the scroll-to-top image and onRefresh asks for the next page; range,
        // visibility and count changes go to AdEventNotifier.
        recyclerView.addOnScrollListener(new BaseRecyclerViewScrollListener(1, new AdEventListener() {
            @Override
            public void onIndexChanged(int value) {
                onScrolled(VolumePopup.this, value);
            }

            @Override
            public void onRangeChanged(int min, int max) {
                AdEventNotifier.onRangeChanged(this, min, max);
            }

            @Override
            public void onRefresh() {
                onReachEnd(VolumePopup.this);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                AdEventNotifier.onVisibilityChanged(this, visible);
            }

            @Override
            public void onCountChanged(int value) {
                AdEventNotifier.onCountChanged(this, value);
            }
        }));
        // Loads with deferLoad false before the list is sized.
        requestData(false);
        adjustHeaderHeight();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so requestData sees the new visibility value.
        super.setUserVisibleHint(isVisibleToUser);
        requestData(true);
    }


	public interface OnContentUpdateListener{
		/**
		 * Receives the same flag that updateContent2 passes to showLoadingCard.
		 */
		void onContentUpdated(boolean deferLoad);
    }
}
