/*
 * Shows a pad popup that lists playback rates as radio items in a RadioGroup and applies the one
 * the user picks. When the player's PlayDataCenter is looping, the items come from its episode
 * list and clicks go through onAuxItemClick; otherwise they come from the session's bit-rate info
 * and clicks go through onRateClick. A click may be refused by login or VIP checks, which open a
 * login, notice or purchase dialog and move the highlight back; otherwise the rate is applied and
 * RateListener.onRateSelected is called. Every item click then dismisses the window, and dismiss
 * reports onDismiss. Each build records the positions of special entries in tryIndex, vipIndex and
 * fourKIndex, and the icon helpers read them later through posted runnables.
 */
package org.teldetix.video.cartoon.paduiv2;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.annotation.SuppressLint;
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

import ad.AdRequestResult;

import app.globals.AppContext;

import cast.CastSession;
import cast.RateText;

import app.log5.ListUtils;

import config.ConfigProvider;

import dialog.LoginDialog;
import dialog.PadLoginDialog;

import display.ActivityMetrics;
import display.CallbackRegistry;
import display.LayoutMetrics;

import inflater.ViewInflater;

import logging.Logger;

import java.util.List;

import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.mode.FenleNex;

import pingback.PingbackHelper;

import playdata.PlayDataFactory;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.common.BasePopWindow;
import popup.PermissionRequestHelper;

import ratename.RateStrings;

import com.velreren.video.child.R;
import res.LayoutRes;

import prefs.SpUtils;

import utils.DeviceUtils;
import util.PingbackSender;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

public class PadV2FenleNexPopWindow extends BasePopWindow {

    /**
     * Filled by the generated binding class. After a build, each child is an inflated
     * RelativeLayout holding a rate_text RadioButton and possibly a rate_bkg FrescoImageView.
     */
    @BindView(R.id.rate_radio_group)
    RadioGroup mRadioGroup;
    /**
     * These image views are only null-checked by the icon helpers. The icons themselves are drawn
     * into each item's rate_bkg view.
     */
    @BindView(R.id.time_shift_retry_btn)
    ImageView mRateLoginImg;
    @BindView(R.id.rate_vip_img)
    ImageView mRateVipImg;
    @BindView(R.id.rate_4k_vip_img)
    ImageView m4kVipImage;

    /**
     * Positions in mRadioGroup from the last build, or -1 when the list has no such entry.
     * tryIndex marks rate 16 while logged out and not unlocked, vipIndex marks rate 512 (or
     * episode id 5 in the episode list), and fourKIndex marks rate 2048. buildAuxList resets only
     * vipIndex.
     */
    private int tryIndex = -1;
    private int vipIndex = -1;
    private int fourKIndex = -1;
    /**
     * Keys the per-player singletons PlayerUiHandler, PlayDataCenter and CastSession, and the
     * PlayerSessionManager lookups.
     */
    private int playerId;
    /**
     * Picks the window-height source in initView. It also decides whether a refused VIP click
     * opens a login dialog (true) or a purchase dialog (false).
     */
    private boolean fullScreen;

    private RateListener rateListener;

    /**
     * onRateSelected fires on a user choice and on setRate. It also fires during each
     * refreshRateList for the entry that matches the session's current rate, so it can fire with
     * no user action.
     */
    public interface RateListener {
        void onRateSelected(int rate, boolean isZqyh, boolean is1080p);

        void onDismiss();
    }

    /**
     * initView builds the list inside the constructor, before setRateListener can be called, so
     * that first build notifies nobody. Both queued messages are removed before being re-sent, so
     * only one of each stays pending on the player's handler.
     */
    public PadV2FenleNexPopWindow(Activity context, BabelStatics s, boolean fullScreen, int playerId) {
        super(context, DeviceUtils.isUiV8() ? LayoutRes.pop_sub_rate_ver_8 : LayoutRes.pop_sub_rate_ver_2, s);
        this.playerId = playerId;
        this.fullScreen = fullScreen;
        initView();
        scheduleRefresh();
        CallbackRegistry.register(this, "PadV2PlayerRatePopWindow", this::onScheduledRefresh);
        PlayerUiHandler.getInstance(this.playerId).removeMessages(MESSAGE_IS_ONSHOWINGAD);
        PlayerUiHandler.getInstance(this.playerId).sendDelayedMessage(MESSAGE_IS_ONSHOWINGAD, 5000L);
    }

