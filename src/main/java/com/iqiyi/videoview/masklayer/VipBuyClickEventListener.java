/*
 * Handles clicks on the VIP purchase mask layer. Every click first reports progress code 15 to the
 * callback. Types 28 and 18 open the fun-VIP and gold-VIP cashiers using purchase ids from the
 * player's BuyInfo or fixed fallbacks. Type 19 opens the login page with a screen pingback. Type
 * 20 shows a coupon dialog whose confirm button submits the coupon through JsonRequestHelper and
 * toasts the server's answer. The two cashier types each pair a lock with a 3-second timer, so
 * repeat clicks inside that window are dropped.
 */
package com.iqiyi.videoview.masklayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.velreren.video.child.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.player.capability.PassportHelper2;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import com.velreren.video.child.R;
import res.StyleIds;

import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.basecore.widget.ToastUtils;

public class VipBuyClickEventListener extends MaskLayerBasicClickEventListener {

    /**
     * Each lock is set in onClickEvent and cleared only by its own timer's onFinish, so a lock
     * stays set for about three seconds after a click.
     */
    private boolean funVipClickLocked = false;
    private boolean goldVipClickLocked = false;

    /**
     * The pattern gives year, month, day and 24-hour time to the minute. The same instance is
     * reused for every dialog.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");;

    /**
     * Runs 3000 ms with 1000 ms ticks. onTick does nothing, so the timer acts purely as a
     * three-second delay before the unlock.
     */
    private CountDownTimer goldVipTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            goldVipClickLocked = false;
        }
    };

    private CountDownTimer funVipTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            funVipClickLocked = false;
        }
    };

    public VipBuyClickEventListener(Context context, PlayerController player,
                                    PlayerInteractCallback eventListener) {
        super(context, player, eventListener);
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
    }

    /**
     * Unlike the cloud-ticket listener's version, this opens no login page at all when the player
     * is missing.
     */
    private void sendClickPingback(String rpage, String block, String rseat) {
        boolean isLive = false;
        boolean isVip = false;
        if (player != null) {
            isLive = PlayerInfoUtils.isLive(player.getCurrentPlayerInfo());
            if (player.getPlayerStatus() != null) {
                isVip = player.getPlayerStatus().isFullscreen();
            }
            PassportHelper2.toLoginPage(context, rpage, block, rseat, isLive, isVip);
        }
    }

    private void sendScreenPingback() {
        if (player != null) {
            sendClickPingback(PingbackReporter.resolvePageName(player.getPlayMode()),
                    "ply_screen", "bfq-ysvipdl");
        }
    }

    private void submitCoupon(String albumId, String tvId) {
        // An empty album id skips both the request and every toast.
        if (!TextUtils.isEmpty(albumId)) {

            ToastUtils.showResourceToastDuration(context, R.string.couponSubmitting, Toast.LENGTH_SHORT);

            JsonRequestHelper helper = new JsonRequestHelper();
            // An empty share channel and share type "1.0" are passed as they stand.
            helper.sendJsonRequest(albumId, tvId, "", "1.0", new JsonRequestHelper.Callback2() {
                @Override
                public void onSuccess(JSONObject responseJson) {
                    if (context != null && responseJson != null) {
                        String code = responseJson.optString("code");
                        String msg  = responseJson.optString("msg");

                        // Only code "A00000" counts as success. Any other code shows the server's
                        // msg, and only when it is non-empty, so a failure with an empty msg shows
                        // nothing.
                        if (!"A00000".equals(code)) {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToast(context, context.getString(R.string.couponSubmitSuccess), Toast.LENGTH_LONG);
                        }
                    }
                }

                @Override
                public void onFailed(Object failData) {
                    // Both transport failures and unparsable responses arrive here, with the same
                    // toast.
                    ToastUtils.showResourceToastDuration(context, R.string.couponSubmitFailed, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Returns the first BuyData whose type matches, or null when BuyInfo, its list or a match is
     * missing. Callers use 13 for fun VIP, 1 for gold VIP and 0 for the dialog. The player must be
     * non-null.
     */
    private BuyData getBuyData(int type) {
        BuyInfo buyInfo = player.getBuyInfo();
        if (buyInfo != null) {
            ArrayList<BuyData> buyDataList;
            buyDataList = buyInfo.mBuyDataList;
            if (buyDataList != null) {
                for (BuyData buy : buyDataList) {
                    if (type == buy.type) {
                        return buy;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the period to the current time: unit "1" adds days, "2" months and "3" hours. Any other
     * unit leaves the current time. A non-numeric period counts as 0. For example, ("48", "3")
     * gives now plus 48 hours. periodUnit must be non-null.
     */
    private String formatExpireTime(String period, String periodUnit) {
        Calendar calendar = Calendar.getInstance();
        if (periodUnit.equals("1")) {
            calendar.add(Calendar.DAY_OF_MONTH, StringUtils.toInt(period, 0));

        } else if (periodUnit.equals("2")) {
            calendar.add(Calendar.MONTH, StringUtils.toInt(period, 0));

        } else if (periodUnit.equals("3")) {
            calendar.add(Calendar.HOUR_OF_DAY, StringUtils.toInt(period, 0));
        }
        return dateFormat.format(calendar.getTime());
    }

    private void openFunVip() {
        BuyData funBuyData = getBuyData(13);

        // The player is read directly. No cashier opens unless the current PlayerInfo has album
        // info.
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            String pid;
            String serviceCode;

            // The fixed pid and service code are used when no BuyData of type 13 exists, and they
            // are passed as they stand.
            if (funBuyData != null) {
                pid = funBuyData.pid;
                serviceCode = funBuyData.serviceCode;
            } else {
                pid = "a0226bd958843452";
                serviceCode = "lyksc7aq36aedndk";
            }
            // The fun-VIP call passes null as its last argument, while openGoldVip passes an empty
            // Bundle.
            PlayerPayAdapterHelper.toFunVip(pid, serviceCode,
                    playerInfo.getAlbumInfo().getId(),
                    "P-VIP-0001", "b39a704d12b11a74", null);
        }
    }

    private void openGoldVip() {
        BuyData buyData = getBuyData(1);

        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo != null && playerInfo.getAlbumInfo() != null) {
            String pid;
            String serviceCode;

            // Same fallback pair as openFunVip, used when no BuyData of type 1 exists.
            if (buyData != null) {
                pid = buyData.pid;
                serviceCode = buyData.serviceCode;
            } else {
                pid = "a0226bd958843452";
                serviceCode = "lyksc7aq36aedndk";
            }

            PlayerPayAdapterHelper.toGoldVip(pid, serviceCode,
                    playerInfo.getAlbumInfo().getId(),
                    "P-VIP-0001", "87d96697f6d11473", new Bundle());
        }
    }

    private void showVipDialog() {
        // The view and texts are built before the Activity check, so with a non-Activity context
        // they are prepared and then discarded.
        if (context == null) return;

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.vipCouponDialog, null);
        TextView vipTitle = dialogView.findViewById(R.id.vipDialogTitle);
        TextView vipContent = dialogView.findViewById(R.id.vipDialogContent);
        TextView vipCoupon = dialogView.findViewById(R.id.vipDialogCoupon);
        View cancelBtn = dialogView.findViewById(R.id.vipDialogCancel);
        View confirmBtn = dialogView.findViewById(R.id.vipDialogConfirm);

        BuyInfo buyInfo = player.getBuyInfo();
        // Type 0 purchase data sets the expiry text. Without it, the text shows 48 hours from now.
        BuyData buyData = getBuyData(0);

        PlayerInfo currentPlayerInfo = player.getCurrentPlayerInfo();
        String title = "";
        if (currentPlayerInfo != null && currentPlayerInfo.getAlbumInfo() != null) {
            title = currentPlayerInfo.getAlbumInfo().getTitle();
        }
        vipTitle.setText(context.getString(R.string.vipDialogTitleText, title));

        String time = "";
        if (buyData != null) {
            String period  = buyData.period;
            String periodUnit = buyData.periodUnit;
            time = formatExpireTime(period, periodUnit);
            vipContent.setText(context.getString(R.string.vipDialogExpireText, time));
        } else {
            time = formatExpireTime("48", "3");
            vipContent.setText(context.getString(R.string.vipDialogExpireText, time));
        }

        // buyInfo must be non-null here, since leftCoupon is read directly and inserted into an
        // HTML-formatted string.
        vipCoupon.setText(Html.fromHtml(context.getString(R.string.vipDialogCouponText, buyInfo.leftCoupon)));

        if (context instanceof Activity) {
            // The dialog is created only for an Activity context, because dismissing and showing
            // both check isFinishing on it.
            final Dialog dialog = new Dialog(context, StyleIds.vipDialogTheme);
            dialog.setContentView(dialogView);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.vipDialogCancel) {
                        // Both buttons skip dismiss while the Activity is finishing. Confirm still
                        // submits the coupon in that case.
                        if (((Activity)context).isFinishing()) {

                        } else {
                            dialog.dismiss();
                        }
                    } else if (view.getId() == R.id.vipDialogConfirm) {
                        if (((Activity)context).isFinishing()) {

                        } else {
                            dialog.dismiss();
                        }

                        // The ids default to empty, and an empty albumId makes submitCoupon do
                        // nothing.
                        String albumId = "";
                        String tvId = "";
                        if (currentPlayerInfo != null) {
                            if (currentPlayerInfo.getAlbumInfo() != null) {
                                albumId = currentPlayerInfo.getAlbumInfo().getId();;
                            }
                            if (currentPlayerInfo.getVideoInfo() != null) {
                                tvId = currentPlayerInfo.getVideoInfo().getId();
                            }
                        }
                        submitCoupon(albumId, tvId);
                    }
                }
            };

            cancelBtn.setOnClickListener(clickListener);
            confirmBtn.setOnClickListener(clickListener);

            // On a finishing Activity the dialog is never shown, though its listeners are already
            // attached.
            if (!((Activity)context).isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onClickEvent(int clickType) {
        if (eventListener != null) {
            eventListener.onInteractProgress(15, clickType);
        }
        switch (clickType) {
            case 1:
                onCloseClick();
                break;

            case 28:
                // The lock is set after opening. For example, a click at 0 s opens the cashier, a
                // click at 1 s is ignored, and a click after onFinish at about 3 s opens it again.
                if (!funVipClickLocked) {
                    openFunVip();
                    funVipClickLocked = true;
                    funVipTimer.start();
                }
                break;

            case 18:
                // The gold-VIP lock is independent of the fun-VIP lock, so one can open while the
                // other is locked.
                if (!goldVipClickLocked) {
                    openGoldVip();
                    goldVipClickLocked = true;
                    goldVipTimer.start();
                }
                break;

            case 19:
                sendScreenPingback();
                break;

            case 20:
                showVipDialog();
                break;

            default:break;
        }
    }

}
