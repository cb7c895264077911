/*
 * Builds a panel that lists the playable rates for the current episode and queues a download at
 * the rate the user taps. The constructor inflates the layout, builds one row per rate from the
 * session's episode data manager, marks the row matching an existing download, and then sets the
 * VIP hint text. A tap on a row records the chosen index and runs network, VIP and login checks
 * before handing the episode's first item to the download module. A successful add marks the row,
 * updates the red-dot badge and shows a success message that reverts to the VIP hint after two
 * seconds. Calling detach makes later callbacks no-ops.
 */
package app.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.globals.AppContext;
import app.dialog7.VipPurchaseDialog;
import app.download.panel2.DownloadListener2;
import app.download2.DownloadModuleHelper;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.player.dialog.LoginChecker;
import app.player.util.PlayerSettingsUtils;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ToastUtils;
import app.utils.SharedPrefs;
import app.webbridge.WebBridge;

import cartoon.ui.RightPanelPopup.PanelListener;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

/**
 * 下载清晰度面板
 */
public class DownloadRatePanel extends PanelBase implements View.OnClickListener{

    /**
     * Root of the inflated layout; the count badge and close button are looked up through it.
     */
    private View container;
    private Context context;
    private PanelListener listener;
    private int sessionIndex;
    /**
     * Kept in the same order as the rows in rateContainer, so a row's tag, selectedIndex and
     * getChildAt all index this list.
     */
    private List<FenleNex> rates;
    private EpisodeCardDataManager playInfo;
    private LinearLayout rateContainer;
    private TextView closeButton, isDownloadDisabled;
    /**
     * Index into rates of the last tapped row, read by checkAndDownload, startDownload and
     * showDownloadSuccess.
     */
    private int selectedIndex;
    /**
     * downloadDisabled is set by detach; hasRequested turns true after the first startDownload;
     * refreshPending records that the red dot has already been bumped once.
     */
    private boolean downloadDisabled = false, hasRequested = false,refreshPending = false;
    private Handler handler = new Handler();

    public DownloadRatePanel(Context context, PanelListener listener, int screenIndex) {
        this.context = context;
        this.sessionIndex = screenIndex;
        this.listener = listener;
        // initViews must run first, because initRateList and updateVipHint use the container, rate
        // list and hint views it finds.
        initViews();
        initRateList();
        updateVipHint();

    }
    private DownloadListener2 downloadCallback= new DownloadListener2() {

        @Override
        public void addCancel() {
        }

        @Override
        public void addSuccess(List<_SSD> taskResults) {
            // Callbacks that arrive after detach are ignored.
            if (downloadDisabled) {
                return;
            }
            // The stored red-dot count grows by the number of added tasks only on the first
            // success, e.g. 2 stored plus 1 task gives 3; later successes skip this because
            // refreshPending is then true.
            if (!refreshPending) {
                PrefsStore.setDownloadRedDot(AppContext.getContext(), false,PrefsStore.getDownloadRedDot(AppContext.getContext()) + taskResults.size());
            }

            // The message always reports a count of 1, whatever the size of taskResults.
            showDownloadSuccess(1);
            refreshPending = true;
            return;


        }
    };

    private void startDownload(List<_B> list) {
        Reference<DownloadListener2> callbackRef;
        callbackRef = new WeakReference<>(downloadCallback);
        // The chosen rate's rt is the download rate; hasRequested is false on the first call and
        // true on every call after it.
        DownloadModuleHelper.addPlayerDownloadTasks((Activity) context, list, rates.get(selectedIndex).rt,
                2, false, hasRequested, callbackRef.get());
        hasRequested = true;
    }

