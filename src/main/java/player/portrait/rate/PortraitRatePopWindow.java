/*
 * Builds and runs a quality picker for one portrait player. initPopView binds the radio group,
 * sizes the window from PlayerStore state when a store exists, and fills the rows through
 * initRateList, which falls back to initDefinitionList while looping or when there is no store.
 * Each row's click handler goes to onRateClicked or onDefinitionClicked, which either turns the
 * pick away with a login, VIP or account-limit dialog or records it and notifies the RateListener;
 * then the popup dismisses. Each list build resets the highlight, currentRate or currentDefinition
 * and the badge indexes, and a login-state callback rebuilds the list through reload. Show and
 * dismiss send Show and Hide intents for RATE_POP_WINDOW to the PlayerStore when one exists.
 */
package player.portrait.rate;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.player.dialog.BasePopup;
import app.player.dialog.LoginChecker;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import app.child.growth.PlayDataHelper;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.resources6.DrawableResourceIds;

import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;
import app.util6.TextHelper;

import app.util9.LoginStateUtils;

import app.pingback3.PingbackHelper;

import app.mode.PrefsStore;

import app.cartoon.config.ResourceConfigManager;

import app.screen.DensityUtil;

import app.player.util.PlayerSettingsUtils;

import app.log5.ListUtils;

import logging.Logger2;

import app.dialog7.LoginPayDialog;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog;
import app.dialog7.VipPurchaseDialog2;

import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import app.globals.AppContext;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PopupWindowType;

/**
 * Popup that lists playback qualities for one player, built either from stream rates (FenleNex)
 * or, while looping or without a PlayerStore, from PlayDataCenter episode items. Corner badges are
 * placed by the remembered row indexes loginIndex, index1080 and index4K.
 */
public class PortraitRatePopWindow extends BasePopup {

    /**
     * Keys every per-player singleton lookup (PlayerUiHandler, PlayDataCenter,
     * PlayerDlnaController and the session rates), so one popup instance serves one player.
     */
    private int playerId;
    /**
     * Holds one inflated RelativeLayout row per shown quality, in the order the badge indexes
     * refer to; the selection helpers cast every child to RelativeLayout.
     */
    RadioGroup rateGroup;
    /**
     * When true, a VIP-gated pick opens a download purchase dialog instead of the playback VIP
     * dialog and returns without restoring the previous highlight.
     */
    private boolean downloadMode;
    /**
     * Last accepted episode item; selectDefinition uses it to restore the highlight when a click
     * is turned away.
     */
    PlayDataCenter.PlaylistItem currentDefinition;
    /**
     * Last accepted stream rate, with the same restore role in the rate list; it stays null until
     * a built row matches the session's current rate, a click is accepted or setCurrentRate runs.
     */
    private FenleNex currentRate;
    private RateListener listener;
    /**
     * Set by onRateClicked when a type-1 rate is refused for the agreement or email reason; the
     * row's click listener then calls clearVipPending after dismiss, so the account-limit dialog
     * opens once the popup is gone.
     */
    private boolean vipPending;

    /**
     * A value of -1 means no such row; each list build resets these before counting rows again.
     */
    private int loginIndex = -1;
    private int index1080 = -1;
    private int index4K = -1;

    /**
     * For definition items both flags are always passed as false; onDismiss fires on every
     * dismiss, including the one that follows each row click.
     */
    public interface RateListener {
        void onRateSelected(int rate, boolean isZQYH, boolean is1080P);
        void onDismiss();
    }

    /**
     * initPopView builds the rows before the timers start. The login-state callback rebuilds the
     * list so the login badge and the gating reflect the new login state. Message 1 is cancelled
     * and posted again 5000 ms later on this player's handler.
     */
    public PortraitRatePopWindow(Activity context, BabelStatics statics, boolean downloadMode, int playerId) {
        super(context, ResourceIds.popup_port_rate, statics);
        this.playerId = playerId;
        this.downloadMode = downloadMode;
        initPopView();
        startHideTimer();
        LoginStateUtils.register(this, "FenleNexPopWindow", ()-> {
            reload();
            return null;
        });
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
    }

