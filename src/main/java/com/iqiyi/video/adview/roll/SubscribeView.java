/*
 * Drives the reserve-or-collect button shown on roll ads. It reads from the ad's creative which
 * button to show and which promotion id to use, asks a SubscribeRequestController for the current
 * status, and renders the icon, text and colour from the answer. updateAdModel starts this flow. A
 * click sends a reserve, collect or cancel request, chosen by the creative's needSubscribeButton
 * value and the subscribed flag, and also sends a click pingback. Results come back through
 * subscribeRequestListener, which updates subscribed and posts its view changes to the layout. The
 * player info and the parent view only supply the album, cid and tv ids and the full-screen flag
 * for pingbacks.
 */
package com.iqiyi.video.adview.roll;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.request.subscribe.SubscribeListener;
import com.iqiyi.video.qyplayersdk.request.subscribe.SubscribeRequestController;
import com.velreren.video.child.utils.StringUtils;
import org.teldetix.video.statistics.PingbackReporter;

/**
 * 前后贴订阅
 */
@Deprecated
class SubscribeView {
    private static final String TAG = "{SubscribeView}";

    /**
     * Used for resource lookups and toasts inside posted runnables.
     */
    private Context mContext;

    private PlayerInfo mPlayerInfo;

    private RelativeLayout mVipAdSubscribeLayout;

    private ImageView mVipAdSubscribeImg;

    private TextView mVipAdSubscribeText;

    /**
     * Only read for isFullScreen when building pingbacks; a null parent reports non-full-screen.
     */
    private GPhoneRollAdView mParentAdView;

    /**
     * Current ad; its creative supplies the button kind, promotion id, subtype and channel id for
     * both requests and pingbacks.
     */
    private CupidAD<PreAD> mCupidAd;

    /**
     * Last status reported by the controller callbacks; the click listener reads it to choose
     * between a request and its cancel.
     */
    private boolean subscribed = false;

    /**
     * Created lazily by updateSubscribeStatus, the first time an ad needs a button, and reused for
     * later ads.
     */
    private SubscribeRequestController subscribeRequestController;

    /**
     * Sends the request matching the current state and a click pingback right away; icon, text and
     * subscribed change only when the listener reports success.
     */
    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no ad or creative the click does nothing.
            if (mCupidAd != null
                    && mCupidAd.getCreativeObject() != null) {
                int needSubscribeButton = mCupidAd.getCreativeObject().getNeedSubscribeButton();
                String promotionId = mCupidAd.getCreativeObject().getPromotionId();
                String promotionSubtype = mCupidAd.getCreativeObject().getPromotionSubtype();
                String promotionChannelId = mCupidAd.getCreativeObject().getPromotionChannelId();

                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG,
                        " subscribeClickListener onClick. needSubscribeButton:", needSubscribeButton, " promotionId: ",
                        promotionId, ", subType: ", promotionSubtype, ", chanellId: ", promotionChannelId);

