/*
 * Builds and runs a popup of playback-rate choices for one player id. The constructor sizes the
 * window and fills a RadioGroup, then queues delayed handler messages and registers a callback
 * that rebuilds the list. refreshRateList takes its items from one of two sources: the session's
 * bit-rate list (FenleNex items), or PlayDataCenter's episode items (PlaylistItem) when it reports
 * isLooping. Each item's click goes to onRateClicked or onRateTagClicked, which either open a
 * login or VIP dialog or apply the choice and notify the RateSelectListener. Item indexes recorded
 * during a build are later used to post tag icons onto the matching RadioGroup children.
 */
package org.teldetix.video.cartoon.common;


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

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import app.log5.ListUtils;

import e90.CallbackRegistry;
import e90.LayoutMetrics;
import e90.ScreenUtils;

import h70.PadVipTipDialog;
import h70.VipTipDialog;

import logging.Logger;

import i40.AdRequestResult;

import java.util.List;

import com.velreren.video.child.R;

import mf0.PlayDataFactory;


import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.cartoon.view.CartoonVipDialogNphone;
import org.teldetix.video.mode.FenleNex;

import utils.DeviceUtils;
import s00.PingbackSender;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BasePopWindow;
import t50.PermissionRequestHelper;

import w50.CastSession;
import w50.ResolutionNames;

import prefs.SpUtils;

import app.globals.AppContext;

public class FenleNexPopWindow extends BasePopWindow {

    @BindView(R.id.rate_radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.rate_login_img)
    ImageView mRateLoginImg;

    @BindView(R.id.rate_vip_img)
    ImageView mRateVipImg;

    @BindView(R.id.rate_4k_vip_img)
    ImageView m4kVipImage;

    /**
     * Receives selection and dismiss callbacks. It is null until setRateListener is called, which
     * can only happen after the constructor has already built the list once, so that first build
     * notifies nobody.
     */
    private RateSelectListener mListener;
    /**
     * Last applied bit-rate item. It is re-highlighted when a click is refused, so the marked item
     * returns to the current choice.
     */
    private FenleNex mSelectedRate;
    /**
     * Plays the role of mSelectedRate for the episode-item list built by buildRateTags.
     */
    PlayDataCenter.PlaylistItem mSelectedTag;
    /**
     * Child index of the item that gets the login icon, or -1 when no item qualifies. Indexes
     * count only items actually added, so they line up with RadioGroup child positions.
     */
    private int mLoginImgPos = -1;
    /**
     * Child index for the VIP icon, or -1; set by both list builders.
     */
    private int mVipImgPos = -1;
    /**
     * Holds the constructor's needPartialHeight flag. It chooses the height rule in initView and
     * which VIP dialog a blocked click opens.
     */
    private boolean mFullScreen;
    private int mPlayerId;
    /**
     * Child index of the rate 2048 item, or -1 when the list has none.
     */
    private int m4kImgPos = -1;

    /**
     * mPlayerId and mFullScreen must be assigned before initView, because initView reads
     * mFullScreen and refreshRateList reads mPlayerId.
     */
    public FenleNexPopWindow(Activity activity, BabelStatics babel, boolean needPartialHeight, int playerId) {
        super(activity, DeviceUtils.isPad() ? R.layout.player_rate_pop_pad : R.layout.player_rate_pop, babel);
        mPlayerId = playerId;
        mFullScreen = needPartialHeight;
        initView();

        scheduleAutoHide();

        // Registers a callback under this key that rebuilds the list through onScheduledRefresh.
        CallbackRegistry.register(this, "FenleNexPopWindow", () -> onScheduledRefresh());
        // Any queued message 1 is removed before a new one is posted, so constructing the popup
        // again leaves just one pending, due 5000 ms later.
        PlayerUiHandler.getInstance(mPlayerId).removeMessages(1);
        PlayerUiHandler.getInstance(mPlayerId).sendDelayedMessage(1, 5000);
    }

