/*
 * Handles clicks on the purchase mask layer shown over the player. Each click becomes one of
 * these: a trial playback, a web page, a cashier or dialog flow, a command to the player module,
 * or a replay. onClickEvent and onClickEventWithParam first report the event to the inherited
 * eventListener as progress of interaction 8, then dispatch on the event code. Code 45 reaches
 * handleBuyAction, which reads a serialized response and purchase info from the bundle and picks a
 * path from them. Purchase dialogs receive a PlayContinueCallback whose continuePlay runs
 * playAfterPurchase, which rebuilds PlayData from the current PlayerInfo and position so playback
 * restarts where it stopped.
 */
package com.iqiyi.videoview.masklayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.valdetro.model.ActShowResponse;
import com.iqiyi.evvenia.activity.EvveNiaActivity;

import app.player.setup.DownloadController;
import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;
import app.player11.PlayTools;
import app.activity.ActShowUtil;
import app.activity.AutoTimesUtil;
import app.activity.VipFcUtil;
import app.player.capability.PassportHelper2;
import app.purchase2.BuyDialogs;
import app.purchase2.PlayContinueCallback;
import app.purchase2.UpgradeDialogs;
import app.vip.cashier.ConvertDialogUtil;
import app.vip.cashier.VipRouter;
import vip.response.JumpLink;
import router.registry.RegistryJsonCodec;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.registry.RegistryBean;

public class MaskLayerBuyClickEventListener extends MaskLayerBasicClickEventListener {

    /**
     * Holds the same callback that is passed to super; only onBackToPlayer reads it, while every
     * other path goes through the inherited eventListener.
     */
    private PlayerInteractCallback listener = null;

    public MaskLayerBuyClickEventListener(Context context, PlayerController player, PlayerInteractCallback interactCallback) {
        super(context, player, interactCallback);
        this.listener = interactCallback;
    }

    /**
     * Does nothing unless DownloadController reports one of its two kernels active and the player
     * has current info. The statistics object is rebuilt through a fresh builder with fromType 71,
     * starting from the current statistics when present and from defaults otherwise.
     */
    private void playAfterPurchase() {
        if (DownloadController.getInstance().isPlayCoreActive()
                || DownloadController.getInstance().isSystemKernelActive()) {
            PlayerInfo currentPlayInfo = player.getCurrentPlayerInfo();

            if (currentPlayInfo != null) {
                PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();
                PlayerExtraInfo playerExtraInfo = currentPlayInfo.getExtraInfo();
                PlayerStatistics playerStatistics = currentPlayInfo.getStatistics();
                if (playerStatistics != null) {
                    playerStatistics = new PlayerStatistics.Builder().copyFrom(playerStatistics)
                            .fromType(71).build();
                } else {
                    playerStatistics = new PlayerStatistics.Builder()
                            .fromType(71).build();
                }

                // Play time is the player's current position narrowed to int, so playback resumes
                // at the point the mask appeared. Missing extra info falls back to an empty
                // address and zero type and source. Segment videos get urlExtend "cut_video=1" and
                // all others get an empty string.
                builder.setAlbumId(PlayerInfoUtils.getAlbumId(currentPlayInfo))
                        .setTvId(PlayerInfoUtils.getTvId(currentPlayInfo))
                        .setCtype(currentPlayInfo.getAlbumInfo().getCtype())
                        .setPlayTime((int) player.getCurrentPosition())
                        .setPlayAddress(playerExtraInfo == null ? "" : playerExtraInfo.getPlayAddress())
                        .setPlayAddressType(playerExtraInfo == null ? 0 : playerExtraInfo.getPlayAddressType())
                        .setPlayerStatistics(playerStatistics)
                        .setCupidSource(playerExtraInfo == null ? 0 : playerExtraInfo.getCupidSource())
                        .setUrlExtend(PlayerInfoUtils.isSegmentVideo(currentPlayInfo) ? "cut_video=1" : "");

                player.playWithData(builder.build(), null);
                player.updatePlayerState();
            }
        }
    }

