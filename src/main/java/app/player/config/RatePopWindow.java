/*
 * Builds a popup of playback-rate rows, or of playlist definitions when PlayDataCenter reports
 * looping, and routes a tapped row either to a login, security or VIP-purchase dialog or to the
 * RateSelectListener. The constructor's setupWindow sizes the popup and calls buildRateList, and
 * reload repeats that build whenever the login listener fires. Every row's RadioButton carries its
 * FenleNex or PlaylistItem as a tag, which onRateClick and onDefinitionClick read back.
 * selectedRate and selectedItem remember the last accepted choice, so a refused tap can restore
 * the previous highlight. The badge indices recorded during a build are applied later through
 * posted runnables.
 */
package app.player.config;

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

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.child.growth.PlayDataHelper;

import java.util.List;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;

import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;

import app.util6.TextHelper;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.PingbackReporter;

import app.util9.LayoutSizeUtil;
import app.util9.LoginStateUtilsKt;
import app.util9.PlayerSizeUtil;

import app.dialog7.VipPurchaseDialog;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.VipPurchaseDialog2;

import app.globals.AppContext;
import app.cartoon.config.ResourceConfigManager;
import logging.DebugLog;
import app.mode.PrefsStore;
import dlna.PlayerDlnaController;
import dlna.DlnaUtils;
import app.pingback3.PingbackHelper;
import app.player.util.PlayerSettingsUtils;
import app.screen.DensityUtil;
import app.log5.ListUtils;

public class RatePopWindow extends BasePopup {
    RadioGroup rateGroup;
    ImageView tryIcon;
    ImageView vipIcon;
    ImageView interactIcon;
    private RateSelectListener rateListener;
    /**
     * Last accepted or current rate; refused taps re-highlight it through selectRate.
     */
    private FenleNex selectedRate;
    private int playerId;
    private boolean isHalfScreen;
    /**
     * Last accepted or current playlist definition in looping mode; refused taps re-highlight it
     * through selectDefinition.
     */
    PlayDataCenter.PlaylistItem selectedItem;
    /**
     * Child positions of the rows that get badges, or -1 for none. They are reset at the start of
     * buildRateList and filled in during the loop.
     */
    private int trialIndex=-1;
    private int hdIndex = -1;
    private int specialIndex = -1;

    /**
     * The layout variant depends on DeviceUtils2.isLargeScreen. playerId and isHalfScreen are
     * assigned before setupWindow because the sizing and list building read them.
     */
    public RatePopWindow(Activity context, BabelStatics babels, boolean isHalfScreen, int playerId) {
        super(context, DeviceUtils2.isLargeScreen() ? R.layout.rate_popup_pad : R.layout.rate_popup, babels);

        this.playerId = playerId;
        this.isHalfScreen = isHalfScreen;
        setupWindow();
        scheduleAutoHide();
        // Rebuilds the rows whenever the login listener fires, so login-gated and VIP-gated rows
        // reflect the new state.
        LoginStateUtilsKt.registerLoginListener(this, "PadV2PlayerRatePopWindow", () -> {
            reload();
            return null;
        });

        // Removing message 1 before posting it again restarts the 5000 ms countdown instead of
        // queueing a second message.
        PlayerUiHandler.getInstance(this.playerId).removeMessages(1);
        PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(1, 5000L);

    }

    /**
     * Gives the row and its button the same id. A -1 from definitionToIconRes or rateToLabelRes
     * leaves both ids as inflated.
     */
    private void setViewIds(View container, View view, int labelResId) {
        if (labelResId == -1) {
            return;
        }
        container.setId(labelResId);
        view.setId(labelResId);
    }

    private void bindViews(View contentView) {
        rateGroup = (RadioGroup) contentView.findViewById(R.id.rate_group);
        tryIcon = (ImageView) contentView.findViewById(R.id.try_icon);
        vipIcon = (ImageView) contentView.findViewById(R.id.vip_icon);
        interactIcon = (ImageView) contentView.findViewById(R.id.interact_icon);

    }

