/*
 * Builds the player's side panel for downloading episodes: it lists the current program's episodes
 * in a grid, lets the user pick a download quality, and starts single or batch downloads. Data
 * flows from the player's episode card in loadCard into cardItems and the adapter, and
 * filterDownloadable keeps only the episodes that can be fetched now. A batch download passes
 * through a confirm dialog and a mobile-traffic check, then reaches checkAndDownload, which starts
 * the tasks and shows a VIP, security or trial prompt when some episodes were held back for VIP.
 * The chosen quality is kept in step across currentRate, the adapter's maxCount, a saved
 * preference and PlaybackState2. The constructor must build views before loading data, and release
 * drops the login listener, the event-bus registration and the context.
 */
package app.download.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;
import app.player.dialog.RightPopupWindow;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.download.episode.MultiDownloadAdapter;
import app.download.panel2.DownloadListener2;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.util9.LayoutSizeUtil;
import app.util9.TrafficFreeUtils;
import app.util9.ViewBackgroundUtil;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;


import app.download2.DownloadModuleHelper;

import app.dialog7.CopyTextDialog;
import app.dialog7.VipPurchaseDialog;

import app.account2.LockListener;
import app.account2.LoginGate;

import app.utils.SharedPrefs;

import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import app.mode.PrefsStore;

import app.network4.NetworkTypeUtils;

import app.player.util.PlayerSettingsUtils;

import app.screen.DensityUtil;

import app.globals.AppContext;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.DividerItemDecoration;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.CardUtils;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean._SSD;

