/*
 * Shows a list of album items that can be queued for download. It computes each row's download
 * state from the shared download records and list. A tap either resumes or retries an existing
 * task or requests a new download. Binding calls getDownloadStatus, and the holder caches the
 * result in downloadStatus; clicks read that cached state, so a row acts on the state from its
 * last bind. A new download passes login, status, network and agreement checks before addDownload
 * hands the item to BaseDanmuUIMgr, whose callback refreshes the row and tells the Listener.
 */
package com.velreren.video.child.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import danmu.BaseDanmuUIMgr;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import controller.DownloadController;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.upload.R;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.download.ui.DownloadAddPopupWindow;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.PadBItemView;

import agreement.DownloadAgreement;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CopyrightDialog;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean._SSD;

import config.DownloadConfig;

import app.log5.ListUtils;

import logging.Logger;


import vip.VipChecker;

import app.util6.ToastUtils;

import utils.DeviceUtils;
import utils.DownloadUtils;
import utils.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;
import utils.UrlUtils;

import permission.PermissionRequestHelper;

import callback.DownloadAddCallback;

import prefs.SpUtils;

import app.globals.AppContext;

import downloadvip.DownloadVipUtil;

public class NpadDownloadAddListAdapter extends RecyclerView.Adapter<NpadDownloadAddListAdapter.ItemViewHolder> {

    /**
     * Passed as the limit argument to addDownloadTasks on every add.
     */
    public int maxCount = 4;
    /**
     * When true, a successful add neither refreshes the row nor notifies the listener.
     */
    private boolean blockAdd = false;

    protected Context context;
    private ArrayList<_B> items;
    private Listener listener;
    private BabelStatics babelStatics;
    /**
     * Assigned as a side effect each time getDownloadStatus or onDownloadItemClick reads the
     * current download list, so it only holds the latest read.
     */
    List<DownloadObject> downloadObjects;

    /**
     * Read only for NEED_PAY_FOR_VIDEO_STATE items with open_type 7. When true, those items may
     * download instead of showing the rights dialog.
     */
    private boolean vipMode;
    /**
     * Passed to addDownloadTasks before being set, so the first add sends false and every later
     * add sends true.
     */
    private boolean addStarted = false;

    public NpadDownloadAddListAdapter(Context context, Listener listener, BabelStatics babelStatics) {
        this.context = context;
        this.listener = listener;
        this.babelStatics = babelStatics;
        this.items = new ArrayList();
    }

