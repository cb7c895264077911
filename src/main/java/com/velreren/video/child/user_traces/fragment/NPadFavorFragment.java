/*
 * Shows the favourites page as a 4-column grid, followed by recommended cards, and lets the user
 * delete single entries or clear them all. The presenter loads data and calls back into
 * onDataLoaded, onCardsLoaded, showEmpty and showNetworkError. The fragment keeps three lists:
 * items holds the loaded favourites plus an optional placeholder that fills the last grid row,
 * paddingItems records that placeholder, and allItems holds items at its front followed by
 * whatever else it already contains. Every change to items removes them from allItems first and
 * then re-adds them at index 0. Loading starts in onResume and reruns when the login state
 * changes; single deletions arrive as events received between onStart and onStop.
 */
package com.velreren.video.child.user_traces.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appcontext.AppContextHolder;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.AudioCartoonViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import historycontract.HistoryPresenter;
import historycontract.HistoryView;

import common.ActivityUtils;
import common.CardEvent;
import common.CommonUtils;
import common.DisplayUtils;
import com.velreren.video.child.utils.EventBusHelper;

import scroll.OnScrollEndListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.teldetix.video.view.NpadEmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class NPadFavorFragment extends BaseFragment implements HistoryView {

    /**
     * Created in onCreate from the activity stored by onAttach, which runs first in the fragment
     * lifecycle.
     */
    private HistoryPresenter presenter;
    private int pageType;
    private BaseNewRecyclerAdapter<_B> adapter;
    @BindView(R.id.public_content_rv)
    RecyclerView userTraceContentRv;
    @BindView(R.id.trace_delete_all)
    TextView traceDeleteAll;
    @BindView(R.id.trace_edit_btn)
    ImageView traceEditBtn;
    @BindView(R.id.network_error)
    NpadEmptyView networkError;
    @BindView(R.id.top_bg)
    FrescoImageView top_bg;

    private boolean editMode;
    /**
     * Set by onStop when a presenter exists, so the next onResume only calls presenter.start()
     * instead of a full resetAndLoad.
     */
    private boolean pendingRefresh;
    private Activity activity;
    private int subType = 0;
    private String contentType = "video";
    protected static String emptyHint = "";
    private EmptyView emptyView;
    /**
     * Set by showEmpty and read once by the next onCardsLoaded, which decides whether to show the
     * empty footer and then clears the flag.
     */
    private boolean isEmpty;
    private final List<_B> items = new ArrayList<>();
    /**
     * Holds the placeholder appended to items, so it can be kept last on append and stripped
     * before regrouping.
     */
    private final List<_B> paddingItems = new ArrayList<>();
    private final List<_B> allItems = new ArrayList<>();
    private String blockId;

    private int emptyIconRes;
    private int emptyTextRes;

    /**
     * Reaching the end of the list asks the presenter for the next page; the null check covers
     * scroll callbacks that fire before the presenter exists.
     */
    private void initViews() {
        userTraceContentRv.addOnScrollListener(new RecyclerViewScrollListener(new OnScrollEndListener() {
            @Override
            public void onScrollEnd() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(int state) {
            }
        }));
        if (DisplayUtils.isOverScrollDisabled()) {
            userTraceContentRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        top_bg.loadImage("https://cdn.example/lequ/20220715/4246f56ca0df4c35891196a5565de749.png");
    }

    /**
     * Both branches hide the network error and leave edit mode without animation. The edit button
     * is shown only for a non-empty list when subType is 0.
     */
    private void updateContentVisibility(boolean isEmpty) {
        networkError.setVisibility(View.GONE);

        if (isEmpty) {
            userTraceContentRv.setVisibility(View.VISIBLE);
            traceEditBtn.setVisibility(View.GONE);
            setEditMode(false, false);
        } else {
            if (subType == 0) {
                traceEditBtn.setVisibility(View.VISIBLE);
            }
            userTraceContentRv.setVisibility(View.VISIBLE);
            setEditMode(false, false);
        }
    }

    /**
     * Skipped when the view is not bound. Assumes the adapter was already created by onDataLoaded.
     */
    private void updateItems(List<_B> list, boolean append) {
        if (userTraceContentRv == null) {
            return;
        }
        // In this mode the placeholder is not recomputed, so the row filling from the first page
        // is kept as it is.
        if (append) {
            allItems.removeAll(items);
            if (paddingItems.size() > 0) {
                // Appended page goes just before the trailing placeholder, keeping it last. With
                // no placeholder the new page goes at the end of items.
                items.addAll(items.size() - paddingItems.size(), list);
            } else {
                items.addAll(list);
            }
        } else {
            allItems.removeAll(items);
            items.clear();
            paddingItems.clear();
            items.addAll(list);
            // fill the last row of the 4-column grid with a placeholder
            if (items.size() % 4 > 0) {
                _B pp = new _B();
                pp._id = AudioCartoonViewHolder.placeIdKey;
                items.add(pp);
                paddingItems.add(pp);
            }
        }
        // Puts the favourites back at the front of allItems, ahead of entries that were not part
        // of items.
        allItems.addAll(0, items);
        adapter.setDataList(allItems, true);
        showLoading(false);
        updateContentVisibility(false);

        statistics.PingbackHelper.sendBlockShow(getBabelStatics(), blockId);
    }

    private void showDeleteConfirmDialog() {
        if (activity == null) {
            return;
        }

        // The negative button only dismisses the dialog. The positive button shows loading and
        // asks the presenter to delete everything for the current subType.
        new CartoonCommonDialog.Builder(activity)
                .setMessage(getString(2131821197))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton(getString(2131820757), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(2131820759), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading(true);
                        presenter.deleteAll(subType);
                    }
                })
                .create().show();
    }

    /**
     * The editMode argument is not read. Visibility is applied in the finally block, so the button
     * still shows or hides when the animator resource cannot be loaded.
     */
    private void animateDeleteButton(int animatorId, int visibility, boolean editMode) {
        try {
            Animator traceDeleteAnimator = AnimatorInflater.loadAnimator(AppContextHolder.getContext(), animatorId);
            traceDeleteAnimator.setTarget(traceDeleteAll);
            traceDeleteAnimator.start();
        } catch (Resources.NotFoundException e) {
            Log.i("NPadFavorFragment", "traceDeleteAnimator: Resources.NotFoundException");
        } finally {
            traceDeleteAll.setVisibility(visibility);

        }
    }

    @Override
    protected int getLayoutRes() {
        return 2131559327;
    }

    /**
     * Stops a running fling so scroll-end callbacks from the old list do not trigger loadMore. It
     * then resets the tab state to the defaults before restarting the presenter. Scroll state 0 is
     * the idle state of RecyclerView.
     */
    public void resetAndLoad() {
        if (userTraceContentRv != null && userTraceContentRv.getScrollState() != 0) {
            userTraceContentRv.stopScroll();
        }
        showLoading(true);
        subType = 0;
        contentType = "video";
        emptyIconRes = 2131231634;
        emptyTextRes = 2131821092;
        blockId = "dhw_col";
        presenter.setPageType(pageType, 0);
        presenter.start();
        setEditMode(false, false);
    }

    /**
     * Returns early only when the mode is unchanged and no animation is requested. Passing animate
     * as true, as onStop does, always reapplies the background and the delete button state.
     */
    public void setEditMode(boolean edit, boolean animate) {
        if (edit == editMode && !animate) {
            return;
        }

        editMode = edit;
        traceEditBtn.setBackgroundResource(editMode ? 2131232214 : 2131232213);
        if (edit) {
            animateDeleteButton(2130837507, View.VISIBLE, animate);
        } else {
            animateDeleteButton(2130837505, View.GONE, animate);
        }
        traceDeleteAll.setAlpha(editMode ? 0 : 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initViews();
        // Registered under a key built from the class name and this instance's hash code;
        // onDestroy unregisters with the same key, so the two must stay identical. Login and
        // logout both reload the page.
        account.LoginManager.getInstance().register(NPadFavorFragment.class.getSimpleName() + hashCode(), new login.LoginListener() {
            @Override
            public void login() {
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
    public void onDataLoaded(List<_B> data, int pageType, int subType, boolean totalPage, boolean loadMore) {
        // Drops results requested for a page or subtype that is no longer current.
        if (pageType != this.pageType || subType != this.subType) {// 类型已经变化
            return;
        }

        if (!app.log5.ListUtils.isEmpty(data)) {
            // Each entry gets a new Card carrying blockId, plus its index in this batch as
            // show_order, for later click and show statistics.
            for (int j = 0; j < data.size(); j++) {
                data.get(j).card = new Card();
                data.get(j).card.id = blockId;
                data.get(j).card.internal_name = "child_center_favor_and_rc_card";
                data.get(j).show_order = j;
            }
        }

        // A fresh load, or a load-more without an adapter, rebuilds the grid layout manager. An
        // adapter is created only when subType is 0.
        if (!loadMore || adapter == null) {
            GridLayoutManagerWrap gridLayoutManagerWrap = new GridLayoutManagerWrap(getContext(), 4, GridLayoutManager.VERTICAL, false);
            gridLayoutManagerWrap.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type -11 spans the rest of the current row, and -12 spans the whole
                    // row. Example: at position 6, 4 - 6 % 4 = 2 spans.
                    int pos_typ = adapter.getItemViewType(position);
                    if (pos_typ == -11) {
                        return 4 - position % 4;
                    } else if (pos_typ == -12) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
            gridLayoutManagerWrap.setTag(NPadFavorFragment.class.getName());

            if (this.subType == 0) {
                userTraceContentRv.setLayoutManager(gridLayoutManagerWrap);
                adapter = new BaseNewRecyclerAdapter<_B>(getContext(), 1234, emptyHint);
            }
            userTraceContentRv.setAdapter(adapter);
            adapter.setEmptyHint(emptyHint);
        }

        if (data != null && data.size() > 0) {
            updateItems(data, loadMore);
            // Once the presenter reports no more pages for this subtype, recommendations are
            // requested to follow the favourites.
            if (presenter != null && !presenter.hasMore(subType)) {
                this.presenter.loadRecommend(contentType);
            }
            isEmpty = false;
            adapter.removeFooterView();
        } else {
            showEmpty();
        }
    }


    /**
     * Marks the page empty and still requests recommendations; onCardsLoaded then adds the empty
     * footer above them.
     */
    @Override
    public void showEmpty() {
        isEmpty = true;
        this.presenter.loadRecommend(contentType);
    }

    /**
     * Sticky delivery also hands over the last posted event when registering in onStart. It runs
     * on the main thread with priority 1.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(CardEvent<_B> cardEvent) {
        switch (cardEvent.getType()) {
            case 4252:
                if (cardEvent.getData() == null || CommonUtils.isEmpty(items) || adapter == null) {
                    return;
                }
                // Removes the deleted entry and any old placeholder, then regroups the list: a new
                // placeholder is added when the count is not a multiple of 4. Example: 5
                // favourites minus 1 leaves 4, so no placeholder is added.
                allItems.removeAll(items);
                items.remove(cardEvent.getData());
                items.removeAll(paddingItems);
                paddingItems.clear();
                if (items.size() > 0 && items.size() > paddingItems.size()) {
                    if (items.size() % 4 > 0) {
                        _B pp = new _B();
                        pp._id = AudioCartoonViewHolder.placeIdKey;
                        items.add(pp);
                        paddingItems.add(pp);
                    }
                    allItems.addAll(0, items);
                    for (_B _b : items) {
                        // The list stays in edit mode after a deletion, so every real entry keeps
                        // its delete mark and the placeholder never gets one.
                        _b.isShowDelete = !CommonUtils.isEqual(_b._id, AudioCartoonViewHolder.placeIdKey);
                    }
                } else {
                    showEmpty();
                }
                adapter.notifyDataSetChanged();
                // The deleted entry is passed on with false so the presenter can update the stored
                // favourite.
                presenter.updateFavor(cardEvent.getData(), false, 0, "");
                break;
        }
    }

    @Override
    public void onCardsLoaded(List<Card> cards, int pageType, int subType) {
        if (pageType != this.pageType || subType != this.subType) {
            return;
        }
        if (ActivityUtils.isUnavailable(getActivity())) {
            return;
        }

        if (userTraceContentRv == null) {
            return;
        }
        showLoading(false);
        List<_B> fakeBlocks = new ArrayList<>();
        // In the empty state, any leftover favourites are cleared and the empty view is added as
        // the adapter footer.
        if (isEmpty) {
            if (emptyView == null) {
                emptyView = new EmptyView(getContext(), null);
                emptyView.setGravity(Gravity.CENTER);
            }
            emptyView.setEmptyContent(emptyTextRes, emptyIconRes, 0, null);
            if (!CommonUtils.isEmpty(items)) {
                allItems.removeAll(items);
                items.clear();
                paddingItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            adapter.addFooterView(emptyView, true);
        } else {
            adapter.removeFooterView();
        }
        // With no recommendation cards, only the visibility is updated and the empty flag is
        // cleared.
        if (app.log5.ListUtils.isEmpty(cards)) {
            updateContentVisibility(isEmpty);
            isEmpty = false;
            return;
        }
        for (Card card : cards) {
            if (app.log5.ListUtils.isEmpty(card.bItems)) {
                continue;
            }

            // Cards with a top banner get a synthetic header entry with _id "title" before their
            // items.
            if (card.top_banner != null) {
                _B header = new _B();
                header._id = "title";
                header.card = card;
                fakeBlocks.add(header);
            }

            fakeBlocks.addAll(card.bItems);
        }

        adapter.addDataList(fakeBlocks, true);

        updateContentVisibility(isEmpty);
        isEmpty = false;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @OnClick({R.id.trace_delete_all, R.id.trace_edit_btn})
    public void onClick(View view) {
        // Page type 3 uses the "dhw_rec_" prefix for its statistics blocks; every other page type
        // uses "dhw_col_".
        String blockPrefix =  "dhw_col_";
        if (pageType == 3) {
            blockPrefix = "dhw_rec_";
        }

        switch (view.getId()) {
            case R.id.trace_delete_all:

                BabelStatics bs = statistics.PingbackHelper.withBlock(getBabelStatics(), blockPrefix + "empty");
                // The "cancel" seat is added only when the page type is not 3.
                if (pageType != 3) {
                    bs = bs.withSeat("cancel");
                }
                statistics.PingbackHelper.sendClick(bs);
                showDeleteConfirmDialog();
                break;
            case R.id.trace_edit_btn:

                statistics.PingbackHelper.sendClick(statistics.PingbackHelper.withBlock(getBabelStatics(), blockPrefix + "delete"));

                for (int i = 0; i < items.size(); i++) {
                    // Marks are set from the mode being entered (the negation of editMode), before
                    // setEditMode flips it.
                    items.get(i).isShowDelete = !editMode && !CommonUtils.isEqual(items.get(i)._id, AudioCartoonViewHolder.placeIdKey);
                }
                adapter.notifyDataSetChanged();
                setEditMode(!editMode, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            pageType = args.getInt("pagetype");
        }
        // Passing activity relies on onAttach having stored it earlier in the lifecycle.
        presenter = new HistoryPagePresentImpl(activity, true);
        presenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // After onStop, resuming only restarts the presenter. The first resume, with
        // pendingRefresh still false, does a full reset and load.
        if (pendingRefresh) {
            presenter.start();
            pendingRefresh = false;
        } else {
            resetAndLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
            pendingRefresh = true;
        }
        // Always leaves edit mode, and stops receiving deletion events while the fragment is not
        // started.
        setEditMode(false, true);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.onDestroyView();
        }

        if (adapter != null) {
            adapter.release();
        }
        // Cleared so the delete dialog is not built on a detached activity;
        // showDeleteConfirmDialog returns when it is null.
        activity = null;
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        account.LoginManager.getInstance().unregister(NPadFavorFragment.class.getSimpleName() + hashCode());
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }

    /**
     * Hides the list and shows the offline image on the error view. The loading indicator is then
     * turned off.
     */
    @Override
    public void showNetworkError() {
        userTraceContentRv.setVisibility(View.GONE);

        if (networkError != null) {
            networkError.setImage(R.drawable.empty_network_off_hint_img_trace);
            networkError.setVisibility(View.VISIBLE);
        }

        showLoading(false);
    }
}
