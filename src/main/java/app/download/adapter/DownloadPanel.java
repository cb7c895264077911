/*
 * Builds and drives the player's episode download panel. It fills a grid with episode cards from
 * the player's program data, lets the user pick a download rate from a popup list, and queues
 * downloads after filtering cards by download control, level and VIP status. A download click goes
 * through onDownloadClick, which filters selectedCards and shows a confirm dialog;
 * DownloadConfirmListener and AgreeDownloadListener then call back into downloadSelected, which
 * starts the request and prompts non-VIP users. Results return through addListener to onProgress,
 * which updates the red-dot count and shows a temporary tip. The constructor runs initView before
 * loadData so views exist before they are filled, and destroy is the only place the login and
 * event-bus listeners are removed.
 */
package app.download.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.globals.AppContext;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.LoginChecker;
import app.player.util.PlayerSettingsUtils;
import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util9.TrafficFreeUtils;
import app.utils.SharedPrefs;

import cartoon.ui.RightPanelPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.ui.EpisodeRangeGroup;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean._SSD;

public class DownloadPanel extends PanelBase implements DownloadPanelAdapter.SpinnerListener, View.OnClickListener {

    /**
     * Column count for the grid layout manager; it is static and public, and initView reads it
     * once, so a change affects only panels built afterwards.
     */
    public static int spanCount = 2;
    private Context context;
    private EpisodeCardDataManager programData;
    private DownloadPanelAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManagerWrap gridLayoutManager;
    private List<_B> cardList;
    /**
     * Cards of the current confirm flow; null means no selection, which onProgress checks and the
     * dialog's cancel button restores.
     */
    private List<_B> selectedCards;
    private TextView multiDownloadButton;
    private LinearLayout rateContainer;
    private TextView rateButton;
    private TextView vipButton;
    private TextView vipTip;
    private TextView downloadTip;
    /**
     * Rate code used for downloads; 4 holds only until initRate replaces it with
     * PlayerSettingsUtils.chooseDownloadRate.
     */
    private int currentRate = 4;
    private List<FenleNex> rateList;
    /**
     * Set by destroy so that a late addSuccess callback from the download module returns without
     * touching released views.
     */
    private boolean destroyed = false;
    private RightPanelPopup.PanelListener callback;
    /**
     * Passed to addPlayerDownloadTasks before it is set, so this panel's first request sends false
     * and every later one sends true.
     */
    private boolean downloading = false;
    FontTextView fontView;
    private EpisodeRangeGroup rangeGroup;
    private int playerId;
    private BabelStatics statics;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the result of startDownloadRequest; on success it redraws the grid and reports the
     * number of added tasks to onProgress. destroy sets this field to null.
     */
    private DownloadListener2 addListener = new DownloadListener2() {
        @Override
        public void addCancel() {
        }

        @Override
        public void addSuccess(List<_SSD> list) {
            if (destroyed) {
                return;
            }
            adapter.notifyDataSetChanged();
            onProgress(list.size());
        }
    };

    /**
     * The order matters: initView creates the views that loadData binds, and the event-bus
     * registration made here is undone only in destroy.
     */
    public DownloadPanel(Context context, RightPanelPopup.PanelListener listener, int id) {
        this.context = context;
        this.callback = listener;
        this.playerId = id;
        this.statics = PlayerSessionManager.sharedInstance().getBabelStatics(playerId);
        initView();
        loadData();
        EventBusUtils.register(this);
    }

    /**
     * Package-level accessors let DownloadConfirmListener and AgreeDownloadListener reach the
     * private context and downloadSelected.
     */
    static Context getContext(DownloadPanel panel) {
        return panel.context;
    }

    static void downloadSelectedStatic(DownloadPanel panel, boolean hasUnauthorized) {
        panel.downloadSelected(hasUnauthorized);
    }

    private void bindVipView() {
        vipButton = (TextView)rootView.findViewById(R.id.btn_buy_vip);
        vipButton.setOnClickListener(this);
    }