    /**
     * Removing before posting keeps at most one message 17 queued for this player, so a repeated
     * call restarts the 5000 ms delay instead of stacking messages.
     */
    private void startHideTimer() {
        PlayerUiHandler.getInstance(playerId).removeMessages(17);
        PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(17, 5000);
    }

    /**
     * Runs from every rate row's click listener after dismiss; it does nothing unless that same
     * click set vipPending, and it resets the flag before showing the dialog.
     */
    private void clearVipPending() {
        if (!this.vipPending) {
            return;
        }
        this.vipPending = false;
        LoginChecker.showAccountLimitDialog(this.context);
    }

    /**
     * Gives the row and its radio button the same id, taken from rateIconRes or definitionIconRes.
     * For example, rate 512 maps to R.id.rate_1080p for both views. A result of -1 (unmapped
     * value) leaves both views with their inflated ids.
     */
    private void bindViewIds(View container, View content, int contentId) {
        if (contentId == -1) {
            return;
        }
        container.setId(contentId);
        content.setId(contentId);
    }

    private void bindRateGroup(View contentView) {
        this.rateGroup = (RadioGroup) contentView.findViewById(R.id.rate_radio_group);
    }

    /**
     * The badge is loaded from a posted runnable, after the group handles work already queued for
     * the new rows. The index is checked against the child count when the runnable runs, because
     * the list may have been rebuilt since. A negative index is filtered only inside the runnable.
     */
    private void applyIconAt(final int index) {
        if (this.rateGroup != null) {
            this.rateGroup.post(new Runnable() {
                public void run() {
                    if (index > -1 && index < rateGroup.getChildCount()) {
                        FrescoImageView itemIcon = (FrescoImageView) rateGroup.getChildAt(index).findViewById(R.id.rate_corner_icon);
                        if (itemIcon != null) itemIcon.loadImageResource(R.drawable.ic_vip_corner);
                    }
                }
            });
        }
    }

    /**
     * Called after each rate build and on every show. initDefinitionList resets loginIndex to -1,
     * so on the definition path this posts nothing.
     */
    private void applyLoginIconAt(final int index) {
        Logger2.debug("qrqr", "calculateLoginImg " + index);
        if (index != -1 && this.rateGroup != null) {
            this.rateGroup.post(new Runnable() {
                public void run() {
                    if (index > -1 && index < rateGroup.getChildCount()) {
                        FrescoImageView itemIcon = (FrescoImageView) rateGroup.getChildAt(index).findViewById(R.id.rate_corner_icon);
                        if (itemIcon != null) itemIcon.loadImageResource(R.drawable.ic_login_corner);
                    }
                }
            });
        }
    }

    /**
     * Same posting and bounds check as applyIconAt, but nothing is posted for -1. Used for the
     * index1080 row in both list builds.
     */
    private void applyDefaultIconAt(final int index) {
        if (index != -1 && this.rateGroup != null) {
            this.rateGroup.post(new Runnable() {
                public void run() {
                    if (index > -1 && index < rateGroup.getChildCount()) {
                        FrescoImageView itemIcon = (FrescoImageView) rateGroup.getChildAt(index).findViewById(R.id.rate_corner_icon);
                        if (itemIcon != null) itemIcon.loadImageResource(R.drawable.ic_vip_corner);
                    }
                }
            });
        }
    }

