/*
 * Builds the half-screen audio purchase prompt shown in the player. initView inflates the layout,
 * binds the buy and login buttons and sends a block-show pingback; onShow then updates the prompt
 * each time it appears. The buy button text and the buy action both come from the configured click
 * event keyed "audio_player". An entry that lacks its event or data leaves the layout's text in
 * place and makes the buy tap do nothing. onShow and onClick use the button fields that initView
 * assigns, so initView must run first.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;

import ad.click.AdClickHandler;

import app.globals.AppContext;

import broadcast.LocalBroadcast;

import app.cartoon.config.ResourceConfigManager;

import logging.Logger2;

import app.account2.LoginGate;

import org.velreren.basecore.card.model.item._B;

import app.pingback3.PingbackHelper;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.mode.PrefsStore;

public class MessageImplEduAudioVIPBuyUI extends BaseMessage2 {
    /**
     * Block name for this prompt's click pingbacks; initView passes the same literal for its show
     * pingback.
     */
    private final String zhishiTag = "zhishi_buyvip";
    private int flag = 0;
    private View view;
    FontTextView vipButton;
    FontTextView loginButton;
    /**
     * Each constant carries a distinct power-of-two id, so ids can be OR-ed into one mask without
     * overlap; VIP and PAY together give 3.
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
            return id;
        }
    }

    public MessageImplEduAudioVIPBuyUI(Activity activity, int stageType) {
        super(activity, stageType);
    }

    @Override
    public void onEvent(int event, Object... objects) {
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initView() {
        // The layout is inflated with no parent, so it stays detached until the host adds what
        // getView returns; getView returns null before this runs.
        view = View.inflate(activity, R.layout.layout_edu_audio_vip_buy, null);
        bindViews(view);
        // The login tip resource is parsed as HTML so any markup in it renders as styled text.
        loginButton.setText(Html.fromHtml(activity.getString(R.string.str_login_tip)));
        // The page is set to "dhw_audio" so the show pingback is filed under the audio page, like
        // the click pingbacks in onClick.
        PingbackHelper.sendBlock(PingbackHelper.cloneWithPage(getStatistics(), "dhw_audio"), "zhishi_buyvip");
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
        // The text is re-read on every show, so a changed configuration takes effect the next time
        // the prompt appears.
        refreshTitle();
    }

    @Override
    public void onRefresh(Object... objects) {
    }

    private void bindViews(View view) {
        vipButton = (FontTextView) view.findViewById(R.id.btn_buy_vip);
        loginButton = (FontTextView) view.findViewById(R.id.btn_login);
        vipButton.setOnClickListener(this::onClick);
        loginButton.setOnClickListener(this::onClick);
    }

    /**
     * Dispatches by view id; the action starts before its click pingback is sent, and ids other
     * than the two buttons are ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            jumpToLogin();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PingbackHelper.cloneWithPage(getStatistics(), "dhw_audio"), zhishiTag, "dhw_login"));
        } else if (id == R.id.btn_buy_vip) {
            playAudioEvent();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PingbackHelper.cloneWithPage(getStatistics(), "dhw_audio"), zhishiTag, "dhw_buyvip_zhishi"));
        }
    }

    /**
     * 执行配置的音频购买入口点击事件
     */
    private void playAudioEvent() {
        // The entry is looked up on each click rather than cached. A null entry, or one without an
        // event or event data, makes the tap do nothing apart from the pingback.
        _B clickEvent = ResourceConfigManager.getInstance().getClickEvent("audio_player");
        if (clickEvent != null) {
            if (clickEvent.click_event == null || clickEvent.click_event.data == null) return;
            AdClickHandler.getInstance().handleClick(activity, clickEvent, getStatistics());
        }
    }

    /**
     * 登录
     */
    private void jumpToLogin() {
        Logger2.logParts(getClass().getName(), "doJump2LoginEvent #", "start");
        // The login flow gets statistics tagged with the same page, block and seat as the login
        // click pingback.
        LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(PingbackHelper.cloneWithPage(getStatistics(), "dhw_audio"), zhishiTag, "dhw_login"));
    }

    /**
     * 刷新购买按钮文案
     */
    private void refreshTitle() {
        _B clickEvent = ResourceConfigManager.getInstance().getClickEvent("audio_player");
        if (clickEvent != null) {
            if (clickEvent.click_event == null || clickEvent.click_event.data == null)
                return;
            // Only the text changes here; the button stays visible even when no configured event
            // exists.
            vipButton.setText(clickEvent.click_event.txt);
        }
    }
}
