/*
 * Builds a side panel that lists a program's episodes in a grid and lets the user queue them for
 * download at a chosen rate. The constructor inflates the layout first, then init loads episode
 * items from the channel's card data manager, fills the adapter, picks a default rate and sets the
 * tip, badge and button state. The download button starts a chain: showDownloadConfirm filters
 * selectedItems, the confirm dialog hands off to DownloadConfirmListener, which may ask about free
 * traffic, then startDownload queues the items and offers a VIP purchase for any that were left
 * out. Login changes, EventBus messages and the add-success callback refresh the rate popup, VIP
 * tip and badge, and onDestroy unregisters those listeners and drops the context.
 */
package app.download.card;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.download.ui.BasePanel;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import logging.Logger2;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.panel3.RightPanelPopup;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.LoginChecker;
import app.player.util.PlayerSettingsUtils;
import app.network4.NetworkTypeUtils;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.screen.DensityUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.LayoutSizeUtil;
import app.util9.TrafficFreeUtils;
import app.util9.ViewBackgroundUtil;
import app.utils.SharedPrefs;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean._SSD;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener, so onDownloadAdded and onHideSpinnerEvent can also be called
 * from DownloadPanelAdapter, and as the single click handler for the panel's buttons.
 */
public class MultiDownloadPanel extends BasePanel implements DownloadPanelAdapter.Listener, View.OnClickListener {

    private Context context;
    private BabelStatics pingbackStatics;
    private RightPanelPopup.PanelCallback listener;
    private int channelId;
    private RecyclerView recyclerView;
    private DownloadPanelAdapter adapter;
    private EpisodeCardDataManager cardModel;
    private List<_B> cardItems;
    /**
     * Holds the rate code used for new downloads; 4 only lasts until initRate replaces it with the
     * choice from the card model's rates, and a popup row click replaces it again.
     */
    private int rateType = 4;
    private TextView rateText;
    private TextView tipText;
    private LinearLayout rateListLayout;
    private TextView downloadButton;
    private TextView tipView;
    private TextView vipButton;
    private EpisodeRangeGroup episodeRangeGroup;
    private List<FenleNex> rates;
    /**
     * Column count for the grid layout manager, read once when the layout is built.
     */
    public static int spanCount = 2;
    private ImageView rateIcon;
    private GridLayoutManagerWrap layoutManager;
    /**
     * Set first in onDestroy so a late addSuccess callback from the download module does nothing.
     */
    private boolean destroyed = false;
    private Handler handler;
    private View rootView;
    /**
     * Holds the filtered copy of cardItems while a confirmation is pending; the dialog's positive
     * button sets it back to null, which onDownloadAdded uses to pick between adding 1 or the real
     * count to the red dot.
     */
    private List<_B> selectedItems;
    /**
     * Passed to the download module as false on the first call to showDownloadDialog and true on
     * every later call.
     */
    private boolean listShown = false;
    /**
     * Starts true and is only ever set to false, by filterDownloadable when it sees an item whose
     * download control is 1; showDownloadConfirm shows a copy-text dialog instead of the confirm
     * flow while it is still true.
     */
    private boolean allDownloadable = true;
    TextView vipLabel;
    LinearLayout rateContainer;

    /**
     * Runs 3 seconds after showAddedTip and puts the VIP tip text and colour back in place of the
     * added-count message.
     */
    private Runnable hideTipRunnable = new Runnable() {
        public void run() {
            updateVipTip();
        }
    };
    /**
     * Registered in init under this panel's hash code; on login or logout it resets the tip and
     * rebuilds the rate popup if it is open, because the lock icons and click rules for some rates
     * depend on login and VIP state.
     */
    private LoginListener loginListener = new LoginListener() {
        public void login() {
            updateVipTip();
            refreshRatePopup();
        }

        public void onLoginUserInfoChanged() {
        }

        public void logout() {
            updateVipTip();
            refreshRatePopup();
        }
    };

