/*
 * Presenter for the play-error mask layer. It wires itself to the layer and its expanded view,
 * then picks an error rendering from the video view's mask-layer data source. When the V2 error
 * matches the network-diagnosis conditions, it shows a NetDoctor diagnosis tip instead. Clicks
 * become playback actions and are then forwarded to the registered listener; a login success
 * re-enters onClickEvent(10) to replay the current video. Pingback helpers add the current tvid to
 * each parameter map, and the feedback jump builds a web-view URL that carries the URL-encoded
 * error code.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.merch.PlayerErrorV2;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.video.adview.banner.PlayIpRestrictionBannerAd;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import app.lorlelio.LorleLio;

import netdoctor.NetDoctor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.immersive.CutoutUtil;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackReporter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import com.velreren.video.child.R;

import logging.Logger2;

public class PlayErrorPresenter extends AbsPelraVoPresenter<PlayErrorContract.IPresenter> implements  PlayErrorContract.IPresenter {
    private static final String TAG = "{PlayErrorPresenter}";
    /**
     * Business codes for which diagnosis tips may appear. The list is raw and holds boxed
     * Integers, so contains(business) autoboxes the int field and matches by equals; only
     * membership matters, not order.
     */
    private List businessList = new ArrayList();

    private QYVideoView mQYVideoView;
    private PlayErrorContract.IView mExpandView;
    private IMaskLayerEventClickListener mClickListener;
    private PlayIpRestrictionBannerAd mPlayIpRestrictionBannerAd;
    /**
     * Makes the banner ad's show pingback go out once per presenter, however often getErrorAdView
     * is called.
     */
    private boolean isSendAdShowPingback = false;
    /**
     * Set from the V2 error on each getNetTipsText call and overwritten by the next call.
     */
    private int business;
    private int type;
    private String details;
    /**
     * Both arguments are null-checked first. mExpandView is kept only when the layer's inner view
     * implements the contract view; otherwise renderWithData skips all error and background
     * rendering.
     */
    public PlayErrorPresenter(AbsPelraVoLayer view , QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view,"PlayErrorView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");

        mView.setPresenter(this);
        if(mView.getIView() instanceof PlayErrorContract.IView){
            mExpandView = (PlayErrorContract.IView)mView.getIView();
            ((PlayErrorContract.IView) mView.getIView()).setPresenter(this);
        }
        businessList.add(18);
        businessList.add(17);
        businessList.add(14);
        businessList.add(6);
        businessList.add(5);
        businessList.add(4);
        businessList.add(3);
        businessList.add(2);
        businessList.add(1);
    }

    @Override
    public PlayErrorContract.IPresenter getIPresenter() {
        return null;
    }

    private String getTvid(){
        if (mQYVideoView != null) {
            return PlayerInfoUtils.getTvId(mQYVideoView.getNullablePlayerInfo());
        } else {
            return "";
        }
    }

    /**
     * V2 data wins over the legacy error data. A non-empty tip switches to the net-doctor layout
     * with the V2 code string; an empty tip falls back to the plain V2 layout. The background is
     * rendered even when both error sources are null.
     */
    @Override
    public void renderWithData() {
        super.renderWithData();
        IMaskLayerDataSource maskLayerDataSource = mQYVideoView.getMaskLayerDataSource();
        if (mExpandView != null) {
            if (maskLayerDataSource.getPlayerErrorV2Data() != null) {
                String netTipsText = getNetTipsText(maskLayerDataSource.getPlayerErrorV2Data());
                if (!TextUtils.isEmpty(netTipsText)) {
                    mExpandView.renderWithDataNetDoctor(netTipsText, maskLayerDataSource.getPlayerErrorV2Data().getCodeString());
                } else {
                    mExpandView.renderWithDataV2(maskLayerDataSource.getPlayerErrorV2Data());
                }
            } else if (maskLayerDataSource.getPlayerErrorData() != null) {
                mExpandView.renderWithData(maskLayerDataSource.getPlayerErrorData());
            }
            mExpandView.renderBackGroundView(mQYVideoView.getNullablePlayerInfo());
        }
    }

    /**
     * With resumePlay set, action 201 is sent before action 220 is requested with a callback. The
     * passport route then starts with actionid 17 and the page name resolved from pageType. On
     * success, onClickEvent(10) replays the video and also notifies the listener.
     */
    @Override
    public void login(boolean resumePlay, int pageType) {
        if (resumePlay) {
            logout();
        }
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(220), new Callback<Object>() {
            @Override
            public void onFail(Object data) {
                Logger2.log(TAG, "login failed");
                if (data != null) {
                    Logger2.log(TAG, "fail info:" + data.toString());
                }
            }

            @Override
            public void onSuccess(Object data) {
                Logger2.log(TAG, "login success");
                onClickEvent(10);
            }
        });
        QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
        intent.withParams("actionid", 17);
        intent.withParams("rpage", PingbackReporter.resolvePageName(pageType));

        ActivityRouter.getInstance().start(org.velreren.context.QyContext.getAppContext(), intent);
    }

    private void logout(){
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(201));
    }

    @Override
    public void show() {
        if (mView!=null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    /**
     * Type 1 stops playback. Type 10 replays only when player info, player config, album id and tv
     * id are all present. Every click type, handled here or not, is then passed on to the listener
     * if one is set.
     */
    @Override
    public void onClickEvent(int clickType) {
        if (clickType == 1) {
            mQYVideoView.stopPlayback(true);

        } else if (clickType == 10) {// 登录成功自动播放

            if (mQYVideoView != null) {
                PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
                if (playerInfo != null && mQYVideoView.getPlayerConfig() != null
                        && !TextUtils.isEmpty(PlayerInfoUtils.getAlbumId(playerInfo)) && !TextUtils.isEmpty(PlayerInfoUtils.getTvId(playerInfo))) {
                    PlayerStatistics playerStatistics = PlayerInfoUtils.getPlayerStatistics(playerInfo);
                    // The PlayData is rebuilt from the current player info so the same album and
                    // episode play again; the cupid source falls back to 0 when extra info is
                    // missing.
                    PlayData playdata = new PlayData.PlayDataBuilder(PlayerInfoUtils.getAlbumId(playerInfo), PlayerInfoUtils.getTvId(playerInfo))
                            .setCtype(PlayerInfoUtils.getCtype(playerInfo))
                            .setPlayerStatistics(playerStatistics)
                            .setCupidSource(playerInfo.getExtraInfo() == null ? 0 : playerInfo.getExtraInfo().getCupidSource()).build();
                    mQYVideoView.doPlay(playdata, mQYVideoView.getPlayerConfig());
                    // The mask is hidden only after doPlay has been issued, and only if it is
                    // still showing.
                    if (mView.isShowing()) {
                        mView.hide();
                    }
                }
            }
        }

        if (mClickListener != null) {
            mClickListener.onClickEvent(clickType);
        }
    }

    /**
     * Dropping the listener stops later clicks from being forwarded; the view and video references
     * are kept.
     */
    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }


    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;

    }

    /**
     * Click pingbacks use t=20 and show pingbacks use t=21. For example,
     * sendRefreshBtnClickPingback(pageType) sends block "refresh" and rseat "refresh_click", with
     * the tvid in both qpid and sqpid (empty if no video view).
     */
    public void sendClickPingback(String rpage,String block, String rseat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("block", block);
        params.put("rseat", rseat);
        params.put("rpage", rpage);

        String tvid = getTvid();
        params.put("qpid", tvid);
        params.put("sqpid", tvid);

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    public void sendBtnShowPingback( String rpage,String block) {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "21");
        params.put("block", block);
        params.put("rpage", rpage);

        String tvid = getTvid();
        params.put("qpid", tvid);
        params.put("sqpid", tvid);

        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    @Override
    public void sendRefreshBtnClickPingback(int pageType) {
        sendClickPingback(PingbackReporter.resolvePageName(pageType), "refresh", "refresh_click");
    }

    @Override
    public void sendRefreshBtnShowPigback(int pageType) {
        sendBtnShowPingback( PingbackReporter.resolvePageName(pageType), "refresh");
    }

    @Override
    public void sendFeedbackClickPingback(int pageType, boolean asRefresh) {
        // asRefresh selects the retry variants, so a retry click reports block "feedback_retry"
        // and rseat "feedback_retry_click".
        String block = asRefresh ? "feedback_retry" : "feedback";
        String rseat = asRefresh ? "feedback_retry_click" : "feedback_click";
        sendClickPingback(PingbackReporter.resolvePageName(pageType), block, rseat);
    }

    @Override
    public void sendFeedbackShowBtnPingback(int pageType, boolean asRefresh) {
        String block = asRefresh ? "feedback_retry" : "feedback";
        sendBtnShowPingback( PingbackReporter.resolvePageName(pageType), block);
    }

    /**
     * A null view gives false. Otherwise both the config flag and cutout support on that view are
     * required.
     */
    @Override
    public boolean isEnableImmersive(View view) {
        if(view == null){
            return false;
        }
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(view);
    }

    /**
     * The banner ad is created lazily on first call and reused for both orientations.
     */
    @Override
    public View getErrorAdView(boolean isLandscape) {
        if (mPlayIpRestrictionBannerAd == null) {
            mPlayIpRestrictionBannerAd = new PlayIpRestrictionBannerAd();
        }
        RelativeLayout adView = mPlayIpRestrictionBannerAd.getAdView(isLandscape);
        if (!isSendAdShowPingback) {
            mPlayIpRestrictionBannerAd.sendShowPingback();
            isSendAdShowPingback = true;
        }
        return adView;
    }

    /**
     * Returns "" when the input is null, the business is not listed, the type is not 1, details
     * fail the length check, or no diagnosis is available. renderWithData treats "" as no tip.
     */
    public String getNetTipsText(PlayerErrorV2 playerErrorV2) {
        if (playerErrorV2 != null) {
            business = playerErrorV2.getBusiness();
            type = playerErrorV2.getType();
            details = playerErrorV2.getDetails();
            // details (or its part before the first '-') must be 16 characters long
            boolean matchRegx = false;
            // Example: "0123456789abcdef-x1" has a 16-character part before the first '-', so it
            // matches. "0123456789abcdef" has no '-' and a length of 16, so it matches. Details
            // starting with '-' give an empty first part and fail.
            if (!TextUtils.isEmpty(details) && details.contains("-")) {
                if (details.split("-")[0].length()== 16) {
                    matchRegx = true;
                }
            } else {
                matchRegx = (!TextUtils.isEmpty(details) && details.length() == 16);
            }
            NetDoctor setUp = NetDoctor.getInstance();
            // NetDoctor.getInstance() and its diagnosis are null-checked, so a missing diagnosis
            // yields no tip rather than an exception.
            if (businessList.contains(business) && type == 1 && matchRegx && setUp != null && setUp.getDiagnosis() != null) {
                return matchTipsText(setUp.getDiagnosis().getErrorType());
            }
        }
        return "";
    }

    /**
     * Codes 1003 to 1005 share one string. Any unlisted code returns "", which renderWithData
     * treats as no diagnosis tip.
     */
    public String matchTipsText(int code) {
        switch (code) {
            case 1001:
                return QyContext.getAppContext().getResources().getString(R.string.tips_1001);
            case 1002:
                return QyContext.getAppContext().getResources().getString(R.string.tips_1002);
            case 1003:
            case 1004:
            case 1005:
                return QyContext.getAppContext().getResources().getString(R.string.tips_1003_1005);
            case 1006:
                return QyContext.getAppContext().getResources().getString(R.string.tips_1006);
            case 1007:
                return QyContext.getAppContext().getResources().getString(R.string.tips_1007);
            default:
                return "";
        }
    }

    /**
     * The error code gets a fixed label prefix and is UTF-8 URL-encoded. If encoding throws, the
     * value stays empty and fault_scene is left out.
     */
    public void jumpFeedbackH5(String errCode) {
        QYIntent intent = new QYIntent("iqiyi://router/common_webview");
        String encodeCpde = "";
        try {
            encodeCpde = URLEncoder.encode("错误码：" + errCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String h5url =  LorleLio.getInstance().getQiyiTech("play_error_feedback_url");
        // The configured URL is used only when it is non-empty and starts with "http"; otherwise
        // the default feedback page is used.
        if (TextUtils.isEmpty(h5url) || !h5url.startsWith("http")) {
            h5url = "https://support.example/feedback/mobile/app.html?";
        }
        StringBuilder url = new StringBuilder (h5url);
        // entrance_id is appended right after the base with no separator, so the base is expected
        // to end in '?' as the default does.
        url.append("entrance_id").append("=").append("xb126aao");
        // The tablet check picks "TBA-ADR"; any other device sends "PHA-ADR".
        String clientType = PlatformUtil.isGPad() ? "TBA-ADR" : "PHA-ADR";
        url.append("&").append("client_type").append("=").append(clientType);
        if (!TextUtils.isEmpty(encodeCpde)) {
            url.append("&").append("fault_scene").append("=").append(encodeCpde);
        }
        intent.withParams("url", url.toString());

        ActivityRouter.getInstance().start(org.velreren.context.QyContext.getAppContext(), intent);
    }

}
