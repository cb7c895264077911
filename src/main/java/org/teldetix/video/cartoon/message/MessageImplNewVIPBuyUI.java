/*
 * Builds the newer VIP purchase prompt for the player. initView inflates the layout, binds
 * throttled buy and login buttons, and shows an optional top banner from the first ad returned for
 * 453, sized to the image's aspect ratio. It also sends show pingbacks and stops voice input
 * whenever the view is detached. Each onShow runs the shared ad-request latch, sets the login
 * button by login state and calls checkVipState. checkVipState caches the first ad for the buy
 * action, then either stops voice input and speaks a notice or shows a toast, depending on play
 * mode. Buying opens the cached ad's click target when one exists, otherwise it launches VIP
 * payment; when the cashier is hidden, login comes first.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.FontTextView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;

import app.globals.AppContext;

import app.resources6.DrawableResourceIds;

import broadcast.LocalBroadcast;

import java.util.List;

import logging.Logger2;

import app.account2.LockListener;
import app.account2.LoginGate;

import org.velreren.basecore.card.model.item._AD;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

import app.mode.PrefsStore;

import app.merch.PlayerSessionManager;

import app.util6.ToastUtils;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import app.voice.VoiceEngineManager;

/**
 * 新版购买VIP
 **/
public class MessageImplNewVIPBuyUI extends BaseMessage2 {
    /**
     * This key serves as both the pingback block and the buy-button tag when no ad backs the buy
     * button.
     */
    private static final String P_ADS_KEY_FOR_BUY_BLANK = "dhw_player_adno712";

    /**
     * Each constant carries a distinct power-of-two id, so ids can be OR-ed into one mask; VIP
     * with PACKAGE gives 9.
     */
    public enum SupportPlayType {
        VIP(1),
        PAY(2),
        TICKET(4),
        PACKAGE(8);

        private final int id;

        SupportPlayType(int id) {
            this.id = id;
        }

        public int getID() {
            return this.id;
        }
    }

    private int flag = 0;
    private View view;
    FrescoImageView bannerImage;
    FontTextView buyVipButton;
    FontTextView loginButton;
    FrescoImageView bottomBanner;
    /**
     * Set by loadBannerAd on each show from the first ad, and preferred by buyVip over direct
     * payment. It is only ever assigned, never cleared, so a later show with no ads keeps the
     * earlier ad.
     */
    private _AD adData;

    public MessageImplNewVIPBuyUI(Activity activity, int stageType) {
        super(activity, stageType);
    }

