/*
 * Drives a RecyclerView of downloadable items. On each bind it works out a DownloadStatus for the
 * item from the local download queue, the item's download-control fields and the user's login and
 * VIP state, then shows a matching icon. A click first passes a login check, then either toggles a
 * download already in the queue or gates a new one through handleState's dialogs; startDownload
 * then checks the network and the agreement before submitting through BaseDanmuUIMgr.addDownloads.
 * The downloadObjects field is a snapshot of the queue shared by status lookup and the click path,
 * and the owning screen is told of clicks and successful adds through AdapterCallback.
 */
package com.velreren.video.child.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import agreement.AgreementHelper;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.upload.R;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.PhoneBItemView;

import downloadadd.AddCallback;
import downloadauth.DownloadAuth;
import downloadconfig.DownloadConfig;
import downloader.BaseDanmuUIMgr;
import downloadtip.DownloadTipManager;

import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;
import logging.Logger;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialogNphone;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean._SSD;


import prefs.SpUtils;

import prompts.PermissionRequestHelper;

import app.util6.ToastUtils;

import utils.DeviceUtils;
import utils.DownloadUtils;
import utils.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;
import utils.UrlUtils;

import vipstate.VipManager;

public class DownloadAddListAdapterNphone extends RecyclerView.Adapter<DownloadAddListAdapterNphone.ItemViewHolder> {
    /**
     * When true, an item in NEED_PAY_FOR_VIDEO_STATE whose click event has open_type 7 passes
     * handleState and is downloaded; when false, the rights dialog is shown instead.
     */
    private boolean rightsPopupEnabled;
    protected Context context;
    private BabelStatics babelStatics;
    private ArrayList<_B> items;
    /**
     * Snapshot of BaseDanmuUIMgr's download objects, overwritten by getDownloadStatus whenever it
     * binds a queued, unfinished item and by handleExistingDownload on click.
     */
    List<DownloadObject> downloadObjects;
    private AdapterCallback callback;
    /**
     * Passed unchanged as the page-limit argument of BaseDanmuUIMgr.addDownloads; being public,
     * the owner can change it before items are added.
     */
    public int pageLimit = 4;
    private boolean mIgnoreAddResult = false;
    /**
     * False only for the first addToDownload call of this adapter; every later call passes true to
     * addDownloads.
     */
    private boolean mAddDialogShown = false;

    public DownloadAddListAdapterNphone(Context context, AdapterCallback callback, BabelStatics babelStatics) {
        this.context = context;
        this.callback = callback;
        this.babelStatics = babelStatics;
        items = new ArrayList<>();
    }

