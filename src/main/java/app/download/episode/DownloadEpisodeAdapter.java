/*
 * Shows a list of episode cards in a two-column grid, each marked with a download state, and
 * starts a download when a card is tapped. A tap goes through several gates in order: the outer
 * listener's veto, login, the card's status, network type and free-traffic consent. Only then is
 * the card handed to DownloadModuleHelper as a one-item task. The state shown on each card comes
 * from getDownloadStatus, which combines the card's own download fields with the download module's
 * records. setEpisodes loads the data and registers a DownloadHandler that calls back into this
 * adapter, and release unregisters it. Progress callbacks match the changed task to rows by album
 * and tv ids and send a progress payload, which bindItem applies without a full rebind.
 */
package app.download.episode;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;

import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;

import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;
import logging.DebugLog;
import app.util9.TrafficFreeUtils;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.log5.ListUtils;
import app.download2.DownloadModuleHelper;
import app.download.panel2.DownloadCallback2;
import app.download.panel2.DownloadHandler;
import app.download.panel2.DownloadListener2;
import app.network4.NetworkTypeUtils;
import app.dialog7.CopyTextDialog;
import app.dialog7.LoginPayDialog;
import app.dialog7.VipPurchaseDialog;

/**
 * Implements DownloadCallback2 so the DownloadHandler created in registerHandler can deliver
 * progress messages and updates back to this adapter.
 */
