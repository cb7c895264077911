/*
 * Runs the purchase and membership mask layer shown over the player: onClickEvent receives numeric
 * event codes and routes each one to a payment, dialog, coupon, login or interaction handler. Most
 * pay handlers stop with a toast in teen mode, then read the buy entries from the player's BuyInfo
 * and the album id from the current PlayerInfo before opening a cashier, a pay flow or a web page,
 * and sending a pingback. The VIP price dialog is built once by ensureDialog into shared fields
 * and refilled on each show. The coupon dialog is built fresh on each call, and a successful
 * ticket exchange replays the current video through reloadPlayData.
 */
package com.iqiyi.videoview.masklayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;

import app.player.setup.DownloadController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

import com.velreren.video.child.R;
import res.StyleIds;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import app.util6.ToastUtils;
import org.velreren.basecore.widget.Unit;

import app.player.capability.PassportHelper2;
import app.util9.ResourceLookup;
import com.velreren.video.child.utils.StringUtils;
import logging.Logger;
import org.velreren.basecore.utils.ResourceUtils;

public class VipBuyMaskLayer extends MaskLayerBasicClickEventListener {

    /**
     * 有效期时间格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 会员包购买弹层
     */
    private Dialog dialog;

    /**
     * VIP包月弹层的控件
     */
    private TextView confirmButton, cancelButton, titleView, priceView, originalPriceView, validTimeView;

    /**
     * 互动回调
     */
    private PlayerInteractCallback interactCallback;

    public VipBuyMaskLayer(Context context, PlayerController playerController, PlayerInteractCallback interactCallback) {
        super(context, playerController, interactCallback);
        this.interactCallback = interactCallback;
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        PingbackReporter.reportPlayerExit(4, playerInfo != null ? PlayerInfoUtils.getCtype(playerInfo) : -1);
    }

    @Override
    public void onClickEvent(int eventType) {
        if (eventListener != null) {
            eventListener.onInteractProgress(8, eventType);
        }
        switch (eventType) {
            case 1:
                onCloseClick();
                break;
            case 25:
                onBlankClick();
                break;
            case 38:
                showBackToMainToast();
                break;
            case 40:
                payHalfPrice();
                break;
            case 37:
                onBackEvent();
                break;
            case 14:
                showBuyDialog();
                break;
            case 18:
                onGoldVipClick();
                break;
            case 19:
                sendScreenPingback();
                break;
            case 35:
                openWebPay();
                break;
            case 20:
                showBuyInfoDialog();
                break;
            case 17:
                onVideoLayerEvent();
                break;
            case 41:
                payHalfPriceOnly();
                break;
            case 42:
                payOriginalPrice();
                break;
            case 43:
                onBuyEvent();
                break;
            case 44:
                openDrawCoupon();
                break;

            default:
                break;
        }
    }

    private void onBlankClick() {

    }

    @Override
    public boolean isCustomVideo() {
        return null != interactCallback && interactCallback.isCustomVideo();
    }

    @Override
    public int getInteractType() {
        return null != interactCallback ? interactCallback.getInteractType() : -1;
    }

    @Override
    public boolean isInteractMainVideo() {
        return null != interactCallback && interactCallback.isInteractMainVideo();
    }

    /********************** 事件回调，通知上层 **************************/

    private void onVideoLayerEvent() {
        if (interactCallback != null) {
            interactCallback.onInteractStart();
        }
    }

