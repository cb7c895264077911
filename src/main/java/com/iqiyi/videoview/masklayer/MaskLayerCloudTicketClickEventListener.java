/*
 * Handles clicks on the cloud-ticket mask layer. Plain clicks close the layer with an exit
 * pingback, send a buy pingback that opens the login page, or refresh player state. The
 * parameterised purchase click, type 45, reads a QYPurchaseInfo from the Bundle and dispatches on
 * its string button type. Types 1 and 11 append s2/s3/s4 tracking parameters to the button address
 * and open it in a web view or through the VIP router. Type 2 goes to registration. Types 4 and 14
 * start a TkCloudCheckTool request whose replay and auto-pip callbacks refresh player state. Close
 * and purchase handling need a non-null player.
 */
package com.iqiyi.videoview.masklayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerPayAdapterHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud.TKCloudBuyPingBackTool;
import com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud.TkCloudCheckTool;
import com.velreren.video.child.utils.StringUtils;

import app.player.capability.PassportHelper2;
import app.player11.VipDialogLauncher;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import app.screen.ScreenUtil;
import app.vip.cashier.VipRouter;

import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.QYPurchaseInfo;

public class MaskLayerCloudTicketClickEventListener extends MaskLayerBasicClickEventListener {

    /**
     * Holds the same callback as the inherited eventListener. It stays null with the
     * single-argument constructor, and click progress is then not reported.
     */
    protected PlayerInteractCallback clickListener;

    public MaskLayerCloudTicketClickEventListener(Context context) {
        super(context);
    }

    public MaskLayerCloudTicketClickEventListener(Context context, PlayerController player,
                                                  PlayerInteractCallback eventListener) {
        super(context, player, eventListener);
        this.clickListener = eventListener;
    }

    @Override
    public String getTKCloudRank() {
        // Falls back to an empty rank when the listener was built without a player.
        if (player != null) {
            return player.getTKCloudRank();
        }
        return "";
    }

    @Override
    protected void onCloseClick() {
        super.onCloseClick();
        // The player is read without a check, so a close click needs a listener built with a
        // non-null player.
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        // ctype is -1 when there is no current PlayerInfo. The exit pingback is sent in either
        // case, with 4 as its first argument.
        int ctype = playerInfo != null ? PlayerInfoUtils.getCtype(playerInfo) : -1;
        PingbackReporter.reportPlayerExit(4, ctype);
    }