    /**
     * Posted so it runs after the current build finishes on the UI thread. The index is re-checked
     * against the child count at that point, which also covers -1. interactIcon only gates the
     * call; the badge is loaded into the row's own rate_badge view.
     */
    private void refreshInteractIcon(final int index){
        if(rateGroup!=null) {
            rateGroup.post(new Runnable() {
                @Override
                public void run() {
                    if(index> -1 && index < rateGroup.getChildCount() && interactIcon != null) {
                        View itemView = rateGroup.getChildAt(index);
                        FrescoImageView FrescorightView = (FrescoImageView) itemView.findViewById(R.id.rate_badge);
                        if(FrescorightView != null) {
                            FrescorightView.loadImageResource(R.drawable.badge_vip);
                        }
                    }
                }
            });
        }
    }

    /**
     * Places the login badge on the row at index, the 720p row that needs login. -1 returns at
     * once.
     */
    private void refreshTrialIcon(final int index) {
        DebugLog.d("qrqr","calculateLoginImg "+ index);
        if(index == -1){
            return;
        }
        if(rateGroup!=null) {
            rateGroup.post(new Runnable() {
                @Override
                public void run() {
                    if(index> -1 && index < rateGroup.getChildCount() && tryIcon != null) {
                        View itemView = rateGroup.getChildAt(index);
                        FrescoImageView FrescorightView = (FrescoImageView) itemView.findViewById(R.id.rate_badge);
                        if(FrescorightView != null) {
                            FrescorightView.loadImageResource(R.drawable.badge_login);
                        }
                    }
                }
            });
        }
    }

    /**
     * Places the VIP badge on the row at index (rate 512, or definition 5 in looping mode). -1
     * returns at once.
     */
    private void refreshVipIcon(final int index) {
        if(index == -1) {
            return;
        }
        if(rateGroup!=null) {
            rateGroup.post(new Runnable() {
                @Override
                public void run() {

                    if(index> -1 && index < rateGroup.getChildCount() && vipIcon != null) {
                        View itemView = rateGroup.getChildAt(index);
                        FrescoImageView FrescorightView = (FrescoImageView) itemView.findViewById(R.id.rate_badge);
                        if(FrescorightView != null) {
                            FrescorightView.loadImageResource(R.drawable.badge_vip);
                        }
                    }
                }
            });
        }
    }

