/*
 * Runs the player's button bar for favorite, download, TV cast and more. onCreateView inflates a
 * layout chosen by screen size, binds the buttons, throttles favorite taps and makes the buttons
 * square at the top-area height. A favorite tap passes a network check and, when adding while
 * logged out, a login screen; it then reads the player status to choose the toast and the icon.
 * The download button's selected state comes from the current episode card and decides whether its
 * taps act. setAdVisible and refreshState work it out again each time the bar shows.
 */
package ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import com.velreren.video.child.R;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;

import app.util9.PlayerSizeUtil;

import app.webbridge.WebBridge;

import app.pingback3.PingbackHelper;

import app.player.dialog.LoginChecker;

import app.account2.LoginGate;

import app.passport.LoginModuleCallback;

import app.globals.AppContext;

import com.velreren.video.child.baseline.CartoonFavorUtils;

import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.cartoon.download.status.DownloadStatus;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

public class PlayerSettingsPanel extends BaseUiComponent {
    ImageView extraButton;
    ImageView favorButton;
    ImageView tvCastButton;
    ImageView downloadButton;
    ImageView moreButton;

    /**
     * Kept so that a new favorite toast can dismiss the one still showing.
     */
    private PlayerToastDialog toastDialog;
    /**
     * Holds the last result of resolveDownloadStatus and starts at the normal state before any
     * card is read.
     */
    private DownloadStatus downloadStatus = DownloadStatus.NOMAL_STATE;

    protected PlayerSettingsPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Empty here; setAdVisible, refreshState and setVisible all call it as a hook.
     */
    public void onPanelVisible(boolean visible) {}

