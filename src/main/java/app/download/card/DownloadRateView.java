/*
 * Lets the user pick a resolution and download the current album's first item. The constructor
 * inflates the views and builds one row per rate from the player's old-program data manager,
 * ticking the rate of an existing download of that album. It then sets the VIP or non-VIP hint. A
 * row tap records the index, and downloadRate runs network, VIP and login checks before it hands
 * the item to the download module with downloadCallback. On addSuccess the row is highlighted, the
 * badge updated and a count hint shown, and refreshTask restores the normal hint after 2000 ms.
 * release marks the panel destroyed and cancels that pending refresh.
 */
package app.download.card;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.globals.AppContext;
import app.webbridge.WebBridge;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import com.velreren.video.child.R;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import app.account2.LockListener;
import app.account2.LoginGate;
import app.player.dialog.LoginChecker;
import app.download.ui.BasePanel;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;
import app.mode.PrefsStore;
import app.panel3.RightPanelPopup;
import app.merch.PlayerSessionManager;
import app.player.util.PlayerSettingsUtils;
import app.pingback3.PingbackHelper;
import app.utils.SharedPrefs;
import app.util9.LayoutSizeUtil;
import app.util9.ViewBackgroundUtil;
import app.screen.DensityUtil;
import app.dialog7.VipPurchaseDialog;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

/**
 * Download Rate Component (清晰度选择) - 下载分辨率选择
 * Showed when user needs to select download rate before downloading
 */
public class DownloadRateView extends BasePanel implements View.OnClickListener {
    private Context context;
    private View rootView;
    private RightPanelPopup.PanelCallback listener;
    private ImageView closeView;

