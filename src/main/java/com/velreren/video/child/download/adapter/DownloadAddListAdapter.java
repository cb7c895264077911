/*
 * Shows a list of album cards that can be queued for download and turns taps on them into download
 * actions. For each row, bindViewHolder asks getDownloadStatus to classify the card using the
 * download manager's list, the account's VIP state and the card's download control fields; the
 * holder's updateStatus then shows a matching mark. A tap first checks login, then handleClick
 * branches on the stored status. Cards not yet queued go through handleStatusAction, which may
 * show a dialog instead, then through downloadItem's network and agreement checks, and finally
 * startDownload. Cards already in progress go to handleDownloadClick, which toggles their existing
 * task.
 */
package com.velreren.video.child.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import agreement.DownloadAgreeHelper;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import callback.DownloadTaskCallback;

import check.DownloadChecker;

import app.log5.ListUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.upload.R;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.BItemView;

import downloadmgr.BaseDanmuUIMgr;

import helper.PermissionRequestHelper;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean._SSD;


import precheck.DownloadPrecheck;

import prefs.SpUtils;

import tips.NetworkTipState;

import app.util6.ToastUtils;

import utils.DeviceUtils;
import utils.DownloadUtils;
import utils.PingbackSender;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;
import utils.UrlUtils;

import vip.VipStatus;

public class DownloadAddListAdapter extends RecyclerView.Adapter<DownloadAddListAdapter.ItemViewHolder> {
    protected Context context;
    /**
     * Cards shown in the list. replaceItems copies the caller's cards into this adapter-owned
     * list, so the caller's list object is not kept.
     */
    private ArrayList<_B> items;
    /**
     * Told to hide its spinner on every tap, and notified from startDownload's callback after a
     * successful add.
     */
    private DownloadAddListener listener;

    public interface DownloadAddListener {
        boolean onHideSpinnerEvent();

        void onAddSucceed();
    }

    /**
     * Passed as the limit argument to the download manager with every add request made by
     * startDownload.
     */
    public int maxItems = 4;
    /**
     * Read in the add-success callback. While it is true, a completed add neither refreshes the
     * row nor notifies the listener.
     */
    private boolean cancelled = false;
    /**
     * Sent to the download manager with each add and set to true right after. Only the first
     * startDownload of this adapter therefore sends false.
     */
    private boolean downloadStarted = false;
    /**
     * Consulted only for pay-per-video cards of the special open type. Without rights, a rights
     * dialog is shown instead of downloading.
     */
    private boolean hasRights;
    private BabelStatics babelStatics;

    public DownloadAddListAdapter(Context context, DownloadAddListener listener, BabelStatics babelStatics) {
        this.context = context;
        this.listener = listener;
        this.babelStatics = babelStatics;
        items = new ArrayList<>();
    }