public class DownloadEpisodeAdapter extends RecyclerView.Adapter<DownloadEpisodeAdapter.EpisodeViewHolder>
        implements DownloadCallback2 {

    
    /**
     * Passed as the count argument of every addPlayerDownloadTasks call. It is public and can be
     * changed before a download starts.
     */
    public int maxCount = 4;

    // ========== 成员变量 ==========

    protected Context context;      // 通用上下文
    /**
     * Owned by the adapter and filled only by copying in setEpisodes. Both bind and click read it
     * by adapter position.
     */
    private ArrayList<_B> episodes;    // 分集数据列表
    private AdapterListener listener;        // 外部监听器
    private DownloadHandler refreshHandler;  // 下载进度刷新 Handler
    private String blockName;                // 区块名称
    private BabelStatics statics;                 // 埋点上下文
    /**
     * Holds the result of the last getDownloadList call made while deriving a status, and is
     * overwritten on each such call.
     */
    List<DownloadObject> downloadList;       // 当前下载列表

    private boolean pendingDownload = false; // 为 true 时忽略添加成功回调
    /**
     * Stays false until the first addPlayerDownloadTasks call returns. Its old value is what gets
     * passed, so the first call passes false and later calls pass true.
     */
    private boolean downloadStarted = false; // 下载是否开始

    /**
     * onHideSpinnerEvent returning true swallows a card click entirely. onItemsAdded receives the
     * number of items the download module reports as added.
     */
    public interface AdapterListener {
        boolean onHideSpinnerEvent();

        void onItemsAdded(int i);
    }

    /**
     * Holds one card's views and its last applied status. It is also the click handler for the
     * card.
     */
    class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrescoImageView coverImage;

        TextView titleText;

        ImageView statusIcon;

        CustomCircleProgressBar progressBar;

        ImageView progressRing;                  // 圆环

        FrescoImageView badgeImage;

        FrescoImageView vipBadge;

        ClipDrawable progressDrawable;

        /**
         * Set on every bind. onClick uses it for the pingback block name and to choose which
         * episode to download.
         */
        private int position;                         // 当前位置

        /**
         * Written only by applyStatus. handleStatusClick and onClick read it to decide what a tap
         * does.
         */
        private DownloadStatus status = DownloadStatus.NOMAL_STATE;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.coverImage);
            titleText = itemView.findViewById(R.id.titleText);
            statusIcon = itemView.findViewById(R.id.statusIcon);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressRing = itemView.findViewById(R.id.progressRing);
            badgeImage = itemView.findViewById(R.id.badgeImage);
            vipBadge = itemView.findViewById(R.id.vipBadge);
            if (progressRing != null && progressRing.getDrawable() instanceof ClipDrawable) {
                progressDrawable = (ClipDrawable) progressRing.getDrawable();
            }
            adjustItemSize(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Returns true when a tap may go on to checkAndDownload. The decision is made from the
         * holder's status field, and toast controls whether blocked states show their dialog.
         */
        private boolean handleStatusClick(DownloadStatus status, boolean toast) {
            switch (this.status) {
                case NO_COPYRIGHT_STATE:
                    if (toast) {
                        new CopyTextDialog(context, statics)
                                .setCopyText(context.getString(ResourceIdTable.noCopyrightText)) // 文案
                                .setAutoDismissDelay(2000)
                                .setTextSizeSp(11)
                                .show();
                    }
                    return false;

                // States that are already queued or finished return true here, but onClick stops
                // these earlier with a toast.
                case DOWNLOADDED_STATE:
                case DOWNLOADING:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                    return true;

                case NOMAL_STATE:
                    return true;

                case NEED_LOGIN_VIP_STATE:
                    // The fallback code is derived from the stored age parameter, which defaults
                    // to 0. It is passed to whichever purchase dialog is shown below.
                    String fcCode = FcCodeHelper.getCode(
                            (Integer) PrefsStore.get(
                                    AppContext.get(),
                                    "age_params",
                                    0
                            ),
                            FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER
                    );
                    // VIP试用弹窗
                    boolean showTry = CartoonPassportUtils.isVipTryAvailable();
                    // shown can only be true when a trial is available and the per-user flag
                    // stored under the user id key is true. A missing flag reads as false.
                    boolean shown = showTry && (Boolean) PrefsStore.get(
                            AppContext.get(),
                            CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1",
                            Boolean.FALSE
                    );

                    // For example, a trial is available and the flag is absent: the trial dialog
                    // opens, false is returned, and no purchase dialog follows.
                    if (showTry && !shown) {
                        if (toast) {
                            LoginChecker.showVipTryDialog(context, 1);
                        }
                        return false;
                    }

                    // The VIP shortcut sits inside the toast branch. With toast false, this state
                    // always returns false, even for VIP users.
                    if (toast) {
                        if (CartoonPassportUtils.isVipUser()) {
                            return true;
                        }
                        // On a rebuilt phone layout that is not a large screen, the login-pay
                        // dialog is used. Everywhere else, the VIP purchase dialog is used with
                        // the same product code and stats seat.
                        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                            new LoginPayDialog(context, statics)
                                    .setFallbackCode(fcCode)
                                    .setPayCode("P-VIP-0002")
                                    .setRseat("dhw_down_alert_buyvip")
                                    .setTitle(context.getString(R.string.buyVipTitle))
                                    .setScene(2)
                                    .setCloseable(true)
                                    .show();
                        } else {
                            new VipPurchaseDialog(context, statics)
                                    .setFallbackPayId(fcCode)
                                    .setProductId("P-VIP-0002")
                                    .setStatsExtra("dhw_down_alert_buyvip")
                                    .setDialogTitle(context.getString(R.string.buyVipTitle))
                                    .setBannerType(2)
                                    .setCloseable(true)
                                    .show();
                        }
                        // The pingback is sent after either purchase dialog, but not for VIP
                        // users, who returned above.
                        PingbackReporter.sendEvent(
                                21,
                                null,
                                null,
                                "dhw_p_down_alert_buyvip",
                                null
                        );
                    }
                    return false;

                case NEED_PAY_FOR_VIDEO_STATE:
                    if (toast) {
                        new CopyTextDialog(context, statics)
                                .setCopyText(context.getString(ResourceIdTable.needPayText))
                                .setAutoDismissDelay(2000)
                                .show();
                    }
                    return false;

                case VIP_SUSPEND:
                    if (toast) {
                        LoginChecker.showVipSuspendDialog(context);

                    }
                    return false;

                // Any status not listed blocks the tap without a dialog.
                default:
                    return false;
            }
        }

        // 调整条目尺寸，两列布局
        private void adjustItemSize(View itemView) {
            // 两列均分 + 左右 padding 和卡片间距
            int availableWidth = ScreenUtils.getInstance().getScreenWidth() - AppContext.get().getResources().getDimensionPixelSize(DrawableResourceIds.drawableIdLowerX) * 2 - AppContext.get().getResources().getDimensionPixelSize(DrawableResourceIds.itemSpacing);
            // Subtracts the side padding twice and one inter-column spacing, then halves the
            // result. For example, width 1080, padding 32 and spacing 24 give 1080 − 64 − 24 =
            // 992, so each card is 496 px.
            int cardWidth = availableWidth / 2;

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // RecyclerView.LayoutParams extends MarginLayoutParams, so the cast in setItemMargins
            // also works when the params are created here.
            if (params == null) {
                params = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            params.width = cardWidth;
            itemView.setLayoutParams(params);

            // 16:9 比例高度
            int cardHeight = (int) (cardWidth / 1.77f);
            // 1.77 approximates 16:9. For example, 496 / 1.77 = 280.2, which truncates to a 280 px
            // cover height.
            if (coverImage != null) {
                ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
                coverParams.width = cardWidth;
                coverParams.height = cardHeight;
                coverImage.setLayoutParams(coverParams);
            }

        }

        public void setProgress(float progress) {
            if (progressBar != null) {
                progressBar.setProgress((int) progress);
            }
            if (progressDrawable != null) {
                // The int cast applies before the multiply, so fractions are dropped first.
                // ClipDrawable levels run from 0 to 10000: 42.7 becomes 42 and then 4200, and 100
                // becomes 10000, a full ring.
                progressDrawable.setLevel((int) progress * 10000 / 100);
            }
        }

        @Override
        public void onClick(View v) {
            // When the listener consumes the click, nothing else runs, not even the pingback.
            if (listener != null && listener.onHideSpinnerEvent()) {
                return;
            }

            // The block name carries the bound position, for example "download3" for the fourth
            // card.
            BabelStatics rpage = PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "download" + position);
            PingbackHelper.sendEventWithRandom(rpage);

            if (CartoonPassportUtils.isLoggedIn()) {
                // onCreateViewHolder sets the item view's tag to its holder, so this is the same
                // holder as this.
                EpisodeViewHolder holder = (EpisodeViewHolder) v.getTag();
                DownloadStatus downloadStatus = holder.status;
                // Already queued or finished episodes get a short toast here instead of going
                // through handleStatusClick.
                if (downloadStatus == DownloadStatus.DOWNLOADDED_STATE
                        || downloadStatus == DownloadStatus.DOWNLOADING
                        || downloadStatus == DownloadStatus.DOWNLOAD_PENDING
                        || downloadStatus == DownloadStatus.DOWNLOAD_WAITING) {
                    ToastUtils.showShortText("已经在下载列表");
                    return;
                }
                startDownloadAt(position);

            } else {
                // No download is attempted for a logged-out user. The tap must be repeated after
                // login.
                CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(statics, "dhw_Pla_Download", "download" + position));
            }
        }

        /**
         * Calls handleStatusClick with toast true, so a blocked state shows its dialog instead of
         * downloading.
         */
        public void startDownloadAt(int position) {
            final _B card = episodes.get(position);
            if (handleStatusClick(status, true)) {
                checkAndDownload(card, position);
            }
        }

        /**
         * Every call first resets the views to a baseline, so a recycled holder keeps none of the
         * visibility from its previous status.
         */
        public void applyStatus(DownloadStatus status) {
            this.status = status;
            DebugLog.log("NphoneDownloadEpisodeAdapter", "setItemDownloadStatus: " + status);

            if (statusIcon != null) {
                statusIcon.setVisibility(View.VISIBLE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            if (progressRing != null) {
                progressRing.setVisibility(View.INVISIBLE);
            }

            if (badgeImage != null) {
                badgeImage.setVisibility(View.GONE);
            }

            // 根据状态设置 UI
            switch (this.status) {
                // Downloadable and purchase-gated states hide the status icon and show the badge
                // image.
                case NOMAL_STATE:
                case NEED_LOGIN_VIP_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case VIP_SUSPEND:
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.GONE);
                    }
                    if (badgeImage != null) {
                        badgeImage.setVisibility(View.VISIBLE);
                    }
                    break;

                case DOWNLOADING:
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;

                // The finished and queued states keep the baseline visible icon and only swap its
                // image.
                case DOWNLOADDED_STATE:
                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.downloaded);
                    }
                    break;

                case DOWNLOAD_PENDING:
                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.downloadPending);
                    }
                    break;

                case DOWNLOAD_WAITING:
                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.downloadWaiting);
                    }
                    break;

                case NO_COPYRIGHT_STATE:
                    if (statusIcon != null) {
                        statusIcon.setImageResource(R.drawable.noCopyright);
                    }
                    break;
            }
        }


        /**
         * Splits the spacing between the two columns. For example, spacing 24 gives halfSpacing
         * 12: even index gets left 0 and right 12, odd index gets left 12 and right 0. The gap
         * between columns is then 24, the same spacing adjustItemSize subtracts.
         */
        public void setItemMargins(int position) {
            int cardSpacing = AppContext.get().getResources().getDimensionPixelSize(DrawableResourceIds.itemSpacing);
            int halfSpacing = cardSpacing / 2;

            // The cast needs the params to be MarginLayoutParams. A null result leaves the margins
            // unchanged.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (params == null) {
                return;
            }

            if (position % 2 == 0) {
                // 偶数索引：左列
                params.leftMargin = 0;
                params.rightMargin = halfSpacing;
            } else {
                // 奇数索引：右列
                params.leftMargin = halfSpacing;
                params.rightMargin = 0;
            }

            itemView.setLayoutParams(params);

        }

    }

    /**
     * The list starts empty, and statics stays null until setEpisodes. No download handler is
     * registered until setEpisodes either.
     */
    public DownloadEpisodeAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        episodes = new ArrayList<>();
    }

    /**
     * Gates run in order: any network, then mobile-download permission, then free-traffic consent.
     * Each failing gate shows its dialog and stops.
     */
    private void checkAndDownload(final _B cardItem, final int position) {
        NetworkStatus netType = NetworkUtils2.getNetworkStatus(context);
        if (!NetworkUtils2.isNetworkAvailable()) {
            LoginChecker.showNoNetworkDialog(context, new BabelStatics());
            return;
        }

        if (netType != NetworkStatus.WIFI && !PrefsStore.isAllow3gDownload(true)) {
            LoginChecker.showMobileNetworkDialog(context);
            return;
        }

        // The single card is wrapped in a list because the download module takes a list of items.
        final List<_B> items = new ArrayList<>();
        items.add(cardItem);

        // Downloads at once unless the device is on mobile data with free traffic ordered but not
        // usable. For example, on Wi-Fi the first condition alone is true.
        if (!NetworkTypeUtils.isMobileNetwork(AppContext.get()) || !TrafficFreeUtils.isFreeTrafficOrdered() || TrafficFreeUtils.isFreeTrafficUsable()) {
            downloadEpisodes(items, position);
            return;
        } else {
            // Once the static agreement flag is set, the over-traffic dialog is skipped. Otherwise
            // the download waits for agreeDownload.
            if (TrafficFreeUtils.downloadAgreed) {
                downloadEpisodes(items, position);
            } else {
                TrafficFreeUtils.showOverFreeTrafficDialog(context, new TrafficFreeUtils.DownloadConfirmCallback() {
                    @Override
                    public void agreeDownload() {
                        downloadEpisodes(items, position);
                    }
                });
            }

        }
    }

    private void downloadEpisodes(List<_B> items, int position) {
        DownloadListener2 listener = new DownloadListener2() {
            @Override
            public void addSuccess(List<_SSD> list) {
                if (!pendingDownload) {
                    // A rebind with no payload makes bindItem recompute the card's status through
                    // getDownloadStatus.
                    notifyItemChanged(position);
                    if (DownloadEpisodeAdapter.this.listener != null) {
                        DownloadEpisodeAdapter.this.listener.onItemsAdded(list.size());
                    }
                }

            }

            @Override
            public void addCancel() {

            }
        };

        // The context is cast to Activity, so an adapter built with a non-Activity context throws
        // ClassCastException here.
        DownloadModuleHelper.addPlayerDownloadTasks(
                (Activity) context, items, maxCount,
                2, false, downloadStarted, listener
        );
        downloadStarted = true;
    }

    /**
     * 根据视频状态刷新 DownloadStatus
     */
    private DownloadStatus getDownloadStatus(_B card, View target) {
        // A null card counts as downloadable.
        if (card == null) {
            return DownloadStatus.NOMAL_STATE;
        }

        // Missing click-event data yields empty ids. These are then used for the module lookups
        // and the list matching below.
        String albumId = card.click_event != null && card.click_event.data != null
                ? card.click_event.data.album_id : "";
        String tvId = card.click_event != null && card.click_event.data != null
                ? card.click_event.data.tv_id : "";

        boolean isDownloaded = DownloadModuleHelper.isDownloadedByAidTvid(albumId, tvId);
        boolean isComicVip = TextUtils.equals(card.getStrOtherInfo("comic_vip"), "1");

        if (!isDownloaded) {
            if (card.getDlCtrl() != 1) {
                return DownloadStatus.NO_COPYRIGHT_STATE;

            } else {
                // Order matters here. For example, dlCtrl 1, level 20, neither agreement accepted
                // nor email bound, and not VIP gives NEED_LOGIN_VIP_STATE. If the agreement were
                // accepted, the same card gives VIP_SUSPEND, even for a VIP.
                if (card.getDlLevel() == 40) {
                    return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;

                } else if ((CartoonPassportUtils.isAgreementAccepted()
                        || CartoonPassportUtils.isEmailBound())
                        && (card.getDlLevel() >= 20 || isComicVip)) {
                    return DownloadStatus.VIP_SUSPEND;

                } else if (!CartoonPassportUtils.isVip()
                        && (card.getDlLevel() >= 20 || isComicVip)) {
                    return DownloadStatus.NEED_LOGIN_VIP_STATE;
                }
                return DownloadStatus.NOMAL_STATE;
            }
        }

        // A known task that has finished shows as downloaded before the task list is consulted.
        if (DownloadModuleHelper.hasTvDownloadFinished(albumId, tvId)) {
            return DownloadStatus.DOWNLOADDED_STATE;
        }

        downloadList = getDownloadList();
        // A known but unfinished task with an empty task list is shown as downloading.
        if (ListUtils.isEmpty(downloadList)) {
            return DownloadStatus.DOWNLOADING;
        }

        for (int i = 0; i < downloadList.size(); i++) {
            DownloadObject obj = downloadList.get(i);
            if (!TextHelper.contentEquals(obj.albumId, albumId)
                    || !TextHelper.contentEquals(obj.tvId, tvId)) {
                continue;
            }
            // Without a target view, any id match counts as downloading, and the finer status is
            // not read.
            if (target == null) {
                return DownloadStatus.DOWNLOADING;
            }

            // The matched object is stored on the target view. bindItem reads it back from there
            // to restore the progress.
            target.setTag(obj);
            org.velreren.video.module.download.exbean.DownloadStatus realStatus = obj.status;

            // A DEFAULT task shows as pending, and a paused, waiting or failed task shows as
            // waiting. Any other status keeps scanning and falls through to DOWNLOADING.
            if (realStatus == org.velreren.video.module.download.exbean.DownloadStatus.DEFAULT) {
                return DownloadStatus.DOWNLOAD_PENDING;

            } else if (realStatus == org.velreren.video.module.download.exbean.DownloadStatus.PAUSING
                    || realStatus == org.velreren.video.module.download.exbean.DownloadStatus.WAITING
                    || realStatus == org.velreren.video.module.download.exbean.DownloadStatus.FAILED) {
                return DownloadStatus.DOWNLOAD_WAITING;
            }
        }

        return DownloadStatus.DOWNLOADING;
    }


    /**
     * Subclasses can override this to supply the task list that getDownloadStatus matches against.
     */
    protected List<DownloadObject> getDownloadList() {
        return DownloadModuleHelper.getAllVideoList2();
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        DebugLog.log("NphoneDownloadEpisodeAdapter", "onBindViewHolder position=" + position);
        // A null payload list makes bindItem do a full bind.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onProgressMessage(Message message) {
        DownloadObject object;
        // Messages without a DownloadObject are ignored.
        if (message == null || (object = (DownloadObject) message.obj) == null) {
            return;
        }

        DebugLog.log("NphoneDownloadEpisodeAdapter", "refreshSingleView progress=" + object.progress);
        // Active, waiting, failed, finished and starting tasks update the rows. Other statuses go
        // to onRefresh, which does nothing here.
        switch (object.status) {
            case DOWNLOADING:
            case WAITING:
            case FAILED:
            case FINISHED:
            case STARTING:
                refreshItemProgress(object, message.arg1);
                break;
            default:
                onRefresh();
                break;
        }
        onFinish();
    }

    @Override
    public void updateDownload(DownloadObject object) {
        // The -1 position is not used by refreshItemProgress, which finds rows by id.
        refreshItemProgress(object, -1);
    }

    public void refreshItemProgress(DownloadObject object, int position) {
        // Scans every episode, so each row whose album and tv ids match the task is notified.
        for (int index = 0; index < episodes.size(); index++) {
            _B card = episodes.get(index);
            String albumId = card.click_event != null && card.click_event.data != null
                    ? card.click_event.data.album_id : "";
            String tvId = card.click_event != null && card.click_event.data != null
                    ? card.click_event.data.tv_id : "";
            if (TextHelper.contentEquals(object.albumId, albumId) && TextHelper.contentEquals(object.tvId, tvId)) {
                // Setting a finished task's progress to 100 makes the payload path in bindItem
                // switch that row to the downloaded state.
                if (object.status == org.velreren.video.module.download.exbean.DownloadStatus.FINISHED) {
                    object.progress = 100;
                }
                // The progress is passed as a payload, which bindItem applies only when it is a
                // Float.
                notifyItemChanged(index, object.progress);
            }
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onLowStorage() {

        ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续");

    }

    @Override
    public int getItemCount() {
        // The list is created in the constructor, so this guard only matters if the field is set
        // to null elsewhere.
        if (episodes == null) {
            return 0;
        }
        return episodes.size();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    protected void registerHandler() {
        // Unregisters the previous handler first, so repeated setEpisodes calls leave only one
        // handler registered with the module.
        if (refreshHandler != null) {
            unregisterHandler();
        }
        refreshHandler = new DownloadHandler();
        refreshHandler.setCallback(this);
        DownloadModuleHelper.addMainUiHandler(refreshHandler);
        // The empty message is sent right after registration, through the new handler.
        refreshHandler.sendEmptyMessage(6);
    }

    protected void unregisterHandler() {
        // The module removal runs even when the field is null. Pending messages are dropped before
        // the reference is cleared.
        DownloadModuleHelper.removeMainUiHandler(refreshHandler);
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        refreshHandler = null;
    }

    /**
     * After this call, progress messages no longer reach the adapter until setEpisodes registers a
     * new handler.
     */
    public void release() {
        unregisterHandler();
    }


    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position, List<Object> payloads) {
        bindItem(holder, position, payloads);
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.log("NphoneDownloadEpisodeAdapter", "onCreateViewHolder");
        Context context = AppContext.get();
        // Inflated with the application context rather than the adapter's context, without
        // attaching to the parent.
        View view = LayoutInflater.from(context).inflate(ResourceIds.episodeItemLayout, parent, false);
        EpisodeViewHolder holder = new EpisodeViewHolder(view);
        // The tag lets onClick get the holder back from the clicked view.
        view.setTag(holder);
        return holder;
    }


    public void setEpisodes(List<_B> episodes, BabelStatics statics, String blockName) {
        this.blockName = blockName;
        // The list is cleared and notified before the new items are copied in. Items are copied
        // into the adapter's own list, and a null list leaves it empty.
        this.episodes.clear();
        this.statics = statics;
        DownloadEpisodeAdapter.this.notifyDataSetChanged();
        if (episodes != null) {
            this.episodes.addAll(episodes);
        }
        DownloadEpisodeAdapter.this.notifyDataSetChanged();
        // Every load re-registers the progress handler, so release must be called to stop updates.
        registerHandler();
    }

    private void bindItem(EpisodeViewHolder holder, int position, List<Object> payloads) {

        // A non-empty payload list means a progress-only update, which skips the status, title and
        // badge work.
        boolean hasProgress = !ListUtils.isEmpty(payloads);
        _B episode = episodes.get(position);
        holder.position = position;
        // The position and margins are set on every bind, because recycled holders can move
        // between columns.
        holder.setItemMargins(position);

        if (!hasProgress) {
            // The tag is cleared first so a DownloadObject left from a recycled row cannot be read
            // as this row's task.
            holder.coverImage.setTag(null);
            DownloadStatus downloadStatus = getDownloadStatus(episode, holder.coverImage);
            holder.applyStatus(downloadStatus);

            if (downloadStatus == DownloadStatus.DOWNLOADING
                    && holder.coverImage.getTag() instanceof DownloadObject) {
                DownloadObject downloadObject = (DownloadObject) holder.coverImage.getTag();
                if (downloadObject.progress > 0) {
                    holder.setProgress(downloadObject.progress);
                }
            }

            holder.coverImage.setImageURI(Uri.parse(episode.img));
            String subTitle = episode.other == null ? null : episode.other.get("subtitle");
            String title = episode.other == null ? "" : episode.other.get("_t");
            // A subtitle takes priority over the "_t" title. For example, order 3, no subtitle and
            // _t "Rainy Day" give "3.Rainy Day".
            title = TextHelper.isNullString(subTitle) ? title : subTitle;
            title = episode.order + "." + title;
            holder.titleText.setText(title);

            String tr = MarkUtil.getMarkText(episode, "tr");
            // With no "tr" mark, the VIP badge is hidden and the bind ends.
            if (TextUtils.isEmpty(tr)) {
                if (holder.vipBadge != null) {
                    holder.vipBadge.setVisibility(View.GONE);
                }
                return;
            }

            int trType = MarkUtil.getMarkType(episode, "tr");
            // These four mark types hide the badge even when a mark URL exists.
            if (trType == 1015
                    || trType == 10151370
                    || trType == 1016
                    || trType == 10161370) {
                if (holder.vipBadge != null) {
                    holder.vipBadge.setVisibility(View.GONE);
                }
                return;
            }

            if (holder.vipBadge != null) {
                holder.vipBadge.setVisibility(View.VISIBLE);
                holder.vipBadge.setImageUrl(tr);
                DebugLog.log(
                        "NphoneDownloadEpisodeAdapter",
                        "显示 VIP 角标: position=" + position + ", url=" + tr
                );
            }
            return;
        }

        for (Object payload : payloads) {
            if (!(payload instanceof Float)) {
                // The first payload that is not a Float ends the whole update, and any later
                // payloads are skipped.
                return;
            }
            float progress = (Float) payload;
            // Exactly 100 maps to downloaded, and anything else maps to downloading. For example,
            // 63.0 shows the progress bar at 63.
            DownloadStatus downloadStatus = progress == 100.0F
                    ? DownloadStatus.DOWNLOADDED_STATE
                    : DownloadStatus.DOWNLOADING;
            holder.applyStatus(downloadStatus);

            if (downloadStatus == DownloadStatus.DOWNLOADING && progress > 0) {
                holder.setProgress(progress);
            }
        }
    }

}
