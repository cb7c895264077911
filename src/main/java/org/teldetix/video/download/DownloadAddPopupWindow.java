/*
 * Shows a full-screen popup for picking episodes of an album to download in one batch. show2
 * displays it and then does one of two things: it requests album content through
 * VideoContentPageDataMgr, or, when the same album's items and rate options are still held, it
 * just refreshes the grid and the rate label. Items are filtered by local download state, download
 * flags and VIP rules. That filter both enables the start button and decides whether starting
 * sends the batch command at once or first opens a membership dialog. The chosen rate lives in
 * currentRateType and is copied to the adapter, PlayerSettings and the download parameters.
 */
package org.teldetix.video.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.FcCodeHelper.FcResGroup;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.customdialog.SimpleDialogFragment;

import hessian._R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.download.DownloadListener;
import org.teldetix.video.cartoon.download.DownloadPopupCallback;
import org.teldetix.video.cartoon.download.DownloadTaskAdapter;
import org.teldetix.video.cartoon.view.CartoonDialog;
import org.teldetix.video.data.RecommendCardDataMgr;
import org.teldetix.video.data.VideoContentPageDataMgr;
import org.teldetix.video.data.VipStatsForDownload;
import org.teldetix.video.request.ContentPageRequest;
import org.teldetix.video.rate.BatteryLevelHolder;
import org.teldetix.video.player.PlayerSettings;
import org.teldetix.video.playlogic.DownloadRateUtils;
import org.teldetix.video.view.LoadingStateListener;
import org.teldetix.video.view.LoadingView;
import org.teldetix.video.view.LoadingView.LOAD_STATE;
import org.velreren.android.res.ColorRes;
import org.velreren.android.res.DimenRes;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;
import org.velreren.android.res.LayoutIds;
import org.velreren.android.res.StringRes;
import org.velreren.android.corejar.LocalDownloadManager;
import org.velreren.android.corejar.player.PlayerManager;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.DonglePage;
import org.velreren.android.corejar.utils.VipUtils;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.NetworkUtils;
import org.velreren.basecore.utils.ScreenUtils;
import org.velreren.basecore.utils.StringUtils2;

/**
 * 卡通多选下载弹层
 */
public class DownloadAddPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, DownloadPopupCallback, DownloadListener, LoadingStateListener{

    /**
     * Cast to Activity for the status bar height and to FragmentActivity for the network dialog,
     * so callers must pass such an activity.
     */
    Context context;

    private VideoContentPageDataMgr contentDataMgr;
    /**
     * 推荐内容数据管理器
     */
    RecommendCardDataMgr recommendDataMgr;

    private ViewGroup contentLayout;

    private ImageView closeButton;
    private TextView startButton;

    /**
     * 加载状态的视图
     */
    LoadingView loadingView;

    private RecyclerView recyclerView;
    /**
     * 下载界面 适配器
     */
    DownloadTaskAdapter adapter;
    /**
     * 数据是否需要重新加载
     */
    boolean needsReload = true;
    /**
     * 列数
     */
    public static int columnCount = 2;

    /**
     * 清晰度选择子菜单
     */
    LinearLayout rateContainer;
    /**
     * 当前清晰度档，默认为4
     */
    int currentRateType = 4;
    /**
     * 展示列表中配置的清晰度选项
     */
    List<_R> rateItems;
    /**
     * 清晰度按钮
     */
    TextView rateLabel;

    /**
     * 专辑模块数据中的下载数据
     */
    WeakReference<List<_B>> itemsRef;
    /**
     * 弹出VIP提示时待下载的数据
     */
    List<_B> selectedItems;

    /**
     * 当前专辑ID
     */
    private String albumId;
    /**
     * VIP加速提示文案
     */
    private TextView vipHint;

