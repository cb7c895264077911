/*
 * Shows one page of favourites or records as a horizontal two-row card grid, and acts as the view
 * that a history presenter drives. The presenter pushes pages through showCards, which tags each
 * item and merges it into three lists: cachedItems holds every item loaded, displayItems the real
 * items on screen, and adapterItems what the adapter draws, including a trailing placeholder.
 * appendCards instead replaces the adapter data with the items of whole cards, and shows an empty
 * header when showEmpty has run before it. Edit mode, the import button and delete events arriving
 * over EventBus all change these lists and views, and the lifecycle methods start, stop and detach
 * the presenter, the login listener and the EventBus subscription.
 */
package app.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.AudioCartoonViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.item.KnowledgeRecordHistoryItem;
import app.log5.ListUtils;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import app.ui.binding.NotchPageBinding;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.dialog4.PositionCallback;

import cardview.CardPresenter;
import cardview.CardView2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import androidx.viewbinding.ViewBinding;

public class FavorAndRcFragment2 extends BaseFragmentWithoutBinding implements CardView2 {
    /**
     * Static, so every instance shares the sync state; setLoading writes it and updateImportButton
     * reads it.
     */
    public static boolean isSynced = true;
    /**
     * Read from the "pagetype" argument in onCreate. The value 3 selects the record variant of the
     * tags, banner and import button, and 4 hides the edit text; any other value is treated as
     * favourites.
     */
    private int pageType;
    private int tabIndex = 0;
    private String contentType = "video";
    private final List<_B> displayItems = new ArrayList<>();
    private final List<_B> cachedItems = new ArrayList<>();
    private final List<_B> adapterItems = new ArrayList<>();
    private String pingbackTag;
    private int emptyTextRes;
    private int emptyIconRes;
    FrameLayout headerLayout;
    RecyclerView recyclerView;
    private BaseNewRecyclerAdapter<_B> adapter;
    private EmptyView emptyView;
    TextView editText;
    ImageView editIcon;
    EmptyView errorView;
    FontTextView importButton;
    FrescoImageView bannerImage;