    /**
     * Matches rows by the text from DlnaUtils.getRateFullLabel, the same function
     * initDefinitionList used to label them. Every row is set or cleared. A null item leaves the
     * current highlight untouched.
     */
    private void selectDefinition(PlayDataCenter.PlaylistItem definition) {
        if (definition == null) return;
        String displayText = DlnaUtils.getRateFullLabel(definition.episodeId);
        if (this.rateGroup.getChildCount() <= 0) return;
        for (int i = 0; i < this.rateGroup.getChildCount(); i++) {
            RelativeLayout child = (RelativeLayout) this.rateGroup.getChildAt(i);
            RadioButton rb = findRadioButton(child);
            if (rb.getText().equals(displayText)) {
                child.setSelected(true);
                rb.setSelected(true);
            } else {
                child.setSelected(false);
                rb.setSelected(false);
            }
        }
    }

    /**
     * Matches by label text, using the player's label resource for the rate value, or by the rate
     * of the row's tag.
     */
    private void selectRate(FenleNex rate) {
        if (rate == null) {
            return;
        }
        // The label comes from the player's label resource for the rate value. That is the same
        // lookup initRateList used for row text, so plain text rows match here.
        String displayText = this.context.getString(PlayerSettingsUtils.getRateLabelResId(rate.getRate()));
        if (this.rateGroup.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < this.rateGroup.getChildCount(); i++) {
            RelativeLayout viewItem = (RelativeLayout) this.rateGroup.getChildAt(i);
            RadioButton compatTextView = findRadioButton(viewItem);
            // Every row is written, so the highlight from an earlier pick is cleared even when no
            // row matches.
            if (compatTextView.getText().equals(displayText)
                    || (viewItem.getTag() instanceof FenleNex && ((FenleNex) viewItem.getTag()).getRate() == rate.getRate())) {
                viewItem.setSelected(true);
                compatTextView.setSelected(true);
            } else {
                viewItem.setSelected(false);
                compatTextView.setSelected(false);
            }
        }
    }