    public DownloadAddPopupWindow(Context context) {
        this.context = context;
        // columnCount is static, so each new popup overwrites it for all instances: 2 columns on
        // phones, 3 otherwise.
        columnCount = QYVideoLib.isPhoneDevice ? 2 : 3;
        contentDataMgr = new VideoContentPageDataMgr(context);
        // The cast requires the manager to return a RecommendCardDataMgr for comic_playlist; any
        // other non-null type throws ClassCastException.
        recommendDataMgr = (RecommendCardDataMgr) contentDataMgr.getCardDataMgr(CardInternalNameEnum.comic_playlist);
        initViews();
    }
    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflated with a null parent, so the width and height set below decide the popup's size.
        contentLayout = (ViewGroup) LayoutInflaterUtils.inflate(context, LayoutIds.download_popup, null);
        setContentView(contentLayout);
        //设置弹层的宽
        this.setWidth(ScreenUtils.getScreenWidth(context));
        //设置弹层的高
        this.setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight((Activity)context));
        //设置弹层可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());

        // 关闭按钮
        closeButton = (ImageView) contentLayout.findViewById(R.id.close_button);
        closeButton.setVisibility(View.VISIBLE);
        // 开始下载
        startButton = (TextView)contentLayout.findViewById(R.id.start_download);
        // 加载控制逻辑
        loadingView = new LoadingView(context, contentLayout.findViewById(R.id.loading_layout));
        // Loading view state changes reach onLoadStateChanged, which reloads on EMPTY_DATA.
        loadingView.setStateListener(this);
        // 面板背景
        contentLayout.findViewById(R.id.panel_layout).setBackgroundResource(DrawableRes.panel_bg);
        // 操作模块背景
        contentLayout.findViewById(R.id.operation_layout).setBackgroundColor(context.getResources().getColor(ColorRes.operation_bg));
        // 下载列表
        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.download_list);
        // Uses the column count set in the constructor just before initViews runs.
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this popup as its callback object; its rateType is written later by
        // updateRateType and refreshAdapter.
        adapter = new DownloadTaskAdapter(context, this);
        recyclerView.setAdapter(adapter);

        // 清晰度选项
        rateLabel = (TextView) contentLayout.findViewById(R.id.rate_label);
        rateContainer = (LinearLayout) contentLayout.findViewById(R.id.rate_container);

        vipHint = (TextView)contentLayout.findViewById(R.id.vip_hint);

        // updateStartButton later replaces or removes the start button listener set here,
        // depending on whether anything is downloadable.
        closeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        rateLabel.setOnClickListener(this);
    }

    /**
     * Field initializers run before the constructor body, so this handler and the listeners below
     * exist before initViews; Handler() binds to the looper of the thread creating the popup.
     */
    private Handler handler = new Handler();
    /**
     * Posted by showVipSpeedHint to run 5 seconds after the latest hint.
     */
    private Runnable hideHintTask = new RouterAdapter(this);

	CartoonDialog.Builder dialogBuilder = null;


	/**
	 * Both dialog listeners are handed to the VIP dialog built in startDownload.
	 */
	private android.content.DialogInterface.OnClickListener loginClickListener = new LoginClickListener(this);

	private android.content.DialogInterface.OnClickListener cancelClickListener = new CancelClickListener(this);

	/**
	 * 手动初始化数据并展现面板
	 * @param parentView 面板附着的视图
	 */
	public void show2(String album_id, View parentView) {
        // 显示下载弹层
        this.showAtLocation(parentView, Gravity.TOP, 0, ScreenUtils.getStatusBarHeight((Activity)context));

        // Reloads when no album is held, the album changes, the weakly held item list was
        // collected or is empty, or no rate options are held. Example: calling show2 twice with
        // the same id while the list is still referenced only refreshes the adapter and rate.
        if (StringUtils2.isEmpty(albumId) || !albumId.equals(album_id)
                || itemsRef == null || StringUtils2.isEmptyCollection(itemsRef.get())
                || StringUtils2.isEmptyCollection(rateItems)) {
            // 不同的专辑ID需要重新加载数据
            albumId = album_id;
            // albumId is assigned before loadData because the request sends it.
            loadData();
        } else {
            // 避免重复调用接口
            refreshAdapter();
            updateRateType();
        }
        // 设置提示文案
        updateVipHint();
    }

    /**
     * 标记默认清晰度用于下载使用
     */
    final void updateRateType() {
        // The rate must be picked before it is copied to the adapter, the player settings and the
        // label.
        currentRateType = pickDefaultRate();
        adapter.rateType = currentRateType;
        // 同步播放的清晰度
        PlayerSettings.getInstance().setRateType(currentRateType);
        // 设置清晰度标签，切换当前清晰度为对应的文案
        rateLabel.setText(context.getString(BatteryLevelHolder.getRateStringId(currentRateType)));
    }

    /**
     * VIP加速提示文案
     */
    final void updateVipHint() {
        // 已开启VIP
        if (VipUtils.isVipUser(null)) {
            // VIP users get plain text, and no click listener is set in this branch.
            vipHint.setText(context.getString(StringRes.vip_speed_enabled));
        } else {
            String hint = context.getString(StringRes.vip_speed_disabled);
            SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
            // Colours the fixed character range 16 to 20, so the string resource must be at least
            // 20 characters long or setSpan throws.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fed325")),
                    16, 20, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            vipHint.setText(ssb);
            // 未开启VIP时可点击
            vipHint.setOnClickListener(this);
        }
        vipHint.setVisibility(View.VISIBLE);
    }

    private void showVipSpeedHint(int rateMark) {
        // rateMark fills the format argument of the resource string; onRefresh passes 1.
        String hint = context.getString(StringRes.download_added_hint, rateMark);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        // Colours from index 4 up to 7 characters before the end, so the formatted hint needs at
        // least 11 characters.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#be2401")),
                4, ssb.length() - 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 如果已开启VIP，显示VIP加速
        if (VipUtils.isVipUser(null)) {
            // The span ends before the end of the string, so this appended text keeps the default
            // colour.
            ssb.append("，已开启VIP加速");
        }
        vipHint.setText(ssb);

        // Removing first leaves only one pending hide task, so each new hint gets a full 5
        // seconds.
        handler.removeCallbacks(hideHintTask);
        handler.postDelayed(hideHintTask, 5000L);
    }

	/**
	 *  弹层取表数据并更新
	 *
	 */
	private void loadData() {
		// 加载数据中
        needsReload = false;
		// The loading state is shown until the callback given to requestContent reports a result.
		loadingView.setState(LOAD_STATE.LOADING);

		ContentPageRequest request = new ContentPageRequest();
		request.pageType = 1;
		// Sends albumId, an empty string and 2 with a request of page type 1; the response goes to
		// the TvAdapter built with this popup.
		contentDataMgr.requestContent(albumId, "", 2,
				new TvAdapter(this), request);
	}

	/**
	 * 过滤选集中已下载或不支持下载的数据，避免`全部下载`出现错误
	 * @param items
	 * @return TRUE有需要VIP权限的数据，FALSE没有需要VIP权限的数据
	 */
	private Boolean filterDownloadable(List<_B> items) {
		// A null or empty input returns false and leaves the list untouched.
		if (StringUtils2.isEmptyCollection(items)) {
			return false;
		}
		List<_B> retains = new ArrayList<_B>();
		// 默认状态没有VIP数据，会设置下载按钮状态
		boolean hasVipData = false;
		for (_B item : items) {
			String itemAlbumId;
			// Items without event data are looked up with empty album and tv ids.
			if (item.event != null && item.event.data != null) {
				itemAlbumId = item.event.data.albumId;
			} else {
				itemAlbumId = "";
			}
			String itemTvId;
			if (item.event != null && item.event.data != null) {
				itemTvId = item.event.data.tvId;
			} else {
				itemTvId = "";
			}
			// Items already downloaded or still downloading are dropped, so they are not queued
			// twice.
			boolean isDownloaded = LocalDownloadManager.getInstance().isDownloaded(
					itemAlbumId, itemTvId) ||
					LocalDownloadManager.getInstance().isDownloading(itemAlbumId,
							itemTvId);
			if (isDownloaded) {
				continue;
			}
			// Only items with download flag 1 stay; pay type 40 is dropped even with flag 1.
			if (item.getDownloadFlag() != 1 || item.getPayType() == 40) {
				// 当前不支持下载的数据
				continue;
			}
			// && binds tighter than ||, so this has four alternatives: a VIP flag of 1 that needs
			// VIP, pay type 30 without VIP access, a silver but not gold member with pay type
			// above 20, or a VIP pay type without access. Example: pay type 30 with hasVipAccess
			// false makes hasVip true.
			boolean hasVip = VipStatsForDownload.requiresVip(item.getVipFlag() == 1) || item.getPayType() == 30
					&& !VipStatsForDownload.hasVipAccess() ||
					!VipUtils.isGoldVip((UserInfo) null) && VipUtils.isSilverVip(null) && item.getPayType() > 20
					|| VipStatsForDownload.isVipType(item.getPayType()) && !VipStatsForDownload.hasVipAccess();
			if (!hasVipData && hasVip) {
				hasVipData = true;
			}
			// VIP items are kept and only flagged; the caller decides whether to ask for
			// membership.
			retains.add(item);
		}
		// The argument list is rewritten in place, so callers pass a copy when the source must
		// stay intact.
		items.clear();
		items.addAll(retains);
		return hasVipData;
	}

	/**
	 * 更新弹框展现
	 */
	final void refreshAdapter() {
		// itemsRef must be non-null here; if its referent was collected, setData receives null.
		List<_B> items = itemsRef.get();
		adapter.setData(items);
		adapter.rateType = currentRateType;
		adapter.notifyDataSetChanged();
		updateStartButton();
	}

	/**
	 * 刷新下载按钮状态
	 */
	final void updateStartButton() {
		// 更新`全部下载`按钮的状态
		List<_B> items = new ArrayList<_B>(itemsRef.get());
		// Filtering runs on a copy, so the adapter's list still shows downloaded and unsupported
		// items.
		filterDownloadable(items);
		startButton.setBackgroundResource(StringUtils2.isEmptyCollection(items) ? DrawableRes.start_button_disabled_bg : DrawableRes.start_button_bg);
		// With nothing downloadable the listener is removed, so the button ignores taps as well as
		// looking disabled.
		startButton.setOnClickListener(StringUtils2.isEmptyCollection(items) ? null : this);
	}

	/**
	 * 准备下载需要的信息
	 * @param items 待下载的数据
	 */
	final PlayerToDownloadParams buildDownloadParams(List<_B> items) {
		// A single batch-add action carries the whole list with the current rate and from type 2;
		// the callback is a QimoLog built with this popup.
		PlayerToDownloadParams playerToDownloadParams = new PlayerToDownloadParams(
				PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
		playerToDownloadParams.setContext(context);
		playerToDownloadParams.setDownloadList(items);
		playerToDownloadParams.setRateType(currentRateType);
		playerToDownloadParams.setFromType(2);
		playerToDownloadParams.callback = new QimoLog(this);

		return playerToDownloadParams;
	}

	/**
	 * 处理全部下载的逻辑：非WiFi网络且设置不允许时提示，含需要VIP的数据时弹出开通会员对话框
	 */
	private void startDownload() {
		// Copies the list so the filtering below does not change what the grid shows.
		List<_B> items = new ArrayList<_B>(itemsRef.get());
		if (!StringUtils2.isEmptyCollection(items)) {
			// 非WIFI网络环境下设置不允许下载则提示
			if (NetworkUtils.getNetworkStatus(context) != NetworkStatus.WIFI
					&& !"1".equals(SharedPreferencesFactory.getSettingAllow(context, ""))) {
				SimpleDialogFragment.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager())
						.setMessage("当前不是WiFi网络，下载功能已关闭，请到设置中开启")
						.setPositiveButtonText("确定").show();
				return;
			}
		}
		// With no VIP item among the downloadable ones, the batch command is sent at once, even
		// when the filtered list is empty. Otherwise the filtered list is kept in selectedItems
		// and the membership dialog is shown.
		if (!filterDownloadable(items)) {
			PlayerManager.getInstance().doCommand(4292, null,
					null, new Object[]{buildDownloadParams(items)});
		} else {
			selectedItems = items;
			dialogBuilder = new CartoonDialog.Builder(context)
					.setStyle(CartoonDialog.CartoonDialogStyle.STYLE_HUANG_GUAN_X)
					.setPositiveButton("开通星光视频会员", loginClickListener)
					.setNegativeButton(null, cancelClickListener)
					.setMessage(context.getString(StringRes.vip_download_dialog_message));
			dialogBuilder.create().show();
		}
	}

	/**
	 * 展现清晰度子菜单
	 */
	private void showRateOptions() {
		// Old options are removed each time, so repeated taps do not stack duplicate entries.
		rateContainer.removeAllViews();
		if (rateItems == null) {
			return;
		}
		// 添加清晰度
		for (_R rateItem : rateItems) {
			TextView rateItemView = new TextView(context);
			rateItemView.setText(context.getString(BatteryLevelHolder.getRateStringId(rateItem.rt)));
			rateItemView.setGravity(Gravity.CENTER);
			rateItemView.setTextColor(Color.parseColor("#1296a2"));
			// The option matching currentRateType gets a different colour to mark it as selected.
			if (rateItem.rt == currentRateType) {
				rateItemView.setTextColor(Color.parseColor("#95d851"));
			}
			// The tag holds this option's rate value rt.
			rateItemView.setTag(rateItem.rt);
			rateItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(DimenRes.rate_text_size));
			rateItemView.setOnClickListener(new RateItemClickListener(this));
			rateContainer.addView(rateItemView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, DonglePage.dip2px(30.0F)));
		}
		rateContainer.setVisibility(View.VISIBLE);
	}

    @Override
    public void onClick(View v) {
        // Dispatches on view id; vip_hint only gets clicks after updateVipHint found a non-VIP
        // user.
        if (v.getId() == R.id.start_download) {
            startDownload();
        } else if (v.getId() == R.id.close_button) {
            dismiss();
        } else if (v.getId() == R.id.rate_label) {
            showRateOptions();
        } else if (v.getId() == R.id.vip_hint) {
            // The age_params preference defaults to 0 and selects the FcCode sent with command
            // 4320, along with a DownloadClickListener built with this popup.
            int age_params = (Integer) PreferenceUtils.get(context, "age_params", 0);
            PlayerManager.getInstance().doCommand(
                    4320,
                    null,
                    null,
                    new Object[] {
                        FcCodeHelper.getFcCode(age_params,
                                FcResGroup.FC_CODE_EVENT_DOWNLOAD),
                        new DownloadClickListener(this) });
        }
    }

	/**
	 * 根据缓存设置默认清晰度
	 */
	private int pickDefaultRate() {
		// 默认清晰度
		int rate = 4;
		// A null or empty rate list keeps 4 without reading the cache.
		if (rateItems == null || StringUtils2.isEmptyCollection(rateItems)) {
			return rate;
		} else {
			int cacheRate = SharedPreferencesFactory.getUserDownloadRateType();
			// With no cached choice, 4 is kept when it is listed, else the first listed rate is
			// used. Example: list [8, 16] gives 8.
			if (cacheRate <= 0) {
                if (!DownloadRateUtils.containsRate(rateItems, 4)) {
                    rate = rateItems.get(0).rt;
                }
			} else {
				// 可以使用缓存中的设置下载
				if (!DownloadRateUtils.containsRate(rateItems, cacheRate)) {
					// For an unlisted cached rate: 4 falls back to 128, then 8, else 16; 8 falls
					// back to 4, then 16, else 128; 16 takes the first listed rate. Example: cache
					// 8 with list [16, 128] gives 16. These cases return at once.
					switch (cacheRate) {
						case 4:
							rate = DownloadRateUtils.containsRate(rateItems, 128) ?
									128 : DownloadRateUtils.containsRate(rateItems, 8) ?
									8 : 16;
							return rate;
                        case 8:
                            rate = !DownloadRateUtils.containsRate(rateItems, 4) ?
                                    (DownloadRateUtils.containsRate(rateItems, 16) ?
                                            16 : 128)
                                    : 4;
                            return rate;
                        case 16:
                            return rateItems.get(0).rt;
                        // Any other unlisted cached value falls through and is used as it is.
                        default:
                            break;
                    }
                }
                rate = cacheRate;
            }
        }
        return rate;
    }

	/**
	 * 重置加载控制标记
	 */
	@Override
	public void onDismiss() {
		// Drops the VIP selection waiting on the dialog and marks data for reload.
		selectedItems = null;
		needsReload = true;
		loadingView = null;
	}

	@Override
	public void onDataUpdated() {
		// Only the start button state is recomputed; the grid is not notified here.
		updateStartButton();
	}

	@Override
	public void onLoadStateChanged(LOAD_STATE state) {
		switch (state) {
		case EMPTY_DATA:
			// A tap on the empty state requests the data again while an album id is known.
			if (!StringUtils2.isEmpty(albumId)) {
				loadData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// 根据当前用户VIP状态变更加速标签显示状态
		showVipSpeedHint(1);
		// The start button is recomputed from the current local download state after the hint is
		// shown.
		updateStartButton();
	}

}
