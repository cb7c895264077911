/*
 * Shows and drives the reserve/collect button on a roll ad. When an ad model arrives, it checks
 * the deliver type and the creative's subscribe type, then asks a SubscribeRequestController for
 * the current status. The status and action results come back through the listener, which sets the
 * shared subscribed flag and restyles the icon, text, color and visibility. A click sends an add
 * or cancel request chosen by that flag, and each click or status display reports a pingback built
 * from the player info. The ad model must be set before clicks can reach the controller, because
 * the controller is only built there.
 */
package com.iqiyi.video.adview.roll.optimization;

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

class SubscribeViewV2 {
    private static final String TAG = "{SubscribeViewV2}";
    private AbsRollView mParentAdView;
    /**
     * Mirrors the last server-reported state and decides whether a click adds or cancels. It
     * becomes true on an add success or a check result of 1, and false on a cancel success or a
     * check result of 0; a check result of -1 leaves it unchanged.
     */
    private boolean subscribed = false;
    private Context mContext;

    private RelativeLayout mVipAdSubscribeLayout;   //预约容器
    private ImageView mVipAdSubscribeImg;           //预约图标
    private TextView mVipAdSubscribeText;           //预约文案

    private PlayerInfo mPlayerInfo;
    private CupidAD<PreAD> mCupidAd;