    /**
     * Reached only from definition rows, whose tag is set on the radio button. Items with a
     * non-positive id are ignored here, and the click listener still dismisses the popup.
     */
    private void onDefinitionClicked(View v) {
        PlayDataCenter.PlaylistItem item = (PlayDataCenter.PlaylistItem) v.getTag();
        int rate = item.episodeId;
        if (rate <= 0) {
            return;
        }
        // Item 5 is the row that gets the index1080 badge and the rate_1080p id. When the
        // agreement is accepted or an email is bound, a tip is shown and the previous item is
        // highlighted again.
        if (rate == 5 && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            LoginChecker.showAccountLimitTip(this.context);
            selectDefinition(currentDefinition);
            return;
        }
        // A non-VIP pick of item 5 in download mode shows the QR purchase dialog on large screens,
        // or otherwise VipPurchaseDialog2 with the download tip. Outside download mode it restores
        // the highlight and sends pingback 21 after the VIP dialog.
        if (rate == 5 && !CartoonPassportUtils.isVip()) {
            if (this.downloadMode) {
                if (DeviceUtils2.isLargeScreen()) {
                    new QrCodePurchaseDialog(this.context, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download")).setCancelOutside(true).show();
                } else {
                    new VipPurchaseDialog2(this.context, getStatics()).setCancelOutside(true).setMessage(this.context.getString(ResourceIdTable.download_vip_tip)).show();
                }
                return;
            } else {
                // Reads the stored age parameter, with 0 as the default; it is used only to choose
                // the code passed to the dialog.
                int bai = (Integer) PrefsStore.get(this.context, "age_params", 0);
                String fcCode = FcCodeHelper.getCode(bai, FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                // LoginPayDialog is used when phone_rebuild is set on a screen that is not large;
                // otherwise VipPurchaseDialog gets the same VIP code, texts and seat.
                if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                    new LoginPayDialog(this.context, getStatics())
                            .setVipCode("P-VIP-0002").setFcCode(fcCode).setRseat("dhw_d_str_alert_buyvip")
                            .setTitleText(this.context.getString(ResourceIdTable.rate_vip_dialog_title))
                            .setButtonText(this.context.getString(ResourceIdTable.rate_vip_dialog_button))
                            .setCancelOutside(true).show();
                } else {
                    new VipPurchaseDialog(this.context, getStatics())
                            .setVipCode("P-VIP-0002").setFcCode(fcCode).setRseat("dhw_d_str_alert_buyvip")
                            .setTitleText(this.context.getString(ResourceIdTable.rate_vip_dialog_title))
                            .setButtonText(this.context.getString(ResourceIdTable.rate_vip_dialog_button))
                            .setCancelOutside(true).show();
                }
                selectDefinition(currentDefinition);
                PingbackReporter.sendPingback(21, null, null, "dhw_d_str_buyvip", null);
                return;
            }
        }
        // The item is recorded before the listener is notified, so a later refused click restores
        // this row. The episode id itself is passed to setDlnaVolume and to onRateSelected.
        currentDefinition = item;
        PlayerDlnaController.getInstance(this.playerId).setDlnaVolume(rate);
        if (this.listener != null) {
            this.listener.onRateSelected(rate, false, false);
        }
    }

    /**
     * The row view is passed in, so the tag is the FenleNex stored on the row. A missing tag or
     * rate 0 (the rate_default row in rateIconRes) only restores the previous highlight.
     */
    private void onRateClicked(View v) {
        FenleNex rate = (FenleNex) v.getTag();
        if (rate == null || rate.getRate() == 0) {
            selectRate(currentRate);
            return;
        }
        String rateStr = rateLabel(rate);
        // The click pingback goes out before any gating, so refused picks are reported too. Its
        // label comes from rateLabel: for example 512 gives "1080p", and an unmapped rate gives an
        // empty label.
        PingbackHelper.sendClick(PingbackHelper.buildClick(getStatics(), "choose_definition", rateStr));
        // Uses the same condition that sets loginIndex in initRateList, so the row with the login
        // badge is exactly the one that opens the login flow and keeps the old highlight.
        if (rate.getRate() == 16 && !CartoonPassportUtils.isLoggedIn()
                && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
            CartoonPassportUtils.login(this.context, PingbackHelper.buildClick(getStatics(), "dhw_player_login", "dhw_player_login"));
            selectRate(currentRate);
            return;
        }
        // This branch only sets the flag and restores the highlight; the account-limit dialog
        // comes after dismiss through clearVipPending.
        if (rate.getType() == 1 && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            vipPending = true;
            selectRate(currentRate);
            return;
        }
        // The rest of this branch handles a type-1 rate picked by a non-VIP user: the download
        // dialogs, the trial dialog or a VIP purchase dialog. The branch always returns, so the
        // pick is never applied.
        if (rate.getType() == 1 && !CartoonPassportUtils.isVip()) {
            if (this.downloadMode) {
                if (DeviceUtils2.isLargeScreen()) {
                    new QrCodePurchaseDialog(this.context, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download")).setCancelOutside(true).show();
                } else {
                    new VipPurchaseDialog2(this.context, getStatics()).setCancelOutside(true).setMessage(this.context.getString(ResourceIdTable.download_vip_tip)).show();
                }
                return;
            }
            // The same age setting as in onDefinitionClicked, read here with getInt and also
            // defaulting to 0.
            int bai = PrefsStore.getInt(this.context, "age_params", 0);
            String fcCode = FcCodeHelper.getCode(bai, FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
            // When isFeatureDisabled is true and the per-user key built from the user id plus
            // "SHOW_VIP_TRY_USE1" is not true, the trial dialog replaces the purchase dialog. This
            // code only reads that key.
            if (rate.getType() == 1 && CartoonPassportUtils.isFeatureDisabled() && !PrefsStore.getBoolean(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                LoginChecker.showVipTrialDialog(this.context, 1);
                selectRate(currentRate);
                return;
            }
            // Both dialogs use the same text for title and button. For rate 2048, getIsZQYH
            // chooses between the two 2048 tips; any other rate uses rate_vip_dialog_title.
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                String btnStr;
                if (rate.getRate() == 2048) {
                    if (rate.getIsZQYH()) {
                        btnStr = this.context.getString(ResourceIdTable.rate_zqyh_vip_tip);
                    } else {
                        btnStr = this.context.getString(ResourceIdTable.rate_4k_vip_tip);
                    }
                } else {
                    btnStr = this.context.getString(ResourceIdTable.rate_vip_dialog_title);
                }
                new LoginPayDialog(this.context, getStatics())
                        .setVipCode("P-VIP-0002").setFcCode(fcCode).setShowTrial(true).setRseat("dhw_d_str_alert_buyvip")
                        .setTitleText(btnStr).setButtonText(btnStr).setCancelOutside(true).show();
            } else {
                String btnStr;
                if (rate.getRate() == 2048) {
                    if (rate.getIsZQYH()) {
                        btnStr = this.context.getString(ResourceIdTable.rate_zqyh_vip_tip);
                    } else {
                        btnStr = this.context.getString(ResourceIdTable.rate_4k_vip_tip);
                    }
                } else {
                    btnStr = this.context.getString(ResourceIdTable.rate_vip_dialog_title);
                }
                new VipPurchaseDialog(this.context, getStatics())
                        .setVipCode("P-VIP-0002").setFcCode(fcCode).setShowTrial(true).setRseat("dhw_d_str_alert_buyvip")
                        .setTitleText(btnStr).setButtonText(btnStr).setCancelOutside(true).show();
            }
            PingbackReporter.sendPingback(21, null, null, "dhw_d_str_buyvip", null);
            selectRate(currentRate);
            return;
        }
        // This point is reached only by an accepted pick. Logged-in users get the
        // NEW_USER_CLICKED_RATE preference set to true.
        if (CartoonPassportUtils.isLoggedIn()) {
            PrefsStore.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", Boolean.TRUE);
        }
        // Order on an accepted pick: the handler is given the rate, the highlight moves,
        // currentRate is stored, and then the listener is told.
        PlayerUiHandler.getInstance(this.playerId).setFenleNex(rate);
        selectRate(rate);
        currentRate = rate;
        if (this.listener != null) {
            this.listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    /**
     * A direct RadioButton child of the row is preferred, with a lookup by id as the fallback. The
     * callers dereference the result, so each row layout needs a radio button.
     */
    private RadioButton findRadioButton(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof RadioButton) {
                return (RadioButton) child;
            }
        }
        return (RadioButton) container.findViewById(R.id.rate_radio_button);
    }

    /**
     * Maps an episode id to a view id: 10 and 16 go to rate_4k; 5 and 15 to rate_1080p; 14, 3 and
     * 4 to rate_720p; 2 to rate_480p; 1 to rate_360p; 96 to rate_96; anything else to -1.
     * initDefinitionList skips 10 and 96, so those two mappings are never used there.
     */
    private int definitionIconRes(int episodeId) {
        if (episodeId == 10) {
            return R.id.rate_4k;
        }
        if (episodeId == 14) {
            return R.id.rate_720p;
        }
        if (episodeId == 5) {
            return R.id.rate_1080p;
        }
        if (episodeId != 15) {
            if (episodeId != 16) {
                if (episodeId == 3 || episodeId == 4) {
                    return R.id.rate_720p;
                }
                if (episodeId == 2) {
                    return R.id.rate_480p;
                }
                if (episodeId == 1) {
                    return R.id.rate_360p;
                }
                if (episodeId == 96) {
                    return R.id.rate_96;
                }
                return -1;
            }
            return R.id.rate_4k;
        }
        return R.id.rate_1080p;
    }

    /**
     * Used only for the click pingback label; 2048 gives one of two labels depending on getIsZQYH.
     */
    private String rateLabel(FenleNex rate) {
        int rateVal = rate.getRate();
        if (rateVal == 8 || rateVal == 2) {
            return "480p";
        }
        if (rateVal == 16) {
            return "720p";
        }
        if (rateVal == 512) {
            return "1080p";
        }
        if (rateVal == 2048) {
            return rate.getIsZQYH() ? "zhenqiyinghua" : "4K";
        }
        if (rateVal == 32 || rateVal == 4) {
            return "360p";
        }
        return "";
    }

    /**
     * 2048 is checked before is1080P, so a 2048 rate always gets the zqyh or 4K id. is1080P is
     * checked before the plain values. Rate 0 gets rate_default, and unlisted values get -1, which
     * bindViewIds ignores.
     */
    private int rateIconRes(FenleNex rate) {
        if (rate == null) {
            return -1;
        }
        if (rate.getRate() == 2048) {
            return rate.getIsZQYH() ? R.id.rate_zqyh : R.id.rate_4k;
        }
        if (rate.is1080P()) {
            return R.id.rate_1080p;
        }
        int rateVal = rate.getRate();
        if (rateVal != 8) {
            if (rateVal != 512) {
                if (rateVal == 4 || rateVal == 32) {
                    return R.id.rate_360p;
                }
                if (rateVal == 2) {
                    return R.id.rate_480p;
                }
                if (rateVal == 1024) {
                    return R.id.rate_1024;
                }
                if (rateVal == 16) {
                    return R.id.rate_720p;
                }
                if (rateVal == 0) {
                    return R.id.rate_default;
                }
                return -1;
            }
            return R.id.rate_1080p;
        }
        return R.id.rate_480p;
    }

    /**
     * When there are no episodes, only the group background is cleared; rows from an earlier build
     * stay in place.
     */
    private void initDefinitionList() {
        List<PlayDataCenter.PlaylistItem> data = PlayDataCenter.getInstance(this.playerId).getEpisodes();
        if (ListUtils.isEmpty(data)) {
            this.rateGroup.setBackgroundResource(0);
            return;
        }
        this.rateGroup.removeAllViews();
        this.loginIndex = -1;
        this.index1080 = -1;
        int idx = 0;
        for (PlayDataCenter.PlaylistItem item : data) {
            // Items 10 and 96 get no row, and idx counts only added rows, so index1080 is the
            // child position that the badge helper indexes.
            if (!(item.episodeId == 10 || item.episodeId == 96)) {
                RelativeLayout itemView = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), ResourceIds.item_port_rate, null);
                RadioButton textView = (RadioButton) itemView.findViewById(R.id.rate_radio_button);
                textView.setText(DlnaUtils.getRateFullLabel(item.episodeId));
                if (item.episodeId == 5) {
                    this.index1080 = idx;
                }
                // The item goes on the radio button, not on the row, and only the radio button
                // gets the click listener, so onDefinitionClicked's cast of the clicked view finds
                // the item.
                textView.setTag(item);
                bindViewIds(itemView, textView, definitionIconRes(item.episodeId));
                View.OnClickListener listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        onDefinitionClicked(v);
                        dismiss();
                    }
                };
                textView.setOnClickListener(listener);
                this.rateGroup.addView(itemView);
                // With no qimo the resolution is 0, so no row with a positive id is highlighted
                // and currentDefinition keeps its earlier value.
                int resolution = PlayDataCenter.getInstance(this.playerId).getQimo() != null ? PlayDataCenter.getInstance(this.playerId).getQimo().getResolution() : 0;
                if (resolution == item.episodeId) {
                    currentDefinition = item;
                    itemView.setSelected(true);
                    textView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                    textView.setSelected(false);
                }
                idx++;
            }
        }
        // The 1080 row gets the VIP corner badge; only index1080 and loginIndex are reset here, so
        // index4K keeps its value from an earlier rate build.
        applyDefaultIconAt(this.index1080);
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    /**
     * Also the target of the login-state callback registered in the constructor; it picks the list
     * type again, so a rebuild can switch between rates and definitions.
     */
    public void reload() {
        initRateList();
    }