public class PlayerDownloadPanel extends BasePanel implements MultiDownloadAdapter.PanelListener, View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView rateButton;               // 清晰度按钮
    private LinearLayout rateContainer;        // 清晰度弹出列表
    private ImageView closeView;               // 关闭按钮
    private TextView tipText;                  // 提示文字
    private TextView batchButton;              // 批量下载按钮
    private TextView downloadTipView;          // 下载完成提示
    private MultiDownloadAdapter adapter;
    /**
     * Starting rate only until initRates replaces it with the value chosen from the card's rate
     * list.
     */
    private int currentRate = 4;
    private List<FenleNex> rates;            // 可选清晰度列表
    private EpisodeCardDataManager playCard;   // 播放页数据
    private List<_B> cardItems;                // 当前可下载列表
    private BabelStatics statistics;
    private Context context;
    /**
     * Column count of the episode grid, read once when initViews builds the GridLayoutManagerWrap.
     */
    public static int spanCount = 2;
    private RightPopupWindow.PanelCallback callback;
    private int sourceId;
    /**
     * Set by release so that late download callbacks do not touch the released adapter.
     */
    private boolean released = false;
    /**
     * Passed to the download helper and then set to true by startDownload, so only the first call
     * of a panel's life passes false.
     */
    private boolean dialogShown = false;
    private TextView vipTipView;
    FontTextView vipText;
    /**
     * Bound to the main looper, so hideTipRunnable always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Rebuilds the whole rate list on each call, so it also serves as a refresh after login
     * changes. Entries with rt 128 or 1 are never listed, and on special devices neither is any rt
     * of 512 or more.
     */
    @TargetApi(23)
    private void showRateMenu() {
        rateContainer.removeAllViews();
        rateButton.setSelected(true);
        int index = 0;
        // index counts only the rates that are shown, so the first visible entry keeps its corner
        // radius and hides its divider even when skipped entries come before it.
        for (FenleNex pr : rates) {
            // 隔过特殊档位
            if (pr.rt == 128 || pr.rt == 1
                    || (DeviceUtils2.isSpecialDevice() && pr.rt >= 512)) {
                continue;
            }
            int layoutId = DeviceUtils2.isLargeScreen() ? R.layout.player_download_rate_item_large : R.layout.player_download_rate_item;
            ViewGroup itemView = (ViewGroup) DensityUtil.inflateView(AppContext.getContext(), layoutId, null);
            TextView rateTxt = itemView.findViewById(R.id.rateName);
            if (pr.rt == 512) {
                rateTxt.setText(R.string.vipRateLabel);
            } else {
                String s = context.getString(PlayerSettingsUtils.getRateLabelResId(pr.rt));
                rateTxt.setText(s);
            }
            if (index != 0) {
                ((FrescoImageView) itemView.findViewById(R.id.rateIcon)).setCornersRadius2(0f);
            }
            if (pr.rt == 512) {
                ((FrescoImageView) itemView.findViewById(R.id.rateIcon)).loadImageResource(R.drawable.vipRateIcon);
            } else if (pr.rt == 16 && !CartoonPassportUtils.isLoggedIn()) {
                ((FrescoImageView) itemView.findViewById(R.id.rateIcon)).loadImageResource(R.drawable.loginRateIcon);
            }
            if (pr.rt == 512) {
                rateTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.vip_rate_text_color));
            } else {
                rateTxt.setTextColor(ContextCompat.getColorStateList(context, R.color.rate_text_color));
            }
            // The entry whose rate equals currentRate is drawn as selected.
            rateTxt.setSelected(pr.getRate() == currentRate);
            itemView.findViewById(R.id.rateDivider).setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            index++;
            // The tag holds rt, and the click handler reads the rate back from it instead of
            // capturing pr.
            itemView.setTag(pr.rt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rate 512 needs VIP and rate 16 needs login; in both cases the selection is
                    // refused and the user is sent to buy or log in, leaving currentRate
                    // unchanged.
                    if (((int) v.getTag()) == 512
                            && !CartoonPassportUtils.isVip()) {
                        showBuyVipDialog("", false);
                        PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                        return;
                    }
                    if (((int) v.getTag()) == 16
                            && !CartoonPassportUtils.isLoggedIn()) {
                        CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(statistics, "dhw_Pla_Download", "dhw_download_720p"));
                        return;
                    }
                    currentRate = (int) v.getTag();
                    if (currentRate == 512) {
                        rateButton.setText(R.string.vipRateLabel);
                        rateButton.setBackgroundResource(R.drawable.vipRateButtonBg);
                    } else {
                        rateButton.setText(AppContext.getContext().getString(PlayerSettingsUtils.getRateLabelResId(currentRate)));
                        rateButton.setBackgroundResource(R.drawable.rateButtonBg);
                    }
                    PingbackReporter.sendWithSuffix(currentRate, "dhw_p_dowp");
                    String rseat = PingbackHelper.buildCode(currentRate, "dhw_p_dowp");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statistics, "dhw_Pla_Download", rseat));
                    // Closes the list first; then the same four stores that initRates writes are
                    // updated, and these must stay in step with initRates.
                    onHideSpinnerEvent();
                    adapter.maxCount = currentRate;
                    SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", currentRate);
                    PlaybackState2.getOrCreate(sourceId).setErrorCode(currentRate);
                }
            });
            rateContainer.addView(itemView);
        }
        rateContainer.setVisibility(View.VISIBLE);
    }

    // 只保留可下载的剧集，返回是否有需要会员才能下载的剧集
    private boolean filterDownloadable(List<_B> list) {
        // An empty or null list returns false and leaves the list as it is. Otherwise an item is
        // kept only if it is not already downloaded, has dlCtrl 1, has a dlLevel other than 40,
        // and is not VIP-only for a non-VIP user. For example, if a non-VIP user has one
        // downloaded item, one item with dlLevel 20 and one plain item with dlCtrl 1, only the
        // plain item is kept and the method returns true.
        if (TextHelper.isCollectionEmpty(list)) {
            return false;
        }
        List<_B> result = new ArrayList<>();
        boolean comicVip = false;
        for (_B item : list) {
            String albumId = "";
            String tvId = "";
            if (item.click_event != null && item.click_event.data != null) {
                albumId = item.click_event.data.album_id;
            }
            if (item.click_event != null && item.click_event.data != null) {
                tvId = item.click_event.data.tv_id;
            }
            boolean downloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
            // comic_vip is read from the item's other map as text and counts only when it parses
            // to 1.
            boolean isComicVip = item.hasOtherInfo() && item.other.get("comic_vip") != null
                    && Integer.valueOf(item.other.get("comic_vip")).equals(1);
            // This only ever clears downloadAllowed; nothing in the panel sets it back to true.
            if (item.getDlCtrl() == 1) {
                downloadAllowed = false;
            }
            if (downloaded
                    || item.getDlCtrl() != 1
                    || item.getDlLevel() == 40) {
                continue;
            }
            if ((item.getDlLevel() >= 20 || isComicVip) && !CartoonPassportUtils.isVip()) {
                comicVip = true;
                continue;
            }
            result.add(item);
        }
        // The caller's list is rewritten in place, so callers that need the original must pass a
        // copy.
        list.clear();
        list.addAll(result);
        return comicVip;
    }


    /**
     * Inflates the large or normal layout to match the screen, wires the grid and its adapter to
     * this panel as listener, and routes the four buttons to onClick. It must run before loadCard,
     * which uses adapter, rateButton and tipText.
     */
    private void initViews() {
        int layoutId = DeviceUtils2.isLargeScreen() ? R.layout.player_download_panel_large : R.layout.player_download_panel;
        rootView = DensityUtil.inflateView(AppContext.getContext(), layoutId, null);
        rootView.setFocusableInTouchMode(true);
        recyclerView = rootView.findViewById(R.id.episodeList);
        GridLayoutManagerWrap gridLayoutManager = new GridLayoutManagerWrap(context, spanCount);
        gridLayoutManager.setTag(PlayerDownloadPanel.class.getName());
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter reports added downloads and spinner-close requests back through the
        // PanelListener methods of this class.
        adapter = new MultiDownloadAdapter(context, this);
        recyclerView.setAdapter(adapter);
        rateButton = rootView.findViewById(R.id.rateButton);
        rateContainer = rootView.findViewById(R.id.rateContainer);
        tipText = rootView.findViewById(R.id.tipText);
        tipText.setTextColor(Color.parseColor("#E58E17"));
        batchButton = rootView.findViewById(R.id.batchDownload);
        downloadTipView = rootView.findViewById(R.id.downloadEntry);
        closeView = rootView.findViewById(R.id.close);
        rateButton.setOnClickListener(this);
        batchButton.setOnClickListener(this);
        downloadTipView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        vipText = rootView.findViewById(R.id.vipText);
        vipText.setTextColor(Color.parseColor(!CartoonPassportUtils.isVipUser() ? "#22492f" : "#E58E17"));
        // The close area is optional in the layout, so it is wired only when present.
        View retryPanel = rootView.findViewById(R.id.closeArea);
        if (retryPanel != null) {
            retryPanel.setOnClickListener(v -> callback.onPanelClose(-1));
        }
        // Runs after vipText and closeView are found, because initCartoonViews resizes and styles
        // them.
        initCartoonViews();
        PingbackHelper.sendBlock(statistics, "dhw_Pla_Download");
    }

    /**
     * Sends two click pingbacks, then asks the host through action 1003 to open the download
     * entry.
     */
    private void onDownloadClick() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statistics, "dhw_Pla_Download", "dhw_p_dowm"));
        if (callback != null) {
            callback.onPanelAction(1003, 3);
        }
    }

    /**
     * The batch button is shown only when there are at least two episodes; a null cardItems, as
     * after release or a missing card, leaves it as it is.
     */
    private void updateBatchButton() {
        List<_B> list = cardItems;
        if (list == null) return;
        List<_B> cards = new ArrayList<>(list);
        if (cards.size() <= 1) {
            batchButton.setVisibility(View.GONE);
        } else {
            batchButton.setVisibility(View.VISIBLE);
        }
        // The filter runs on a copy so cardItems stays complete for the adapter; its result is
        // discarded and only its change to downloadAllowed remains.
        filterDownloadable(cards);
    }

    /**
     * Shows a tip with the added count and colours part of it; after 3000 ms hideTipRunnable
     * restores the normal tip through updateTipText.
     */
    private void showDownloadTip(int count) {
        String template = AppContext.getContext().getString(R.string.downloadAddedTip, count);
        SpannableStringBuilder ssb = new SpannableStringBuilder(template);
        int color = AppContext.getContext().getResources().getColor(R.color.highlightColor);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span runs from index 4 to 8 characters before the end of the formatted text; for a
        // 20-character string that is characters 4 to 11. It is set before the VIP suffix is
        // appended, so the suffix is not coloured.
        ssb.setSpan(span, 4, ssb.length() - 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (CartoonPassportUtils.isVip()) {
            ssb.append(AppContext.getContext().getString(R.string.vipDownloadSuffix));
        }
        downloadTipView.setVisibility(View.VISIBLE);
        tipText.setText(ssb);
        tipText.setTextColor(Color.parseColor("#275E3A"));
        // Removing the pending callback first restarts the timer, so a quick second add keeps the
        // tip up for 3000 ms from the latest add.
        mainHandler.removeCallbacks(hideTipRunnable);
        mainHandler.postDelayed(hideTipRunnable, 3000);
    }

    /**
     * Does nothing once release has cleared context. The batch flag only picks the dialog title.
     */
    private void showBuyVipDialog(String rpage, boolean isBatchDonwload) {
        if (context == null) {
            return;
        }
        // An empty rpage is replaced by a code built from the stored age preference, which
        // defaults to 0.
        if (TextUtils.isEmpty(rpage)) {
            int age = ((int) PrefsStore.get(context, "age_params", 0));
            rpage = FcCodeHelper.getCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
        }
        VipPurchaseDialog dialog = new VipPurchaseDialog(context, statistics)
                .setFallbackPayId(rpage)
                .setProductId("P-VIP-0002")
                .setStatsExtra("dhw_p_down_buyvip")
                .setShowClose(true)
                .setDialogTitle(context.getString(isBatchDonwload ? R.string.batchVipDialogTitle : R.string.vipDialogTitle))
                .setTrackUrl(context.getString(R.string.vipDialogButton))
                .setBannerType(2);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void startPayVip() {
        VipPayLauncher.launchVipPay(context, "", "P-VIP-0002", "9e562aa77555267d");
    }

    /**
     * The batch selection; null means no batch is pending, which onItemsChanged uses to tell
     * single adds from batch adds.
     */
    private List<_B> downloadItems;

    /**
     * Passes the full card list and the session's current tvId to the adapter, then redraws the
     * whole grid.
     */
    private void refreshAdapter() {
        adapter.setData(cardItems, statistics,
                PlayerSessionManager.sharedInstance().getTvId(sourceId));
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts true and is cleared by filterDownloadable when it meets an item with dlCtrl 1;
     * onBatchDownload branches on it.
     */
    private boolean downloadAllowed = true;
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            updateTipText();
        }
    };

    /**
     * Rebuilds the rate list only while it is open, so icons and colours follow a login or logout.
     */
    private void refreshRateMenu() {
        if (rateContainer.getVisibility() == View.VISIBLE) {
            showRateMenu();
        }
    }

    /**
     * Registered in loadCard under this panel's hashCode and removed under the same key in
     * release; login and logout both refresh the tip and any open rate list.
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            updateTipText();
            refreshRateMenu();
        }

        @Override
        public void logout() {
            updateTipText();
            refreshRateMenu();
        }

        @Override
        public void onLoginUserInfoChanged() {

        }
    };

    /**
     * Receives the result of startDownload; addSuccess reports how many tasks were added.
     */
    private DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void addSuccess(List<_SSD> list) {
            if (released) {
                return;
            }
            adapter.notifyDataSetChanged();
            onItemsChanged(list.size());
        }

        @Override
        public void addCancel() {
        }
    };

    /**
     * Starts download tasks for items at the current rate through the download helper, and only
     * while a context is set.
     */
    private void startDownload(List<_B> items) {
        WeakReference<DownloadListener2> ref = new WeakReference<>(downloadListener);
        if (context != null) {
            DownloadModuleHelper.addPlayerDownloadTasks(
                    (Activity) context, items,
                    currentRate,
                    2,
                    false, dialogShown, ref.get());
        }
        dialogShown = true;
    }

    /**
     * Batch path: pingbacks, then a network check, then filtering, then either a message, a toast
     * or a confirm dialog. The dialog's confirm button hands over to DownloadClickListener with
     * the VIP flag from filtering.
     */
    private void onBatchDownload() {
        PingbackSender.sendClick("dhw_player", "", "dhw_p_dowa");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statistics, "dhw_Pla_Download", "dhw_p_dowa"));
        // cardItems is null after release or when no card was loaded; in that case nothing else
        // happens.
        if (cardItems == null) return;
        downloadItems = new ArrayList<>(cardItems);
        int size = cardItems.size();
        // On a mobile network where mobile downloads are not allowed, the user is warned and
        // nothing else happens.
        if (!TextHelper.isCollectionEmpty(downloadItems)
                && NetworkUtils2.isMobileNetwork(context)
                && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(context, statistics);
            return;
        }
        // downloadItems is filtered in place here, and size is then reset to the kept count for
        // the confirm message.
        boolean hasUneligible = filterDownloadable(downloadItems);
        size = downloadItems.size();
        // The three outcomes are tried in order: while downloadAllowed is still true, a short text
        // dialog with the downloadForbidden string closes after 2000 ms; otherwise, if nothing is
        // left and nothing was held back for VIP, a toast is shown; otherwise the confirm dialog
        // appears.
        if (downloadAllowed) {
            new CopyTextDialog(context, statistics)
                    .setCopyText(context.getString(R.string.downloadForbidden))
                    .setAutoDismissDelay(2000)
                    .setTextSizeSp(11)
                    .show();
        } else if (downloadItems != null && downloadItems.size() == 0 && !hasUneligible) {
            ToastUtils.showShortRes(R.string.noEpisodeToDownload);
        } else {
            // The positive button carries the cancel label and the negative button carries the
            // confirm label.
            CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context)
                            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                            .setMessage(AppContext.getContext().getString(R.string.batchDownloadConfirm, size))
                            .setPositiveButton(AppContext.getContext().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancelling drops the pending batch, so a later
                                            // single add is counted as one in onItemsChanged.
                                            downloadItems = null;
                                        }
                                    })
                            .setNegativeButton(AppContext.getContext().getString(R.string.confirmDownload),
                                    new DownloadClickListener(this, hasUneligible));
            builder.build().enablePingback(true).show();
        }
    }

    /**
     * Starts the filtered batch first, so VIP-held episodes never block the rest. Only when some
     * were held back does it show one prompt: the security dialog if the agreement is accepted or
     * the email is bound; otherwise a trial prompt if the feature is disabled and this user has
     * not yet been shown it; otherwise the buy-VIP dialog.
     */
    private void checkAndDownload(boolean hasUneligible) {
        startDownload(downloadItems);
        if (!hasUneligible) {
            return;
        }
        if (CartoonPassportUtils.isAgreementAccepted()
                || CartoonPassportUtils.isEmailBound()) {
            LoginChecker.showSecurityDialog(context);
        } else if (CartoonPassportUtils.isFeatureDisabled()
                && !(boolean) PrefsStore.get(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
            LoginChecker.showPingback(context, 1);
        } else {
            showBuyVipDialog("", true);
            PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
        }
    }

    /**
     * Static, so it holds the panel only through its field, and the traffic dialog callback can
     * reach it in turn.
     */
    private static class DownloadClickListener implements DialogInterface.OnClickListener {
        final PlayerDownloadPanel panel;
        final boolean needVip;

        DownloadClickListener(PlayerDownloadPanel panel, boolean needVip) {
            this.panel = panel;
            this.needVip = needVip;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The user is asked before downloading only on a mobile network where free traffic is
            // ordered but cannot be used now. Once TrafficFreeUtils.downloadAgreed is set, later
            // batches go straight through.
            if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext())
                    && TrafficFreeUtils.isFreeTrafficOrdered()
                    && !TrafficFreeUtils.isFreeTrafficUsable()) {
                if (TrafficFreeUtils.downloadAgreed) {
                    panel.checkAndDownload(needVip);
                    return;
                }
                TrafficFreeUtils.DownloadConfirmCallback callback = new AgreeDownloadCallback(this);
                TrafficFreeUtils.showOverFreeTrafficDialog(panel.context, callback);
            } else {
                panel.checkAndDownload(needVip);
            }
        }

        /**
         * Runs checkAndDownload with the stored VIP flag when the user agrees in the over-traffic
         * dialog; declining calls nothing here.
         */
        static class AgreeDownloadCallback implements TrafficFreeUtils.DownloadConfirmCallback {
            final DownloadClickListener clickListener;

            AgreeDownloadCallback(DownloadClickListener listener) {
                this.clickListener = listener;
            }

            @Override
            public void agreeDownload() {
                clickListener.panel.checkAndDownload(clickListener.needVip);
            }
        }
    }

    /**
     * Copies the card's rate list, picks the rate with PlayerSettingsUtils, and writes it to the
     * preference, PlaybackState2 and the adapter's maxCount, as a menu selection does. A 512 rate
     * gets the VIP label and background.
     */
    private void initRates() {
        rates = new ArrayList<>();
        rates.addAll(playCard.getPlayerRates());
        currentRate = PlayerSettingsUtils.chooseDownloadRate(rates);
        SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", currentRate);
        PlaybackState2.getOrCreate(sourceId).setErrorCode(currentRate);
        adapter.maxCount = currentRate;
        if (currentRate == 512) {
            rateButton.setText(R.string.vipRateLabel);
            rateButton.setBackgroundResource(R.drawable.vipRateButtonBg);
        } else {
            rateButton.setText(AppContext.getContext().getString(PlayerSettingsUtils.getRateLabelResId(currentRate)));
            rateButton.setBackgroundResource(R.drawable.rateButtonBg);
        }
    }

    /**
     * Reads the red-dot count from the download module; a count of zero or less hides the badge.
     */
    private void updateBadge() {
        int count = DownloadModuleHelper.getReddotCount();
        TextView badgeView = rootView.findViewById(R.id.downloadBadge);
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            // Counts of 100 or more are shown as 99+.
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * VIP users get the VIP tip and lose the VIP button; for others the buy tip is set, but a
     * button hidden earlier is not shown again here. Both branches reset the tip colour that
     * showDownloadTip changed.
     */
    private void updateTipText() {
        if (CartoonPassportUtils.isVip()) {
            tipText.setText(AppContext.getContext().getString(R.string.vipDownloadTip));
            if (vipTipView != null) {
                vipTipView.setVisibility(View.GONE);
            }
        } else {
            tipText.setText(AppContext.getContext().getString(R.string.buyVipDownloadTip));
        }
        tipText.setVisibility(View.VISIBLE);
        tipText.setTextColor(Color.parseColor("#E58E17"));

    }

    /**
     * The statistics object must exist before initViews, which sends the block pingback and builds
     * click targets that use it; views must exist before loadCard fills them. The event-bus
     * registration is removed again in release.
     */
    public PlayerDownloadPanel(Context context, RightPopupWindow.PanelCallback callback, int sourceId) {
        this.context = context;
        this.callback = callback;
        this.sourceId = sourceId;
        this.statistics = PlayerSessionManager.sharedInstance().getBabelStatics(this.sourceId);

        initViews();
        loadCard();
        EventBusUtils.register(this);
    }

    /**
     * When the cashier is hidden, payment starts only after LoginGate reports success; closing the
     * login gate does nothing.
     */
    private void onVipClick() {
        PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip");
        if (VipPayLauncher.isCashierHidden()) {
            LockListener lockListener = new LockListener() {
                @Override
                public void doClose() {

                }

                @Override
                public void doSuccess() {
                    startPayVip();
                }
            };
            LoginGate.requireLogin(context, this.statistics, lockListener);
        } else {
            startPayVip();
        }
    }

    /**
     * On screens with density below 1.5 the VIP button and text switch to the compact sizes and
     * padding.
     */
    private void initCartoonViews() {
        vipTipView = rootView.findViewById(R.id.vipButton);
        vipTipView.setOnClickListener(this);
        LayoutSizeUtil.applyCoverStyle(closeView);
        ViewBackgroundUtil.applyBackground(rootView.findViewById(R.id.panelBackground));
        if (ScreenUtils.getInstance().getDensity() < 1.5) {
            vipTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.compactTextSize));
            vipTipView.setPadding(
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.compactTextSize),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.compactPadding),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.compactTextSize),
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.compactPadding));
            vipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.compactVipTextSize));
        }
    }

    /**
     * Takes the episode card for this source; if there is none it returns early, leaving cardItems
     * and rates unset and the login listener unregistered.
     */
    private void loadCard() {
        playCard = (EpisodeCardDataManager) PlayerDataManager.getInstance(sourceId)
                .getDataMgr(CardInternalNameEnum.play_old_program);
        if (playCard == null) {
            return;
        }
        // Interactive items are removed before the list reaches the adapter and the filters.
        cardItems = CardUtils.filterNotInteractive(playCard.getItems());
        refreshAdapter();
        initRates();
        updateTipText();
        updateBatchButton();
        updateBadge();
        LoginListenerRegistry.getInstance().registerListener("" + this.hashCode(), loginListener);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Marks the panel released, stops the pending tip timer, clears the list and adapter, and
     * removes both the login listener and the event-bus subscription. Clearing context makes later
     * dialog and download calls return without acting.
     */
    public void release() {
        released = true;
        mainHandler.removeCallbacks(hideTipRunnable);
        cardItems = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }
        if (adapter != null) {
            adapter.release();
        }
        LoginListenerRegistry.getInstance().unregisterListener("" + this.hashCode());
        // Dropping the listener means a later startDownload hands the helper null.
        downloadListener = null;
        context = null;
        EventBusUtils.unregister(this);
    }

    /**
     * Raises the stored red-dot count by 1 for a single add and by count for a batch; for example,
     * a stored 2 plus a batch of 5 gives 7. It then shows the tip and recomputes the batch button.
     */
    @Override
    public void onItemsChanged(int count) {
        if (downloadItems == null) {
            PrefsStore.setDownloadRedDot(AppContext.getContext(), false, PrefsStore.getDownloadRedDot(AppContext.getContext()) + 1);
            showDownloadTip(count);
        } else {
            PrefsStore.setDownloadRedDot(AppContext.getContext(), false, PrefsStore.getDownloadRedDot(AppContext.getContext()) + count);
            showDownloadTip(count);
        }
        updateBatchButton();
        TrafficFreeUtils.showUsingFreeTrafficTip();
    }

    /**
     * Called on the main thread by the event bus; only events whose limit is 4193 refresh the
     * badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStickyMessage(ParamBuilder param) {
        if (param.getLimit() == 4193) {
            updateBadge();
        }
    }

    @Override
    public void onClick(View v) {
        // While the rate list is open, any click only closes it and is not handled further.
        if (onHideSpinnerEvent()) {
            return;
        }
        // A logged-out user gets the login screen instead of the batch dialog.
        if (v.getId() == R.id.batchDownload) {
            if (CartoonPassportUtils.isLoggedIn()) {
                onBatchDownload();
            } else {
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(statistics, "dhw_Pla_Download", "dhw_p_dowa"));
            }
        } else if (v.getId() == R.id.downloadEntry) {
            onDownloadClick();
        } else if (v.getId() == R.id.rateButton) {
            showRateMenu();
        } else if (v.getId() == R.id.tipText || v.getId() == R.id.vipButton) {
            onVipClick();
        } else if (v.getId() == R.id.close) {
            // When the right area stays resident, the close is sent as message 25 to the player UI
            // handler instead of closing the panel through the callback.
            if (PlayerSessionManager.sharedInstance().getUiConfig(this.sourceId).isRightAreaResident()) {
                PlayerUiHandler.getInstance(this.sourceId).obtainMessage(25, 1001, 0).sendToTarget();
            } else {
                this.callback.onPanelClose(-1);
            }
        }
    }

    /**
     * Returns true only when the rate list was open and has just been closed, which lets onClick
     * use up that click.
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
}