    /**
     * Non-empty branches run only when a network is available. On a non-WiFi
     * status, mobile-data download must be allowed first. Rate 512 then needs VIP, and every other
     * rate needs a login. Only after those checks does the single card item get queued.
     */
    private void checkAndDownload(_B cardItem) {
        NetworkStatus networkStatus;
        // The status is read before the offline check but is only used when online, to tell WiFi
        // from mobile data.
        networkStatus = NetworkUtils2.getNetworkStatus(AppContext.getContext());
        if (NetworkUtils2.isOffline()) {
           LoginChecker.showNetworkDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(this.sessionIndex), false);
        } else {
            if (networkStatus != NetworkStatus.WIFI) {
                boolean is_3g_down;
                is_3g_down = PrefsStore.isAllow3gDownload(true);
                if (!is_3g_down) {
                    LoginChecker.showNoWifi(context, null);
                    return;
                }
            }

            if (rates.get(selectedIndex).rt == 512 && !CartoonPassportUtils.isVip()) {
                // The event code comes from the stored age_params preference, defaulting to 0, and
                // becomes the VIP dialog's fallback pay id.
                String code = FcCodeHelper.getCode((Integer) PrefsStore.get(context, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_DOWNLOAD);
                VipPurchaseDialog vipDialog = new VipPurchaseDialog(context, PlayerSessionManager.sharedInstance().getBabelStatics(sessionIndex)).setStatsExtra("dhw_p_down_buyvip").setFallbackPayId(code).setProductId("P-VIP-0002")
                        .setDialogTitle(context.getString(R.string.g0)).setBannerType(2);
                vipDialog.setCanceledOnTouchOutside(true);
                vipDialog.show();
                PingbackReporter.sendEvent(21, null, null, "dhw_p_down_alert_buyvip", null);
                return;
            } else if (rates.get(selectedIndex).rt == 16 && !CartoonPassportUtils.isLoggedIn()) {
                 WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(new BabelStatics(), "dhw_login", "dhw_download_720p"));
                return;
            }else if (!CartoonPassportUtils.isLoggedIn()) {
                WebBridge.evaluateJs("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(new BabelStatics(), "dhw_login", "dhw_login"));
                return;

            } else {
                // Only after every check has passed is the single item wrapped in a one-element
                // list for startDownload.
                List<_B> list = new ArrayList<>();
                list.add(cardItem);
                startDownload(list);
            }

        }


    }

    private void updateDownloadCount() {
        int c = DownloadModuleHelper.getReddotCount();
        TextView tv = container.findViewById(R.id.Wc);
        // The badge hides at zero or below and caps its text, e.g. 42 shows 42 and 150 shows 99+.
        if (c > 0) {
            tv.setVisibility(View.VISIBLE);
            if (c > 99) {
                tv.setText("99+");
            } else {
                tv.setText(String.valueOf(c));
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Posted by showDownloadSuccess to swap the success message back to the VIP hint.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateVipHint();
        }
    };

    private void updateVipHint() {
        // Only the non-VIP text is parsed as HTML and given a click listener, which routes taps
        // through onClick to onBuyVipClicked.
        if (CartoonPassportUtils.isVip()) {
            isDownloadDisabled.setText(AppContext.getContext().getString(R.string.n1));
        } else {
            isDownloadDisabled.setText(Html.fromHtml(AppContext.getContext().getString(R.string.p1)));
            isDownloadDisabled.setOnClickListener(this);
        }
        isDownloadDisabled.setVisibility(View.VISIBLE);
    }

    private void onBuyVipClicked() {
        PingbackReporter.sendEvent(20, "", "", "", "dhw_p_down_buyvip");
        // When the cashier is hidden, the pay page opens only after the login gate reports
        // success; closing the gate does nothing.
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(this.context, PlayerSessionManager.sharedInstance().getBabelStatics(this.sessionIndex),  new LockListener() {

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
        VipPayLauncher.launchVipPay(context, "", "P-VIP-0002", "9e562aa77555267d");
    }


    private void initRateList() {
        // Without this data manager the method returns before building any rows, leaving rates and
        // closeButton unset.
        playInfo = (EpisodeCardDataManager) PlayerDataManager.getInstance(sessionIndex).getDataMgr(CardInternalNameEnum.play_old_program);
        if (playInfo == null) {
            return;
        }

        // The rates are copied into a new list that the panel owns.
        rates = new ArrayList<>(playInfo.getPlayerRates());

        // Existing rows are removed first, so a repeated call does not duplicate them.
        rateContainer.removeAllViews();

        closeButton = container.findViewById(R.id.jg);
        closeButton.setOnClickListener(this);

        // r ends as the res_type of the last downloaded object whose album id equals the channel
        // id, or stays -1; a row whose rt equals r gets its Mc marker shown.
        int r = -1;
        for (DownloadObject d :
                DownloadModuleHelper.getAllVideoList2()) {
            if (d.getAlbumId().equals(playInfo.getChannelId())) {
                r = d.res_type;
            }
        }

        for (int p = 0; p < rates.size(); p++) {
            RelativeLayout rateItem;
            FenleNex r1 = rates.get(p);
            rateItem = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), R.layout.p3, null);
            ((TextView) rateItem.findViewById(R.id.Qc)).setText(context.getString(PlayerSettingsUtils.getRateLabelResId(r1.rt)));
            // Rate 512 gets an extra image placed to the right of its label, since rule 1 is
            // RIGHT_OF.
            if (r1.rt == 512) {
                ImageView imageView;
                RelativeLayout.LayoutParams lvp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.I);
                lvp1.addRule(1, R.id.Qc);
                rateItem.addView(imageView, lvp1);
            }
            if (r1.rt == r) {
                rateItem.findViewById(R.id.Mc).setVisibility(View.VISIBLE);
            }
            // The tag is the row's index into rates, read back as selectedIndex in onClick.
            rateItem.setTag(p);
            rateItem.setOnClickListener(this);
            rateContainer.addView(rateItem);
        }
    }

