/*
 * Builds a popup of playback qualities as radio items, or of episode tags while the playlist
 * loops, and handles taps on them. The constructor calls setupWindow, which binds views, sizes the
 * window from screen and player dimensions, and then calls loadRateList; a login listener rebuilds
 * the list later. While building, the code stores the child indices that need badges in loginPos,
 * tagPos and vipPos, then posts badge loads onto the group. A tap runs onRateClicked or
 * onTagClicked. These either open a security, login or purchase dialog and restore the old
 * highlight, or commit the choice and notify RateListener; every tap then dismisses the popup.
 */
package app.player.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.List;

import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;

import app.globals.AppContext;
import app.child.growth.PlayDataHelper;
import app.cartoon.config.ResourceConfigManager;
import logging.DebugLog;
import app.dialog7.LoginPayDialog;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog;
import app.dialog7.VipPurchaseDialog2;
import app.log5.ListUtils;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.player.session.PlayerUtil;
import org.velreren.child.tools.CartoonTools;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.screen.DensityUtil;
import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util9.LayoutSizeUtil;
import app.util9.LoginStateUtilsKt;
import app.util9.PlayerSizeUtil;
import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

/**
 * 清晰度选择窗口
 */
public class RatePopWindow extends BasePopup {
    
    /**
     * May be null; every call site checks it first.
     */
    private RateListener listener;
    RadioGroup rateGroup;
    ImageView downloadIcon;
    ImageView loginIcon;
    ImageView vipIcon;
    /**
     * True when opened from the detail page. It changes the height calculation and which purchase
     * dialog a VIP item opens.
     */
    private boolean fromDetail;
    /**
     * Selects the per-mode instances of PlayerUiHandler, PlayDataCenter, PlayerDlnaController and
     * the session manager's rates.
     */
    private int playMode;
    /**
     * Last committed rate, used to restore the highlight when a tap is refused.
     */
    private FenleNex currentRate;
    /**
     * Counterpart of currentRate for the looping tag list.
     */
    PlayDataCenter.PlaylistItem currentTag;
    /**
     * Child indices into rateGroup, or -1 when absent. They count only items actually added,
     * because skipped entries never reach index++.
     */
    private int loginPos = -1;
    private int tagPos = -1;
    private int vipPos = -1;
    
    public RatePopWindow(Activity activity, BabelStatics statics, boolean fromDetail, int playMode) {
        super(activity, DeviceUtils2.isLargeScreen() ? R.layout.popup_rate_large : R.layout.popup_rate, statics);
        this.playMode = playMode;
        this.fromDetail = fromDetail;
        // setupWindow loads the list, so playMode and fromDetail must already be assigned.
        setupWindow();
        // Removes any pending message 17 on this mode's handler and sends a new one after 5000 ms.
        scheduleAutoHide();
        // Rebuilds the list when login state changes, since the login badge position depends on
        // isLoggedIn.
        LoginStateUtilsKt.registerLoginListener(this, "FenleNexPopWindow", () -> {
            refreshRateList();
            return null;
        });
        // The same remove-then-send pattern for message 1, so reopening restarts the 5000 ms delay
        // instead of stacking messages.
        PlayerUiHandler.getInstance(playMode).removeMessages(1);
        PlayerUiHandler.getInstance(playMode).sendDelayedMessage(1, 5000L);
    }

    /**
     * An iconRes of -1 means no mapping, so the views keep their inflated ids. Otherwise the item
     * and its button share one id; for example, rate 16 gives both R.id.rate_item_16.
     */
    private void setViewIds(View item, RadioButton radioButton, int iconRes) {
        if (iconRes == -1) {
            return;
        }
        item.setId(iconRes);
        radioButton.setId(iconRes);
    }


    private void bindViews(View root) {
        rateGroup = root.findViewById(R.id.rate_group);
        vipIcon = root.findViewById(R.id.vip_icon);
        downloadIcon = root.findViewById(R.id.download_icon);
        loginIcon = root.findViewById(R.id.login_icon);
    }