    /**
     * Picks the layout by screen. On a large screen, a density above 1.5 chooses the HD pad layout
     * and any lower density the pad layout. On any other screen the phone layout wins whatever the
     * density. For example, density 2.0 on a large screen gives panel_download_pad_hd.
     */
    private void initView() {
        float density = ScreenUtils.getInstance().getDensity();
        int layoutRes;
        if (density > 1.5) {
            layoutRes = R.layout.panel_download_pad_hd;
        } else {
            layoutRes = R.layout.panel_download_pad;
        }
        if (!DeviceUtils2.isLargeScreen()) {
            layoutRes = R.layout.panel_download;
        }
        rootView = DensityUtil.inflateView(AppContext.get(), layoutRes, null);
        rootView.setFocusableInTouchMode(true);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.download_list);
        gridLayoutManager = new GridLayoutManagerWrap(context, spanCount);
        gridLayoutManager.setTag(DownloadPanel.class.getName());
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DownloadPanelAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // Each scroll-state change passes the last visible position to onRangeScroll, keeping the
        // selected range tab in step with the grid.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                int positionToSelect = gridLayoutManager.findLastVisibleItemPosition();
                onRangeScroll(positionToSelect);
            }
        });
        rateButton = (TextView)rootView.findViewById(R.id.btn_rate);
        rateContainer = (LinearLayout)rootView.findViewById(R.id.rate_container);
        rangeGroup = (EpisodeRangeGroup) rootView.findViewById(R.id.episode_range_group);
        vipTip = (TextView)rootView.findViewById(R.id.vip_tip);
        vipTip.setTextColor(Color.parseColor("#E58E17"));
        multiDownloadButton = (TextView)rootView.findViewById(R.id.btn_multi_download);
        downloadTip = (TextView)rootView.findViewById(R.id.download_tip);
        rateButton.setOnClickListener(this);
        multiDownloadButton.setOnClickListener(this);
        downloadTip.setOnClickListener(this);
        fontView = (FontTextView)rootView.findViewById(R.id.font_text);
        // The back button may be absent from the inflated layout, hence the null check; pressing
        // it asks the host to close the panel with -1.
        View backBtn = rootView.findViewById(R.id.btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View callback) {
                    DownloadPanel.this.callback.onPanelClose(-1);
                }
            });
        }
        bindVipView();
        PingbackHelper.sendBlock(statics, "dhw_Pla_Download");
    }

    /**
     * Without program data for this player the method returns before anything is bound. cardList
     * and rateList stay null, so onDownloadClick and showRateMenu do nothing and no login listener
     * is registered.
     */
    private void loadData() {
        programData = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (programData == null) {
            return;
        }
        // Interactive cards are removed here, so the grid, the range group and all later filtering
        // count only the remaining cards.
        cardList = CardUtils.filterNotInteractive(programData.getItems());
        refreshAdapter();
        initRate();
        refreshVipState();
        refreshSelection();
        refreshBadge();
        // Keyed by this panel's hashCode, the same key destroy uses to unregister. Login and
        // logout refresh the VIP views and any visible rate menu.
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "", loginListener);
    }

    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            refreshVipState();
            refreshRateMenuIfShown();
        }

        @Override
        public void logout() {
            refreshVipState();
            refreshRateMenuIfShown();
        }

        @Override
        public void onLoginUserInfoChanged() {
        }
    };

    private void refreshAdapter() {
        adapter.setData(cardList, statics, PlayerSessionManager.sharedInstance().getTvId(playerId));
        adapter.notifyDataSetChanged();
        setupRangeGroup(cardList);
    }

    /**
     * Range tabs appear only for 50 or more cards, 50 episodes per tab. With 120 cards, choosing
     * tab 2 scrolls to position 100. The pos check skips scrolling if a tab index maps past the
     * end, but the pingback is still sent.
     */
    private void setupRangeGroup(final List<_B> list) {
        if (list == null || list.isEmpty() || list.size() < 50) {
            rangeGroup.setVisibility(View.GONE);
            return;
        }
        rangeGroup.setEpisodes(list.size(), 50);
        rangeGroup.setOnRangeSelectListener(new EpisodeRangeGroup.OnRangeSelectListener() {
            @Override
            public void onRangeSelect(int i, String str) {
                Logger2.debug("PadV2MultiDownloadPanel", "setOnRangeSelectedListener: rangeIndex: " + i + ", rangeText: " + str);
                final int pos = i * 50;
                if (pos < list.size()) {
                    Logger2.debug("PadV2MultiDownloadPanel", "setOnRangeSelectedListener: scrollToPositionWithOffset: " + pos);
                    gridLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "list" + i));
            }
        });
        rangeGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the scroll listener; it does nothing while the range group is hidden, that is,
     * with fewer than 50 cards.
     */
    public void onRangeScroll(int position) {
        if (rangeGroup != null && rangeGroup.getVisibility() == View.VISIBLE) {
            rangeGroup.selectRangeByEpisodePosition(position, 50);
        }
    }

    /**
     * The multi-download button is shown only for two or more cards. Filtering runs on a throwaway
     * copy and its result is discarded, so its lasting effect is on canDownload.
     */
    private void refreshSelection() {
        if (cardList == null) {
            return;
        }
        List<_B> downloadable = new ArrayList<_B>(cardList);
        if (downloadable.size() <= 1) {
            multiDownloadButton.setVisibility(View.GONE);
        } else {
            multiDownloadButton.setVisibility(View.VISIBLE);
        }
        filterDownloadable(downloadable);
    }

    /**
     * Starts true and is set false by filterDownloadable when any card has download control 1; no
     * code sets it back to true.
     */
    private boolean canDownload = true;
    /**
     * Filters the given list in place. A card is kept only if it is not yet downloaded, its
     * download control is 1 and its level is not 40. Cards at level 20 or above, or marked
     * comic_vip 1, are kept only for VIP users; for other users they are dropped and the method
     * returns true. Example for a non-VIP user: cards at levels 10 and 20 leave only the level-10
     * card and return true. An empty list returns false untouched.
     */
    private boolean filterDownloadable(List<_B> cardList) {
        if (TextHelper.isCollectionEmpty(cardList)) {
            return false;
        }
        List<_B> downloadable = new ArrayList<_B>();
        boolean hasUnauthorized = false;
        for (_B cardItem : cardList) {
            String albumId = "";
            String tvId = "";
            if (cardItem.click_event != null && cardItem.click_event.data != null) {
                albumId = cardItem.click_event.data.album_id;
            }
            if (cardItem.click_event != null && cardItem.click_event.data != null) {
                tvId = cardItem.click_event.data.tv_id;
            }
            boolean isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
            boolean vip = false;
            // comic_vip goes through Integer.valueOf, so a non-numeric value throws
            // NumberFormatException.
            if (cardItem.hasOtherInfo() && cardItem.other.get("comic_vip") != null && Integer.valueOf(cardItem.other.get("comic_vip")).equals(Integer.valueOf(1))) {
                vip = true;
            }
            if (cardItem.getDlCtrl() == 1) {
                canDownload = false;
            }
            if (!isDownloaded && cardItem.getDlCtrl() == 1 && cardItem.getDlLevel() != 40) {
                if (cardItem.getDlLevel() >= 20 || vip) {
                    if (CartoonPassportUtils.isVip()) {
                        //可下载
                        downloadable.add(cardItem);
                    } else {
                        //非VIP
                        hasUnauthorized = true;
                    }
                } else {
                    //可下载
                    downloadable.add(cardItem);
                }
            }
        }
        cardList.clear();
        cardList.addAll(downloadable);
        return hasUnauthorized;
    }

    /**
     * Reuses vipTip to report how many tasks were added. The highlight span uses fixed offsets,
     * from index 4 to eight characters before the end of the formatted string, so the string
     * resource's wording decides which characters are coloured. VIP users get an extra suffix
     * after the span.
     */
    private void showCountTip(int count) {
        String hint = AppContext.get().getString(R.string.download_added_tip, count);
        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
        int selectColor = AppContext.get().getResources().getColor(R.color.highlight_color);
        ssb.setSpan(new ForegroundColorSpan(selectColor), 4, ssb.length() - 8,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if (CartoonPassportUtils.isVip()) {
            ssb.append(AppContext.get().getString(R.string.download_added_vip_suffix));
        }
        vipTip.setVisibility(View.VISIBLE);
        vipTip.setText(ssb);
        vipTip.setTextColor(Color.parseColor("#275E3A"));
        // Removing the pending task first restarts the 3000 ms timer on repeated calls; when the
        // timer fires, hideTipTask restores the normal tip through refreshVipState.
        mainHandler.removeCallbacks(hideTipTask);
        mainHandler.postDelayed(hideTipTask, 3000);
    }
	
	/**
	 * Rebuilds the rate list from scratch on every call. Rates 128 and 1 are never listed, and
	 * rates of 512 or more are dropped on devices that DeviceUtils2.isSpecialDevice reports. pos
	 * counts only rows that are shown, so the first visible row has no divider and keeps its
	 * rounded corners.
	 */
	@TargetApi(23)
    private void showRateMenu() {
        if (rateList == null) {
            return;
        }
        rateContainer.removeAllViews();
        rateButton.setSelected(true);
        int pos = 0;
        for (final FenleNex rateItem : rateList) {
            if (rateItem.rt == 128) {
            	continue;
            }
            if (rateItem.rt == 1) {
            	continue;
            }
            if ((DeviceUtils2.isSpecialDevice() && rateItem.rt >= 512)) {
            	continue;
            }
            int layoutRes = DeviceUtils2.isLargeScreen() ? R.layout.item_download_rate_pad : R.layout.item_download_rate;
            ViewGroup rateItemView = (ViewGroup)DensityUtil.inflateView(AppContext.get(), layoutRes, null);
            TextView rateItemText = (TextView)rateItemView.findViewById(R.id.rate_name);
            if (rateItem.rt == 512) {
                rateItemText.setText(R.string.rate_dolby);
            } else  {
                rateItemText.setText(context.getString(PlayerSettingsUtils.getRateLabelResId(rateItem.rt)));
            }
            // Rate 512 gets its own label, corner image and text colours. Rate 16 shows the login
            // corner only while logged out, which is why login and logout rebuild a visible menu.
            if (pos != 0) {
                //第一个角标4个角都是圆的，上面2个改成直角
                ((FrescoImageView)rateItemView.findViewById(R.id.rate_corner)).setCornersRadius2(0.0F);
            }
            //角标从corner换成res下的图片
            if (rateItem.rt == 512) {
                ((FrescoImageView)rateItemView.findViewById(R.id.rate_corner)).loadImageResource(R.drawable.corner_dolby);
            } else if (rateItem.rt == 16 && !CartoonPassportUtils.isLoggedIn()) {
                ((FrescoImageView)rateItemView.findViewById(R.id.rate_corner)).loadImageResource(R.drawable.corner_login);
            }
            //字体颜色
            if (rateItem.rt == 512) {
                rateItemText.setTextColor(ContextCompat.getColorStateList(context, R.color.rate_text_dolby));
            } else {
                rateItemText.setTextColor(ContextCompat.getColorStateList(context, R.color.rate_text_normal));
            }
            // The selected state compares getRate() with currentRate, while the tag and the click
            // handling use rt.
            rateItemText.setSelected(rateItem.getRate() == currentRate);
            rateItemView.findViewById(R.id.rate_divider).setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
            pos += 1;
            // The tag carries rt so the shared click handler knows which row was tapped.
            rateItemView.setTag(rateItem.rt);
            rateItemView.setOnClickListener(new View.OnClickListener() {
                // Rate 512 for a non-VIP user opens the purchase dialog with the rate title, and
                // rate 16 while logged out opens login; in both cases currentRate stays unchanged.
                @Override
                public void onClick(View view) {
                    //非VIP选择杜比弹购买框，未登录选择720P打开登录页
                    if ((Integer)view.getTag() == 512 && !CartoonPassportUtils.isVip()) {
                        showVipDialog("", false);
                        PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                        return;
                    }
                    if ((Integer)view.getTag() == 16 && !CartoonPassportUtils.isLoggedIn()) {
                        CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "dhw_download_720p"));
                        return;
                    }
                    // An accepted choice updates the button and sends pingbacks. It also closes
                    // the menu and stores the rate in the adapter, the USER_DOWNLOAD_RATE_TYPE
                    // preference and the player's PlaybackState2, the same places initRate writes.
                    currentRate = (Integer)view.getTag();
                    if (currentRate == 512) {
                        rateButton.setText(R.string.rate_dolby);
                        rateButton.setBackgroundResource(R.drawable.bg_rate_dolby);
                    } else {
                        rateButton.setText(AppContext.get().getString(PlayerSettingsUtils.getRateLabelResId(currentRate)));
                        rateButton.setBackgroundResource(R.drawable.bg_rate_normal);
                    }
                    PingbackReporter.sendWithSuffix(currentRate, "dhw_p_dowp");
                    String bStr = PingbackHelper.buildCode(currentRate, "dhw_p_dowp");
                    PingbackHelper
                            .sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", bStr));
                    onHideSpinnerEvent();
                    adapter.spanCount = currentRate;
                    SharedPrefs.putDefaultInt(AppContext.get(), "USER_DOWNLOAD_RATE_TYPE", currentRate);
                    PlaybackState2.getOrCreate(playerId).setErrorCode(currentRate);
                }
            });
            rateContainer.addView(rateItemView);
        }
        rateContainer.setVisibility(View.VISIBLE);
    }

	/**
	 * Called by the login listener; rebuilding only a visible menu avoids opening the menu on
	 * login changes.
	 */
	private void refreshRateMenuIfShown() {
        if (rateContainer.getVisibility() == View.VISIBLE) {
            showRateMenu();
        }
    }

    public View getView() {
        return rootView;
    }

    /**
     * Releases the panel. destroyed makes late addSuccess calls return early, the hide-tip
     * callback is cancelled, and the login listener is removed by the same hashCode key used in
     * loadData. With context cleared, showVipDialog and startDownloadRequest skip their work
     * afterwards.
     */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacks(hideTipTask);
        cardList = null;
        if(recyclerView != null) {
            recyclerView.removeAllViews();
        }
        if (adapter != null) {
            adapter.detach();
        }
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "");
        this.addListener = null;
        this.context = null;
        EventBusUtils.unregister(this);
    }

    /**
     * Runs 3000 ms after showCountTip to put the normal VIP tip or hidden state back.
     */
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            refreshVipState();
        }
    };

    /**
     * VIP users see the tip text and no buy button; other users see the buy button and no tip.
     */
    private void refreshVipState() {
        if (CartoonPassportUtils.isVip()) {
            vipTip.setText(AppContext.get().getString(R.string.download_vip_tip));
            vipTip.setTextColor(Color.parseColor("#E58E17"));
            vipTip.setVisibility(View.VISIBLE);
            vipButton.setVisibility(View.GONE);
        } else {
            vipButton.setVisibility(View.VISIBLE);
            vipTip.setVisibility(View.GONE);
        }
    }

    /**
     * An empty payId is derived through FcCodeHelper from the stored age_params value, which
     * defaults to 0. shouldCheckAge only picks the title: downloadSelected passes true for the
     * download title, and the rate menu passes false for the rate title.
     */
    private void showVipDialog(String payId, boolean shouldCheckAge) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(payId)) {
            int age = (Integer)PrefsStore.get(context, "age_params", 0);
            payId = FcCodeHelper.getCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
        }
        VipPurchaseDialog dialog = new VipPurchaseDialog(context, statics)
                .setFallbackPayId(payId)
                .setProductId("P-VIP-0002")
                .setStatsExtra("dhw_p_down_buyvip")
                .setShowClose(true);
        String dialogTitle = shouldCheckAge ? context.getString(R.string.vip_dialog_title_download)
                : context.getString(R.string.vip_dialog_title_rate);
        dialog.setDialogTitle(dialogTitle);
        dialog.setTrackUrl(context.getString(R.string.vip_dialog_extra));
        dialog.setBannerType(2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends pingbacks and asks the host to react through onPanelEvent(1003, 3); nothing else
     * happens here.
     */
    private void onDownloadAllClick() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm");
        PingbackHelper
                .sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "dhw_p_dowm"));
        if (callback != null) {
            callback.onPanelEvent(1003, 3);
        }
    }

    /**
     * Copies the current cards into selectedCards and ends in one of four outcomes. On a mobile
     * network without 3G download permission it stops at the no-Wi-Fi dialog before any filtering.
     * After filtering, canDownload true shows a 2000 ms unavailable notice. An empty result with
     * no unauthorized cards shows the all-done toast. Anything else shows the confirm dialog with
     * the filtered count.
     */
    private void onDownloadClick() {
        PingbackSender.sendClick("dhw_player", "", "dhw_p_dowa");
        PingbackHelper
                .sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "dhw_p_dowa"));
        if (cardList == null) {
            return;
        }
        selectedCards = new ArrayList<_B>(cardList);
        // The count shown in the dialog is reset after filtering, so it matches the number queued.
        int downloadCount = cardList.size();
        if (!TextHelper.isCollectionEmpty(selectedCards) && NetworkUtils2.isMobileNetwork(context)
                && !PrefsStore.isAllow3gDownload(true)) {
            //未允许在移动网络下使用下载功能的弹窗提示
            LoginChecker.showNoWifi(context, null);
            return;
        }
        boolean hasUnauthorized = filterDownloadable(selectedCards);
        downloadCount = selectedCards.size();
		if (canDownload) {
			new CopyTextDialog(context, statics)
					.setCopyText(context.getString(R.string.download_unavailable))
					.setAutoDismissDelay(2000)
					.setTextSizeSp(11)
					.show();
		} else if (selectedCards != null && selectedCards.size() == 0 && !hasUnauthorized) {
			//没有可下载项
			ToastUtils.showShortRes(R.string.download_all_done);
		} else {
			// The positive button carries the cancel text and clears selectedCards. The negative
			// button carries the confirm text and passes hasUnauthorized to
			// DownloadConfirmListener, which later calls downloadSelected.
			CartoonCommonDialog dialog =
					new CartoonCommonDialog.Builder(context).setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
							.setMessage(
									AppContext.get().getString(R.string.download_confirm_message, downloadCount))
							.setPositiveButton(
									AppContext.get().getString(R.string.dialog_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											selectedCards = null;
										}
									})
							.setNegativeButton(AppContext.get().getString(R.string.dialog_confirm),
									new DownloadConfirmListener(this, hasUnauthorized))
							.build();
			dialog.enablePingback(true);
			dialog.show();
		}
    }

    /**
     * Queues whatever selectedCards holds, which is the list filtered in onDownloadClick. If
     * non-VIP cards were dropped, the user is then prompted. Without an accepted agreement and a
     * bound email, the user sees either the trial dialog from showPingback or the VIP purchase
     * dialog. The trial dialog needs the feature disabled and the per-user SHOW_VIP_TRY_USE1 flag
     * unset. In all other cases the security dialog appears.
     */
    private void downloadSelected(boolean hasUnauthorized) {
        startDownloadRequest(selectedCards);
        if (!hasUnauthorized) {
            //已购用户或不含有收费视频项
            return;
        }
        //未购用户弹框
        if (!CartoonPassportUtils.isAgreementAccepted() && !CartoonPassportUtils.isEmailBound()) {
            if (CartoonPassportUtils.isFeatureDisabled()
                    && !(Boolean)PrefsStore.get(AppContext.get(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                LoginChecker.showPingback(context, 1);
                return;
            }
            showVipDialog("", true);
            PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
        } else {
            LoginChecker.showSecurityDialog(context);
        }
    }

    /**
     * context must be an Activity, since it is cast for the download module. The weak reference is
     * dereferenced at once, so the module receives addListener itself, which is null after
     * destroy. downloading is set even when context is null.
     */
    private void startDownloadRequest(List<_B> list) {
        WeakReference<DownloadListener2> reference = new WeakReference<DownloadListener2>(addListener);
        if (context != null) {
            DownloadModuleHelper
                    .addPlayerDownloadTasks((Activity)context, list, currentRate, 2, false, downloading, reference.get());
        }
        downloading = true;
    }

    /**
     * Needs programData, so it is only called from loadData after the null check. The chosen rate
     * is stored and pushed to the adapter and player state right away, so a download made without
     * opening the menu still uses it.
     */
    private void initRate() {
        rateList = new ArrayList<FenleNex>();
        rateList.addAll(programData.getPlayerRates());
        currentRate = PlayerSettingsUtils.chooseDownloadRate(rateList);
        SharedPrefs.putDefaultInt(AppContext.get(), "USER_DOWNLOAD_RATE_TYPE", currentRate);
        PlaybackState2.getOrCreate(playerId).setErrorCode(currentRate);
        adapter.spanCount = currentRate;
        if (currentRate == 512) {
            rateButton.setText(R.string.rate_dolby);
            rateButton.setBackgroundResource(R.drawable.bg_rate_dolby);
        } else {
            rateButton.setText(AppContext.get().getString(PlayerSettingsUtils.getRateLabelResId(currentRate)));
            rateButton.setBackgroundResource(R.drawable.bg_rate_normal);
        }
    }

    /**
     * Called from addSuccess with the number of added tasks. The red-dot count grows by 1 when
     * selectedCards is null and by downloadSize otherwise; with 3 tasks and a selection it grows
     * by 3. The tip is then shown, and the multi-download button and canDownload are checked
     * again.
     */
    @Override
    public void onProgress(int downloadSize) {
        if (selectedCards == null) {
            PrefsStore.setDownloadRedDot(AppContext.get(), false, PrefsStore.getDownloadRedDot(AppContext.get()) + 1);
            showCountTip(downloadSize);
        } else {
            PrefsStore.setDownloadRedDot(AppContext.get(), false, PrefsStore.getDownloadRedDot(AppContext.get()) + downloadSize);
            showCountTip(downloadSize);
        }
        refreshSelection();
        TrafficFreeUtils.showUsingFreeTrafficTip();
    }

    /**
     * Receives event-bus messages on the main thread; only those whose getLimit() is 4193 refresh
     * the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStickyMessage(ParamBuilder message) {
        if (message.getLimit() == 4193){
            refreshBadge();
        }
    }

    /**
     * While the rate menu is open, any click only closes it and does nothing else. Multi-download
     * requires login and sends a logged-out user to the login page instead.
     */
    @Override
    public void onClick(View v) {
        if (!onHideSpinnerEvent()) {
            if (v.getId() == R.id.btn_multi_download) {
                if (CartoonPassportUtils.isLoggedIn()) {
                    onDownloadClick();
                } else {
                    CartoonPassportUtils.launchLogin(context,
                            PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "dhw_p_dowa"));
                }
            } else if (v.getId() == R.id.download_tip) {
                onDownloadAllClick();
            } else if (v.getId() == R.id.btn_rate) {
                showRateMenu();
            } else if (v.getId() == R.id.btn_buy_vip) {
                onVipButtonClick();
            }
        }
    }

    /**
     * When the cashier is hidden, the pay page opens only after LoginGate reports success; closing
     * the gate does nothing.
     */
    private void onVipButtonClick() {
        PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip");
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(context, statics, new LockListener() {
                @Override
                public void doSuccess() {
                    openPayPage();
                }

                @Override
                public void doClose() {
                }
            });
        } else {
            openPayPage();
        }
    }

    private void openPayPage() {
        VipPayLauncher.launchVipPay(
                context, "", "P-VIP-0002", "9e562aa77555267d");
    }

    /**
     * Returns true only if it actually closed the rate menu, which lets onClick swallow that
     * click.
     */
    @Override
    public boolean onHideSpinnerEvent() {
        if (rateContainer.getVisibility() == View.VISIBLE) {
            rateButton.setSelected(false);
            rateContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Shows the download module's red-dot count capped at 99+: 150 shows 99+, 7 shows 7, and zero
     * or below hides the badge.
     */
    private void refreshBadge() {
        int badgeValue = DownloadModuleHelper.getReddotCount();
        TextView badgeView = (TextView)rootView.findViewById(R.id.download_badge);
        if (badgeValue > 0) {
            badgeView.setVisibility(View.VISIBLE);
            String txt;
            if (badgeValue > 99) {
                txt = "99+";
            } else {
                txt = String.valueOf(badgeValue);
            }
            badgeView.setText(txt);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