    /**
     * Adapter position that spans both grid rows, or -1 for none; addPaddingItem and showEmpty
     * reset it.
     */
    private int selectedPosition = - 1;
    private CardPresenter presenter;
    private Activity activity;
    private boolean deleteMode;
    /**
     * Static, so the fragment created last decides the block name that every instance's adapter
     * uses.
     */
    protected static String blockName = "";
    /**
     * Used as a flag for "the last result was empty": showEmpty sets it, and the next appendCards
     * shows the empty header and then clears it.
     */
    private boolean isLoading;
    /**
     * Only ever removed from adapterItems here; nothing in this class assigns it, so that removal
     * has no effect while it stays null.
     */
    private _B pinnedItem;
    private NotchPageBinding binding;
    /**
     * Set in onStop when a presenter exists, so that the next onResume restarts the presenter
     * instead of running a full refreshData.
     */
    private boolean resumeNeeded;

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // All view fields are taken from this binding and are nulled again in onDestroyView.
        binding = NotchPageBinding.inflate(inflater, container, false);
        headerLayout = binding.contentFrame;
        recyclerView = binding.recyclerView;
        editText = binding.footerText;
        editIcon = binding.backButton;
        errorView = binding.emptyView;
        importButton = binding.headerTitle;
        bannerImage = binding.topBackground;
        editText.setOnClickListener(this::onClick);
        editIcon.setOnClickListener(this::onClick);
        importButton.setOnClickListener(this::onClick);
        return binding;
    }

    /**
     * Returns early once the view is gone, so a late presenter result is dropped. A full load
     * (load false) replaces cachedItems, displayItems and adapterItems with the new items. An
     * append inserts the padded new page into adapterItems at the old size of displayItems, before
     * any trailing entries. Example: with 4 items shown on tab 0, an append of 3 is padded to 4
     * and inserted at index 4.
     */
    private void mergeItems(List<_B> items, boolean load) {
        if (this.recyclerView == null) {
            return;
        }
        if (!load) {
            cachedItems.clear();
        }
        cachedItems.addAll(items);
        // startPos must be read before displayItems is cleared or grown, because it marks where an
        // append goes in adapterItems.
        int startPos = displayItems.size();
        if (!load) {
            displayItems.clear();
        }
        // An append adds only the new page. A full load adds all of cachedItems.
        if (load) {
            List<_B> tempItems = new ArrayList<>(items);
            displayItems.addAll(tempItems);
        } else {
            displayItems.addAll(cachedItems);
        }

        if (load) {
            List<_B> tempItems = new ArrayList<>(items);
            addPaddingItem(tempItems);
            adapterItems.addAll(startPos, tempItems);
        } else {
            List<_B> tempItems = new ArrayList<>(displayItems);
            addPaddingItem(tempItems);
            if (load) {
                adapterItems.addAll(startPos, tempItems);
            } else {
                adapterItems.clear();
                adapterItems.addAll(tempItems);
            }
        }
        adapter.setDataAndRefresh(adapterItems, true);
        showLoading(false);
        // The record page passes updateUI false, so a merge there leaves edit mode as it was;
        // other pages leave edit mode.
        if (pageType == 3) {
            updateViewState(false, false);
        } else {
            refreshState(false);
        }
        PingbackHelper.sendBlock(getBabelStatics2(), pingbackTag);
    }

    private void refreshState(boolean isEmpty) {
        updateViewState(isEmpty, true);
    }



    /**
     * Always hides the error view. An empty result hides the edit icon and always leaves edit
     * mode. A non-empty result shows the edit icon on tab 0 only, and leaves edit mode only when
     * updateUI is true.
     */
    private void updateViewState(boolean isEmpty, boolean updateUI) {
        errorView.setVisibility(View.GONE);
        if (isEmpty) {
            // Switch to empty list layout.
            recyclerView.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            setEditMode(false, false);
        } else {
            // Switch to non-empty list layout.
            if (tabIndex == 0) {
                editIcon.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            if (updateUI) {
                setEditMode(false, false);
            }
        }
    }

    private void setupViews() {
        // On large screens the header is stretched to the full screen height.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            headerParams.height = ScreenUtils.getInstance().getHeight();
            headerLayout.setLayoutParams(headerParams);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)errorView.getLayoutParams();
        // The error view is pulled left by an eighth of the screen width and up by a dimension;
        // for example, a 1080 px wide screen gives a left margin of -135.
        layoutParams.leftMargin = (int) (ScreenUtils.getInstance().getScreenWidth() * (-0.125D));
        layoutParams.topMargin =  -   getResources().getDimensionPixelOffset(R.dimen.aevh_175px);
        errorView.setLayoutParams(layoutParams);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener(new PositionCallback() {
            @Override
            public void onPositionSelected(int position) {

            }

            // When the scroll listener reports onDismissed, the presenter is asked for the next
            // page.
            @Override
            public void onDismissed() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        }));
        if (DeviceUtils2.isLargeScreen()) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The banner image is chosen by page type: one image for the record page (3), another for
        // all other pages.
        String url = pageType == 3 ?
                "https://images.example/banner_rec.png" :
                "https://images.example/banner_col.png";
        bannerImage.setImageUrl(url);
    }



    @Override
    public void showLoadingView() {
        // Hides the list and shows the error view with the load-error image instead.
        recyclerView.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.showError(R.drawable.img_load_error);
            errorView.setVisibility(View.VISIBLE);
        }
        showLoading(false);
    }

    @Override
    public void showCards(List<_B> items, int pageType, int tabIndex, boolean isEditMode, boolean load, boolean readCache) {
        // Results for a page type or tab that this fragment is not showing are dropped, because
        // refreshData can switch tabs while a request is still running.
        if (pageType != this.pageType || tabIndex != this.tabIndex) {
            return;
        }
        final String tagName = FavorAndRcFragment2.class.getName();
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                // Each item gets a fresh Card carrying the pingback tag, its index as show order
                // and the current delete flag, so that new pages match the current edit mode.
                items.get(i).card = new Card();
                items.get(i).card.id = pingbackTag;
                items.get(i).card.internal_name = "child_center_favor_and_rc_card";
                items.get(i).show_order = i;
                items.get(i).isShowDelete = deleteMode;
            }
        }
        // A new layout manager and adapter are built only on a full load or when no adapter exists
        // yet; an append reuses both.
        if (!load || adapter == null) {
            GridLayoutManagerWrap manager =  new GridLayoutManagerWrap(getContext(), 2, RecyclerView.HORIZONTAL, false);
            manager.setTag(tagName);
            // The adapter is only created for tab 0, and its type code depends on screen size.
            if (this.tabIndex == 0) {
                recyclerView.setLayoutManager(manager);
                if (DeviceUtils2.isLargeScreen()) {
                    adapter = new BaseNewRecyclerAdapter<>(getContext(), 1153, blockName);
                } else {
                    adapter = new BaseNewRecyclerAdapter<>(getContext(), 1152, blockName);
                }
            }
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The selected position takes both spans, that is a whole column of the
                    // two-row horizontal grid; every other position takes one.
                    if (position == selectedPosition) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setPageName(blockName);
        }
        if (items == null || items.size() <= 0) {
            showEmpty();
            return;
        }
        mergeItems(items, load);
        // Once the presenter reports that this tab has no more pages, it is asked for the
        // follow-up cards. This is skipped when the result came from the cache on page type 4.
        if (pageType != 4 || !readCache) {
            if (presenter != null && !presenter.canLoadMore(tabIndex)) {
                presenter.onCardAction(contentType);
            }
        }
        isLoading = false;
        adapter.clearHeaderViews();
    }

    @Override
    public void showEmpty() {
        // Setting isLoading makes the next appendCards show the empty header before it fills the
        // adapter with the presenter's follow-up cards.
        isLoading = true;
        selectedPosition = -1;
        presenter.onCardAction(contentType);
    }

    private void showClearDialog() {
        // activity comes from onAttach and is nulled in onDestroyView, so no dialog is shown once
        // the view is gone.
        if (activity == null) {
            return;
        }
        new CartoonCommonDialog.Builder(activity)
                .setMessage(getString(R.string.clear_all_tip))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(getString(R.string.child_common_popup_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The presenter reload is triggered from the positive button, while the
                        // negative button only dismisses the dialog.
                        showLoading(true);
                        presenter.requestPage(tabIndex);
                    }
                })
                .setNegativeButton(getString(R.string.child_common_popup_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    public void refreshData() {
        // Any fling is stopped before the data is reset, so the list does not keep scrolling over
        // stale positions.
        if (recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.stopScroll();
        }
        showLoading(true);
        updateImportButton();
        // A refresh always returns to tab 0 with content type "video". It sets the empty-state
        // texts and pingback tag by page type, then asks the presenter for the first range and
        // starts it.
        this.tabIndex = 0;
        this.contentType = "video";
        this.emptyIconRes = R.drawable.img_empty;
        this.emptyTextRes = pageType == 4 ? R.string.kpp_album_empty_text_exam : R.string.kpp_album_empty_text_collect;
        this.pingbackTag = pageType == 3 ? "dhw_rec" : "dhw_col";
        presenter.requestRange(pageType, 0);
        presenter.start();
        setEditMode(false, false);
    }

    public void updateImportButton() {
        // Shown only on the record page, when the user is logged in and the last sync did not
        // succeed; each time it is shown, an exposure pingback is sent.
        if (pageType == 3
                && CartoonPassportUtils.isLoggedIn() && !isSynced) {
            importButton.setVisibility(View.VISIBLE);
            PingbackHelper.sendBlock(getBabelStatics2(), "dhw_rec_import");
        } else {
            importButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoading(boolean isSynced) {
        // Handles the result of a history sync: it updates the shared flag and shows a toast
        // either way, and only a successful sync hides the import button and reloads through the
        // presenter.
        if (isSynced) {
            FavorAndRcFragment2.isSynced = true;
            importButton.setVisibility(View.GONE);
            this.presenter.start();
            ToastUtils.showShortText("已同步星河视频播放历史");
        } else {
            FavorAndRcFragment2.isSynced = false;
            ToastUtils.showShortText("同步星河视频播放历史失败");
        }
        showLoading(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favor_and_rc;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; onCreate hands this reference to the
        // presenter, so onAttach must run before it.
        this.activity = (Activity) context;
    }

    /**
     * Sticky, main-thread subscriber that is only registered between onStart and onStop. Events
     * with any other limit value, or with a null value, are ignored.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(final ParamBuilder<_B> message){
        if (message.getLimit() == 4252
        && message.getValue() != null){
            if (TextHelper.isListEmpty(displayItems) || adapter == null){
                return;
            }
            // The old real items, the pinned item and any leading placeholder are taken out of
            // adapterItems, so that what is left is only what follows the real items.
            adapterItems.removeAll(displayItems);
            adapterItems.remove(pinnedItem);
            if (adapterItems.size() > 0 && TextHelper.contentEquals(adapterItems.get(0)._id, AudioCartoonViewHolder.placeIdKey)) {
                adapterItems.remove(0);
            }

            displayItems.clear();
            cachedItems.remove(message.getValue());
            // If nothing, or only a placeholder, is left after the removal, the list is emptied
            // and the empty flow starts; the rebuild below then inserts nothing.
            if (TextHelper.isListEmpty(cachedItems) || (cachedItems.size() == 1
            && TextHelper.contentEquals(cachedItems.get(0)._id, AudioCartoonViewHolder.placeIdKey))) {
                cachedItems.clear();
                showEmpty();
            }
            int pinSize = cachedItems.size();
            displayItems.addAll(cachedItems);
            // The remaining items keep their delete badges, because this event comes while edit
            // mode is on.
            for (_B item: displayItems) {
                item.isShowDelete = true;
            }
            List<_B> tempItems = new ArrayList<>(displayItems);
            addPaddingItem(tempItems);
            if (!ListUtils.isEmpty(tempItems)) {
                adapterItems.addAll(0, tempItems);
            }
            adapter.notifyDataSetChanged();
            // After the local lists change, the deleted item is passed on to the presenter.
            presenter.onItemClicked(message.getValue(), false, 0, "");
        }
        
    }

    /**
     * The click prefix follows the page type, so record and favourites pages report under separate
     * names.
     */
    public void onClick(final View v) {
        String lPage = pageType == 3 ? "dhw_rec_" : "dhw_col_";
        switch (v.getId()) {
            case R.id.tv_down: {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics2(), lPage + "delete"));
                if (TextHelper.isCollectionEmpty(this.adapterItems)) {
                    return;
                }
                // Only the first displayItems.size() entries of adapterItems are toggled, which
                // are the real items at the front; the padding and entries after them keep their
                // flag.
                for (int i = 0; i < this.displayItems.size(); i++) {
                    adapterItems.get(i).isShowDelete = ! this.deleteMode;
                }
                adapter.notifyDataSetChanged();
                setEditMode(! this.deleteMode, false);
                return;
            }
            case R.id.tv_done: {
                BabelStatics value= PingbackHelper.cloneWithPage(getBabelStatics2(), lPage + "empty");
                // Pages other than records add "cancel" as extra info to the clear-all pingback.
                if (pageType != 3) {
                    value = value.setExtraInfo("cancel");
                }
                PingbackHelper.sendEventWithRandom(value);
                showClearDialog();
                return;
            }
            case R.id.header_title: {
                // A second click within 600 ms is ignored, so that rapid taps do not start
                // overlapping refreshes.
                if (ClickThrottle.recordRapidClick(600)) {
                    return;
                }
                if (this.presenter != null) {
                    showLoading(true);
                    this.presenter.refresh();
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(), "dhw_rec_import", "dhw_rec_import"));
                }
                return;
            }
        }
    }

    // Keeps the first tab's list even by adding or removing a trailing placeholder item.
    public void addPaddingItem(List<_B> items){
        if (ListUtils.isEmpty(items)) {
            return;
        }
        // Only tab 0 is padded. Example: 5 real items get a placeholder and become 6, while 3
        // entries ending in a placeholder lose it and become 2.
        if (tabIndex == 0 && items.size() % 2 == 1 ) {
            if (TextHelper.contentEquals(items.get(items.size()- 1)._id, AudioCartoonViewHolder.placeIdKey)) {
                items.remove(items.size() - 1);
            }
            else {
                _B item = new _B();
                item._id = AudioCartoonViewHolder.placeIdKey;
                items.add(item);
            }

        }
        // Positions change after padding, so the full-width selection is reset even when no
        // padding was done.
        selectedPosition = -1;
    }

    @Override
    public void appendCards(List<Card> cards, int pageType, int tabIndex) {
        // Dropped when the result belongs to another page or tab, or when the activity or view is
        // already gone.
        if (pageType != this.pageType || tabIndex != this.tabIndex || AppUtil.isActivityGone(getActivity()) || this.recyclerView == null) {
            return;
        }
        showLoading(false);
        List<_B> items = new ArrayList<>();
        // After showEmpty, the empty view is created once and reused, adapterItems is cleared and
        // the empty view becomes the adapter header; otherwise any old header is removed.
        if (isLoading){
            if (emptyView == null) {
                emptyView = new EmptyView(getContext(), null);
                emptyView.setGravity(Gravity.CENTER);
            }
            emptyView.showEmpty(emptyTextRes, emptyIconRes, 0, null);
            if (! TextHelper.isListEmpty(adapterItems)) {
                adapterItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            adapter.addHeaderView(emptyView, true);
        } else {
            adapter.clearHeaderViews();
        }
        if (ListUtils.isEmpty(cards)) {
            updateViewState(isLoading, false);
            isLoading = false;
            return;
        }
        boolean isMask = false;
        // Only the first card that has items is marked: its first item gets "showMask", and if
        // that card's subshow_type is 18, each of its items also gets "marginLeft". The items of
        // every card are then collected.
        for (Card card : cards) {
            if (ListUtils.isEmpty(card.bItems)) {
                continue;
            }
            if (! isMask) {
                isMask = true;
                for (_B item : card.bItems) {
                    if (! item.hasOtherInfo()) {
                        item.other = new HashMap<>();
                    }
                    item.putStrOtherInfo("showMask", "true");
                    break;
                }
                if (card.subshow_type == 18) {
                    for (_B item : card.bItems) {
                        if (! item.hasOtherInfo()) {
                            item.other = new HashMap<>();
                        }
                        item.putStrOtherInfo("marginLeft", "true");
                    }
                }
            }
            items.addAll(card.bItems);
        }
        adapter.setDataInternal(items, true);
        updateViewState(isLoading, false);
        isLoading = false;
    }

    @Override
    public void showRecommendations(final List<KnowledgeRecordHistoryItem> list, final boolean b, final boolean b2) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, pageType stays 0 and the page is set up as favourites.
            pageType = arguments.getInt("pagetype");
        }
        this.presenter = new HistoryPagePresentImpl(this.activity);
        presenter.attachView(this);
        blockName = pageType == 3 ? "dhw_rec" : "dhw_col";
        setPingbackPage(blockName);
        pingbackTag = pageType == 3 ? "dhw_rec" : "dhw_col";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = getActivity();
        setupViews();
        // The key holds this instance's hash code, so several fragments can register at once;
        // onDestroy must build the same key to unregister it.
        LoginListenerRegistry.getInstance().registerListener("FavorAndRCFragment" + hashCode(),
                new LoginListener() {
                    @Override
                    public void login() {
                        // Logging in or out only restarts the presenter; a change of user info is
                        // ignored.
                        presenter.start();
                    }

                    @Override
                    public void logout() {
                        presenter.start();
                    }

                    @Override
                    public void onLoginUserInfoChanged() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from onStop only restarts the presenter and keeps the current tab and lists;
        // the first resume does a full refreshData.
        if (resumeNeeded) {
            presenter.start();
            resumeNeeded = false;
            return;
        }
        this.refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
            resumeNeeded = true;
        }
        // Edit mode is forced off while stopped, and force reapplies the icon and text state even
        // if the mode has not changed.
        setEditMode(false, true);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
        if (adapter != null) {
            adapter.releaseHolders();
        }
        activity = null;
        hideLoading();
        // Views are dropped here because the view lifecycle ends; late presenter results are then
        // dropped by the recyclerView null checks in mergeItems and appendCards.
        headerLayout = null;
        recyclerView = null;
        editText = null;
        editIcon = null;
        errorView = null;
        importButton = null;
        bannerImage = null;
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregisterListener("FavorAndRCFragment" + hashCode());
    }

    public void setEditMode(boolean editMode, boolean force) {
        // Does nothing unless the mode changes or force is set. Entering delete mode hides a
        // visible import button; in any other case updateImportButton decides whether it is shown.
        if (this.deleteMode != editMode || force) {
            this.deleteMode = editMode;
            editIcon.setBackgroundResource(this.deleteMode ? R.drawable.img_album_done_press : R.drawable.img_album_delete_press);
            if (pageType == 4) {
                editText.setVisibility(View.GONE);
            } else {
                editText.setAlpha(1.0F);
                editText.setTranslationX(0.0F);
                editText.setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
            }
            if (importButton.getVisibility() == View.VISIBLE && this.deleteMode) {
                importButton.setVisibility(View.GONE);
            } else {
                this.updateImportButton();
            }
        }
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }
}