    /**
     * Posting defers the lookup until after the just-added children are in the group. Out-of-range
     * indices, including -1, do nothing. It loads badge_vip into the vipPos item's item_icon, and
     * only when loginIcon was found in the layout.
     */
    private void markDownloadIcon(final int index) {
        if (rateGroup != null) {
            rateGroup.post(new Runnable() {
                public void run() {
                    if (index > -1 && index < rateGroup.getChildCount() && loginIcon != null) {
                        FrescoImageView icon = rateGroup.getChildAt(index).findViewById(R.id.item_icon);
                        if (icon != null) {
                            icon.loadImageResource(R.drawable.badge_vip);
                        }
                    }
                }
            });
        }

    }

    /**
     * Called after building and again from showAsDropDown, so the login badge is reapplied on each
     * show.
     */
    private void markLoginIcon(final int index) {
        DebugLog.log("qrqr", "calculateLoginImg "+index);
        if (index != -1) {
            if (rateGroup != null) {
                rateGroup.post(new Runnable() {
                    public void run() {
                        if (index > -1 && index < rateGroup.getChildCount() && vipIcon != null) {
                            FrescoImageView icon = rateGroup.getChildAt(index).findViewById(R.id.item_icon);
                            if (icon != null) {
                                icon.loadImageResource(R.drawable.badge_login);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Marks the tagPos item, which is rate 512 in the rate list or episode id 5 in the tag list.
     * It runs only when downloadIcon was found in the layout.
     */
    private void markVipIcon(final int index) {
        if (index != -1) {
            if (rateGroup != null) {
                rateGroup.post(new Runnable() {
                    public void run() {
                        if (index > -1 && index < rateGroup.getChildCount() && downloadIcon != null) {
                            FrescoImageView icon = rateGroup.getChildAt(index).findViewById(R.id.item_icon);
                            if (icon != null) {
                                icon.loadImageResource(R.drawable.badge_vip);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Every item whose text equals the label from DlnaUtils.getRateFullLabel is highlighted, and
     * all others are cleared. A null item leaves the current highlight untouched.
     */
    private void selectTagItem(PlayDataCenter.PlaylistItem item) {
        if (item == null) {
            return;
        }
        String str = DlnaUtils.getRateFullLabel(item.episodeId);
        if (rateGroup.getChildCount() > 0) {
            for (int i = 0; i < rateGroup.getChildCount(); i++) {
                // Every child is a RelativeLayout, because both builders add only items cast to
                // RelativeLayout at inflation.
                RelativeLayout viewItem = (RelativeLayout) rateGroup.getChildAt(i);
                RadioButton radioButton = findRadioButton(viewItem);
                if (radioButton != null) {
                    if (radioButton.getText().equals(str)) {
                        viewItem.setSelected(true);
                        radioButton.setSelected(true);
                    } else {
                        viewItem.setSelected(false);
                        radioButton.setSelected(false);
                    }
                }
            }
        }
    }
    /**
     * Same matching as selectTagItem, using the string resource CartoonTools gives for the rate
     * value.
     */
    private void selectRateItem(FenleNex rate) {
        if (rate == null) {
            return;
        }
        String str = activity.getString(CartoonTools.getRateResId(rate.getRate()));
        if (rateGroup.getChildCount() > 0) {
            for (int i = 0; i < rateGroup.getChildCount(); i++) {
                RelativeLayout viewItem = (RelativeLayout) rateGroup.getChildAt(i);
                RadioButton radioButton = findRadioButton(viewItem);
                if (radioButton != null) {
                    if (radioButton.getText().equals(str)) {
                        viewItem.setSelected(true);
                        radioButton.setSelected(true);
                    } else {
                        viewItem.setSelected(false);
                        radioButton.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: ignore, security dialog, purchase dialog, then commit. Only the final
     * step changes currentTag.
     */
    private void onTagClicked(View v) {
        PlayDataCenter.PlaylistItem playlistItem = (PlayDataCenter.PlaylistItem) v.getTag();
        int type = playlistItem.episodeId;
        // Ids of zero or below return without committing or restoring any highlight.
        if (type <= 0) {
            return;
        }
        // Episode id 5 opens the security dialog instead when either passport flag is set, then
        // re-highlights the previous tag.
        if(type == 5 &&
                (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            LoginChecker.showSecurityDialog(activity);
            selectTagItem(currentTag);
            return;
        }
        // For non-VIP users on the detail page, large screens get the QR code dialog and others
        // get VipPurchaseDialog2. In the player, LoginPayDialog opens when the lite player
        // applies, else VipPurchaseDialog.
        if (type == 5 && !CartoonPassportUtils.isVip()) {
            if (fromDetail) {
                if (DeviceUtils2.isLargeScreen()) {
                    new QrCodePurchaseDialog(activity, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download")).setCancelableFlag(true).show();
                } else {
                    new VipPurchaseDialog2(activity, getStatics()).setCancelableFlag(true).setTitle(activity.getString(R.string.vip_detail_tip)).show();
                }
            } else {
                // The fallback code depends on the stored age_params value, which defaults to 0.
                String fcCode = FcCodeHelper.getCode((int) PrefsStore.get(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                if (PlayerUtil.shouldUseLitePlayer(activity)) {
                    new LoginPayDialog(activity, getStatics())
                            .setPayCode("P-VIP-0002")
                            .setFallbackCode(fcCode)
                            .setTitle("dhw_d_str_alert_buyvip")
                            .setTipText(activity.getString(R.string.vip_rate_title))
                            .setTipText(activity.getString(R.string.vip_rate_desc))
                            .setCancelableFlag(true).show();
                } else {
                    new VipPurchaseDialog(activity, getStatics()).setProductId("P-VIP-0002")
                            .setFallbackPayId(fcCode)
                            .setDialogTitle("dhw_d_str_alert_buyvip")
                            .setTrackUrl(activity.getString(R.string.vip_rate_title))
                            .setTrackUrl(activity.getString(R.string.vip_rate_desc))
                            .setCancelableFlag(true).show();
                }
                // Only the player branch restores the highlight and sends event 21; the detail
                // branch returns directly.
                selectTagItem(currentTag);
                PingbackReporter.sendEvent(21, null, null, "dhw_d_str_buyvip", null);
            }
            return;
        }
        // Commit: store the tag, push its id to the DLNA controller and report it as the rate with
        // both flags false.
        currentTag = playlistItem;
        PlayerDlnaController.getInstance(playMode).setDlnaVolume(type);
        if (listener != null) {
            listener.onRateSelected(type, false, false);
        }
    }

    /**
     * Each tap on a non-zero rate first sends a pingback, before any gating. Interactive episodes
     * report through InteractStatistics; other episodes send a definition_float event built from
     * the rate and its ZQYH flag.
     */
    private void onRateClicked(View v) {
        FenleNex fenleNex = (FenleNex) v.getTag();
        // A null tag or rate 0 skips to the last else, which only restores currentRate's
        // highlight.
        if (fenleNex != null && fenleNex.getRate() != 0) {
            if (InteractStatistics.isCurrentEpisode(playMode)) {
                InteractStatistics.sendPingbackInternal("dhw_player_interactvideo", "choose_definition", PingbackHelper.getResolutionName(fenleNex.getRate(), fenleNex.getIsZQYH()), false);
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "definition_float", PingbackHelper.buildCodeWithFlag(fenleNex.getRate(), "dhw_p_str", fenleNex.getIsZQYH())));
            }
            // Uses the same condition that sets loginPos in loadRateList, so the item with the
            // login badge is the one that launches login.
            if (fenleNex.getRate() == 16 && !CartoonPassportUtils.isLoggedIn() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
                CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_player_login", "dhw_player_login"));
                selectRateItem(currentRate);
                return;
            }
            // Type 1 items open the security dialog when either passport flag is set, and keep the
            // old rate.
            if (fenleNex.getType() == 1 &&
                    (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
                LoginChecker.showSecurityDialog(activity);
                selectRateItem(currentRate);
                return;
            }
            // Type 1 items for non-VIP users open a purchase dialog instead of switching. The
            // dialog choice follows the same detail-page and lite-player split as onTagClicked.
            if (fenleNex.getType() == 1 && !CartoonPassportUtils.isVip()) {
                if (fromDetail) {
                    if (DeviceUtils2.isLargeScreen()) {
                        new QrCodePurchaseDialog(activity, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download")).setCancelableFlag(true).show();
                    } else {
                        new VipPurchaseDialog2(activity, getStatics()).setCancelableFlag(true).setTitle(activity.getString(R.string.vip_detail_tip)).show();
                    }
                } else {
                    String fcCode = FcCodeHelper.getCode(PrefsStore.getInt(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                    // If the feature flag is set and this user's SHOW_VIP_TRY_USE1 preference is
                    // still false, LoginChecker.showPingback runs instead. In that case no
                    // purchase dialog or event 21 follows.
                    if (fenleNex.getType() == 1 && CartoonPassportUtils.isFeatureDisabled() &&
                            !PrefsStore.getBoolean(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                        LoginChecker.showPingback(activity, 1);
                        selectRateItem(currentRate);
                        return;
                    }
                    if (PlayerUtil.shouldUseLitePlayer(activity)) {
                        // The tip text for rate 2048 is the zqyh variant when getIsZQYH is true,
                        // or the 2048 title otherwise; every other rate gets vip_rate_title.
                        new LoginPayDialog(activity, getStatics()).setPayCode("P-VIP-0002").setFallbackCode(fcCode).setShowIcon(true)
                                .setTitle("dhw_d_str_alert_buyvip")
                                .setTipText(activity.getString(fenleNex.getRate() == 2048 ? (fenleNex.getIsZQYH() ? R.string.vip_rate_2048_zqyh_title : R.string.vip_rate_2048_title) : R.string.vip_rate_title))
                                .setTipText(activity.getString(fenleNex.getRate() == 2048 ? (fenleNex.getIsZQYH() ? R.string.vip_rate_2048_zqyh_title : R.string.vip_rate_2048_title) : R.string.vip_rate_title))
                                .setCancelableFlag(true).show();
                    } else {
                        new VipPurchaseDialog(activity, getStatics()).setProductId("P-VIP-0002").setFallbackPayId(fcCode).setShowClose(true)
                                .setDialogTitle("dhw_d_str_alert_buyvip")
                                .setTrackUrl(activity.getString(fenleNex.getRate() == 2048 ? (fenleNex.getIsZQYH() ? R.string.vip_rate_2048_zqyh_title : R.string.vip_rate_2048_title) : R.string.vip_rate_title))
                                .setTrackUrl(activity.getString(fenleNex.getRate() == 2048 ? (fenleNex.getIsZQYH() ? R.string.vip_rate_2048_zqyh_title : R.string.vip_rate_2048_title) : R.string.vip_rate_title))
                                .setCancelableFlag(true).show();
                    }
                    PingbackReporter.sendEvent(21, null, null, "dhw_d_str_buyvip", null);
                    selectRateItem(currentRate);
                }
            } else {
                // Commit path. A logged-in user gets NEW_USER_CLICKED_RATE stored as true; then
                // the handler, highlight, currentRate and listener are updated in that order.
                if(CartoonPassportUtils.isLoggedIn()) {
                    PrefsStore.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", true);
                }
                PlayerUiHandler.getInstance(playMode).setFenleNex(fenleNex);
                selectRateItem(fenleNex);
                currentRate = fenleNex;
                if (this.listener != null) {
                    listener.onRateSelected(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
                }
            }
        } else {
            selectRateItem(currentRate);
        }
    }

    /**
     * Returns the first direct RadioButton child. Otherwise it falls back to a recursive lookup of
     * rate_button, which may give null; callers skip null.
     */
    private RadioButton findRadioButton(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof RadioButton) {
                return (RadioButton) child;
            }
        }
        return v.findViewById(R.id.rate_button);
    }
    /**
     * Maps an episode id to an item id: 1 to rate_item_4, 2 to rate_item_2, 3, 4 and 14 to
     * rate_item_16, 5 and 15 to rate_item_512, 10 and 16 to rate_item_2048, 96 to rate_item_96,
     * anything else to -1.
     */
    private int getTagIconRes(int fenleNex) {
        if (fenleNex != 1) {
            if (fenleNex != 2) {
                if (fenleNex != 3 && fenleNex != 4 && fenleNex != 14) {
                    if (fenleNex == 5 || fenleNex == 15) {
                        return R.id.rate_item_512;
                    }
                    if (fenleNex == 10 || fenleNex == 16) {
                        return R.id.rate_item_2048;
                    }
                    if (fenleNex != 96) {
                        return -1;
                    }
                    return R.id.rate_item_96;
                }
                return R.id.rate_item_16;
            }
            return R.id.rate_item_2;
        }
        return R.id.rate_item_4;
    }
    /**
     * Checks run in order: rate 2048, then the 1080P flag, then the plain rate. So a 1080P item
     * with rate 2048 still gets a 2048 id, and rates 8 and 2 share rate_item_2, as do 32 and 4
     * with rate_item_4.
     */
    private int getRateIconRes(FenleNex fenleNex) {
        if (fenleNex == null) {
            return -1;
        }

        if (fenleNex.getRate() == 2048) {
            if (fenleNex.getIsZQYH()) {
                return R.id.rate_item_2048_zqyh;
            } else {
                return R.id.rate_item_2048;
            }
        }

        if (fenleNex.is1080P()) {
            return R.id.rate_item_512;
        }

        switch (fenleNex.getRate()) {
            case 0:
                return R.id.rate_item_0;
            case 2:
                return R.id.rate_item_2;
            case 4:
                return R.id.rate_item_4;
            case 8:
                return R.id.rate_item_2;
            case 16:
                return R.id.rate_item_16;
            case 32:
                return R.id.rate_item_4;
            case 512:
                return R.id.rate_item_512;
            case 1024:
                return R.id.rate_item_1024;
            default:
                return -1;
        }
    }

    /**
     * An empty episode list only clears the group background and leaves the old children in place.
     * Otherwise the group is rebuilt from scratch.
     */
    private void buildTagList() {
        List<PlayDataCenter.PlaylistItem> list = PlayDataCenter.getInstance(playMode).getEpisodes();
        if (ListUtils.isEmpty(list)) {
            rateGroup.setBackgroundResource(0);
            return;
        }
        rateGroup.removeAllViews();
        tagPos = -1;
        int index = 0;
        for (PlayDataCenter.PlaylistItem episode : list) {
            int tag = episode.episodeId;
            // Ids 10 and 96 are skipped without advancing index, so tagPos stays a valid child
            // index.
            if (tag != 10 && tag != 96) {
                RelativeLayout itemView = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), DeviceUtils2.isLargeScreen() ? R.layout.item_rate_large : R.layout.item_rate, null);
                RadioButton radioButton = itemView.findViewById(R.id.rate_button);
                radioButton.setText(DlnaUtils.getRateFullLabel(episode.episodeId));
                if (episode.episodeId == 5) {
                    tagPos = index;
                }
                radioButton.setTag(episode);
                setViewIds(itemView, radioButton, getTagIconRes(episode.episodeId));
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RatePopWindow.this.onTagClicked(v);
                        // Every tap dismisses the popup, whether the tag was accepted or refused.
                        dismiss();
                    }
                });
                rateGroup.addView(itemView);
                // The selected id comes from getQimo's resolution, or 0 when getQimo is null. If
                // no episode matches, currentTag keeps its old value.
                int selectTag = PlayDataCenter.getInstance(playMode).getQimo() != null ? PlayDataCenter.getInstance(playMode).getQimo().getResolution() : 0;
                if (selectTag == episode.episodeId) {
                    currentTag = episode;
                    itemView.setSelected(true);
                    radioButton.setSelected(true);
                } else {
                    itemView.setSelected(false);
                    radioButton.setSelected(false);
                }
                index++;
            }
        }
        updateItemBackgrounds(rateGroup);
        // Only the tagPos badge is applied here; loginPos and vipPos keep their earlier values.
        markVipIcon(tagPos);
    }


    private void scheduleAutoHide() {
        PlayerUiHandler.getInstance(playMode).removeMessages(17);
        PlayerUiHandler.getInstance(playMode).sendEmptyMessageDelayed(17, 5000L);
    }


    /**
     * The first child, the last child and the ones between get distinct backgrounds, and the first
     * item's icon gets a rounded corner. A single child takes only the first branch, because index
     * 0 is tested before the last index.
     */
    private void updateItemBackgrounds(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View item = viewGroup.getChildAt(index);
                FrescoImageView iconView = item.findViewById(R.id.item_icon);
                if (index == 0) {
                    item.setBackgroundResource(R.drawable.bg_rate_item_first);
                    if (iconView != null) {
                        iconView.setRoundingParams2(iconView.getRoundingParams2().setCornersRadii(0.0f, AppContext.getContext().getResources().getDimension( R.dimen.corner_radius), 0.0f, 0.0f));
                    }
                } else if (index == viewGroup.getChildCount() - 1) {
                    item.setBackgroundResource(R.drawable.bg_rate_item_last);
                } else {
                    item.setBackgroundResource(R.drawable.bg_rate_item_middle);
                }
            }
        }
    }
    
    public void setListener(RateListener listener) {
        this.listener = listener;
    }


    /**
     * Called by the login listener; it rebuilds whichever list applies.
     */
    public void refreshRateList() {
        loadRateList();
    }
    
    @Override
    public void dismiss() {
        // onDismiss fires after the window closes, including the dismiss that follows each item
        // tap.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        View view = getContentView();
        // Views must be bound before loadRateList, which writes into rateGroup.
        bindViews(view);

        int width = activity.getResources().getDimensionPixelOffset(DeviceUtils2.isLargeScreen() ? R.dimen.popup_width_large : R.dimen.popup_width);
        setWidth(width);
        
        int height;
        // Height is the cover or player height minus a dimension offset, with a different offset
        // when the screen ratio is below 1.5. For example, a 1920 px player minus a 400 px offset
        // gives a 1520 px popup.
        if (fromDetail) {
            int coverHeight = DeviceUtils2.isLargeScreen() ? LayoutSizeUtil.getCoverSize(activity)[1] : LayoutSizeUtil.getPlayerHeight(activity);
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                height = coverHeight - activity.getResources().getDimensionPixelSize(R.dimen.detail_height_offset_narrow);
            } else {
                height = coverHeight - activity.getResources().getDimensionPixelSize(R.dimen.popup_width_large);
            }
        } else {
            int playerHeight = DeviceUtils2.isLargeScreen() ? PlayerSizeUtil.getPortraitVideoSize(activity)[1] : ScreenUtils.getInstance().getScreenHeight();
            height = playerHeight - activity.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.player_height_offset_large : R.dimen.player_height_offset);
            // For narrow ratios this replaces the height computed just above, on both screen
            // sizes.
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                height = playerHeight - activity.getResources().getDimensionPixelSize(R.dimen.player_height_offset_narrow);
            }
        }
        setHeight(height);

        loadRateList();
    }
    
    @Override
    public void showAsDropDown(View anchor) {
        // Interactive episodes report the opening through InteractStatistics; others send a
        // definition_float block.
        if (InteractStatistics.isCurrentEpisode(playMode)) {
            InteractStatistics.sendClick("dhw_player_interactvideo", "choose_definition");
        } else {
            PingbackHelper.sendBlock(getStatics(), "definition_float");
        }

        markLoginIcon(loginPos);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        
        // Centres the popup over the anchor. For example, an anchor at x 500 with width 100 and a
        // popup width of 300 gives x = 500 - (300 - 100) / 2 = 400. y places the popup above the
        // anchor with a popup_gap space between them.
        int x = location[0] - (getWidth() - anchor.getWidth()) / 2;
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.popup_gap);

        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    public void loadRateList() {
        // Looping playlists show episode tags instead of rates.
        if (PlayDataCenter.getInstance(playMode).isLooping()) {
            buildTagList();
            return;
        }
        DebugLog.log("wqr", "initRateList");
        List<FenleNex> deduped = PlayerSessionManager.sharedInstance().getPlayerRates(playMode);
        deduped = PlayDataHelper.dedupeRates(deduped);
        // A null or empty result only clears the background and keeps the previous children.
        if (deduped == null || TextHelper.isCollectionEmpty(deduped)) {
            rateGroup.setBackgroundResource(0);
            return;
        }
        rateGroup.removeAllViews();
        loginPos = -1;
        tagPos = -1;
        vipPos = -1;
        int index = 0;
        for (FenleNex fenleNex : deduped) {
            RelativeLayout itemView = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), DeviceUtils2.isLargeScreen() ? R.layout.item_rate_large : R.layout.item_rate, null);
            RadioButton radioButton = itemView.findViewById(R.id.rate_button);

            // Rates 128 and 1 are never listed, and special devices drop every rate of 512 or
            // above. A skipped rate does not advance index.
            if (fenleNex.getRate() == 128 || fenleNex.getRate() == 1 || (DeviceUtils2.isSpecialDevice() && fenleNex.getRate() >= 512)) {
                continue;
            }
            
            if (fenleNex.getRate() == 16 && !CartoonPassportUtils.isLoggedIn() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
                loginPos = index;
            }

            // Sends a dhw_p_str block pingback each time the list is built with a rate 512 item.
            if (fenleNex.getRate() == 512) {
                tagPos = index;
                PingbackHelper.sendBlock(getStatics(),"dhw_p_str");
            }
            radioButton.setTag(fenleNex);
            radioButton.setText(activity.getString(CartoonTools.getRateResId(fenleNex.getRate())));
            setViewIds(itemView, radioButton, getRateIconRes(fenleNex));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatePopWindow.this.onRateClicked(v);
                    // Every tap dismisses the popup, even when onRateClicked refused the rate.
                    dismiss();
                }
            });
            rateGroup.addView(itemView);
            // The RadioGroup supplies these params only during addView, so weight is set
            // afterwards; a weight of 1 gives every item an equal share.
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) itemView.getLayoutParams();
            layoutParams.weight = 1.0f;
            // A match marks the item and reports it to the listener, so building the list also
            // reports the current rate. Without a match, currentRate stays as before.
            if (PlayerSessionManager.sharedInstance().getCurrentRate(playMode).getRate() == fenleNex.getRate()) {
                currentRate = fenleNex;
                itemView.setSelected(true);
                radioButton.setSelected(true);
                if (listener != null) {
                    listener.onRateSelected(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
                }
            } else {
                itemView.setSelected(false);
                radioButton.setSelected(false);
            }
            // Rate 2048 and 1080P items swap their text for a drawable badge with a fixed height.
            // Large screens use popup_gap as the bottom margin; other screens use
            // rate_badge_margin.
            if (fenleNex.getRate() == 2048) {
                vipPos = index;
                radioButton.setText("");
                radioButton.setBackgroundResource(fenleNex.getIsZQYH() ? R.drawable.bg_rate_2048_zqyh : R.drawable.bg_rate_2048);
                ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                btnParams.height = activity.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.rate_badge_height_large : R.dimen.rate_badge_height);
                if (DeviceUtils2.isLargeScreen()) {
                    btnParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.popup_gap));
                } else {
                    btnParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin));
                }
                radioButton.setLayoutParams(btnParams);
            } else if (fenleNex.is1080P()) {
                radioButton.setText("");
                radioButton.setBackgroundResource(R.drawable.bg_rate_1080p);
                ViewGroup.MarginLayoutParams btnParams = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                btnParams.height = activity.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.rate_badge_height_large : R.dimen.rate_badge_height);
                if (DeviceUtils2.isLargeScreen()) {
                    btnParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.popup_gap));
                } else {
                    btnParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_badge_margin));
                }
                radioButton.setLayoutParams(btnParams);
            }
            index++;
        }
        // Badges are posted after the backgrounds are set, and each mark call does nothing for -1.
        updateItemBackgrounds(rateGroup);
        markLoginIcon(loginPos);
        markVipIcon(tagPos);
        markDownloadIcon(vipPos);

    }
    
    /**
     * Skips all of onRateClicked's gating. It needs a non-null rate whenever a listener is set,
     * because the rate's getters feed the callback.
     */
    public void setCurrentRate(FenleNex rate) {
        selectRateItem(rate);
        currentRate = rate;
        if (listener != null) {
            listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }
    
    /**
     * Rate items pass the rate value with their ZQYH and 1080P flags; tag taps pass the episode id
     * with both flags false.
     */
    public interface RateListener {
        void onRateSelected(int rate, boolean isZQYH, boolean is1080P);
        void onDismiss();
    }
}