    private LinearLayout rateContainer;
    private EpisodeCardDataManager albumCard;
    private List<FenleNex> rates;
    /**
     * Indexes both rates and the children of rateContainer, which stay aligned because rows are
     * added in rates order; it is set from the tapped row's tag.
     */
    private int selectedIndex;
    private TextView hintView, downloadButton;
    /**
     * False for the first startDownload call and true for every later one; its value is passed to
     * the download module.
     */
    private boolean downloadRequested = false;
    private boolean destroyed = false;
    /**
     * Becomes true after the first successful add; from then on the red-dot preference is no
     * longer increased.
     */
    private boolean downloadsLoaded = false;
    private int playerId;
    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * panel; that thread must have one.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            refreshHint();
        }
    };

    private void startDownload(List<_B> items) {
        // downloadCallback is still held strongly by its field, so get() returns the listener.
        // Casting context to Activity requires the panel to be built with an Activity.
        Reference ref = new WeakReference<>(downloadCallback);
        // The rate code comes from the selected row. downloadRequested is passed before it is set,
        // so the first call sends false.
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, items, rates.get(selectedIndex).rt, 2, false, downloadRequested, (DownloadListener2) ref.get());
        downloadRequested = true;
    }

    private void downloadRate(_B downloadItem) {
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(AppContext.getContext());
        // Checks run in order: offline shows the network dialog; mobile data without permission
        // shows the no-wifi notice; rate code 512 without VIP opens the purchase dialog; the rest
        // goes through login gating.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(this.context, PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId), false);
            return;
        }
        if (networkStatus != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showNoWifi(this.context, null);
        } else if (rates.get(selectedIndex).rt == 512 && !CartoonPassportUtils.isVip()) {
            // The age value is read from preferences with a default of 0 and selects the fallback
            // pay code.
            Integer obj = (Integer) PrefsStore.get(this.context, "age_params", 0);
            String code = FcCodeHelper.getCode(obj, FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
            VipPurchaseDialog vipDialog = new VipPurchaseDialog(this.context, PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId))
                .setStatsExtra("dhw_p_down_buyvip")
                .setFallbackPayId(code)
                .setProductId("P-VIP-0002")
                .setDialogTitle(this.context.getString(R.string.vipDialogTitle))
                .setBannerType(2);
            vipDialog.setCancelable(true);
            vipDialog.show();
            PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
        } else {
            // Traced cases: rate code 16 while logged out skips to the login at the end with a
            // different block name. Any other rate while logged out launches login with the
            // "dhw_login" block. Any rate while logged in downloads the single item.
            if (rates.get(selectedIndex).rt != 16 || CartoonPassportUtils.isLoggedIn()) {
                if (!CartoonPassportUtils.isLoggedIn()) {
                    WebBridge.evaluateJs("\u5c0f\u670b\u53cb\uff0c\u8bf7\u7238\u7238\u5988\u5988\u6765\u767b\u5f55\uff0c\u5c31\u53ef\u4ee5\u4e0b\u8f7d\u66f4\u591a\u5185\u5bb9\u5566");
                    CartoonPassportUtils.launchLogin(this.context, PingbackHelper.cloneWithPageAndBlock(new BabelStatics(), "dhw_login", "dhw_login"));
                    return;
                }
                ArrayList<_B> arrayList = new ArrayList<>();
                arrayList.add(downloadItem);
                startDownload(arrayList);
                return;
            }
            WebBridge.evaluateJs("\u5c0f\u670b\u53cb\uff0c\u8bf7\u7238\u7238\u5988\u5988\u6765\u767b\u5f55\uff0c\u5c31\u53ef\u4ee5\u4e0b\u8f7d\u66f4\u591a\u5185\u5bb9\u5566");
            CartoonPassportUtils.launchLogin(this.context, PingbackHelper.cloneWithPageAndBlock(new BabelStatics(), "dhw_login", "dhw_download_720p"));
        }
    }

    private void updateBadge() {
        // A count above 99 shows "99+", so 150 displays as "99+", 7 as "7", and 0 hides the badge.
        int count = DownloadModuleHelper.getReddotCount();
        TextView badgeView = (TextView) rootView.findViewById(R.id.downloadBadge);
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            int displayCount = count;
            badgeView.setText(displayCount > 99 ? "99+" : String.valueOf(displayCount));
            return;
        }
        badgeView.setVisibility(View.GONE);
    }

    /**
     * Also run by refreshTask to replace the added-count message. Only the non-VIP hint is parsed
     * as HTML and made clickable, opening the VIP flow.
     */
    private void refreshHint() {
        if (CartoonPassportUtils.isVip()) {
            hintView.setText(AppContext.getContext().getString(R.string.download_tips_vip));
        } else {
            hintView.setText(Html.fromHtml(AppContext.getContext().getString(R.string.download_tips_non_vip)));
            hintView.setOnClickListener(this);
        }
        hintView.setVisibility(View.VISIBLE);
    }

    private void onVipButtonClick() {
        PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip");
        // When the cashier is hidden, the purchase page opens only after LoginGate reports
        // success; closing the gate does nothing.
        if (!VipPayLauncher.isCashierHidden()) {
            openVipPurchase();
        } else {
            // 先通过家长校验，成功后再打开购买页
            LoginGate.requireLogin(
                this.context,
                PlayerSessionManager.sharedInstance().getBabelStatics(this.playerId),
                new LockListener() {
                    @Override
                    public void doSuccess() {
                        openVipPurchase();
                    }

                    @Override
                    public void doClose() {
                    }
                }
            );
        }
    }

    private void setupRates() {
        // Without a data manager, no rows are built and rates and downloadButton stay unset.
        albumCard = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (albumCard != null) {
            rates = new ArrayList<>(albumCard.getPlayerRates());
            rateContainer.removeAllViews();
            downloadButton = (TextView) rootView.findViewById(R.id.goDownload);
            downloadButton.setOnClickListener(this);
            int currentDownloadRate = -1;
            // When several downloads match the album, the last one wins. It stays -1 when none
            // match, and -1 matches no rate, so no row is ticked.
            for (DownloadObject download : DownloadModuleHelper.getAllVideoList2()) {
                if (download.getAlbumId().equals(albumCard.getChannelId())) {
                    currentDownloadRate = download.res_type;
                }
            }
            int index = 0;
            while (true) {
                if (index >= rates.size()) {
                    break;
                }
                FenleNex rate = rates.get(index);
                RelativeLayout container = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), R.layout.download_rate_view_item, null);
                TextView title = container.findViewById(R.id.rateTitle);
                title.setText(context.getString(PlayerSettingsUtils.getRateLabelResId(rate.rt)));
                if (rate.rt == 512) {
                    ImageView vipView = new ImageView(context);
                    vipView.setImageResource(R.drawable.vipBadge);
                    // -2 is WRAP_CONTENT, and rule 1 is RIGHT_OF, which places the VIP badge to
                    // the right of the title.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-2, -2);
                    param.addRule(1, R.id.rateTitle);
                    container.addView(vipView, param);
                }
                if (rate.rt == currentDownloadRate) {
                    container.findViewById(R.id.rateChecked).setVisibility(View.VISIBLE);
                }
                // The row index stored here is read back in onClick as selectedIndex.
                container.setTag(index);
                container.setOnClickListener(this);
                rateContainer.addView(container);
                index++;
            }
        }
        }

    private void initViews() {
        // Must run before setupRates and refreshHint, which use rateContainer and hintView.
        rootView = DensityUtil.inflateView(AppContext.getContext(), R.layout.download_rate_view, null);
        rateContainer = (LinearLayout) rootView.findViewById(R.id.rateContainer);
        hintView = (TextView) rootView.findViewById(R.id.hintText);
        closeView = (ImageView) rootView.findViewById(R.id.closeButton);
        closeView.setOnClickListener(this);
        LayoutSizeUtil.applyCoverStyle(closeView);
        if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident()) {
            ViewBackgroundUtil.applyBackground(rootView.findViewById(R.id.panelBackground));
        }
    }

    private void notifyDownloadPage() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm");
        RightPanelPopup.PanelCallback callback = this.listener;
        if (callback != null) {
            // The goDownload tap sends action 1003 with argument 3 to the callback, if one was
            // given.
            callback.onAction(1003, 3);
        }
    }

    private void showDownloadCount(int count) {
        String text = AppContext.getContext().getString(R.string.download_added_tips, new Object[]{Integer.valueOf(count)});
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int color = AppContext.getContext().getResources().getColor(R.color.highlight);
        // Colours the formatted text from index 4 to seven characters before its end, with flag
        // 18, which is SPAN_INCLUSIVE_INCLUSIVE. The text must be at least 11 characters long, or
        // setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(color), 4, spannableString.length() - 7, 18);
        if (CartoonPassportUtils.isVip()) {
            spannableString.append(AppContext.getContext().getString(R.string.download_added_vip_tips));
        }
        // Uses selectedIndex as a child index, relying on rows matching rates order.
        rateContainer.getChildAt(selectedIndex).findViewById(R.id.rateChecked).setVisibility(View.VISIBLE);
        ((TextView) rateContainer.getChildAt(selectedIndex).findViewById(R.id.rateTitle)).setTextColor(AppContext.getContext().getResources().getColor(R.color.rate_selected_text));
        ((TextView) rateContainer.getChildAt(selectedIndex).findViewById(R.id.rateTitle)).getPaint().setFakeBoldText(true);
        downloadButton.setVisibility(View.VISIBLE);
        updateBadge();
        hintView.setText(spannableString);
        // Any pending restore is removed before a new one is posted, so repeated successes keep
        // one timer and restart its 2000 ms each time.
        handler.removeCallbacks(refreshTask);
        Handler handler = this.handler;
        Runnable runnable = this.refreshTask;
        handler.postDelayed(runnable, 2000L);
    }

    private void openVipPurchase() {
        VipPayLauncher.launchVipPay(context, "", "P-VIP-0002", "9e562aa77555267d");
    }

    /**
     * Kept in a field so that it stays strongly reachable while the download module holds only the
     * value taken from a weak reference.
     */
    private DownloadListener2 downloadCallback = new DownloadListener2() {

        @Override
        public void addSuccess(List<_SSD> list) {
            // Set by release; results that arrive after it are dropped without touching views.
            if (destroyed) {
                return;
            }
            if (!downloadsLoaded) {
                // Increases the stored red-dot count by the number of added tasks, only before the
                // first success.
                PrefsStore.setDownloadRedDot(AppContext.getContext(), false, PrefsStore.getDownloadRedDot(AppContext.getContext()) + list.size());
            }
            // Always shows a count of 1, whatever the size of the list.
            showDownloadCount(1);
            downloadsLoaded = true;
        }

        @Override
        public void addCancel() {
        }
    };

    public DownloadRateView(Context context, RightPanelPopup.PanelCallback listener, int playerId) {
        this.context = context;
        this.playerId = playerId;
        this.listener = listener;
        initViews();
        setupRates();
        refreshHint();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goDownload) {
            notifyDownloadPage();
        } else {
            if (id == R.id.hintText) {
                onVipButtonClick();
            } else {
                // Any clicked view other than goDownload, hintText and closeButton is treated as a
                // rate row and must carry an Integer tag.
                int id2 = v.getId();
                if (id2 == R.id.closeButton) {
                    // A non-resident panel asks the listener to dismiss with -1. A resident one
                    // sends message 25 with 1001 and 0 to the player UI handler.
                    if (!PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident()) {
                        listener.onDismissRequested(-1);
                    } else {
                        PlayerUiHandler.getInstance(playerId).obtainMessage(25, 1001, 0).sendToTarget();
                    }
                } else {
                    // A download is attempted only when the current tvId and video id are not
                    // already downloaded; otherwise only a toast appears.
                    if (!DownloadModuleHelper.isDownloadedByAidTvid(
                        PlayerSessionManager.sharedInstance().getTvId(playerId),
                        PlayerSessionManager.sharedInstance().getSessionVideoId(playerId))) {
                        selectedIndex = (Integer) v.getTag();
                        // Always downloads the album's item at index 0. The chosen rate is saved
                        // as the default even when downloadRate stops at a dialog.
                        downloadRate(albumCard.getItemByIndex(0));
                        SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", rates.get(selectedIndex).rt);
                        PingbackReporter.sendWithSuffix(rates.get(selectedIndex).getRate(), "dhw_p_dowp");
                    } else {
                        ToastUtils.showShortText(AppContext.getContext().getString(R.string.download_already_added));
                    }
                }
            }
        }
    }

    public void release() {
        // After this, addSuccess returns early, the pending hint restore is cancelled and the
        // stored context is cleared.
        destroyed = true;
        handler.removeCallbacks(refreshTask);
        context = null;
    }
}