    /**
     * Clears and notifies, then copies and notifies again, so observers see an empty list between
     * the two. A null list makes ArrayList.addAll throw after the old items are already gone.
     */
    public void setItems(List<_B> items) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public DownloadAddListAdapterNphone.ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Logger.logInfo("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        // Inflates with the application context, with attachToRoot false because the RecyclerView
        // attaches the row itself.
        View vs = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_download_b_nphone, parent, false);
        DownloadAddListAdapterNphone.ItemViewHolder holder = new DownloadAddListAdapterNphone.ItemViewHolder(vs);
        return holder;
    }

    @Override
    public void onBindViewHolder(DownloadAddListAdapterNphone.ItemViewHolder holder, int position) {
        Logger.logInfo("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        // Passes null payloads; bindItem never reads payloads, so every bind redraws the full row.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(DownloadAddListAdapterNphone.ItemViewHolder holder, int position, List<Object> payloads) {
        bindItem(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Runs on every bind, including after setItems, so the row's status is recomputed from the
     * current queue each time instead of being cached.
     */
    private void bindItem(DownloadAddListAdapterNphone.ItemViewHolder holder, int position, List<Object> payloads) {
        _B item = items.get(position);
        // This stored position is what onClick logs and what tryDownload uses to fetch the item
        // from items again.
        holder.position = position;
        if (DeviceUtils.isTablet()) {
            // On tablets the image URL stored on the item itself is rewritten with the 480x270
            // suffix before the album view reads it.
            item.img = UrlUtils.appendSizeSuffix(item.img, "_480_270.jpg");
        }
        holder.mAlbumView.setData(item);
        // The album view's tag carries the item to onClick, where isVipContent and handleClick
        // read it back.
        holder.mAlbumView.setTag(item);
        // getDownloadStatus may tag holder.itemView with the matching DownloadObject while it
        // computes the state.
        holder.setDownloadState(getDownloadStatus(item, holder.itemView));
        holder.adjustButtonMargins();
    }

    public void setRightsPopupEnabled(boolean rightsPopupEnabled) {
        this.rightsPopupEnabled = rightsPopupEnabled;
    }

    /**
     * Holds one row's views and its last computed download state. Click handling lives here so it
     * can read downloadState and position, while the actual add and toggle work runs in the outer
     * adapter's methods.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView
        PhoneBItemView mAlbumView;
        @BindView
        SimpleDraweeView mImg_cov;
        @BindView
        ImageView mImg_dwn;
        @BindView
        CustomCircleProgressBar custom_circle_progress_bar;

        /**
         * Set only in bindItem.
         */
        private int position;
        /**
         * Stays NOMAL_STATE until the first bind calls setDownloadState.
         */
        private DownloadStatus downloadState = DownloadStatus.NOMAL_STATE;

        public ItemViewHolder(View view) {
            super(view);
            // Binding has to come first, because init and adjustButtonMargins use mAlbumView,
            // mImg_dwn and the progress bar.
            ButterKnife.bind(this, view);
            mAlbumView.init();
            adjustButtonMargins();
        }

        @OnClick
        @Override
        public void onClick(View view) {
            // The spinner is hidden and the click pingback is sent before any check, so both
            // happen even when the user is then sent to log in. The boolean result of
            // onHideSpinnerEvent is ignored.
            callback.onHideSpinnerEvent();
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.create(babelStatics, "dhw_dow_list_more", position + ""));

            // Signed-out users proceed only for items whose click event has open_type 7; for any
            // other item they get a toast and the login page, and nothing is downloaded.
            if (!PassportUtils.isLoggedIn() && !isVipContent(view.getTag())) {
                ToastUtils.show("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                PassportUtils.startLogin(context, com.velreren.video.child.pingback.PingbackSender.create(babelStatics, "dhw_login", "dhw_login"));
                return;
            }

            handleClick(view);
        }

        public void setDownloadState(DownloadStatus state) {
            downloadState = state;
            Logger.logInfo("Allegro", "Item Download State", state);
            // The icon is made visible first, so states not listed below, such as DOWNLOADING,
            // DOWNLOAD_WAITING and DOWNLOAD_PENDING, keep it shown with whatever image it last
            // had.
            mImg_dwn.setVisibility(View.VISIBLE);
            switch (downloadState) {
                case DOWNLOADDED_STATE:
                    mImg_dwn.setImageResource(R.drawable.ic_download_done_nphone);
                    break;
                case NO_COPYRIGHT_STATE:
                    mImg_dwn.setImageResource(R.drawable.ic_download_nophone);
                    break;
                case NOMAL_STATE:
                case NEED_LOGIN_VIP_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case VIP_SUSPEND:
                    mImg_dwn.setVisibility(View.GONE);
                    break;
            }
            // Queues the margin calculation again after every state change.
            adjustButtonMargins();
        }


        /**
         * True only when the object is an item whose click event data has open_type 7. A null
         * event, null data or a tag of another type gives false.
         */
        private boolean isVipContent(Object obj) {
            boolean vip = false;
            if (obj instanceof _B) {
                EVENT event = ((_B) obj).click_event;
                if (event != null && event.data != null)
                    vip = event.data.open_type == 7;
            }
            return vip;
        }

        private void handleClick(View view) {
            // Finished items only get a toast. In-progress items go to handleExistingDownload with
            // the tagged item. Every other state, including an in-progress one whose tag is not an
            // item, goes through tryDownload.
            if (downloadState == DownloadStatus.DOWNLOADDED_STATE) {
                ToastHelper.show("已经在下载队列了！");
            } else if ((downloadState == DownloadStatus.DOWNLOADING || downloadState == DownloadStatus.DOWNLOAD_WAITING || downloadState == DownloadStatus.DOWNLOAD_PENDING) && view.getTag() instanceof _B) {
                handleExistingDownload((_B) view.getTag());
            } else {
                tryDownload(position);
            }
        }

        public void tryDownload(int position) {
            _B item = items.get(position);
            // With showUi true, a blocked state shows its dialog here, and the download starts
            // only when handleState returns true.
            if (handleState(downloadState, true, isVipContent(item))) {
                startDownload(item, position);
            }
        }

        /**
         * 手动设置下载按钮的位置
         */
        public void adjustButtonMargins() {
            // Posted so it runs after layout, when getBottom values are set; run at once, they
            // could still be zero.
            mAlbumView.post(new Runnable() {
                @Override
                public void run() {
                    View iv_cover = mAlbumView.findViewById(R.id.quality_type);
                    if (iv_cover != null && mImg_dwn != null) {
                        // th is the album view's bottom minus the quality badge's bottom. For
                        // example, bottoms of 260 and 200 give th 60; with dimen_4dp resolving to
                        // 8px, both the icon and the progress bar get a bottom margin of 68px.
                        int td = iv_cover.getBottom();
                        int th = mAlbumView.getBottom() - td;
                        int dpItemMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_4dp);
                        // The casts assume both views sit in a RelativeLayout. A missing
                        // quality_type view or a null mImg_dwn skips the whole adjustment.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImg_dwn.getLayoutParams();
                        if (params != null) {
                            params.bottomMargin = th + dpItemMargin;
                            mImg_dwn.setLayoutParams(params);
                        }
                        params = (RelativeLayout.LayoutParams) custom_circle_progress_bar.getLayoutParams();
                        if (params != null) {
                            params.bottomMargin = th + dpItemMargin;
                            custom_circle_progress_bar.setLayoutParams(params);
                        }
                    }
                }
            });
        }

        private boolean handleState(DownloadStatus state, boolean showUi, boolean fcCode) {
            boolean result = true;
            switch (downloadState) {
                case DOWNLOADDED_STATE: //已经在下载队列中
                case NOMAL_STATE:
                case DOWNLOADING: //已经在下载中
                case DOWNLOAD_PENDING:
                case DOWNLOAD_WAITING:
                    result = true;
                    break;
                case NEED_LOGIN_VIP_STATE://登录vip
                    // The fc code comes from the stored age_params preference, with a default of
                    // 0, and is used only by the purchase dialogs below.
                    String fc = FcCodeHelper.getFcCode((Integer) SpUtils.get(AppContext.getContext(), "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    // The trial dialog is offered only when a trial is possible and the per-user
                    // SHOW_VIP_TRY_USE1 flag is still false; otherwise a purchase dialog follows.
                    // Either way the download is blocked.
                    if (PassportUtils.canTryVip() && !(boolean) SpUtils.get(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                        if (showUi) {
                            PermissionRequestHelper.showVipTrialDialog(context, 1);
                        }
                        result = false;
                    } else {
                        if (showUi) {
                            // The Nphone dialog is used on phones when phone_rebuild is set.
                            // Tablets and the other layout get CartoonVipDialog with the same
                            // message and dialog type 2.
                            if (CartoonConstants.phone_rebuild && !DeviceUtils.isTablet()) {
                                new CartoonVipDialogNphone(context, babelStatics)
                                        .setPayFallbackFc(fc)
                                        .setPayPageSource("P-VIP-0002")
                                        .setPingbackRseat("dhw_down_alert_buyvip")
                                        .setMessage(context.getString(R.string.vip_tips_download_message)).setDialogType(2)
                                        .show();
                            } else {
                                new CartoonVipDialog(context, babelStatics)
                                        .setVipProductId(fc)
                                        .setPayAlbumId("P-VIP-0002")
                                        .setPingbackParam("dhw_down_alert_buyvip")
                                        .setMessage(context.getString(R.string.vip_tips_download_message)).setDialogType(2)
                                        .show();
                            }
                            PingbackSender.send(21, null, null, "dhw_p_down_alert_buyvip", null);
                        }
                        result = false;
                    }
                    break;
                case NEED_PAY_FOR_VIDEO_STATE: //有权利但是需要点播购买
                    if (fcCode) {
                        if (rightsPopupEnabled) {
                            result = true;
                        } else {
                            result = false;
                            DownloadAddPopupWindow.showRightsDialog(context, babelStatics);
                        }
                    } else {
                        result = false;
                        if (showUi) {
                            new CopyrightDialog(context, babelStatics)
                                    .setMessage(context.getString(R.string.download_delete_copyright_tips))
                                    .setAutoDismissDelay(2000)
                                    .show();
                        }
                    }
                    break;
                case VIP_SUSPEND://下载暂停
                    result = false;
                    if (showUi) {
                        PermissionRequestHelper.showVipSuspendDialog(context);
                    }
                    break;
                case NO_COPYRIGHT_STATE: //无权利信息
                    result = false;
                    if (showUi) {
                        new CopyrightDialog(context, babelStatics)
                                .setMessage(context.getString(R.string.download_copyright_tips))
                                .setAutoDismissDelay(2000).setSourceType(11)
                                .show();
                    }
                    break;
                // Any other state blocks the download without showing anything.
                default:
                    result = false;
                    break;
            }
            return result;
        }
    }

    /**
     * Checks run in order: no network shows a dialog, a connection other than WiFi without
     * mobile-download permission shows a tip, and then the agreement gate runs. The item is added
     * only after all of them pass.
     */
    private void startDownload(_B item, int position) {
        //没有网络
        NetworkStatus status = DownloadUtils.getNetworkStatus(AppContext.getContext());
        if (DownloadUtils.isNetworkOff()) {
            showNetworkOffDialog();
            return;
        }
        //没有wifi网络
        if (status != NetworkStatus.WIFI && !SpUtils.isMobileDownloadAllowed(true)) {
            PermissionRequestHelper.showMobileNetworkTip(context);
            return;
        }
        // This local list shadows the adapter's items field and holds just the clicked item; the
        // listener below captures it together with position.
        List<_B> items = new ArrayList<>();
        items.add(item);
        // The agreement step applies only when the config enables it, agreement is required and it
        // is not yet recorded. If AgreementHelper.agreed is already set, the add goes through
        // directly.
        if (DownloadConfig.isAgreementEnabled(AppContext.getContext()) && AgreementHelper.needsAgreement() && !AgreementHelper.isAgreed()) {
            if (AgreementHelper.agreed) {
                addToDownload(items, position);
            } else {
                // The add happens here only when agreeDownload is called.
                AgreementHelper.showAgreementDialog(context, new AgreementHelper.AgreeListener() {
                    @Override
                    public void agreeDownload() {
                        addToDownload(items, position);
                    }
                });
            }
        } else {
            addToDownload(items, position);
        }
    }


    private void addToDownload(List<_B> items, int position) {
        // The local name callback shadows the adapter's field, hence the qualified
        // DownloadAddListAdapterNphone.this.callback in addSuccess. Cancelling does nothing.
        AddCallback callback = new AddCallback() {
            @Override
            public void addCancel() {
            }

            @Override
            public void addSuccess(List<_SSD> _SSDS) {
                // When mIgnoreAddResult is set, a success reaches neither x nor the owner.
                if (mIgnoreAddResult) return;
                x(position);
                DownloadAddListAdapterNphone.this.callback.onAddSucceed();
            }
        };
        // The context is cast to Activity, so this throws ClassCastException unless the adapter
        // was created with an Activity context.
        BaseDanmuUIMgr.addDownloads((Activity) context, items, pageLimit, 2, false, mAddDialogShown, callback);
        mAddDialogShown = true;
    }

    /**
     * Finds the queued DownloadObject by matching album and tv ids, which default to empty strings
     * when the click event or its data is missing.
     */
    private void handleExistingDownload(_B item) {
        String albumId = "", tvId = "";
        EVENT event = item.click_event;
        if (event != null && event.data != null)
            albumId = event.data.album_id;
        if (event != null && event.data != null)
            tvId = event.data.tv_id;
        // Refreshes the shared snapshot; an empty queue ends the click with no feedback.
        downloadObjects = getDownloadObjects();
        if (ListUtils.isEmpty(downloadObjects)) return;
        DownloadObject downloadObject = null;
        // There is no break, so when several objects match, the last one wins.
        for (int i = 0; i < downloadObjects.size(); i++) {
            DownloadObject download = downloadObjects.get(i);
            if (StringUtils.isEqual(download.albumId, albumId) && StringUtils.isEqual(download.tvId, tvId)) {
                downloadObject = download;
            }
        }
        if (downloadObject == null) return;
        Logger.logDebug("Allegro", "error Code:" + downloadObject.errorCode);
        //判断网络是否可用
        if (downloadObject.status != org.velreren.video.module.download.exbean.DownloadStatus.DOWNLOADING) {
            NetworkStatus status = DownloadUtils.getNetworkStatus(context);
            if (DownloadUtils.isNetworkOff()) {
                PermissionRequestHelper.showNoNetworkTip(context, new BabelStatics());
                return;
            }
            if (status != NetworkStatus.WIFI && !SpUtils.isMobileDownloadAllowed(true)) {
                PermissionRequestHelper.showMobileNetworkTip(context);
                return;
            }
            //判断是否是VIP内容
            if (downloadObject.isVip() && !VipManager.isVipActive()) {
                DownloadAuth.showVipDialog(context, babelStatics);
                return;
            }
            // When verification is needed, every branch returns: a missing session is refreshed,
            // an unverified object starts verification, and a verified one calls onVerified. None
            // of them toggles the download.
            if (downloadObject.status != org.velreren.video.module.download.exbean.DownloadStatus.DOWNLOADING && DownloadAuth.needsVerification(downloadObject)) {
                if (!DownloadAuth.hasSession()) {
                    DownloadAuth.refreshSession();
                    return;
                }
                if (!DownloadAuth.isVerified(downloadObject)) {
                    DownloadAuth.startVerification(downloadObject);
                    return;
                }
                // 验证成功
                DownloadAuth.onVerified(context);
                return;
            }
        }
        // The toast appears only for a failed object with no play file and error code 8-8150; the
        // toggle runs either way.
        if (!downloadObject.isPlayFileExist() && downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.FAILED && downloadObject.errorCode.equals("8-8150")) {
            ToastHelper.show("SD卡已拔出，文件将重新下载至手机内存!");
        }
        // Reached for objects that are downloading, or for ones that pass all gates and need no
        // verification.
        BaseDanmuUIMgr.toggleDownload(downloadObject);
    }

    /**
     * For example, an item not in the queue with dl ctrl 1, dl level 20, no comic_vip flag, no
     * child or parent login and a user who is not VIP yields NEED_LOGIN_VIP_STATE. The same item
     * with dl level 10 yields NOMAL_STATE, and with dl level 40 it yields NEED_PAY_FOR_VIDEO_STATE
     * whatever the user's status.
     */
    private DownloadStatus getDownloadStatus(_B cardItem, View v) {
        if (cardItem == null) {
            return DownloadStatus.NOMAL_STATE;
        }
        String albumId = "", tvId = "";
        EVENT event = cardItem.click_event;
        if (event != null && event.data != null)
            albumId = event.data.album_id;
        if (event != null && event.data != null)
            tvId = event.data.tv_id;
        boolean isInDownloadList = BaseDanmuUIMgr.isInDownloadList(albumId, tvId);
        int vip_tag = 0;
        // comic_vip is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException; only the value 1 sets vip_tag.
        if (cardItem.hasOtherInfo() && cardItem.other.get("comic_vip") != null && Integer.valueOf(cardItem.other.get("comic_vip")).equals(1)) {
            vip_tag = 1;
        }
        //在下载队列
        if (isInDownloadList) {
            if (!BaseDanmuUIMgr.isDownloadFinished(albumId, tvId)) {
                downloadObjects = getDownloadObjects();
                // An empty snapshot still reports DOWNLOADING, because the queue lookup above has
                // already placed the item in the queue, unfinished.
                if (ListUtils.isEmpty(downloadObjects)) {
                    return DownloadStatus.DOWNLOADING;
                }
                for (int i = 0; i < downloadObjects.size(); i++) {
                    DownloadObject downloadObject = downloadObjects.get(i);
                    if (StringUtils.isEqual(downloadObject.albumId, albumId) && StringUtils.isEqual(downloadObject.tvId, tvId)) {
                        // Without a view to tag, the first match reports DOWNLOADING without
                        // checking its status.
                        if (v == null) return DownloadStatus.DOWNLOADING;
                        v.setTag(downloadObject);
                        // DEFAULT maps to DOWNLOAD_PENDING, and PAUSING or WAITING map to
                        // DOWNLOAD_WAITING. A match in any other status keeps the scan going and,
                        // without a later mapped match, falls through to DOWNLOADING.
                        if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.DEFAULT) {
                            return DownloadStatus.DOWNLOAD_PENDING;
                        } else if (downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.PAUSING ||
                                downloadObject.status == org.velreren.video.module.download.exbean.DownloadStatus.WAITING) {
                            return DownloadStatus.DOWNLOAD_WAITING;
                        }
                    }
                }
                return DownloadStatus.DOWNLOADING;
            } else { // 已经下载完成
                return DownloadStatus.DOWNLOADDED_STATE;
            }
        } else {//本地下载队列没有该资源
            // For an item outside the queue, a dl ctrl other than 1 gives NO_COPYRIGHT_STATE and
            // is checked before the dl level.
            if (cardItem.getDlCtrl() != 1) {
                //无该版权
                return DownloadStatus.NO_COPYRIGHT_STATE;
            }
            if (cardItem.getDlLevel() == 40) {
                //点播收费需购买
                return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
            } else {
                // Child or parent logins never get NEED_LOGIN_VIP_STATE. A level of 20 or more, or
                // comic_vip 1, gives VIP_SUSPEND whatever the VIP status.
                if (PassportUtils.isChildLogin() || PassportUtils.isParentLogin()) {
                    if (cardItem.getDlLevel() >= 20 || vip_tag == 1) {
                        return DownloadStatus.VIP_SUSPEND;
                    } else {
                        return DownloadStatus.NOMAL_STATE;
                    }
                } else {
                    if (!PassportUtils.isVipUser() && (cardItem.getDlLevel() >= 20 || vip_tag == 1)) {
                        //需要开通登录vip下载
                        return DownloadStatus.NEED_LOGIN_VIP_STATE;
                    } else {
                        return DownloadStatus.NOMAL_STATE;
                    }
                }
            }
        }
    }

    /**
     * Both the status lookup and the click path read the queue through this method; being
     * protected, it can be overridden.
     */
    protected List<DownloadObject> getDownloadObjects() {
        return BaseDanmuUIMgr.getDownloadObjects();
    }


    private void showNetworkOffDialog() {
        new CartoonCommonDialog.Builder(context)
                .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setMessage(context.getString(R.string.network_is_off))
                .setPositiveButton(context.getString(R.string.cartoon_dialog_download_i_know_button), null)
                .create()
                .show();
        // The tip is requested right after the dialog is shown, without waiting for it to close.
        DownloadTipManager.getInstance().showTip(1);
    }


    /**
     * onHideSpinnerEvent is called at the start of every row click and its result is ignored;
     * onAddSucceed is called after addDownloads reports success while mIgnoreAddResult is false.
     */
    public interface AdapterCallback {
        boolean onHideSpinnerEvent();

        void onAddSucceed();
    }
}