    /**
     * Returns null; the callback needs only the side effect of reloadRates.
     */
    private AdRequestResult onScheduledRefresh() {
        reloadRates();

        return null;
    }

    /**
     * Implemented by the player UI. onRateSelected gets the rate value plus the ZQYH and 1080P
     * flags of the chosen item; both flags are false for episode items.
     */
    public interface RateSelectListener {
        void onRateSelected(int rate, boolean isZQYH, boolean is1080P);

        void onDismiss();
    }

    @Override
    protected void initView() {
        super.initView();
        setWidth(activity.getResources().getDimensionPixelOffset(DeviceUtils.isPad() ? R.dimen.rate_pop_width_pad : R.dimen.rate_pop_width));
        // Full-screen mode subtracts a margin from the screen height, using the small margin when
        // density is below 1.5.
        if (mFullScreen) {
            int height = DeviceUtils.isPad() ? ScreenUtils.getScreenSize(activity)[1] : ScreenUtils.getScreenHeight(activity);
            if (s00.ScreenUtils.getInstance().getDensity() < 1.5) {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_margin_small));
            } else {
                setHeight(height - activity.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.rate_pop_margin_pad : R.dimen.rate_pop_margin));
            }
        } else {
            // Pad uses the window height and phone the cached screen height. Below density 1.5 the
            // second setHeight replaces the first, so the low-density margin is the one applied.
            int height = DeviceUtils.isPad() ? LayoutMetrics.getWindowSize(activity)[1] : s00.ScreenUtils.getInstance().getHeight();
            setHeight(height - activity.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.rate_pop_margin_pad : R.dimen.rate_pop_margin));
            if (s00.ScreenUtils.getInstance().getDensity() < 1.5) {
                setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_margin_low_density));
            }
        }

        // The list is filled only after width and height are set.
        refreshRateList();
    }

    /**
     * Item clicks also call dismiss, so onDismiss follows every accepted or refused click.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /**
     * Rebuilds all items from scratch, resetting children and icon indexes first. If the bit-rate
     * list is null or empty, only the group background is cleared and any existing items stay in
     * place.
     */
    public void refreshRateList() {
        if (PlayDataCenter.getInstance(mPlayerId).isLooping()) {
            buildRateTags();
            return;
        }

        Logger.log("wqr", "initRateList");
        List<FenleNex> rateList = PlayDataFactory.toRateList(PlayerSessionManager.sharedInstance().getBitRateInfo(mPlayerId));
        if (rateList == null || StringUtils.isEmpty(rateList)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }

        mRadioGroup.removeAllViews();
        // Reset so that a rate missing from the new list leaves no stale icon index.
        mLoginImgPos = -1;
        mVipImgPos = -1;
        m4kImgPos = -1;
        int position = 0;
        boolean isPad = DeviceUtils.isPad();
        // position advances only for items that are added. Example: rates 128, 8, 16 skip 128, so
        // 8 lands at 0 and 16 at 1.
        for (FenleNex rate : rateList) {
            if (rate.getRate() == 128) {
                continue;
            }

            if (rate.getRate() == 1) {
                continue;
            }

            // rates from 512 up are hidden where high rates are disabled
            if (DeviceUtils.isHighRateDisabled() && rate.getRate() >= 512) {
                continue;
            }

            // Each item is a fresh RelativeLayout holding the RadioButton and an item_tag_icon
            // view; the pad and phone layouts differ.
            RelativeLayout layout = ((RelativeLayout) ql.ViewInflater.inflate(app.globals.AppContext.get(), isPad ? R.layout.player_rate_item_pad : R.layout.player_rate_item, null));
            RadioButton rb = layout.findViewById(R.id.rate_radio_button);
            // Rate 16 gets the login icon only while the user is logged out and the session hasn't
            // unlocked rates; onRateClicked blocks the click with the same test.
            if (rate.getRate() == 16 && !PassportUtils.isLogin() && !PlayerSessionManager.sharedInstance().isRateUnlocked()) {
                mLoginImgPos = position;
            }
            // A 512 item gets the VIP icon, and its block-show pingback is sent on every rebuild
            // that includes it.
            if (rate.getRate() == 512) {
                mVipImgPos = position;
                com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getBabelStatics(), "dhw_p_str");
            }

            // The tag carries the FenleNex item that onRateClicked and highlightRate read back.
            rb.setTag(rate);
            rb.setText(activity.getString(c90.RateNames.getNameRes(rate.getRate())));
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss runs after the handler whether the choice was accepted or refused.
                    onRateClicked(view);
                    dismiss();
                }
            });
            mRadioGroup.addView(layout);
            // The layout params come from the group only after addView, so the weight is set
            // afterwards; weight 1 shares the space evenly.
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) layout.getLayoutParams();
            lp.weight = 1;
            // Marks the item equal to the session's current rate and reports it to the listener on
            // every rebuild.
            if (PlayerSessionManager.sharedInstance().getCurrentRate(mPlayerId).getRate() == rate.getRate()) {
                mSelectedRate = rate;
                layout.setSelected(true);
                rb.setSelected(true);
                if (mListener != null) {
                    mListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
                }
            } else {
                layout.setSelected(false);
                rb.setSelected(false);
            }

            // 2048 and 1080P items show an image background instead of text, with a fixed tag
            // height. The bottom margin is rate_pop_offset on pad and rate_tag_margin on phone.
            if (rate.getRate() == 2048) {
                m4kImgPos = position;
                // With empty text, highlightRate can match this item only through its tag.
                rb.setText("");
                rb.setBackgroundResource(rate.getIsZQYH() ? R.drawable.rate_4k_zqyh_bg : R.drawable.rate_4k_bg);

                ViewGroup.MarginLayoutParams itemLp = ((ViewGroup.MarginLayoutParams) rb.getLayoutParams());
                itemLp.height = activity.getResources().getDimensionPixelSize(isPad ? R.dimen.rate_tag_height_pad : R.dimen.rate_tag_height);
                if (isPad) {
                    itemLp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_height),
                            activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_offset));
                } else {
                    itemLp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_height),
                            activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin));
                }
                rb.setLayoutParams(itemLp);
            } else if (rate.is1080P()) {
                rb.setText("");
                rb.setBackgroundResource(l50.DrawableIds.rate_1080p_bg);
                ViewGroup.MarginLayoutParams itemLp = ((ViewGroup.MarginLayoutParams) rb.getLayoutParams());
                itemLp.height = activity.getResources().getDimensionPixelSize(isPad ? R.dimen.rate_tag_height_pad : R.dimen.rate_tag_height);
                if (isPad) {
                    itemLp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_height),
                            activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_offset));
                } else {
                    itemLp.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_height),
                            activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin), activity.getResources().getDimensionPixelSize(R.dimen.rate_tag_margin));
                }
                rb.setLayoutParams(itemLp);
            }
            position++;
        }
        // Icons are applied after backgrounds, and each is posted to run later on the group's
        // queue.
        updateItemBackgrounds(mRadioGroup);
        applyLoginImage(mLoginImgPos);
        applyVipImage(mVipImgPos);
        setFourKVipIcon(m4kImgPos);
    }

    /**
     * Puts the VIP tag icon on the 2048 item. The bound m4kVipImage is only checked for null; the
     * icon goes into the item's own item_tag_icon.
     */
    private void setFourKVipIcon(int number) {
        if (mRadioGroup == null) {
            return;
        }

        mRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                // Bounds are checked again inside the runnable, since the children may have been
                // rebuilt between posting and running.
                if (number > -1 && number < mRadioGroup.getChildCount()) {
                    if (m4kVipImage != null) {
                        FrescoImageView imageView = mRadioGroup.getChildAt(number).findViewById(R.id.item_tag_icon);
                        if (imageView != null) {
                            imageView.setLocalImage(l50.DrawableIds.icon_vip_tag);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies a rate chosen elsewhere. rate must not be null when a listener is set, because its
     * getters are called for the callback.
     */
    public void setCurrentRate(FenleNex rate) {
        highlightRate(rate);
        mSelectedRate = rate;
        if (mListener != null) {
            mListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    @Override
    public void showAsDropDown(View relativeView) {
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getBabelStatics(), "definition_float");
        // Posts the login icon again each time the popup is shown.
        applyLoginImage(mLoginImgPos);
        int[] location = new int[2];
        relativeView.getLocationInWindow(location);
        // Centres the popup over the anchor and places it above it. Example: anchor x=500, width
        // 100, popup width 300 gives x = 500 - 100 = 400, so both centres sit at 550; y = anchor
        // top - popup height - rate_pop_offset.
        showAtLocation(relativeView, Gravity.LEFT | Gravity.TOP, location[0] - (getWidth() - relativeView.getWidth()) / 2,
                location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.rate_pop_offset));
    }

    /**
     * Works like applyVipImage but loads the login drawable; -1 means no item needs it.
     */
    private void applyLoginImage(final int position) {
        Logger.log("qrqr", "calculateLoginImg " + position);
        if (position == -1) {
            return;
        }

        if (mRadioGroup == null) {
            return;
        }

        mRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                if (position > -1 && position < mRadioGroup.getChildCount()) {
                    if (mRateLoginImg != null) {
                        FrescoImageView imageView = mRadioGroup.getChildAt(position).findViewById(R.id.item_tag_icon);
                        if (imageView != null) {
                            imageView.loadImageResource(R.drawable.icon_login_tag);
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the VIP tag icon onto the child at position. Both the bit-rate list (512 item) and the
     * episode list (id 5) use it.
     */
    private void applyVipImage(final int position) {
        if (position == -1) {
            return;
        }

        if (mRadioGroup == null) {
            return;
        }

        mRadioGroup.post(new Runnable() {
            @Override
            public void run() {
                if (position > -1 && position < mRadioGroup.getChildCount()) {
                    if (mRateVipImg != null) {
                        FrescoImageView imageView = mRadioGroup.getChildAt(position).findViewById(R.id.item_tag_icon);
                        if (imageView != null) {
                            imageView.setLocalImage(l50.DrawableIds.icon_vip_tag);
                        }
                    }
                }
            }
        });
    }

    /**
     * Matches items by displayed text or by the rate of the tag object. Every child whose text
     * equals the rate's name, or whose tag has the same rate, is selected and all others are cleared.
     */
    private void highlightRate(FenleNex rate) {
        if (rate == null) {
            return;
        }

        // Text-only items match by name. 2048 and 1080P items have empty text and match only
        // through the tag, and episode items carry PlaylistItem tags, so only the text test can
        // hit them.
        String text = activity.getString(c90.RateNames.getNameRes(rate.getRate()));
        if (mRadioGroup.getChildCount() > 0) {
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mRadioGroup.getChildAt(i);
                RadioButton rb = layout.findViewById(R.id.rate_radio_button);
                if (rb.getText().equals(text)
                        || (rb.getTag() instanceof FenleNex && ((FenleNex) rb.getTag()).getRate() == rate.getRate())) {
                    layout.setSelected(true);
                    rb.setSelected(true);
                } else {
                    layout.setSelected(false);
                    rb.setSelected(false);
                }
            }
        }
    }

    private void onRateClicked(View view) {
        FenleNex rate = (FenleNex) view.getTag();
        // A missing tag or rate 0 changes nothing and restores the previous highlight.
        if (rate == null || rate.getRate() == 0) {
            highlightRate(mSelectedRate);
            return;
        }
        // The click pingback is sent before any gating, so refused choices are counted too.
        com.velreren.video.child.pingback.PingbackSender.sendClick(com.velreren.video.child.pingback.PingbackSender.buildClickParams(getBabelStatics(), "definition_float", com.velreren.video.child.pingback.PingbackSender.getRateRseat(rate.getRate(), "dhw_p_str", rate.getIsZQYH())));
        // Checks run in order: login for rate 16, then VIP account state, then VIP membership.
        // Each refusal returns without touching mSelectedRate.
        if (rate.getRate() == 16 && !PassportUtils.isLogin() && !PlayerSessionManager.sharedInstance().isRateUnlocked()) {//未登陆
            PassportUtils.toLogin(activity, com.velreren.video.child.pingback.PingbackSender.buildClickParams(getBabelStatics(), "dhw_player_login", "dhw_player_login"));
            highlightRate(mSelectedRate);
            return;
        } else if (rate.getType() == 1 && (PassportUtils.isVipSuspended() || PassportUtils.isVipLocked())) {
            PermissionRequestHelper.showVipStateDialog(activity);
            highlightRate(mSelectedRate);
            return;
        } else if (rate.getType() == 1 && !PassportUtils.isVip()) {
            // In full-screen mode only a tip dialog opens, and the highlight is not restored here.
            if (mFullScreen) {
                if (DeviceUtils.isPad()) {
                    new PadVipTipDialog(activity, getBabelStatics(), w70.RemoteConfig.getInstance().getString("download")).setCancelOutside(true).show();
                } else {
                    new VipTipDialog(activity, getBabelStatics()).setCancelOutside(true).setMessage(activity.getString(R.string.player_vip_tip)).show();
                }
            } else {
                String fcCode = FcCodeHelper.getFcCode(prefs.SpUtils.getInt(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                // The trial dialog shows only while the per-user SHOW_VIP_TRY_USE1 preference is
                // unset.
                if (rate.getType() == 1 && PassportUtils.canTryVip() && !SpUtils.getBoolean(AppContext.get(), PassportUtils.getUserId() + "SHOW_VIP_TRY_USE1", false)) {
                    PermissionRequestHelper.showVipTrialDialog(activity, 1);
                    highlightRate(mSelectedRate);
                    return;
                }

                // Two purchase dialog classes with matching setters. For 2048 items the message
                // depends on getIsZQYH; other items use the general VIP text.
                if (CartoonConstants.phone_rebuild && !DeviceUtils.isPad()) {
                    new CartoonVipDialogNphone(activity, getBabelStatics()).setPayPageSource("P-VIP-0002")
                            .setPayFallbackFc(fcCode)
                            .setCloseBtnVisible(true)
                            .setPingbackRseat("dhw_d_str_alert_buyvip")
                            .setMessage(activity.getString(rate.getRate() == 2048 ? (rate.getIsZQYH() ? R.string.rate_4k_zqyh_vip_dialog_msg : R.string.rate_4k_vip_dialog_msg) : R.string.rate_vip_dialog_msg))
                            .setToastText(activity.getString(rate.getRate() == 2048 ? (rate.getIsZQYH() ? R.string.rate_4k_zqyh_vip_dialog_msg : R.string.rate_4k_vip_dialog_msg) : R.string.rate_vip_dialog_msg))
                            .setCancelOutside(true).show();
                } else {
                    new CartoonVipDialog(activity, getBabelStatics()).setPayAlbumId("P-VIP-0002")
                            .setVipProductId(fcCode)
                            .setCloseVisible(true)
                            .setPingbackParam("dhw_d_str_alert_buyvip")
                            .setMessage(activity.getString(rate.getRate() == 2048 ? (rate.getIsZQYH() ? R.string.rate_4k_zqyh_vip_dialog_msg : R.string.rate_4k_vip_dialog_msg) : R.string.rate_vip_dialog_msg))
                            .setHintText(activity.getString(rate.getRate() == 2048 ? (rate.getIsZQYH() ? R.string.rate_4k_zqyh_vip_dialog_msg : R.string.rate_4k_vip_dialog_msg) : R.string.rate_vip_dialog_msg)).setCancelOutside(true).show();
                }
                PingbackSender.send(21, null, null, "dhw_d_str_buyvip", null);
                highlightRate(mSelectedRate);
            }
            return;
        }
        // Accepted path: record the preference for logged-in users, pass the rate to the player
        // handler, then update the highlight, the stored selection and the listener.
        if (PassportUtils.isLogin()) {
            prefs.SpUtils.put(AppContext.get(), "NEW_USER_CLICKED_RATE", Boolean.TRUE);
        }
        PlayerUiHandler.getInstance(mPlayerId).setFenleNex(rate);
        highlightRate(rate);
        mSelectedRate = rate;
        if (mListener != null) {
            mListener.onRateSelected(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    /**
     * Episode-item counterpart of refreshRateList. Only mVipImgPos is reset, and no login or 2048
     * icons are applied.
     */
    private void buildRateTags() {
        List<PlayDataCenter.PlaylistItem> tags = PlayDataCenter.getInstance(mPlayerId).getEpisodes();
        if (ListUtils.isEmpty(tags)) {
            mRadioGroup.setBackgroundResource(0);
            return;
        }

        mRadioGroup.removeAllViews();
        mVipImgPos = -1;
        boolean isPad = DeviceUtils.isPad();
        int position = 0;
        for (PlayDataCenter.PlaylistItem tag : tags) {
            // Episode ids 10 and 96 are never listed, and id 5 is dropped where high rates are
            // disabled.
            if (tag.episodeId == 10
                    || tag.episodeId == 96) {
                continue;
            }

            if (DeviceUtils.isHighRateDisabled() && tag.episodeId == 5) {
                continue;
            }

            RelativeLayout layout = ((RelativeLayout) ql.ViewInflater.inflate(app.globals.AppContext.get(), isPad ? R.layout.player_rate_item_pad : R.layout.player_rate_item, null));
            RadioButton rb = layout.findViewById(R.id.rate_radio_button);
            // The text comes from ResolutionNames, which is also what highlightTag compares.
            String resolution = ResolutionNames.getName(tag.episodeId);
            rb.setText(resolution);
            if (tag.episodeId == 5) {
                mVipImgPos = position;
            }

            rb.setTag(tag);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRateTagClicked(v);
                    dismiss();
                }
            });
            mRadioGroup.addView(layout);

            // The current resolution stays 0 when getQimo() is null, so no item is selected unless
            // an episodeId is 0.
            int resolutionValue = 0;
            if (PlayDataCenter.getInstance(mPlayerId).getQimo() != null) {
                resolutionValue = PlayDataCenter.getInstance(mPlayerId).getQimo().getResolution();
            }
            if (resolutionValue == tag.episodeId) {
                mSelectedTag = tag;
                layout.setSelected(true);
                rb.setSelected(true);
            } else {
                layout.setSelected(false);
                rb.setSelected(false);
            }

            position++;
        }

        updateItemBackgrounds(mRadioGroup);
        applyVipImage(mVipImgPos);
    }

    /**
     * A tag with episodeId 0 or less is ignored. Id 5 is gated like a VIP item; any other id
     * switches the cast session's resolution and is reported with both flags false.
     */
    private void onRateTagClicked(View view) {
        PlayDataCenter.PlaylistItem tag = (PlayDataCenter.PlaylistItem) view.getTag();
        int rate = tag.episodeId;
        if (rate <= 0) {
            return;
        }

        if (rate == 5 && (PassportUtils.isVipSuspended() || PassportUtils.isVipLocked())) {
            PermissionRequestHelper.showVipStateDialog(activity);
            highlightTag(mSelectedTag);
            return;
        } else if (rate == 5 && !PassportUtils.isVip()) {
            if (mFullScreen) {
                if (DeviceUtils.isPad()) {
                    new PadVipTipDialog(activity, getBabelStatics(), w70.RemoteConfig.getInstance().getString("download")).setCancelOutside(true).show();
                } else {
                    new VipTipDialog(activity, getBabelStatics()).setCancelOutside(true).setMessage(activity.getString(R.string.player_vip_tip)).show();
                }
            } else {
                String fcCode = FcCodeHelper.getFcCode((Integer) prefs.SpUtils.get(activity, "age_params", 0), FcCodeHelper.FcResGroup.FC_CODE_EVENT_RATE);
                if (CartoonConstants.phone_rebuild && !DeviceUtils.isPad()) {
                    new CartoonVipDialogNphone(activity, getBabelStatics()).setPayPageSource("P-VIP-0002")
                            .setPayFallbackFc(fcCode)
                            .setPingbackRseat("dhw_d_str_alert_buyvip")
                            .setMessage(activity.getString(R.string.rate_vip_dialog_msg))
                            .setToastText(activity.getString(R.string.rate_vip_dialog_sub))
                            .setCancelOutside(true).show();
                } else {
                    new CartoonVipDialog(activity, getBabelStatics()).setPayAlbumId("P-VIP-0002")
                            .setVipProductId(fcCode)
                            .setPingbackParam("dhw_d_str_alert_buyvip")
                            .setMessage(activity.getString(R.string.rate_vip_dialog_msg))
                            .setHintText(activity.getString(R.string.rate_vip_dialog_sub)).setCancelOutside(true).show();
                }
                highlightTag(mSelectedTag);
                PingbackSender.send(21, null, null, "dhw_d_str_buyvip", null);
            }
            return;
        }

        // Stored before switching, so later refused clicks restore this item.
        mSelectedTag = tag;
        CastSession.getInstance(mPlayerId).switchResolution(rate);
        if (mListener != null) {
            mListener.onRateSelected(rate, false, false);
        }
    }

    /**
     * Matches by displayed resolution name only, because these items carry PlaylistItem tags
     * rather than FenleNex.
     */
    private void highlightTag(PlayDataCenter.PlaylistItem tag) {
        if (tag == null) {
            return;
        }

        String text = ResolutionNames.getName(tag.episodeId);
        if (mRadioGroup.getChildCount() > 0) {
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                RelativeLayout layout = (RelativeLayout) mRadioGroup.getChildAt(i);
                RadioButton rb = layout.findViewById(R.id.rate_radio_button);
                if (rb.getText().equals(text)) {
                    layout.setSelected(true);
                    rb.setSelected(true);
                } else {
                    layout.setSelected(false);
                    rb.setSelected(false);
                }
            }
        }
    }

    /**
     * Replaces any queued message 17 with one due in 5000 ms, so only one stays pending.
     */
    private void scheduleAutoHide() {
        PlayerUiHandler.getInstance(mPlayerId).removeMessages(17);
        PlayerUiHandler.getInstance(mPlayerId).sendEmptyMessageDelayed(17, 5000);
    }

    // first item gets the top background and a rounded icon corner, last item the bottom one
    private void updateItemBackgrounds(ViewGroup layout) {
        if (layout == null || layout.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            FrescoImageView mask = child.findViewById(R.id.item_tag_icon);
            // The i == 0 test comes first, so a one-item list gets only the top background.
            // Example: three items get top, middle, bottom.
            if (i == 0) {
                child.setBackgroundResource(R.drawable.rate_item_bg_top);
                if (mask != null) {
                    mask.setRoundingParams2(mask.getRoundingParams2()
                            .setCornersRadii(0, app.globals.AppContext.get().getResources().getDimension(R.dimen.rate_item_corner),
                                    0, 0));
                }
            } else if (i == layout.getChildCount() - 1) {
                child.setBackgroundResource(R.drawable.rate_item_bg_bottom);
            } else {
                child.setBackgroundResource(R.drawable.rate_item_bg_middle);
            }
        }
    }

    public void setRateListener(RateSelectListener listener) {
        mListener = listener;
    }

    /**
     * Same as refreshRateList; also the target of the registered refresh callback.
     */
    public void reloadRates() {
        refreshRateList();
    }
}