    /**
     * Blocked in teen mode with a toast; otherwise payGoldVip decides the product and the pingback
     * fields.
     */
    private void onGoldVipClick() {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(context, R.string.dialog_tip_teenmode);
            return;

        }
        payGoldVip();
    }

    private void onBuyEvent() {
        if (interactCallback != null) {
            interactCallback.onInteractEnd();
        }
    }

    private void onBackEvent() {
        if (interactCallback != null) {
            interactCallback.onInteractReset();
        }
    }

    /**
     * Opens the coupon page only when the buy info carries a non-empty address; the pingback is
     * sent only if an album id is also known, but the page opens either way.
     */
    private void openDrawCoupon() {
        if (player != null) {
            BuyInfo buyInfo = player.getBuyInfo();
            if (buyInfo != null) {
                String drawCoponUrlAddr = buyInfo.drawCoponUrlAddr;
                if (!TextUtils.isEmpty(drawCoponUrlAddr)) {
                    WebviewTool.openWebviewContainer(context, drawCoponUrlAddr, null);

                    String aid = getAlbumId();
                    if (!TextUtils.isEmpty(aid)) {
                        sendCouponPingback("movie_getCoupon_rseat", "movie_getCoupon_block", aid);
                    }
                }
            }
        }
    }

    /********************** 点击回调 **************************/

    private void payHalfPrice() {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(context, R.string.dialog_tip_teenmode);
            return;
        }

        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, player.getBuyInfo());
        if (buyData != null) {
            String pid = buyData.pid;
            String aid = getAlbumId();

            // Without an album id the cashier cannot be opened, so nothing is sent or shown.
            if (StringUtils.isEmpty(aid)) {
                return;
            }

            String isVipDiscnt = "0"; //是否VIP价折扣，是是1，不是是0
            if (buyData.originPrice > buyData.vipPrice) {
                isVipDiscnt = "1";
            }

            String isHalf = "0";
            // VIP会员买
            if (PassportHelper2.isVip() && buyData.price <= buyData.vipPrice) {
                sendCouponPingback("movie_halfPrice_rseat", "movie_halfPrice_block", aid);
                isHalf = "1";
            } else {
                sendCouponPingback("movie_originalPrice_rseat", "movie_originalPrice_block", aid);
            }

            PlayerPayAdapterHelper.toNewSingleCashier(activity, aid, pid, "9598a412ec1e16f9", isHalf, isVipDiscnt);
        }
    }

    /**
     * Same cashier call as payHalfPrice, but both flags are fixed at "0" and only the
     * original-price pingback is sent, whatever the user's VIP state.
     */
    private void payOriginalPrice() {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(context, R.string.dialog_tip_teenmode);
            return;
        }

        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, player.getBuyInfo());
        if (buyData != null) {
            String pid = buyData.pid;
            String aid = getAlbumId();
            if (StringUtils.isEmpty(aid)) {
                return;
            }

            sendCouponPingback("movie_originalPrice_rseat", "movie_originalPrice_block", aid);

            PlayerPayAdapterHelper.toNewSingleCashier(activity, aid, pid, "9598a412ec1e16f9", "0", "0");
        }
    }

    /**
     * Forces the half-price flag to "1" with no VIP check and no teen-mode check; only the
     * VIP-discount flag is still derived from originPrice against vipPrice.
     */
    private void payHalfPriceOnly() {
        BuyData buyData = BuyInfoUtils.getBuyDataByType(0, player.getBuyInfo());
        if (buyData != null) {
            String pid = buyData.pid;
            String aid = getAlbumId();
            if (StringUtils.isEmpty(aid)) {
                return;
            }

            String isVipDiscnt = "0"; //是否VIP价折扣，是是1，不是是0
            if (buyData.originPrice > buyData.vipPrice) {
                isVipDiscnt = "1";
            }

            sendCouponPingback("movie_halfPrice_rseat", "movie_halfPrice_block", aid);

            PlayerPayAdapterHelper.toNewSingleCashier(activity, aid, pid, "9598a412ec1e16f9", "1", isVipDiscnt);
        }
    }

    /**
     * Sends nothing when player, album or video info is missing; the block argument is not read
     * here.
     */
    private void payForBuyData(BuyData buyData, String rseat, String block) {
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo != null) {
            PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
            PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
            if (albumInfo != null && videoInfo != null) {
                String liveType = videoInfo.getLiveType();

                // For PPC_TYPE or UGC_TYPE live types the video id names the content; any other
                // type uses the album id.
                String contentId = ("PPC_TYPE".equals(liveType) || "UGC_TYPE".equals(liveType))
                        ? videoInfo.getId() : albumInfo.getId();
                // A running live stream goes to the live pay flow, anything else to the on-demand
                // pay flow, both with the same product fields.
                if (PlayerInfoUtils.isLiving(playerInfo)) {
                    PlayerPayAdapterHelper.toLivePay(buyData.pid, buyData.serviceCode, contentId, rseat, "9598a412ec1e16f9");
                } else {
                    PlayerPayAdapterHelper.toDemandPay(buyData.pid, buyData.serviceCode, contentId, rseat, "9598a412ec1e16f9");
                }
            }
        }
    }

    /********************* 兑换观影券 *****/


    private void exchangeTicket(String albumId, String tvId) {
        // An empty album id ends the call before the progress toast, while an empty tvId is still
        // sent.
        if (TextUtils.isEmpty(albumId)) {
            return;
        }

        Unit.showToast(context, R.string.exchange_coupon_executing, 0);

        final JsonRequestHelper helper = new JsonRequestHelper();
        // The callback may run after the layer is gone, so onSuccess checks context before
        // touching any UI.
        helper.sendJsonRequest(albumId, tvId, "", "1.0", new JsonRequestHelper.Callback2() {
            @Override
            public void onSuccess(JSONObject object) {
                if (context == null || object == null) {
                    return;
                }

                String code = object.optString("code");
                String msg = object.optString("msg");
                // Only code "A00000" counts as success; it shows the tip and reloads the video.
                // Any other code shows the server message, and stays silent when that message is
                // empty.
                if ("A00000".equals(code)) {
                    // 兑换成功
                    String tip = context.getString(ResourceUtils.getStringId("player_use_tiket_success_tip"));
                    Unit.showText(context, tip, 1);
                    reloadPlayData();
                } else if (!TextUtils.isEmpty(msg)) {
                    // 兑换失败
                    Unit.showText(context, msg, 0);
                }
            }

            @Override
            public void onFailed(Object object) {
                // A transport failure gets a generic toast, as opposed to a server-side refusal,
                // which shows the server text above.
                Unit.showToast(context, R.string.exchange_coupon_failed, 0);
            }
        });
    }

    private void openWebPay() {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(context, R.string.dialog_tip_teenmode);
            return;
        }

        // Opens the web cashier only for the type-2 entry whose packageType is 3 and whose payUrl
        // is set; any other case is ignored silently.
        BuyData buyData = findBuyDataByType(2);
        if (buyData != null && buyData.packageType == 3) {
            String payUrl = buyData.payUrl;
            if (payUrl != null) {
                WebviewTool.openWebviewContainer(context, payUrl, null);
            }
        }
    }

    private void reloadPlayData() {
        // Replay needs either the play core or the system kernel active; if neither is active the
        // reload is skipped.
        if (!DownloadController.getInstance().isPlayCoreActive() && !DownloadController.getInstance().isSystemKernelActive()) {
            return;
        }

        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo == null) {
            return;
        }

        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();
        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
        PlayerStatistics playerStatistics = playerInfo.getStatistics();
        // The statistics are rebuilt with from-type 71, starting from the current statistics when
        // they exist, so the replay is tagged by that source.
        PlayerStatistics statistics = playerStatistics == null ? new PlayerStatistics.Builder().fromType(71).build()
                : new PlayerStatistics.Builder().copyFrom(playerStatistics).fromType(71).build();
        // Album id, tv id and content type come from the current video; the extra-info fields fall
        // back to "" or 0 when extra info is missing.
        builder.setAlbumId(PlayerInfoUtils.getAlbumId(playerInfo))
                .setTvId(PlayerInfoUtils.getTvId(playerInfo))
                .setCtype(playerInfo.getAlbumInfo().getCtype())
                .setPlayAddress(extraInfo == null ? "" : extraInfo.getPlayAddress())
                .setPlayAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                .setPlayerStatistics(statistics)
                .setCupidSource(extraInfo == null ? 0 : extraInfo.getCupidSource())
                .setUrlExtend(PlayerInfoUtils.isSegmentVideo(playerInfo) ? "cut_video=1" : "");//是否是分段视频标志位
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .build();
        new QYPlayerConfig.Builder()
                .controlConfig(controlConfig);
        // Replays the same content through the player with the rebuilt data, so playback can pick
        // up the exchanged ticket.
        player.playWithData(builder.build(), null);
    }

    private void showBuyInfoDialog() {
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(context, R.string.dialog_tip_teenmode);
            return;
        }

        // Needed because the inflater and every string lookup below use context.
        if (context == null) {
            return;
        }

        //解析 player_vip_buyinfo_dialog 里的各个控件
        View view = LayoutInflater.from(context).inflate(R.layout.player_vip_buyinfo_dialog, null);
        TextView buyInfoTitleView = (TextView) view.findViewById(getResourceId("buyinfo_title"));
        TextView validTimeView = (TextView) view.findViewById(getResourceId("buyinfo_validtime"));
        TextView consumeInfoView = (TextView) view.findViewById(getResourceId("consume_info"));
        TextView cancelView = (TextView) view.findViewById(getResourceId("buyinfo_cancel"));
        TextView confirmView = (TextView) view.findViewById(getResourceId("buyinfo_confirm"));

        // The views are filled only when buy info exists; returning here leaves the inflated view
        // unused.
        BuyInfo buyInfo = player.getBuyInfo();
        if (buyInfo == null) {
            return;
        }
        // May be null; then the validity line keeps its layout default and only the title and
        // coupon count are set.
        BuyData buyData = findBuyDataByType(0);

        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        // Falls back to an empty title when no album info is loaded.
        String albumName = playerInfo != null && playerInfo.getAlbumInfo() != null
                ? playerInfo.getAlbumInfo().getTitle() : "";
        buyInfoTitleView.setText(context.getString(R.string.buyinfo_coupon_title, albumName));

        // 有效期
        if (buyData != null) {
            String timeFormat = formatValidTime(buyData.period, buyData.periodUnit);
            String text = context.getString(R.string.buyinfo_validtime, timeFormat);
            validTimeView.setText(text);
        }

        // 剩余券数
        consumeInfoView.setText(Html.fromHtml(context.getString(R.string.buyinfo_consume_info, buyInfo.leftCoupon)));

        // A Dialog needs an Activity context and the finishing checks cast to Activity, so any
        // other context stops here after the text is filled.
        if (!(context instanceof Activity)) {
            return;
        }

        // This local dialog shadows the shared field and is built anew on each call, so the coupon
        // dialog never reuses the VIP price dialog.
        final Dialog dialog = new Dialog(context, StyleIds.player_dialog_style);
        dialog.setContentView(view);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share one listener and are told apart by the runtime-looked-up view
                // ids.
                if (v.getId() == getResourceId("buyinfo_cancel")) {
                    // 关闭按钮
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                } else if (v.getId() == getResourceId("buyinfo_confirm")) {
                    // 确定按钮
                    if (!((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }

                    // Ids come from the playerInfo captured when the dialog opened; missing parts
                    // become "", and exchangeTicket then returns at once on an empty album id.
                    String albumId = "";
                    String tvId = "";
                    if (playerInfo != null) {
                        albumId = playerInfo.getAlbumInfo() != null ? playerInfo.getAlbumInfo().getId() : "";
                        tvId = playerInfo.getVideoInfo() != null ? playerInfo.getVideoInfo().getId() : "";
                    }
                    exchangeTicket(albumId, tvId);
                }
            }
        };
        cancelView.setOnClickListener(listener);
        confirmView.setOnClickListener(listener);

        // Showing a dialog on a finishing Activity would fail, so the show is skipped in that
        // case.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    private void sendGoldVipPingback(int interactType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "20");
        map.put("rpage", "hd_full_ply");
        map.put("block", "bfq");
        // Interaction type 0 reports "zyvip" and every other type, including -1, reports "fzvip",
        // matching the s4 value in payGoldVip.
        String rseat = interactType == 0 ? "zyvip" : "fzvip";
        map.put("rseat", rseat);
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    private void sendScreenPingback() {
        if (player != null) {
            // Sends the fixed block and seat together with the page name derived from the play
            // mode.
            sendPlayerPingback(PingbackReporter.resolvePageName(player.getPlayMode()), "ply_screen", "bfq-ysvipdl");
        }
    }

    private void sendPlayerPingback(String rpage, String block, String rseat) {
        // Despite its name, this calls PassportHelper2.toLoginPage, passing the pingback fields
        // along with the live and fullscreen flags.
        boolean islive = PlayerInfoUtils.isLive(player.getCurrentPlayerInfo());
        // The flag passed as isVip is the fullscreen state, false when no player status exists.
        boolean isVip = player.getPlayerStatus() != null ? player.getPlayerStatus().isFullscreen() : false;
        PassportHelper2.toLoginPage(context, rpage, block, rseat, islive, isVip);
    }

    private void sendCouponPingback(String rseat, String block, String aid) {
        // Every coupon and price click shares these fixed fields; only rseat, block and the album
        // id vary by caller.
        HashMap<String, String> map = new HashMap<>();
        map.put("t", "20");
        map.put("rseat", rseat);
        map.put("block", block);
        map.put("bstp", "56");
        map.put("aid", aid);
        map.put("plf", "bb136ff4276771f3");
        map.put("fc", "9598a412ec1e16f9");
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, map);
    }

    /**
     * VIP包月购买半价券展示的弹层
     */
    private void showPriceDialog(String rpage, String block, String rseat) {
        // The dialog window needs a live Activity, so nothing is built or shown when it is missing
        // or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Creates the dialog and its views only on the first call; later calls reuse them, so the
        // title stays the one set at first creation.
        ensureDialog();

        BuyInfo buyInfo = player.getBuyInfo();
        BuyData data = BuyInfoUtils.getBuyDataByType(0, buyInfo);
        // buyInfo is checked after the lookup, so the lookup itself receives null when no buy info
        // exists; both must be present to fill the dialog.
        if (buyInfo == null || data == null) {
            return;
        }

        String vipTime = formatValidTime(data.period, data.periodUnit);
        validTimeView.setText(context.getString(R.string.buyinfo_validtime, vipTime));
        originalPriceView.setVisibility(View.GONE);
        // The half-ticket text appears only for content category 1, a logged-in user and a price
        // that differs from the original. For example, halfPrice and originPrice are both
        // formatted and styled as highlight and sub text. Otherwise only the current price is
        // shown in a fixed colour.
        if (buyInfo.contentCategory == 1 && PassportHelper2.isLogin() && data.price != data.originPrice) {
            String price = context.getString(R.string.buyinfo_price_halfticket,
                    BuyInfoUtils.fromatPrice(data.halfPrice),
                    BuyInfoUtils.fromatPrice(data.originPrice));
            SpannableString priceSpannable = BuyInfoUtils.formatVipText(context, price, StyleIds.vip_text_highlight, StyleIds.vip_text_sub);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(priceSpannable, TextView.BufferType.SPANNABLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(context.getString(R.string.buyinfo_price_only, BuyInfoUtils.fromatPrice(data.price)));
            priceView.setTextColor(Color.parseColor("#DDB685"));
        }

        // The listener is replaced on each show, so the confirm button always carries the latest
        // rpage, block and rseat.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                payOrPingback(rpage, block, rseat);
            }
        });

        dialog.show();
    }

    private void payOrPingback(String rpage, String block, String rseat) {
        // A logged-in user goes straight to the pay flow for the type-0 entry; anyone else is sent
        // to the login page with the pingback fields.
        if (PassportHelper2.isLogin()) {
            BuyInfo buyInfo = player.getBuyInfo();
            payForBuyData(BuyInfoUtils.getBuyDataByType(0, buyInfo), "P-VIP-0001", buyInfo.getTestString());
        } else {
            sendPlayerPingback(rpage, block, rseat);
        }
    }

    private void showBuyDialog() {
        // Blocked in teen mode; with no player the dialog is not opened, because the page name
        // comes from the play mode.
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showToast(context, R.string.dialog_tip_teenmode);
            return;
        }

        if (player != null) {
            showPriceDialog(PingbackReporter.resolvePageName(player.getPlayMode()), "ply_screen", "BFQ-5ygmbp");
        }
    }

    private void ensureDialog() {
        // Returns early once the dialog exists, which is what makes the shared views and dialog
        // single-use builds.
        if (activity == null || dialog != null || context == null) {
            return;
        }

        //解析 player_vip_buy_dialog 里的各个控件
        View view = LayoutInflater.from(context).inflate(R.layout.player_vip_buy_dialog, null);
        confirmButton = (TextView) view.findViewById(getResourceId("buyinfo_confirm"));
        cancelButton = (TextView) view.findViewById(getResourceId("buyinfo_cancel"));
        titleView = (TextView) view.findViewById(getResourceId("buyinfo_title"));
        priceView = (TextView) view.findViewById(getResourceId("buyinfo_price"));
        originalPriceView = (TextView) view.findViewById(getResourceId("buyinfo_price_ori"));
        validTimeView = (TextView) view.findViewById(getResourceId("buyinfo_validtime"));

        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        String albumName = playerInfo != null && playerInfo.getAlbumInfo() != null
                ? playerInfo.getAlbumInfo().getTitle() : null;
        titleView.setText(context.getResources().getString(R.string.buyinfo_title, albumName));
        // Clearing the root listeners leaves touches on the panel to the dialog itself.
        view.setOnClickListener(null);
        view.setOnTouchListener(null);

        dialog = new Dialog(activity, StyleIds.player_dialog_style);
        dialog.setContentView(view);
        // Sets a half-transparent black backdrop behind the panel.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#80000000")));

        // Cancel only dismisses; the confirm listener is attached per show by showPriceDialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void payGoldVip() {
        // Uses the type-1 entry when present, else fixed product and service codes; it returns
        // early without album info or an interaction callback.
        BuyData buyData = findBuyDataByType(1);
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo == null || playerInfo.getAlbumInfo() == null
                || interactCallback == null) {
            return;
        }
        String rseat = "9342e1e7c5469e8b";
        // Any real interaction type, meaning anything but -1, switches to the second seat value.
        if (interactCallback.getInteractType() != -1) {
            rseat = "bb4b37f4f29d45fe";
        }
        String pid = buyData != null ? buyData.pid : "a0226bd958843452";
        String serviceCode = buyData != null ? buyData.serviceCode : "lyksc7aq36aedndk";

        Bundle extData = new Bundle();
        extData.putString("s2", player != null ? PingbackReporter.resolvePageName(player.getPlayMode()) : "");
        extData.putString("s3", "bfq");
        extData.putString("s4", interactCallback.getInteractType() == 0 ? "zyvip" : "fzvip");

        PlayerPayAdapterHelper.toGoldVip(pid, serviceCode, playerInfo.getAlbumInfo().getId(),
                "P-VIP-0001", rseat, extData);
        sendGoldVipPingback(interactCallback.getInteractType());
    }

    /********************** Utils方法 **************************/

    private String getAlbumId() {
        // Returns null when either the current video or its album info is missing; callers treat
        // null and empty the same way.
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo == null) {
            return null;
        }

        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        if (albumInfo == null) {
            return null;
        }

        return albumInfo.getId();
    }

    private int getResourceId(String name) {
        // Looks up the id by name at run time instead of through the generated R ids.
        return ResourceLookup.getIdResId(name);
    }

    /**
     * Returns the first entry in list order whose type matches, or null when the buy info, its
     * list or a matching entry is missing.
     */
    private BuyData findBuyDataByType(int type) {
        BuyInfo buyInfo = player.getBuyInfo();
        if (buyInfo != null && buyInfo.mBuyDataList != null) {
            for (BuyData buyData : buyInfo.mBuyDataList) {
                if (type == buyData.type) {
                    return buyData;
                }
            }
        }
        return null;
    }

    /**
     * Adds the period to the current time: unit "1" counts days, "2" months and "3" hours, and any
     * other unit leaves the time as now. A period that fails to parse counts as 0. For example, a
     * call at 10:00 with period "6" and unit "3" formats to 16:00 that same day.
     */
    private String formatValidTime(String period,String periodUnit) {
        Calendar cal = Calendar.getInstance();
        if (periodUnit.equals("1")) {
            cal.add(Calendar.DAY_OF_MONTH, StringUtils.toInt(period, 0));
        } else if (periodUnit.equals("2")) {
            cal.add(Calendar.MONTH, StringUtils.toInt(period, 0));
        } else if(periodUnit.equals("3")){
            cal.add(Calendar.HOUR_OF_DAY,StringUtils.toInt(period,0));
        }
        return dateFormat.format(cal.getTime());
    }

    private void showBackToMainToast() {
        // Debug-only feedback; release builds do nothing on this event.
        if (Logger.isDebug()) {
            ToastUtils.showText(context, "Click to back to main video Btn!");
        }
    }

}