    @Override
    public void onEvent(int event, Object... objects) {
    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public void initView() {
        view = View.inflate(activity, R.layout.layout_new_vip_buy, null);
        bindViews(view);

        loginButton.setText(Html.fromHtml(activity.getString(R.string.str_vip_login_tip)));
        // The banner is hidden first, so it appears only when the ad list has a non-null first
        // entry.
        bannerImage.setVisibility(View.GONE);
        List<_AD> avi = AdJsonParser.getAds(453);
        if (avi != null && avi.size() > 0) {
            _AD ai = avi.get(0);
            if (ai != null) {
                bannerImage.setVisibility(View.VISIBLE);
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setOldController(bannerImage.getController());
                controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>(){
                    @Override
                    public void onFinalImageSet(String id,  ImageInfo info, Animatable anim) {
                        // The width is derived from the layout height. For example, a 600x200
                        // image gives a ratio of 3.0, so a 40px-high banner becomes 120px wide.
                        float aspectRatio = ((float)info.getWidth() * 1.f) / info.getHeight();
                        bannerImage.setAspectRatio(aspectRatio);
                        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
                        params.width = (int) (params.height * aspectRatio);
                        bannerImage.setLayoutParams(params);
                    }
                });
                controllerBuilder.setUri(ai.banner_pic);
                AbstractDraweeController controller = controllerBuilder.build();
                bannerImage.setController(controller);
            }
        }
        // Two show pingbacks go out, one through PingbackSender and one through the statistics
        // object, both under the block picked by login state.
        PingbackSender.sendBlockShow("dhw_audio", getStatusTag(), 0);
        PingbackHelper.sendBlock(getStatistics(), getStatusTag());
        // Detaching the prompt from its window stops voice input, so listening does not carry on
        // after the prompt is gone.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                closePlayer();
            }
        });
        // On large screens the bottom banner takes its side and bottom margins from dimension
        // resources; other screens keep the layout's margins.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.MarginLayoutParams bottomBannerParams = (ViewGroup.MarginLayoutParams) bottomBanner.getLayoutParams();
            bottomBannerParams.leftMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_banner_side_margin);
            bottomBannerParams.rightMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_banner_side_margin);
            bottomBannerParams.bottomMargin = this.activity.getResources().getDimensionPixelOffset(R.dimen.dimen_banner_bottom_margin);
            bottomBanner.setLayoutParams(bottomBannerParams);
        }
        // The session's playback key is used as the banner image URL, with the placeholder
        // drawable shown until the image loads.
        bottomBanner.setImageUrlWithPlaceholder(PlayerSessionManager.sharedInstance().getPlaybackKey(), R.drawable.img_banner_placeholder);
    }

    /**
     * The block is chosen by login state only: logged in gives "dhw_audio_notvip", logged out
     * gives "dhw_audio_vipunlogin". It is re-evaluated on each call, so show and click pingbacks
     * can differ if login changes in between.
     */
    private String getStatusTag(){
        return CartoonPassportUtils.isLoggedIn() ? "dhw_audio_notvip":"dhw_audio_vipunlogin";
    }
    @Override
    public void onShow(Object... objects) {
        //首次展示时发送请求广告的广播并记录标记
        if ((int) PrefsStore.get(AppContext.get(), "FLAG_PLAYER_UPDATE_INITLOGIN", 0) == 0) {
            Intent intent = new Intent("need.request.ads.action");
            intent.putExtra("lazyFlag", 1);
            LocalBroadcast.getInstance(AppContext.get()).sendBroadcast(intent);
            PrefsStore.put(AppContext.get(), "FLAG_PLAYER_UPDATE_INITLOGIN", 1);
        }

        // 已登录用户隐藏登录按钮
        loginButton.setVisibility(CartoonPassportUtils.isLoggedIn() ? View.INVISIBLE : View.VISIBLE);
        Object result = null;
        Logger2.logMessage("PanelMsgLayerImplBuyInfo", "buyInfo:" + result);
        Logger2.logMessage("PanelMsgLayerImplBuyInfo", "buyInfo 信息不正确!!!!!!!!");
        // This runs on every show, so the ad pingbacks and the spoken or toast notice repeat each
        // time the prompt appears.
        checkVipState();
    }

    @Override
    public void onRefresh(Object... objects) {
    }

    private void bindViews(View view) {
        bannerImage = (FrescoImageView) view.findViewById(R.id.img_banner);
        buyVipButton = view.findViewById(R.id.btn_buy_vip);
        loginButton = view.findViewById(R.id.btn_login);
        bottomBanner = view.findViewById(R.id.img_bottom_banner);
        // Both buttons reach onClick only through ClickThrottle.throttleClick.
        buyVipButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        loginButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
    }

    public void onClick(View v) {
        int id = v.getId();
        // Each click starts its action first and is then reported twice, through PingbackSender
        // and through the statistics object.
        if (id == R.id.btn_login) {
            jumpToLogin();
            PingbackSender.sendClick("dhw_audio", getStatusTag(), "dhw_audio_login");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getStatusTag(), "dhw_audio_login"));
        } else if (id == R.id.btn_buy_vip) {
            onBuyVipClicked();
            PingbackSender.sendClick("dhw_audio", getStatusTag(), "dhw_audio_bugvip");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), getStatusTag(), "dhw_audio_bugvip"));
        }
    }

    /**
     * 登录
     */
    private void jumpToLogin() {
        Logger2.logParts(getClass().getName(), "doJump2LoginEvent #", "start");
        // The login flow here gets the session's statistics for this player, not the prompt's own
        // statistics.
        LoginGate.launchLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
    }

    /**
     * 购买VIP
     */
    private void onBuyVipClicked() {
        // When the cashier is hidden, payment waits for login: buyVip runs only from doSuccess,
        // and closing the login does nothing. Otherwise buyVip runs at once.
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), new LockListener() {
                @Override
                public void doClose() {

                }
                @Override
                public void doSuccess() {
                    buyVip();
                }
            });
        } else {
            buyVip();
        }
    }

    /**
     * 检查VIP状态
     */
    private void checkVipState() {
        // The ad is loaded first, so adData is set before any purchase tap that follows this show.
        loadBannerAd();
        // Play mode 1 stops voice input and speaks the VIP notice string; every other mode shows a
        // fixed toast instead.
        int playerMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        if(playerMode == 1){
            closePlayer();
            showToast(activity.getResources().getString(R.string.str_vip_tts));
        }else{
            ToastUtils.show("小朋友，请爸爸妈妈开通星光会员，就可以马上观看啦");
        }
    }

    /**
     * The message is spoken with the default text-to-speech voice rather than shown as a toast.
     * Any exception is printed and swallowed, so the prompt still shows.
     */
    private void showToast(String message) {
        try {
            VoiceEngineManager.getInstance().playTtsDefault(message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerAd() {
        // The check is on buyVipButton because the button carries the block tag; without the
        // button, neither the pingbacks nor adData are updated.
        if (buyVipButton != null) {
            List<_AD> adItemList = AdJsonParser.getAds(453);
            if (adItemList != null && adItemList.size() > 0) {
                // With an ad, its block name becomes the button tag and the ad is cached in
                // adData. With an empty or null list, a show pingback goes out under the blank key
                // and the button is tagged with it instead.
                String tag = PingbackSender.getAdBlock(adItemList.get(0));
                adData = adItemList.get(0);
                PingbackSender.sendBlockShowWithExtras("dhw_player", tag, PingbackSender.buildAdExt(adItemList.get(0)));
                PingbackHelper.sendAdEvent(getStatistics(), adItemList.get(0));
                buyVipButton.setTag(tag);
            } else {
                PingbackSender.sendBlockShow("dhw_player", P_ADS_KEY_FOR_BUY_BLANK, 0);
                buyVipButton.setTag(P_ADS_KEY_FOR_BUY_BLANK);
            }
        }
    }
    private void closePlayer() {
        try {
            // Exceptions from stopping voice input are printed and swallowed, so detaching or
            // checkVipState continues.
            VoiceEngineManager.getInstance().stopVoiceInput();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void buyVip() {
        // An ad without data falls through to direct payment, which passes the current tvId as the
        // album argument.
        if (adData != null && adData.data != null) {
            AdClickHandler.getInstance().handleClick(activity, adData, getStatistics());
        } else {
            String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            VipPayLauncher.launchVipPay(activity, albumId, "P-VIP-0001", "882f1b41f5126ec5");
        }
    }

}
