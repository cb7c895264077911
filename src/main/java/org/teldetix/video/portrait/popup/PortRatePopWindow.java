/*
 * Shows a side popup that lists the video's definitions and acts on the user's choice.
 * initRateList fills the RadioGroup in one of two ways. It uses PlayDataCenter episodes through
 * populateTags when the data center is looping or no PlayerStore exists, and otherwise the
 * player's deduped FenleNex rates. Row clicks go to onTagClicked or onRateClicked, and the popup
 * then dismisses itself. An accepted choice is stored, highlighted and reported through
 * RateListener. A refused one restores the previous highlight and may open a login, permission,
 * trial or purchase dialog. Show and dismiss dispatch intents to the PlayerStore.
 */
package org.teldetix.video.portrait.popup;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.util9.LoginStateUtilsKt;

import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog2;

import logging.Logger;


import java.util.List;

import com.velreren.video.child.R;
import res.LayoutRes;

import app.child.growth.PlayDataHelper;


import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialogNphone;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PopupWindowType;

import app.player.util.PlayerSettingsUtils;

import app.log5.ListUtils;

import org.velreren.basecore.utils.ViewInflater;

import utils.DeviceUtils;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.StringUtils;

import popwindow.PermissionRequestHelper;
import org.teldetix.video.cartoon.common.DialogUtils;

import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import app.cartoon.config.ResourceConfigManager;

import prefs.SpUtils;
import org.teldetix.video.cartoon.common.BasePopWindow;

import app.globals.AppContext;

public class PortRatePopWindow extends BasePopWindow {
    @BindView(R.id.rate_radio_group)
    RadioGroup mRadioGroup;

    /**
     * Episode row chosen in episode mode; selectTag re-highlights it after a refused click. It
     * stays null until a row matches the played resolution or is clicked.
     */
    PlayDataCenter.PlaylistItem selectedTag;
    private RateListener listener;
    /**
     * Rate that rate mode treats as current; refused clicks call selectRate(currentRate) to move
     * the highlight back to it.
     */
    private FenleNex currentRate;
    private boolean downloadMode;
    private int playerId;
    /**
     * Child positions in mRadioGroup of the rows that get an icon, or -1 when there is no such
     * row. Only added rows are counted, so these positions line up with getChildAt.
     */
    private int loginIndex = -1;
    private int index1080 = -1;
    private int index4K = -1;

