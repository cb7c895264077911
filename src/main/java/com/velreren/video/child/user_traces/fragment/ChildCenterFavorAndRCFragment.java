/*
 * Shows a two-column grid of trace items for one page type: type 3 uses the dhw_rec tags and every
 * other type uses dhw_col. It offers an edit mode that marks items for deletion, a delete-all
 * dialog and, in some cases, a sync button. A HistoryPresenter drives the grid: reloadTraces and
 * onResume call start, results arrive in onTraceDataLoaded, and mergeTraceItems places them. When
 * a batch is empty or no pages remain, loadRecommend brings cards to onRecommendCardsLoaded, which
 * appends them. Three lists are shared: mAllCardItems holds the loaded traces, mCacheCardItems the
 * trace items placed in mShowItems, and mShowItems the adapter's rows. Single-item removals arrive
 * as sticky EventBus messages while the fragment is started.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.card.model.AudioCartoonViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.log5.ListUtils;

import model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import history.HistoryPresenter;
import history.HistoryView;

import utils.ActivityUtils;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import callback.RecyclerScrollCallback;

import app.globals.AppContext;

public class ChildCenterFavorAndRCFragment extends BaseChildFragment implements HistoryView {
    /**
     * This field is static, so all instances share it. onCreate overwrites it from the page type
     * of the fragment created last, and the adapter and setRpage read it.
     */
    protected static String pageTag = "";
    private int pageIndex = 0;
    private String mediaType = "video";
    /**
     * Also static and shared. updateSyncButtonVisibility offers the sync button on page type 3
     * only while this is false, and onSyncHistoryResult sets it.
     */
    public static boolean synced = true;
    /**
     * Trace items last put into mShowItems. removeAll with this list strips them before each
     * rebuild, leaving the recommended items in place.
     */
    private final List<_B> mCacheCardItems = new ArrayList<>();
    private final List<_B> mAllCardItems = new ArrayList<>();
    private final List<_B> mShowItems = new ArrayList<>();
    /**
     * onStop sets this when a presenter exists. The next onResume then only restarts the presenter
     * instead of running the full reloadTraces.
     */
    private boolean resume_loaded = false;

    @BindView(R.id.user_trace_content_rv)
    RecyclerView userTraceContentRv;
    @BindView(R.id.ft_sync_RC)
    FontTextView ftSyncRC;
    @BindView(R.id.networkError)
    EmptyView networkError;
    private HistoryPresenter presenter;
    private Activity mActivity;
    private BaseNewRecyclerAdapter<_B> mAdapter;

    @BindView(R.id.top_bg)
    FrescoImageView top_bg;

    @BindView(R.id.trace_edit_btn)
    ImageView traceEditBtn;

    @BindView(R.id.trace_delete_all)
    TextView traceDeleteAll;

    @BindView(R.id.fl_content_trace)
    FrameLayout flContentTrace;

    private int pageType;
    /**
     * onEmptyData sets this so the next recommendation result shows the empty-state header above
     * the recommendations. It is cleared once that result or real trace data arrives.
     */
    private boolean isWaitingForEmpty;
    private EmptyView childHistoryEmptyView;
    private String statsBlock;
    private int mEmptyStringResId;
    private int mEmptyImageResId;
    private boolean isInEditMode;
    private _B stickyEventData;
    @Override
    protected int getLayoutId() {
        return 2131558965;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key matches the one registered in onViewCreated; hashCode keeps separate instances
        // apart.
        LoginListenerRegistry.getInstance().unregisterListener("FavorAndRCFragment" + this.hashCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
        mActivity = null;
        hideLoading();
    }

    @Override
    public void onRecommendCardsLoaded(List<Card> cards, int pageType, int pageIndex) {
        // Stale results are dropped: both pageType and pageIndex must equal this fragment's
        // current values.
        if (pageType != this.pageType || pageIndex != this.pageIndex) {
            return;
        }
        if (ActivityUtils.isActivityFinished(getActivity())) {
            return;
        }
        if (userTraceContentRv == null) {
            return;
        }
        showLoading(false);

        List<_B> itemsToLoad = new ArrayList<>();

        // With an empty trace list, the empty-state header is built once and reused, and leftover
        // rows are cleared before recommendations are appended under it. Otherwise any header left
        // from an earlier empty state is removed.
        if (isWaitingForEmpty) {
            if (childHistoryEmptyView == null) {
                childHistoryEmptyView = new EmptyView(getContext(), null);
                childHistoryEmptyView.setGravity(Gravity.CENTER);
            }
            childHistoryEmptyView.setEmptyContent(mEmptyStringResId, mEmptyImageResId, 0, null);
            if (!StringUtils.isEmpty(mShowItems)) {
                mShowItems.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            mAdapter.setHeaderView(childHistoryEmptyView, true);
        } else {
            mAdapter.removeHeaderView();
        }

        // With no cards, only visibility is updated. isWaitingForEmpty is reset so a later result
        // does not show the header again.
        if (ListUtils.isEmpty(cards)) {
            showTraceContent(isWaitingForEmpty);
            isWaitingForEmpty = false;
            return;
        }

        //设置了马甲的显示
        boolean isShowMask = false;
        // Only the first card that has items gets marked. Its first item gets showMask=true, and
        // if its subshow_type is 18, every item in it gets marginLeft=true. Items from later cards
        // are added unmarked. The other map is created whenever hasOtherInfo reports none.
        for (Card card : cards) {
            List<_B> itemList = card.bItems;
            if (ListUtils.isEmpty(itemList)) {
                continue;
            }
            if (!isShowMask) {
                for (_B o : itemList) {
                    if (!o.hasOtherInfo()) {
                        o.other = new HashMap<>();
                    }
                    o.putStrOtherInfo("showMask", "true");
                    break;
                }
                isShowMask = true;
                if (card.subshow_type == 18) {
                    for (_B o : itemList) {
                        if (!o.hasOtherInfo()) {
                            o.other = new HashMap<>();
                        }
                        o.putStrOtherInfo("marginLeft", "true");
                    }
                }
            }
            itemsToLoad.addAll(itemList);
        }

        mAdapter.addData(itemsToLoad, true);
        showTraceContent(isWaitingForEmpty);
        isWaitingForEmpty = false;
    }

    /**
     * Both branches show the list and leave edit mode. An empty page hides the edit button. A
     * non-empty page shows it when pageIndex is 0 and otherwise leaves it as it was.
     */
    private void showTraceContent(boolean empty) {
        networkError.setVisibility(View.GONE);

        if (empty) {
            userTraceContentRv.setVisibility(View.VISIBLE);
            traceEditBtn.setVisibility(View.GONE);
            setEditMode(false, false);
        } else {
            if (pageIndex == 0) {
                traceEditBtn.setVisibility(View.VISIBLE);
            }
            userTraceContentRv.setVisibility(View.VISIBLE);
            setEditMode(false, false);
        }
    }

    @Override
    public void onPagesLoaded(List<PageInfo> pages, boolean initialLoad, boolean hasMorePages) {
        // no-op
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }

    @Override
    public void showNetworkError() {
        userTraceContentRv.setVisibility(View.GONE);
        if (networkError != null) {
            networkError.setErrorImage(R.drawable.empty_network_off_hint_img_trace);
            networkError.setVisibility(View.VISIBLE);
        }
        showLoading(false);
    }

    @Override
    public void onSyncHistoryResult(boolean success) {
        // On success the sync button is hidden and start reloads the list. On failure synced stays
        // false, so later calls to updateSyncButtonVisibility keep offering the button.
        if (success) {
            synced = true;
            ftSyncRC.setVisibility(View.GONE);
            presenter.start();
            ToastHelper.show("已同步示例视频播放历史");
        } else {
            synced = false;
            ToastHelper.show("同步示例视频播放历史失败");
        }
        showLoading(false);
    }

    /**
     * 切换当前的编辑模式
     *
     * @param editMode  是否为编辑模式
     * @param fromStart 为 true 时即使编辑模式未变也重新刷新
     */
    public void setEditMode(boolean editMode, boolean fromStart) {
        // Without fromStart, a call that leaves the mode unchanged does nothing. onStop passes
        // true, so the controls are reset even when edit mode is already off.
        if (editMode == isInEditMode && !fromStart) {
            return;
        }
        isInEditMode = editMode;
        traceEditBtn.setBackgroundResource(editMode ? 2131232151 : 2131232147);

        // Page type 4 never shows the delete-all control. Other types animate it in or out, and
        // playDeleteAnimation sets its final visibility.
        if (pageType == 4) {
            traceDeleteAll.setVisibility(View.GONE);
        } else {
            if (editMode) {
                playDeleteAnimation(2130837506, View.VISIBLE, fromStart);
            } else {
                playDeleteAnimation(2130837504, View.GONE, fromStart);
            }
        }

        traceDeleteAll.setAlpha(isInEditMode ? 0f : 1f);

        // Entering edit mode hides a visible sync button. Every other case recomputes the button,
        // so leaving edit mode brings it back when its conditions hold.
        if (ftSyncRC.getVisibility() == View.VISIBLE && editMode) {
            ftSyncRC.setVisibility(View.GONE);
        } else {
            updateSyncButtonVisibility();
        }
    }

    private void playDeleteAnimation(int animatorRes, int targetVisibility, boolean immediate) {
        try {
            // The finally block applies targetVisibility whether or not the animator loads, so a
            // missing resource only skips the animation.
            Animator animator = AnimatorInflater.loadAnimator(AppContext.getAppContext(), animatorRes);
            animator.setTarget(traceDeleteAll);
            animator.start();
        } catch (Resources.NotFoundException e) {
            Log.i("FavorAndRCFragment", "traceDeleteAnimator: Resources.NotFoundException");
        } finally {
            traceDeleteAll.setVisibility(targetVisibility);
        }
    }

    @OnClick({R.id.ft_sync_RC, R.id.trace_delete_all, R.id.trace_edit_btn})
    public void onClick(View view) {
        // Pingback names get the prefix dhw_rec_ on page type 3 and dhw_col_ otherwise; for
        // example, the edit button on type 3 sends dhw_rec_delete.
        String base = pageType == 3 ? "dhw_rec_" : "dhw_col_";
        int viewId = view.getId();
        if (viewId == R.id.trace_edit_btn) {
            BabelStatics statics = PingbackSender.clickStatics(getBabelStatics(), base + "delete");
            PingbackSender.sendClick(statics);
            // With no rows shown, the click is only logged. Otherwise the first
            // mCacheCardItems.size() rows, where trace items sit, get isShowDelete set to the
            // opposite of the current mode. setEditMode then flips isInEditMode.
            if (StringUtils.isEmptyList(mShowItems)) {
                return;
            }
            for (int i = 0; i < mCacheCardItems.size(); i++) {
                mShowItems.get(i).isShowDelete = !isInEditMode;
            }
            mAdapter.notifyDataSetChanged();
            setEditMode(!isInEditMode, false);
        } else if (viewId == R.id.trace_delete_all) {
            BabelStatics statics = PingbackSender.clickStatics(getBabelStatics(), base + "empty");
            // Outside page type 3, the click pingback carries rseat cancel.
            if (pageType != 3) {
                statics = statics.setRseat("cancel");
            }
            PingbackSender.sendClick(statics);
            showDeleteAllDialog();
        } else if (viewId == R.id.ft_sync_RC) {
            if (ClickThrottle.isFastClick(600)) return;
            if (presenter != null) {
                showLoading(true);
                presenter.syncHistory();
                BabelStatics statics = PingbackSender.clickStaticsWithBlock(getBabelStatics(), "dhw_rec_import", "dhw_rec_import");
                PingbackSender.sendClick(statics);
            }
        }
    }

    private void showDeleteAllDialog() {
        // onDestroyView clears mActivity, so no dialog opens once the view is gone. Confirming
        // shows loading and asks the presenter to delete everything for the current pageIndex.
        if (mActivity == null) return;
        new CartoonCommonDialog.Builder(mActivity)
                .setMessage(getString(2131822803))
                .setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setNegativeButton(getString(2131820762), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(2131820764), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showLoading(true);
                        presenter.deleteAll(pageIndex);
                    }
                })
                .create().show();
    }

    @Override
    public void onEmptyData() {
        // Marks the empty state and requests recommendations for the current mediaType;
        // onRecommendCardsLoaded then shows the empty header.
        isWaitingForEmpty = true;
        fillPosition = -1;
        presenter.loadRecommend(mediaType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt("pagetype");
        }
        // mActivity comes from onAttach, which runs before onCreate in the fragment lifecycle.
        presenter = new HistoryPagePresentImpl(mActivity);
        presenter.attachView(this);
        // pageTag and statsBlock both become dhw_rec for page type 3 and dhw_col for any other
        // type. That includes missing arguments, which leave pageType at 0.
        pageTag = pageType == 3 ? "dhw_rec" : "dhw_col";
        setRpage(pageTag);
        statsBlock = pageType != 3 ? "dhw_col" : "dhw_rec";
    }

    /**
     * Adapter position that the span lookup stretches across both columns. The value -1 matches no
     * position, and every path shown sets it back to -1.
     */
    private int fillPosition = -1;

    // 首页保持条目数为偶数：末尾已是占位项则移除，否则补一个占位项
    public void toggleOddPlaceholder(List<_B> items) {
        // Works in place, and only when pageIndex is 0. An odd-length list ending in FILL_ITEM_ID
        // loses that placeholder; any other odd-length list gains one. So 5 real items become 6,
        // while 4 items plus a placeholder drop back to 4. Callers pass copies.
        if (ListUtils.isEmpty(items)) return;
        if (pageIndex == 0) {
            if (items.size() % 2 == 1) {
                if (StringUtils.isEqual(items.get(items.size() - 1)._id, AudioCartoonViewHolder.FILL_ITEM_ID)) {
                    items.remove(items.size() - 1);
                } else {
                    _B placeholderItem = new _B();
                    placeholderItem._id = AudioCartoonViewHolder.FILL_ITEM_ID;
                    items.add(placeholderItem);
                }
            }
        }
        fillPosition = -1;
    }

    public void updateSyncButtonVisibility() {
        // Shown only for page type 3, with a logged-in user, while synced is false. Each call that
        // shows it also sends a block-show pingback.
        boolean shouldShow = pageType == 3
                && PassportUtils.isLogin()
                && synced == false;

        if (shouldShow) {
            ftSyncRC.setVisibility(View.VISIBLE);
            PingbackSender.sendBlockShow(getBabelStatics(), "dhw_rec_import");
        } else {
            ftSyncRC.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTraceDataLoaded(List<_B> items, int pageType, int pageIndex, boolean isLoadFirstPage, boolean isLoadMore, boolean isMarkerItem) {
        // Each item gets a new Card whose id is statsBlock and a show_order equal to its index in
        // this batch, so a load-more batch starts again from 0.
        if (pageType != this.pageType || pageIndex != this.pageIndex) return;
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).card = new Card();
                items.get(i).card.id = statsBlock;
                items.get(i).card.internal_name = "child_center_favor_and_rc_card";
                items.get(i).show_order = i;
            }
        }

        // A fresh load, or any load before an adapter exists, creates a two-column grid manager.
        // The manager and a new adapter are installed only when pageIndex is 0, with a different
        // adapter type on pads.
        if (!isLoadMore || mAdapter == null) {
            GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(this.getContext(), 2, 0, false);
            layoutManager.setOwnerName(ChildCenterFavorAndRCFragment.class.getName());
            if (this.pageIndex == 0) {
                userTraceContentRv.setLayoutManager(layoutManager);
                if (DeviceUtils.isPad()) {
                    mAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1153, pageTag);
                } else {
                    mAdapter = new BaseNewRecyclerAdapter<>(getContext(), 1152, pageTag);
                }
            }
            // The item at fillPosition fills both columns and every other item takes one; with
            // fillPosition at -1, every item takes one column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Log.e("GridSpan", "position is " + position + " ,mFillPos is " + fillPosition);
                    return position == fillPosition ? 2 : 1;
                }
            });
            userTraceContentRv.setAdapter(mAdapter);
            mAdapter.setRpage(pageTag);
        }

        // After a merge, recommendations are requested once the presenter reports no more data,
        // except for type 4 batches flagged isMarkerItem. An empty batch goes to onEmptyData
        // instead.
        if (items != null && items.size() > 0) {
            mergeTraceItems(items, isLoadMore);

            if (pageType != 4 || !isMarkerItem) {
                if (presenter != null && !presenter.hasMoreData(pageIndex)) {
                    presenter.loadRecommend(mediaType);
                }
            }
            isWaitingForEmpty = false;
            mAdapter.removeHeaderView();
        } else {
            this.onEmptyData();
        }
    }

    private void mergeTraceItems(List<_B> newItems, boolean isLoadMore) {
        if (userTraceContentRv == null) return;

        // A fresh load drops earlier traces; load-more appends to them.
        if (!isLoadMore) {
            mAllCardItems.clear();
        }
        mAllCardItems.addAll(newItems);

        // Read before the cache is cleared. For a type 4 load-more, it is the position just after
        // the trace rows already shown, which is where the new batch goes.
        int startIndex = mCacheCardItems.size();
        if (!isLoadMore) {
            mCacheCardItems.clear();
        }

        // Page type 4 load-more caches and pads only the new batch; other types rebuild from all
        // items. Non-type-4 load-more replaces the previously shown trace items with the full
        // padded list.
        if (pageType == 4 && isLoadMore) {
            mCacheCardItems.addAll(newItems);
        } else {
            // Removing the old cache leaves the recommendation rows, plus on load-more a leading
            // placeholder that is removed next. The re-padded trace list then goes back in at
            // index 0, above them.
            mShowItems.removeAll(mCacheCardItems);
            if (isLoadMore && mShowItems.size() > 0 && StringUtils.isEqual(mShowItems.get(0)._id, AudioCartoonViewHolder.FILL_ITEM_ID)) {
                mShowItems.remove(0);
            }
            mCacheCardItems.clear();
            mCacheCardItems.addAll(mAllCardItems);
        }

        if (pageType == 4 && isLoadMore) {
            List<_B> paddedNew = new ArrayList<>(newItems);
            toggleOddPlaceholder(paddedNew);
            mShowItems.addAll(startIndex, paddedNew);
        } else {
            List<_B> paddedAll = new ArrayList<>(mCacheCardItems);
            toggleOddPlaceholder(paddedAll);
            if (isLoadMore) {
                mShowItems.addAll(0, paddedAll);
            } else {
                mShowItems.clear();
                mShowItems.addAll(paddedAll);
            }
        }

        mAdapter.setData(mShowItems, true);
        showLoading(false);
        // showTraceContent(false) also leaves edit mode and, when pageIndex is 0, shows the edit
        // button.
        showTraceContent(false);
        PingbackSender.sendBlockShow(getBabelStatics(), statsBlock);
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> message) {
        // The subscription is sticky, so a message posted while stopped is delivered when onStart
        // registers. Only event 4252 with data is handled, and only once trace items and an
        // adapter exist.
        if (message.getEventId() != 4252) return;
        if (message.getData() == null || StringUtils.isEmpty(mCacheCardItems) || mAdapter == null) return;

        // The rows are rebuilt much like a load-more. Old trace rows and a leading placeholder are
        // removed, the item is dropped from mAllCardItems, and the rest is re-padded and put back
        // at index 0.
        mShowItems.removeAll(mCacheCardItems);
        mShowItems.remove(stickyEventData);

        if (mShowItems.size() > 0 && StringUtils.isEqual(mShowItems.get(0)._id, AudioCartoonViewHolder.FILL_ITEM_ID)) {
            mShowItems.remove(0);
        }

        mCacheCardItems.clear();
        mAllCardItems.remove(message.getData());

        // If nothing but a placeholder remains, the list counts as empty and onEmptyData requests
        // recommendations.
        if (StringUtils.isEmpty(mAllCardItems) || (mAllCardItems.size() == 1 && StringUtils.isEqual(mAllCardItems.get(0)._id, AudioCartoonViewHolder.FILL_ITEM_ID))) {
            mAllCardItems.clear();
            this.onEmptyData();
        }

        mAllCardItems.size();

        mCacheCardItems.addAll(mAllCardItems);
        // The remaining items keep their delete marks, so edit mode still shows after the removal.
        for (_B item : mCacheCardItems) {
            item.isShowDelete = true;
        }

        List<_B> paddedItems = new ArrayList<>(mCacheCardItems);
        toggleOddPlaceholder(paddedItems);
        if (!ListUtils.isEmpty(paddedItems)) {
            mShowItems.addAll(0, paddedItems);
        }

        mAdapter.notifyDataSetChanged();

        // The presenter is told after the rows have already changed, so the item disappears from
        // the grid at once.
        presenter.deleteItem(message.getData(), false, 0, "");
    }

    private void setupScrollAndLayout() {
        // On pads, the content frame takes the screen's content height.
        if (DeviceUtils.isPad()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flContentTrace.getLayoutParams();
            params.height = ScreenUtils.getInstance().getContentHeight();
            flContentTrace.setLayoutParams(params);
        }

        FrameLayout.LayoutParams errorParams = (FrameLayout.LayoutParams) networkError.getLayoutParams();
        // The error view is shifted left by an eighth of the screen width and up by 30dp; on a
        // 1080-pixel-wide screen, leftMargin is -135.
        errorParams.leftMargin = (int) (ScreenUtils.getInstance().getScreenWidth() * -0.125);
        errorParams.topMargin = -this.getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
        networkError.setLayoutParams(errorParams);

        // The listener's onLoadMore asks the presenter for more data; scroll-state changes are
        // ignored.
        userTraceContentRv.u(new RecyclerViewScrollListener(new RecyclerScrollCallback() {
            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(int i) {
                // 滚动状态回调暂不需要处理
            }
        }));

        if (DeviceUtils.isPad()) {
            userTraceContentRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        top_bg.loadImage(pageType == 3
                ? "https://images.example/history/rc_bg.png"
                : "https://images.example/history/favor_bg.png");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshed here because onDestroyView clears it, and an attached fragment can create its
        // view again.
        mActivity = getActivity();
        setupScrollAndLayout();

        // Login and logout both restart the presenter so the list follows the current login state.
        // The registration is removed only in onDestroy.
        LoginListenerRegistry.getInstance().registerListener("FavorAndRCFragment" + this.hashCode(), new LoginListener() {
            @Override
            public void onLoginUserInfoChanged() {
            }

            @Override
            public void login() {
                presenter.start();
            }

            @Override
            public void logout() {
                presenter.start();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onStop has set resume_loaded, resuming only restarts the presenter. Any other
        // resume runs the full reloadTraces.
        if (resume_loaded) {
            presenter.start();
            resume_loaded = false;
        } else {
            reloadTraces();
        }
    }

    public void reloadTraces() {
        if (userTraceContentRv != null && userTraceContentRv.I0() != 0) {
            userTraceContentRv.g2();
        }
        // Resets paging to the first page of video items and picks the empty-state text for the
        // page type. It then restarts the presenter and finally leaves any edit mode.
        showLoading(true);
        updateSyncButtonVisibility();
        pageIndex = 0;
        mediaType = "video";
        mEmptyImageResId = 2131231766;
        mEmptyStringResId = pageType == 4
                ? 2131821108
                : 2131821106;
        statsBlock = pageType == 3
                ? "dhw_rec"
                : "dhw_col";
        presenter.setPageType(pageType, 0);
        presenter.start();
        setEditMode(false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky message to handleEventMessage. onStop
        // unregisters, so messages are handled only while the fragment is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // setEditMode with fromStart true forces the delete-all control and the edit button back
        // to their non-edit state, even when edit mode was already off.
        if (presenter != null) {
            presenter.stop();
            resume_loaded = true;
        }
        setEditMode(false, true);
        EventBusHelper.unregister(this);
    }
}
