/*
 * Shows a player's rate choices as radio rows and routes a tap either to a gate dialog or to
 * applying the choice. When the player's data center is looping, rows come from playlist items
 * keyed by episodeId (buildDefinitionList); otherwise they come from the session manager's rate
 * list (loadRateList). Each RadioButton keeps its model in its tag, and the click handlers read it
 * back. A refused click opens a login, security or purchase dialog and restores the previous
 * highlight; an accepted click records the choice and calls the FenleNexListener. Badge icons are
 * drawn by posted runnables, using row indices recorded while the list is built.
 */
package org.teldetix.video.cartoon.eduv2;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.util9.LayoutSizeUtil;
import app.util9.PlayerSizeUtil;
import app.util9.LoginStateUtilsKt;

import app.dialog7.VipPurchaseDialog2;
import app.dialog7.QrCodePurchaseDialog;
import app.cartoon.config.ResourceConfigManager;

import logging.Logger;

import java.util.List;

import com.velreren.video.child.R;



import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.mode.FenleNex;

import utils.DeviceUtils;
import app.util6.DeviceUtils2;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BasePopWindow;
import app.player.dialog.LoginChecker;
import com.velreren.video.child.passport.CartoonPassportUtils;

import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import prefs.SpUtils;

import app.globals.AppContext;

import app.log5.ListUtils;

import org.velreren.child.tools.CartoonTools;

import app.screen.DensityUtil;


/**
 * The list is built during construction and rebuilt whenever the login listener fires, so the row
 * views and the index fields below are replaced on each rebuild.
 */
public class EduV2FenleNexPopWindow extends BasePopWindow {
    /**
     * Row indices that get a badge, or -1 when there is none. Skipped entries never advance the
     * counter, so an index always equals the row's child position in mRadioGroup.
     */
    private int loginIndex = -1;
    private int vipIndex = -1;
    private int dolbyIndex = -1;
    /**
     * The rate last applied; a refused click passes it to selectRateItem to put the highlight
     * back. It stays null if no row matched the session's current rate.
     */
    private FenleNex currentRate;
    /**
     * The playlist item whose episodeId matched the current resolution in definition mode; a
     * refused VIP click restores the highlight to it.
     */
    PlayDataCenter.PlaylistItem selectedItem;
    private FenleNexListener listener;
    /**
     * Chooses the purchase dialog variant and the height formula in initView.
     */
    private boolean downloadMode;
    private int playerId;

    @BindView(R.id.rate_radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.rate_login_img)
    ImageView mRateLoginImg;
    @BindView(R.id.rate_vip_img)
    ImageView mRateVipImg;
    @BindView(R.id.rate_4k_vip_img)
    ImageView m4kVipImage;

    /**
     * playerId and downloadMode are assigned before initView because initView builds the list and
     * sizes the window from them. The listener is still null at this point, so the onRateSelected
     * call made while the list is first built does not reach anyone.
     */
    public EduV2FenleNexPopWindow(Activity context, BabelStatics pingbackBabelStatics, boolean downloadMode, int playerId) {
        super(context, DeviceUtils.isLargeScreen() ? R.layout.popup_rate_large : R.layout.popup_rate, pingbackBabelStatics);
        this.playerId = playerId;
        this.downloadMode = downloadMode;
        initView();
        scheduleAutoHide();
        // A login change can add or remove the login badge on rate 16, so the callback rebuilds
        // the whole list.
        LoginStateUtilsKt.registerLoginListener(this, "EduV2PlayerRatePopWindow", () -> onRateListReady());
        // Any pending message 1 is removed before a new one is posted, so only one is queued at a
        // time.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
    }

