/*
 * Drives the subscribe or collect button shown on a pre-roll ad. updateAdModel stores the ad and
 * either hides the layout or asks a SubscribeRequestController for the current status. A click
 * sends an add or cancel request, picked by the shared subscribed flag. Every result comes back
 * through one SubscribeListener, which sets that flag and posts icon, label, colour, toast and
 * visibility changes to the layout. The controller is created only inside updateSubscribeStatus,
 * for a deliver type 3 ad whose needSubscribeButton is nonzero.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.PlayerWidgetHelper;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.request.subscribe.SubscribeListener;
import com.iqiyi.video.qyplayersdk.request.subscribe.SubscribeRequestController;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.android.corejar.debug.RestartCallback;

public class SubscribeView {
    private static final String TAG = "SubscribeView";

    /**
     * The ad currently shown. It is null until updateAdModel runs, and the status check, the click
     * handler and isMultiQipuId all skip their work while it or its creative object is null.
     */
    CupidAD<PreAD> mCupidAd;
    Context mContext;
    /**
     * Created lazily for the first ad that needs the button and then reused for later ads, so the
     * listener is attached only once.
     */
    SubscribeRequestController subscribeRequestController;

    RelativeLayout mVipAdSubscribeLayout;
    ImageView mVipAdSubscribeImg;
    TextView mVipAdSubscribeText;

    /**
     * Whether the current promotion is already subscribed or collected. The callbacks write it and
     * a click reads it to choose between an add request (5 or 2) and a cancel request (6 or 3). It
     * starts false, so a click before any status result sends an add request.
     */
    boolean subscribed = false;

    public SubscribeView(Context context, RelativeLayout vipAdSubscribeLayout) {
        mContext = context;
        mVipAdSubscribeLayout = vipAdSubscribeLayout;
        // The listener sits on the whole layout, so a tap on the icon or the label also reaches
        // subscribeClickListener.
        mVipAdSubscribeLayout.setOnClickListener(subscribeClickListener);

        mVipAdSubscribeImg = vipAdSubscribeLayout.findViewById(R.id.vip_ad_subscribe_collect_icon);
        mVipAdSubscribeText = vipAdSubscribeLayout.findViewById(R.id.btn_vip_ad_subscribe_select);
    }

    /**
     * A new ad triggers a fresh status request. The subscribed flag is not cleared here and keeps
     * its old value until the next callback sets it.
     */
    public void updateAdModel(CupidAD<PreAD> ad) {
        mCupidAd = ad;
        updateSubscribeStatus();
    }

    /**
     * Returns true when the promotion id holds more than one comma-separated entry, and the
     * callbacks then choose the batch label. For example, "a,b" splits into two parts and gives
     * true, while "a" gives false. Java's split drops trailing empty strings, so "a," gives false
     * but ",a" gives true. A null or empty id returns false.
     */
    final boolean isMultiQipuId() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
            String promotioId = mCupidAd.getCreativeObject().getPromotionId();
            if (StringUtils.isEmpty(promotioId)) {
                return false;
            }

            String[] qipuIds = promotioId.split(",");
            return qipuIds != null && qipuIds.length > 1;
        }
        return false;
    }

    private void updateSubscribeStatus() {
        if (mCupidAd != null && mCupidAd.getCreativeObject() != null && mVipAdSubscribeLayout != null) {
            int deliverType = mCupidAd.getDeliverType();
            // Only deliver type 3 can show the button. Every other type hides the layout without
            // any request.
            if (deliverType == 3) {
                int needSubscribeButton = mCupidAd.getCreativeObject().getNeedSubscribeButton();
                RestartCallback.log("PLAY_SDK_AD", TAG, "updateSubscribeStatus. needSubscribeButton: ", needSubscribeButton, "");
                // The value 0 hides the layout, 1 checks the collect state and 2 checks the
                // subscribe state. Any other value neither hides nor requests, so the layout keeps
                // whatever visibility it had.
                if (needSubscribeButton == 0) {
                    mVipAdSubscribeLayout.setVisibility(View.GONE);
                } else {
                    if (subscribeRequestController == null) {
                        subscribeRequestController = new SubscribeRequestController();
                        subscribeRequestController.setSubscribeListener(subscribeRequestListener);
                    }

                    //检查订阅或收藏状态
                    if (needSubscribeButton == 1) {
                        // Check code 4 passes the subtype and channel id along with the promotion
                        // id. It comes back as type 4 in onCheckStatusSuccess, which picks the
                        // collect labels, while code 1 picks the subscribe labels.
                        subscribeRequestController.requestCollect(4, mCupidAd.getCreativeObject().getPromotionId(),
                                mCupidAd.getCreativeObject().getPromotionSubtype(), mCupidAd.getCreativeObject().getPromotionChannelId());
                    } else if (needSubscribeButton == 2) {
                        subscribeRequestController.request(1, mCupidAd.getCreativeObject().getPromotionId());
                    }
                }
            } else {
                mVipAdSubscribeLayout.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A click before any ad has been set, or on an ad without a creative object, does
            // nothing.
            if (mCupidAd == null || mCupidAd.getCreativeObject() == null) {
                return;
            }

            int needSubscribeButton = mCupidAd.getCreativeObject().getNeedSubscribeButton();
            String promotionId = mCupidAd.getCreativeObject().getPromotionId();
            String promotionType = mCupidAd.getCreativeObject().getPromotionSubtype();
            String promotionChannelId = mCupidAd.getCreativeObject().getPromotionChannelId();
            RestartCallback.log("PLAY_SDK_AD", TAG, "subscribeClickListener onClick. needSubscribeButton:", needSubscribeButton, " promotionId: ", promotionId
                    , ", subType: ", promotionType, ", chanellId: ", promotionChannelId);
            // Collect buttons use 5 to add and 6 to cancel, and subscribe buttons use 2 and 3. The
            // success callbacks switch on these same codes to pick the label and toast.
            if (needSubscribeButton == 1) {
                if (!subscribed) {
                    subscribeRequestController.requestCollect(5, promotionId, promotionType, promotionChannelId);
                } else {
                    subscribeRequestController.requestCollect(6, promotionId, promotionType, promotionChannelId);
                }
            } else if (needSubscribeButton == 2) {
                if (!subscribed) {
                    subscribeRequestController.request(2, promotionId);
                } else {
                    subscribeRequestController.request(3, promotionId);
                }
            }
        }
    };

    /**
     * Callbacks may arrive off the main thread. Each one updates the flag directly, and posts the
     * image, text and visibility changes to the layout's thread.
     */
    private SubscribeListener subscribeRequestListener = new SubscribeListener() {
        @Override
        public void onCheckStatusSuccess(final int type, int result) {
            if (mVipAdSubscribeLayout != null) {
                RestartCallback.log("PLAY_SDK_AD", TAG, " onCheckStatusSuccess. type: ", type, ", result: ", result);
                // A result of 1 means already subscribed or collected, 0 means not yet, and -1
                // hides the button. Any other result changes neither the flag nor the layout.
                if (result == 1) {
                    subscribed = true;
                    // The image, text and visibility change later, when the posted runnables
                    // run.
                    mVipAdSubscribeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                            if (type == 1) {
                                mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_subscribed));
                            } else if (type == 4) {
                                mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_collected));
                            }
                            mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
                        }
                    });
                    // This runnable is posted after the label runnable to the same view queue, so
                    // the button becomes visible only after its icon and text are set.
                    postVisibility(View.VISIBLE);
                } else if (result == 0) {
                    subscribed = false;
                    // The multi-id check runs now, before posting, so the runnable uses the ad
                    // that was current when the callback arrived even if updateAdModel swaps the
                    // ad in between.
                    final boolean isMultiQipuId = isMultiQipuId();
                    mVipAdSubscribeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 1) {
                                mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe);
                                if (isMultiQipuId) {
                                    mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_batch_subscribe));
                                } else {
                                    mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_subscribe));
                                }
                            } else if (type == 4) {
                                mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_collect);
                                if (isMultiQipuId) {
                                    mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_batch_collect));
                                } else {
                                    mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_collect));
                                }
                            }
                            mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.color_white));
                        }
                    });
                    postVisibility(View.VISIBLE);

                } else if (result == -1) {
                    // The flag is left unchanged here, so a hidden button keeps whatever
                    // subscribed value it had before.
                    postVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRequestSubscribeSuccess(int type) {
            RestartCallback.log("PLAY_SDK_AD", TAG, " onRequestSubscribeSuccess. type: ", type, "");
            // The flag becomes true for every type. A type other than 2 or 5 posts no label change
            // and only makes the layout visible.
            subscribed = true;
            if (mVipAdSubscribeLayout != null) {
                if (type == 2) {
                    mVipAdSubscribeLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mVipAdSubscribeImg.setImageResource(R.drawable.vip_ad_subscribe_collect_done);
                            mVipAdSubscribeText.setText(mContext.getResources().getString(R.string.player_module_ad_is_subscribed));
                            mVipAdSubscribeText.setTextColor(mContext.getResources().getColor(R.color.qiyi_player_sdk_gold));
                            // The toast is shown inside the posted runnable, so it appears
                            // together with the label change on the layout's thread.
                            PlayerWidgetHelper.defaultToast(mContext, mContext.getResources().getString(R.string.player_module_ad_subscribe_done));
                        }
                    });
                } else if (type == 5) {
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
                // Visibility is posted for every type, including ones that changed no label, so
                // the button shows even if it was hidden before.
                postVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCancelSubscribeSuccess(int type) {
            RestartCallback.log("PLAY_SDK_AD", TAG, " onCancelSubscribeSuccess. type: ", type, "");
            // The flag becomes false whatever the type, so the next click sends an add request
            // again.
            subscribed = false;
            if (mVipAdSubscribeLayout != null) {
                // As in the status check, the multi-id choice is taken from the ad current at
                // callback time and captured before posting.
                final boolean isMultiQipuId = isMultiQipuId();
                if (type == 3) {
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
                            // The cancel toast differs by code, with 3 for subscriptions and 6 for
                            // collections, matching the request that the click sent.
                            PlayerWidgetHelper.defaultToast(mContext, mContext.getResources().getString(R.string.player_module_ad_cancel_collect));
                        }
                    });
                }
                postVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFail(int type) {
            // A failure only logs. The flag, icon, label and visibility stay as they were, so the
            // button keeps its previous state and the next click repeats the same request.
            RestartCallback.log("PLAY_SDK_AD", TAG, "onFail. type: ", type, "");
        }
    };

    /**
     * The visibility applies when the posted runnable runs, not when this is called. It reads
     * mVipAdSubscribeLayout without a null check, and every caller checks that field first.
     */
    private void postVisibility(final int visibility) {
        mVipAdSubscribeLayout.post(new Runnable() {
            @Override
            public void run() {
                mVipAdSubscribeLayout.setVisibility(visibility);
            }
        });
    }
}