                // 1 takes the collect path and 2 the reserve path; any other value ignores the
                // click.
                if (needSubscribeButton == 1) { // 收藏
                    // subscribed is not flipped here, so a second click before the callback
                    // arrives sends the same request again.
                    if (!subscribed) {
                        // 收藏 (type 5)
                        subscribeRequestController.requestCollect(5, promotionId,
                                promotionSubtype, promotionChannelId);
                        // 发送点击 vip_all_collect / vip_pre_post_collect
                        if (isMultiQipuId()) {
                            // A comma-separated promotion id selects the vip_all block and rseat;
                            // a single id selects the vip_pre_post pair.
                            sendClickPingback("vip_all_collect", "vip_all_collect_click", promotionId);
                        } else {
                            sendClickPingback("vip_pre_post_collect", "vip_collect_click", promotionId);
                        }
                    } else {
                        // 取消收藏 (type 6)
                        subscribeRequestController.requestCollect(6,
                                promotionId, promotionSubtype, promotionChannelId);
                        // 发送点击 vip_cancel_collect
                        sendClickPingback("vip_cancel_collect", "vip_cancel_collect_click", promotionId);
                    }
                } else if (needSubscribeButton == 2) { // 预约
                    // Reserve requests carry only the promotion id, unlike collect requests, which
                    // also pass subtype and channel id.
                    if (!subscribed) {
                        // 预约 (type 2)
                        subscribeRequestController.request(2,
                                promotionId);
                        // 发送点击 vip_all_reserve / vip_pre_post_reserve
                        if (isMultiQipuId()) {
                            sendClickPingback("vip_all_reserve", "vip_all_reserve_click", promotionId);
                        } else {
                            sendClickPingback("vip_pre_post_reserve", "vip_reserve_click", promotionId);
                        }
                    } else {
                        // 取消预约 (type 3)
                        subscribeRequestController.request(3,
                                promotionId);
                        // 发送点击 vip_cancel_reserve
                        sendClickPingback("vip_cancel_reserve", "vip_cancel_reserve_click", promotionId);
                    }
                }
            }

        }
    };

    /**
     * Callbacks may arrive off the UI thread, so text, icon and visibility changes are posted to
     * the layout.
     */
    private SubscribeListener subscribeRequestListener = new SubscribeListener() {
        @Override
        public void onCheckStatusSuccess(int type, int status) {
            // With no layout the whole status result is dropped, and subscribed is left unchanged
            // too.
            if (mVipAdSubscribeLayout != null) {
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onCheckStatusSuccess. type: ", type, ", result: ", status);

                // status 1 means already reserved or collected, 0 means not yet, and -1 hides the
                // button; any other status changes nothing.
                if (status == 1) { //已预约/已收藏， 显示预约/收藏图标  已预约/已收藏 字样
                    subscribed = true;
                    mVipAdSubscribeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                            // Types 1 and 4 are the reserve and collect queries sent by
                            // updateSubscribeStatus; for any other type only the icon and colour
                            // change.
                            if (type == 1) { // 预约状态查询
                                mVipAdSubscribeText.setText(
                                        mContext.getResources().getString(R.string.player_module_ad_is_subscribed));
                                // The show pingback names the action the button now offers, here
                                // cancelling the reservation.
                                sendShowPingback("vip_cancel_reserve", getPromotionId());
                            } else if (type == 4) { // 收藏状态查询
                                mVipAdSubscribeText.setText(
                                        mContext.getResources().getString(R.string.player_module_ad_is_collected));
                                sendShowPingback("vip_cancel_collect", getPromotionId());
                            }
                            mVipAdSubscribeText
                                    .setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
                            mVipAdSubscribeLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } else if (status == 0) { // 未预约/未收藏， 显示预约图标/收藏图标 预约/收藏
                    subscribed = false;
                    // Evaluated on the callback thread and captured as a final local so the
                    // runnable uses the value read when the result arrived.
                    final boolean isMultiQipuId = isMultiQipuId();
                    mVipAdSubscribeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1) { // 预约状态查询
                                mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe);
                                if (isMultiQipuId) {
                                    mVipAdSubscribeText.setText(
                                            mContext.getResources().getString(R.string.player_module_ad_batch_subscribe));
                                    sendShowPingback("vip_all_reserve", getPromotionId());
                                } else {
                                    mVipAdSubscribeText.setText(
                                            mContext.getResources().getString(R.string.player_module_ad_subscribe));
                                    sendShowPingback("vip_pre_post_reserve", getPromotionId());
                                }
                            } else if (type == 4) { // 收藏状态查询
                                mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_collect);
                                if (isMultiQipuId) {
                                    mVipAdSubscribeText.setText(
                                            mContext.getResources().getString(R.string.player_module_ad_batch_collect));
                                    sendShowPingback("vip_all_collect", getPromotionId());
                                } else {
                                    mVipAdSubscribeText
                                            .setText(mContext.getResources().getString(R.string.player_module_ad_collect));
                                    sendShowPingback("vip_pre_post_collect", getPromotionId());
                                }
                            }

                            mVipAdSubscribeText
                                    .setTextColor(mContext.getResources().getColor(R.color.color_white));
                            mVipAdSubscribeLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } else if (status == -1) {
                    // Only the layout is hidden; subscribed keeps its previous value.
                    mVipAdSubscribeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mVipAdSubscribeLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        @Override
        public void onRequestSubscribeSuccess(int type) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onRequestSubscribeSuccess. type: ", type, "");
            // Set before the null check, so the flag follows the server even when there is no
            // layout.
            subscribed = true;
            if (mVipAdSubscribeLayout == null) {
                return;
            }

            // Type 2 is a successful reserve and type 5 a successful collect, matching the codes
            // the click listener sends.
            if (type == 2) { // 预约成功
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                        mVipAdSubscribeText.setText(
                                mContext.getResources().getString(R.string.player_module_ad_is_subscribed));
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));

                        PlayerWidgetHelper.defaultToast(mContext,
                                mContext.getResources().getString(R.string.player_module_ad_subscribe_done));
                    }
                });
            } else if (type == 5) { // 收藏成功
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                        mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_collected));
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));

                        PlayerWidgetHelper.defaultToast(mContext,
                                mContext.getResources().getString(R.string.player_module_ad_collect_done));
                    }
                });
            }
            // Posted after the type-specific runnable; runnables posted to one view run in order,
            // so the button is shown only after its text is updated, and it is shown for any type.
            mVipAdSubscribeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mVipAdSubscribeLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onCancelSubscribeSuccess(int type) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onCancelSubscribeSuccess. type: ", type, "");
            // Cleared before the null check, so the next click sends a request rather than a
            // cancel.
            subscribed = false;
            if (mVipAdSubscribeLayout == null) {
                return;
            }

            // Captured once and shared by both runnables below, because the cancelled button
            // returns to its batch or single wording.
            final boolean isMultiQipuId = isMultiQipuId();

            // Type 3 is a cancelled reservation and type 6 a cancelled collect.
            if (type == 3) { // 取消预约成功
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe);

                        if (isMultiQipuId) {
                            mVipAdSubscribeText
                                    .setText(mContext.getResources().getString(R.string.player_module_ad_batch_subscribe));
                        } else {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_subscribe));
                        }

                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.color_white));

                        PlayerWidgetHelper.defaultToast(mContext,
                                mContext.getResources().getString(R.string.player_module_ad_cancel_subscribe));
                    }
                });
            } else if (type == 6) { // 取消收藏成功
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_collect);

                        if (isMultiQipuId) {
                            mVipAdSubscribeText
                                    .setText(mContext.getResources().getString(R.string.player_module_ad_batch_collect));
                        } else {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_collect));
                        }

                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.color_white));

                        PlayerWidgetHelper.defaultToast(mContext,
                                mContext.getResources().getString(R.string.player_module_ad_cancel_collect));
                    }
                });
            }
            mVipAdSubscribeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mVipAdSubscribeLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onFail(int type) {
            // A failure is only logged: subscribed, icon and text keep their previous state, so a
            // retry click sends the same request.
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onFail. type: ", type, "");
        }
    };

    /**
     * The layout itself is the click target; the icon and text are looked up inside it, so it must
     * contain both ids.
     */
    SubscribeView(Context context, RelativeLayout vipAdSubscribeLayout, GPhoneRollAdView parentAdView) {
        mContext = context;
        mParentAdView = parentAdView;
        mVipAdSubscribeLayout = vipAdSubscribeLayout;
        vipAdSubscribeLayout.setOnClickListener(subscribeClickListener);
        mVipAdSubscribeImg = (ImageView) mVipAdSubscribeLayout.findViewById(R.id.vip_ad_subscribe_collect_icon);
        mVipAdSubscribeText = (TextView) mVipAdSubscribeLayout.findViewById(R.id.btn_vip_ad_subscribe_select);
    }

    /**
     * The ad must be stored first because updateSubscribeStatus reads it; subscribed keeps the old
     * ad's value until the new status callback arrives.
     */
    void updateAdModel(CupidAD<PreAD> cupidAD) {
        mCupidAd = cupidAD;
        updateSubscribeStatus();
    }

    /**
     * Only feeds pingback ids; changing it does not refresh the button.
     */
    void setPlayerInfo(PlayerInfo playerInfo) {
        mPlayerInfo = playerInfo;
    }

    /**
     * Returns null when there is no ad or creative, and that null is passed on to the show
     * pingbacks.
     */
    private String getPromotionId() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            return mCupidAd.getCreativeObject().getPromotionId();
        }
        return null;
    }

    /**
     * A promotion id that splits on commas into more than one part counts as multiple ids. For
     * example, "a,b" gives 2 parts and true, "a" gives 1 part and false, and "a," also gives 1
     * part because split drops trailing empty strings.
     */
    private boolean isMultiQipuId() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            String promotionId = mCupidAd.getCreativeObject().getPromotionId();
            if (!StringUtils.isEmpty(promotionId)) {
                String[] qiipuIds = promotionId.split(",");
                return (qiipuIds != null && qiipuIds.length > 1);
            }
        }
        return false;
    }

    /**
     * Without player info the album, cid and tv ids are sent as empty strings.
     */
    private void sendClickPingback(String block, String rseat, String promotionId) {
        boolean isFullMode = mParentAdView != null ? mParentAdView.isFullScreen() : false;

        String albumId = "";
        String tvId = "";
        String cid = "";

        if (mPlayerInfo != null) {
            albumId = PlayerInfoUtils.getAlbumId(mPlayerInfo);
            // The cid is turned into a string by concatenation, whatever type getCid returns.
            cid = "" + PlayerInfoUtils.getCid(mPlayerInfo);
            tvId = PlayerInfoUtils.getTvId(mPlayerInfo);
        }

        // The click pingback carries both a block and an rseat, while the show pingback below
        // sends only the rseat.
        PingbackReporter.reportPlayClick(block, rseat, albumId, cid, tvId, promotionId, isFullMode);
    }

    private void sendShowPingback(String rseat, String promotionId) {
        boolean isFullMode = mParentAdView != null ? mParentAdView.isFullScreen() : false;

        String albumId = "";
        String tvId = "";
        String cid = "";

        if (mPlayerInfo != null) {
            albumId = PlayerInfoUtils.getAlbumId(mPlayerInfo);
            cid = "" + PlayerInfoUtils.getCid(mPlayerInfo);
            tvId = PlayerInfoUtils.getTvId(mPlayerInfo);
        }

        PingbackReporter.reportPlayShow(rseat, albumId, cid, tvId, promotionId, isFullMode);
    }

    /**
     * Hides the button or starts the status query that the listener turns into the button's
     * appearance; results are asynchronous, so the button may stay in its previous state until
     * then.
     */
    private void updateSubscribeStatus() {
        // Returns without touching visibility when the ad, its creative or the layout is missing.
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null || mVipAdSubscribeLayout == null) {
            return;
        }

        // 仅 deliverType 为 3 时展示
        if (mCupidAd.getDeliverType() != 3) {
            // Hidden synchronously on this thread, unlike the posted changes made from callbacks.
            mVipAdSubscribeLayout.setVisibility(View.GONE);
            return;
        }

        // needSubscribeButton: 0 不展示预约或收藏; 1 为收藏; 2 为预约
        int needSubscribeButton = mCupidAd.getCreativeObject().getNeedSubscribeButton();

        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateSubscribeStatus. needSubscribeButton: ", needSubscribeButton, "");

        // For 0 no controller is created, so the click listener's controller stays null until an
        // ad needs a button.
        if (needSubscribeButton == 0) {
            mVipAdSubscribeLayout.setVisibility(View.GONE);
            return;
        }

        // The listener is attached only once, when the controller is first built.
        if (subscribeRequestController == null) {
            subscribeRequestController = new SubscribeRequestController();
            subscribeRequestController.setSubscribeListener(subscribeRequestListener);
        }

        // Query type 4 is answered through onCheckStatusSuccess with type 4 (collect wording), and
        // type 1 with type 1 (reserve wording); values other than 1, 2 and 0 send no query and
        // leave visibility unchanged.
        if (needSubscribeButton == 1) {
            // 收藏状态查询 (type 4)
            subscribeRequestController.requestCollect(4,
                    mCupidAd.getCreativeObject().getPromotionId(),
                    mCupidAd.getCreativeObject().getPromotionSubtype(),
                    mCupidAd.getCreativeObject().getPromotionChannelId());

        } else if (needSubscribeButton == 2) {
            // 预约状态查询 (type 1)
            subscribeRequestController.request(1,
                    mCupidAd.getCreativeObject().getPromotionId());
        }
    }
}
