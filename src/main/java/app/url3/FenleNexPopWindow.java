/*
 * Builds and shows a popup list of playback quality choices for one player. The choices come from
 * the player session's rate list, or from the play data center's episode list while that center
 * reports looping. The constructor runs initViews, which sizes the window and calls
 * refreshRateList to inflate one row per visible entry into rateGroup, mark the row matching the
 * current choice and record positions for the login, vip and special badges. A click goes to
 * onRateClicked or onTagClicked, which either refuse the choice behind login or purchase dialogs
 * and restore the old highlight, or commit it and report it to the RateListener; the popup then
 * dismisses.
 */
package app.url3;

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

import app.globals.AppContext;
import app.child.growth.PlayDataHelper;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import app.cartoon.config.ResourceConfigManager;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog;
import app.dialog7.VipPurchaseDialog2;
import app.log5.ListUtils;
import logging.Logger2;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.screen.DensityUtil;
import app.player.util.PlayerSettingsUtils;
import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.LayoutSizeUtil;
import app.util9.LoginStateUtils;
import app.util9.PlayerSizeUtil;
import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;

/**
 * Rows are RelativeLayouts holding a RadioButton (itemTextId) and an image (itemImageId);
 * selection is shown by calling setSelected on both views rather than by RadioGroup checking.
 */
public class FenleNexPopWindow extends BasePopup {

    /**
     * Receives the rate with its ZQYH and 1080P flags each time a rate becomes current, including
     * during a rebuild when a row matches the session's current rate; episode rows always report
     * both flags as false.
     */
    public interface RateListener {
        void onRateSelected(int rateId, boolean isZQYH, boolean is1080P);

        void onDismiss();
    }