    /**
     * A null view or null layout params leaves the view untouched.
     */
    private void setViewSize(View view, int width, int height){
        if(view != null){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = width;
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The button is hidden entirely when the collect switch is off. Otherwise both its selected
     * state and its icon follow the collection lookup for the current player info.
     */
    private void updateFavorIcon() {
        boolean collectSwitch = PlayerDataManager.getInstance(playerId).isCollectSwitchOn();
        if (collectSwitch) {
            boolean isFavor = CartoonFavorUtils.isCollection(PlayerSessionManager.sharedInstance().getPlayerInfo(playerId));
            favorButton.setVisibility(View.VISIBLE);
            favorButton.setSelected(isFavor);
            int resourceID = isFavor ? R.drawable.ic_favor_selected : R.drawable.ic_favor_normal;
            Drawable bg = activity.getResources().getDrawable(resourceID);
            favorButton.setImageDrawable(bg);
        } else {
            favorButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pingback labels come from the selected state before the change, so tapping a selected button
     * reports uncollect. Status 3 returns without touching the icon or the toast. Status 1 shows
     * the cancel toast, 2 the success toast and anything else the failure toast. The selected
     * state set from the status is then reset by updateFavorIcon from the collection lookup.
     */
    private void toggleFavor() {
        PingbackReporter.sendEvent(0, null, null, null, "player_set");
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getPingback(), "player_set",
                        favorButton.isSelected() ? "uncollect" : "collect")
                        .setExtraInfo(favorButton.isSelected() ? "cancel" : "collect"));

        PlayerUiHandler playerUiHandler = PlayerUiHandler.getInstance(playerId);
        int playerStatus = playerUiHandler.getPlayerStatus(PlayerSessionManager.sharedInstance().getPlayerInfo(playerId));
        if (playerStatus == 3) {
            return;
        }
        PlayerToastDialog.dialogMsg dialogMsg = PlayerToastDialog.dialogMsg.favor_fail;
        if (playerStatus == 1) {
            dialogMsg = PlayerToastDialog.dialogMsg.favor_cancel;
        } else if (playerStatus == 2) {
            dialogMsg = PlayerToastDialog.dialogMsg.favor_success;
        }

        favorButton.setSelected(playerStatus == 2);
        updateFavorIcon();

        // Dismissing the old toast first keeps at most one on screen.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
        toastDialog = new PlayerToastDialog(activity, dialogMsg);
        toastDialog.show();
    }

    /**
     * Offline taps only run the login check. A logged-out user tapping an unselected button first
     * posts event 4226 with auto_collect and then sees the login screen; toggleFavor runs only if
     * login succeeds. Removing a favorite, or any tap while logged in, toggles at once.
     */
    private void onFavorClicked() {
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(activity, getPingback().setBlockId("player_set").setRseat("dhw_login"));
        } else {
            if (!CartoonPassportUtils.isLoggedIn() && !favorButton.isSelected()) {
                ParamBuilder<String> emitParam = new ParamBuilder<>();
                emitParam.setLimit(4226).setValue("auto_collect");
                EventBusUtils.post(emitParam);
                LoginGate.showLogin(activity, PingbackHelper.cloneWithPageAndBlock(getPingback(), "player_set", "dhw_login"), new LoginModuleCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        PlayerSettingsPanel.this.toggleFavor();
                    }
                });
            } else {
                toggleFavor();
            }
        }
    }

    private DownloadStatus resolveDownloadStatus(Card card) {
        if (card == null) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        int downloadFlag = card.getOtherInt("comic_dl", 0);
        int downloadLevel = card.getOtherInt("comic_dl_levle", 0);
        int copyrightFlag = card.getOtherInt("", 0);
        int vipFlag = card.getOtherInt("comic_vip", 0);
        if (copyrightFlag != 1) {
            return DownloadStatus.NO_COPYRIGHT_STATE;
        }
        if (downloadLevel == 40) {
            return DownloadStatus.NEED_PAY_FOR_VIDEO_STATE;
        }
        if (vipFlag != 1 && downloadLevel < 20) {
            return downloadFlag == 1 ? DownloadStatus.NOMAL_STATE : DownloadStatus.NO_COPYRIGHT_STATE;
        } else if (!CartoonPassportUtils.isAgreementAccepted() && !CartoonPassportUtils.isEmailBound()) {
            if (CartoonPassportUtils.isVip()) {
                return downloadFlag == 1 ? DownloadStatus.NOMAL_STATE : DownloadStatus.NO_COPYRIGHT_STATE;
            }
            return DownloadStatus.NEED_LOGIN_VIP_STATE;
        } else {
            return DownloadStatus.VIP_SUSPEND;
        }
    }

    public void refreshDownloadState() {
        if (!NetworkUtils2.isNetworkAvailableFor(3000)) {
            downloadButton.setSelected(false);
            return;
        }
        PlayerDataManager dataManager = PlayerDataManager.getInstance(playerId);
        AbsCardDataMgr episodeCardDataManager = (EpisodeCardDataManager)dataManager.getDataMgr(CardInternalNameEnum.play_old_program);
        if (episodeCardDataManager == null) {
            return;
        }
        Card card = episodeCardDataManager.getCard();
        downloadStatus = resolveDownloadStatus(card);
        if (downloadStatus == DownloadStatus.NO_COPYRIGHT_STATE || downloadStatus == DownloadStatus.NEED_PAY_FOR_VIDEO_STATE) {
            downloadButton.setSelected(false);
            return;
        }
        downloadButton.setSelected(true);
    }

    /**
     * Sets the container's top margin only when its params support margins. It then makes four of
     * the five buttons squares whose side is the checked top-area height, leaving out the extra
     * button.
     */
    private void adjustLayoutMargins() {
        Context context = container.getContext();
        int margin = PlayerSizeUtil.getBottomMarginPx(context);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = margin;
            container.setLayoutParams(marginLayoutParams);
        }

        context = container.getContext();
        int areaSize = PlayerSizeUtil.getTopAreaHeightChecked(context);
        setViewSize(favorButton, areaSize, areaSize);
        setViewSize(downloadButton, areaSize, areaSize);
        setViewSize(tvCastButton, areaSize, areaSize);
        setViewSize(moreButton, areaSize, areaSize);
    }

    @Override
    protected void onCreateView(ViewGroup parent) {
        // Both layouts must contain every id that bindViews looks up.
        int layoutId = R.layout.layout_player_set;
        if (DeviceUtils2.isLargeScreen()) {
            layoutId = R.layout.layout_player_set_large;
        }
        View.inflate(activity, layoutId, parent);
        // View.inflate attaches the layout to parent, so the buttons are found from parent.
        bindViews(parent);
        PingbackHelper.sendBlock(getPingback(), "");
        extraButton.setVisibility(View.GONE);
        favorButton.setOnClickListener(v -> {
            // A tap within 500 ms of the previous one is dropped.
            if (ClickThrottle.isRapidClickWithin(500)) {
                return;
            }
            onFavorClicked();
        });
        adjustLayoutMargins();
    }

    /**
     * Every show re-reads the download state and passes the autoplay flag to onPanelVisible;
     * hiding does neither.
     */
    @Override
    protected void setAdVisible(boolean visible) {
        super.setAdVisible(visible);
        if (visible) {
            refreshDownloadState();
            PlayDataCenter playDataCenter = PlayDataCenter.getInstance(playerId);
            onPanelVisible(playDataCenter.isAutoPlay());
        }
    }

    /**
     * lockLeft hides the bar through the overridden setAdVisible and stops there. Otherwise
     * visibility goes through the base class, which skips the override's refresh, and download and
     * favor are refreshed here explicitly. lockRight only suppresses the onPanelVisible call.
     */
    public void refreshState(boolean lockLeft, boolean lockMid, boolean lockRight) {
        if (lockLeft) {
            setAdVisible(false);
            return;
        }
        super.setAdVisible(!lockMid);
        refreshDownloadState();
        refreshFavor();
        if (!lockRight) {
            PlayDataCenter playDataCenter = PlayDataCenter.getInstance(playerId);
            onPanelVisible(playDataCenter.isAutoPlay());
        }
    }

    /**
     * Dispatches by view id. More posts event 4243 with true, a connected cast posts 4244 with
     * false, and a selected download posts 4245 with false.
     */
    public void onClick2(View v) {
        int id = v.getId();
        if (id == R.id.btn_more) {//more
            String msg = "";
            WebBridge.evaluateJs(msg);
            EventBusUtils.post(new ParamBuilder<String>().setLimit(4243).setValue("true"));
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "player_set", "more"));
            return;
        }
        if (id == R.id.btn_tv_cast) {//tvcast
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "player_set", "TVcast"));
            // With no connection, no event is posted. Instead a dialog appears whose positive
            // button just closes it and whose negative button opens the system Wi-Fi settings.
            if (!NetworkUtils2.isNetworkConnected(AppContext.getContext())) {

                String message = activity.getString(R.string.tv_cast_wifi_message);
                String confirmText = activity.getString(R.string.dialog_close);
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                String cancelText = activity.getString(R.string.dialog_wifi_settings);
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                        activity.startActivity(intent);
                    }
                };
                Dialog dialog = new CartoonCommonDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(confirmText, confirmListener)
                        .setNegativeButton(cancelText, cancelListener)
                        .build();
                dialog.show();

            } else {

                String msg = "";
                WebBridge.evaluateJs(msg);
                EventBusUtils.post(new ParamBuilder<String>().setLimit(4244).setValue("false"));

            }
            return;
        }
        // An unselected download button ignores taps completely, with no pingback either.
        if (id == R.id.btn_download && v.isSelected()) {//download
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "player_set", "download"));
            EventBusUtils.post(new ParamBuilder<String>().setLimit(4245).setValue("false"));
            WebBridge.evaluateJs("");
        }
    }

    public void refreshFavor() {
        updateFavorIcon();
    }

    public void setVisible(boolean visible) {
        onPanelVisible(visible);
    }

    /**
     * These three buttons share onClick2; favorite gets its own throttled listener in
     * onCreateView.
     */
    private void bindViews(View parent) {
        moreButton = parent.findViewById(R.id.btn_more);
        tvCastButton = parent.findViewById(R.id.btn_tv_cast);
        downloadButton = parent.findViewById(R.id.btn_download);

        extraButton = parent.findViewById(R.id.btn_extra);
        favorButton = parent.findViewById(R.id.btn_favor);

        moreButton.setOnClickListener(v -> onClick2(v));
        tvCastButton.setOnClickListener(v -> onClick2(v));
        downloadButton.setOnClickListener(v -> onClick2(v));
    }

    /**
     * While the player switches videos the download, cast and more buttons take no clicks.
     */
    public void setLoading(boolean loading) {
        for (View button : new View[]{moreButton, tvCastButton, downloadButton}) {
            // The null check lets this run before onCreateView has bound the buttons.
            if (button != null) {
                button.setEnabled(!loading);
            }
        }
    }
}