    private void initViews() {
        container = DensityUtil.inflateView(AppContext.getContext(), R.layout.s3, null);
        rateContainer = container.findViewById(R.id.Lc);
        isDownloadDisabled = container.findViewById(R.id.Zf);
    }

    private void onCloseClicked() {
        PingbackReporter.sendEvent(0, null, "dhw_p_dowm", null, "dhw_p_dowm");
        // The listener is told with codes 1003 and 3; with no listener set, only the pingback is
        // sent.
        if (listener != null) {
            listener.onPanelEvent(1003, 3);
        }
        return;
    }

    private void showDownloadSuccess(int count) {
        String resString = AppContext.getContext().getString(R.string.m1, count);
        SpannableStringBuilder style = new SpannableStringBuilder(resString);
        int colorWhite = AppContext.getContext().getResources().getColor(R.color.a);
        // The span runs from character 4 to 7 before the end, so the formatted text needs at least
        // 11 characters; with 20 characters it colors positions 4 through 12.
        style.setSpan(new ForegroundColorSpan(colorWhite), 4, style.length() - 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The VIP suffix is appended after the span is set, so it stays outside the colored range.
        if (CartoonPassportUtils.isVip()) {
            style.append(AppContext.getContext().getString(R.string.G));
        }
        // The row at selectedIndex is marked, recolored and bolded, which relies on rows being in
        // the same order as rates.
        rateContainer.getChildAt(selectedIndex).findViewById(R.id.Mc).setVisibility(View.VISIBLE);
        ((TextView) rateContainer.getChildAt(selectedIndex).findViewById(R.id.Qc)).setTextColor(AppContext.getContext().getResources().getColor(R.color.i));
        ((TextView) rateContainer.getChildAt(selectedIndex).findViewById(R.id.Qc)).getPaint().setFakeBoldText(true);

        closeButton.setVisibility(View.VISIBLE);
        updateDownloadCount();
        isDownloadDisabled.setText(style);

        // Any pending revert is cancelled first, so repeated successes restart the two-second
        // timer.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2000L);
    }

    public View getView() {
        return container;
    }

    @Override
    public void onClick(View v) {
        // Close and the VIP hint are matched by id; any other click comes from a rate row.
        if (v.getId() == R.id.jg) {
            onCloseClicked();
            return;
        }
        if (v.getId() == R.id.Zf) {
            onBuyVipClicked();
            return;
        }
        // A download starts only when the session's current video is not already downloaded;
        // otherwise a toast is shown.
        if (!DownloadModuleHelper.isDownloadedByAidTvid(PlayerSessionManager.sharedInstance().getTvId(this.sessionIndex), PlayerSessionManager.sharedInstance().getSessionVideoId(this.sessionIndex))) {
            // selectedIndex is set before checkAndDownload because its rate checks and
            // startDownload read rates at this index.
            this.selectedIndex = (Integer) v.getTag();
            this.checkAndDownload(this.playInfo.getItemByIndex(0));
            // The tapped rate is saved as the user's default and reported even when a check above
            // stopped the download.
            SharedPrefs.putDefaultInt(AppContext.getContext(), "USER_DOWNLOAD_RATE_TYPE", this.rates.get(this.selectedIndex).rt);
            PingbackReporter.sendWithSuffix(this.rates.get(this.selectedIndex).getRate(), "dhw_p_dowp");
        } else {
            ToastUtils.showShortText(AppContext.getContext().getString(R.string.H));
        }
    }



    /**
     * Once detached, late download callbacks return early and no pending revert runs; the context
     * reference is dropped.
     */
    public void detach() {
        downloadDisabled = true;
        handler.removeCallbacks(runnable);
        context = null;
    }
}