    /**
     * Builds the list immediately, then queues message 17 and message 1 on this player's
     * PlayerUiHandler, each 5000 ms ahead. Any pending copy is removed first, so opening the popup
     * again restarts both delays.
     */
    public PortRatePopWindow(Activity activity, BabelStatics babelStatics, boolean downloadMode, int playerId) {
        super(activity, R.layout.port_rate_pop_window, babelStatics);
        this.playerId = playerId;
        this.downloadMode = downloadMode;
        initView();
        scheduleTimeout();
        // A login-state change rebuilds the rows, because login and VIP status decide the login
        // icon and how later clicks are handled.
        LoginStateUtilsKt.registerLoginListener(this, "FenleNexPopWindow", () -> onRatePlayed());
        PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
        PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 5000L);
    }

    /**
     * Puts the VIP icon on row index. The lookup is posted to the group's queue, and the bounds
     * check runs inside it because the rows may be rebuilt between the post and the run. An index
     * of -1, or a stale index past the end, is ignored.
     */
    private void markRateIcon(final int index) {
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount()) {
                        FrescoImageView iv_rate_icon = (FrescoImageView) mRadioGroup.getChildAt(index).findViewById(R.id.iv_rate_icon);
                        if (iv_rate_icon != null) {
                            iv_rate_icon.loadImageResource(R.drawable.rate_vip_icon);
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same posting and bounds check as markRateIcon, but loads the login icon and returns
     * early for -1.
     */
    private void updateLoginIcon(final int i) {
        Logger.d("qrqr", "calculateLoginImg " + i);
        if (i == -1) {
            return;
        }
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (i > -1 && i < mRadioGroup.getChildCount()) {
                        FrescoImageView iv_rate_icon = (FrescoImageView) mRadioGroup.getChildAt(i).findViewById(R.id.iv_rate_icon);
                        if (iv_rate_icon != null) {
                            iv_rate_icon.loadImageResource(R.drawable.rate_login_icon);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same as updateLoginIcon except that it loads the VIP icon.
     */
    private void updateVipIcon(final int i) {
        if (i == -1) {
            return;
        }
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (i > -1 && i < mRadioGroup.getChildCount()) {
                        FrescoImageView iv_rate_icon = (FrescoImageView) mRadioGroup.getChildAt(i).findViewById(R.id.iv_rate_icon);
                        if (iv_rate_icon != null) {
                            iv_rate_icon.loadImageResource(R.drawable.rate_vip_icon);
                        }
                    }
                }
            });
        }
    }

    /**
     * Highlights every row whose text equals the label DlnaUtils gives this episode id, which is
     * the text populateTags set, and clears the rest. A null item leaves the highlight unchanged.
     */
    private void selectTag(PlayDataCenter.PlaylistItem rateItem) {
        if (rateItem != null) {
            String name = DlnaUtils.getRateLabel(rateItem.episodeId);
            if (mRadioGroup.getChildCount() > 0) {
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    RelativeLayout container = (RelativeLayout) mRadioGroup.getChildAt(i);
                    RadioButton rb_rate_name = container.findViewById(R.id.rb_rate_name);
                    if (rb_rate_name.getText().equals(name)) {
                        container.setSelected(true);
                        rb_rate_name.setSelected(true);
                    } else {
                        container.setSelected(false);
                        rb_rate_name.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * A null rate leaves every row as it was.
     */
    private void selectRate(FenleNex fenleNex) {
        if (fenleNex != null) {
            // The name comes from the same mapping that initRateList uses for labels; rows whose
            // label is cleared (4K, 1080P) are found by the rate in the row's tag.
            String name = activity.getString(PlayerSettingsUtils.getRateLabelResId(fenleNex.getRate()));
            if (mRadioGroup.getChildCount() > 0) {
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    RelativeLayout container = (RelativeLayout) mRadioGroup.getChildAt(i);
                    RadioButton rb_rate_name = container.findViewById(R.id.rb_rate_name);
                    if (rb_rate_name.getText().equals(name)
                            || (container.getTag() instanceof FenleNex && ((FenleNex) container.getTag()).getRate() == fenleNex.getRate())) {
                        container.setSelected(true);
                        rb_rate_name.setSelected(true);
                    } else {
                        container.setSelected(false);
                        rb_rate_name.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Handles a row in episode mode, where the tag's episodeId is the code; codes of 0 or less are
     * ignored. Code 5 for a logged-in or VIP user only requests a permission and reverts the
     * highlight. Any other code is accepted. Code 5 for other users opens a purchase dialog.
     */
    private void onTagClicked(View view) {
        PlayDataCenter.PlaylistItem rateItem = (PlayDataCenter.PlaylistItem) view.getTag();
        int code = rateItem.episodeId;
        if (code > 0) {
            if (code == 5 && (PassportUtils.isLoggedIn() || PassportUtils.isVip())) {
                PermissionRequestHelper.requestPermission(activity);
                selectTag(selectedTag);
            } else if (code != 5 || PassportUtils.isVip()) {
                // Accepted: the code goes to setDlnaVolume on this player's DLNA controller and to
                // the listener, with both flags passed as false.
                selectedTag = rateItem;
                PlayerDlnaController.getInstance(playerId).setDlnaVolume(code);
                if (listener != null) {
                    listener.onRateSelected(code, false, false);
                }
            } else if (downloadMode) {
                if (DeviceUtils.isPad()) {
                    QrCodePurchaseDialog downloadDialog = new QrCodePurchaseDialog(activity, getBabelStatics(), ResourceConfigManager.getInstance().getClickEvent("download"));
                    downloadDialog.setCancelable(true);
                    downloadDialog.show();
                } else {
                    new VipPurchaseDialog2(activity, getBabelStatics()).setCancelableFlag(true).setTitle(activity.getString(R.string.download_vip_tip)).show();
                }
            } else {
                // Outside download mode, the dialog gets an fc code chosen from the stored
                // age_params value, which is 0 when unset. The highlight then returns to
                // selectedTag and a statistics event is sent.
                String fcCode = FcCodeHelper.getCode((Integer) SpUtils.get(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                if (CartoonConstants.phone_rebuild && !DeviceUtils.isPad()) {
                    new CartoonVipDialogNphone(activity, getBabelStatics()).setPayPageSource("P-VIP-0002").setPayFallbackFc(fcCode).setPingbackRseat("dhw_d_str_alert_buyvip").setMessage(activity.getString(R.string.vip_rate_tip)).setToastText(activity.getString(R.string.vip_rate_toast)).withCancelable(true).show();
                } else {
                    new CartoonVipDialog(activity, getBabelStatics()).setPayAlbumId("P-VIP-0002").setVipProductId(fcCode).setPingbackParam("dhw_d_str_alert_buyvip").setMessage(activity.getString(R.string.vip_rate_tip)).setHintText(activity.getString(R.string.vip_rate_toast)).withCancelable(true).show();
                }
                selectTag(selectedTag);
                StatisticsUtils.send(21, null, null, "dhw_d_str_buyvip", null);
            }
        }
    }

    /**
     * Handles a row in rate mode; the FenleNex comes from the tag of the container passed in. The
     * branches are tried in order, and only the third accepts the rate. Every other path ends with
     * the highlight back on currentRate, except the purchase dialogs in download mode.
     */
    private void onRateClicked(View view) {
        FenleNex fenleNex = (FenleNex) view.getTag();
        // A missing tag or rate 0 is not a selectable rate.
        if (fenleNex == null || fenleNex.getRate() == 0) {
            selectRate(currentRate);
            return;
        }
        String rateLabel = getRateLabel(fenleNex);
        // The choose_definition pingback is sent for every real click, before any check decides
        // whether the rate is allowed.
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildParams(getBabelStatics(), "choose_definition", rateLabel));
        // Rate 16 sends users who are neither within their first 14 days nor VIP to login.
        // loginIndex marks the same row with the login icon.
        if (fenleNex.getRate() == 16 && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days() && !PassportUtils.isVip()) {
            com.velreren.video.child.passport.CartoonPassportUtils.launchLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildParams(getBabelStatics(), "dhw_player_login", "dhw_player_login"));
            selectRate(currentRate);
        } else if (fenleNex.getType() == 1 && (PassportUtils.isLoggedIn() || PassportUtils.isVip())) {
            PermissionRequestHelper.requestPermission(activity);
            selectRate(currentRate);
        } else if (fenleNex.getType() != 1 || PassportUtils.isVip()) {
            if (PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
                SpUtils.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", Boolean.TRUE);
            }
            PlayerUiHandler.getInstance(playerId).setFenleNex(fenleNex);
            selectRate(fenleNex);
            currentRate = fenleNex;
            if (listener != null) {
                listener.onRateSelected(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
            }
        } else if (downloadMode) {
            if (DeviceUtils.isPad()) {
                QrCodePurchaseDialog downloadDialog = new QrCodePurchaseDialog(activity, getBabelStatics(), ResourceConfigManager.getInstance().getClickEvent("download"));
                downloadDialog.setCancelable(true);
                downloadDialog.show();
            } else {
                new VipPurchaseDialog2(activity, getBabelStatics()).setCancelableFlag(true).setTitle(activity.getString(R.string.download_vip_tip)).show();
            }
        } else {
            // Left here: a type 1 rate for a user who is neither logged in nor VIP, outside
            // download mode.
            String fcCode = FcCodeHelper.getCode(SpUtils.getInt(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
            // A user who can try VIP sees the trial dialog instead, unless the flag stored under
            // their user id plus SHOW_VIP_TRY_USE1 is already true.
            if (fenleNex.getType() == 1 && PassportUtils.canTryVip() && !SpUtils.getBoolean(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                DialogUtils.showVipTryUse(activity, 1);
                selectRate(currentRate);
                return;
            }
            if (CartoonConstants.phone_rebuild && !DeviceUtils.isPad()) {
                // The text depends on the rate: 2048 with the ZQYH flag uses the zqyh tip, other
                // 2048 rates use the 4K tip, and every other rate uses the general rate tip. The
                // same text goes to both the message and the toast.
                new CartoonVipDialogNphone(activity, getBabelStatics()).setPayPageSource("P-VIP-0002").setPayFallbackFc(fcCode).setCloseBtnVisible(true).setPingbackRseat("dhw_d_str_alert_buyvip").setMessage(activity.getString(fenleNex.getRate() == 2048 ? fenleNex.getIsZQYH() ? R.string.vip_zqyh_tip : R.string.vip_4k_tip : R.string.vip_rate_tip)).setToastText(activity.getString(fenleNex.getRate() == 2048 ? fenleNex.getIsZQYH() ? R.string.vip_zqyh_tip : R.string.vip_4k_tip : R.string.vip_rate_tip)).withCancelable(true).show();
            } else {
                new CartoonVipDialog(activity, getBabelStatics()).setPayAlbumId("P-VIP-0002").setVipProductId(fcCode).setCloseVisible(true).setPingbackParam("dhw_d_str_alert_buyvip").setMessage(activity.getString(fenleNex.getRate() == 2048 ? fenleNex.getIsZQYH() ? R.string.vip_zqyh_tip : R.string.vip_4k_tip : R.string.vip_rate_tip)).setHintText(activity.getString(fenleNex.getRate() == 2048 ? fenleNex.getIsZQYH() ? R.string.vip_zqyh_tip : R.string.vip_4k_tip : R.string.vip_rate_tip)).withCancelable(true).show();
            }
            StatisticsUtils.send(21, null, null, "dhw_d_str_buyvip", null);
            selectRate(currentRate);
        }
    }

    /**
     * Maps a rate to the label sent with the choose_definition pingback. For example, 2048 with
     * getIsZQYH true gives zhenqiyinghua and without it 4K. Rates 64, 128, 256, 1024, 4096 and any
     * unlisted rate give an empty string.
     */
    private String getRateLabel(FenleNex rate) {
        switch (rate.getRate()) {
            case 2:
                return "480p";
            case 4:
                return "360p";
            case 8:
                return "480p";
            case 16:
                return "720p";
            case 32:
                return "360p";
            case 64:
            case 128:
            case 256:
            case 1024:
            case 4096:
            default:
                return "";
            case 512:
                return "1080p";
            case 2048:
                return rate.getIsZQYH() ? "zhenqiyinghua" : "4K";
        }
    }

    /**
     * Builds episode mode: one row per PlaylistItem, except episode ids 10 and 96, and 5 when the
     * device disables 1080p. An empty list only clears the group's background and leaves any
     * existing rows in place.
     */
    private void populateTags() {
        PlayDataCenter cb = PlayDataCenter.getInstance(playerId);
        List<PlayDataCenter.PlaylistItem> rateItems = cb.getEpisodes();
        if (ListUtils.isEmpty(rateItems)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }
        mRadioGroup.removeAllViews();
        int index = 0;
        index1080 = -1;
        loginIndex = -1;
        for (PlayDataCenter.PlaylistItem rateItem : rateItems) {
            if (rateItem.episodeId != 10 && rateItem.episodeId != 96 && (!DeviceUtils.is1080pDisabled() || rateItem.episodeId != 5)) {
                RelativeLayout container = (RelativeLayout) ViewInflater.inflate(AppContext.getContext(), R.layout.port_rate_item, null);
                RadioButton rateTextView = container.findViewById(R.id.rb_rate_name);
                rateTextView.setText(DlnaUtils.getRateLabel(rateItem.episodeId));
                // Episode 5 is the row that updateVipIcon marks below.
                if (rateItem.episodeId == 5) {
                    index1080 = index;
                }
                // The tag is set on the RadioButton, and that button is the view onTagClicked
                // reads it back from.
                rateTextView.setTag(rateItem);
                rateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTagClicked(view);
                        dismiss();
                    }
                });
                mRadioGroup.addView(container);
                // The row matching the data center's current resolution becomes selectedTag and is
                // highlighted; the resolution counts as 0 when getQimo returns null.
                if ((cb.getQimo() != null ? cb.getQimo().getResolution() : 0) == rateItem.episodeId) {
                    selectedTag = rateItem;
                    container.setSelected(true);
                    rateTextView.setSelected(true);
                } else {
                    container.setSelected(false);
                    rateTextView.setSelected(false);
                }
                index++;
            }
        }
        updateVipIcon(index1080);
    }

    /**
     * Drops any pending message 17 first, so each call restarts the 5000 ms delay.
     */
    private void scheduleTimeout() {
        PlayerUiHandler.getInstance(playerId).removeMessages(17);
        PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(17, 5000L);
    }

    /**
     * Sizes the popup before filling it. The width comes from the rate_pop_width dimension and the
     * height from the video size in the store's screen mode. With no PlayerStore, both size calls
     * are skipped.
     */
    @Override
    protected void initView() {
        super.initView();
        setFocusable(true);
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store != null) {
            setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.rate_pop_width));
            setHeight(store.getState().getScreenMode().getVideoSize().getHeight());
        }
        initRateList();
    }

    /**
     * Row clicks call this after handling the click, so any onRateSelected from that click comes
     * before onDismiss. The store is then told the popup is hidden.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store != null) {
            store.dispatch(new PlayerIntent.PopupWindow.Hide(PopupWindowType.RATE_POP_WINDOW));
        }
    }

    /**
     * 初始化清晰度列表
     */
    public void initRateList() {
        PlayDataCenter cb = PlayDataCenter.getInstance(playerId);
        if (cb.isLooping() || PlayerStore.Companion.getInstance() == null) {
            populateTags();
        } else {
            Logger.d("wqr", "initRateList");
            List<FenleNex> list = PlayDataHelper.dedupeRates(PlayerSessionManager.sharedInstance().getPlayerRates(playerId));
            Logger.i("PortRatePopWindow", "initRateList: R_List=" + (list == null ? "null" : "size=" + list.size()));
            // A null or empty list clears the background and returns before removeAllViews, so
            // rows from an earlier build stay.
            if (list == null || StringUtils.isEmpty(list)) {
                Logger.i("PortRatePopWindow", "initRateList: R_List is empty, return");
                mRadioGroup.setBackgroundResource(0);
                return;
            }
            mRadioGroup.removeAllViews();
            loginIndex = -1;
            index1080 = -1;
            index4K = -1;
            int index = 0;
            for (final FenleNex fenleNex : list) {
                // A row is inflated for every rate, but filtered rates are never added and do not
                // advance index.
                View container = ViewInflater.inflate(AppContext.getContext(), R.layout.port_rate_item, null);
                final RadioButton rateTextView = container.findViewById(R.id.rb_rate_name);
                // Filtered out: rates 128 and 1, and every rate of 512 or more on devices that
                // disable 1080p.
                if (fenleNex.getRate() != 128 && fenleNex.getRate() != 1
                        && (!DeviceUtils.is1080pDisabled() || fenleNex.getRate() < 512)) {
                    // This is the same condition onRateClicked uses to send rate 16 to login, so
                    // the icon and the click behaviour match.
                    if (fenleNex.getRate() == 16 && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days() && !PassportUtils.isVip()) {
                        loginIndex = index;
                    }
                    if (fenleNex.getRate() == 512) {
                        index1080 = index;
                        // The show pingback is sent on every rebuild that includes the rate 512
                        // row.
                        com.velreren.video.child.pingback.PingbackSender.sendShow(getBabelStatics(), "dhw_p_str");
                    }
                    container.setTag(fenleNex);
                    rateTextView.setText(activity.getString(PlayerSettingsUtils.getRateLabelResId(fenleNex.getRate())));
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.i("PortRatePopWindow", "Rate clicked: " + fenleNex.getRate());
                            // Both the row and its text forward the row container, whose tag holds
                            // the FenleNex.
                            onRateClicked(container);
                            dismiss();
                        }
                    };
                    container.setOnClickListener(clickListener);
                    rateTextView.setOnClickListener(clickListener);
                    mRadioGroup.addView(container);
                    // The row whose rate equals the session's current rate becomes currentRate and
                    // is announced to the listener. Every rebuild, including one after login,
                    // reports the current rate again.
                    if (PlayerSessionManager.sharedInstance().getCurrentRate(playerId).getRate() == fenleNex.getRate()) {
                        currentRate = fenleNex;
                        container.setSelected(true);
                        rateTextView.setSelected(true);
                        if (listener != null) {
                            listener.onRateSelected(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
                        }
                    } else {
                        container.setSelected(false);
                        rateTextView.setSelected(false);
                    }
                    if (fenleNex.getRate() == 2048) {
                        index4K = index;
                        // For 4K and 1080P rows the label is hidden and an image is shown instead,
                        // so selectRate finds these rows by the rate in the row's tag.
                        rateTextView.setText("");
                        rateTextView.setVisibility(View.GONE);
                        ImageView img4K = container.findViewById(R.id.iv_rate_img);
                        img4K.setVisibility(View.VISIBLE);
                        img4K.setImageResource(fenleNex.getIsZQYH() ? R.drawable.rate_zqyh_img : R.drawable.rate_4k_img);
                    } else if (fenleNex.is1080P()) {
                        rateTextView.setText("");
                        rateTextView.setVisibility(View.GONE);
                        ImageView img1080 = container.findViewById(R.id.iv_rate_img);
                        img1080.setVisibility(View.VISIBLE);
                        img1080.setImageResource(R.drawable.rate_1080p_img);
                    }
                    index++;
                } else {
                    Logger.w("PortRatePopWindow", "Filtered rate: " + fenleNex.getRate() + ", reason: disable1080p=" + DeviceUtils.is1080pDisabled());
                }
            }
            Logger.i("PortRatePopWindow", "initRateList done: childCount=" + mRadioGroup.getChildCount() + ", index4K=" + index4K + ", index1080=" + index1080);
            // Icons are applied after every row is in the group; each call posts its work, so it
            // runs after this build.
            updateLoginIcon(loginIndex);
            updateVipIcon(index1080);
            markRateIcon(index4K);
        }
    }

    /**
     * Shows the popup through showAtLocation on the anchor's window instead of a drop-down below
     * the anchor, then tells the store the rate popup is showing.
     */
    @Override
    public void showAsDropDown(View anchor) {
        Logger.i("PortRatePopWindow", "showAsDropDown: childCount=" + mRadioGroup.getChildCount()
            + ", RadioGroup visibility=" + mRadioGroup.getVisibility()
            + ", width=" + mRadioGroup.getWidth()
            + ", height=" + mRadioGroup.getHeight());
        com.velreren.video.child.pingback.PingbackSender.sendShow(getBabelStatics(), "choose_definition");
        // Re-applies the login icon to the row found by the last build.
        updateLoginIcon(loginIndex);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAtLocation(anchor, 53, 0, 0);
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store != null) {
            store.dispatch(new PlayerIntent.PopupWindow.Show(PopupWindowType.RATE_POP_WINDOW));
        }

        // 布局完成后再输出日志
        mRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("PortRatePopWindow", "showAsDropDown post: RadioGroup visible childCount="
                    + mRadioGroup.getChildCount() + ", width=" + mRadioGroup.getWidth() + ", height=" + mRadioGroup.getHeight());
            }
        });
    }

    /**
     * fenleNex must not be null: selectRate ignores null, but the listener call would throw.
     */
    public void setRate(FenleNex fenleNex) {
        selectRate(fenleNex);
        currentRate = fenleNex;
        if (listener != null) {
            listener.onRateSelected(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
        }
    }

    /**
     * Login listener callback registered in the constructor; it rebuilds the rows for the new
     * login state.
     */
    private kotlin.Unit onRatePlayed() {
        refreshRateList();
        return null;
    }

    public void setListener(RateListener rateListener) {
        listener = rateListener;
    }

    /**
     * Rebuilds the rows from current data, the same as initRateList, which includes reporting the
     * current rate to the listener again.
     */
    public void refreshRateList() {
        initRateList();
    }

    /**
     * Callbacks from the popup. In episode mode, onRateSelected gets the episode code with both
     * flags false. In rate mode, it gets the FenleNex rate and its ZQYH and 1080P flags.
     */
    public interface RateListener {
        void onDismiss();

        void onRateSelected(int rate, boolean isZQYH, boolean is1080P);
    }
}