    @Override
    public void onClickEvent(int clickType) {
        // Progress code 3 is reported before dispatch for every click type, including types the
        // switch ignores.
        if (clickListener != null) {
            clickListener.onInteractProgress(3, clickType);
        }
        switch (clickType) {
            case 1:
                onCloseClick();
                break;

            case 19:
                sendBuyPingback();
                break;

            // Type 50 only asks the player to refresh its state.
            case 50:
                dismissOnCloudCheck(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClickEventWithParam(int clickType, Bundle params) {
        switch (clickType) {
            // The purchase button is handled first. The cloud-ticket detail report is then sent
            // regardless of outcome, even when params is null or no button branch matches.
            case 45:
                handlePurchaseInfo(params);
                VipDialogLauncher.sendBuyCloudTicketDetail();
                break;

            default:
                break;
        }
    }

    // -------------------------------------------------------------------------------------------
    //  Custom method
    // -------------------------------------------------------------------------------------------

    private void dismissMaskLayer() {
        // Dismissal here means asking the player to update its state. Without a player nothing
        // happens.
        if (player != null) {
            player.updatePlayerState();
        }
    }

    private void sendClickPingback(String rpage, String block, String rseat) {
        // Both flags stay false when no player is set, and the login page is then opened with
        // those defaults.
        boolean isLive = false;
        boolean isVip = false;
        if (player != null) {
            isLive = PlayerInfoUtils.isLive(player.getCurrentPlayerInfo());
            if (player.getPlayerStatus() != null) {
                isVip = player.getPlayerStatus().isFullscreen();
            }
        }
        PassportHelper2.toLoginPage(context, rpage, block, rseat, isLive, isVip);
    }

    private String buildQueryParams(String rpage, String block, String rseat) {

        // Parameter order is fixed as s2, s3, s4, each value passed through StringUtils.encode
        // before it is joined.
        StringBuilder queryStringBuilder = new StringBuilder("s2=" + StringUtils.encode(rpage));
        queryStringBuilder.append("&s3=" + StringUtils.encode(block));
        queryStringBuilder.append("&s4=" + StringUtils.encode(rseat));

        // getAdCid is called twice here, and each call also triggers updatePlayerState when a
        // player is set.
        if (!TextUtils.isEmpty(getAdCid())) {
            queryStringBuilder.append("&ad_cid=" + getAdCid());
        }

        return queryStringBuilder.toString();
    }

    private String getAdCid() {
        if (player != null) {
            player.updatePlayerState();
        }
        return "";
    }

    private void sendBuyPingback() {
        // Without a player no pingback is sent. The page name is resolved from the current play
        // mode.
        if (player != null)
            sendClickPingback(PingbackReporter.resolvePageName(player.getPlayMode()),
                    "ct_buy", "ct_buy_r3");
    }

    private void handlePurchaseInfo(Bundle params) {
        // A null Bundle or a missing QYPurchaseInfo makes the click do nothing. Past that point
        // the player must be non-null.
        if (params != null) {
            QYPurchaseInfo purchaseInfo = (QYPurchaseInfo) params.getSerializable("QYPurchaseInfo");
            boolean isTkCloudBuy = params.getBoolean("isTKCloudBuy");
            if (purchaseInfo != null) {

                // tvId and cldOfficialID are read once here and later supply the request id for
                // button types 4 and 14.
                PlayerInfo playerInfo = player.getCurrentPlayerInfo();
                String tvId = PlayerInfoUtils.getTvId(playerInfo);
                String cldOfficialID = PlayerInfoUtils.getCldOfficialId(playerInfo);

                String buttonType = purchaseInfo.getButtonType();
                if (buttonType != null) {

                    // These defaults are replaced only for a TK cloud purchase with button type
                    // 11. In that case rpage comes from TKCloudBuyPingBackTool and block and rseat
                    // from the purchase info.
                    String rpage = PingbackReporter.resolvePageName(player.getPlayMode());
                    String block = "ct_buy_b4";
                    String rseat = "ct_buy_r4";
                    if (isTkCloudBuy && buttonType.equals("11")) {
                        rpage = TKCloudBuyPingBackTool.getRpage(player.getPlayMode());
                        block = StringUtils.encode(purchaseInfo.getButtonBlock());
                        rseat = StringUtils.encode(purchaseInfo.getButtonRseat());
                    }

                    String buttonAddr = purchaseInfo.getButtonAddr();

                    // Button types are compared as strings. Any value other than 1, 2, 4, 14 and
                    // 11 falls through with no action.
                    if (buttonType.equals("1")) {
                        if (!TextUtils.isEmpty(buttonAddr)) {

                            String query = buildQueryParams(rpage, block, rseat);
                            // The separator is & when the address already has a query, else ?. For
                            // example, "/pay?x=1" becomes "/pay?x=1&s2=…" and "/pay" becomes
                            // "/pay?s2=…".
                            String url = buttonAddr + (buttonAddr.contains("?") ? "&" : "?") + query;

                            WebviewTool.openWebviewContainer(
                                    context, url, null);
                        }

                        // Type 1 returns even when the address is empty, so no later branch runs
                        // for it.
                        return;
                    }

                    if (buttonType.equals("2")) {
                        if (!TextUtils.isEmpty(buttonAddr)) {
                            PlayerPayAdapterHelper.toRegistered(context, buttonAddr);
                        }
                        return;
                    }

                    // Type 4 subscribes with both the button address and the request id. Type 14
                    // below sets the same listener but calls requestActionInfo with the id alone.
                    if (buttonType.equals("4")) {
                        // activity is null unless the unwrapped context was an Activity, and it is
                        // passed to the tool as it stands.
                        TkCloudCheckTool tool = new TkCloudCheckTool(activity);
                        tool.setOnCloudCheckListener(new TkCloudCheckTool.OnCloudCheckListener() {
                            @Override
                            public void doShow() {

                            }

                            @Override
                            public void doReplay(boolean isTryingSee) {
                                // Only a trial-viewing replay in landscape reports progress 3 with
                                // click type 1. After that, player state is refreshed in every
                                // case.
                                if (isTryingSee && ScreenUtil.isLandscapeScreen()) {
                                    if (clickListener != null) {
                                        clickListener.onInteractProgress(3, 1);
                                    }
                                }
                                dismissOnCloudCheck(isTryingSee);
                            }

                            @Override
                            public void doDismiss() {

                            }

                            @Override
                            public void disableAutoPip() {
                                dismissMaskLayer();
                            }
                        });

                        // Prefers the cloud official id and falls back to tvId when it is empty.
                        // For example, cldOfficialID "" and tvId "123" give "123".
                        String requestId = !StringUtils.isEmpty(cldOfficialID) ? cldOfficialID : tvId;
                        tool.requestSubscribe(buttonAddr, requestId);
                        return;
                    }

                    if (buttonType.equals("14")) {
                        TkCloudCheckTool tool = new TkCloudCheckTool(activity);
                        tool.setOnCloudCheckListener(new TkCloudCheckTool.OnCloudCheckListener() {
                            @Override
                            public void doShow() {
                            }

                            @Override
                            public void doReplay(boolean isTryingSee) {
                                if (isTryingSee && ScreenUtil.isLandscapeScreen()) {
                                    if (clickListener != null) {
                                        clickListener.onInteractProgress(3, 1);
                                    }
                                }
                                dismissOnCloudCheck(isTryingSee);
                            }

                            @Override
                            public void doDismiss() {
                            }

                            @Override
                            public void disableAutoPip() {
                                dismissMaskLayer();
                            }
                        });

                        String requestId = !StringUtils.isEmpty(cldOfficialID) ? cldOfficialID : tvId;
                        tool.requestActionInfo(requestId);
                        return;
                    }

                    // Type 11 gets the TK cloud tracking values only when isTKCloudBuy is true;
                    // otherwise it uses the ct_buy defaults.
                    if (buttonType.equals("11")) {
                        if (!TextUtils.isEmpty(buttonAddr)) {

                            String query = buildQueryParams(rpage, block, rseat);
                            String url = buttonAddr + (buttonAddr.contains("?") ? "&" : "?") + query;

                            // The fixed router arguments are passed as they stand, along with the
                            // full url and the query string on its own.
                            VipRouter.startBizRouteWithParams(context, "127", "1000", "iqiyi", url, "", "", query, 50000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshing player state is the only effect, and it does nothing when no player is set.
     */
    private void dismissOnCloudCheck(boolean isPlaying) {
        if (player == null) return;
        player.updatePlayerState();
    }
}