    /**
     * Posting defers the work until the group's next UI pass, after the current build has finished
     * adding children. The range check inside the runnable guards against a rebuild that has
     * shrunk the group in the meantime. There is no early return here, but the in-run check skips
     * -1.
     */
    private void applyFourKIcon(int index) {
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount() && m4kVipImage != null) {
                        FrescoImageView fixSizeTextView = mRadioGroup.getChildAt(index).findViewById(R.id.rate_bkg);
                        if (fixSizeTextView != null) {
                            fixSizeTextView.setImageRes(R.drawable.rate_vip_icon);
                        }
                    }
                }
            });
        }
    }

    private void applyLoginIcon(int index) {
        Logger.debug("qrqr", "calculateLoginImg " + index);
        // -1 means the last build had no rate-16 entry that needed login.
        if (index == -1) {
            return;
        }
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount() && mRateLoginImg != null) {
                        FrescoImageView fixSizeTextView = mRadioGroup.getChildAt(index).findViewById(R.id.rate_bkg);
                        if (fixSizeTextView != null) {
                            fixSizeTextView.setImageRes(R.drawable.rate_login_icon);
                        }
                    }
                }
            });
        }
    }

    private void applyVipIcon(int index) {
        if (index == -1) {
            return;
        }
        if (mRadioGroup != null) {
            mRadioGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (index > -1 && index < mRadioGroup.getChildCount() && mRateVipImg != null) {
                        FrescoImageView fixSizeTextView = mRadioGroup.getChildAt(index).findViewById(R.id.rate_bkg);
                        if (fixSizeTextView != null) {
                            fixSizeTextView.setImageRes(R.drawable.rate_vip_icon);
                        }
                    }
                }
            });
        }
    }

    /**
     * Highlights every child whose button text equals RateText's name for the item's episode id,
     * and clears all others. A null item leaves the highlight unchanged. It is used to put the
     * highlight back after a refused episode click.
     */
    private void selectRateItem(PlayDataCenter.PlaylistItem rateItem) {
        if (rateItem == null) {
            return;
        }
        String rateText = RateText.getRateName(rateItem.episodeId);
        if (mRadioGroup.getChildCount() > 0) {
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RelativeLayout child = (RelativeLayout) mRadioGroup.getChildAt(i);
                RadioButton radioButton = (RadioButton) child.findViewById(R.id.rate_text);
                if (radioButton.getText().equals(rateText)) {
                    child.setSelected(true);
                    radioButton.setSelected(true);
                } else {
                    child.setSelected(false);
                    radioButton.setSelected(false);
                }
            }
        }
    }

    /**
     * Works like selectRateItem, but the name comes from RateStrings for the rate code. That
     * matches the text set in refreshRateList, and a null rate changes nothing.
     */
    private void selectRate(FenleNex rate) {
        if (rate == null) {
            return;
        }
        String rateText = activity.getString(RateStrings.getNameRes(rate.getRate()));
        if (mRadioGroup.getChildCount() > 0) {
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RelativeLayout child = (RelativeLayout) mRadioGroup.getChildAt(i);
                RadioButton radioButton = (RadioButton) child.findViewById(R.id.rate_text);
                if (radioButton.getText().equals(rateText)) {
                    child.setSelected(true);
                    radioButton.setSelected(true);
                } else {
                    child.setSelected(false);
                    radioButton.setSelected(false);
                }
            }
        }
    }

    /**
     * Last episode item that was applied, or that buildAuxList found to be current. Refused clicks
     * restore it. It stays null until one of those happens, and then selectRateItem does nothing.
     */
    PlayDataCenter.PlaylistItem selectedRateItem;

    /**
     * The episode id comes from the button tag. Ids of 0 or below are ignored. Id 5 is gated by
     * VIP state, and any other positive id changes the resolution through CastSession and notifies
     * the listener with isZqyh and is1080p both false.
     */
    private void onAuxItemClick(View v) {
        PlayDataCenter.PlaylistItem rateItem = (PlayDataCenter.PlaylistItem) v.getTag();
        int rate = rateItem.episodeId;
        if (rate > 0) {
            // This check comes before the isVip check, so basic and trial VIP users get the level
            // notice rather than a login or purchase dialog.
            if (rate == 5 && (PassportUtils.isBasicVip() || PassportUtils.isTrialVip())) {
                PermissionRequestHelper.showVipLevelLow(activity);
                selectRateItem(selectedRateItem);
                return;
            } else if (rate == 5 && !PassportUtils.isVip()) {
                if (fullScreen) {
                    if (!DeviceUtils.isUiV8()) {
                        LoginDialog loginDialog = new LoginDialog(activity, getBabelStatics())
                                .setOutsideCancelable(true)
                                .setTip(activity.getString(R.string.login_select_pixel)
                                );
                        loginDialog.show();
                    } else {
                        PadLoginDialog loginDialog = new PadLoginDialog(activity, getBabelStatics(), ConfigProvider.getInstance().get("download"))
                                .setOutsideCancelable(true);
                        loginDialog.show();
                    }
                } else {
                    // The stored age (default 0) selects the product code that the purchase dialog
                    // uses for this rate event.
                    int age = (int) SpUtils.get(activity, "age_params", 0);
                    String productId = FcCodeHelper.getFcCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                    new CartoonVipDialog(activity, getBabelStatics())
                            .setPayAlbumId("P-VIP-0002")
                            .setVipProductId(productId)
                            .setPingbackParam("dhw_d_str_alert_buyvip")
                            .setMessage(activity.getString(R.string.vip_select_pixel))
                            .setHintText(activity.getString(R.string.vip_select_pixel_hint)
                            ).setOutsideCancelable(true).show();
                    selectRateItem(selectedRateItem);
                    PingbackSender.send(21, null, null, "dhw_d_str_buyvip", null);
                }
            } else {
                // Stored before casting so later refused clicks restore this item's highlight.
                selectedRateItem = rateItem;
                CastSession.getInstance(playerId).changeResolution(rate);
                if (rateListener != null) {
                    rateListener.onRateSelected(rate, false, false);
                }
            }
        }
    }

    /**
     * A null tag or rate code 0 just restores the currentRate highlight. Otherwise a click
     * pingback is sent and the checks run in order: rate 16 while logged out and not unlocked,
     * then type 1 for basic or trial VIP, then type 1 for non-VIP. Only a rate that passes all
     * three is applied.
     */
    private void onRateClick(View v) {
        FenleNex rate = (FenleNex) v.getTag();
        if (rate == null || rate.getRate() == 0) {
            selectRate(currentRate);
            return;
        }
        PingbackHelper.sendClick(PingbackHelper.buildClick(getBabelStatics(), "choose_definition", PingbackHelper.rateBlock(rate.getRate(), rate.getIsZQYH())));
        // Starts login and keeps the old highlight. The unlocked flag from PlayerSessionManager
        // lets logged-out users pick rate 16 directly.
        if (rate.getRate() == 16 && !PassportUtils.isLogin() && !PlayerSessionManager.sharedInstance().isRateUnlocked()) {
            PassportUtils.login(activity, PingbackHelper.buildClick(getBabelStatics(), "choose_definition", "720p"));
            selectRate(currentRate);
            return;
        } else if (rate.getType() == 1 && (PassportUtils.isBasicVip() || PassportUtils.isTrialVip())) {
            PermissionRequestHelper.showVipLevelLow(activity);
            selectRate(currentRate);
        } else if (rate.getType() == 1 && !PassportUtils.isVip()) {
            if (fullScreen) {
                if (!DeviceUtils.isUiV8()) {
                    LoginDialog loginDialog = new LoginDialog(activity, getBabelStatics())
                            .setOutsideCancelable(true)
                            .setTip(activity.getString(R.string.login_select_pixel)
                            );
                    loginDialog.show();
                } else {
                    PadLoginDialog loginDialog = new PadLoginDialog(activity, getBabelStatics(), ConfigProvider.getInstance().get("download"))
                            .setOutsideCancelable(true);
                    loginDialog.show();
                }
            } else {
                int age = SpUtils.getInt(activity, "age_params", 0);
                String productId = FcCodeHelper.getFcCode(age, FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                // The shown-flag key is the user id followed by SHOW_VIP_TRY_USE1. While that flag
                // is false and canTryVip holds, the trial offer replaces the purchase dialog.
                if (rate.getType() == 1 && PassportUtils.canTryVip() && !SpUtils.getBoolean(AppContext.get(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                    PermissionRequestHelper.showTryUse(activity, 1);
                    selectRate(currentRate);
                    return;
                }
                new CartoonVipDialog(activity, getBabelStatics())
                        .setPayAlbumId("P-VIP-0002")
                        .setVipProductId(productId)
                        .setCloseVisible(true)
                        .setPingbackParam("dhw_d_str_alert_buyvip")
                        .setMessage(activity.getString(rate.getRate() == 2048 ? rate.getIsZQYH() ? R.string.zqyh_select_pixel : R.string.high_select_pixel : R.string.vip_select_pixel))
                        .setHintText(activity.getString(rate.getRate() == 2048 ? rate.getIsZQYH() ? R.string.zqyh_select_pixel : R.string.high_select_pixel : R.string.vip_select_pixel)
                        ).setOutsideCancelable(true).show();

                PingbackSender.send(21, null, null, "dhw_d_str_buyvip", null);
                selectRate(currentRate);
            }
        } else {
            // Recorded only for logged-in users.
            if (PassportUtils.isLogin()) {
                SpUtils.put(AppContext.get(), "NEW_USER_CLICKED_RATE", true);
            }
            // currentRate is updated before the listener call, so a later refused click restores
            // this new choice.
            PlayerUiHandler.getInstance(playerId).setFenleNex(rate);
            selectRate(rate);
            currentRate = rate;
            if (rateListener != null) {
                rateListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
            }
        }

    }

    /**
     * Builds the list from the episode list while looping. An empty list only clears the group
     * background and keeps the old children. Ids 10 and 96 are skipped, as is id 5 on low-end
     * devices. childCount counts only added children, so recorded indexes match group positions:
     * for ids [10, 2, 5], 10 is skipped, 2 lands at index 0 and 5 at index 1, giving vipIndex 1.
     */
    private void buildAuxList() {
        List<PlayDataCenter.PlaylistItem> itemList = PlayDataCenter.getInstance(playerId).getEpisodes();
        if (ListUtils.isEmpty(itemList)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }

        mRadioGroup.removeAllViews();
        vipIndex = -1;
        int childCount = 0;
        for (PlayDataCenter.PlaylistItem rateItem : itemList) {
            if ((rateItem.episodeId == 10) || (rateItem.episodeId == 96) ||
                    (DeviceUtils.isLowEndDevice() && rateItem.episodeId == 5)) {
                continue;
            }
            @SuppressLint("InflateParams") RelativeLayout rateLayout =
                    (RelativeLayout) ViewInflater.inflate(AppContext.get(),
                            DeviceUtils.isUiV8() ? LayoutRes.cloud_play_pad_ui_v8_rate_item_type : LayoutRes.cloud_play_pad_ui_v_rate_item_type,
                            null);
            RadioButton radioButton = (RadioButton) rateLayout.findViewById(R.id.rate_text);
            radioButton.setText(RateText.getRateName(rateItem.episodeId));
            if (rateItem.episodeId == 5) {
                vipIndex = childCount;
            }
            radioButton.setTag(rateItem);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAuxItemClick(v);
                    PadV2FenleNexPopWindow.this.dismiss();
                }
            });

            mRadioGroup.addView(rateLayout);
            // The current resolution comes from getQimo, or 0 when that is null. selectedRateItem
            // changes only on a match, so with no match it keeps its earlier value.
            int rate = PlayDataCenter.getInstance(playerId).getQimo() != null
                    ? PlayDataCenter.getInstance(playerId).getQimo().getResolution() : 0;
            if (rate == rateItem.episodeId) {
                selectedRateItem = rateItem;
                rateLayout.setSelected(true);
                radioButton.setSelected(true);
            } else {
                rateLayout.setSelected(false);
                radioButton.setSelected(false);
            }
            childCount++;
        }

        // Runs after the loop because the first and last styles depend on the final child count.
        applyItemBackgrounds(mRadioGroup);
        applyVipIcon(vipIndex);
    }

    private FenleNex currentRate;

    private static final int MESSAGE_IS_ONSHOWINGAD = 1;

    /**
     * Removing first means repeated calls leave only one refresh message pending, due 5000 ms
     * after the latest call.
     */
    private void scheduleRefresh() {
        PlayerUiHandler.getInstance(playerId).removeMessages(MESSAGE_SCHEDULED_REFRESH);
        PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(MESSAGE_SCHEDULED_REFRESH, MESSAGE_SCHEDULED_REFRESH_DELAY);

    }

    /**
     * Styles children by position: for three children the order is first, middle, last, and a
     * single child gets only the first style. Fresco's setCornersRadii takes top-left, top-right,
     * bottom-right, bottom-left, so only the first item's top-right corner of rate_bkg is rounded
     * by pop_corner_radius.
     */
    private void applyItemBackgrounds(ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (viewGroup.getChildCount() > 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View itemLayout = viewGroup.getChildAt(i);
                    FrescoImageView imageView = (FrescoImageView) itemLayout.findViewById(R.id.rate_bkg);
                    if (i == 0) {
                        itemLayout.setBackgroundResource(R.drawable.rate_item_bg_first);
                        if (imageView != null) {
                            imageView.setRoundingParams(imageView.getRoundingParams().setCornersRadii(0, AppContext.get().getResources().getDimension(R.dimen.pop_corner_radius), 0, 0));
                        }
                    } else if (i == viewGroup.getChildCount() - 1) {
                        itemLayout.setBackgroundResource(R.drawable.rate_item_bg_last);
                    } else {
                        itemLayout.setBackgroundResource(R.drawable.rate_item_bg_middle);
                    }
                }
            }
        }

    }

    /**
     * Width comes from margin_48 on UI v8 or pad_pop_width otherwise. Height is the window height
     * in full screen or the screen height otherwise, minus margin_32 when density is below 1.5. At
     * higher density it subtracts margin_48 in full screen or margin_60 otherwise, so at density
     * 2.0 in full screen the height is the window height minus margin_48. The list is built last,
     * once the size is set.
     */
    @Override
    protected void initView() {
        super.initView();
        setWidth(activity.getResources().getDimensionPixelOffset(DeviceUtils.isUiV8() ? R.dimen.margin_48 : R.dimen.pad_pop_width));
        if (fullScreen) {
            int height;
            if (DeviceUtils.isUiV8()) {
                height = ActivityMetrics.getWindowSize(activity)[1];
            } else {
                height = ActivityMetrics.getWindowHeight(activity);
            }
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.margin_32));
            } else {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.margin_48));
            }
        } else {
            int height;
            if (DeviceUtils.isUiV8()) {
                height = LayoutMetrics.getScreenSize()[1];
            } else {
                height = ScreenUtils.getInstance().getScreenHeight();
            }
            if (ScreenUtils.getInstance().getDensity() < 1.5) {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.margin_32));
            } else {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.margin_60));
            }
        }
        refreshRateList();
    }

    /**
     * Every item click ends here, so the listener's onDismiss follows each selection or refused
     * click.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (rateListener != null) {
            rateListener.onDismiss();
        }
    }

    /**
     * Delegates to buildAuxList while looping. Otherwise it builds from PlayDataFactory's list for
     * the session's bit-rate info. A null or empty list only clears the background and keeps the
     * old children.
     */
    public void refreshRateList() {
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            buildAuxList();
            return;
        }

        Logger.debug("wqr", "initRateList");
        List<FenleNex> rateList = PlayDataFactory.getRateList(PlayerSessionManager.sharedInstance().getBitRateInfo(playerId));
        if (rateList == null || StringUtils.isEmpty(rateList)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }

        mRadioGroup.removeAllViews();
        tryIndex = -1;
        vipIndex = -1;
        fourKIndex = -1;
        int childCount = 0;
        for (FenleNex rate : rateList) {
            @SuppressLint("InflateParams") RelativeLayout rateLayout =
                    (RelativeLayout) ViewInflater.inflate(AppContext.get(),
                            DeviceUtils.isUiV8() ? LayoutRes.cloud_play_pad_ui_v8_rate_item_type : LayoutRes.cloud_play_pad_ui_v_rate_item_type,
                            null);
            RadioButton radioButton = (RadioButton) rateLayout.findViewById(R.id.rate_text);

            // Rates 128 and 1 are never shown, and on low-end devices no rate of 512 or above is
            // shown. Skipped rates do not advance childCount.
            if ((rate.getRate() == 128) || (rate.getRate()
                    == 1) ||
                    (DeviceUtils.isLowEndDevice() && rate.getRate() >= 512)) {
                continue;
            }
            if (rate.getRate() == 16 && !PassportUtils.isLogin() && !PlayerSessionManager.sharedInstance().isRateUnlocked()) {
                tryIndex = childCount;
            }
            // A show pingback is sent on every build that contains rate 512.
            if (rate.getRate() == 512) {
                vipIndex = childCount;
                PingbackHelper.sendShow(getBabelStatics(), "dhw_p_str");
            }


            radioButton.setTag(rate);
            radioButton.setText(this.activity.getString(RateStrings.getNameRes(rate.getRate())));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRateClick(v);
                    PadV2FenleNexPopWindow.this.dismiss();
                }
            });

            mRadioGroup.addView(rateLayout);
            // addView gives the child RadioGroup.LayoutParams, so the cast and weight only work
            // after it.
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rateLayout.getLayoutParams();
            params.weight = 1;
            // Marks the session's current rate and notifies the listener on every build, not just
            // on clicks.
            if (PlayerSessionManager.sharedInstance().getCurrentRate(playerId).getRate() == rate.getRate()) {
                currentRate = rate;
                rateLayout.setSelected(true);
                radioButton.setSelected(true);
                if (rateListener != null) {
                    rateListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
                }
            } else {
                rateLayout.setSelected(false);
                radioButton.setSelected(false);
            }
            // 4K entries lose their text and show a drawable picked by isZQYH, with a fixed height
            // and margins. UI v8 uses a bottom margin of margin_56 instead of margin_54.
            if (rate.getRate() == 2048) {//给4k画质添加图标
                fourKIndex = childCount;
                radioButton.setText("");
                radioButton.setBackgroundResource(rate.getIsZQYH() ? R.drawable.rate_4k_zqyh : R.drawable.rate_4k);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                lp.height = activity.getResources().getDimensionPixelSize(DeviceUtils.isUiV8() ? R.dimen.margin_20 : R.dimen.margin_24);
                if (DeviceUtils.isUiV8()) {
                    lp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_24),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_56));
                } else {
                    lp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_24),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_54));
                }
                radioButton.setLayoutParams(lp);
            } else if (rate.is1080P()) {
                radioButton.setText("");
                radioButton.setBackgroundResource(R.drawable.rate_1080p);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
                lp.height = activity.getResources().getDimensionPixelSize(DeviceUtils.isUiV8() ? R.dimen.margin_20 : R.dimen.margin_24);
                if (DeviceUtils.isUiV8()) {
                    lp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_24),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_56));
                } else {
                    lp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_24),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_54),
                            activity.getResources().getDimensionPixelSize(R.dimen.margin_54));
                }
                radioButton.setLayoutParams(lp);
            }
            childCount++;
        }

        // Backgrounds are set now. The three icon helpers post their work, so icons land after
        // this pass.
        applyItemBackgrounds(mRadioGroup);
        applyLoginIcon(tryIndex);
        applyVipIcon(vipIndex);
        applyFourKIcon(fourKIndex);
    }

    /**
     * Lets the owner move the highlight and currentRate from outside. The rate must not be null
     * while a listener is set, because its getters are called.
     */
    public void setRate(FenleNex rate) {
        selectRate(rate);
        currentRate = rate;
        if (rateListener != null) {
            rateListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    public void setRateListener(RateListener listener) {
        rateListener = listener;
    }

    /**
     * Places the popup above the anchor and centred on it. For an anchor at x 400 with width 100
     * and a popup width of 300, x = 400 - (300 - 100) / 2 = 300. y is the anchor top minus the
     * popup height minus margin_56. The login icon is reapplied from the last build's tryIndex.
     */
    @Override
    public void showAsDropDown(final View anchor) {
        PingbackHelper.sendShow(getBabelStatics(), "choose_definition");
        applyLoginIcon(tryIndex);
        // compute windown location
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] - (getWidth() - anchor.getWidth()) / 2;
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.margin_56);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * Message id and delay that scheduleRefresh queues on the player's handler.
     */
    private static final int MESSAGE_SCHEDULED_REFRESH = 17;
    private static final int MESSAGE_SCHEDULED_REFRESH_DELAY = 5000;

    /**
     * Registered with CallbackRegistry in the constructor, and it rebuilds the list. It returns
     * null only because the registry expects an AdRequestResult.
     */
    private AdRequestResult onScheduledRefresh() {
        refresh();
        return null;
    }

    /**
     * Public entry that rebuilds the list from the current player data.
     */
    public void refresh() {
        refreshRateList();
    }
}
