/*
 * Builds the audio-only layer shown to non-members and wires its buy and login buttons. initView
 * inflates the layout, binds the views to onClick, loads an optional banner and a middle image,
 * and sends show pingbacks. It ends with refreshAll, which records the buy-button ad, stops voice
 * input and speaks a tip. The adItem field links bindAdData to startVipPlay: a buy click goes to
 * the ad click handler when it holds data, and to the VIP pay launcher otherwise. Every block key
 * comes from getVipStatusKey, so it reflects the login state at the moment of each call.
 */
package org.teldetix.video.portrait.dependencies.msgLayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.FontTextView;

import app.voice.VoiceEngineManager;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import app.ui.ClickThrottle;

import app.merch.PlayerSessionManager;

import app.account2.LoginGate;
import app.account2.LockListener;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.resources7.ResourceIdTable;

import app.mode.PrefsStore;

import app.globals.AppContext;

import broadcast.LocalBroadcast;

import ads.AdJsonParser;
import ad.click.AdClickHandler;

import logging.Logger2;

import mvi.core.BaseStore;

import java.util.List;

import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

/**
 * 音频专属 非会员
 */
public class PortAudioBuyVipMsgLayer extends BaseMessage2 {

    //音频专属封面图
    FrescoImageView bannerImage;

    //开通会员按钮
    FontTextView bugVipText;

    //登陆文案
    FontTextView loginText;

    //中间图
    FrescoImageView middleImage;

    private int pendingState = 0;

    /**
     * Set by bindAdData to the first entry of ad list 453. It stays null when that list was empty,
     * which sends startVipPlay to the pay launcher instead.
     */
    private _AD adItem;

    /**
     * Created in initView and returned by getView, so getView returns null until initView has run.
     */
    private View rootView;

    public PortAudioBuyVipMsgLayer(Activity activity, int viewMode) {
        super(activity, viewMode);
    }

    /**
     * Finds the four child views by id and routes both clicks to onClick. Only the buy button's
     * listener is wrapped by ClickThrottle.throttleClick; the login listener calls onClick
     * directly.
     */
    private void bindViews(View rootView) {
        bannerImage = rootView.findViewById(R.id.banner_image);

        bugVipText = rootView.findViewById(R.id.buy_vip_button);
        loginText = rootView.findViewById(R.id.login_text);
        middleImage = rootView.findViewById(R.id.middle_image);

        bugVipText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        loginText.setOnClickListener(this::onClick);
    }

