/*
 * Shows the items for one page type, read from the pagetype argument, as a two-row horizontal
 * grid. For signed-out users on page type 3 the grid is cut to four items plus a full-height login
 * entry, and recommendations follow once the presenter has no more pages. A HistoryPresenter sends
 * data back through onTraceDataLoaded, onRecommendLoaded and onSyncResult. updateList and
 * handleEventMessage keep allItems, visibleItems and displayItems in step, and the adapter renders
 * displayItems. Lifecycle order matters: onCreate builds the presenter, onViewCreated sets up the
 * views, onResume loads or restarts, and onStop stops the presenter and leaves edit mode.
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
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user_traces.mvp.HistoryPagePresentImpl;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.velreren.video.child.pingback.PingbackSender;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.log5.ListUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.UserTraceItemDecoration;
import org.teldetix.video.cartoon.teldevio.RecyclerViewScrollListener;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.EmptyView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

import history.HistoryPresenter;
import history.HistoryView;

import common.ActivityUtils;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import common.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import common.ToastHelper;

import callback.ScrollCallback;

import app.globals.AppContext;

import favor.PageItem;

public class FavorAndRCFragment extends BaseChildFragment implements HistoryView {

	@BindView(R.id.fl_content_trace)
	FrameLayout flContentTrace;
	@BindView(R.id.userTraceContentRv)
	RecyclerView userTraceContentRv;
	@BindView(R.id.trace_network_error_view)
	EmptyView networkError;
	@BindView(R.id.traceDeleteAll)
	TextView traceDeleteAll;
	@BindView(R.id.traceEditBtn)
	ImageView traceEditBtn;
	@BindView(R.id.ftSyncRC)
	FontTextView ftSyncRC;

	/**
	 * True while delete badges are shown; setEditMode compares against it to skip transitions that
	 * change nothing.
	 */
	private boolean isEditing;
	private int emptyIconRes;
	private int emptyTextRes;
	/**
	 * Only 0 is ever assigned in this class. The grid layout, adapter creation, placeholder
	 * padding and edit button all check for 0.
	 */
	private int tabType = 0;
	private String contentType = "video";
	private HistoryPresenter presenter;
	private BaseNewRecyclerAdapter<_B> adapter;
	/**
	 * Read from the "pagetype" argument in onCreate. Value 3 enables the login entry and sync
	 * button; value 4 hides delete-all and selects the other empty text.
	 */
	private int pageType;
	protected String pingbackPrefix = "";
	private String pingbackBlock;
	/**
	 * Static, so one sync result is shared by every instance. false makes updateSyncButton show
	 * the import button to signed-in users on page type 3.
	 */
	public static boolean syncedHistory = true;

	/**
	 * Set in onStop so the next onResume only restarts the presenter instead of resetting the tab
	 * and reloading everything.
	 */
	private boolean pendingRestart;
	/**
	 * Set by onEmptyData and consumed by the next onRecommendLoaded, which then shows the empty
	 * view ahead of the recommendations.
	 */
	private boolean showEmptyView;
	private EmptyView emptyView;
	/**
	 * Created once and reused, so displayItems.remove(loginItem) finds the same instance on a
	 * later rebuild.
	 */
	private _B loginItem;
	private Activity activity;

	// 实际展示并提供给适配器的所有条目（包括登录提示）
	private final List<_B> displayItems=new ArrayList<>();
	// 所有原始条目（不含登录项）
	private final List<_B> allItems= new ArrayList<>();
	// 当前可见的条目（可能是部分，未登录时只显示前4个）
	private final List<_B> visibleItems =new ArrayList<>();

	// 登录项在列表中的位置（-1表示不显示）
	private int loginItemPosition = -1;

	/**
	 * true is passed when the list is empty: it hides the edit button, while false shows the
	 * button on tab 0. Both branches keep the list visible, hide the network error and leave edit
	 * mode.
	 */
	private void showContent(boolean show) {
		networkError.setVisibility(View.GONE);
		if (show) {
			userTraceContentRv.setVisibility(View.VISIBLE);
			traceEditBtn.setVisibility(View.GONE);
			setEditMode(false, false);
		}else{
			if (tabType == 0) {
				traceEditBtn.setVisibility(View.VISIBLE);
			}
			userTraceContentRv.setVisibility(View.VISIBLE);
			setEditMode(false, false);
		}
	}

	/**
	 * Must run after binding because it reads layout params. The casts assume the content frame
	 * sits in a RelativeLayout and the error view in a FrameLayout.
	 */
	private void initViews() {
		if (getContext() != null) {
			userTraceContentRv.q(new UserTraceItemDecoration(getContext()));
		}
		if (DeviceUtils.isLargeScreen()) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flContentTrace.getLayoutParams();
			params.bottomMargin = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_35dp);
			flContentTrace.setLayoutParams(params);
		}
		// Pulls the error view left by an eighth of the screen width and up by 30dp, e.g. -135 px
		// on a 1080 px wide screen.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) networkError.getLayoutParams();
		params.leftMargin=(int) (ScreenUtils.getInstance().getScreenWidth() * -0.125);
		params.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
		networkError.setLayoutParams(params);
		userTraceContentRv.u(new RecyclerViewScrollListener(new ScrollCallback() {
			@Override
			public void onLoadMore() {
				if (presenter != null) {
					presenter.loadMore();
				}
			}

			@Override
			public void onScrollChanged(int i) {

			}
		}));
		PingbackSender.sendBlockShow(getRpage(), pingbackBlock);
	}

	/**
	 * On a fresh load all three lists are rebuilt; on load more, new items are appended to
	 * allItems and the visible and displayed lists are rebuilt from it.
	 */
	private void updateList(List<_B> cardItems, boolean isLoadMore) {
		// Returns once the views are unbound, leaving all three lists unchanged.
		if (userTraceContentRv == null) {
			return;
		}
		if (!isLoadMore) {
			allItems.clear();
		}
		allItems.addAll(cardItems);

		// Example: page type 3, signed out, 7 items. visibleItems gets items 0 to 3, addLoginItem
		// appends the login entry at index 4, and loginItemPosition becomes 4.
		boolean showLogin = pageType == 3 && !PassportUtils.isLogin()
			&& allItems.size() > 0;
		visibleItems.clear();
		// 如果需要显示登录项，只显示前4个；否则显示全部
		if (showLogin) {
			int maxSize = Math.min(allItems.size(), 4);
			visibleItems.addAll(allItems.subList(0, maxSize));
		} else {
			visibleItems.addAll(allItems);
		}

		// Works on a copy so the placeholder and login entry added by addLoginItem never land in
		// visibleItems.
		ArrayList<_B> addVisibleItems = new ArrayList<>(visibleItems);
		// 添加登录项（如果需要）
		addLoginItem(addVisibleItems, showLogin);

		// 更新展示列表
		displayItems.clear();
		displayItems.addAll(addVisibleItems);

		adapter.setDataList(displayItems, true);
		showLoading(false);
		// false because this list has entries, which shows the edit button on tab 0.
		showContent(false);
		PingbackSender.sendBlockShow(getRpage(), pingbackBlock + "_content");
	}

	/**
	 * Does nothing once onDestroyView has cleared activity. Only the positive button deletes: it
	 * shows loading and asks the presenter to delete everything for the current tab.
	 */
	private void showClearDialog() {
		if (activity == null) {
			return;
		}
		new CartoonCommonDialog.Builder(activity).setMessage(getString(2131822803))
				.setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
				.setNegativeButton(getString(2131820762),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						})
				.setPositiveButton(getString(2131820764),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								showLoading(true);
								presenter.deleteAll(tabType);
							}
						}).create().show();
	}

	/**
	 * Visibility is applied in finally, so the button still ends up shown or hidden when the
	 * animator resource cannot be loaded.
	 */
	private void animateDeleteButton(int animatorRes, int visibility, boolean immediate) {
		try {
			Animator traceDeleteAnimator = AnimatorInflater.loadAnimator(AppContext.get(), animatorRes);
			traceDeleteAnimator.setTarget(traceDeleteAll);
			traceDeleteAnimator.start();
		} catch (Resources.NotFoundException e) {
			Log.i("FavorAndRCFragment", "traceDeleteAnimator: Resources.NotFoundException");
		} finally {
			traceDeleteAll.setVisibility(visibility);
		}
	}

	@Override
	public void showNetworkError() {
		userTraceContentRv.setVisibility(View.GONE);
		if (networkError != null) {
			networkError.setImage(R.drawable.empty_network_off_hint_img_trace);
			networkError.setVisibility(View.VISIBLE);
		}
		showLoading(false);
	}


	// 将登录项添加到列表中，并记录位置（如果需要显示）
	public void addLoginItem(List<_B> addVisibleItems, boolean showLogin) {
		// 条目数为奇数时，移除末尾占位项或补一个占位项
		if (ListUtils.isEmpty(addVisibleItems)) {
			// An empty list gets neither padding nor a login entry, and loginItemPosition keeps
			// its previous value.
			return;
		}
		// Example: 3 real items gain a placeholder and become 4, so a following login entry starts
		// a fresh column at index 4.
		if (tabType == 0  && addVisibleItems.size() % 2 == 1) {
			if (StringUtils.isEqual(addVisibleItems.get(addVisibleItems.size()-1)._id,  AudioCartoonViewHolder.placeIdKey)) {
				addVisibleItems.remove(addVisibleItems.size() - 1);
			} else {
				_B tempType = new _B();
				tempType._id = AudioCartoonViewHolder.placeIdKey;
				addVisibleItems.add(tempType);
			}
		}

		if (showLogin) {
			if (loginItem == null) {
				// 创建登录项
				loginItem = new _B();
				loginItem.click_event = new EVENT();
				loginItem.click_event.type = 10;
				loginItem.img = "https://static.example/images/login_entry.png";
				loginItem.other = new HashMap<>();
				loginItem.putStrOtherInfo("showLogin", "true");
			}
			addVisibleItems.add(loginItem);
			// The span lookup reads this index at layout time, so this entry takes both spans,
			// which are both rows of the horizontal grid.
			loginItemPosition = addVisibleItems.size() - 1;
		} else {
			loginItemPosition = -1; // 不显示登录项
		}
	}

	public void updateSyncButton() {
		// The button is shown only for page type 3 with a signed-in user and an unsynced history,
		// and every other case hides it. Each time it is shown, a block-show pingback is sent.
		if (pageType == 3 && PassportUtils.isLogin()) {
			if(!syncedHistory){
				ftSyncRC.setVisibility(View.VISIBLE);
				PingbackSender.sendBlockShow(getRpage(),"dhw_rec_import");
			}else{
				ftSyncRC.setVisibility(View.GONE);
			}
		} else {
			ftSyncRC.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEmptyData() {
		showEmptyView = true;
		// 重置登录项位置，避免旧位置影响
		loginItemPosition = -1;
		presenter.loadRecommend(contentType);
	}

	/**
	 * Full reload used by onResume when no restart is pending. It resets to tab 0, picks the
	 * empty-state resources and pingback block from pageType, then re-initialises and starts the
	 * presenter. updateSyncButton runs first, on the current pageType.
	 */
	public void resetAndLoad() {
		if (userTraceContentRv !=null && userTraceContentRv.I0() !=0) {
			userTraceContentRv.g2();
		}
		showLoading(true);
		updateSyncButton();
		tabType = 0;
		contentType = "video";
		emptyIconRes = 2131231766;
		emptyTextRes =
				pageType == 4 ? 2131821108 : 2131821111;
		pingbackBlock = pageType == 3 ? "dhw_rec_donghua" : "dhw_col_donghua";
		presenter.init(pageType, tabType);
		presenter.start();
		setEditMode(false, false);
	}

	@Override
	public void onTraceDataLoaded(List<_B> list, int pageType, int tabType, boolean isFromCache,
		boolean isLoadMore, boolean hasMore) {
		// Drops results meant for another page or tab, which can still arrive after a reset.
		if (pageType != this.pageType || tabType != this.tabType) {
			return;
		}
		// A first page, or a missing adapter, gets a new grid manager and, on tab 0, a new
		// adapter. Load-more pages reuse both.
		if (!isLoadMore || adapter == null) {
			GridLayoutManagerWrap gridLayoutManagerWrap =
					new GridLayoutManagerWrap(getContext(), 2, RecyclerView.HORIZONTAL, false);
			gridLayoutManagerWrap.setTag(FavorAndRCFragment.class.getName());
			if (this.tabType == 0) {
				userTraceContentRv.setLayoutManager(gridLayoutManagerWrap);
				adapter = DeviceUtils.isLargeScreen()
						? new BaseNewRecyclerAdapter<>(getContext(), 1153, pingbackPrefix)
						: new BaseNewRecyclerAdapter<>(getContext(), 1152, pingbackPrefix);
			}
			// Reads loginItemPosition on every call, so a moved login entry needs no new lookup.
			// With -1, every position takes one span.
			gridLayoutManagerWrap.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	            @Override
	            public int getSpanSize(int position) {
	                Log.e("SpanSizeDebug", "position is " + position + " ,mFillPos is " + loginItemPosition);
	                // 登录项占满两格
	                return position == loginItemPosition ? 2 : 1;
	            }
	        });
			userTraceContentRv.setAdapter(adapter);
			adapter.setPingbackPrefix(pingbackPrefix);
		}
		// An empty load-more page falls through to the has-more check. An empty first page goes to
		// onEmptyData and returns before the empty view is removed.
		if (list == null || list.size() <= 0) {
			if (!isLoadMore) {
				onEmptyData();
				return;
			}
		} else {
			updateList(list, isLoadMore);
		}
		// Once the presenter reports no further pages, recommendations are requested to follow the
		// items.
		if (presenter != null && !presenter.hasMore(tabType)) {
			presenter.loadRecommend(contentType);
		}
		showEmptyView = false;
		adapter.removeEmptyView();
	}

	/**
	 * force repeats the transition even when the state is unchanged, as onStop does. Page type 4
	 * never shows delete-all; otherwise the button is animated in or out. Entering edit mode hides
	 * a visible sync button, and leaving it lets updateSyncButton decide again.
	 */
	public void setEditMode(boolean isEdit, boolean force) {
		if (isEdit == isEditing && !force) {
			return;
		}
		isEditing = isEdit;
		traceEditBtn.setBackgroundResource(
				isEdit ? 2131232169 : 2131231612);
		if (pageType == 4) {
			traceDeleteAll.setVisibility(View.GONE);
		} else if (isEdit) {
			animateDeleteButton(2130837509, View.VISIBLE, force);
		} else {
			animateDeleteButton(2130837508, View.GONE, force);
		}

		traceDeleteAll.setAlpha(isEditing ? 0 : 1);
		if(ftSyncRC.getVisibility() == View.VISIBLE && isEdit){
			ftSyncRC.setVisibility(View.GONE);
		}else{
			updateSyncButton();
		}
	}

	/**
	 * Sticky, priority 1 and delivered on the main thread. Only the single-delete type is handled;
	 * registration follows onStart and onStop.
	 */
	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN) public void handleEventMessage(
			EventMessage<_B> message) {

		int type = message.getEventType();

		switch (type) {
		// 删除单条记录
		case 4252:
			if (message.getData() == null || StringUtils.isEmptyList(visibleItems)) {
				return;
			}
			if (adapter == null) {
				return;
			}

			// 从展示列表中移除所有可见条目和登录项
			displayItems.removeAll(visibleItems);
			displayItems.remove(loginItem);
			// The visible items led displayItems, so after removing them and the login entry, a
			// leftover padding placeholder sits at index 0.
			if (displayItems.size() > 0 && StringUtils.isEqual(displayItems.get(0)._id, AudioCartoonViewHolder.placeIdKey)) {
				// 移除第一个可能的占位项
				displayItems.remove(0);
			}

			// 清空当前可见列表
			visibleItems.clear();

			// 从原始列表中移除被删除的项
			allItems.remove(message.getData());

			// If nothing real remains (no items, or a lone placeholder), the lists are cleared and
			// onEmptyData asks for recommendations. The rebuild below then adds nothing, because
			// addLoginItem returns on an empty list.
			boolean showLogin = false;
			// 判断是否需要重新显示登录项
			if (!StringUtils.isEmptyList(allItems) && !(allItems.size() == 1 && StringUtils.isEqual(allItems.get(0)._id, AudioCartoonViewHolder.placeIdKey))) {
				showLogin = (pageType == 3 && !PassportUtils.isLogin()
					&& allItems.size() > 0);
			} else {
				allItems.clear();
				onEmptyData();
			}

			// 根据登录状态重新计算可见项
			int currentVisibleSize = allItems.size();
			// Example: signed out on page 3 with 6 items, one deleted. 5 remain, the first 4 are
			// shown, no padding is needed, and the login entry goes to index 4.
			if (showLogin) {
				// 需要显示登录项，只展示前4条（如果有）
				visibleItems.addAll(allItems.subList(0, Math.min(currentVisibleSize, 4)));
			} else {
				// 不需要显示登录项，全部展示
				visibleItems.addAll(allItems);
			}

			for(_B cardItem:visibleItems){
				cardItem.isShowDelete = true;
			}

			// 创建完整列表（可见项 + 登录项）
			ArrayList<_B> addVisibleItems = new ArrayList<>(visibleItems);
			addLoginItem(addVisibleItems, showLogin);

			// 将更新后的完整列表插入到展示列表的开头
			if (!ListUtils.isEmpty(addVisibleItems)) {
				displayItems.addAll(0, addVisibleItems);
			}

			adapter.notifyDataSetChanged();
			// The presenter hears of the deletion only after the local lists and the adapter are
			// updated.
			presenter.deleteItem(message.getData(), false, 0, "");
			break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast assumes the host context is an Activity. onViewCreated refreshes the reference
		// and onDestroyView clears it.
		activity = (Activity) context;
	}

	@OnClick({R.id.ftSyncRC, R.id.traceDeleteAll, R.id.traceEditBtn})
	public void onClick(View view) {
		// Pingback names use the rec prefix on page type 3 and the col prefix otherwise.
		String prefix =  pageType == 3 ? "dhw_rec_" : "dhw_col_";
		switch (view.getId()) {
		case R.id.ftSyncRC:
			// Repeated taps in quick succession are discarded before another sync starts.
			if(ClickThrottle.isFastClick(600)){
				return;
			}
			if(null != presenter) {
				showLoading(true);
				presenter.syncHistory();
				PingbackSender.sendClick(PingbackSender.clickStaticsWithSeat(getRpage(), "dhw_rec_import", "dhw_rec_import"));
			}
			break;
		case R.id.traceDeleteAll:
			BabelStatics babelStatics = PingbackSender.clickStatics(getRpage(), prefix + "empty");
			// Outside page type 3 the click pingback carries the rseat cancel.
			PingbackSender.sendClick(pageType != 3 ? babelStatics.withRseat("cancel") : babelStatics);
			showClearDialog();
			break;
		case R.id.traceEditBtn:
			PingbackSender.sendClick(PingbackSender.clickStatics(getRpage(), prefix + "delete"));
			if (StringUtils.isEmptyCollection(displayItems)) {
				return;
			}
			// Visible items fill the first positions of displayItems, so indexing by visibleItems'
			// size flips only them and skips the placeholder and login entry. The new flag is the
			// opposite of isEditing, read before setEditMode flips it.
			for (int i = 0; i < visibleItems.size(); ++i) {
				displayItems.get(i).isShowDelete = !isEditing;
			}

			adapter.notifyDataSetChanged();
			setEditMode(!isEditing, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// pageType stays 0 without arguments. The presenter is built from activity, which onAttach
		// has already set, and the pingback page and block names follow pageType.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			pageType = bundle.getInt("pagetype");
		}
		presenter = new HistoryPagePresentImpl(activity);
		presenter.attachView(this);
		pingbackPrefix= pageType == 3 ? "dhw_rec" : "dhw_col";
		setRpage(pingbackPrefix);
		pingbackBlock = pageType == 3 ? "dhw_rec_donghua" : "dhw_col_donghua";
	}

	@Override
	public void onDestroy() {
		// Uses the same class-name-plus-hashCode key as onViewCreated, so only this instance's
		// listener is removed.
		super.onDestroy();
		LoginListenerRegistry.getInstance().unregister(FavorAndRCFragment.class.getSimpleName() + hashCode());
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
		// With activity cleared, showClearDialog no longer opens a dialog.
		activity = null;
		hideLoading();
	}

	@Override
	public void onResume() {
		// The first resume always does a full resetAndLoad. After an onStop only the presenter
		// restarts, keeping the tab and lists.
		super.onResume();
		if (pendingRestart) {
			presenter.start();
			pendingRestart = false;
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
		// onCreate always builds a presenter, so every stop arms pendingRestart. Forcing edit mode
		// off means the list returns without delete badges.
		super.onStop();
		if (presenter != null) {
			presenter.stop();
			pendingRestart = true;
		}
		setEditMode(false, true);
		EventBusHelper.unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		initViews();
		// Login and logout both restart the presenter. The key matches the one unregistered in
		// onDestroy.
		LoginListenerRegistry.getInstance().register(FavorAndRCFragment.class.getSimpleName() + hashCode(), new LoginListener() {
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
	public void onRecommendLoaded(List<Card> _cards, int pageType, int tabType) {
		if (pageType != this.pageType || tabType != this.tabType) {
			return;
		}
		// Results for another page or tab, or for a finished activity or unbound view, are
		// ignored.
		if (ActivityUtils.isInvalid(getActivity())) {
			return;
		}
		if (userTraceContentRv == null) {
			return;
		}
		showLoading(false);
		List<_B> dataList = new ArrayList<>();
		// After an empty first page the empty view is shown and leftover items are cleared, so
		// only the empty view precedes the recommendations.
		if (showEmptyView) {
			if (emptyView == null) {
				emptyView = new EmptyView(getContext(), null);
				emptyView.setGravity(Gravity.CENTER);
			}
			emptyView.showEmpty(emptyTextRes, emptyIconRes, 0, null);
			if (!StringUtils.isEmptyList(displayItems)) {
				displayItems.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			adapter.setEmptyView(emptyView, true);
		} else {
			adapter.removeEmptyView();
		}
		// With no recommendations the flag is still reset, so a later load does not reuse it.
		if (ListUtils.isEmpty(_cards)) {
			showContent(showEmptyView);
			showEmptyView = false;
			return;
		}
		// Only the first item of the first non-empty card gets showMask, because the inner loop
		// always breaks after one item. An item without other info gets a fresh map first.
		boolean positionExisted = false;
		for (Card card : _cards) {
			if (ListUtils.isEmpty(card.bItems)) {
				continue;
			}
			// 仅给第一条推荐加遮罩标记
			if (!positionExisted) {
				for (_B cardItem : card.bItems) {
					if (!cardItem.hasOtherInfo()) {
						cardItem.other = new HashMap<>();
					}
					cardItem.putStrOtherInfo("showMask", "true");
					positionExisted = true;
					break;
				}
			}
			dataList.addAll(card.bItems);
		}
		adapter.setRecommendList(dataList, true);
		// After an empty first page, showContent(true) hides the edit button.
		showContent(showEmptyView);
		showEmptyView = false;

		PingbackSender.sendBlockShow(getRpage(), pingbackBlock + "_recommend");
	}

	@Override
	public void hideLoading() {
		showLoading(false);
	}

	@Override
	public void onSyncResult(boolean syncRC) {
		// Success sets the static flag, hides the button and restarts the presenter. Failure
		// clears the flag, so updateSyncButton shows the button again.
		if (syncRC) {
			syncedHistory = true;
			ftSyncRC.setVisibility(View.GONE);
			presenter.start();
			ToastHelper.show("已同步爱奇艺播放历史");
		}else{
			syncedHistory = false;
			ToastHelper.show("同步爱奇艺播放历史失败");
		}
		showLoading(false);
	}

	@Override
	public void onFavorListLoaded(List<PageItem> _favorList, boolean isEnd, boolean needRefresh) {
		// 本页面无需处理
	}

	@Override
	protected int getLayoutId() {
		return 2131559337;
	}
}