    /**
     * Highlights rows by comparing button text with DlnaUtils.getRateFullLabel, so any rows
     * sharing a label are highlighted together. A null item leaves the current highlight
     * untouched.
     */
    private void selectDefinition(final PlayDataCenter.PlaylistItem playItem) {
        if (playItem != null) {
            String txt = DlnaUtils.getRateFullLabel(playItem.episodeId);
            if (rateGroup.getChildCount() > 0) {
                for (int i = 0; i < rateGroup.getChildCount(); i++) {
                    RelativeLayout itemView = (RelativeLayout) rateGroup.getChildAt(i);
                    RadioButton itemBtn = findRadioButton(itemView);
                    if (itemBtn != null) {
                        if (itemBtn.getText().equals(txt)) {
                            itemView.setSelected(true);
                            itemBtn.setSelected(true);
                        } else {
                            itemView.setSelected(false);
                            itemBtn.setSelected(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on the button text from PlayerSettingsUtils.getRateLabelResId. buildRateList clears
     * the text of 2048 and 1080P rows, so such a rate matches no row and clears every highlight. A
     * null rate changes nothing.
     */
    private void selectRate(final FenleNex fenleNex) {
        if (fenleNex != null){
            String txt = activity.getString(PlayerSettingsUtils.getRateLabelResId(fenleNex.getRate()));
            if (rateGroup.getChildCount() > 0) {
                for (int i = 0; i < rateGroup.getChildCount(); i++) {
                    RelativeLayout itemView = (RelativeLayout) rateGroup.getChildAt(i);
                    RadioButton itemBtn = findRadioButton(itemView);
                    if (itemBtn != null) {
                        if (itemBtn.getText().equals(txt)) {
                            itemView.setSelected(true);
                            itemBtn.setSelected(true);
                        } else {
                            itemView.setSelected(false);
                            itemBtn.setSelected(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a definition row tap in looping mode; the tag must be a PlaylistItem. A definition
     * of 0 or less is ignored.
     */
    private void onDefinitionClick(View view){
        Object tag = view.getTag();
        PlayDataCenter.PlaylistItem playItem = (PlayDataCenter.PlaylistItem) tag;
        int definition = playItem.episodeId;
        if (definition > 0){
            // Definition 5 is gated twice. If the agreement is accepted or an email is bound, the
            // security dialog comes first. Otherwise non-VIP users get a purchase dialog and the
            // definition is not applied.
            if (definition == 5
                    && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
                LoginChecker.showSecurityDialog(this.activity);
                selectDefinition(selectedItem);
                return;
            } else if (definition == 5 && !CartoonPassportUtils.isVip()) {
                // In half screen, a large screen gets the QR-code purchase dialog and other
                // screens get VipPurchaseDialog2. Only the full-screen branch re-highlights
                // selectedItem and sends the buy-vip event.
                if (this.isHalfScreen) {
                    if(DeviceUtils2.isLargeScreen()){
                        new QrCodePurchaseDialog(activity, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download"))
                                .setCancelableFlag(true)
                                .show();
                    } else {
                        new VipPurchaseDialog2(activity, getStatics())
                                .setCancelableFlag(true).setTitle(activity.getString(R.string.vip_rate_tip))
                                .show();
                    }
                } else {
                    // Age defaults to 0 and picks the fc code that becomes the dialog's fallback
                    // pay id.
                    Integer age = (Integer) PrefsStore.get(activity, "age_params", 0);
                    String fcCode = FcCodeHelper.getCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);

                    new VipPurchaseDialog(activity, getStatics())
                            .setProductId("P-VIP-0002")
                            .setFallbackPayId(fcCode)
                            .setStatsExtra("dhw_d_str_alert_buyvip")
                            .setDialogTitle(activity.getString(R.string.vip_rate_title))
                            .setTrackUrl(activity.getString(R.string.vip_rate_desc))
                            .setCancelableFlag(true)
                            .show();

                    selectDefinition(selectedItem);
                    PingbackReporter.sendEvent(21, null, null, "dhw_d_str_buyvip", null);
                }
                return ;
            } else {
                // Accepted: the item is remembered, the definition goes to PlayerDlnaController,
                // and the listener gets the definition with both flags false.
                selectedItem = playItem;
                PlayerDlnaController.getInstance(this.playerId).setDlnaVolume(definition);
                if (this.rateListener != null) {
                    this.rateListener.onRateSelected(definition, false, false);
                }
            }
        }
    }

    /**
     * Handles a rate row tap. The checks run in order: an empty tag or rate 0, then the 720p login
     * gate, then the type-1 security and VIP gates. Only a tap that passes all of them reaches the
     * listener.
     */
    private void onRateClick(View view){
        FenleNex fenleNex = (FenleNex) view.getTag();
        // A missing tag or rate 0 only restores the previous highlight and sends no event.
        if (fenleNex == null || fenleNex.getRate() == 0){
            selectRate(selectedRate);
            return;
        }

        // Sends the click through InteractStatistics for interactive episodes, and through the
        // normal pingback path otherwise.
        if(InteractStatistics.isCurrentEpisode(playerId)){
            InteractStatistics.sendPingbackInternal("dhw_player_interactvideo","choose_definition",PingbackHelper.getResolutionName(fenleNex.getRate(), fenleNex.getIsZQYH()),false);
        }
        else{
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "choose_definition",
                    PingbackHelper.getResolutionName(fenleNex.getRate(), fenleNex.getIsZQYH())));
        }

        // Rate 16 needs login unless the user counts as new within 14 days. This is the same
        // condition buildRateList uses for trialIndex, so the login badge marks exactly the row
        // that opens login here.
        if (fenleNex.getRate() == 16 && !CartoonPassportUtils.isLoggedIn() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()){
            CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getStatics(), "choose_definition", "720p"));
            selectRate(selectedRate);
            return;
        }
        // Type-1 rates follow the same security-then-VIP order as definition 5. For example, a
        // non-VIP tap on a type-1 rate with no agreement and no bound email opens a purchase
        // dialog, and the row is not applied.
        if (fenleNex.getType() == 1
                && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            LoginChecker.showSecurityDialog(this.activity);
            selectRate(selectedRate);
            return ;
        } else if (fenleNex.getType() == 1 && !CartoonPassportUtils.isVip()){
            if (this.isHalfScreen) {
                if (DeviceUtils2.isLargeScreen()) {
                    new QrCodePurchaseDialog(activity, getStatics(), ResourceConfigManager.getInstance().getClickEvent("download"))
                            .setCancelableFlag(true)
                            .show();
                } else {
                    new VipPurchaseDialog2(activity, getStatics())
                            .setCancelableFlag(true).setTitle(activity.getString(R.string.vip_rate_tip))
                            .show();
                }
            } else {
                int age = PrefsStore.getInt(activity, "age_params", 0);
                String fcCode = FcCodeHelper.getCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);

                // In full screen, when the feature is disabled and this user's SHOW_VIP_TRY_USE1
                // flag is still false, LoginChecker.showPingback is shown instead of a purchase
                // dialog.
                if (fenleNex.getType() == 1 && CartoonPassportUtils.isFeatureDisabled() && !PrefsStore.getBoolean(AppContext.getContext(), CartoonPassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)){
                    LoginChecker.showPingback(activity, 1);
                    selectRate(selectedRate);
                    return ;
                }

                // Rate 2048 picks its title from getIsZQYH; other rates use the general VIP title.
                // The chosen string also serves as the track URL.
                int dialogTitle;
                if (fenleNex.getRate() == 2048) {
                    dialogTitle = fenleNex.getIsZQYH() ? R.string.vip_rate_2048_zqyh_title : R.string.vip_rate_2048_title;
                } else {
                    dialogTitle = R.string.vip_rate_title;
                }
                new VipPurchaseDialog(activity, getStatics())
                        .setProductId("P-VIP-0002")
                        .setFallbackPayId(fcCode)
                        .setShowClose(true)
                        .setStatsExtra("dhw_d_str_alert_buyvip")
                        .setDialogTitle(activity.getString(dialogTitle))
                        .setTrackUrl(activity.getString(dialogTitle))
                        .setCancelableFlag(true)
                        .show();
                PingbackReporter.sendEvent(21, null, null, "dhw_d_str_buyvip", null);
                selectRate(selectedRate);
            }
            return ;
        }

        // Only logged-in users set NEW_USER_CLICKED_RATE.
        if (CartoonPassportUtils.isLoggedIn()) {
            PrefsStore.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", true);
        }
        // Accepted: PlayerUiHandler receives the rate before the highlight, selectedRate and the
        // listener are updated.
        PlayerUiHandler.getInstance(this.playerId).setFenleNex(fenleNex);
        selectRate(fenleNex);
        selectedRate = fenleNex;
        if (this.rateListener != null) {
            this.rateListener.onRateSelected(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
        }
    }

    /**
     * Checks direct children first, then falls back to a lookup by rate_button id. Returns null
     * when neither finds a button, and callers skip such rows.
     */
    private RadioButton findRadioButton(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof RadioButton) {
                return (RadioButton) v;
            }
        }
        return (RadioButton)vg.findViewById(R.id.rate_button);
    }

    /**
     * Maps a definition code to a row view id used by setViewIds. For example, 5 and 15 both give
     * rate_1080p, while 3, 4 and 14 give rate_720p. Unknown codes give -1. Codes 10 and 96 are
     * mapped, but buildDefinitionList never creates rows for them.
     */
    private int definitionToIconRes(int definition) {
        int drawableId;
        switch (definition) {
            case 1:
                drawableId = R.id.rate_low;
                break;
            case 2:
                drawableId = R.id.rate_standard;
                break;
            case 5:
            case 15:
                drawableId = R.id.rate_1080p;
                break;
            case 10:
                drawableId = R.id.rate_premium;
                break;
            case 16:
                drawableId = R.id.rate_premium;
                break;
            case 14:
            case 3:
            case 4:
                drawableId = R.id.rate_720p;
                break;
            case 96:
                drawableId = R.id.rate_extra;
                break;
            default:
                drawableId = -1;
        }
        return drawableId;
    }

    /**
     * Maps a rate to a row view id. Rate 2048 is checked first, then is1080P, which overrides the
     * value table: a rate flagged 1080P maps to rate_1080p whatever its value. A null rate or an
     * unlisted value gives -1.
     */
    private int rateToLabelRes(FenleNex rate) {
        if (rate == null) {
            return -1;
        }

        if (rate.getRate() == 2048) {
            return rate.getIsZQYH() ? R.id.rate_zqyh : R.id.rate_premium;
        } else if (rate.is1080P()) {
            return R.id.rate_1080p;
        }

        switch (rate.getRate()) {
            case 0: return R.id.rate_default;
            case 8:
            case 2: return R.id.rate_standard;
            case 32:
            case 4: return R.id.rate_low;
            case 16: return R.id.rate_720p;
            case 512: return R.id.rate_1080p;
            case 1024: return R.id.rate_ultra;
        }
        return -1;
    }

    /**
     * Builds rows from the playlist in looping mode. An empty list clears the group background but
     * keeps the rows already present, because removeAllViews runs only after that check.
     */
    private void buildDefinitionList() {
        List<PlayDataCenter.PlaylistItem> mListPlaylistItem = PlayDataCenter.getInstance(this.playerId).getEpisodes();
        if (ListUtils.isEmpty(mListPlaylistItem)) {
            rateGroup.setBackgroundResource(0);
            return;
        }

        rateGroup.removeAllViews();
        hdIndex = -1;
        int index = 0;
        // index counts only rows actually added, so hdIndex equals a child position. For example,
        // definitions [2, 10, 5] give rows [2, 5] and hdIndex 1.
        for (PlayDataCenter.PlaylistItem playItem: mListPlaylistItem) {
            int episodeId = playItem.episodeId;
            if (episodeId == 10 || episodeId == 96){
                continue;
            }
            RelativeLayout itemRootView = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), DeviceUtils2.isLargeScreen() ? R.layout.rate_item_pad : R.layout.rate_item, null);
            RadioButton rateBtn = (RadioButton) itemRootView.findViewById(R.id.rate_button);
            String txt = DlnaUtils.getRateFullLabel(playItem.episodeId);
            rateBtn.setText(txt);
            if (playItem.episodeId == 5) {
                hdIndex = index;
            }

            rateBtn.setTag(playItem);
            setViewIds(itemRootView, rateBtn, definitionToIconRes(playItem.episodeId));

            // Every tap dismisses the popup, including taps that only opened a login or purchase
            // dialog.
            rateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDefinitionClick(v);
                    dismiss();
                }
            });
            rateGroup.addView(itemRootView);

            // The current definition is read from getQimo().getResolution(), or 0 when there is no
            // Qimo. Unlike buildRateList, a match here does not notify the listener.
            int currentDefinition = PlayDataCenter.getInstance(this.playerId).getQimo() != null ? PlayDataCenter.getInstance(this.playerId).getQimo().getResolution() : 0;
            if (currentDefinition == playItem.episodeId) {
                selectedItem = playItem;
                itemRootView.setSelected(true);
                rateBtn.setSelected(true);
            } else {
                itemRootView.setSelected(false);
                rateBtn.setSelected(false);
            }
            index++;
        }
        // Row styling runs after all rows are added, because it depends on each row's position and
        // the total count.
        styleItemBackgrounds(rateGroup);
        // badge for the definition that needs VIP
        refreshVipIcon(hdIndex);
    }

    /**
     * bindViews must run before buildRateList, which writes into rateGroup. The width comes from a
     * dimension, and the height is a player or screen height minus a bottom margin.
     */
    @Override
    protected void setupWindow() {
        super.setupWindow();
        View content = this.getContentView();
        bindViews(content);

        int width = activity.getResources().getDimensionPixelOffset(DeviceUtils2.isLargeScreen() ? R.dimen.popup_width_pad : R.dimen.popup_width);
        this.setWidth(width);

        // Half screen subtracts the margin from the player (or cover) height. Full screen
        // subtracts it from the default player size or the screen height. For example, a density
        // of 1.0 is below 1.5, so popup_margin_small is used.
        if (this.isHalfScreen) {
            int playerHeight = DeviceUtils2.isLargeScreen() ? LayoutSizeUtil.getCoverSize(activity)[1] : LayoutSizeUtil.getPlayerHeight(activity);
            int bottomMargin = ScreenUtils.getInstance().getDensity() < 1.5 ?
                    activity.getResources().getDimensionPixelSize(R.dimen.popup_margin_small) :
                    activity.getResources().getDimensionPixelSize(R.dimen.popup_margin_full);
            setHeight(playerHeight - bottomMargin);
        } else {
            int screenHeight = DeviceUtils2.isLargeScreen() ? PlayerSizeUtil.getPlayerSizeDefault()[1] : ScreenUtils.getInstance().getScreenHeight();
            int bottomMargin = ScreenUtils.getInstance().getDensity() < 1.5 ?
                    activity.getResources().getDimensionPixelSize(R.dimen.popup_margin_small) :
                    activity.getResources().getDimensionPixelSize(R.dimen.popup_margin_full);
            setHeight(screenHeight - bottomMargin);
        }

        buildRateList();
    }

    /**
     * The first row gets the top background and the last row the bottom one; a single row counts
     * as first. Only the first row's badge gets a rounded top-right corner (the order is topLeft,
     * topRight, bottomRight, bottomLeft) to match the top background.
     */
    private void styleItemBackgrounds(ViewGroup container) {
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View rateItem = container.getChildAt(i);
                FrescoImageView frescoImageView = (FrescoImageView)rateItem.findViewById(R.id.rate_badge);
                if (i == 0) {
                    rateItem.setBackgroundResource(R.drawable.rate_item_bg_top);
                    if(frescoImageView!=null) {
                        RoundingParams params = frescoImageView.getRoundingParams2();
                        params.setCornersRadii(0, AppContext.getContext().getResources().getDimension(R.dimen.item_corner_radius), 0, 0);
                        frescoImageView.setRoundingParams2(params);
                    }
                } else if (i == container.getChildCount() - 1) {
                    rateItem.setBackgroundResource(R.drawable.rate_item_bg_bottom);
                } else {
                    rateItem.setBackgroundResource(R.drawable.rate_item_bg_middle);
                }
            }
        }
    }

    public void setRateListener(RateSelectListener rateListener) {
        this.rateListener = rateListener;
    }

    public void reload() {
        buildRateList();
    }

    public interface RateSelectListener {
        void onRateSelected(int rate, boolean isZQYH, boolean is1080P);
        void onDismiss();
    }

    /**
     * Reports onDismiss after every dismiss, including the one that follows each row tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.rateListener != null) {
            this.rateListener.onDismiss();
        }
    }

    /**
     * Sends the open event, posts the login badge again, then places the popup above the anchor
     * instead of below it.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if(InteractStatistics.isCurrentEpisode(playerId)){
            InteractStatistics.sendClick("dhw_player_interactvideo","choose_definition");
        }else {
            PingbackHelper.sendBlock(this.getStatics(),"choose_definition");
        }
        refreshTrialIcon(trialIndex);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the popup on the anchor. For example, an anchor at x=500 that is 100 wide, under
        // a 300-wide popup, gives x = 500 - 200/2 = 400.
        int x = location[0] - ((this.getWidth() - anchor.getWidth()) / 2);
        // Puts the popup's bottom edge popup_offset above the anchor's top, using the height set
        // in setupWindow.
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.popup_offset);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * Rebuilds the rate rows, or hands off to buildDefinitionList while looping.
     */
    public void buildRateList(){
        if (PlayDataCenter.getInstance(playerId).isLooping()){
            buildDefinitionList();
            return ;
        }

        DebugLog.d("wqr","initRateList");
        List<FenleNex> oldRates = PlayerSessionManager.sharedInstance().getPlayerRates(playerId);

        List<FenleNex> rates=PlayDataHelper.dedupeRates(oldRates);
        // Empty or null rates after de-duplication clear the background and keep the existing
        // rows.
        if (rates == null || TextHelper.isCollectionEmpty(rates)){
            this.rateGroup.setBackgroundResource(0);
            return ;
        }

        rateGroup.removeAllViews();
        trialIndex = -1;
        hdIndex = -1;
        specialIndex = -1;
        // i counts only rows that are added, so every recorded index equals a child position. For
        // example, rates [1, 4, 16, 512] for a logged-out user who is not new give rows 4, 16 and
        // 512, so trialIndex is 1 and hdIndex is 2.
        int i = 0;
        for (FenleNex rate : rates) {
            RelativeLayout itemRootView = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), DeviceUtils2.isLargeScreen() ? R.layout.rate_item_pad : R.layout.rate_item, null);
            RadioButton ratebtn = (RadioButton) itemRootView.findViewById(R.id.rate_button);

            // Rates 128 and 1 are never listed, and special devices drop every rate of 512 or
            // more. The row inflated above is discarded in these cases.
            if (rate.getRate() == 128 || rate.getRate() == 1 || (DeviceUtils2.isSpecialDevice() && rate.getRate() >= 512)) {
                continue;
            }


            if (rate.getRate() == 16 && !CartoonPassportUtils.isLoggedIn() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()){
                trialIndex = i;
            }
            // The dhw_p_str block pingback is sent on every rebuild that contains rate 512.
            if (rate.getRate() == 512) {
                hdIndex = i;
                PingbackHelper.sendBlock(this.getStatics(),"dhw_p_str");
            }

            ratebtn.setTag(rate);
            ratebtn.setText(activity.getString(PlayerSettingsUtils.getRateLabelResId(rate.getRate())));
            setViewIds(itemRootView, ratebtn, rateToLabelRes(rate));
            ratebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRateClick(view);
                    dismiss();
                }
            });
            rateGroup.addView(itemRootView);

            // The layout params are read after addView because RadioGroup supplies its own
            // LayoutParams when a view is added without params, which is what makes this cast
            // valid.
            RadioGroup.LayoutParams layoutParam = (RadioGroup.LayoutParams) itemRootView.getLayoutParams();
            layoutParam.weight = 1.0F;


            // Every build, including reload, reports the matching current rate to the listener.
            // getCurrentRate must not return null here.
            if (PlayerSessionManager.sharedInstance().getCurrentRate(playerId).getRate() == rate.getRate()) {
                selectedRate = rate;
                itemRootView.setSelected(true);
                ratebtn.setSelected(true);
                if (rateListener != null) {
                    rateListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
                }
            } else {
                itemRootView.setSelected(false);
                ratebtn.setSelected(false);
            }

            // Rows for 2048 and 1080P replace their text with an image label at a fixed height. On
            // a large screen the bottom margin is popup_offset; otherwise it is label_margin.
            if (rate.getRate() == 2048) {
                specialIndex = i;
                ratebtn.setText("");
                ratebtn.setBackgroundResource(rate.getIsZQYH() ? R.drawable.rate_zqyh_label : R.drawable.rate_premium_label);
                ViewGroup.MarginLayoutParams ratebtnlayoutlp = (ViewGroup.MarginLayoutParams)ratebtn.getLayoutParams();
                ratebtnlayoutlp.height = activity.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.label_height_pad : R.dimen.label_height);
                if (DeviceUtils2.isLargeScreen()) {
                    ratebtnlayoutlp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.label_height), activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.popup_offset));
                } else {
                    ratebtnlayoutlp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.label_height), activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.label_margin));
                }
                ratebtn.setLayoutParams(ratebtnlayoutlp);
            } else if(rate.is1080P()) {
                ratebtn.setText("");
                ratebtn.setBackgroundResource(R.drawable.rate_1080p_label);
                ViewGroup.MarginLayoutParams ratebtnlayoutlp = (ViewGroup.MarginLayoutParams)ratebtn.getLayoutParams();
                ratebtnlayoutlp.height = activity.getResources().getDimensionPixelSize(DeviceUtils2.isLargeScreen() ? R.dimen.label_height_pad : R.dimen.label_height);

                if (DeviceUtils2.isLargeScreen()) {
                    ratebtnlayoutlp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.label_height), activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.popup_offset));
                } else {
                    ratebtnlayoutlp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.label_height), activity.getResources().getDimensionPixelSize(R.dimen.label_margin), activity.getResources().getDimensionPixelSize(R.dimen.label_margin));
                }
                ratebtn.setLayoutParams(ratebtnlayoutlp);
            }

            i++;
        }
        // Badges are posted after styling, so they run once this build has finished.
        styleItemBackgrounds(rateGroup);
        // badges for the rates that need login or VIP
        refreshTrialIcon(trialIndex);
        refreshVipIcon(hdIndex);
        refreshInteractIcon(specialIndex);
    }

    /**
     * Same as updateRate, but also tells the listener. The rate must not be null when a listener
     * is set, because its fields are read for the callback.
     */
    public void setCurrentRate(FenleNex rate) {
        selectRate(rate);
        selectedRate = rate;
        if (rateListener != null) {
            rateListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    /**
     * Marks the rate the player switched to, without telling the listener (it came from the player).
     */
    public void updateRate(FenleNex rate) {
        selectRate(rate);
        selectedRate = rate;
    }

    /**
     * Removes any pending message 17 before posting it again, so each call restarts the 5000 ms
     * delay.
     */
    private void scheduleAutoHide() {
        PlayerUiHandler.getInstance(playerId).removeMessages(17);
        PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(17, 5000L);
    }

}