    public MultiDownloadPanel(Context context, RightPanelPopup.PanelCallback panelCallback, int channelId) {
        // Created before initLayout and init so hideTipRunnable can be posted on the main thread
        // at any point after construction.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.listener = panelCallback;
        this.channelId = channelId;
        this.pingbackStatics = PlayerSessionManager.sharedInstance().getBabelStatics(this.channelId);
        // The layout must exist before init, since init fills the adapter and sets text on views
        // that initLayout looks up.
        this.initLayout();
        this.init();
        EventBusUtils.register(this);
    }

    private void init() {
        // Picks the knowledge episode list for the edu player v2 UI and the old program list
        // otherwise; with no manager the panel keeps its empty layout and no login listener is
        // registered.
        this.cardModel = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.channelId).getDataMgr(PlayerSessionManager.sharedInstance().getUiConfig(channelId).isEduPlayerV2() ? CardInternalNameEnum.knowledge_episode_list : CardInternalNameEnum.play_old_program);
        if (this.cardModel == null) {
            return;
        }
        // Interactive items are dropped here, so every later count and filter works on this
        // reduced list.
        this.cardItems = CardUtils.filterNotInteractive(this.cardModel.getItems());
        this.refreshAdapter();
        this.initRate();
        this.updateVipTip();
        this.updateSelectionState();
        this.updateBadge();
        // The key is the panel's hash code as a string, and onDestroy unregisters with the same
        // key.
        LoginListenerRegistry.getInstance().registerListener("" + this.hashCode(), this.loginListener);
    }

    private void initLayout() {
        int rvResId;
        // Large screens get their own layout; both variants must provide every view id looked up
        // below.
        if (DeviceUtils2.isLargeScreen()) {
            rvResId = R.layout.multi_download_panel_large;
        } else {
            rvResId = R.layout.multi_download_panel;
        }

        this.rootView = DensityUtil.inflateView(AppContext.getAppContext(), rvResId, null);
        this.rootView.setFocusableInTouchMode(true);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.C3);
        this.layoutManager = new GridLayoutManagerWrap(this.context, spanCount);
        this.layoutManager.setTag(MultiDownloadPanel.class.getName());
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.context));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new DownloadPanelAdapter(this.context, this);
        this.recyclerView.setAdapter(this.adapter);
        // 添加滚动监听器
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 计算最后一个完全可见项目的位置
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // 打印日志以便调试
                Logger2.f("EduV2MultiDownloadPanel", "lastCompletelyVisibleItemPosition: " + lastCompletelyVisibleItemPosition);
                // 更新范围选择器
                updateRangeForPosition(lastCompletelyVisibleItemPosition);
            }
        });
        this.rateText = (TextView) this.rootView.findViewById(R.id.na);
        this.rateListLayout = (LinearLayout) this.rootView.findViewById(R.id.Nc);
        this.tipText = (TextView) this.rootView.findViewById(R.id.Zf);
        // Same colour updateVipTip sets, so the tip starts out in its normal state.
        this.tipText.setTextColor(Color.parseColor("#E58E17"));
        this.downloadButton = (TextView) this.rootView.findViewById(R.id.D1);
        this.tipView = (TextView) this.rootView.findViewById(R.id.jg);
        this.rateIcon = (ImageView) this.rootView.findViewById(R.id.k1);
        this.episodeRangeGroup = (EpisodeRangeGroup) this.rootView.findViewById(R.id.c4);
        this.rateText.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.tipView.setOnClickListener(this);
        this.rateIcon.setOnClickListener(this);
        this.vipLabel = (TextView) this.rootView.findViewById(R.id.fg);
        this.rateContainer = (LinearLayout) this.rootView.findViewById(R.id.oa);
        // In right-area resident mode both VIP and non-VIP labels share one colour; the colour is
        // chosen once here from the VIP status at build time.
        String vipTextColor = PlayerSessionManager.sharedInstance().getUiConfig(channelId).isRightAreaResident() ? "#444444" : "#E58E17";
        String normalTextColor = PlayerSessionManager.sharedInstance().getUiConfig(channelId).isRightAreaResident() ? "#444444" : "#22492f";
        this.vipLabel.setTextColor(CartoonPassportUtils.isVipUser() ? Color.parseColor(vipTextColor) : Color.parseColor(normalTextColor));
        View closeBtn = this.rootView.findViewById(R.id.ze);
        // The close button is optional in the inflated layout, so the click is only wired when it
        // is found; -1 is passed as the dismiss code.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(v -> this.listener.onDismissRequested(-1));
        }
        this.setupViews();
        PingbackHelper.sendBlock(pingbackStatics, "dhw_Pla_Download");
    }

    private void setupViews() {
        this.vipButton = (TextView) this.rootView.findViewById(R.id.s1);
        this.vipButton.setOnClickListener(this);

        LayoutSizeUtil.applyCoverStyle(this.rateIcon);
        // The background is applied only when the panel is not resident in the right area.
        if (!PlayerSessionManager.sharedInstance().getUiConfig(channelId).isRightAreaResident())
            ViewBackgroundUtil.applyBackground(this.rootView.findViewById(R.id.I3));
    }

    /**
     * Reached from the tip view; sends two pingbacks and then asks the panel callback to run
     * action 1003 with argument 3.
     */
    private void jumpToCancel() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null,
                "dhw_p_dowm");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_Pla_Download", "dhw_p_dowm"));
        if (listener != null) {
            this.listener.onAction(1003, 3);
        }
    }

    /**
     * Hides the download button when there are zero or one items and shows it otherwise.
     */
    private void updateSelectionState() {
        if (this.cardItems == null) {
            return;
        }

        List<_B> copysCardItems = new ArrayList<>(this.cardItems);
        if (copysCardItems.size() <= 1) {
            this.downloadButton.setVisibility(View.GONE);
        } else {
            this.downloadButton.setVisibility(View.VISIBLE);
        }

        // Filtering a copy leaves cardItems untouched; the call matters here for its side effect
        // on allDownloadable.
        filterDownloadable(copysCardItems);
    }

    /**
     * Rewrites the given list in place to keep only items that may be queued now and returns true
     * when at least one candidate was held back for VIP reasons; an empty or null list returns
     * false and is left as it is.
     */
    private boolean filterDownloadable(List<_B> cardItemList) {
        if (TextHelper.isCollectionEmpty(cardItemList)) {
            return false;
        }
        boolean hasOutOfVipDownderList = false;
        List<_B> list = new ArrayList<>();
        for (_B cardItem : cardItemList) {
            String albumId = "";
            String tvId = "";
            // Items without a click event or its data fall back to empty album and tv ids for the
            // download lookup.
            EVENT.Data downloadInfo = (cardItem.click_event == null || cardItem.click_event.data == null) ? null : cardItem.click_event.data;
            albumId = downloadInfo != null ? downloadInfo.album_id : "";
            tvId = downloadInfo != null ? downloadInfo.tv_id : "";
            // An item stays a candidate only when this helper returns false for its ids.
            boolean taskNotExit = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
            boolean isVipVideo = false;
            // An item counts as a VIP video only when its other info has comic_vip parsed to
            // exactly 1.
            if (cardItem.hasOtherInfo() && cardItem.other.get("comic_vip") != null) {
                isVipVideo = Integer.valueOf(cardItem.other.get("comic_vip")).equals(Integer.valueOf(1));
            }
            if (cardItem.getDlCtrl() == 1) {
                allDownloadable = false;
            }
            // Candidates need download control 1 and a level other than 40. Because && binds
            // tighter than ||, a candidate is kept when (level below 20 and not a VIP video) or
            // the user is VIP; for example a non-VIP user with a level 30 item sets the returned
            // flag and the item is dropped.
            if (!taskNotExit && cardItem.getDlCtrl() == 1 && cardItem.getDlLevel() != 40) {
                if (cardItem.getDlLevel() < 20 && !isVipVideo || CartoonPassportUtils.isVip())
                    list.add(cardItem);
                else
                    hasOutOfVipDownderList = true;
            }
        }
        // Clear and refill rather than assign, so the caller's own list object holds the result.
        cardItemList.clear();
        cardItemList.addAll(list);
        return hasOutOfVipDownderList;
    }

    /**
     * Called from the scroll listener with the last fully visible position; does nothing while the
     * range group is hidden, which is the case for lists under 50 items.
     */
    public void updateRangeForPosition(int position) {
        if (this.episodeRangeGroup != null && this.episodeRangeGroup.getVisibility() == View.VISIBLE) {
            this.episodeRangeGroup.selectRangeByEpisodePosition(position, 50);
        }
    }

    /**
     * Shows the added-count message in the tip, coloured from index 4 up to 8 characters before
     * the end of the formatted string, and appends an extra line for VIP users.
     */
    private void showAddedTip(int count) {
        String textTemplate = AppContext.getAppContext().getString(R.string.m1, count);
        SpannableStringBuilder ssb = new SpannableStringBuilder(textTemplate);
        int color = (AppContext.getAppContext().getResources().getColor(R.color.a));
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ssb.setSpan(span, 4, ssb.length() - 8, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        if (CartoonPassportUtils.isVip()) {
            ssb.append(AppContext.getAppContext().getString(R.string.G));
        }

        this.tipView.setVisibility(View.VISIBLE);
        this.tipText.setText(ssb);
        this.tipText.setTextColor(Color.parseColor("#275E3A"));
        // Removing first keeps only one pending restore, so a second add within 3 seconds restarts
        // the full delay.
        this.handler.removeCallbacks(this.hideTipRunnable);
        this.handler.postDelayed(this.hideTipRunnable, 3000L);
    }

    /**
     * Hands the items to the download module with the current rate; the context must be an
     * Activity because of the cast, and after onDestroy the context is null and nothing is queued.
     */
    private void showDownloadDialog(List<_B> items) {
        Reference panelReference = new WeakReference<>(this.addListener);
        if (this.context != null) {
            DownloadModuleHelper.addPlayerDownloadTasks((Activity) this.context, items, this.rateType, 2, false, this.listShown, (DownloadListener2) panelReference.get());
        }
        this.listShown = true;
    }

    /**
     * Marks the panel destroyed before releasing anything, so callbacks that arrive during or
     * after teardown return early.
     */
    public void onDestroy() {
        this.destroyed = true;
        this.handler.removeCallbacks(this.hideTipRunnable);
        this.cardItems = null;
        if (this.recyclerView != null) {
            this.recyclerView.removeAllViews();
        }
        if (this.adapter != null) {
            this.adapter.release();
        }
        LoginListenerRegistry.getInstance().unregisterListener("" + this.hashCode());
        // Clearing the listener means any later showDownloadDialog passes null as the add
        // callback.
        this.addListener = null;
        this.context = null;
        EventBusUtils.unregister(this);
    }

    /**
     * Passes the current tv id so the adapter can tell which item is playing, then rebuilds the
     * range selector for the new list.
     */
    private void refreshAdapter() {
        this.adapter.setData(this.cardItems, this.pingbackStatics, PlayerSessionManager.sharedInstance().getTvId(this.channelId));
        this.adapter.notifyDataSetChanged();

        // 设置范围选择器
        this.setupRangeSelector(this.cardItems);
    }

    /**
     * Lists under 50 items get no range selector; longer lists are split into ranges of 50, and
     * picking range 2 scrolls to position 100, the first item of that range.
     */
    private void setupRangeSelector(List<_B> items) {
        if (items == null || items.isEmpty() || items.size() < 50) {
            this.episodeRangeGroup.setVisibility(View.GONE);
            return;
        }

        this.episodeRangeGroup.setEpisodes(items.size(), 50);

        this.episodeRangeGroup.setOnRangeSelectListener((rangeIndex, rangeText) -> {
            Logger2.f("EduV2MultiDownloadPanel", "setOnRangeSelectedListener: rangeIndex: " + rangeIndex + ", rangeText: " + rangeText);
            int startPosition = rangeIndex * 50;
            // Guards against a range index whose start lies past the end of the list.
            if (startPosition < items.size()) {
                Logger2.f("EduV2MultiDownloadPanel", "setOnRangeSelectedListener: scrollToPositionWithOffset: " + startPosition);
                layoutManager.scrollToPositionWithOffset(startPosition, 0);
            }
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_Pla_Download", "list" + rangeIndex));
        });

        this.episodeRangeGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the rate list from scratch on every open, so login or VIP changes show up when it
     * is reopened or refreshed.
     */
    @TargetApi(23)
    private void showRatePopup() {
        this.rateListLayout.removeAllViews();
        this.rateText.setSelected(true);
        int index = 0;

        for (FenleNex rate : rates) {
            // Rates 128 and 1 are never listed, and on special devices only rates below 512 are
            // shown.
            if (rate.rt != 128 && rate.rt != 1)
                if (!DeviceUtils2.isSpecialDevice() || rate.rt < 512) {
                    View rateItemView = (ViewGroup) DensityUtil.inflateView(AppContext.getAppContext(), DeviceUtils2.isLargeScreen() ? R.layout.multi_download_rate_item_large : R.layout.multi_download_rate_item, null);

                    TextView titleTV = (TextView) rateItemView.findViewById(R.id.sh);
                    // Rate 512 uses its own fixed label and colour list; every other rate takes
                    // its label from PlayerSettingsUtils.
                    if (rate.rt == 512) {
                        titleTV.setText(R.string.O);
                    } else {
                        titleTV.setText(context.getString(PlayerSettingsUtils.getRateLabelResId(rate.rt)));
                    }

                    // Only the first row keeps its image corner radius and hides its divider, so
                    // rows after it join into one list.
                    if (index != 0) {
                        ((FrescoImageView) rateItemView.findViewById(R.id.n5)).setCornersRadius2(0.0F);
                    }

                    // Rate 512 always shows one image, and rate 16 shows another only while the
                    // user is logged out, matching the click checks below.
                    if (rate.rt == 512) {
                        ((FrescoImageView) rateItemView.findViewById(R.id.n5)).loadImageResource(R.drawable.t);
                    } else if (rate.rt == 16 && !CartoonPassportUtils.isLoggedIn()) {
                        ((FrescoImageView) rateItemView.findViewById(R.id.n5)).loadImageResource(R.drawable.s);
                    }

                    ColorStateList colorStateList = rate.rt == 512 ?
                            ContextCompat.getColorStateList(this.context,
                                    R.color.h) : ContextCompat.getColorStateList(this.context,
                                    R.color.g);
                    titleTV.setTextColor(colorStateList);
                    // The row for the current rateType is drawn as selected.
                    titleTV.setSelected(rate.getRate() == rateType);
                    rateItemView.findViewById(R.id.d3).setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                    this.rateListLayout.addView(rateItemView);
                    index++;
                    // The rate code is stored in the tag so the shared click handler knows which
                    // row was tapped.
                    rateItemView.setTag(rate.rt);
                    rateItemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Picking 512 without VIP opens the purchase dialog and leaves the
                            // rate unchanged.
                            if ((int) v.getTag() == 512 && !CartoonPassportUtils.isVip()) {
                                MultiDownloadPanel.this.showBuyVipDialog("", false);
                                PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                                return;
                            }

                            // Picking 16 while logged out starts login and leaves the rate
                            // unchanged.
                            if ((int) v.getTag() == 16 && !CartoonPassportUtils.isLoggedIn()) {
                                CartoonPassportUtils.launchLogin(MultiDownloadPanel.this.context, PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_Pla_Download", "dhw_download_720p"));
                                return;
                            }
                            rateType = (int) v.getTag();
                            if (rateType == 512) {
                                rateText.setText(R.string.O);
                                rateContainer.setBackgroundResource(R.drawable.Y);
                            } else {
                                rateText.setText(AppContext.getAppContext().getString(PlayerSettingsUtils.getRateLabelResId(rateType)));
                                rateContainer.setBackgroundResource(R.drawable.X);
                            }
                            PingbackReporter.sendWithSuffix(rateType, "dhw_p_dowp");
                            String code = PingbackHelper.buildCode(rateType, "dhw_p_dowp");
                            PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_Pla_Download", code));
                            // Closing the popup after a valid pick also clears the rate text's
                            // selected state.
                            onHideSpinnerEvent();
                            // The adapter's spanCount field is given the rate code, not a column
                            // count.
                            adapter.spanCount = rateType;
                            // The pick is saved to preferences and to the channel's playback
                            // state, the same way initRate stores its default.
                            SharedPrefs.putDefaultInt(AppContext.getAppContext(), "USER_DOWNLOAD_RATE_TYPE", rateType);
                            PlaybackState2.getOrCreate(channelId).setErrorCode(rateType);
                        }
                    });
                }
        }
        this.rateListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the download module's result; on success it refreshes item states and reports the
     * number of tasks added.
     */
    private DownloadListener2 addListener = new DownloadListener2() {
        @Override
        public void addSuccess(List<_SSD> list) {
            if (destroyed) {
                return;
            }
            adapter.notifyDataSetChanged();
            onDownloadAdded(list.size());
        }

        @Override
        public void addCancel() {

        }
    };

    @Override
    public void onDownloadAdded(int count) {
        // With no pending panel-wide selection the red dot grows by 1, otherwise by the count, so
        // three queued episodes add 3.
        if (selectedItems == null) {
            PrefsStore.setDownloadRedDot(AppContext.getAppContext(), false, PrefsStore.getDownloadRedDot(AppContext.getAppContext()) + 1);
            showAddedTip(count);
        } else {
            PrefsStore.setDownloadRedDot(AppContext.getAppContext(), false, PrefsStore.getDownloadRedDot(AppContext.getAppContext()) + count);
            showAddedTip(count);
        }
        // Reruns the button and allDownloadable update now that download states have changed.
        updateSelectionState();
        TrafficFreeUtils.showUsingFreeTrafficTip();
    }

    /**
     * Only rebuilds when the popup is already open, so a login change never opens it.
     */
    private void refreshRatePopup() {
        if (this.rateListLayout.getVisibility() == View.VISIBLE) {
            this.showRatePopup();
        }
    }

    /**
     * Needs cardModel to be set, so it only runs from init after the null check.
     */
    private void initRate() {
        this.rates = new ArrayList<>();
        this.rates.addAll(this.cardModel.getPlayerRates());
        // PlayerSettingsUtils picks the default download rate from the available rates, and the
        // choice is saved to preferences and playback state as the rate picker does.
        this.rateType = PlayerSettingsUtils.chooseDownloadRate(this.rates);
        SharedPrefs.putDefaultInt(AppContext.getAppContext(), "USER_DOWNLOAD_RATE_TYPE", this.rateType);
        PlaybackState2.getOrCreate(channelId).setErrorCode(rateType);
        adapter.spanCount = this.rateType;
        // Rate 512 gets its own label and container background; every other rate uses its label
        // resource and the other background.
        if (this.rateType == 512) {
            this.rateText.setText(R.string.O);
            rateContainer.setBackgroundResource(R.drawable.Y);
        } else {
            this.rateText.setText(AppContext.getAppContext().getString(PlayerSettingsUtils.getRateLabelResId(this.rateType)));
            rateContainer.setBackgroundResource(R.drawable.X);
        }
    }

    /**
     * Shows the download module's red-dot count, capped so 150 is shown as 99+, and hides the
     * badge at zero or below.
     */
    private void updateBadge() {
        int count = DownloadModuleHelper.getReddotCount();
        TextView badgeView = (TextView) this.rootView.findViewById(R.id.Wc);
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tip text for VIP or non-VIP users, hiding the VIP button for VIP users; the tip is
     * hidden only for non-VIP users in right-area resident mode.
     */
    private void updateVipTip() {
        boolean isVip = CartoonPassportUtils.isVip();
        if (isVip) {
            this.tipText.setText(AppContext.getAppContext().getString(R.string.o1));
            if (this.vipButton != null)
                this.vipButton.setVisibility(View.GONE);
        } else {
            this.tipText.setText(AppContext.getAppContext().getString(R.string.q1));
        }
        boolean visible = isVip || !PlayerSessionManager.sharedInstance().getUiConfig(channelId).isRightAreaResident();
        this.tipText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Resets the colour because showAddedTip switches it while the added-count message is
        // shown.
        this.tipText.setTextColor(Color.parseColor("#E58E17"));
    }

    private void onVipClick() {
        PingbackReporter.sendEvent(20, "", "", "",
                "dhw_p_down_buyvip");
        // When the cashier is hidden the user must pass the login gate first, and the pay page
        // opens only on its success callback; closing the gate does nothing.
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(context, pingbackStatics, new LockListener() {
                public void doClose() {
                }

                public void doSuccess() {
                    openPayPage();
                }
            });
        } else {
            openPayPage();
        }

    }

    private void openPayPage() {
        VipPayLauncher.launchVipPay(this.context, "", "P-VIP-0002", "9e562aa77555267d");
    }

    /**
     * Returns early after onDestroy has cleared the context; an empty fc is replaced by a code
     * built from the stored age parameter (default 0) for the download event group, and isVip
     * chooses the title text.
     */
    private void showBuyVipDialog(String fc, boolean isVip) {
        if (context == null) return;
        if (TextUtils.isEmpty(fc)) {
            fc = FcCodeHelper.getCode(((Integer) PrefsStore.get(context, "age_params", 0)).intValue(), FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
        }

        VipPurchaseDialog buyVipDialog = new VipPurchaseDialog(context, pingbackStatics).setFallbackPayId(fc)
       .setProductId("P-VIP-0002").setStatsExtra("dhw_p_down_buyvip")
       .setShowClose(true)
       .setDialogTitle(context.getString(isVip ? R.string.g0 : R.string.h0))
       .setTrackUrl(context.getString(R.string.i0))
       .setBannerType(2);
        buyVipDialog.setCancelable(true);
        buyVipDialog.show();
    }

    /**
     * Runs on the main thread for EventBus messages; only limit 4193 refreshes the badge, and
     * every other value is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleStickyMessage(ParamBuilder msg) {
        switch(msg.getLimit()) {
            case 4193:
                this.updateBadge();
            default:
        }
    }

    public void onClick(View v) {
        // While the rate popup is open, any click only closes it and is consumed, so tapping the
        // rate text again toggles the popup shut.
        if (this.onHideSpinnerEvent()) {
            return;
        }
        if (v.getId() == R.id.D1) {
            // Downloading needs a logged-in user; otherwise login is started with the download
            // block's pingback data.
            if (CartoonPassportUtils.isLoggedIn()) {
                showDownloadConfirm();
            } else {
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_Pla_Download", "dhw_p_dowa"));
            }
        } else if (v.getId() == R.id.jg) {
            this.jumpToCancel();
        } else if (v.getId() == R.id.na) {
            this.showRatePopup();
        } else if (v.getId() != R.id.Zf && v.getId() != R.id.s1) {
            if (v.getId() == R.id.k1) {
                // In right-area resident mode the rate icon sends message 25 with 1001 to the
                // player UI handler; otherwise it asks the callback to dismiss the panel.
                if (PlayerSessionManager.sharedInstance().getUiConfig(this.channelId).isRightAreaResident()) {
                    PlayerUiHandler.getInstance(this.channelId).obtainMessage(25, 1001, 0).sendToTarget();
                } else {
                    listener.onDismissRequested(-1);
                }
            }
        } else {
            onVipClick();
        }
    }

    /**
     * Copies cardItems into selectedItems, filters the copy and then shows a confirm dialog for
     * the kept count; with a null cardItems only the pingbacks are sent.
     */
    private void showDownloadConfirm() {

        PingbackSender.sendClick("dhw_player", "", "dhw_p_dowa");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_Pla_Download", "dhw_p_dowa"));
        if (this.cardItems == null) {
            return;
        }
        selectedItems = new ArrayList<>(cardItems);
        // Reset after filtering, so the confirm message shows the number of kept items.
        int downloadNum = this.cardItems.size();

        // On a mobile network where mobile-data downloads are not allowed, the traffic dialog
        // replaces the whole flow.
        if (!TextHelper.isCollectionEmpty(selectedItems) && NetworkUtils2.isMobileNetwork(this.context)) {
            if (!PrefsStore.isAllow3gDownload(true)) {
                LoginChecker.showNoWifi(this.context, null);
                return;
            }
        }
        // Filtering runs after the copy is taken, so downloadNum below counts only the kept items.
        boolean hasOutOfVipDownderList = filterDownloadable(selectedItems);
        downloadNum = selectedItems.size();
        // While no item has had download control 1, a short copy-text dialog that dismisses itself
        // after 2 seconds is shown instead of the confirm flow.
        if (allDownloadable) {
            CopyTextDialog dialog = new CopyTextDialog(this.context, pingbackStatics).setCopyText(context.getString(R.string.m2));
            dialog.setAutoDismissDelay(2000).setTextSizeSp(11).show();
            return;
        }
        // When nothing is left and no item was held back for VIP, a toast is shown and no dialog
        // opens; when items were held back, the dialog still opens so startDownload can offer VIP.
        if (this.selectedItems != null && this.selectedItems.size() == 0 && !hasOutOfVipDownderList) {
            ToastUtils.showShortRes(R.string.H);
            return;
        }
        // The message is formatted with the kept count, so 10 items with 3 kept reads with 3.
        String hint = AppContext.getAppContext().getString(R.string.l1, downloadNum);
        new CartoonCommonDialog.Builder(this.context)
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style).
                setMessage(hint).setPositiveButton(AppContext.getAppContext().getString(R.string.F), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button only clears the pending selection; the negative
                        // button is the one that starts the download.
                        selectedItems = null;
                    }
                }).setNegativeButton(AppContext.getAppContext().getString(R.string.N), new MultiDownloadPanel.DownloadConfirmListener(this, hasOutOfVipDownderList)).build().
                enablePingback(true).show();
    }

    /**
     * Carries the held-back flag from the confirm dialog to startDownload, adding a free-traffic
     * check on the way.
     */
    class DownloadConfirmListener implements DialogInterface.OnClickListener {
        final MultiDownloadPanel panel;
        final boolean hasOutOfVipDownderList;

        DownloadConfirmListener(MultiDownloadPanel panel, boolean hasOutOfVipDownderList) {
            this.panel = panel;
            this.hasOutOfVipDownderList = hasOutOfVipDownderList;
        }

        public void onClick(DialogInterface dialog, int which) {
            // The extra prompt applies only on a mobile network when free traffic is ordered but
            // not usable; once the user has agreed, the shared downloadAgreed flag skips it.
            if (NetworkTypeUtils.isMobileNetwork(AppContext.getAppContext()) && TrafficFreeUtils.isFreeTrafficOrdered() && !TrafficFreeUtils.isFreeTrafficUsable()) {
                if (TrafficFreeUtils.downloadAgreed) {
                    MultiDownloadPanel.this.startDownload(this.hasOutOfVipDownderList);
                } else {
                    TrafficFreeUtils.showOverFreeTrafficDialog(MultiDownloadPanel.this.context,new AgreeDownloadListener(this));
                }
            } else {
                MultiDownloadPanel.this.startDownload(this.hasOutOfVipDownderList);
            }
        }

        /**
         * Called by the over-free-traffic dialog when the user agrees, and then starts the
         * download with the held-back flag.
         */
        class AgreeDownloadListener implements TrafficFreeUtils.DownloadConfirmCallback {
            final DownloadConfirmListener confirmListener;

            AgreeDownloadListener(DownloadConfirmListener confirmListener) {
                this.confirmListener = confirmListener;
            }

            @Override
            public void agreeDownload() {
                confirmListener.panel.startDownload(hasOutOfVipDownderList);
            }
        }
    }

    /**
     * Queues the pending selection at the current rate, then if any items were held back for VIP
     * shows one follow-up dialog chosen by account state.
     */
    private void startDownload(boolean hasOutOfVipDownderList) {
        showDownloadDialog(selectedItems);
        if (hasOutOfVipDownderList) {
            // A security dialog comes first when the agreement is accepted or an email is bound;
            // next, if the feature is disabled and this user's SHOW_VIP_TRY_USE1 flag is unset, a
            // LoginChecker dialog; otherwise the buy-VIP dialog with its pingback.
            if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
                LoginChecker.showSecurityDialog(MultiDownloadPanel.this.context);
            } else if (CartoonPassportUtils.isFeatureDisabled()
                    && !(Boolean) app.mode.PrefsStore.get(AppContext.getAppContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1",
                    false)) {
                LoginChecker.showPingback(MultiDownloadPanel.this.context, 1);
            } else {
                showBuyVipDialog("", true);
                PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip",
                        null);
            }
        }
    }

    /**
     * Gives the host the inflated view to place in its container.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean onHideSpinnerEvent() {
        if (this.rateListLayout.getVisibility() == View.VISIBLE) {
            this.rateText.setSelected(false);
            this.rateListLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