    /**
     * The live flag comes from the current info. The last flag passed to sendClickPingback is the
     * player status's fullscreen value, or false when the status is null.
     */
    private void sendStatistics(String rpage, String block, String rseat) {
        PlayerInfo currentPlayerInfo = player.getCurrentPlayerInfo();
        boolean isLive = PlayerInfoUtils.isLive(currentPlayerInfo);
        boolean hasVipAuthority = player.getPlayerStatus() != null ? player.getPlayerStatus().isFullscreen() : false;
        PassportHelper2.sendClickPingback(context, rpage, block, rseat, isLive, hasVipAuthority);
    }

    /**
     * Live types "UGC_TYPE" and "PPC_TYPE" are identified by tv id and everything else by album
     * id. For example, a UGC live stream returns its tv id and an ordinary episode returns its
     * album id.
     */
    private String getPlayId() {
        PlayerInfo currentPlayerInfo = player.getCurrentPlayerInfo();
        String liveType = PlayerInfoUtils.getLiveType(currentPlayerInfo);
        String playId = "";
        if ("UGC_TYPE".equals(liveType) || "PPC_TYPE".equals(liveType)) {
            playId = PlayerInfoUtils.getTvId(currentPlayerInfo);
        } else {
            playId = PlayerInfoUtils.getAlbumId(currentPlayerInfo);
        }
        return playId;
    }

    private void onBackToPlayer() {
        if (listener != null) {
            listener.onInteractReset();
        }
    }

