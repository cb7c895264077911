/*
 * Drives a player function bar in which the favorite, download, cast and more icons are sized
 * square from LayoutMetrics and the audio icon is always hidden. initViews inflates and binds the
 * views. After that, click handling splits in two: more, cast and download clicks arrive through
 * onClick, while the favorite icon has its own throttled listener that may pass through login
 * before toggling. onVisibilityChanged and updateState set the bar's visibility; on each refresh
 * the download icon's selected flag is recomputed from the current program card, and the favorite
 * icon from FavorHelper. Button actions are mostly passed on as EventBus messages with numeric
 * codes and reported as click pingbacks.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uikit.LayoutMetrics;

import resource.DrawableIds;
import resource.IdRes;
import resource.LayoutRes;
import resource.StringIds;

import app.child.growth.CardDataManager;
import carddata.CardDataManagerFactory;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

import utils.ActionTracker;
import app.ui.ClickThrottle;
import utils.DeviceUtils;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import tips.PermissionRequestHelper;

import app.util6.ToastUtils;

import favor.FavorHelper;

import app.globals.AppContext;

import com.velreren.video.child.pingback.PingbackSender;

import router.PageRouter;

import callback.LoginCallback;

import com.velreren.video.child.passport.PassportUtils;

public class PadV2PlayerFunctionSettingAreaUIMgr extends PanelMsgUIBase {
    @BindView
    ImageView iv_player_btn_more;
    @BindView
    ImageView iv_player_btn_dlna;
    @BindView
    ImageView iv_player_download;
    @BindView
    ImageView audioImg;
    @BindView
    ImageView favorImg;
    /**
     * Holds the toast most recently shown by toggleFavor, so that a new result can dismiss it
     * instead of stacking a second dialog.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Holds the last status computed by refreshDownloadIcon; it starts as normal and is left as it
     * was on a network error or when no program card manager exists.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    protected PadV2PlayerFunctionSettingAreaUIMgr(Activity activity, int debounceTime, ViewGroup container) {
        super(activity, debounceTime, container);
    }

    // 收藏或取消收藏
    private void toggleFavor() {
        ActionTracker.track(0, null, null, null, "player_set");
        // The pingback labels come from the icon's state before the toggle: a selected icon
        // reports uncollect/cancel, and an unselected one reports collect/collect.
        PingbackSender.sendClick(PingbackSender.build(getPingbackStatics(),"player_set",favorImg.isSelected()?"uncollect":"collect").action(favorImg.isSelected()?"cancel":"collect"));
        int result = PlayerUiHandler.getInstance(player).toggleFavor(PlayerSessionManager.sharedInstance().getCurrentAlbumId(player));
        // A result of 3 ends here, with no toast and no change to the icon.
        if(result == 3){
            return;
        }
        // 1: 取消收藏, 2: 收藏成功, 其余为失败
        PlayerToastDialog.dialogMsg dialogMsg = PlayerToastDialog.dialogMsg.favor_fail;
        if(result == 1){
            dialogMsg = PlayerToastDialog.dialogMsg.favor_cancel;
        }else if(result == 2){
            dialogMsg = PlayerToastDialog.dialogMsg.favor_success;
        }
        // selected is set from the result, but refreshFavorState then reads FavorHelper again, so
        // when favorites are supported the final look follows the stored state.
        favorImg.setSelected(result == 2);
        refreshFavorState();
        // Dismissing the earlier toast first means at most one favor toast is showing.
        if(toastDialog != null && toastDialog.isShowing()){
            toastDialog.dismiss();
        }
        toastDialog = new PlayerToastDialog(activity,dialogMsg);
        toastDialog.show();
    }

    /**
     * On a network error this shows a tip and stops. A logged-out user adding a favorite first
     * triggers event 4226 carrying auto_collect and is sent to login, and the toggle runs only
     * from the login success callback. Removing a favorite, or any click by a logged-in user,
     * toggles directly.
     */
    private void handleFavorClick() {
        boolean netError = DownloadUtils.isNetError();
        if(netError){
            PermissionRequestHelper.showTip(activity,getPingbackStatics().block("player_set").rseat("dhw_login"));
            return;
        }
        if(!PassportUtils.isLogin() && !favorImg.isSelected()){
            EventBusHelper.post(new EventMessage<>().setWhat(4226).setData("auto_collect"));
            PageRouter.login(activity, PingbackSender.build(getPingbackStatics(),
                    "player_set","dhw_login"), new LoginCallback() {
                @Override
                public void onSuccess(Object o) {
                    toggleFavor();
                }
            });
        }else{
            toggleFavor();
        }
    }


    private DownloadStatus getDownloadStatus(Card card) {
        // A null card is treated as not downloadable.
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        int copy_right = card.getOtherInt("comic_dl", 0);
        int dl_level = card.getOtherInt("comic_dl_levle", 0);
        int dl_ctrl = card.getOtherInt("comic_dl_ctrl", 0);
        int vip_flag = card.getOtherInt("comic_vip", 0);

        if (dl_ctrl != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        //视频需付费
        if (dl_level == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }

        if(vip_flag == 1 || dl_level >= 20) {
            if (PassportUtils.isVipSuspended() || PassportUtils.isVipFrozen())
                return DownloadStatus.VIP_SUSPEND;

            if (!PassportUtils.isVipValid())
                return DownloadStatus.NEED_LOGIN_VIP_STATE;
        }


        //确定一下有没有版权
        if (copy_right != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }

        return DownloadStatus.NOMAL_STATE;
    }

    private void onFavorClicked(View view) {
        // Drops repeat taps inside the 500 throttle window. The favorite icon is not part of the
        // debounced onClick binding, so it needs its own guard.
        if (ClickThrottle.isFastClick(500)) {
            return;
        }
        handleFavorClick();
    }

    /**
     * Applies the LayoutMetrics top margin to the container, but only when its params support
     * margins. Then gives the four visible icons the same square icon size; audioImg is skipped
     * because initViews hides it.
     */
    private void applyIconSizes() {
        int paddingTop = LayoutMetrics.getTopMargin(container.getContext());
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.topMargin = paddingTop;
            // Setting the params back on the container is what lets the changed margin take effect
            // in layout.
            container.setLayoutParams(marginParams);
        }
        int iconSize = LayoutMetrics.getIconSize(container.getContext());
        setViewSize(favorImg, iconSize, iconSize);
        setViewSize(iv_player_download, iconSize, iconSize);
        setViewSize(iv_player_btn_dlna, iconSize, iconSize);
        setViewSize(iv_player_btn_more, iconSize, iconSize);
    }

    private void setViewSize(View view, int width, int height) {
        // A null view, or one without layout params, is left untouched.
        if (null == view) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (null == lp) {
            return;
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * When the card data manager reports that favorites are supported, shows the icon and takes
     * both its selected state and its drawable from FavorHelper for the current album; otherwise
     * hides it entirely.
     */
    private void refreshFavorState() {
        if (CardDataManagerFactory.getInstance(player).isFavorSupported()) {
            boolean isFavor = FavorHelper.isFavored(PlayerSessionManager.sharedInstance().getCurrentAlbumId(player));
            favorImg.setVisibility(View.VISIBLE);
            favorImg.setSelected(isFavor);
            favorImg.setImageDrawable(activity.getResources().getDrawable(isFavor ?  DrawableIds.player_favor_selected : DrawableIds.player_favor_normal));
        }else{
            favorImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Large screens get a separate layout resource. Either one is inflated straight into
        // container, which then serves as the root for binding.
        View.inflate(activity, DeviceUtils.isLargeScreen()?LayoutRes.pad_v2_player_function_setting_large:LayoutRes.pad_v2_player_function_setting,container);
        // Binding must come before any field access below, because the ImageView fields stay null
        // until then.
        ButterKnife.bind(this,container);
        PingbackSender.sendBlockShow(getPingbackStatics(),"dhw_pla_top");
        audioImg.setVisibility(View.GONE);// 平板不展示audio按钮
        // The favorite icon gets its listener here because the @OnClick binding covers only more,
        // cast and download.
        favorImg.setOnClickListener(this::onFavorClicked);
        applyIconSizes();
    }


    /**
     * Showing the bar recomputes the download icon and passes the loop state to
     * notifyStateChanged; hiding it only changes container visibility.
     */
    protected void onVisibilityChanged(boolean isVisible) {
        super.setContainerVisible(isVisible);
        if (isVisible) {
            refreshDownloadIcon();
            notifyStateChanged(PlayDataCenter.getInstance(player).isLooping());
        }
    }

    /**
     * noPay true hides the bar through onVisibilityChanged(false). Otherwise the bar is visible
     * only for non-movie content, both icons are refreshed, and notifyStateChanged gets the loop
     * state only while playback is stopped.
     */
    public void updateState(boolean noPay,boolean isMovie,boolean isPlaying){
        if(!noPay){
            super.setContainerVisible(!isMovie);
            refreshDownloadIcon();
            refresh();
            if (!isPlaying) {
                notifyStateChanged(PlayDataCenter.getInstance(player).isLooping());
            }
        }else{
            onVisibilityChanged(false);
        }
    }




    @OnClick
    public void onClick(View view){
        // Dispatches by view id. The download branch also requires the icon to be selected, so a
        // tap on an unselected download icon does nothing, not even a pingback.
        int i = view.getId();
        if (i == IdRes.iv_player_btn_more) {
            ToastUtils.show("播放设置");
            EventBusHelper.post(new EventMessage<>().setWhat(4243).setData("true"));
            PingbackSender.sendClick(
                    PingbackSender.build(getPingbackStatics(),
                            "player_set","more")
            );
        } else if (i == IdRes.iv_player_btn_dlna) {
            // The cast pingback is sent before the network check, so it is counted even when the
            // Wi-Fi dialog appears instead.
            PingbackSender.sendClick(
                    PingbackSender.build(getPingbackStatics(),
                            "player_set","TVcast")
            );
            // 没有网络
            if (DownloadUtils.isNetworkUnavailable(AppContext.get())) {
                new CartoonCommonDialog.Builder(activity)
                        .setMessage(activity.getString(StringIds.open_wifi_hint))
                        .setNegativeButton(activity.getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(activity.getString(StringIds.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirm opens the system Wi-Fi settings screen through its
                                // standard intent action.
                                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                            }
                        }).create().show();
            }else {
                ToastUtils.show("投屏");
                EventBusHelper.post(new EventMessage<>().setWhat(4244).setData("false"));

            }
        } else if (i == IdRes.iv_player_download && view.isSelected()) {
            PingbackSender.sendClick(
                    PingbackSender.build(getPingbackStatics(),
                            "player_set","download")
            );
            EventBusHelper.post(new EventMessage<>().setWhat(4245).setData("false"));
            ToastUtils.show("下载");
        }
    }

    /**
     * Sets the download icon's selected flag, which onClick uses as its enabled test. A network
     * error clears the flag without recomputing the status; a missing card manager leaves both the
     * icon and downloadStatus as they were.
     */
    public void refreshDownloadIcon() {
        if(DownloadUtils.isNetError()){
            iv_player_download.setSelected(false);
            return;
        }

        CardDataManager mData = (CardDataManager) CardDataManagerFactory.getInstance(player).getCardDataMgr(CardInternalNameEnum.play_old_program);
        if (null == mData) {
            return;
        }
        Card card = mData.getCard();
        downloadStatus = getDownloadStatus(card);
        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            iv_player_download.setSelected(false);
        } else {
            iv_player_download.setSelected(true);
        }
    }

    public void onStateChanged(boolean playStatus) {
        notifyStateChanged(playStatus);
    }

    /**
     * The body is empty, so onStateChanged and the calls from onVisibilityChanged and updateState
     * have no effect unless this method is overridden.
     */
    public void notifyStateChanged(boolean playStatus) {}

    public void refresh() {
        refreshFavorState();
    }
}
