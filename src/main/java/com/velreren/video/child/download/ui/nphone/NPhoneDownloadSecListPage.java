/*
 * Shows one secondary download page in a two-column grid: either every unfinished download, when
 * the card key equals DOWNLOADING_CARD_KEY, or the finished episodes of a single album.
 * onPageDisplay reads the card key and a flag, registers for download updates and starts
 * loadDownloadDataAsync. That method filters the list on a background job and posts one runnable
 * to the UI thread, which updates the adapter, the action bar, the top background and the list
 * margin in that order. Download messages either patch a single item or reload the whole list, and
 * overlapping reloads are merged through isLoadingData and hasPendingRefresh. The visible header
 * pieces (title, VIP tip area, action bar) set the list's top margin and the mask height, and both
 * are measured in posted runnables after layout.
 */
package com.velreren.video.child.download.ui.nphone;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.iqiyi.video.adview.R;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.download.adapter.nphone.NPhoneDownloadSecPageListAdapter;
import com.velreren.video.child.download.bean.DownloadObjectExt;
import com.velreren.video.child.download.ui.BaseDownloadUIPage;
import com.velreren.video.child.download.ui.DownloadSecListPage;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.pingback3.PingbackHelper;

import java.util.ArrayList;
import java.util.List;

import app.mode.PrefsStore;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import app.util6.TextHelper;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;

import app.dialog5.AccountGuard;

import app.download2.DownloadModuleHelper;

import app.globals.AppContext;

import logging.Logger2;