    RadioGroup rateGroup;
    /**
     * Episode row last chosen or found current in episode mode; selectTag restores its highlight
     * when a gated choice is refused.
     */
    PlayDataCenter.PlaylistItem selectedTag;
    private RateListener listener;
    ImageView loginBadge;
    ImageView vipBadge;
    ImageView trialBadge;
    private int loginIndex = -1;//-1: 默认不显示， 0-n, 在第i位显示登录标识
    private int vipIndex = -1;//-1: 默认不显示， 0-n, 在第i位显示vip标识
    private int specialIndex = -1;//-1: 默认不显示， 0-n, 在第i位显示特权标识
    /**
     * Key for the per-player singletons this popup reads and writes: PlayDataCenter,
     * PlayerUiHandler, the session's rates and the DLNA controller.
     */
    private int playerId;
    public FenleNexPopWindow(Activity context, BabelStatics statics, boolean eduMode, int playerId) {
        // Large screens get a separate popup layout; row layouts, heights and margins below make
        // the same isLargeScreen check.
        super(context, DeviceUtils2.isLargeScreen() ? ResourceIds.rateListLayoutLarge
                : ResourceIds.rateListLayout, statics);
        // playerId and eduMode are assigned before initViews, because sizing and refreshRateList
        // read both.
        this.playerId = playerId;
        this.eduMode = eduMode;
        initViews();
        // Restarts a 5000 ms delayed message 17 on this player's handler.
        scheduleAutoDismiss();
        // Registers this popup and a tag with a callback that rebuilds the list; the callback
        // returns null because its result type requires a value.
        LoginStateUtils.runAfterLogin(this, "EduV2PlayerRatePopWindow", () -> {
            onRefreshRequested();
            return null;
        });
        // Clearing message 1 before posting keeps a single pending message 1, five seconds out,
        // however often the popup is created.
        PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
        PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 5_000);
    }

    /**
     * Rebuilds all rows from scratch: in looping mode through buildTagList, otherwise from the
     * session's rates after dedupeRates. Badge indexes are reset and recomputed on every rebuild.
     * A null or empty rate list only clears the group's background and leaves the existing rows in
     * place.
     */
    public void refreshRateList() {
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            buildTagList();
        } else {
            Logger2.info("wqr", "initRateList");
            List<FenleNex> rateList = PlayerSessionManager.sharedInstance().getPlayerRates(playerId);
            rateList = PlayDataHelper.dedupeRates(rateList);
            if (rateList != null && !TextHelper.isCollectionEmpty(rateList)) {
                rateGroup.removeAllViews();
                loginIndex = -1;
                vipIndex = -1;
                specialIndex = -1;
                // rateIndex counts only rows actually added, so each badge index equals a child
                // position in rateGroup; skipped rates never advance it.
                int rateIndex = 0;
                for (final FenleNex rate : rateList) {
                    // Rows are inflated without a parent; addView below supplies the
                    // RadioGroup.LayoutParams that the later cast relies on.
                    RelativeLayout layout = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(),
                            DeviceUtils2.isLargeScreen() ? ResourceIds.rateItemLayoutLarge
                                    : ResourceIds.rateItemLayout, null);
                    RadioButton item = (RadioButton) layout.findViewById(R.id.itemTextId);
                    // 跳过不展示的码率
                    if (128 == rate.getRate() || 1 == rate.getRate()
                            || (DeviceUtils2.isSpecialDevice() && rate.getRate() >= 512)) {
                        // Reached for rates 128 and 1 always, and for every rate of 512 or more on
                        // a special device; e.g. on such a device a list of 16, 128, 512 and 2048
                        // keeps only the 16 row, at index 0.
                        continue;
                    }
                    // Same test that onRateClicked uses to send the user to login: rate 16 while
                    // logged out and not a new user within 14 days.
                    if (16 == rate.getRate() && !CartoonPassportUtils.isLoggedIn()
                            && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
                        loginIndex = rateIndex;
                    }
                    // The vip row is rate 512, and a block pingback is sent each time a list
                    // containing it is built.
                    if (512 == rate.getRate()) {
                        vipIndex = rateIndex;
                        PingbackHelper.sendBlock(getStatics(), "dhw_p_str");
                    }
                    // The tag is what onRateClicked reads back and what selectRate falls back on
                    // for rows whose text is cleared.
                    item.setTag(rate);
                    item.setText(context.getString(PlayerSettingsUtils.getRateLabelResId(rate.getRate())));
                    // The popup dismisses after every click, including clicks onRateClicked
                    // refuses after restoring the old highlight.
                    item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            FenleNexPopWindow.this.onRateClicked(v);
                            dismiss();
                        }
                    });
                    rateGroup.addView(layout);
                    RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) layout.getLayoutParams();
                    // Weight 1 on every row makes the rows share the group's space equally.
                    params.weight = 1f;
                    // A row matching the session's current rate becomes currentRate and is
                    // announced to the listener, so each rebuild re-reports the current rate.
                    if (PlayerSessionManager.sharedInstance().getCurrentRate(this.playerId).getRate() == rate.getRate()) {
                        currentRate = rate;
                        layout.setSelected(true);
                        item.setSelected(true);
                        if (listener != null) {
                            listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
                        }
                    } else {
                        layout.setSelected(false);
                        item.setSelected(false);
                    }
                    // Rate 2048 shows an image background instead of text, chosen by its ZQYH
                    // flag, and its position feeds the special badge.
                    if (rate.getRate() == 2048) {
                        specialIndex = rateIndex;
                        item.setText("");
                        item.setBackgroundResource(rate.getIsZQYH() ? R.drawable.bgRateBadgeZqyh
                                : R.drawable.bgRateBadge);
                        // Top margin uses the item-height dimension; the bottom margin is the
                        // bottom-margin dimension on large screens and the side-margin one
                        // otherwise.
                        ViewGroup.MarginLayoutParams trialMarginLayouParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                        trialMarginLayouParams.height = context.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ?
                                DrawableResourceIds.dimenItemHeightLarge
                                : DrawableResourceIds.dimenItemHeight);
                        if (DeviceUtils2.isLargeScreen()) {
                            trialMarginLayouParams.setMargins(context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemHeight),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenBottomMargin));
                        } else {
                            trialMarginLayouParams.setMargins(context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemHeight),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin));
                        }
                        item.setLayoutParams(trialMarginLayouParams);
                    } else if (rate.is1080P()) {
                        // 1080P rows get the same sizing as the 2048 row, but a fixed background
                        // and no badge.
                        item.setText("");
                        item.setBackgroundResource(R.drawable.bgRate1080);
                        ViewGroup.MarginLayoutParams trialMarginLayouParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                        trialMarginLayouParams.height = context.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ?
                                DrawableResourceIds.dimenItemHeightLarge
                                : DrawableResourceIds.dimenItemHeight);
                        if (DeviceUtils2.isLargeScreen()) {
                            trialMarginLayouParams.setMargins(context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemHeight),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenBottomMargin));
                        } else {
                            trialMarginLayouParams.setMargins(context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemHeight),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin),
                                    context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenItemSideMargin));
                        }
                        item.setLayoutParams(trialMarginLayouParams);
                    }
                    rateIndex++;
                }
                // Backgrounds and badges are applied only after every row exists, because both
                // depend on child positions and on which row is first and last.
                updateItemBackgrounds(rateGroup);
                showLoginBadge(loginIndex);
                showVipBadge(vipIndex);
                showTrialBadge(specialIndex);
            } else {
                rateGroup.setBackgroundResource(0);
            }
        }
    }

    /**
     * Unlike the login and vip variants, this posts even for -1; the range check inside the
     * runnable then does nothing. The popup-level trialBadge view only gates the call, and the
     * image goes into the row's own itemImageId view.
     */
    private void showTrialBadge(final int position) {
        if (rateGroup != null) {
            rateGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (position > -1 && position < rateGroup.getChildCount() && trialBadge != null) {
                        FrescoImageView imageView = (FrescoImageView) rateGroup.getChildAt(position).findViewById(R.id.itemImageId);
                        if (imageView != null) {
                            imageView.loadImage(R.drawable.defaultBadge);
                        }
                    }
                }
            });
        }
    }

    /**
     * Also called from showAsDropDown with the stored loginIndex, so the login image is applied
     * again each time the popup is shown.
     */
    private void showLoginBadge(final int position) {
        Logger2.info("qrqr", "calculateLoginImg " + position);
        if (position != -1) {
            if (rateGroup != null) {
                rateGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position > -1 && position < rateGroup.getChildCount() && loginBadge != null) {
                            FrescoImageView imageView = (FrescoImageView) rateGroup.getChildAt(position).findViewById(R.id.itemImageId);
                            if (imageView != null) {
                                imageView.loadImage(R.drawable.defaultLoginBadge);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Serves both list modes: rate 512 rows in rate mode and episode 5 rows in episode mode.
     */
    private void showVipBadge(final int position) {
        if (position != -1) {
            if (rateGroup != null) {
                rateGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position > -1 && position < rateGroup.getChildCount() && vipBadge != null) {
                            FrescoImageView imageView = (FrescoImageView) rateGroup.getChildAt(position).findViewById(R.id.itemImageId);
                            if (imageView != null) {
                                imageView.loadImage(R.drawable.defaultBadge);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * findViewById returns null for any badge view the layout lacks; the badge methods check for
     * that before posting work.
     */
    private void bindViews(View view) {
        rateGroup = (RadioGroup) view.findViewById(R.id.rateGroupId);
        loginBadge = (ImageView) view.findViewById(R.id.loginBadgeId);
        vipBadge = (ImageView) view.findViewById(R.id.vipBadgeId);
        trialBadge = (ImageView) view.findViewById(R.id.trialBadgeId);
    }

    /**
     * Episode mode: rows come from PlayDataCenter episodes, labelled by DlnaUtils.getRateLabel,
     * with episodeId 10 and 96 skipped. Only the vip badge (episode 5) is drawn; specialIndex is
     * not touched here. The highlighted row is the one whose episodeId equals the resolution from
     * getQimo().
     */
    private void buildTagList() {
        List<PlayDataCenter.PlaylistItem> rateList = PlayDataCenter.getInstance(this.playerId).getEpisodes();

        if (ListUtils.isEmpty(rateList)) {
            rateGroup.setBackgroundResource(0);
        } else {
            rateGroup.removeAllViews();

            loginIndex = -1;
            vipIndex = -1;
            // count advances only for added rows, so vipIndex is a child index.
            int count = 0;
            for (PlayDataCenter.PlaylistItem rate : rateList) {
                if (rate.episodeId == 10 || rate.episodeId == 96) {
                    continue;
                }
                RelativeLayout layout = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(),
                        DeviceUtils2.isLargeScreen() ? ResourceIds.rateItemLayoutLarge
                                : ResourceIds.rateItemLayout, null);
                RadioButton item = (RadioButton) layout.findViewById(R.id.itemTextId);
                item.setText(DlnaUtils.getRateLabel(rate.episodeId));
                if (rate.episodeId == 5) {
                    vipIndex = count;
                }
                item.setTag(rate);
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FenleNexPopWindow.this.onTagClicked(v);
                        FenleNexPopWindow.this.dismiss();
                    }
                });
                rateGroup.addView(layout);
                // Read for each row; without a getQimo() object the resolution falls back to 0.
                int videoResolution = PlayDataCenter.getInstance(this.playerId).getQimo() != null ?
                        PlayDataCenter.getInstance(this.playerId).getQimo().getResolution() : 0;
                if (videoResolution == rate.episodeId) {
                    selectedTag = rate;
                    layout.setSelected(true);
                    item.setSelected(true);
                } else {
                    layout.setSelected(false);
                    item.setSelected(false);
                }
                count += 1;
            }

            updateItemBackgrounds(rateGroup);
            showVipBadge(vipIndex);
        }
    }

    /**
     * Ignores episodeIds of 0 or less. For episode 5 it first applies the login gate, then the
     * non-vip purchase gate, and returns from either; the previous row is re-highlighted in the
     * login case and the non-edu purchase case. Any other choice is recorded, passed to
     * setDlnaVolume and reported with both flags false.
     */
    private void onTagClicked(View v) {
        PlayDataCenter.PlaylistItem item = (PlayDataCenter.PlaylistItem) v.getTag();
        if (item.episodeId > 0) {
            if (item.episodeId == 5
                    && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
                LoginChecker.requireLogin(context);
                FenleNexPopWindow.this.selectTag(selectedTag);
                return;
            }

            if (item.episodeId == 5 && !CartoonPassportUtils.isVip()) {
                if (eduMode) {
                    if (DeviceUtils2.isLargeScreen()) {
                        QrCodePurchaseDialog accountDialog = new QrCodePurchaseDialog(context, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download"));
                        accountDialog.setCancelable(true).show();
                    } else {
                        VipPurchaseDialog2 vipPurchaseDialog = new VipPurchaseDialog2(context, getStatics());
                        vipPurchaseDialog.setCancelable(true)
                                .setTitle(context.getString(ResourceIdTable.strLoginPrompt))
                                .show();
                    }
                } else {
                    // The stored age_params value picks the fallback pay code for the purchase
                    // dialog.
                    String fcCode = FcCodeHelper.getCode((Integer) PrefsStore.get(context, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                    VipPurchaseDialog vipPurchaseDialog = new VipPurchaseDialog(context, getStatics());
                    vipPurchaseDialog.setProductId("P-VIP-0002")
                            .setFallbackPayId(fcCode)
                            .setStatsExtra("dhw_d_str_alert_buyvip")
                            .setDialogTitle(context.getString(ResourceIdTable.strVipTitle))
                            .setTrackUrl(context.getString(ResourceIdTable.strVipTrackText))
                            .setCancelable(true)
                            .show();
                    FenleNexPopWindow.this.selectTag(selectedTag);
                    PingbackReporter.sendEvent(21,
                            null, null, "dhw_d_str_buyvip", null);
                }
                return;
            }

            selectedTag = item;
            PlayerDlnaController.getInstance(this.playerId).setDlnaVolume(item.episodeId);
            if (listener != null) {
                listener.onRateSelected(item.episodeId, false, false);
            }
        }
    }

    /**
     * Gates run in this order: a missing or zero rate, login needed for rate 16, type 1 with the
     * agreement or email check, then type 1 without vip. Each refused path moves the highlight
     * back to currentRate and returns. Only a rate that passes every gate is stored on the
     * player's handler, becomes current and is reported.
     */
    private void onRateClicked(View v) {
        FenleNex rate = (FenleNex) v.getTag();
        if (rate == null || rate.getRate() == 0) {
            selectRate(currentRate);
            return;
        }
        // Every click with a non-zero rate is reported, with the rate and ZQYH flag folded into
        // the code, including clicks refused below.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "definition_float",
                PingbackHelper.buildCodeWithFlag(rate.getRate(), "dhw_p_str", rate.getIsZQYH())));

        //未登陆 而且超过14天不点亮
        if (16 == rate.getRate() && !CartoonPassportUtils.isLoggedIn()
                && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
            CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_player_login", "dhw_player_login"));
            selectRate(currentRate);
            return;
        }

        // Type 1 choices face the same login gate as episode 5 in onTagClicked.
        if (rate.getType() == 1 && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            LoginChecker.requireLogin(context);
            selectRate(currentRate);
            return;
        }

        if (rate.getType() == 1 && !CartoonPassportUtils.isVip()) {
            if (eduMode) {
                if (DeviceUtils2.isLargeScreen()) {
                    QrCodePurchaseDialog accountDialog = new QrCodePurchaseDialog(context, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download"));
                    accountDialog.setCancelable(true).show();
                } else {
                    VipPurchaseDialog2 vipPurchaseDialog = new VipPurchaseDialog2(context, getStatics());
                    vipPurchaseDialog.setCancelable(true)
                            .setTitle(context.getString(ResourceIdTable.strLoginPrompt))
                            .show();
                }
            } else {
                String fcCode = FcCodeHelper.getCode(PrefsStore.getInt(context, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                // Type is already known to be 1 here. The trial dialog is used only while the
                // feature check passes and the boolean stored under the user id plus
                // SHOW_VIP_TRY_USE1 is still false.
                if (rate.getType() == 1 && CartoonPassportUtils.isFeatureDisabled()
                        && !PrefsStore.getBoolean(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                    LoginChecker.showVipTrial(context, 1);
                    selectRate(currentRate);
                } else {
                    // e.g. rate 2048 with ZQYH set titles the dialog with strVipTitleZqyh, 2048
                    // without it uses strVipTitleStandard, and any other rate uses strVipTitle.
                    VipPurchaseDialog vipPurchaseDialog = new VipPurchaseDialog(context, getStatics());
                    vipPurchaseDialog.setProductId("P-VIP-0002")
                            .setFallbackPayId(fcCode)
                            .setShowClose(true)
                            .setStatsExtra("dhw_d_str_alert_buyvip")
                            .setDialogTitle(context.getString(rate.getRate() == 2048 ?
                                    (rate.getIsZQYH() ? ResourceIdTable.strVipTitleZqyh : ResourceIdTable.strVipTitleStandard) : ResourceIdTable.strVipTitle))
                            .setTrackUrl(context.getString(rate.getRate() == 2048 ?
                                    (rate.getIsZQYH() ? ResourceIdTable.strVipTitleZqyh : ResourceIdTable.strVipTitleStandard) : ResourceIdTable.strVipTitle))
                            .setCancelable(true)
                            .show();
                    PingbackReporter.sendEvent(21,
                            null, null, "dhw_d_str_buyvip", null);
                    selectRate(currentRate);
                }
            }
            return;
        }
        // Logged-in users who commit a rate get NEW_USER_CLICKED_RATE stored as true.
        if (CartoonPassportUtils.isLoggedIn()) {
            PrefsStore.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", Boolean.TRUE);
        }
        // The handler is updated first, then the highlight and currentRate, then the listener is
        // called.
        PlayerUiHandler.getInstance(this.playerId).setFenleNex(rate);
        selectRate(rate);
        currentRate = rate;
        if (listener != null) {
            listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    /**
     * Highlights every row whose text equals the label for the item's episodeId and clears the
     * rest, so two episodes sharing a label would both light up; a null item leaves rows
     * unchanged.
     */
    private void selectTag(PlayDataCenter.PlaylistItem item) {
        if (item != null) {
            String rateName = DlnaUtils.getRateLabel(item.episodeId);
            if (rateGroup.getChildCount() > 0) {
                RadioButton item1 = null;
                for (int i = 0; i < rateGroup.getChildCount(); i++) {
                    RelativeLayout layout = (RelativeLayout) rateGroup.getChildAt(i);
                    item1 = (RadioButton) layout.findViewById(R.id.itemTextId);

                    if (item1.getText().equals(rateName)) {
                        layout.setSelected(true);
                        item1.setSelected(true);
                    } else {
                        layout.setSelected(false);
                        item1.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Matching is by displayed label, so this depends on the list having been built with the same
     * label lookup, or by the rate in the button's tag for rows whose label is cleared; a null rate
     * changes nothing.
     */
    private void selectRate(final FenleNex rate) {
        // e.g. a 2048 row had its text cleared, so only the tag comparison can select it.
        if (rate != null) {
            String rateName = context.getString(PlayerSettingsUtils.getRateLabelResId(rate.getRate()));
            if (rateGroup.getChildCount() > 0) {
                RadioButton item = null;
                for (int i = 0; i < rateGroup.getChildCount(); i++) {
                    RelativeLayout layout = (RelativeLayout) rateGroup.getChildAt(i);
                    item = (RadioButton) layout.findViewById(R.id.itemTextId);

                    if (item.getText().equals(rateName)
                            || (item.getTag() instanceof FenleNex && ((FenleNex) item.getTag()).getRate() == rate.getRate())) {
                        layout.setSelected(true);
                        item.setSelected(true);
                    } else {
                        layout.setSelected(false);
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Called once, from the constructor; message 17 is separate from the message 1 posted there.
     */
    private void scheduleAutoDismiss() {
        //清除消息重设计时器
        PlayerUiHandler.getInstance(this.playerId).removeMessages(17);
        PlayerUiHandler.getInstance(this.playerId).sendEmptyMessageDelayed(17, 5000);
    }

    /**
     * Gives the first row the top background and rounds one corner of its image by the
     * corner-radius dimension, the last row the bottom background, and any others the middle one.
     * With a single row, index 0 is both first and last and takes the top branch.
     */
    private void updateItemBackgrounds(ViewGroup parent) {
        if (parent != null && parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View item_layout = parent.getChildAt(i);
                FrescoImageView imageView = (FrescoImageView) item_layout.findViewById(R.id.itemImageId);
                if (i == 0) {
                    item_layout.setBackgroundResource(R.drawable.bgRateTop);
                    if (imageView != null) {
                        imageView.setRoundingParams2(imageView.getRoundingParams2().setCornersRadii(0,
                                AppContext.getContext().getResources().getDimension(DrawableResourceIds.dimenCornerRadius), 0, 0));
                    }
                } else if (i == parent.getChildCount() - 1) {
                    item_layout.setBackgroundResource(R.drawable.bgRateBottom);
                } else {
                    item_layout.setBackgroundResource(R.drawable.bgRateMiddle);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        bindViews(getContentView());
        setWidth(context.getResources().getDimensionPixelOffset(
                DeviceUtils2.isLargeScreen() ? DrawableResourceIds.dimenPopupLarge
                        : DrawableResourceIds.dimenPopupWidth));

        if (eduMode) {
            int height = DeviceUtils2.isLargeScreen() ?
                    LayoutSizeUtil.getCoverSize(context)[1] : LayoutSizeUtil.getPlayerHeight(context);
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                setHeight(height - context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenHeightOffsetSmall));
            } else {
                setHeight(height - context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenPopupLarge));
            }
        } else {
            int height = DeviceUtils2.isLargeScreen() ?
                    PlayerSizeUtil.getPlayerSize(context, this.playerId)[1]
                    : ScreenUtils.getInstance().getScreenHeight();
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                setHeight(height - context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenHeightOffsetSmall));
            } else {
                setHeight(height - context.getResources().getDimensionPixelSize(DrawableResourceIds.dimenPopupLarge));
            }
        }

        // The list is built last, once rateGroup is bound.
        refreshRateList();
    }

    @Override
    public void showAsDropDown(View anchor) {
        PingbackHelper.sendBlock(getStatics(), "definition_float");
        showLoginBadge(loginIndex);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] - (getWidth() - anchor.getWidth()) / 2;
        int y = location[1] - getHeight() - context.getResources().getDimensionPixelOffset(
                DrawableResourceIds.dimenBottomMargin);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * 更新清晰度面板的选中状态
     *
     * @param rate 要选中的码率
     */
    public void setCurrentRate(FenleNex rate) {
        // No login or vip gate runs here, and the player handler's rate is left as it is.
        selectRate(rate);
        currentRate = rate;
        if (listener != null) {
            listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    /**
     * Rate treated as active: refused clicks return the highlight to it, and list rebuilds,
     * committed clicks and setCurrentRate set it.
     */
    private FenleNex currentRate;

    /**
     * Chooses the education-mode sizing and purchase dialogs; set in the constructor before
     * initViews reads it.
     */
    private boolean eduMode;

    /**
     * Public entry for a rebuild; the callback registered in the constructor calls it.
     */
    public void onRefreshRequested() {
        this.refreshRateList();
    }
}