    @Override
    public void dismiss() {
        // The popup is closed first, then the listener is told, then the store is told. Row clicks
        // call this after their handler, so onDismiss follows any onRateSelected from that click.
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
        if (PlayerStore.Companion.getInstance() != null) {
            PlayerStore.Companion.getInstance().dispatch(new PlayerIntent.PopupWindow.Hide(
                    PopupWindowType.RATE_POP_WINDOW));
        }
    }

    @Override
    protected void initPopView() {
        // Width and height are set only when a PlayerStore exists; the height follows the video
        // height of the current screen mode.
        super.initPopView();
        bindRateGroup(getContentView());
        setFocusable(true);
        if (PlayerStore.Companion.getInstance() != null) {
            setWidth(this.context.getResources().getDimensionPixelOffset(DrawableResourceIds.rate_pop_width));
            setHeight(PlayerStore.Companion.getInstance().getState().getScreenMode().getVideoSize().getHeight());
        }
        initRateList();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Logs the group's state before showing, including a width and height that can still be
        // zero if the group has not been laid out.
        Logger2.info("PortRatePopWindow", "showAsDropDown: childCount=" + this.rateGroup.getChildCount() + ", RadioGroup visibility=" + this.rateGroup.getVisibility() + ", width=" + this.rateGroup.getWidth() + ", height=" + this.rateGroup.getHeight());
        PingbackHelper.sendBlockShow(getStatics(), "choose_definition");
        // The login badge is posted again on every show, using whatever index the last build left.
        applyLoginIconAt(this.loginIndex);
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // The popup is placed at the top-right of the anchor's window with zero offsets, not below
        // the anchor.
        showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
        if (PlayerStore.Companion.getInstance() != null) {
            PlayerStore.Companion.getInstance().dispatch(new PlayerIntent.PopupWindow.Show(
                    PopupWindowType.RATE_POP_WINDOW));
        }
        // Logs the group's size again from a posted runnable, after the work already queued for
        // the shown window.
        this.rateGroup.post(new Runnable() {
            public void run() {
                Logger2.info("PortRatePopWindow", "showAsDropDown post: RadioGroup visible childCount=" + rateGroup.getChildCount() + ", width=" + rateGroup.getWidth() + ", height=" + rateGroup.getHeight());
            }
        });
    }