    /**
     * The badge goes into the row's own rate_tag_icon view. The work is posted, and the bounds are
     * checked again inside the runnable, because the list can be rebuilt between the post and the
     * run.
     */
    private void markLoginIcon(final int index) {
        Logger.debug("xyxy", "calculateLoginImg " + index);
        if (index == -1) {
            return;
        }

        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount() && mRateLoginImg != null) {
                        View layout = mRadioGroup.getChildAt(index);
                        FrescoImageView view = (FrescoImageView) layout.findViewById(R.id.rate_tag_icon);
                        if (view != null) {
                            view.loadImageResource(R.drawable.badge_login);
                        }
                    }
                }
            });
        }
    }


    /**
     * Works the same way as markLoginIcon but loads the VIP badge. It returns early on -1.
     */
    private void markVipIcon(final int index) {
        if (index == -1) {
            return;
        }
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount() && mRateVipImg != null) {
                        View layout = mRadioGroup.getChildAt(index);
                        FrescoImageView view = (FrescoImageView) layout.findViewById(R.id.rate_tag_icon);
                        if (view != null) {
                            view.loadImageResource(R.drawable.badge_vip);
                        }
                    }
                }
            });
        }
    }

    /**
     * Has no early return for -1. The index > -1 check inside the runnable covers that case, so a
     * list without rate 2048 draws nothing.
     */
    private void mark4kVipIcon(final int index) {
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount() && m4kVipImage != null) {
                        View layout = mRadioGroup.getChildAt(index);
                        FrescoImageView view = (FrescoImageView) layout.findViewById(R.id.rate_tag_icon);
                        if (view != null) {
                            view.loadImageResource(R.drawable.badge_vip);
                        }
                    }
                }
            });
        }
    }

    /**
     * Rows are matched by label text, built with the same getRateFullLabel call that
     * buildDefinitionList uses, so the item's episodeId must map to the same label. The matching
     * row is selected and every other row is cleared. A null item changes nothing.
     */
    private void selectDefinitionItem(PlayDataCenter.PlaylistItem item) {
        if (item == null) {
            return;
        }
        String resolution = DlnaUtils.getRateFullLabel(item.episodeId);
        if (mRadioGroup.getChildCount() > 0) {
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RelativeLayout childView = (RelativeLayout) mRadioGroup.getChildAt(i);
                RadioButton itemView = (RadioButton) childView.findViewById(R.id.rate_radio_button);
                if (itemView.getText().equals(resolution)) {
                    childView.setSelected(true);
                    itemView.setSelected(true);
                } else {
                    childView.setSelected(false);
                    itemView.setSelected(false);
                }
            }
        }
    }


    /**
     * Rows are matched by label text, or by the rate in the button's tag, since a Dolby or 1080p
     * row has its text cleared.
     */
    private void selectRateItem(FenleNex rate) {
        if (rate == null) {
            return;
        }
        // The label is built the way loadRateList builds it, so ordinary rows match on text.
        String strRate = activity.getString(CartoonTools.getRateResId(rate.getRate()));
        if (mRadioGroup.getChildCount() > 0) {
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RelativeLayout childView = (RelativeLayout) mRadioGroup.getChildAt(i);
                RadioButton itemView = (RadioButton) childView.findViewById(R.id.rate_radio_button);
                if (itemView.getText().equals(strRate)
                        || (itemView.getTag() instanceof FenleNex && ((FenleNex) itemView.getTag()).getRate() == rate.getRate())) {
                    childView.setSelected(true);
                    itemView.setSelected(true);
                } else {
                    childView.setSelected(false);
                    itemView.setSelected(false);
                }
            }
        }
    }

    /**
     * The tag is a PlaylistItem here, set by buildDefinitionList. Non-positive episodeIds return
     * at once and leave the highlight as the tap left it.
     */
    private void onDefinitionClicked(View v) {
        PlayDataCenter.PlaylistItem item = (PlayDataCenter.PlaylistItem) v.getTag();
        int rate = item.episodeId;
        if (rate <= 0) return;

        // episodeId 5 is the gated one. The security check runs before the VIP check, so a user
        // who needs the security dialog never sees a purchase dialog.
        boolean isVipRate = rate == 5;
        if (isVipRate && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            LoginChecker.showSecurityDialog(activity);
            selectDefinitionItem(selectedItem);
            return;
        }
        if (isVipRate && !PassportUtils.isVip()) {
            // In download mode a large screen gets the QR purchase dialog and other screens get
            // VipPurchaseDialog2.
            if (downloadMode) {
                if (DeviceUtils.isLargeScreen()) {
                    new QrCodePurchaseDialog(activity, getBabelStatics(), ResourceConfigManager.getInstance().getClickEvent("download")).setCancelableFlag(true).show();
                } else {
                    new VipPurchaseDialog2(activity, getBabelStatics()).setCancelableFlag(true).setTitle(activity.getString(R.string.download_vip_tip)).show();
                }
            } else {
                // The age value stored under age_params chooses the product code passed to the
                // dialog.
                String fc = FcCodeHelper.getCode((int) SpUtils.get(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                new CartoonVipDialog(this.activity, getBabelStatics())
                        .setPayAlbumId("P-VIP-0002").setVipProductId(fc)
                        .setPingbackParam("dhw_d_str_alert_buyvip")
                        .setMessage(this.activity.getString(R.string.vip_rate_title))
                        .setHintText(this.activity.getString(R.string.vip_rate_subtitle))
                        .setCancelableFlag(true).show();
                selectDefinitionItem(selectedItem); //未切换成功要把样式重置回原来的样式
                PingbackReporter.sendEvent(21,
                        null, null, "dhw_d_str_buyvip", null);
            }
            return;
        } else {
            // Accepted path: the item becomes selectedItem, its episodeId goes to the DLNA
            // controller, and the listener receives it as the rate, with both flags false.
            selectedItem = item;
            PlayerDlnaController.getInstance(playerId).setDlnaVolume(rate);

            if (this.listener != null) {
                this.listener.onRateSelected(rate, false, false);
            }
        }
    }

    /**
     * The tag is a FenleNex here. A null rate or a rate of 0 only restores currentRate's
     * highlight. Every other tap sends the definition_float click pingback before the branches
     * below run.
     */
    private void onRateClicked(View v) {
        FenleNex rate = (FenleNex) v.getTag();
        if (rate == null || rate.getRate() == 0) {
            selectRateItem(currentRate);
            return;
        }
        com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), "definition_float", app.pingback3.PingbackHelper.buildCodeWithFlag(rate.getRate(), "dhw_p_str", rate.getIsZQYH())));
        // Rate 16 needs a login unless the user is new within 14 days. This is the same test
        // loadRateList uses to place the login badge. Example: a logged-out user past 14 days taps
        // 16, the login screen opens, and the old row is highlighted again.
        if (rate.getRate() == 16 && !PassportUtils.isLogin() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
            PassportUtils.toLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildClick(getBabelStatics(), "dhw_player_login", "dhw_player_login"));
            selectRateItem(currentRate);

        } else if (rate.getType() == 1 && (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound())) {
            LoginChecker.showSecurityDialog(activity);
            selectRateItem(currentRate);
        } else if (rate.getType() == 1 && !PassportUtils.isVip()) {
            if (downloadMode) {
                if (DeviceUtils.isLargeScreen()) {
                    new QrCodePurchaseDialog(activity, getBabelStatics(), ResourceConfigManager.getInstance().getClickEvent("download")).setCancelableFlag(true).show();
                } else {
                    new VipPurchaseDialog2(activity, getBabelStatics()).setCancelableFlag(true).setTitle(activity.getString(R.string.download_vip_tip)).show();
                }
            } else {
                String fc = FcCodeHelper.getCode(SpUtils.getInt(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);

                // The flag key joins the user id with a fixed suffix, so each account keeps its
                // own flag. While it is false and the feature check holds, this dialog replaces
                // the purchase dialog.
                if (rate.getType() == 1 && CartoonPassportUtils.isFeatureDisabled() && !SpUtils.getBoolean(AppContext.getContext(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                    LoginChecker.showPingback(activity, 1);
                    selectRateItem(currentRate);
                    return;
                }
                // Rate 2048 gets its own message text, chosen by getIsZQYH; every other gated type
                // 1 rate falls through to the generic VIP dialog below.
                if (rate.getRate() == 2048) {
                    new CartoonVipDialog(activity, getBabelStatics())
                            .setPayAlbumId("P-VIP-0002").setVipProductId(fc).setCloseVisible(true)
                            .setPingbackParam("dhw_d_str_alert_buyvip")
                            .setMessage(activity.getString(rate.getIsZQYH() ? R.string.dolby_zqyh_vip_tip : R.string.dolby_vip_tip))
                            .setHintText(activity.getString(rate.getIsZQYH() ? R.string.dolby_zqyh_vip_tip : R.string.dolby_vip_tip))
                            .setCancelableFlag(true).show();
                    PingbackReporter.sendEvent(21,
                            null, null, "dhw_d_str_buyvip", null);
                    selectRateItem(currentRate);
                    return;
                }
                new CartoonVipDialog(activity, getBabelStatics())
                        .setPayAlbumId("P-VIP-0002").setVipProductId(fc).setCloseVisible(true)
                        .setPingbackParam("dhw_d_str_alert_buyvip")
                        .setMessage(activity.getString(R.string.vip_rate_title))
                        .setHintText(activity.getString(R.string.vip_rate_subtitle))
                        .setCancelableFlag(true).show();
                PingbackReporter.sendEvent(21,
                        null, null, "dhw_d_str_buyvip", null);
                selectRateItem(currentRate);
            }
        } else {
            // Accepted path: logged-in users get NEW_USER_CLICKED_RATE stored, the handler learns
            // the rate, and currentRate is updated before the listener is told.
            if (PassportUtils.isLogin()) {
                SpUtils.put(AppContext.getContext(), "NEW_USER_CLICKED_RATE", true);
            }
            PlayerUiHandler.getInstance(playerId).setFenleNex(rate);
            selectRateItem(rate);
            currentRate = rate;
            if (EduV2FenleNexPopWindow.this.listener != null) {
                EduV2FenleNexPopWindow.this.listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
            }
        }
    }

    /**
     * Builds rows from playlist items. An empty list clears the group background and leaves the
     * old rows in place. Only the VIP badge is applied here.
     */
    private void buildDefinitionList() {   //清晰度
        List<PlayDataCenter.PlaylistItem> rates = PlayDataCenter.getInstance(playerId).getEpisodes();
        if (ListUtils.isEmpty(rates)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }
        mRadioGroup.removeAllViews();
        loginIndex = -1;
        vipIndex = -1;
        int index = 0;
        for (PlayDataCenter.PlaylistItem rate : rates) {
            // episodeIds 10 and 96 never get a row, and special devices also drop 5, the VIP one.
            if (rate.episodeId == 10 || rate.episodeId == 96) continue;
            if (DeviceUtils2.isSpecialDevice() && rate.episodeId == 5) {
                continue;
            }

            // Inflated with no parent, so addView below supplies the layout params.
            RelativeLayout item = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), DeviceUtils.isLargeScreen() ? R.layout.item_rate_large : R.layout.item_rate, null);
            final RadioButton radioButton = (RadioButton) item.findViewById(R.id.rate_radio_button);
            radioButton.setText(DlnaUtils.getRateFullLabel(rate.episodeId));
            if (rate.episodeId == 5) {
                vipIndex = index;
            }
            radioButton.setTag(rate);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDefinitionClicked(v);
                    dismiss();
                }
            });

            mRadioGroup.addView(item);

            // The current resolution is read for every row. When getQimo is null it falls back to
            // 0, so only an episodeId of 0 could then match.
            int curResolution = PlayDataCenter.getInstance(playerId).getQimo() != null ? PlayDataCenter.getInstance(playerId).getQimo().getResolution() : 0;
            if (curResolution == rate.episodeId) {
                selectedItem = rate;
                item.setSelected(true);
                radioButton.setSelected(true);
            } else {
                item.setSelected(false);
                radioButton.setSelected(false);
            }
            index++;
        }

        // Backgrounds are set after all rows are added, because the first and last positions are
        // only known then.
        updateItemBackgrounds(mRadioGroup);
        markVipIcon(vipIndex);
    }

    /**
     * Drops any pending message 17 and posts it again after 5000 ms, so repeated calls only push
     * its delivery later.
     */
    private void scheduleAutoHide() {
        PlayerUiHandler.getInstance(playerId).removeMessages(17);
        PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(17, 5000);
    }

    /**
     * Position picks the background: 3 rows give first, middle, last; 2 rows give first, last; 1
     * row gets only the first background, because i == 0 is tested first. The first row's icon
     * also has one corner rounded to corner_radius.
     */
    private void updateItemBackgrounds(final ViewGroup viewGroup) {
        if (viewGroup == null || viewGroup.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View viewItem = viewGroup.getChildAt(i);
            FrescoImageView view = (FrescoImageView) viewItem.findViewById(R.id.rate_tag_icon);
            if (i == 0) {
                viewItem.setBackgroundResource(R.drawable.rate_item_bg_first);
                if (view != null) {
                    view.setRoundingParams2(view.getRoundingParams2().setCornersRadii(0, AppContext.getContext().getResources().getDimension(R.dimen.corner_radius), 0, 0));     //第一项的图标刷新圆角
                }
            } else if (i == viewGroup.getChildCount() - 1) {
                viewItem.setBackgroundResource(R.drawable.rate_item_bg_last);
            } else {

                viewItem.setBackgroundResource(R.drawable.rate_item_bg_middle);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        int width;
        // Width depends only on screen size; the height below also depends on downloadMode.
        width = activity.getResources().getDimensionPixelOffset(DeviceUtils.isLargeScreen() ? R.dimen.rate_pop_width_large : R.dimen.rate_pop_width);
        setWidth(width);
        int height;
        if (downloadMode) {
            if (DeviceUtils.isLargeScreen()) {
                height = LayoutSizeUtil.getCoverSize(activity)[1];
            } else {
                height = LayoutSizeUtil.getPlayerHeight(activity);
            }
            // Screens with a ratio below 1.5 subtract pop_height_offset. Wider ones, such as 16:9
            // (about 1.78), subtract the rate_pop_width_large dimension instead; a 4:3 screen
            // (about 1.33) takes the first branch.
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.pop_height_offset));
            } else {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_width_large));
            }

        } else {
            if (DeviceUtils.isLargeScreen()) {
                height = PlayerSizeUtil.getPortraitVideoSize(activity)[1];
            } else {
                height = ScreenUtils.getInstance().getScreenHeight();
            }
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.pop_height_offset));
            } else {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_width_large));
            }
        }
        // The list is built here, so it already exists when the constructor returns.
        loadRateList();
    }

    /**
     * The listener hears onDismiss after every dismiss, including the ones the row click handlers
     * make after each tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Builds rows from the session's rate list unless the player is looping. The index fields are
     * reset so that stale badges from an earlier build are not reused.
     */
    public void loadRateList() {     //码率
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            buildDefinitionList();
            return;
        }

        Logger.debug("zxy", "initRateList");
        List<FenleNex> rates = PlayerSessionManager.sharedInstance().getPlayerRates(playerId);
        // A null or empty list clears the group background and keeps the previous rows and
        // indices.
        if (rates == null || StringUtils.isEmpty(rates)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }
        mRadioGroup.removeAllViews();
        loginIndex = -1;
        vipIndex = -1;
        dolbyIndex = -1;
        int index = 0;
        for (final FenleNex rate : rates) {
            RelativeLayout item = (RelativeLayout) DensityUtil.inflateView(AppContext.getContext(), DeviceUtils.isLargeScreen() ? R.layout.item_rate_large : R.layout.item_rate, null);
            final RadioButton radioButton = (RadioButton) item.findViewById(R.id.rate_radio_button);
            // The row is inflated before this check, so a skipped rate just discards its view.
            // index is not advanced for it.
            if (rate.getRate() == 128 || rate.getRate() == 1) {
                continue;
            }
            if (DeviceUtils2.isSpecialDevice() && rate.getRate() >= 512) {
                continue;
            }

            // Records the login badge position; the same rule gates the click in onRateClicked.
            if (rate.getRate() == 16 && !PassportUtils.isLogin() && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
                loginIndex = index;
            }
            // Rate 512 gets the VIP badge, and a block-show pingback is sent on every rebuild that
            // contains it.
            if (rate.getRate() == 512) {
                vipIndex = index;
                com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getBabelStatics(), "dhw_p_str");
            }
            radioButton.setTag(rate);
            radioButton.setText(activity.getString(CartoonTools.getRateResId(rate.getRate())));

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EduV2FenleNexPopWindow.this.onRateClicked(v);
                    dismiss();
                }
            });

            mRadioGroup.addView(item);
            ((RadioGroup.LayoutParams) item.getLayoutParams()).weight = 1;
            // The row matching the session's current rate becomes currentRate, and the listener is
            // told if one is set. If nothing matches, currentRate keeps its previous value.
            if (PlayerSessionManager.sharedInstance().getCurrentRate(playerId).getRate() == rate.getRate()) {
                currentRate = rate;
                item.setSelected(true);
                radioButton.setSelected(true);

                if (this.listener != null) {
                    listener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
                }
            } else {
                item.setSelected(false);
                radioButton.setSelected(false);
            }

            // Rate 2048 and 1080p rows show an image background in place of text, with a fixed
            // height and margins. Their empty text is why selectRateItem also matches by tag. A
            // rate that is both 2048 and 1080p takes this first branch.
            if (rate.getRate() == 2048) {
                dolbyIndex = index;
                radioButton.setText("");
                radioButton.setBackgroundResource(rate.getIsZQYH() ? R.drawable.rate_dolby_zqyh : R.drawable.rate_dolby);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                params.height = activity.getResources().getDimensionPixelSize(DeviceUtils.isLargeScreen() ? R.dimen.rate_button_height_large : R.dimen.rate_button_height);
                if (DeviceUtils.isLargeScreen()) {
                    params.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.pop_vertical_offset));
                } else {
                    params.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin));
                }
                radioButton.setLayoutParams(params);
            } else if (rate.is1080P()) {    //1080p
                radioButton.setText("");
                radioButton.setBackgroundResource(R.drawable.rate_1080p);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                params.height = activity.getResources().getDimensionPixelSize(DeviceUtils.isLargeScreen() ? R.dimen.rate_button_height_large : R.dimen.rate_button_height);
                if (DeviceUtils.isLargeScreen()) {
                    params.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.pop_vertical_offset));
                } else {
                    params.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_height), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_button_margin));
                }
                radioButton.setLayoutParams(params);
            }
            index++;
        }
        // Badges are posted after the backgrounds are set, so they run once this build has
        // finished.
        updateItemBackgrounds(mRadioGroup);
        markLoginIcon(loginIndex);
        markVipIcon(vipIndex);
        mark4kVipIcon(dolbyIndex);
    }

    /**
     * Moves the highlight to a rate chosen elsewhere and reports it. rate must be non-null when a
     * listener is set, because the call below reads its fields.
     */
    public void applyRate(FenleNex rate) {
        selectRateItem(rate);
        currentRate = rate;
        if (listener != null) {
            listener.onRateSelected(currentRate.getRate(), currentRate.getIsZQYH(), currentRate.is1080P());
        }
    }

    /**
     * The login badge is applied again from the last build's index. Placement uses window
     * coordinates: for an anchor at x 400 and 100 wide with a 300-wide popup, x = 400 - (300 -
     * 100) / 2 = 300, so the popup is centered. y puts the popup above the anchor with a
     * pop_vertical_offset gap.
     */
    @Override
    public void showAsDropDown(View anchor) {
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getBabelStatics(), "definition_float");
        markLoginIcon(loginIndex);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        int x = location[0] - (getWidth() - anchor.getWidth()) / 2; //触发点居中
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.pop_vertical_offset);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * Login-state callback registered in the constructor; it only triggers a rebuild.
     */
    private kotlin.Unit onRateListReady() {
        refreshRateList();
        return null;
    }

    public void setRateListener(FenleNexListener listener) {
        this.listener = listener;
    }

    public void refreshRateList() {
        loadRateList();
    }


    /**
     * rateIndex carries a FenleNex rate in rate mode and an episodeId in definition mode;
     * definition mode always passes false for both flags.
     */
    public interface FenleNexListener {
        void onRateSelected(int rateIndex, boolean isZongyi, boolean is1080p);

        void onDismiss();
    }
}