    /**
     * data must not be null: the list is already cleared when addAll would throw
     * NullPointerException. Each call replaces the whole list and rebinds every row.
     */
    public void setItems(List<_B> data){
        items.clear();
        notifyDataSetChanged();
        items.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public NpadDownloadAddListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");

        // Inflates with the application context from AppContext rather than the parent's context.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_npad_download_add_list, parent, false);
        ItemViewHolder ret = new ItemViewHolder(view);
        return ret;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
        Logger.log("Allegro", "MultiDownloadPanel #", "Item " + i + ":" + System.currentTimeMillis());
        // Delegates with null payloads. bindItemView ignores payloads, so every bind, including
        // one from notifyItemChanged, is a full rebind.
        onBindViewHolder(viewHolder, i, null);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        bindItemView(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected List<DownloadObject> getDownloadObjects() {
        // Read fresh on every call, so status checks see the current download list.
        return BaseDanmuUIMgr.getDownloadList();
    }

    private void bindItemView(ItemViewHolder holder, int position, List<Object> payloads) {
        _B item = items.get(position);
        // Saved for downloadItem, which looks the item up again by this index when the row is
        // tapped.
        holder.position = position;
        if (DeviceUtils.isPad()){
            // Rewrites the shared item's image URL in place, so the change stays in items after
            // this bind.
            item.img = UrlUtils.replaceImageSuffix(item.img, "_480_270.jpg");
        }
        holder.mAlbumView.setData(item);
        // onClick receives mAlbumView, so isSpecialOpenType and handleItemClick read this tag as
        // the _B item.
        holder.mAlbumView.setTag(item);
        // Passing itemView lets getDownloadStatus tag it with the matching DownloadObject and tell
        // pending tasks from waiting ones.
        holder.updateDownloadIcon(getDownloadStatus(item, holder.itemView));
    }

    public void setVipMode(boolean vipMode) {
        this.vipMode = vipMode;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * State cached from the last bind. handleStatus and handleItemClick decide from this
         * value, not from a fresh lookup.
         */
        private org.teldetix.video.cartoon.download.status.DownloadStatus downloadStatus = org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;

        private int position;
        @BindView(2131362000)
        PadBItemView mAlbumView;

        @BindView(2131362504)
        SimpleDraweeView mImg_cov;

        @BindView(2131362505)
        ImageView mImg_dwn;

        @BindView(2131362862)
        CustomCircleProgressBar custom_circle_progress_bar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAlbumView.initView();
        }

        /**
         * Returns true when a new download may start and false when it is blocked. For most
         * blocked states it shows a dialog when showDialog is true. The switch reads the cached
         * field this.downloadStatus, not the parameter. For NEED_PAY_FOR_VIDEO_STATE with
         * isSpecialOpenType true, vipMode makes it return true; without vipMode the rights dialog
         * shows even when showDialog is false.
         */
        private boolean handleStatus(org.teldetix.video.cartoon.download.status.DownloadStatus downloadStatus, boolean showDialog, boolean isSpecialOpenType) {
            switch (this.downloadStatus) {

                case NOMAL_STATE:
                case DOWNLOADING:
                case DOWNLOADDED_STATE:
                case DOWNLOAD_WAITING:
                case DOWNLOAD_PENDING:
                    return true;
                case VIP_SUSPEND: {
                    if (showDialog) {
                        PermissionRequestHelper.showVipSuspendDialog(context);
                    }
                    return false;
                }
                case NEED_LOGIN_VIP_STATE: {

                    // Computed before the trial check and used only as the VIP product id of the
                    // purchase dialog below.
                    String fcCode = FcCodeHelper.getFcCode((Integer) SpUtils.get(AppContext.getContext(), "age_params", 0),FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);

                    // Shows the trial dialog instead of the purchase dialog when a trial is
                    // possible and the per-user flag stored under the user id plus
                    // SHOW_VIP_TRY_USE1 is still false.
                    if (PassportUtils.canTryVip()
                            && !(Boolean) SpUtils.get(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                        if (showDialog) {
                            PermissionRequestHelper.showVipTrialDialog(context, 1);
                        }
                        return false;
                    }
                    if (showDialog) {
                        new CartoonVipDialog(context, babelStatics).setVipProductId(fcCode)
                                .setPayAlbumId("P-VIP-0002")
                                .setPingbackParam("dhw_down_alert_buyvip")
                                .setMessage(context.getString(R.string.vip_tips_download_message))
                                .setDialogType(2)
                                .show();
                        PingbackSender.send(21, null, null, "dhw_p_down_alert_buyvip", null);
                    }
                }
                // Every blocked state leaves the switch here and falls through to the final return
                // false.
                break;
                case NEED_PAY_FOR_VIDEO_STATE: {
                    if (isSpecialOpenType) {
                        if (!vipMode) {
                            DownloadAddPopupWindow.showRightsDialog(context, babelStatics);
                        } else {
                            return true;
                        }
                    } else {
                        if (showDialog) {
                            new CopyrightDialog(context, babelStatics)
                                    .setMessage(context.getString(R.string.download_vip_tips_nonsupport_movie_message))
                                    .setAutoDismissDelay(2000)
                                    .show();
                        }

                    }
                }
                break;
                case NO_COPYRIGHT_STATE: {
                    if (showDialog) {
                        new CopyrightDialog(context, babelStatics)
                                .setMessage(context.getString(R.string.download_tips_nonsupport_movie_message))
                                .setAutoDismissDelay(2000)
                                .setSourceType(11)
                                .show();
                    }
                }
                break;
            }
            return false;
        }

        private boolean isSpecialOpenType(Object tag) {
            if (tag instanceof _B) {
                _B item = (_B) tag;
                // Needs click_event and its data to be non-null. Any other tag, including a
                // DownloadObject or null, counts as not special.
                if (item.click_event != null && item.click_event.data != null && item.click_event.data.open_type == 7) {
                    return true;
                }
            }

            return false;
        }

        @Override
        @OnClick(2131362000)
        public void onClick(View v) {

            // Runs before the login check, so the spinner hides on every tap. Its boolean result
            // is ignored.
            listener.onHideSpinnerEvent();
            // Logged-out users can still tap items of the special open type. For all other items
            // they get a toast and the login flow instead of any download action.
            if (!PassportUtils.isLogin() && !isSpecialOpenType(v.getTag())) {
                ToastUtils.showToast("小朋友，请爸爸妈妈来登录，就可以下载更多内容啦");
                PassportUtils.login(context, com.velreren.video.child.pingback.PingbackSender.buildStatics(babelStatics, "dhw_login", "dhw_login"));
            } else {
                handleItemClick(v);

            }
        }

        private void handleItemClick(View v) {

            if (this.downloadStatus == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE) {
                ToastHelper.show("已经在下载队列了！");
            } else if ((this.downloadStatus == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING
                    || this.downloadStatus == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING
                    || this.downloadStatus == org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING) && v.getTag() instanceof _B) {
                onDownloadItemClick((_B) v.getTag());
            } else {
                downloadItem(position);
            }
        }

        public void downloadItem(int position) {
            // Looks the item up by the index saved at bind time, so items must not be replaced
            // without a rebind.
            _B item = items.get(position);
            if (handleStatus(this.downloadStatus, true, isSpecialOpenType(item))) {
                startDownloadItem(item, position);
            }
        }

        /**
         * Caches the state that handleStatus and handleItemClick read. Queued and active states
         * hide the icon.
         */
        public void updateDownloadIcon(org.teldetix.video.cartoon.download.status.DownloadStatus status) {
            this.downloadStatus = status;
            Logger.log("Allegro", "Item Download State", status);
            // Visible is the default. Only DOWNLOADDED_STATE and NO_COPYRIGHT_STATE keep the icon,
            // each with its own drawable. A state not listed leaves the previous image showing.
            mImg_dwn.setVisibility(View.VISIBLE);
            switch (this.downloadStatus) {
                case DOWNLOADDED_STATE:
                    mImg_dwn.setImageResource(R.drawable.icon_downloaded_status);
                    break;
                case NOMAL_STATE:
                case NEED_PAY_FOR_VIDEO_STATE:
                case VIP_SUSPEND:
                case NEED_LOGIN_VIP_STATE:
                case DOWNLOADING:
                case DOWNLOAD_WAITING:
                case DOWNLOAD_PENDING:
                    mImg_dwn.setVisibility(View.GONE);
                    break;
                case NO_COPYRIGHT_STATE:
                    mImg_dwn.setImageResource(R.drawable.icon_no_copyright);
                    break;
            }
        }


    }

    /**
     * Derives a row's state. With a download record, the state is finished, queued or downloading;
     * without one, dlCtrl and dlLevel pick a permission state. Example: no record, dlCtrl 1,
     * dlLevel 20, and a user who is neither VIP nor suspended or frozen gives
     * NEED_LOGIN_VIP_STATE. The same item with dlLevel 10 and no comic_vip gives NOMAL_STATE.
     */
    private org.teldetix.video.cartoon.download.status.DownloadStatus getDownloadStatus(_B item, View view) {
        if (item == null) {
            return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
        }

        String albumId = (item.click_event != null && item.click_event.data != null) ? item.click_event.data.album_id : "";
        String tvId = (item.click_event != null && item.click_event.data != null) ? item.click_event.data.tv_id : "";

        boolean hasCopyRight = BaseDanmuUIMgr.hasDownloadRecord(albumId, tvId);
        // comic_vip must be numeric text when present, because Integer.valueOf throws
        // NumberFormatException otherwise. Only the value 1 counts.
        boolean isComicVip = item.hasOtherInfo() && item.other.get("comic_vip") != null && Integer.valueOf(item.other.get("comic_vip")).equals(1);

        if (hasCopyRight) {
            boolean isDownlad = BaseDanmuUIMgr.isDownloadFinished(albumId, tvId);
            if (isDownlad) {
                return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADDED_STATE;
            } else {
                // Assigns the field as it reads the list. An empty list skips straight to
                // DOWNLOADING.
                if (!ListUtils.isEmpty(downloadObjects = getDownloadObjects())) {
                    for (int i = 0; i < downloadObjects.size(); i++) {
                        DownloadObject dTask = downloadObjects.get(i);
                        if (StringUtils.isEqual(dTask.albumId, albumId) && StringUtils.isEqual(dTask.tvId, tvId)) {
                            // With a view, a matching task tags the view. DEFAULT maps to
                            // DOWNLOAD_PENDING, and PAUSING or WAITING map to DOWNLOAD_WAITING.
                            // Any other status keeps scanning and ends in DOWNLOADING. Without a
                            // view, the first match returns DOWNLOADING at once.
                            if (view != null) {
                                view.setTag(dTask);
                                if (dTask.status == DownloadStatus.DEFAULT) {
                                    return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_PENDING;
                                } else if (dTask.status == DownloadStatus.PAUSING || dTask.status == DownloadStatus.WAITING) {
                                    return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOAD_WAITING;
                                }
                            } else {
                                return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
                            }
                        }
                    }
                }
                return org.teldetix.video.cartoon.download.status.DownloadStatus.DOWNLOADING;
            }
        } else {
            // The checks run in this order, so dlLevel 40 wins over suspension. A suspended or
            // frozen account reports VIP_SUSPEND even when it is also not VIP.
            if (item.getDlCtrl() == 1) {
                if (item.getDlLevel() == 40) {
                    return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
                } else if ((PassportUtils.isVipSuspended() || PassportUtils.isVipFrozen())
                        && (item.getDlLevel() >= 20 || isComicVip)) {
                    return org.teldetix.video.cartoon.download.status.DownloadStatus.VIP_SUSPEND;
                } else if (!PassportUtils.isVip()
                        && (item.getDlLevel() >= 20 || isComicVip)) {
                    return org.teldetix.video.cartoon.download.status.DownloadStatus.NEED_LOGIN_VIP_STATE;
                } else {
                    return org.teldetix.video.cartoon.download.status.DownloadStatus.NOMAL_STATE;
                }
            } else {
                // Without a record, any dlCtrl other than 1 gives NO_COPYRIGHT_STATE.
                return org.teldetix.video.cartoon.download.status.DownloadStatus.NO_COPYRIGHT_STATE;
            }
        }
    }

    /**
     * Resumes or retries the existing task for the tapped item. Returns silently when the list is
     * empty or holds no task with the same albumId and tvId.
     */
    private void onDownloadItemClick(_B item) {
        String albumId = (item.click_event != null && item.click_event.data != null) ? item.click_event.data.album_id : "";
        String tvId = (item.click_event != null && item.click_event.data != null) ? item.click_event.data.tv_id : "";
        if (ListUtils.isEmpty(downloadObjects = getDownloadObjects())) {
            return;
        }
        // 根据albumId、tvId找到对应的DownloadObject对象
        DownloadObject dTask = null;
        // The loop has no break, so if several tasks match, the last one is used.
        for (int i = 0; i < downloadObjects.size(); i++) {
            DownloadObject obj = downloadObjects.get(i);
            if (StringUtils.isEqual(obj.albumId, albumId) && StringUtils.isEqual(obj.tvId, tvId)) {
                dTask = obj;
            }
        }

        if (dTask == null)
            return; // 未找到，直接返回

        Logger.debug("Allegro", "error Code:" + dTask.errorCode);

        // These gates run only for a task that is not already downloading. Each blocked case shows
        // a dialog or a rights request and returns without touching the task.
        if (dTask.status != DownloadStatus.DOWNLOADING) {

            NetworkStatus status = DownloadUtils.getNetworkStatus(context);
            if (DownloadUtils.isNetworkOff()) {
                PermissionRequestHelper.showNetworkOffDialog(context, new BabelStatics());
                return;
            } else if (status != NetworkStatus.WIFI
                    && !SpUtils.isMobileDownloadAllowed(true)) {
                PermissionRequestHelper.showMobileNetworkDialog(context);
                return;
            }

            // 判断是否要弹权益弹框
            if (dTask.isVip()
                    && !VipChecker.isVip()) {
                DownloadVipUtil.showVipDialog(context, babelStatics);
                return;
            } else {
                // Every branch of this block returns, so a task that needs a rights check never
                // reaches handleDownloadObject from this call.
                if (dTask.status != DownloadStatus.DOWNLOADING && DownloadVipUtil.needsRightsCheck(dTask)) {

                    if (!DownloadVipUtil.isRightsReady()) {
                        DownloadVipUtil.requestRights();
                        return;
                    } else if (!DownloadVipUtil.hasRights(dTask)) {

                        DownloadVipUtil.applyRights(dTask);
                        return;
                    } else {
                        DownloadVipUtil.showRightsTip(context);
                        return;
                    }
                }
            }
        }

        // 视频文件因SD卡拔出而下载失败时提示用户
        if (!dTask.isPlayFileExist()) {
            if (dTask.status == DownloadStatus.FAILED && dTask.errorCode.equals("8-8150")) {
                ToastHelper.show("SD卡已拔出，文件将重新下载至手机内存!");
            }
        }
        // The SD-card toast above only informs. Every task that gets this far is handed on here.
        BaseDanmuUIMgr.handleDownloadObject(dTask);
    }

    private void startDownloadItem(_B randomItem, int position) {
        NetworkStatus status = DownloadUtils.getNetworkStatus(AppContext.getContext());
        // The network is checked before the agreement, so an offline or disallowed mobile tap
        // never shows the agreement dialog.
        if (DownloadUtils.isNetworkOff()) {
            showNetworkOffDialog();
            return;
        } else if (status != NetworkStatus.WIFI
                && !SpUtils.isMobileDownloadAllowed(true)) {
            PermissionRequestHelper.showMobileNetworkDialog(context);
            return;
        }
        // Wraps the single tapped item because addDownloadTasks takes a list. It is final so the
        // agreement callback can capture it.
        final List<_B> selected = new ArrayList<>();
        selected.add(randomItem);
        // 需要用户同意下载协议时先弹窗确认
        if (DownloadConfig.needsDownloadAgreement(AppContext.getContext())
                && DownloadAgreement.isAgreementEnabled()
                && !DownloadAgreement.hasAgreed()) {
            // Agreement earlier in the session skips the dialog even though no stored agreement
            // exists. Otherwise addDownload runs only if the user agrees in the dialog.
            if (DownloadAgreement.agreedInSession) {
                addDownload(selected, position);
            } else {
                DownloadAgreement.showAgreementDialog(context, new DownloadAgreement.Callback() {
                    @Override
                    public void agreeDownload() {
                        addDownload(selected, position);
                    }
                });
            }
        } else
            addDownload(selected, position);
    }

    private void addDownload(List<_B> selected, int position) {

        DownloadAddCallback callback = new DownloadAddCallback() {
            @Override

            public void addSuccess(List<_SSD> list) {

                if (blockAdd) {
                    return;
                }

                // Refreshes the row at the position captured when the tap was handled, so the next
                // bind recomputes its state from the updated records.
                notifyItemChanged(position);

                listener.onAddSucceed();
            }

            @Override
            public void addCancel() {

            }
        };
        // context must be an Activity, or this cast throws ClassCastException.
        BaseDanmuUIMgr.addDownloadTasks((Activity) context, selected, maxCount, 2, false, addStarted, callback);
        addStarted = true;
    }

    /**
     * 网络未联网时弹出的Dialog
     */
    private void showNetworkOffDialog() {
        new CartoonCommonDialog.Builder(context)
                .setDialogStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setMessage(context.getString(R.string.network_is_off))
                .setPositiveButton(context.getString(R.string.dlg_confirm), null).create().show();
        // Also sets the shared DownloadController status to 1. The network-off path in
        // onDownloadItemClick uses PermissionRequestHelper instead and does not set it.
        DownloadController.getInstance().setStatus(1);
    }

    /**
     * onHideSpinnerEvent runs at the start of every tap. onAddSucceed runs after each successful
     * add unless blockAdd is set.
     */
    public interface Listener {
        boolean onHideSpinnerEvent();
        void onAddSucceed();
    }


}