public class NPhoneDownloadSecListPage extends BaseDownloadUIPage implements
	View.OnClickListener
{
	/**
	 * Log tag used by every Logger2 call in this page.
	 */
	private static String TAG = "NPhoneDownloadSecListPage";
	/**
	 * Sentinel card key: when mCardKey equals it, the page lists all unfinished downloads; any
	 * other value is compared against item album ids.
	 */
	public static final String DOWNLOADING_CARD_KEY = DownloadSecListPage.DOWNLOADING_CARD_KEY;
	private TextView mPageTitleTxt;
	private ImageView mBackBtn;
	private TextView mDelBtn;
	private RecyclerView downloadSecContainer;
	private NPhoneDownloadSecPageListAdapter mAdapter;
	/**
	 * Set from args[0] in onPageDisplay and kept across displays when no String is passed; it
	 * drives filtering, page style, the title and which toolbar buttons show.
	 */
	private String mCardKey;
	/**
	 * Stays null until onPageDisplay receives a Boolean; every check here uses "hasMore != null &&
	 * hasMore", so null behaves like false.
	 */
	private Boolean hasMore;
	private View vipDownloadTipArea;
	private TextView tvVipDownloadTip;
	private FontTextView acgTagVip;
	/** 下载分页面的操作工具栏 */
	private View downloadActionBar;
	private View downloadMoreBtnContainer;
	private ImageView downloadMoreIcon;
	private FontTextView downloadMoreBtn;
	private View downloadPauseOrContinueBtnContainer;
	private ImageView downloadPauseOrContinueIcon;
	private FontTextView downloadPauseOrContinueBtn;
	// 列表展示 pingback 是否已发送
	private boolean hasSend = false;
	private View topBg;
	private View bgMask;
	/** vip引导区域原始高度，保存初始值 */
	private int vipDownloadTipAreaOriginHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/** 防止多次触发加载 */
	private volatile boolean isLoadingData = false;
	/** 加载期间收到的刷新请求，待本次加载完成后再执行 */
	private volatile boolean hasPendingRefresh = false;
	private View rlTitle;

	/**
	 * The whole view tree is built in the constructor, so every findViewById field is set before
	 * any page callback runs.
	 */
	public NPhoneDownloadSecListPage(Context context, BabelStatics statics) {
		super(context, statics);
		initView();
	}

	/**
	 * 过滤出当前页需要显示的数据
	 */
	private List<DownloadObject> abstractPageData(List<DownloadObject> downloadObjects) {
		// A null source list yields null, which loadDownloadDataAsync treats the same as an empty
		// result and closes the page.
		if (downloadObjects == null) {
			return null;
		}
		List<DownloadObject> abstractPageList = new ArrayList<>();
		for (DownloadObject downloadObject : downloadObjects) {
			// On the downloading card every unfinished item is kept whatever its album; otherwise
			// only FINISHED items of the album equal to mCardKey are kept. Example with cardKey
			// "A1": (A1, FINISHED) is kept, (A1, DOWNLOADING) and (B2, FINISHED) are dropped.
			if (DOWNLOADING_CARD_KEY.equals(mCardKey) && downloadObject.status != DownloadStatus.FINISHED)  {
				abstractPageList.add(downloadObject);
			}else if (downloadObject.getAlbumId().equals(mCardKey) && downloadObject.status == DownloadStatus.FINISHED) {
				abstractPageList.add(downloadObject);
			}
		}
		return abstractPageList;
	}

	/** 调整背景遮罩高度 */
	private void adjustBgMaskHeight() {
		// All three views are needed because the height is measured from topBg's top down to the
		// lowest visible header view.
		if (bgMask == null || rlTitle == null || topBg == null) return;
		
		// Posted so the getTop/getBottom values come from a finished layout pass rather than
		// zeros.
		bgMask.post(() -> {
			ViewGroup.LayoutParams layoutParams = bgMask.getLayoutParams();
			if (layoutParams == null) return;
			// 以顶部背景的上沿作为背景遮罩的起点
			int topBgBottom = topBg.getTop();
			// 补偿高度
			int offset = mContext.getResources().getDimensionPixelOffset(R.dimen.b50);
			int maskHeight;
			// The lowest visible header piece wins, checked in this order: VIP tip area, then
			// action bar, then title. Example: tip bottom 300, topBg top 0, b50 offset 50 gives a
			// mask height of 350.
			if (vipDownloadTipArea != null && vipDownloadTipArea.getVisibility() == View.VISIBLE) {
				maskHeight = vipDownloadTipArea.getBottom() - topBgBottom + offset;
			} else if (downloadActionBar != null && downloadActionBar.getVisibility() == View.VISIBLE) {
				maskHeight = downloadActionBar.getBottom() - topBgBottom + offset;
			} else {
				maskHeight = rlTitle.getBottom() - topBgBottom + offset;
			}
			// Layout params are only reassigned on a real change, which avoids a relayout on every
			// scroll transition.
			if (maskHeight > 0 && layoutParams.height != maskHeight) {
				layoutParams.height = maskHeight;
				bgMask.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * 调整暂停和继续状态显示
	 */
	private void adjustPauseState() {
		updateActionBar();
	}

	/**
	 * 调整滚动容器的上边距
	 * 根据标题、VIP 引导区域和工具栏的位置动态调整下载列表容器的 marginTop,
	 * 确保列表内容不会被标题栏和引导区域遮挡
	 */
	private void adjustScrollContainerMargin() {
		if (downloadSecContainer == null || rlTitle == null) return;
		
		// 使用post确保布局完成后再获取高度
		downloadSecContainer.post(() -> {
			// Margins are measured from the title's bottom, because the list starts below the
			// title in the layout.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) downloadSecContainer.getLayoutParams();
			if (layoutParams == null) {
				// Even without layout params the container is made visible, since onPageDisplay
				// hid it and only this method shows it again.
				if (downloadSecContainer.getVisibility() != View.VISIBLE) {
					downloadSecContainer.setVisibility(View.VISIBLE);
				}
				return;
			}
			
			// 获取标题的底部位置作为滚动内容的顶部
			int topMargin = rlTitle.getBottom();
			if (topMargin <= 0) {
				// 布局还没完成，延迟重试
				downloadSecContainer.post(this::adjustScrollContainerMargin);
				return;
			}
			int baseTopMargin = topMargin;
			if (vipDownloadTipArea != null && vipDownloadTipArea.getVisibility() == View.VISIBLE) {
				topMargin = vipDownloadTipArea.getBottom();
				if (topMargin <= 0) {
					// 布局还没完成，延迟重试
					downloadSecContainer.post(this::adjustScrollContainerMargin);
					return;
				}
				// 计算相对于标题底部的偏移量
				topMargin = topMargin - baseTopMargin;

			} else if (downloadActionBar != null && downloadActionBar.getVisibility() == View.VISIBLE) {
				topMargin = downloadActionBar.getBottom();
				if (topMargin <= 0) {
					// 布局还没完成，延迟重试
					downloadSecContainer.post(this::adjustScrollContainerMargin);
					return;
				}
				// 计算相对于标题底部的偏移量
				topMargin = topMargin - baseTopMargin;
			} else {
				// With neither the tip area nor the action bar visible, the list sits directly
				// under the title.
				topMargin = 0;
			}
			if (layoutParams.topMargin != topMargin) {
				layoutParams.topMargin = topMargin;
				downloadSecContainer.setLayoutParams(layoutParams);
			}
			
			// 确保容器可见
			if (downloadSecContainer.getVisibility() != View.VISIBLE) {
				downloadSecContainer.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initView() {
		// mViewStub is a base-class field; it serves as the page's root view and as the handler
		// that posts UI-thread work after background loads.
		mViewStub = (ViewGroup) View.inflate(mContext,
			  R.layout.n_phone_download_second_page, null);

		// 存储空间相关（基类持有引用，复用基类的刷空间逻辑）
		mStorageTxt = (TextView) mViewStub.findViewById(R.id.page_count_txt);
		mStorageProgress = (ProgressBar) mViewStub.findViewById(R.id.page_progress);
		mBackBtn = (ImageView) mViewStub.findViewById(R.id.page_back_btn);
		mDelBtn = (TextView) mViewStub.findViewById(R.id.page_del_btn);
		mPageTitleTxt = (TextView) mViewStub.findViewById(R.id.page_title_txt);

		// VIP 引导区域
		vipDownloadTipArea = mViewStub.findViewById(R.id.vip_download_tip_area);
		tvVipDownloadTip = mViewStub.findViewById(R.id.tv_vip_download_tip);
		acgTagVip = mViewStub.findViewById(R.id.tv_acg_tag_vip);
		// 下载分页面的操作工具栏
		downloadActionBar = mViewStub.findViewById(R.id.download_action_bar);
		downloadMoreBtnContainer = mViewStub.findViewById(R.id.download_more_btn_container);
		downloadMoreIcon = mViewStub.findViewById(R.id.download_more_icon);
		downloadMoreBtn = mViewStub.findViewById(R.id.download_more_btn);
		downloadPauseOrContinueBtnContainer = mViewStub.findViewById(R.id.download_pause_or_continue_btn_container);
		downloadPauseOrContinueIcon = mViewStub.findViewById(R.id.download_stop_or_continue_icon);
		downloadPauseOrContinueBtn = mViewStub.findViewById(R.id.download_pause_or_continue_btn);
		// 上下部分的背景和遮罩层
		topBg = mViewStub.findViewById(R.id.top_bg);
		bgMask = mViewStub.findViewById(R.id.bg_mask);
		// 标题区域，用于计算滚动容器的上边距
		rlTitle = mViewStub.findViewById(R.id.rl_title);

		// 注册工具栏按钮事件
		if (downloadMoreBtnContainer != null) {
			downloadMoreBtnContainer.setOnClickListener(this);
		}
		if (downloadPauseOrContinueBtnContainer != null) {
			downloadPauseOrContinueBtnContainer.setOnClickListener(this);
		}

		// 保存 vipDownloadTipArea 的原始高度
		if (vipDownloadTipArea != null && vipDownloadTipArea.getLayoutParams() != null) {
			// Saved before any code changes the height, so updateVipDownloadTipArea can restore it
			// later; WRAP_CONTENT stays the default when the view has no params.
			vipDownloadTipAreaOriginHeight = vipDownloadTipArea.getLayoutParams().height;
		}

		if (acgTagVip != null) {
			acgTagVip.setOnClickListener(v -> {
				// VIP button taps are ignored while the list is in edit (delete) mode.
				if (mAdapter != null && mAdapter.getEditMode()) {
					return;
				}
				doPayEvent("90f1e6518e0673ee");
				BabelStatics statics = getBabelStatics();
				if (statics != null) {
					PingbackHelper.sendEventWithRandom(
							PingbackHelper.cloneWithPageAndBlock(
									statics,
									"bt_downloadvip",
									"rt_downloadvip"));
				}
			});
		}

		// 列表容器
		downloadSecContainer = (RecyclerView) mViewStub.findViewById(R.id.page_download_secpage_container);
		// Two columns, vertical; the tag is the class name.
		GridLayoutManagerWrap gridlayoutmanager = new GridLayoutManagerWrap(mContext, 2);
		gridlayoutmanager.setTag(NPhoneDownloadSecListPage.class.getName());
		gridlayoutmanager.setOrientation(RecyclerView.VERTICAL);
		downloadSecContainer.setLayoutManager(gridlayoutmanager);

		// 适配器
		// 适配器需要 BabelStatics
		mAdapter = new NPhoneDownloadSecPageListAdapter(mContext,
			new NPhoneDownloadSecPageListAdapter.ItemListener() {
				@Override
				public void onSwitchPauseOrContinue() {
					onPauseOrStartAll();
				}
			}, getBabelStatics());

		downloadSecContainer.setAdapter(mAdapter);

		// 滚动监听
		setupScrollListener();

		mBackBtn.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);

		// 初始化时调整滚动容器的上边距
		adjustScrollContainerMargin();
	}

	/**
	 * 异步加载下载数据
	 * <p>
	 * 后台线程读取数据，再通过 mViewStub.post() 在 UI 线程更新界面
	 * </p>
	 */
	private void loadDownloadDataAsync() {
		// Only one load runs at a time; a refresh arriving while one is in flight is remembered
		// and run once the current load has updated the UI.
		if (isLoadingData) {
			// The pending flag is cleared and acted on in the finally block of the UI-thread
			// update below.
			Logger2.debug(TAG, "loadDownloadDataAsync: 已有加载任务在执行，跳过本次请求");
			hasPendingRefresh = true;
			return;
		}
		isLoadingData = true;
		
		Logger2.debug(TAG, "loadDownloadDataAsync: 开始异步加载下载数据, cardKey=" + mCardKey);
		
		// 后台线程读取数据
		JobScheduler2.execute(() -> {
			long startTime = System.currentTimeMillis();
			
			// 后台线程读数据（IPC 调用）
			List<DownloadObject> dataList = abstractPageData(getDownloadListFromService());
			
			long ipcTime = System.currentTimeMillis() - startTime;
			Logger2.debug(TAG, "loadDownloadDataAsync: IPC 调用耗时=" + ipcTime + "ms, count=" + (dataList != null ? dataList.size() : 0));
			
			// An empty filtered list means there is nothing left to show, for example after the
			// last item is deleted or finishes downloading, so the activity is closed.
			if (dataList == null || dataList.isEmpty()) {
				// 数据为空 → post 到 UI 线程 finish 页面
				if (mViewStub != null) {
					mViewStub.post(() -> {
						isLoadingData = false;
						Logger2.debug(TAG, "loadDownloadDataAsync: 数据为空，返回上一页");
						onBackEvent();
					});
				} else {
					// Without a root view nothing can be posted, so the flag is reset here;
					// otherwise later loads would be skipped forever.
					isLoadingData = false;
				}
				return;
			}
			
			// 先发送 PingBack（如果需要）
			if (!hasSend) {
				hasSend = true;
				PingbackHelper.sendBlock(getBabelStatics(), "dhw_dow_list");
			}
			
			// 数据预处理：构建 UI 所需的数据结构
			long processStart = System.currentTimeMillis();
			
			final List<DownloadObjectExt> finalData = new ArrayList<>();
			// The title comes from the first filtered item; on the downloading card it is passed
			// to the adapter but not shown in the title bar.
			String title = dataList.get(0).getName();
			boolean isDownloading = false;
			boolean isVipAlbum = false;
			
			for (DownloadObject item : dataList) {
				// The second argument is true for each item that is not FINISHED.
				finalData.add(new DownloadObjectExt(item, item.status != DownloadStatus.FINISHED));
				// The page counts as downloading if any item is DOWNLOADING or STARTING; the
				// adapter's getHasDownloading later drives the pause/continue button.
				if (item.status == DownloadStatus.DOWNLOADING || item.status == DownloadStatus.STARTING) {
					isDownloading = true;
				}
				// isVipAlbum becomes true if any item's cid equals 12.
				if (item.cid == 12) {
					isVipAlbum = true;
				}
			}
			
			long processTime = System.currentTimeMillis() - processStart;
			Logger2.debug(TAG, "loadDownloadDataAsync: 数据预处理耗时=" + processTime + "ms");
			
			final boolean finalIsDownloading = isDownloading;
			final boolean finalIsVipAlbum = isVipAlbum;
			
			// post 到 UI 线程更新 UI（只发送一条消息）
			if (mViewStub != null) {
				// Every view update runs in this one posted runnable, so the adapter data and the
				// toolbar that reads it change together on the UI thread.
				mViewStub.post(() -> {
					try {
						if (mAdapter == null) {
							Logger2.warn(TAG, "loadDownloadDataAsync: mAdapter is null, skip update");
							return;
						}
						
						// 设置页面样式
						boolean isDownloadingCard = DOWNLOADING_CARD_KEY.equals(mCardKey);
						mAdapter.setPageStyle(isDownloadingCard ? 
								NPhoneDownloadSecPageListAdapter.pageStyle.DOWNLOAD_SEC_ING_STYLE :
								NPhoneDownloadSecPageListAdapter.pageStyle.DOWNLOAD_SEC_FSH_STYLE);
						
						// 非下载中态设置标题
						if (!isDownloadingCard) {
							mPageTitleTxt.setText(title);
						}
						
						// 更新数据
						mAdapter.setData(finalData, title, finalIsDownloading, finalIsVipAlbum);
						
						// 更新操作工具栏状态
						updateActionBar();
						
						// 顶部背景显示
						updateTopBgVisibility(0);
						
						// 调整滚动容器的上边距
						adjustScrollContainerMargin();
						
						long totalTime = System.currentTimeMillis() - startTime;
						Logger2.debug(TAG, "loadDownloadDataAsync: UI 更新完成，总耗时=" + totalTime + "ms");
						
					} finally {
						isLoadingData = false;
						if (hasPendingRefresh) {
							hasPendingRefresh = false;
							loadDownloadDataAsync();
						}
					}
				});
			} else {
				// Nothing can be posted without a root view, so the flag is released directly
				// here.
				isLoadingData = false;
			}
		}, "NPhoneDownloadSecListPage_loadData");
	}

	/**
	 * 返回事件
	 */
	private void onBackEvent() {
		// Closes the whole host activity, not only this page.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * 编辑删除态切换事件
	 */
	private void onDelEvent() {
		boolean isMode = mAdapter.getEditMode();
		// The icon is chosen from the mode before the toggle: leaving edit mode restores the
		// normal icon and entering it shows the selected one.
		mAdapter.setEditMode(!isMode);
		mDelBtn.setBackgroundResource(isMode ? R.drawable.n_phone_download_page_del_ui : R.drawable.n_phone_download_page_del_ui_selected);
	}

	/**
	 * 更多按钮点击事件
	 */
	private void onDownloadMoreClick() {
		if (mAdapter != null && downloadMoreBtn != null) {
			mAdapter.showMorePopup(mCardKey, downloadMoreBtn);
		}
	}

	/**
	 * 全部开始/暂停下载
	 */
	private void onPauseOrStartAll() {
		// Bulk start/stop is only meaningful on the downloading card; any album card returns at
		// once.
		if (!DOWNLOADING_CARD_KEY.equals(mCardKey)) {
			return;
		}
		// If the adapter reports a running task, every task is stopped; otherwise every task is
		// started once network checks pass.
		if (mAdapter.getHasDownloading()) {
			// 点击全部暂停下载
			PingbackReporter.sendEvent(0, null, null, null, "dhw_d_sus");
			DownloadModuleHelper.stopAllTask2();
		} else {
			// 点击全部开始下载
			PingbackReporter.sendEvent(0, null, null, null, "dhw_d_beg");
			// Read before the offline check, but only used on the online branch to tell Wi-Fi from
			// mobile data.
			NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(AppContext.get());

			// Offline leads to the offline dialog; the start path runs only with a network.
			if (NetworkUtils2.isOffline()) {
				showNetOffDialog();
				return;
			} else {
				// On mobile data, starting requires the allow-mobile-download preference, read
				// here with true as its default.
				if (networkStatus == NetworkStatus.WIFI
					|| PrefsStore.isAllow3gDownload(true)) {
					// 启动任务
					DownloadModuleHelper.startAllTask2();

				} else {
					// Both early returns skip updateActionBar, because no task state changed.
					LoginChecker.showNoWifi(mContext, getBabelStatics());
					return;
				}
			}

		}
		// 界面按钮状态同步
		updateActionBar();
	}

	/**
	 * 设置 VIP 引导区域高度
	 * @param height 高度（像素）
	 */
	private void setVipDownloadTipAreaHeight(int height) {
		if (vipDownloadTipArea == null) return;
		ViewGroup.LayoutParams layoutParams = vipDownloadTipArea.getLayoutParams();
		// Params are only reassigned when the height really changes.
		if (layoutParams != null && layoutParams.height != height) {
			layoutParams.height = height;
			vipDownloadTipArea.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置滚动监听
	 */
	private void setupScrollListener() {
		if (downloadSecContainer == null) return;
		downloadSecContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// 图片加载控制
				if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					ImageLoader.resumeRequests();
				} else {
					ImageLoader.pauseRequests();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The total offset is used instead of dy, so topBg hides whenever the list is
				// anywhere below its top, and not only while it moves.
				int scrollY = recyclerView.computeVerticalScrollOffset();
				Logger2.debug(TAG, "onScrolled scrollY=" + scrollY);

				updateTopBgVisibility(scrollY);
			}
		});
	}

	/**
	 * 显示没有网络时的提示Dialog
	 */
	private void showNetOffDialog() {
		// A tips-style dialog with a single dismiss button and no click listener.
		new CartoonCommonDialog.Builder(mContext)
			  .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
			  .setMessage(mContext.getString(R.string.download_offline_toast))
			  .setNegativeButton(mContext.getString(R.string.LB_IKNOW),
				    null)
			  .build()
			  .show();
		AccountGuard.getInstance().play(1);
	}

	/**
	 * 更新操作工具栏状态
	 * - 非下载中态：有更多内容时显示工具栏
	 * - 下载中态：显示工具栏，更新按钮状态
	 */
	private void updateActionBar() {
		if (this.downloadActionBar == null) return;

		boolean isDownloadingCard = DOWNLOADING_CARD_KEY.equals(mCardKey);
		// The downloading card always shows the toolbar with only the pause/continue button; the
		// "more" button is hidden.
		if (isDownloadingCard) {
			// 下载中态：显示工具栏
			this.downloadActionBar.setVisibility(View.VISIBLE);
			if (downloadMoreBtn != null) {
				this.downloadMoreBtn.setVisibility(View.GONE);
			}
			if (downloadPauseOrContinueBtnContainer != null) {
				this.downloadPauseOrContinueBtnContainer.setVisibility(View.VISIBLE);
				// 更新暂停/继续按钮状态
				boolean hasDownloading = mAdapter != null && mAdapter.getHasDownloading();
				if (downloadPauseOrContinueBtn != null) {
					// The label follows the adapter: "stop all" while any task runs, "start all"
					// otherwise.
					downloadPauseOrContinueBtn.setText(hasDownloading ? "全部停止下载" : "全部开始下载");
				}
				// 更新图标
				updatePauseOrContinueBtnStyle();
			}
		} else {
			// 下载完成态：根据内容决定是否显示工具栏
			this.downloadActionBar.setVisibility(hasMore != null && hasMore ? View.VISIBLE : View.GONE);
			if (downloadMoreBtnContainer != null) {
				downloadMoreBtnContainer.setVisibility(hasMore != null && hasMore ? View.VISIBLE : View.GONE);
				if (hasMore != null && hasMore) {
					updateDownloadMoreBtnStyle();
				}
			}
			if (downloadPauseOrContinueBtnContainer != null) {
				downloadPauseOrContinueBtnContainer.setVisibility(View.GONE);
			}
		}
		// 工具栏状态变化后，需要重新调整滚动容器的上边距
		adjustScrollContainerMargin();
	}

	/**
	 * 更新"下载更多"按钮样式
	 * 根据是否 VIP 用户切换背景、文字颜色和图标
	 */
	private void updateDownloadMoreBtnStyle() {
		if (downloadMoreBtnContainer == null || downloadMoreIcon == null || downloadMoreBtn == null) return;
		
		// VIP users get the level-2 progress background and a fixed opaque text color, others the
		// grey style; the icon is shown in both cases.
		boolean isVip = CartoonPassportUtils.isVipUser();
		
		if (isVip) {
			// VIP 用户样式
			downloadMoreBtnContainer.setBackgroundResource(R.drawable.bg_progress_level2);
			downloadMoreBtn.setTextColor(0xFF9C4305);
			downloadMoreIcon.setImageResource(R.drawable.ic_download_more_vip);
			downloadMoreIcon.setVisibility(View.VISIBLE);
		} else {
			// 非 VIP 用户样式
			downloadMoreBtnContainer.setBackgroundResource(R.drawable.bg_download_more_level2);
			downloadMoreBtn.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a9));
			downloadMoreIcon.setImageResource(R.drawable.ic_download_more);
			downloadMoreIcon.setVisibility(View.VISIBLE);
		}
		
		// 图标与文字的间距
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downloadMoreIcon.getLayoutParams();
		if (params != null) {
			// Sets the gap between icon and text to b16 each time the style is refreshed.
			params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.b16);
			downloadMoreIcon.setLayoutParams(params);
		}
	}

	/**
	 * 更新"全部停止/开始下载"按钮样式
	 * - 根据是否 VIP 用户切换背景和文字颜色
	 * - 根据是否有下载任务，显示"全部停止"或"全部开始"图标
	 */
	private void updatePauseOrContinueBtnStyle() {
		if (downloadPauseOrContinueBtnContainer == null || downloadPauseOrContinueIcon == null || downloadPauseOrContinueBtn == null) return;
		
		// Two inputs give four icons: VIP or not, times stop (a task is running) or start (none is
		// running).
		boolean hasDownloading = mAdapter != null && mAdapter.getHasDownloading();
		boolean isVip = CartoonPassportUtils.isVipUser();
		
		if (isVip) {
			// VIP 用户样式
			downloadPauseOrContinueBtnContainer.setBackgroundResource(R.drawable.bg_progress_level2);
			downloadPauseOrContinueBtn.setTextColor(0xFF9C4305);
			// VIP 下载中态显示 vip_stop_download，否则显示 vip_start_download
			downloadPauseOrContinueIcon.setImageResource(
					hasDownloading ? R.drawable.ic_vip_stop_download : R.drawable.ic_vip_start_download);
		} else {
			// 非 VIP 用户样式
			downloadPauseOrContinueBtnContainer.setBackgroundResource(R.drawable.bg_download_more_level2);
			downloadPauseOrContinueBtn.setTextColor(mContext.getResources().getColor(R.color.color_a8a8a9));
			// 非 VIP 下载中态显示 stop_download，否则显示 start_download
			downloadPauseOrContinueIcon.setImageResource(
					hasDownloading ? R.drawable.ic_stop_download : R.drawable.ic_start_download);
		}
		downloadPauseOrContinueIcon.setVisibility(View.VISIBLE);
		
		// 图标与文字的间距
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) downloadPauseOrContinueIcon.getLayoutParams();
		if (params != null) {
			params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.b16);
			downloadPauseOrContinueIcon.setLayoutParams(params);
		}
	}

	/**
	 * 更新顶部背景/遮罩显示
	 * @param scrollY 滚动距离
	 */
	private void updateTopBgVisibility(int scrollY) {
		if (topBg == null || bgMask == null) return;
		// Changes only on a transition between top and scrolled states; the mask height is
		// computed only when the mask first appears.
		if (scrollY > 0) {
			if (topBg.getVisibility() != View.GONE) {
				topBg.setVisibility(View.GONE);
			}
			if (bgMask.getVisibility() != View.VISIBLE) {
				bgMask.setVisibility(View.VISIBLE);
				// 在显示后调整高度，确保布局已完成
				adjustBgMaskHeight();
			}
		} else {
			if (topBg.getVisibility() != View.VISIBLE) {
				topBg.setVisibility(View.VISIBLE);
			}
			if (bgMask.getVisibility() != View.GONE) {
				bgMask.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void checkVIPTips() {
		// VIP 提示由 updateVipDownloadTipArea 处理
	}

	/**
	 * 更新 VIP 下载提示区域的显示
	 */
	private void updateVipDownloadTipArea() {
		if (vipDownloadTipArea == null) return;

		// 使用保存的原始高度恢复 vipDownloadTipArea 的高度
		int originHeight = vipDownloadTipAreaOriginHeight;
		// A saved height of 0 falls back to WRAP_CONTENT, so a zero-height layout value never
		// collapses the area.
		setVipDownloadTipAreaHeight(originHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : originHeight);
		vipDownloadTipArea.setVisibility(View.VISIBLE);
		
		boolean isLogin = CartoonPassportUtils.isLoggedIn();
		boolean isVip = CartoonPassportUtils.isVipUser();
		Logger2.debug(TAG, "updateVipDownloadTipArea: isLogin=" + isLogin + ", isVip=" + isVip);
		
		// Three cases: not logged in and logged-in non-VIP both show the not-login text plus the
		// open-VIP button and send the button block pingback on each call; VIP users see the
		// active text and the button is hidden.
		if (!isLogin) {
			// 未登录：显示提示和开通按钮
			if (tvVipDownloadTip != null) {
				tvVipDownloadTip.setVisibility(View.VISIBLE);
				tvVipDownloadTip.setText(mContext.getString(R.string.vip_download_tip_not_login));
			}
			if (acgTagVip != null) {
				acgTagVip.setVisibility(View.VISIBLE);
				BabelStatics statics = getBabelStatics();
				if (statics != null) {
					PingbackHelper.sendBlock(statics, "bt_downloadvip");
				}
			}
			// Each branch ends by re-measuring the mask and list margin, because the tip area's
			// height may have changed.
			adjustBgMaskHeight();
			adjustScrollContainerMargin();
		} else if (isVip) {
			// VIP 用户：显示 VIP 已开通提示，隐藏开通按钮
			if (tvVipDownloadTip != null) {
				tvVipDownloadTip.setVisibility(View.VISIBLE);
				tvVipDownloadTip.setText(mContext.getString(R.string.vip_download_tip_vip_active));
			}
			if (acgTagVip != null) {
				acgTagVip.setVisibility(View.GONE);
			}
			adjustBgMaskHeight();
			adjustScrollContainerMargin();
		} else {
			// 已登录但不是 VIP：显示开通 VIP 提示，显示开通按钮
			if (tvVipDownloadTip != null) {
				tvVipDownloadTip.setVisibility(View.VISIBLE);
				tvVipDownloadTip.setText(mContext.getString(R.string.vip_download_tip_not_login));
			}
			if (acgTagVip != null) {
				acgTagVip.setVisibility(View.VISIBLE);
				BabelStatics statics = getBabelStatics();
				if (statics != null) {
					PingbackHelper.sendBlock(statics, "bt_downloadvip");
				}
			}
			adjustBgMaskHeight();
			adjustScrollContainerMargin();
		}
	}

	@Override
	public void updateVipDownloadTips() {
		// Base-class tip handling runs first, then this page's own tip area.
		super.updateVipDownloadTips();
		updateVipDownloadTipArea();
	}

	@Override
	public boolean onBackPressEvent() {
		// In edit mode, back only leaves edit mode and reports the press as handled; otherwise
		// false lets the caller handle it.
		if (mAdapter.getEditMode()) {
			mAdapter.setEditMode(false);
			mDelBtn.setBackgroundResource(R.drawable.n_phone_download_page_del_ui);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; the toolbar buttons do nothing while the adapter is in edit
		// mode.
		if (v.getId() == R.id.page_back_btn) {
			onBackEvent();
		} else if (v.getId() == R.id.page_del_btn) {
			onDelEvent();
		} else if (v.getId() == R.id.download_more_btn_container) {
			// 更多按钮点击事件
			if (mAdapter == null || !mAdapter.getEditMode()) {
				PingbackHelper.sendEventWithRandom(
						PingbackHelper.cloneWithPageAndBlock(getBabelStatics(), "dhw_dow_list", "more"));
				onDownloadMoreClick();
			}
		} else if (v.getId() == R.id.download_pause_or_continue_btn_container) {
			// 下载暂停/继续按钮点击事件
			if (mAdapter == null || !mAdapter.getEditMode()) {
				onPauseOrStartAll();
			}
		}
	}

	/**
	 * 删除完成后的处理
	 * <p>
	 * 职责：
	 * 1. 调用基类 adjustStorageTxt() 刷新存储空间显示
	 * 2. 刷新列表数据（从UI中移除已删除的条目）
	 * 3. updateActionBar() 已在 loadDownloadDataAsync 内调用，不需要单独调用
	 * </p>
	 */
	@Override
	protected void onDeleteComplete() {
		// 刷新存储空间（调用基类方法）
		adjustStorageTxt();
		
		// 刷新列表数据
		refreshListData();
	}

	@Override
	public void onPageConceal() {
		// Unregistering first stops download messages from reaching a hidden page; the edit state
		// is cleared before the base class hides the page.
		unregisterDownloadHandler();
		mAdapter.resetEditState();
		super.onPageConceal();
	}

	@Override
	public void onPageDisplay(Object... args) {
		// The handler is registered before the load starts, so a status change during loading
		// queues a refresh through hasPendingRefresh instead of being lost.
		registerDownloadHandler();
		adjustStorageTxt();
		if (!TextHelper.isArrayShorterThan(args, 1) && args[0] instanceof String) {
			mCardKey = (String) args[0];
		}
		if (!TextHelper.isArrayShorterThan(args, 2) && args[1] instanceof Boolean) {
			// args[1] is read only when args has at least two elements; hasMore stores the
			// inverse of the Boolean passed in.
			hasMore = !(Boolean) args[1];
		}

		// The adapter gets the card key and flag before data arrives, and every display starts
		// outside edit mode.
		mAdapter.setSourceTag(mCardKey);
		mAdapter.setShowProgress(hasMore);
		mAdapter.setEditMode(false);
		if (mDelBtn != null) {
			mDelBtn.setBackgroundResource(R.drawable.n_phone_download_page_del_ui);
			mDelBtn.setText("");
		}

		// 先隐藏列表，等加载完成后再显示，避免视觉闪烁
		if (downloadSecContainer != null) {
			// INVISIBLE keeps the list's size in layout while hiding it;
			// adjustScrollContainerMargin shows it again.
			downloadSecContainer.setVisibility(View.INVISIBLE);
		}

		// 异步加载下载数据
		loadDownloadDataAsync();

		// The base class is called without the args, after this page has finished its own setup.
		super.onPageDisplay();
	}

	@Override
	protected void refreshListData() {
		loadDownloadDataAsync();
	}

	@Override
	protected void refreshSingleView(Message msg) {
		DownloadObject downloadObject = (DownloadObject) msg.obj;
		if (downloadObject == null) return;

		// A DOWNLOADING update patches one item in place using arg1; any other status reloads,
		// because a status change can move an item in or out of this page's filter (a finished
		// item leaves the downloading card).
		switch (downloadObject.status) {
			case DOWNLOADING:
				mAdapter.updateDownloadItem(downloadObject, msg.arg1);
				updateActionBar();
				break;
			default:
				refreshListData();
				break;
		}

		// 刷新存储空间（调用基类方法）
		adjustStorageTxt();
	}

	@Override
	protected void refreshSingleView(DownloadObject downloadObject) {
		// Patches one item with -1 as the second argument and then syncs the toolbar.
		mAdapter.updateDownloadItem(downloadObject, -1);
		updateActionBar();
	}

	/**
	 * 更新暂停/继续状态
	 * 根据下载状态更新工具栏显示
	 */
	@Override
	public void updatePauseOrContinueStatus(boolean hasDownloading) {
		// The argument is not used; updateActionBar re-reads the state from the adapter.
		updateActionBar();
	}
}