    /**
     * Holds the last download-list fetch. getDownloadStatus and handleDownloadClick refresh it
     * before each scan.
     */
    List<DownloadObject> downloadObjects;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Logger.logTagged("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Forwards with a null payload list. bindViewHolder does not read payloads, so both
        // overloads rebind the whole row.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        bindViewHolder(holder, position, payloads);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.logTagged("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // The layout is inflated with the application context, not the parent's context.
        View view = LayoutInflater.from(AppContext.get()).inflate(2131558614, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Clears the list and refills it from the argument, asking for a full refresh after each step.
     */
    public void replaceItems(List<_B> items) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setHasRights(boolean hasRights) {
        this.hasRights = hasRights;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView
        BItemView mAlbumView;
        @BindView
        SimpleDraweeView mImg_cov;
        @BindView
        ImageView mImg_dwn;
        @BindView
        CustomCircleProgressBar custom_circle_progress_bar;

        /**
         * The last status set by updateStatus, starting as the normal state. It drives both
         * handleClick and handleStatusAction for this row.
         */
        private org.teldetix.video.cartoon.download.status.DownloadStatus downloadStatus = org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
        /**
         * The position recorded at bind time. A tap on this row uses it for items.get and, after a
         * successful add, for notifyItemChanged.
         */
        private int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Height comes from a shared screen setting and width is derived from it. For example,
            // a 300 px height with an aspect ratio of 1.5 gives a 450 px width on the line that
            // sets lp.width.
            ViewGroup.LayoutParams lp = mAlbumView.getLayoutParams();
            lp.height = ScreenUtils.getInstance().getAlbumHeight();

            float aspectRatio = mAlbumView.getAspectRatio();
            if (DeviceUtils.isPad()) {//调整下载标记位置
                TypedValue tv = new TypedValue();
                // On pads the ratio is read from a float resource instead of the view, and the
                // download mark is shrunk and moved from the right edge of the album view to its
                // left edge.
                context.getResources().getValue(2131165841, tv, true);
                aspectRatio = tv.getFloat();
                RelativeLayout.LayoutParams imgLp1 = (RelativeLayout.LayoutParams) mImg_dwn.getLayoutParams();
                imgLp1.width = context.getResources().getDimensionPixelOffset(R.dimen.dimen_11dp);
                imgLp1.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen_11dp);
                imgLp1.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_8dp);
                imgLp1.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_14dp);
                imgLp1.removeRule(RelativeLayout.ALIGN_RIGHT);
                imgLp1.addRule(RelativeLayout.ALIGN_LEFT, R.id.mAlbumView);
                mImg_dwn.setLayoutParams(imgLp1);
            }
            lp.width = (int) (lp.height * aspectRatio);
            mAlbumView.setLayoutParams(lp);
        }


        @Override
        @OnClick
        public void onClick(View v) {
            // The spinner is hidden on every tap, whatever happens next.
            listener.onHideSpinnerEvent();
            // The view's tag is the card set in bindViewHolder. Logged-out users are sent to login
            // unless that card has the special open type checked by isSpecialType.
            if (!PassportUtils.isLogin() && !isSpecialType(v.getTag())) {
                //未登录时提示用户登录
                ToastUtils.showToast("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                PassportUtils.toLogin(context, com.velreren.video.child.pingback.PingbackSender.build(babelStatics, "dhw_login", "dhw_login"));
            } else {
                handleClick(v);
            }

        }


        public void updateStatus(org.teldetix.video.cartoon.download.status.DownloadStatus status) {
            this.downloadStatus = status;
            Logger.logTagged("Allegro", "Item Download State", this.downloadStatus);
            mImg_dwn.setVisibility(View.VISIBLE);
            switch (downloadStatus) {
                case DOWNLOADDED_STATE:
                    mImg_dwn.setImageResource(2131231285);
                    break;
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                case DOWNLOADING:
                    break;
                case NO_COPYRIGHT_STATE:
                    mImg_dwn.setImageResource(2131231178);
                    break;
                case VIP_SUSPEND:
                case NOMAL_STATE:
                case NEED_LOGIN_VIP_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                    mImg_dwn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Icon space is reserved when either the mark or the progress bar is visible, using a
            // different dimension and setter on pads; otherwise the space is set to zero before
            // the album view redraws.
            if (mImg_dwn.getVisibility() == View.VISIBLE || custom_circle_progress_bar.getVisibility() == View.VISIBLE) {
                if (!DeviceUtils.isPad()) {
                    mAlbumView.setIconSpace(context.getResources().getDimensionPixelOffset(R.dimen.dimen_20dp));
                } else {
                    mAlbumView.setPadIconSpace(context.getResources().getDimensionPixelOffset(R.dimen.dimen_12dp));
                }
            } else {
                mAlbumView.setIconSpace(0);
            }
            mAlbumView.refresh();
        }

        private void handleClick(View v) {
            // Not-yet-queued states and unknown values go through tryDownload. A finished item
            // only shows a toast. In-progress items toggle their existing task when the tag holds
            // a card.
            switch (downloadStatus) {
                case NOMAL_STATE:
                    tryDownload(position);
                    break;
                case DOWNLOADDED_STATE:
                    ToastHelper.show("已经在下载队列了！");
                    break;
                case NEED_LOGIN_VIP_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case VIP_SUSPEND:
                case NO_COPYRIGHT_STATE:
                    tryDownload(position);
                    break;
                case DOWNLOADING:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                    // Without a card in the tag, an in-progress item falls back to tryDownload,
                    // where handleStatusAction lets in-progress states through.
                    if (v.getTag() instanceof _B) {
                        handleDownloadClick(((_B) v.getTag()));
                    } else {
                        tryDownload(position);
                    }
                    break;
                default:
                    tryDownload(position);
                    break;
            }
        }

        public void tryDownload(int position) {
            _B cardItem = items.get(position);
            // downloadItem runs only when handleStatusAction allows the current status. Otherwise
            // that call may already have shown a dialog explaining the refusal.
            if (handleStatusAction(downloadStatus, true, isSpecialType(cardItem))) {
                downloadItem(cardItem, position);
            }
        }

        /**
         * Returns true only for a card whose click event data has an open_type of 7. Null,
         * non-card objects and cards without event data all return false.
         */
        private boolean isSpecialType(Object object) {
            if (object instanceof _B) {
                EVENT click_event = ((_B) object).click_event;
                if (click_event != null && click_event.data != null) {
                    int open_type = click_event.data.open_type;
                    if (open_type == 7) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean handleStatusAction(org.teldetix.video.cartoon.download.status.DownloadStatus downloadstatus, boolean showDialog, boolean special) {
            // Normal, queued and in-progress states return true right away. Every other case
            // returns false unless the pay branch finds rights, and may show a dialog along the
            // way.
            switch (this.downloadStatus) {
                case NOMAL_STATE:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                case DOWNLOADDED_STATE:
                case DOWNLOADING:
                    return true;
                case VIP_SUSPEND:
                    if (showDialog) {
                        PermissionRequestHelper.showVipSuspendDialog(context);
                    }
                    break;
                case NO_COPYRIGHT_STATE:
                    if (showDialog) {
                        new CopyrightDialog(context, babelStatics).setMessage(context.getString(2131823385)).setAutoDismissDelay(2000).setSourceType(11).show();
                    }
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    // Special pay-per-video cards proceed only when hasRights is set, and
                    // otherwise show the rights dialog. Other pay-per-video cards get a message
                    // dialog when showDialog is true.
                    if (special) {
                        if (!hasRights) {
                            DownloadAddPopupWindow.showRightsDialog(context, babelStatics);
                        } else {
                            return true;
                        }
                    } else {
                        if (showDialog) {
                            new CopyrightDialog(context, babelStatics).setMessage(context.getString(2131823388)).setAutoDismissDelay(2000).show();
                        }
                    }
                    break;
                case NEED_LOGIN_VIP_STATE:
                    // The stored age setting, defaulting to 0, selects the product code used by
                    // the VIP purchase dialog.
                    Integer albumInfoAge = (Integer) SpUtils.get(AppContext.get(), "age_params", 0);
                    String productId = FcCodeHelper.getFcCode(albumInfoAge, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    // If the user may still try VIP and the per-user trial flag is unset, the
                    // trial dialog is offered instead of the purchase dialog. The method returns
                    // false whether or not the dialog is shown.
                    if (PassportUtils.canTryVip() && !(Boolean) SpUtils.get(AppContext.get(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.FALSE)) {
                        if (showDialog) {
                            PermissionRequestHelper.showVipTrialDialog(context, 1);
                        }
                        return false;
                    }
                    if (showDialog) {
                        CartoonVipDialog dialog = new CartoonVipDialog(context, babelStatics);
                        dialog.setVipProductId(productId)
                                .setPayAlbumId("P-VIP-0002")
                                .setPingbackParam("dhw_down_alert_buyvip")
                                .setMessage(context.getString(R.string.vip_tips_download_message))
                                .setDialogType(2).show();
                        // A pingback is sent only when the purchase dialog was actually shown.
                        PingbackSender.send(21, null, null, "dhw_p_down_alert_buyvip", null);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Checks run in order. Offline mode shows the network-off dialog. A non-Wi-Fi connection
     * without mobile download permission shows the mobile network dialog. Only after both does the
     * single card go into a list for startDownload.
     */
    private void downloadItem(_B item, int position) {
        NetworkStatus statusOfNetwork = DownloadUtils.getNetworkStatus(AppContext.get());
        if (DownloadUtils.isOfflineMode()) {//离线模式
            showNetworkOffDialog();
            return;
        }
        if (statusOfNetwork != NetworkStatus.WIFI) {//无wifi
            if (!SpUtils.isMobileDownloadEnabled(true)) {
                PermissionRequestHelper.showMobileNetworkDialog(context);
                return;
            }
        }
        List<_B> cardItems = new ArrayList<>();
        cardItems.add(item);

        // When prechecks are on and an agreement is required but not saved, the download starts at
        // once if the user agreed earlier in this session. Otherwise it starts only from the
        // agreement dialog's agree callback.
        if (DownloadPrecheck.isEnabled(AppContext.get()) && DownloadAgreeHelper.isAgreementRequired() && !DownloadAgreeHelper.hasAgreed()) {
            if (DownloadAgreeHelper.agreedThisTime) {
                startDownload(cardItems, position);
            } else {
                DownloadAgreeHelper.showAgreeDialog(context, new DownloadAgreeHelper.AgreeListener() {
                    @Override
                    public void agreeDownload() {
                        startDownload(cardItems, position);
                    }
                });
            }
        } else {
            startDownload(cardItems, position);
        }
    }

    /**
     * Queues the cards with the download manager. On success the tapped row is rebound so
     * getDownloadStatus re-reads its state and the mark refreshes, then the listener is notified.
     * A cancel callback does nothing.
     */
    private void startDownload(List<_B> cardItems, int position) {
        DownloadTaskCallback downloadListener = new DownloadTaskCallback() {
            @Override
            public void addSuccess(List<_SSD> list) {
                if (cancelled) return;
                notifyItemChanged(position);
                listener.onAddSucceed();
            }

            @Override
            public void addCancel() {

            }
        };
        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context for downloads to start.
        BaseDanmuUIMgr.addDownloadItems((Activity) context, cardItems, maxItems, 2, false, downloadStarted, downloadListener);
        downloadStarted = true;
    }

    private void showNetworkOffDialog() {
        new CartoonCommonDialog
                .Builder(context)
                .dialogStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .message(context.getString(R.string.network_is_off))
                .positiveButton(context.getString(2131820945), null)
                .create().show();
        NetworkTipState.getInstance().setState(1);
    }

    private org.teldetix.video.cartoon.download.status.DownloadStatus getDownloadStatus(_B cardItem, View v) {
        if (cardItem == null) return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
        String aid = "";
        String vid = "";
        EVENT click_event = cardItem.click_event;
        if (click_event != null && click_event.data != null) {
            aid = click_event.data.album_id;
        }
        if (click_event != null && click_event.data != null) {
            vid = click_event.data.tv_id;
        }
        boolean isAdd = BaseDanmuUIMgr.isInDownloadList(aid, vid);
        boolean isVip = false;
        // The card counts as VIP only when its comic_vip entry parses to the integer 1.
        if (cardItem.hasOtherInfo()) {
            String v1 = cardItem.other.get("comic_vip");
            if (v1 != null)
                isVip = Integer.valueOf(v1).equals(1);
        }
        if (isAdd) {//在下载列表里
            if (BaseDanmuUIMgr.isDownloadFinished(aid, vid)) return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE;
            downloadObjects = getDownloadObjects();
            // An empty list still reports downloading, because the manager has said the card is
            // queued.
            if (ListUtils.isEmpty(downloadObjects)) return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
            for (int i = 0; i < downloadObjects.size(); i++) {
                DownloadObject object = downloadObjects.get(i);
                if (StringUtils.isEqual(object.albumId, aid) && StringUtils.isEqual(object.tvId, vid)) {
                    // With no view to tag, a match counts as downloading. Otherwise the view is
                    // tagged with the matching download object before its state is read.
                    if (v == null) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
                    }
                    v.setTag(object);
                    if (object.status == DownloadStatus.DEFAULT) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING;
                    }
                    // Paused and waiting tasks share the waiting state. Any other status of a
                    // match, or no match at all, ends as downloading.
                    if (object.status == DownloadStatus.PAUSING || object.status == DownloadStatus.WAITING)
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING;
                }
            }
            return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
        } else {
            if (cardItem.getDlCtrl() != 1) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.NO_COPYRIGHT_STATE;
            } else {
                if (cardItem.getDlLevel() == 40) {//40需要付费购买
                    return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
                } else {
                    if ((PassportUtils.isVipPaused() || PassportUtils.isVipSuspended()) && (cardItem.getDlLevel() >= 20 || isVip)) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.VIP_SUSPEND;
                    } else if (PassportUtils.isVip() || (cardItem.getDlLevel() < 20 && !isVip)) {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
                    } else {
                        return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_LOGIN_VIP_STATE;
                    }
                }
            }
        }
    }

    protected List<DownloadObject> getDownloadObjects() {
        return BaseDanmuUIMgr.getDownloadList();
    }

    private void bindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        _B item = items.get(position);
        // Recording the position here keeps the holder's taps pointed at the card it currently
        // shows.
        holder.position = position;
        if (DeviceUtils.isPad()) {
            // On pads the image URL gets a size suffix before binding.
            item.img = UrlUtils.appendSizeSuffix(item.img, "_480_270.jpg");
        }
        holder.mAlbumView.bindData(item);
        // onClick and handleClick read this card back from the album view's tag.
        holder.mAlbumView.setTag(item);

        org.teldetix.video.cartoon.download.status.DownloadStatus status = getDownloadStatus(item, holder.itemView);
        holder.updateStatus(status);
    }

    /**
     * Finds the last download task whose album and tv ids match the card, then toggles it. An
     * empty download list or no match returns silently.
     */
    private void handleDownloadClick(_B cardItem) {
        String aid = "";
        String vid = "";
        EVENT click_event = cardItem.click_event;
        if (click_event != null && click_event.data != null) {
            aid = click_event.data.album_id;
        }
        if (click_event != null && click_event.data != null) {
            vid = click_event.data.tv_id;
        }
        downloadObjects = getDownloadObjects();
        if (ListUtils.isEmpty(downloadObjects)) return;
        DownloadObject dObj = null;
        for (int i = 0; i < downloadObjects.size(); i++) {
            DownloadObject object = downloadObjects.get(i);
            if (StringUtils.isEqual(object.albumId, aid) && StringUtils.isEqual(object.tvId, vid))
                dObj = object;
        }
        if (dObj == null) return;
        Logger.log("Allegro", "error Code:" + dObj.errorCode);
        // Only tasks that are not currently downloading are gated here. Offline and mobile network
        // checks come first, then a VIP dialog for VIP tasks without active VIP. When the checker
        // needs to check the task, each of its branches returns without toggling.
        if (dObj.status != DownloadStatus.DOWNLOADING) {
            NetworkStatus statusOfNetwork = DownloadUtils.getNetworkStatus(context);
            if (DownloadUtils.isOfflineMode()) {
                PermissionRequestHelper.showOfflineDialog(context, new BabelStatics());
                return;
            } else if (statusOfNetwork != NetworkStatus.WIFI) {
                if (!SpUtils.isMobileDownloadEnabled(true)) {
                    PermissionRequestHelper.showMobileNetworkDialog(context);
                    return;
                }
            }
            if (dObj.isVip() && !VipStatus.isActive()) {
                DownloadChecker.showVipDialog(context, babelStatics);
                return;
            }
            if (dObj.status != DownloadStatus.DOWNLOADING && DownloadChecker.needsCheck(dObj)) {
                if (!DownloadChecker.isReady()) {
                    DownloadChecker.prepare();
                    return;
                }
                if (!DownloadChecker.isAllowed(dObj)) {
                    DownloadChecker.onNotAllowed(dObj);
                    return;
                }
                else {
                    DownloadChecker.showTips(context);
                    return;
                }

            }
        }
        // A failed task whose file is gone and whose error code is 8-8150 gets a toast first. The
        // toggle below runs for every task that reaches this point.
        if (!dObj.isPlayFileExist() && dObj.status == DownloadStatus.FAILED && dObj.errorCode.equals("8-" + 8150))
            //8150 no sdcard
            ToastHelper.show("SD卡已拔出，文件将重新下载至手机内存!");
        BaseDanmuUIMgr.toggleDownload(dObj);
    }
}