    /**
     * Stays null until updateSubscribeStatus sees a nonzero subscribe type; it is then built once
     * and reused for later ad models.
     */
    private SubscribeRequestController subscribeRequestController;
    /**
     * Request codes sent from here pair with the listener callbacks: 5 and 6 add and cancel a
     * collect, while 2 and 3 add and cancel a reserve.
     */
    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
                return;
            }

            // Subscribe type 1 means collect and 2 means reserve; any other value makes the click
            // do nothing beyond logging.
            int subscribeType = mCupidAd.getCreativeObject().getNeedSubscribeButton();
            String promotionId = mCupidAd.getCreativeObject().getPromotionId();
            String promotionSubtype = mCupidAd.getCreativeObject().getPromotionSubtype();
            String promotionChannelId = mCupidAd.getCreativeObject().getPromotionChannelId();
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " subscribeClickListener onClick. needSubscribeButton:",
                    subscribeType, " promotionId: ", promotionId, ", subType: ",
                    promotionSubtype, ", chanellId: ", promotionChannelId);

            // Collect requests carry subtype and channel id as well as the promotion id. The add
            // pingback key depends on whether the promotion id lists several ids.
            if (subscribeType == 1) {
                //收藏
                if (!subscribed) {
                    subscribeRequestController.requestCollect(5, promotionId, promotionSubtype, promotionChannelId);
                    if (isMultiQipuId()) {
                        sendClickPingback("vip_all_collect", "vip_all_collect_click", promotionId);
                    } else {
                        sendClickPingback("vip_pre_post_collect", "vip_collect_click", promotionId);
                    }
                } else {
                    subscribeRequestController.requestCollect(6, promotionId, promotionSubtype, promotionChannelId);
                    // Cancel pingbacks use one key whether or not the promotion id holds several
                    // ids.
                    sendClickPingback("vip_cancel_collect", "vip_cancel_collect_click", promotionId);
                }
            } else if (subscribeType == 2) {
                //预约
                if (!subscribed) {
                    // Reserve requests carry only the promotion id, unlike the collect requests
                    // above.
                    subscribeRequestController.request(2, promotionId);
                    if (isMultiQipuId()) {
                        sendClickPingback("vip_all_reserve", "vip_all_reserve_click", promotionId);
                    } else {
                        sendClickPingback("vip_pre_post_reserve", "vip_reserve_click", promotionId);
                    }
                } else {
                    subscribeRequestController.request(3, promotionId);
                    sendClickPingback("vip_cancel_reserve", "vip_cancel_reserve_click", promotionId);
                }
            }
        }
    };

    /**
     * The callbacks change views only inside runnables queued with View.post, so the changes run
     * on the layout's UI thread in the order they were posted.
     */
    private SubscribeListener subscribeRequestListener = new SubscribeListener() {

        @Override
        public void onRequestSubscribeSuccess(int type) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onRequestSubscribeSuccess. type: ", type, "");
            // The flag is set before the layout null check, so the next click still picks cancel
            // even when there is no layout to restyle.
            subscribed = true;
            if (mVipAdSubscribeLayout == null) {
                return;
            }
            // Type 2 is a finished reserve and 5 a finished collect. Other types only set the flag
            // and reveal the layout.
            if (type == 2) {
                //预约
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                        mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_subscribed));
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
                        PlayerWidgetHelper.defaultToast(mContext, mContext.getResources().getString(R.string.player_module_ad_subscribe_done));
                    }
                });
            } else if (type == 5) {
                //收藏
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                        mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_collected));
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
                        PlayerWidgetHelper.defaultToast(mContext, mContext.getResources().getString(R.string.player_module_ad_collect_done));
                    }
                });
            }
            // The reveal is posted after the restyle runnable, so the button appears already in
            // its done style.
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
            subscribed = false;
            if (mVipAdSubscribeLayout == null) {
                return;
            }
            // Computed once and captured as a final value for the posted runnables. Type 3 is a
            // cancelled reserve and 6 a cancelled collect.
            final boolean isMultiQipuId = isMultiQipuId();
            if (type == 3) {
                //取消预约
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe);
                        if (isMultiQipuId) {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_batch_subscribe));
                        } else {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_subscribe));
                        }
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        PlayerWidgetHelper.defaultToast(mContext, mContext.getResources().getString(R.string.player_module_ad_cancel_subscribe));
                    }
                });
            } else if (type == 6) {
                //取消收藏
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_collect);
                        if (isMultiQipuId) {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_batch_collect));
                        } else {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_collect));
                        }
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        PlayerWidgetHelper.defaultToast(mContext, mContext.getResources().getString(R.string.player_module_ad_cancel_collect));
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
        public void onCheckStatusSuccess(final int type, int result) {
            if (mVipAdSubscribeLayout == null) {
                return;
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onCheckStatusSuccess. type: ", type, ", result: ", result);
            if (result == 1) {
                //已预约/已收藏
                subscribed = true;
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                        if (type == 1) {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_subscribed));
                            // The show pingback uses the cancel keys because the button now offers
                            // to undo the reserve or collect.
                            sendShowPingback("vip_cancel_reserve", getPromotionId());
                        } else if (type == 4) {
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_collected));
                            sendShowPingback("vip_cancel_collect", getPromotionId());
                        }
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
                        mVipAdSubscribeLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else if (result == 0) {
                //预约/收藏
                subscribed = false;
                // The multi-id test runs before posting, so it reflects the ad model current when
                // the callback arrived rather than when the runnable runs.
                final boolean isMultiQipuId = isMultiQipuId();
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe);
                            if (isMultiQipuId) {
                                mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_batch_subscribe));
                                sendShowPingback("vip_all_reserve", getPromotionId());
                            } else {
                                mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_subscribe));
                                sendShowPingback("vip_pre_post_reserve", getPromotionId());
                            }
                        } else if (type == 4) {
                            // The collect state uses its own icon here, as does the cancel
                            // collect callback.
                            mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_collect);
                            if (isMultiQipuId) {
                                mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_batch_collect));
                                sendShowPingback("vip_all_collect", getPromotionId());
                            } else {
                                mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_collect));
                                sendShowPingback("vip_pre_post_collect", getPromotionId());
                            }
                        }
                        mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        mVipAdSubscribeLayout.setVisibility(View.VISIBLE);
                    }
                });
            } else if (result == -1) {
                // Hides the button without touching subscribed, so a later click still follows the
                // previous flag value.
                mVipAdSubscribeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mVipAdSubscribeLayout.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onFail(int type) {
            // Failures are only logged, so the button keeps its last style and the flag keeps its
            // last value.
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onFail. type: ", type, "");
        }
    };

    /**
     * Returns null when there is no ad or creative; the pingback calls pass that null on
     * unchanged.
     */
    private String getPromotionId() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            return mCupidAd.getCreativeObject().getPromotionId();
        }
        return null;
    }

    /**
     * Splits the promotion id on commas. For example, "a,b" gives two pieces and returns true,
     * while "a" gives one and returns false. "a," also returns false, because String.split drops
     * trailing empty strings. A null or empty id returns false.
     */
    private boolean isMultiQipuId() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            String promotionId = mCupidAd.getCreativeObject().getPromotionId();
            if (!StringUtils.isEmpty(promotionId)) {
                String[] ids = promotionId.split(",");
                if (ids != null && ids.length > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registers the click listener on the container and looks up the icon and text views. The
     * container must hold both ids, because every callback writes to them without a null check.
     */
    SubscribeViewV2(Context context, RelativeLayout vipAdSubscribeLayout, AbsRollView rollView) {
        this.mContext = context;
        this.mParentAdView = rollView;

        mVipAdSubscribeLayout = vipAdSubscribeLayout;
        mVipAdSubscribeLayout.setOnClickListener(subscribeClickListener);
        mVipAdSubscribeImg = mVipAdSubscribeLayout.findViewById(R.id.vip_ad_subscribe_collect_icon);
        mVipAdSubscribeText = mVipAdSubscribeLayout.findViewById(R.id.btn_vip_ad_subscribe_select);
    }

    private void sendClickPingback(String bstp, String rseat, String promotionId) {
        // The full-screen flag comes from the parent roll view and is false without one. Without
        // player info, album, channel and tv ids are sent as empty strings. The channel id is an
        // integer turned into text by string concatenation.
        boolean isFullScreen = mParentAdView != null ? mParentAdView.mIsFullScreen : false;
        String aid = "";
        String eid = "";
        String tvId = "";
        if (mPlayerInfo != null) {
            aid = PlayerInfoUtils.getAlbumId(mPlayerInfo);
            eid = PlayerInfoUtils.getCid(mPlayerInfo) + "";
            tvId = PlayerInfoUtils.getTvId(mPlayerInfo);
        }
        PingbackReporter.reportPlayClick(bstp, rseat, aid, eid, tvId, promotionId, isFullScreen);
    }

    /**
     * Builds the same ids and full-screen flag as the click pingback, but reports a show event,
     * which takes no block key.
     */
    private void sendShowPingback(String rseat, String promotionId) {
        boolean isFullScreen = mParentAdView != null ? mParentAdView.mIsFullScreen : false;
        String aid = "";
        String eid = "";
        String tvId = "";
        if (mPlayerInfo != null) {
            aid = PlayerInfoUtils.getAlbumId(mPlayerInfo);
            eid = PlayerInfoUtils.getCid(mPlayerInfo) + "";
            tvId = PlayerInfoUtils.getTvId(mPlayerInfo);
        }
        PingbackReporter.reportPlayShow(rseat, aid, eid, tvId, promotionId, isFullScreen);
    }

    /**
     * Nothing happens until an ad with a creative and a layout exist. For example, an ad with
     * deliver type 3 and subscribe type 2 sends a reserve check (code 1), and the button stays in
     * its current state until onCheckStatusSuccess restyles it.
     */
    private void updateSubscribeStatus() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null || mVipAdSubscribeLayout == null) {
            return;
        }
        // Only deliver type 3 shows the button; any other type hides it and sends no request.
        if (mCupidAd.getDeliverType() != 3) {
            //投放类型不是3 隐藏
            mVipAdSubscribeLayout.setVisibility(View.GONE);
            return;
        }
        int subscribeType = mCupidAd.getCreativeObject().getNeedSubscribeButton();
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " updateSubscribeStatus. needSubscribeButton: ",
                subscribeType, "");

        if (subscribeType == 0) {
            //不需要预约或收藏，隐藏预约按钮
            mVipAdSubscribeLayout.setVisibility(View.GONE);
        } else {
            // The listener is attached at the same moment the controller is built, so every later
            // request reports back to this view.
            if (subscribeRequestController == null) {
                subscribeRequestController = new SubscribeRequestController();
                subscribeRequestController.setSubscribeListener(subscribeRequestListener);
            }
            //需要预约/收藏，查询状态
            if (subscribeType == 1) {
                //查询收藏状态
                subscribeRequestController.requestCollect(4,
                        mCupidAd.getCreativeObject().getPromotionId(),
                        mCupidAd.getCreativeObject().getPromotionSubtype(),
                        mCupidAd.getCreativeObject().getPromotionChannelId());
            } else if (subscribeType == 2) {
                //查询预约状态
                subscribeRequestController.request(1,
                        mCupidAd.getCreativeObject().getPromotionId());
            }
        }
    }

    /**
     * Only affects the ids in pingbacks sent after this call.
     */
    void setPlayerInfo(PlayerInfo playerInfo) {
        this.mPlayerInfo = playerInfo;
    }

    /**
     * Replaces the ad and re-queries its status at once. The subscribed flag keeps its old value
     * until a callback for the new ad arrives.
     */
    void updateAdModel(CupidAD<PreAD> adModel) {
        this.mCupidAd = adModel;
        updateSubscribeStatus();
    }
}