    /**
     * There are two sources of action: a first-cover response carrying a jump link takes
     * precedence, and otherwise the QYPurchaseInfo in the bundle decides. A null bundle is
     * ignored. All id and source strings stay empty when the player has no current info.
     */
    private void handleBuyAction(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        PlayerInfo currentPlayInfo = player.getCurrentPlayerInfo();
        String rpage = "";
        String playId = "";
        String tvId = "";
        String from_page = "";
        String from_block = "";
        if (currentPlayInfo != null) {
            playId = getPlayId();
            tvId = PlayerInfoUtils.getTvId(currentPlayInfo);
            PlayerInfoUtils.getCid(currentPlayInfo);
            from_page = PlayerInfoUtils.getFromPage(currentPlayInfo.getStatistics());
            from_block = PlayerInfoUtils.getFromBlock(currentPlayInfo.getStatistics());
        }
        // Both bundle entries are read through getSerializable and cast, so a value of another
        // type would throw ClassCastException here.
        ActShowResponse firstCoverResponse = (ActShowResponse) bundle
                .getSerializable("autopullresponse");
        String linkType = (String) bundle
                .getSerializable("autopulllinktypekey");
        JumpLink link = null;
        // A link is taken only when the response has first-cover data, the link type is non-empty
        // and the cover detail's "buttonclick" equals "1". In every other case link stays null and
        // the purchase-info branch runs.
        if (firstCoverResponse != null
                && firstCoverResponse.hasCoverDataForFirstInterface()
                && !TextUtils.isEmpty(linkType)) {
            if ("1".equals(firstCoverResponse.getFirstCoverDetailOfFirstCover()
                    .getString("buttonclick"))) {
                link = firstCoverResponse.getFirstCoverDetailOfFirstCover()
                        .getLink(linkType);
            }
        }

        // Link handling: type 4 under "linkType1" plays a trial and returns. Type 10 may open the
        // market module. Every remaining combination, including type 4 with another link type,
        // shows the first cover.
        if (link != null) {
            // open trial url
            if ("linkType1".equals(linkType)
                    && link.type == 4) {
                openTrialUrl(link.url);
                return;
                // open vip market
            } else if (link.type == 10) {
                // The link url is parsed as registry JSON. Only biz "100" with bizSub "1003" opens
                // the market module. A null parse result or any other biz pair shows the first
                // cover instead.
                RegistryBean registryBean = RegistryJsonCodec.fromJson(link.url);
                if (registryBean != null 
                        && "100".equals(registryBean.biz)
                        && "1003".equals(registryBean.bizSub)) {
                    openEvveNiaModule(link.url);
                    return;
                } else {
                    ActShowUtil.showFirstCover(activity, "", from_page, from_block, "", null, firstCoverResponse, linkType);
                }
            } else {
                // other link types: show first cover directly.
                ActShowUtil.showFirstCover(activity, "", from_page, from_block, "", null, firstCoverResponse, linkType);
            }
        } else {
            // Without a usable link, nothing happens unless the bundle also carries a
            // QYPurchaseInfo.
            QYPurchaseInfo qyPurchaseInfo = (QYPurchaseInfo) bundle
                    .getSerializable("QYPurchaseInfo");
            if (qyPurchaseInfo != null) {
                rpage = PingbackReporter.resolvePageName(player.getPlayerType());
                String rseat = qyPurchaseInfo.getButtonRseat();
                int bizType = qyPurchaseInfo.getViewBizType();
                // A promotion with a cover wins over the button type unless bizType is 104. The
                // int is compared as text, so bizType 104 becomes "104" and skips the promotion.
                if (qyPurchaseInfo.getButtonPromotion() != null
                        && qyPurchaseInfo.getButtonPromotion().cover != null
                        && !"104".equals("" + bizType)) {
                    String block = "qiyue_interact_preview_bubble_v2";
                    handleButtonPromotion(qyPurchaseInfo.getButtonPromotion(),
                            rpage, block, rseat, playId);
                    return;
                }
                // A missing button type ends handling with no action and no pingback.
                String buttonType = qyPurchaseInfo.getButtonType();
                String url = qyPurchaseInfo.getButtonAddr();
                if (buttonType == null) {
                    return;
                }
                // Button type "1" opens the button address in the web container, but only when the
                // address is non-empty.
                if (buttonType.equals("1")) {
                    if (!TextUtils.isEmpty(url))
                        WebviewTool.openWebviewContainer(context, url, null);
                } else if (buttonType.equals("3")) {
                    // Button type "3" branches on view type. View type 1 shows a dialog and view
                    // type 2 checks purchase status; any other view type does nothing. bizType 104
                    // uses UpgradeDialogs and other values use BuyDialogs, and every branch
                    // resumes through playAfterPurchase.
                    String price = qyPurchaseInfo.getViewUseAddr();
                    int mPurchaseType = qyPurchaseInfo.getViewType();
                    if (mPurchaseType == 1) {
                        if ("104".equals("" + bizType)) {
                            UpgradeDialogs.showUpgradeDialog(activity,new PlayContinueCallback() {
                                @Override
                                public void continuePlay() {
                                    playAfterPurchase();
                                }
                            },qyPurchaseInfo,playId);
                        } else {
                            BuyDialogs.showBuyDialog(context, qyPurchaseInfo,
                                    player.getBuyInfo(), tvId,playId, new PlayContinueCallback() {
                                @Override
                                public void continuePlay() {
                                    playAfterPurchase();
                                }
                            });
                        }
                    } else if (mPurchaseType == 2) {
                        if ("104".equals("" + bizType)) {
                            UpgradeDialogs.checkPurchase(activity, new PlayContinueCallback() {
                                @Override
                                public void continuePlay() {
                                    playAfterPurchase();
                                }
                            }, price, qyPurchaseInfo.getViewExtend(), qyPurchaseInfo.getViewMethodType(),playId);
                        } else {
                            BuyDialogs.requestPurchaseStatus(context, new PlayContinueCallback() {
                                @Override
                                public void continuePlay() {
                                    playAfterPurchase();
                                }
                            }, tvId, playId, "" + bizType, price, qyPurchaseInfo.getViewExtend());
                        }
                    }
                } else if (buttonType.equals("2")) {
                    // Button type "2": locked content with purchasable 0 shows an error dialog and
                    // stops, but only for a logged-in user. Logged-out users fall through to the
                    // biz route.
                    if (qyPurchaseInfo.isLockedContent() && qyPurchaseInfo.getPurchasable() == 0) {
                        if (PassportHelper2.isLoggedIn()) {
                            BuyDialogs.showErrorDialog(activity);
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        String block = "qiyue_interact_preview_bubble_v2";
                        VipRouter.startBizRoute(context, url, rpage, block, rseat);
                    }

                } else if (buttonType.equals("5")) {
                    // The rpage entry is written into the map returned by getButtonPingback when
                    // one exists, and into a new map when it is null.
                    Map<String, String> pingbackParams = qyPurchaseInfo.getButtonPingback();
                    if (pingbackParams == null) {
                        pingbackParams = new HashMap<>();
                    }
                    pingbackParams.put("rpage", rpage);
                    ConvertDialogUtil convertDialogUtil = new ConvertDialogUtil(
                            activity, qyPurchaseInfo.getButtonExchangeType(),
                            qyPurchaseInfo.getButtonTvid(), pingbackParams);
                    convertDialogUtil.setCallback(new ConvertDialogUtil.ConvertCallback() {
                        @Override
                        public void onConverted() {
                            if (eventListener != null) {
                                eventListener.onInteractProgress(8, 31);
                            }
                        }
                    });
                    // The callback is registered before the confirm flow starts, so a completed
                    // conversion reports progress 8 with event 31.
                    convertDialogUtil.requestTwiceConfirm();

                } else if (buttonType.equals("6")) {
                    // Button type "6" acts only when the interface code equals this fixed value.
                    // It then leaves fullscreen through changeScreen(false) and opens
                    // EvveNiaActivity, passing page, block, seat, interface code and tv id extras.
                    if ("bf7e1e653221ef26".equals(qyPurchaseInfo.mButtonInterfaceCode)) {
                        PlayTools.changeScreen(activity, false);
                        Intent intent = new Intent(activity, EvveNiaActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("s2", rpage);
                        intent.putExtra("s3", qyPurchaseInfo.getButtonBlock());
                        intent.putExtra("s4", qyPurchaseInfo.getButtonRseat());
                        intent.putExtra("interfacecode", qyPurchaseInfo.mButtonInterfaceCode);
                        intent.putExtra("tvid", PlayerInfoUtils.getTvId(player.getCurrentPlayerInfo()));
                        intent.putExtra("scenecode", "points");
                        activity.startActivity(intent);
                    }
                } else if (buttonType.equals("7")) {
                }
            }
        }

    }

    /**
     * Uses "vipskjs" as both block and rseat, on the page resolved from the player type.
     */
    private void sendVipPingback() {
        String rpage = PingbackReporter.resolvePageName(player.getPlayerType());
        String block = "vipskjs";
        String rseat = "vipskjs";
        sendStatistics(rpage, block, rseat);
    }

    /**
     * Cover type 4 opens a web page and type 10 starts a biz route, and both save the cover's fc
     * first. Type 5 opens the cashier with the cover's product fields. The auto-times cache for
     * playId is cleared for every cover, including types that open nothing.
     */
    private void handleButtonPromotion(BuyInfo.NewPromotionTips promotion,
                                       String rpage, String block, String rseat,String playId) {
        if (promotion == null || promotion.cover == null) {
            return;
        }
        BuyInfo.Cover cover = promotion.cover;
        int type = cover.type;
        if (type == 4) {
            VipFcUtil.saveVipFc(cover.fc);
            WebviewTool.openWebviewContainer(context, cover.url, null);
        } else if (type == 10) {
            VipFcUtil.saveVipFc(cover.fc);
            VipRouter.startBizRoute(context, cover.url, rpage, block, rseat);
        } else if (type == 5) {
            VipRouter.startCashier(context, cover.pelteTroType, cover.fc, cover.fv, rpage, "",
                    cover.vipProduct, cover.autoRenew, "", rpage, block, rseat, cover.extraText, "", "");
        }
        AutoTimesUtil.clearCache("", playId, true);

    }

    /**
     * Reads the "ExplainUrl" entry and opens it only when it is non-empty.
     */
    private void openExplainUrl(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String explainUrl = bundle.getString("ExplainUrl");

        if (!TextUtils.isEmpty(explainUrl))
            WebviewTool.openWebviewContainer(context, explainUrl, null);
    }

    /**
     * Reads the "url" entry, the same key that openEvveNiaFromBundle reads. The event code alone
     * decides whether it is treated as a trial url or a market url.
     */
    private void openTrialUrlFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String trialUrl = bundle.getString("url");
        openTrialUrl(trialUrl);
    }

    /**
     * Plays the preview from position 0 with a fixed seat tag. A null player or an empty url makes
     * this a no-op.
     */
    private void openTrialUrl(String trialUrl) {
        if (null !=  player && !TextUtils.isEmpty(trialUrl)) {
            player.playPreviewVideo(0, trialUrl, true, "bofangqi2_vip_shikan", true);
        }
    }

    private void openEvveNiaFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String marketUrl = bundle.getString("url");
        openEvveNiaModule(marketUrl);
    }

