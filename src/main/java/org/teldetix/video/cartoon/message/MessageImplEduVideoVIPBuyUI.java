/*
 * Builds the half-screen purchase prompt for a knowledge course in the video player. initView
 * inflates the layout, binds four clickable views and sends a block-show pingback. Each onShow
 * runs the shared ad-request latch, sets the login button by login state, fills the course price
 * from this player's play-detail card, and chooses between a cover image and a text buy button.
 * The cover, the buy button and the action they trigger all read the configured click event keyed
 * "video_half_player"; the all-courses button opens a special page through the router. onShow and
 * onClick depend on initView having assigned the view fields.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;

import ad.click.AdClickHandler;

import app.globals.AppContext;

import broadcast.LocalBroadcast;

import app.cartoon.config.ResourceConfigManager;

import logging.Logger2;

import app.account2.LoginGate;

import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.router.intent.QYIntent;

import app.pingback3.PingbackHelper;

import app.child.growth.PlayerDataManager;

import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import app.mode.PrefsStore;

import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.TextHelper;

// 半屏知识课程购买引导
public class MessageImplEduVideoVIPBuyUI extends BaseMessage2 {

    /**
     * Each constant carries a distinct power-of-two id, so ids can be OR-ed into a mask; for
     * example PAY and TICKET together give 6.
     */
    public enum SupportPlayType {
        VIP(1),
        PAY(2),
        TICKET(4),
        PACKAGE(8);

        private final int id;

        SupportPlayType(int i) {
            this.id = i;
        }

        public int getID() {
            return this.id;
        }
    }

    private View view;

    private int visibility = View.VISIBLE;
    TextView vipButton;
    TextView loginButton;
    TextView coursePriceText;
    FrescoImageView coverImage;

    public MessageImplEduVideoVIPBuyUI(Activity activity, int stageType) {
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
        // The layout is inflated with no parent and stays detached until the host adds what
        // getView returns.
        view = View.inflate(activity, R.layout.layout_edu_video_vip_buy, null);
        bindViews(view);
        loginButton.setText(Html.fromHtml(activity.getString(R.string.str_login_tip)));
        // The show pingback uses the statistics as given, with block "dhw_buyvip_half", while
        // clicks report under block "dhw_buyvip_half_zhishi".
        PingbackHelper.sendBlock(getStatistics(), "dhw_buyvip_half");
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
        // The card belongs to this player's play-detail data, so the price matches the item
        // playing in playerId. With no card, or an empty course_price, the text is left untouched
        // and may still hold a price from an earlier show.
        Card playCard = PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_detail).getCard();
        if (playCard != null) {
            if (!TextHelper.isNullString(playCard.getOtherStr("course_price", ""))) {
                coursePriceText.setText(playCard.getOtherStr("course_price", ""));
            }
        }
        refreshCover();
    }

    @Override
    public void onRefresh(Object... objects) {
    }

    private void bindViews(View v) {
        vipButton = (TextView) v.findViewById(R.id.btn_buy_vip);
        loginButton = (TextView) v.findViewById(R.id.btn_login);
        coursePriceText = (TextView) v.findViewById(R.id.txt_course_price);
        coverImage = (FrescoImageView) v.findViewById(R.id.img_cover);
        vipButton.setOnClickListener(this::onClick);
        loginButton.setOnClickListener(this::onClick);
        // Only the all-courses button goes through ClickThrottle.throttleClick before reaching
        // onClick; the buy, login and cover views call onClick directly.
        v.findViewById(R.id.btn_all_courses).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        // The cover shares the buy button's branch in onClick, so tapping the image counts as a
        // purchase tap.
        coverImage.setOnClickListener(this::onClick);
    }

    /**
     * Dispatches by view id. For all-courses the pingback is sent before the page opens, while the
     * login and buy branches start their action first.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            jumpToLogin();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_half_zhishi", "dhw_login"));
        } else if (id == R.id.btn_buy_vip || id == R.id.img_cover) {
            playVideoEvent();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_half_zhishi", "dhw_buyvip_zhishi"));
        } else if (id == R.id.btn_all_courses) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_half_zhishi", "zhishi_all"));
            openSpecialPage();
        }

    }

    /**
     * 执行配置的视频购买入口点击事件
     */
    private void playVideoEvent() {
        // The entry is looked up on each click. A null entry, or one missing its event or event
        // data, makes the tap do nothing apart from its pingback.
        _B clickEvent = ResourceConfigManager.getInstance().getClickEvent("video_half_player");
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
        LoginGate.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_buyvip_half_zhishi", "dhw_login"));
    }

    /**
     * 有图标时显示封面图，否则显示购买按钮文案
     */
    private void refreshCover() {
        // An incomplete or missing entry returns before any visibility change, so both views keep
        // the state they had, from the layout or from an earlier show.
        _B clickEvent = ResourceConfigManager.getInstance().getClickEvent("video_half_player");
        if (clickEvent != null) {
            if (clickEvent.click_event == null || clickEvent.click_event.data == null)
                return;
            // Exactly one of the two views ends up visible. For example, a non-empty data.icon
            // shows the cover image and hides the button, while an empty icon shows the button
            // with click_event.txt and hides the cover.
            if (!TextHelper.isNullString(clickEvent.click_event.data.icon)) {
                coverImage.setImageUrl(clickEvent.click_event.data.icon);
                coverImage.setVisibility(View.VISIBLE);
                vipButton.setVisibility(View.GONE);
            } else {
                vipButton.setText(clickEvent.click_event.txt);
                coverImage.setVisibility(View.GONE);
                vipButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 打开 specialpage 页面
     */
    private void openSpecialPage() {
        // The page receives, under "key", a bare item whose only set values are event type 73 and
        // an empty data object; nothing about the current course is passed.
        _ITEM item = new _B();
        item.click_event = new EVENT();
        item.click_event.type = 73;
        item.click_event.data = new EVENT.Data();

        QYIntent qyIntent = CartoonRouterUtils.buildIntent("specialpage");
        qyIntent.withParams("key", item);
        CartoonRouterUtils.startIntent(activity, qyIntent);

    }
}
