package org.teldetix.video.cartoon.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.CartoonCommonUtils;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import com.velreren.video.child.utils.PingBackChild;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.PlayerVIPTips;
import logging.DebugLog;
import org.velreren.basecore.card.model.item._B;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;

public class DownloadEpisodeAdapter extends RecyclerView.Adapter<DownloadEpisodeAdapter.EpisodeViewHolder> {
    /**
     * Host callback; onHideSpinnerEvent is invoked at the start of every tap on a row, before the
     * status is looked at.
     */
    AddDownloadUICallBack callBack;
    protected Context mContext;
    private ArrayList<_B> items;
    /**
     * Passed unchanged to addBatchDownloadTasks on every download request; public so the owner can
     * set it before rows are tapped.
     */
    public int curSelectedRes = 4;
    /**
     * Replaced by a new one-element list holding the tapped episode each time a tap lands in
     * NEED_LOGIN_VIP_STATE, so it never holds more than the latest such item.
     */
    private List<_B> pendingVipItems;
    /**
     * The first startBatchDownload call of this adapter passes false to the helper, and every
     * later call passes true, because the flag is set only after the call.
     */
    private boolean batchDownloadStarted = false;
    boolean isBusy = false;

    public interface AddDownloadUICallBack {
        boolean onHideSpinnerEvent();

        void onAddSucceed(int index);
    }