    /**
     * Sends a command bundle, with "method" naming the market action and "bizdata" carrying the
     * url, to the player module found through ModuleManager. Nothing is sent when the url is empty
     * or the module is not registered.
     */
    private void openEvveNiaModule(String marketUrl) {
        if (!TextUtils.isEmpty(marketUrl)) {
            IPlayerApi playerApi = ModuleManager.getModule("player", IPlayerApi.class);
            if (playerApi != null) {
                Bundle data = new Bundle();
                data.putString("method", "_flag_open_detail_module_vip_market");
                data.putString("bizdata", marketUrl);
                playerApi.sendCommandToPlayer(data, activity);
            }
        }
    }

    private void onMaskClosed() {
        if (eventListener != null) {
            eventListener.onInteractEnd();
        }
    }

    /**
     * Without an eventListener these queries return defaults: -1 here and false for the two
     * boolean checks.
     */
    @Override
    public int getInteractType() {
        return eventListener != null ? eventListener.getInteractType() : -1;
    }

    @Override
    public boolean isCustomVideo() {
        return eventListener != null ? eventListener.isCustomVideo() : false;
    }

    @Override
    public boolean isInteractMainVideo() {
        return eventListener != null ? eventListener.isInteractMainVideo() : false;
    }

    /**
     * Every code, handled or not, is reported as progress 8 before dispatch. Code 19 sends the VIP
     * pingback only when there is no eventListener or it is not in interactive playback.
     */
    @Override
    public void onClickEvent(int eventType) {
        if (eventListener != null) {
            eventListener.onInteractProgress(8, eventType);
        }
        switch (eventType) {
            case 1:
                onCloseClick();
                break;
            case 17:
                onBackToPlayer();
                break;
            case 19:
                if (eventListener == null || !eventListener.isInteractPlaying()) {
                    sendVipPingback();
                }
                break;
            case 37:
                onMaskClosed();
                break;
        }
    }

    /**
     * Codes 60 and 61 are forwarded with their bundle to onInteractData, and unlisted codes are
     * only reported as progress.
     */
    @Override
    public void onClickEventWithParam(int eventType, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onInteractProgress(8, eventType);
        }
        switch (eventType) {
            case 62:
                openTrialUrlFromBundle(bundle);
                break;
            case 53:
                openEvveNiaFromBundle(bundle);
                break;
            case 46:
                openExplainUrl(bundle);
                break;
            case 45:
                handleBuyAction(bundle);
                break;
            case 60:
            case 61:
                if (eventListener != null) {
                    eventListener.onInteractData(eventType, bundle);
                }
                break;
        }
    }
}