    public void initRateList() {
        // Definitions are used while the player loops or when no PlayerStore exists; stream rates
        // are used only when neither holds.
        if (PlayDataCenter.getInstance(this.playerId).isLooping() || PlayerStore.Companion.getInstance() == null) {
            initDefinitionList();
            return;
        }
        Logger2.debug("wqr", "initRateList");
        // Session rates for this player are passed through dedupeRates before any row is built.
        List<FenleNex> R_List = PlayDataHelper.dedupeRates(
                PlayerSessionManager.sharedInstance().getPlayerRates(this.playerId));
        String rListTag = "PortRatePopWindow";
        StringBuilder rListMsg = new StringBuilder();
        rListMsg.append("initRateList: R_List=");
        if (R_List == null) {
            rListMsg.append("null");
        } else {
            rListMsg.append("size=");
            rListMsg.append(R_List.size());
        }
        Logger2.info(rListTag, rListMsg.toString());
        // As with the definition list, an empty result clears only the background and leaves
        // earlier rows in place.
        if (R_List == null || TextHelper.isCollectionEmpty(R_List)) {
            Logger2.info("PortRatePopWindow", "initRateList: R_List is empty, return");
            this.rateGroup.setBackgroundResource(0);
            return;
        }
        this.rateGroup.removeAllViews();
        // All three badge indexes are reset here, unlike in initDefinitionList, so they only point
        // at rows from this build.
        this.loginIndex = -1;
        this.index1080 = -1;
        this.index4K = -1;
        int idx = 0;
        for (final FenleNex r : R_List) {
            final RelativeLayout itemView = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), ResourceIds.item_port_rate, null);
            RadioButton textView = (RadioButton) itemView.findViewById(R.id.rate_radio_button);
            // Rates 128 and 1 never get a row, and on a device where isSpecialDevice is true,
            // rates of 512 and above are dropped. Filtered rates do not advance idx. Example:
            // rates 4, 16, 512 and 2048 on such a device give two rows, and index1080 and index4K
            // stay -1.
            if (r.getRate() != 128 && r.getRate() != 1
                    && (!DeviceUtils2.isSpecialDevice() || r.getRate() < 512)) {
                if (r.getRate() == 16 && !CartoonPassportUtils.isLoggedIn()
                        && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
                    this.loginIndex = idx;
                }
                // A block-show pingback for the 512 row is sent on every build, not only when the
                // popup is shown.
                if (r.getRate() == 512) {
                    this.index1080 = idx;
                    PingbackHelper.sendBlockShow(getStatics(), "dhw_p_str");
                }
                // Here the rate goes on the row, and both row and button call onRateClicked with
                // the row, so the tag is read the same way whichever view was tapped.
                itemView.setTag(r);
                textView.setText(this.context.getString(PlayerSettingsUtils.getRateLabelResId(r.getRate())));
                bindViewIds(itemView, textView, rateIconRes(r));
                View.OnClickListener listener = new View.OnClickListener() {
                    public void onClick(View v) {
                        Logger2.info("PortRatePopWindow", "Rate clicked: " + r.getRate());
                        onRateClicked(itemView);
                        dismiss();
                        clearVipPending();
                    }
                };
                itemView.setOnClickListener(listener);
                textView.setOnClickListener(listener);
                this.rateGroup.addView(itemView);
                // The listener is notified during the build for the row that matches the session's
                // current rate, so each build, including reload, reports that rate again.
                if (PlayerSessionManager.sharedInstance().getCurrentRate(this.playerId).getRate() == r.getRate()) {
                    currentRate = r;
                    itemView.setSelected(true);
                    textView.setSelected(true);
                    if (this.listener != null) {
                        this.listener.onRateSelected(r.getRate(), r.getIsZQYH(), r.is1080P());
                    }
                } else {
                    itemView.setSelected(false);
                    textView.setSelected(false);
                }
                // 2048 and 1080P rows replace the text with an image, so selection also matches
                // them by the rate in the row's tag.
                if (r.getRate() == 2048) {
                    this.index4K = idx;
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                    ImageView iconView = (ImageView) itemView.findViewById(R.id.rate_image);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(r.getIsZQYH() ? R.drawable.ic_rate_zqyh : R.drawable.ic_rate_4k);
                } else if (r.is1080P()) {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                    ImageView iconView = (ImageView) itemView.findViewById(R.id.rate_image);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.ic_rate_1080p);
                }
                idx++;
            } else {
                Logger2.warn("PortRatePopWindow", "Filtered rate: " + r.getRate() + ", reason: disable1080p=" + DeviceUtils2.isSpecialDevice());
            }
        }
        Logger2.info("PortRatePopWindow", "initRateList done: childCount=" + this.rateGroup.getChildCount() + ", index4K=" + this.index4K + ", index1080=" + this.index1080);
        // The badges are posted only after all rows are added, so the index checks run against the
        // final child count.
        applyLoginIconAt(this.loginIndex);
        applyDefaultIconAt(this.index1080);
        applyIconAt(this.index4K);
    }

    /**
     * Sets the highlight and currentRate from outside, for example after playback changes rate,
     * then notifies the listener. selectRate returns early on null, but the listener call here
     * reads the rate directly.
     */
    public void setCurrentRate(FenleNex rate) {
        selectRate(rate);
        currentRate = rate;
        if (this.listener != null) {
            this.listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }
}