    /**
     * Listens for clicks on the whole row; the adapter also stores the holder as the row's tag so
     * onClick can get it back from the clicked view.
     */
    class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleText;
        private FrescoImageView thumbImage;
        private SimpleDraweeView coverImage;
        private ImageView flagImage;
        private View itemView;
        private FrescoImageView vipCornerImage;
        /**
         * Adapter position written in onBindViewHolder; a tap uses it to find the item in items.
         */
        private int position;
        /**
         * Status from the last updateStatusView or handleDownloadClick; it stays NOMAL_STATE until
         * the row is first bound.
         */
        private DownloadStatus status = DownloadStatus.NOMAL_STATE;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbImage = (FrescoImageView) this.itemView.findViewById(R.id.cartoon_download_item_img);
            this.titleText = (TextView) this.itemView.findViewById(R.id.cartoon_download_item_title);
            this.coverImage = (SimpleDraweeView) this.itemView.findViewById(R.id.cartoon_download_cover_img);
            this.flagImage = (ImageView) this.itemView.findViewById(R.id.cartoon_download_flag_img);
            this.vipCornerImage = (FrescoImageView) this.itemView.findViewById(R.id.cartoon_download_vip_corner_img);
            this.itemView.setOnClickListener(this);
        }

        /**
         * Cover and flag are made visible first because holders are recycled; each case then hides
         * what it does not use, so a row rebound from NO_COPYRIGHT_STATE to NOMAL_STATE loses the
         * forbidden flag. Only DOWNLOADDED_STATE and NO_COPYRIGHT_STATE keep the flag, each with
         * its own drawable, and NO_COPYRIGHT_STATE also hides the VIP corner set during binding. A
         * status with no case keeps both views visible with whatever flag image was set earlier.
         */
        public void updateStatusView(DownloadStatus status) {
            this.status = status;
            DebugLog.log("Allegro", "Item Download State", this.status);

            this.coverImage.setVisibility(View.VISIBLE);
            this.flagImage.setVisibility(View.VISIBLE);

            switch (this.status) {
                case DOWNLOADDED_STATE:
                    this.flagImage.setImageResource(R.drawable.cartoon_player_download_add);
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    this.coverImage.setVisibility(View.INVISIBLE);
                    this.flagImage.setVisibility(View.GONE);
                    break;
                case NEED_LOGIN_VIP_STATE:
                    this.coverImage.setVisibility(View.INVISIBLE);
                    this.flagImage.setVisibility(View.GONE);
                    break;
                case VIP_SUSPEND:
                    this.coverImage.setVisibility(View.INVISIBLE);
                    this.flagImage.setVisibility(View.GONE);
                    break;
                case NO_COPYRIGHT_STATE:
                    this.vipCornerImage.setVisibility(View.INVISIBLE);
                    this.coverImage.setVisibility(View.INVISIBLE);
                    this.flagImage.setImageResource(R.drawable.cartoon_player_download_fobiden);
                    break;
                case NOMAL_STATE:
                    this.coverImage.setVisibility(View.INVISIBLE);
                    this.flagImage.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (callBack.onHideSpinnerEvent()) {
            }
            // The tag was set in onCreateViewHolder, and only itemView has this listener, so v is
            // always a row view carrying its holder.
            EpisodeViewHolder holder = (EpisodeViewHolder) v.getTag();
            // The status cached at bind time only chooses between the toast and a full check;
            // handleDownloadClick recomputes it from the item, so a change since binding is still
            // caught.
            if (holder.status != DownloadStatus.DOWNLOADDED_STATE) {
                handleDownloadClick(holder.position);
            } else {
                ToastUtils.makeText(CartoonGlobalContext.getAppContext(), "已经在下载列表", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Stores the fresh status on the holder before acting, so the cached status follows the
         * latest check even though the row is not redrawn here.
         */
        public void handleDownloadClick(int position) {
            _B item = DownloadEpisodeAdapter.this.items.get(position);
            this.status = DownloadEpisodeAdapter.this.getDownloadStatus(item);
            switch (this.status) {
                case DOWNLOADDED_STATE:
                    ToastUtils.makeText(CartoonGlobalContext.getAppContext(), "已经在下载队列了！", Toast.LENGTH_SHORT).show();
                    break;
                case NOMAL_STATE:
                    // Only the normal state goes on to the network check and the actual download
                    // request.
                    DownloadEpisodeAdapter.this.checkNetworkAndDownload(item, position);
                    break;
                case NO_COPYRIGHT_STATE:
                    new PlayerVIPTips.Builder(DownloadEpisodeAdapter.this.mContext).setStyle(PlayerVIPTips.DialogStyle.copyright_tips_style).setMessage(DownloadEpisodeAdapter.this.mContext.getString(R.string.vip_tips_download_need_copyright_message)).setDismissInterval(2000).setSoundType(11).create().show();
                    break;
                case NEED_LOGIN_VIP_STATE:
                    DownloadEpisodeAdapter.this.pendingVipItems = new ArrayList();
                    DownloadEpisodeAdapter.this.pendingVipItems.add(item);
                    // The code is derived from the stored age_params value, 0 when nothing is
                    // saved, within the player event group.
                    String fc = FcCodeHelper.getCode(((Integer) SPUtils.get(CartoonGlobalContext.getAppContext(), "age_params", Integer.valueOf(0))).intValue(), FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
                    if (PassportUtils.canTryVip()) {
                        // The try-use dialog appears only when a trial is allowed and the per-user
                        // key, the user id followed by SHOW_VIP_TRY_USE1, is still false; the
                        // break then skips the purchase dialog and its pingback.
                        if (!((Boolean) SPUtils.get(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", Boolean.valueOf(false))).booleanValue()) {
                            DialogUtils.showVipTryUse(DownloadEpisodeAdapter.this.mContext, 1);
                            break;
                        }
                    }
                    // Reached when no trial is possible or the per-user try-use key is already
                    // true.
                    new CartoonVipDialog(DownloadEpisodeAdapter.this.mContext, new BabelStatics()).setVipProductId(fc).setPayAlbumId("P-VIP-0002").setPingbackParam("dhw_down_alert_buyvip").setCloseVisible(true).setMessage(DownloadEpisodeAdapter.this.mContext.getString(R.string.vip_tips_download_message)).setDialogType(2).show();
                    PingBackChild.sendPingBack(21, null, null, "dhw_p_down_alert_buyvip", null);
                    break;
                case NEED_PAY_FOR_VIDEO_STATE:
                    new PlayerVIPTips.Builder(DownloadEpisodeAdapter.this.mContext).setStyle(PlayerVIPTips.DialogStyle.copyright_tips_style).setMessage(DownloadEpisodeAdapter.this.mContext.getString(R.string.vip_tips_need_copyright_message)).setDismissInterval(2000).create().show();
                    break;
                case VIP_SUSPEND:
                    DialogUtils.showVipSuspendDialog(DownloadEpisodeAdapter.this.mContext);
                default:
                    break;
            }
        }
    }

    public DownloadEpisodeAdapter(Context context, AddDownloadUICallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
        this.items = new ArrayList();
    }

    /**
     * Clears and notifies before adding, so the view drops the old rows first; data must not be
     * null, since addAll would throw.
     */
    public void setData(List<_B> data) {
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.log("Allegro", "MultiDownloadPanel #", "onCreateViewHolder");
        View root = LayoutInflater.from(CartoonGlobalContext.getAppContext()).inflate(R.layout.cartoon_player_download_item_layout, parent, false);
        EpisodeViewHolder holder = new EpisodeViewHolder(root);
        // Lets onClick recover this holder from the clicked row view.
        root.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        DebugLog.log("Allegro", "MultiDownloadPanel #", "Item " + position + ":" + System.currentTimeMillis());
        String title;
        _B item = this.items.get(position);
        // Saved so a later tap knows which entry of items this row shows.
        holder.position = position;
        holder.thumbImage.setImageURI(Uri.parse(item.img));
        // For order 3 with subtitle X the title becomes 3.X; with no other info it is just 3
        // followed by the dot.
        title = item.order + ".";
        // Prefer the subtitle when present, otherwise fall back to the plain title
        if (item.hasOtherInfo() && !StringUtils.isEmpty(item.other.get("subtitle"))) {
            title = title + item.other.get("subtitle");
        } else {
            title = title + (item.hasOtherInfo() ? item.other.get("_t") : "");
        }
        holder.titleText.setText(title);
        // An empty mark URL hides the corner; otherwise the image is loaded and the corner shown.
        String vipIcon = CartoonCommonUtils.getMarkFlagPicUrl(item);
        if (TextUtils.isEmpty(vipIcon)) {
            holder.vipCornerImage.setVisibility(View.GONE);
        } else {
            holder.vipCornerImage.loadView(vipIcon);
            holder.vipCornerImage.setVisibility(View.VISIBLE);
        }
        // Runs after the corner is set up so NO_COPYRIGHT_STATE can hide the corner shown just
        // above.
        holder.updateStatusView(getDownloadStatus(item));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Any status other than OFF or WIFI counts as a mobile link: the download goes ahead only when
     * the stored allow setting equals 1, with -1 as the default when nothing is stored; otherwise
     * the switch-network dialog is shown and nothing is queued. Both download branches wrap the
     * single item in a one-element list for startBatchDownload.
     */
    private void checkNetworkAndDownload(_B item, int position) {
        NetworkStatus ns = CartoonNetWorkTypeUtils.getNetworkStatus(this.mContext);
        if (ns == NetworkStatus.OFF) {
            DialogUtils.showNetOffDialog(this.mContext);
        } else if (ns == NetworkStatus.WIFI) {
            List<_B> items = new ArrayList();
            items.add(item);
            startBatchDownload(items, position);
        } else if (SPUtils.getSettingAllow(CartoonGlobalContext.getAppContext(), "-1").equals("1")) {
            List<_B> items = new ArrayList();
            items.add(item);
            startBatchDownload(items, position);
        } else {
            DialogUtils.showSwitch3GNetDialog(this.mContext);
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: already downloaded, download control
     * not 1, level exactly 40, suspended VIP on a gated item, then non-VIP on a gated item, where
     * gated means level 20 or more or comic_vip equal to 1. For example, an undownloaded item with
     * control 1, level 30 and comic_vip 0 gives NEED_LOGIN_VIP_STATE for a user who is neither
     * huangjin nor baijin VIP nor suspended, and NOMAL_STATE for a baijin VIP. A level-40 item
     * never reaches the VIP checks.
     */
    private DownloadStatus getDownloadStatus(_B item) {
        String albumId = "";
        String tvId = "";

        // Without click data both ids stay empty strings and are still passed to the downloaded
        // check.
        if (!(item.click_event == null || item.click_event.data == null)) {
            albumId = item.click_event.data.album_id;
            tvId = item.click_event.data.tv_id;
        }
        boolean hasDownloadded = DownloadModuleHelper.checkHasDownloadedByAlbumidAndTvId(albumId, tvId);
        boolean isAllRes = TextUtils.equals(item.getStrOtherInfo("comic_vip"), "1");
        if (hasDownloadded) {
            return DownloadStatus.DOWNLOADDED_STATE;
        } else if (item.getDlCtrl() != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }  else if (item.getDlLevel() == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        } else if ((CartoonPassportUtils.isVipSuspendedNow() || CartoonPassportUtils.isVipSuspendedForever()) && (item.getDlLevel() >= 20 || isAllRes)) {
            return DownloadStatus.VIP_SUSPEND;
        } else if ((!(CartoonPassportUtils.isHuangjinVip() || CartoonPassportUtils.isBaijinVip())) && (item.getDlLevel() >= 20 || isAllRes)) {
            return DownloadStatus.NEED_LOGIN_VIP_STATE;
        } else {
            return DownloadStatus.NOMAL_STATE;
        }
    }

    /**
     * mContext must be an Activity here, or the cast throws ClassCastException; each request gets
     * a new callback object carrying this adapter and the tapped row position.
     */
    private void startBatchDownload(List<_B> items, int position) {
        ClubRequestCallback param = new ClubRequestCallback(this, position);
        DownloadModuleHelper.addBatchDownloadTasks((Activity) this.mContext, items, this.curSelectedRes, 2, false, this.batchDownloadStarted, param);
        this.batchDownloadStarted = true;
    }
}