    @Override
    public void onEvent(int type, Object... objects) {
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    /**
     * The ids are distinct single bits (1, 2, 4, 8), so several types fit in one int, for example
     * VIP and TICKET together give 1 | 4 = 5.
     */
    public enum SupportPlayType {
        VIP(1),

        PAY(2),

        TICKET(4),

        PACKAGE(8);

        private final int id;

        SupportPlayType(int type) {
            this.id = type;
        }

        public int getID() {
            return this.id;
        }
    }

    @Override
    public void initView() {
        // The layout is inflated with a null parent, so the view is not attached here; the host
        // adds whatever getView returns.
        rootView = View.inflate(activity, R.layout.audio_buy_vip_layer, null);
        bindViews(rootView);

        // The login hint string holds HTML markup. Html.fromHtml turns it into styled text before
        // it is set.
        loginText.setText(Html.fromHtml(this.activity.getString(R.string.login_hint_html)));

        // The banner starts hidden and becomes visible only when ad list 453 has a non-null first
        // entry.
        bannerImage.setVisibility(View.GONE);
        //获取广告
        List<_AD> list = AdJsonParser.getAds(453);
        //拿一个  有数据就用
        if (null != list && list.size() > 0) {
            _AD mBannerAdItem = list.get(0);
            if (null != mBannerAdItem) {
                bannerImage.setVisibility(View.VISIBLE);
                // Passing the view's current controller as the old one lets Fresco reuse it
                // instead of replacing it outright.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(bannerImage.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>() {

                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                        Animatable anim) {
                                // The banner keeps the loaded image's proportions, with its width
                                // derived from the layout height. For example, a 600x200 image
                                // gives a ratio of 3.0, and a layout height of 120 px becomes a
                                // width of 360 px.
                                float aspectRatio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
                                bannerImage.setAspectRatio(aspectRatio);
                                ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
                                params.width = (int) (params.height * aspectRatio);
                                bannerImage.setLayoutParams(params);
                            }
                        })
                        .setUri(mBannerAdItem.banner_pic)
                        .build();
                bannerImage.setController(controller);
            }
        }

        //上报打点
        PingbackSender.sendBlockShow("dhw_audio", getVipStatusKey(), 0);
        //上报打点
        PingbackHelper.sendBlock(getStatistics(), getVipStatusKey());

        // Detaching the root view stops voice input, so it does not keep running after the layer
        // leaves the window.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAudio();
            }
        });

        // The middle image URL is the card value "vip_img_middle_audio" of the first episode in
        // the store's current list. If the store, list or card is missing, null is passed along
        // with the placeholder drawable.
        PlayerStore store = PlayerStore.Companion.getInstance();
        String imageUrl = null;
        if (null != store) {
            List<_B> cardItemList = store.getState().getCurEpisodeList();
            if (null != cardItemList && cardItemList.size() > 0) {
                _B item = cardItemList.get(0);
                if (null != item.card) {
                    imageUrl = item.card.getOtherStr("vip_img_middle_audio", null);
                }
            }
        }
        middleImage.setImageUrlWithPlaceholder(imageUrl, R.drawable.placeholder);

        // This is a one-time flag. While the stored value is 0, the layer broadcasts
        // need.request.ads.action with lazyFlag 1 and then stores 1, so later runs skip the
        // broadcast.
        if ((int) PrefsStore.get(AppContext.getContext(), "FLAG_PLAYER_UPDATE_INITLOGIN", 0) == 0) {

            Intent intent = new Intent("need.request.ads.action");
            intent.putExtra("lazyFlag", 1);
            LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent);
            PrefsStore.put(AppContext.getContext(), "FLAG_PLAYER_UPDATE_INITLOGIN", 1);
        }

        // INVISIBLE rather than GONE keeps the login text's space in the layout for logged-in
        // users.
        loginText.setVisibility(CartoonPassportUtils.isLoggedIn() ? View.INVISIBLE : View.VISIBLE);
        // This must run after bindViews, because bindAdData returns early while bugVipText is
        // null.
        refreshAll();
    }

    @Override
    public void onShow(Object... objects) {
    }

    @Override
    public void onHide() {
    }

    /**
     * The action runs first, then two pingbacks are sent. Their block key is read at click time,
     * so a login click is reported under the logged-out key.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_text) {
            jumpToLogin();

            //上报
            PingbackSender.sendClick("dhw_audio", getVipStatusKey(), "dhw_audio_login");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(),
                    getVipStatusKey(), "dhw_audio_login"));
        } else if (id == R.id.buy_vip_button) {
            handleVipClick();

            //上报
            PingbackSender.sendClick("dhw_audio", getVipStatusKey(), "dhw_audio_bugvip");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(),
                    getVipStatusKey(), "dhw_audio_bugvip"));
        }
    }

    private void handleVipClick() {
        // When the cashier is hidden, playback waits for LoginGate to call doSuccess. Closing the
        // gate does nothing, so no purchase or ad flow starts.
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(activity,
                    PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
                    new LockListener() {
                        @Override
                        public void doClose() {

                        }

                        @Override
                        public void doSuccess() {
                            startVipPlay();
                        }
                    });
        } else {
            startVipPlay();
        }
    }

    /**
     * 跳转到登录页，手动登录
     */
    private void jumpToLogin() {
        // Logs the jump, then opens the login page with the statistics stored for the current
        // playerId.
        Logger2.logEvent(this.getClass().getName(), "doJump2LoginEvent #", "start");
        LoginGate.launchLogin(activity,
                PlayerSessionManager.sharedInstance().getBabelStatics(playerId));
    }

    /**
     * 获取点位key
     */
    private String getVipStatusKey() {

        // There are only two keys: "dhw_audio_vipunlogin" when logged out and "dhw_audio_notvip"
        // when logged in. Login is the only state checked here.
        if (!CartoonPassportUtils.isLoggedIn()) {
            return "dhw_audio_vipunlogin";
        }
        else {
            return "dhw_audio_notvip";
        }
    }

    /**
     * The order matters: the ad and tag are bound first, any running voice input is stopped, and
     * then the tip is spoken.
     */
    private void refreshAll() {
        bindAdData();
        stopAudio();
        showToast(activity.getResources().getString(R.string.audio_vip_tip));
    }

    /**
     * Despite its name, this speaks the text through the voice engine's TTS rather than showing a
     * toast. Exceptions are printed and swallowed so they cannot break initView.
     */
    private void showToast(String content) {
        try {
            VoiceEngineManager.getInstance().playTtsDefault(content, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches ad list 453 again. The first entry becomes adItem, and its pingback block key is
     * stored as the buy button's tag. With no ads, the tag falls back to "dhw_player_adno712" and
     * a no-ad show pingback is sent.
     */
    private void bindAdData() {
        if (null == bugVipText) {
            return;
        }

        //获取音频的广告
        List<_AD> list = AdJsonParser.getAds(453);
        if (null != list && list.size() > 0) {
            String adBlock = PingbackSender.getAdBlock(list.get(0));
            adItem = list.get(0);
            PingbackSender.sendBlockShowWithExtras("dhw_player", adBlock, PingbackSender.buildAdExt(list.get(0)));
            PingbackHelper.sendAdEvent(getStatistics(), list.get(0));

            bugVipText.setTag(adBlock);
        } else {
            PingbackSender.sendBlockShow("dhw_player", "dhw_player_adno712", 0);
            bugVipText.setTag("dhw_player_adno712");
        }
    }

    /**
     * 停止播放声音
     */
    private void stopAudio() {
        // Exceptions from the voice engine are printed and ignored, so both initView and view
        // detach can call this without risk of a crash.
        try {
            VoiceEngineManager.getInstance().stopVoiceInput();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startVipPlay() {
        // An ad entry with non-null data takes priority. Without one, the current tv id for
        // playerId is passed to the VIP pay launcher with fixed product strings.
        if (null != adItem && null != adItem.data) {
            AdClickHandler.getInstance().handleClick(activity, adItem, getStatistics());
        } else {
            String tvid = PlayerSessionManager.sharedInstance().getTvId(playerId);
            VipPayLauncher.launchVipPay(activity, tvid, "P-VIP-0001", "882f1b41f5126ec5");
        }
    }

}
