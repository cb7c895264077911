/*
 * Renders a membership header card (background, marketing image and slogan, avatar with name,
 * expiry text, level icon, points badge and button) from the first item of the bound card.
 * bindView picks that item and hands it to bindCardData. bindCardData either shows the fixed
 * agreement/email level icon, or runs the login-dependent refresh of user state, font colour and
 * points. The points URL is kept in a field between binding and click, and loadVipLevelIcon and
 * the login listener share a static level-icon URL in CartoonConstants. onClick routes taps by
 * view id to login, a dialog, the assets page, the points web page or the base click handling.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.player.dialog.LoginChecker;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.PingbackHelper;

import java.util.Date;
import java.util.HashMap;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.AdPingbackSender;
import app.util6.DateUtils2;

import app.dialog7.VipInfoDialog;

import app.log5.ListUtils;

@ViewHolder(mType = 916, mLayoutId = R.layout.card_sub_909)
public class CardSub916ViewHolder extends BaseNewViewHolder<Card> {

    FrescoImageView bgImage;

    FrescoImageView marketingImage;

    FrescoImageView btnImage;

    FrescoImageView markImage;

    FontTextView vipDateText;

    FontTextView marketingLabel;

    VipHeadView vipHeadView;

    TextView nameText;

    FrescoImageView vipLevelIcon;

    ConstraintLayout infoLayout;

    TextView propertyButton;

    FrescoImageView pointIcon;

    FontTextView pointText;

    RelativeLayout pointLayout;

    /**
     * Points page URL captured by bindVipPoints even when the points layout is hidden; onClick
     * opens it only when non-empty, so it always reflects the last bound item.
     */
    private String scoreUrl;

    /**
     * Pixel sizes resolved from dimension resources through the application context when the
     * holder is created.
     */
    private int avatarSize = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.px_90);
    private int badgeSize = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.px_32);

    public CardSub916ViewHolder(Context context, View itemView) {
        super(context, itemView);
        bgImage = (FrescoImageView) itemView.findViewById(R.id.vip_bg);
        marketingImage = (FrescoImageView) itemView.findViewById(R.id.vip_icon);
        btnImage = (FrescoImageView) itemView.findViewById(R.id.btnImage);
        markImage = (FrescoImageView) itemView.findViewById(R.id.mark_img);
        vipDateText = (FontTextView) itemView.findViewById(R.id.vip_title);
        marketingLabel = (FontTextView) itemView.findViewById(R.id.vip_subtitle);
        vipHeadView = (VipHeadView) itemView.findViewById(R.id.vipImg);
        nameText = (TextView) itemView.findViewById(R.id.mine_name);
        vipLevelIcon = (FrescoImageView) itemView.findViewById(R.id.vip_level_icon);
        infoLayout = (ConstraintLayout) itemView.findViewById(R.id.vip_info_layout);
        propertyButton = (TextView) itemView.findViewById(R.id.tv_vip_my_property);
        pointIcon = (FrescoImageView) itemView.findViewById(R.id.vip_point_icon);
        pointText = (FontTextView) itemView.findViewById(R.id.vip_point_number);
        pointLayout = (RelativeLayout) itemView.findViewById(R.id.vip_point_layout);
        // The button, info area and mark image call onClick directly, while the property button
        // and points layout are wrapped by ClickThrottle.throttleClick before reaching onClick.
        btnImage.setOnClickListener(this::onClick);
        itemView.findViewById(R.id.mine_vip_info).setOnClickListener(this::onClick);
        markImage.setOnClickListener(this::onClick);
        propertyButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        pointLayout.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        registerLoginListener(itemView);
    }
    /**
     * Logged out hides the expiry text and level icon; logged in loads the level icon and shows
     * expiry only for members. Name and avatar are bound from a clone of the user-control data,
     * then the name is overwritten with the login prompt when logged out; with no user data both
     * are left as they were.
     */
    private void refreshUserState() {
        if (!CartoonPassportUtils.isLoggedIn()){
            vipDateText.setVisibility(View.GONE);
            vipLevelIcon.setVisibility(View.GONE);
        }else{
            loadVipLevelIcon();
            if(CartoonPassportUtils.isVipUser()){
                // A value in the year-month-day pattern is reformatted as yyyy-MM-dd plus the
                // expiry suffix; if parsing returns null the raw value is shown without the
                // suffix.
                Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                vipDateText.setVisibility(View.VISIBLE);
                vipDateText.setText(date == null ? CartoonPassportUtils.getUserPhone() : DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd") + "到期 >");
            }else{
                vipDateText.setVisibility(View.GONE);
            }
        }
        UsercontrolDataNew udn = UserControlDataOperator.getInstance().getUserData();
        if(udn != null){
            PortraitUtil.bindChildInfo(nameText, null, vipHeadView, udn.clone().mCurrentChild);
            if(!CartoonPassportUtils.isLoggedIn()){
                nameText.setText("点击登录");
            }
        }
    }

    /**
     * The points layout is shown only when logged in, the score and URL are both non-empty, and
     * neither agreement-accepted nor email-bound holds. When shown, members get colour #FF6934 and
     * the member icon, others #AEAEAE and the normal icon, and a bt_vip_point block pingback is
     * sent on every visible bind.
     */
    private void bindVipPoints(_B cardItem){
        String score = cardItem.getStrOtherInfo("vip_score");
        score = TextHelper.defaultIfEmpty(score, "null");
        scoreUrl = cardItem.getStrOtherInfo("vip_score_url");
        boolean isNoScore = TextHelper.isStringEmpty(score) || TextHelper.isStringEmpty(scoreUrl);
        boolean isRegisterWithMail = CartoonPassportUtils.isAgreementAccepted()||CartoonPassportUtils.isEmailBound();
        if(!CartoonPassportUtils.isLoggedIn() || isNoScore || isRegisterWithMail){
            pointLayout.setVisibility(View.GONE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
            pointText.setText(score);
            pointText.getPaint().setFakeBoldText(true);
            String colorStr = CartoonPassportUtils.isVipUser() ? "#FF6934" : "#AEAEAE";
            pointText.setTextColor(Color.parseColor(colorStr));
            pointIcon.loadImageResource(CartoonPassportUtils.isVipUser() ? R.drawable.ic_vip_point_icon : R.drawable.ic_vip_point_icon_normal);
            PingbackHelper.sendBlock(mBabelStatics, "bt_vip_point");
        }
    }

    /**
     * The item is set as tag on the button and mark image so onClick's fallback branch can send an
     * item pingback for them.
     */
    private void bindCardData(_B cardItem){
        btnImage.setVisibility(View.VISIBLE);
        btnImage.setImageUrl(cardItem.getStrOtherInfo("btn_img"));
        btnImage.setTag(cardItem);

        markImage.setTag(cardItem);
        String strMark = cardItem.getStrOtherInfo("mark_img");
        if(TextUtils.isEmpty(strMark)){
            // INVISIBLE rather than GONE keeps the mark's space in the layout when there is no
            // mark URL.
            markImage.setVisibility(View.INVISIBLE);
        }else{
            markImage.setVisibility(View.VISIBLE);
            markImage.setImageUrl(strMark);
        }
        marketingImage.setImageUrl(cardItem.getStrOtherInfo("marketing_img"));
        bgImage.setImageUrl(cardItem.getStrOtherInfo("bg_img")); //背景图
        marketingLabel.setText(cardItem.getStrOtherInfo("marketing_label"));//标语

        // Agreement-accepted or email-bound accounts get a fixed level icon and no expiry; user
        // state, avatar membership, font colour and points are not refreshed here, so a reused
        // holder keeps what an earlier bind set.
        if(CartoonPassportUtils.isAgreementAccepted()||CartoonPassportUtils.isEmailBound()){
            vipLevelIcon.loadImageResource(R.drawable.ic_vip_level_icon_with_email);
            vipDateText.setVisibility(View.GONE);
            vipLevelIcon.setVisibility(View.VISIBLE);
        }else{
            // refreshUserState runs before applyFontColor, so the name text and colour set here
            // are then recoloured by font_color.
            refreshUserState();
            vipHeadView.refreshVip( CartoonPassportUtils.isVipUser());   //头像
            applyFontColor(cardItem);
            bindVipPoints(cardItem);
        }
    }
    /**
     * Registers under a fixed key. Logout clears the cached pendant URL, and a user-info change
     * clears the cached level-icon URL so the next loadVipLevelIcon fetches it again; login does
     * nothing.
     */
    private void registerLoginListener(View itemView) {
        LoginListenerRegistry.getInstance().registerListener(
            "CardSub916ViewHolder",
                new LoginListener() {
            @Override
            public void logout() {
                CartoonConstants.ICON_HEAD_PENDANT_URL = "";
            }
            @Override
            public void login() {
            }
            @Override
            public void onLoginUserInfoChanged() {
                CartoonConstants.ICON_VIP_LEVEL_URL = "";
            }
        });
    }
    /**
     * Color.parseColor throws on a missing or malformed font_color; the exception is caught and
     * printed, leaving all three text colours unchanged.
     */
    private void applyFontColor(_B cardItem) {
        try {
            String strCore = cardItem.getStrOtherInfo("font_color");
            int color = Color.parseColor(strCore);
            vipDateText.setTextColor(color);
            marketingLabel.setTextColor(color);
            nameText.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the shared cached URL when non-empty; otherwise takes getDefaultVipName, stores it in
     * the cache and loads it. An empty result is stored too, so the next call fetches again.
     */
    private void loadVipLevelIcon() {
        vipLevelIcon.setVisibility(View.VISIBLE);
        if (!TextHelper.isStringEmpty(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else{
            String url = CartoonPassportUtils.getDefaultVipName();
            CartoonConstants.ICON_VIP_LEVEL_URL = url;
            vipLevelIcon.setImageUrl(url);
        }
    }
    @Override
    protected boolean needCustomClickPingback() {
        return true;
    }
    @Override
    public void onClick(View v) {
        // Logged out opens login tagged dhw_buyvip/dhw_login; members get the info dialog; a
        // logged-in non-member tap does nothing.
        if (v.getId() == R.id.mine_vip_info) { //可以点击区域
            if(!CartoonPassportUtils.isLoggedIn()){
                CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_buyvip", "dhw_login"));
            }else if(CartoonPassportUtils.isVipUser()){
                new VipInfoDialog(mContext, mBabelStatics, "9c8a850a211ab894", false).show();
            }
        }else if(v.getId() == R.id.tv_vip_my_property){
            // The click event is sent before the network and login checks, so it is recorded for
            // all three outcomes. The offline branch casts mContext to Activity, so the holder
            // needs an Activity context there.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, "bt_vipmyproperty").setFlag(true));
            if (NetworkUtils2.isOffline()) {
                LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
            } else if(!CartoonPassportUtils.isLoggedIn()){
                CartoonPassportUtils.launchLogin(mContext, PingbackHelper.cloneWithPage(mBabelStatics, "bt_vipmyproperty"));
            } else {
                CartoonRouterUtils.openVipAssetsPage(mContext);
            }
        } else if(v.getId() == R.id.vip_point_layout){
            // Offline shows the network dialog; online with an empty scoreUrl does nothing;
            // otherwise the page opens before the rt_vip_point event is sent.
            if (NetworkUtils2.isOffline()) {
                LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
            } else if(!TextHelper.isStringEmpty(scoreUrl)){
                AdPingbackSender.openWebPage(mContext, scoreUrl, "", new HashMap<>());
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "bt_vip_point", "rt_vip_point"));
            }
        } else {
            // Remaining views, such as the button and mark image, go to the base handling first,
            // then send an item pingback when their tag holds a card item.
            super.onClick(v);
            if(v.getTag() instanceof _B){
                _B cardItem = (_B) v.getTag();
                PingbackHelper.sendBItem(mBabelStatics, PingbackSender.getBlock(cardItem), cardItem, PingbackSender.getEventRseat(cardItem));
            }
        }
    }

    /**
     * Sends one block pingback per item; a null card or an empty item list sends nothing.
     */
    @Override
    public void sendCardPingback(int position, Card card) {
        if(card != null && !ListUtils.isEmpty(card.bItems)){
            for(_B cardItem : card.bItems){
                PingbackHelper.sendBlock(mBabelStatics, PingbackSender.getBlock(cardItem));
            }
        }
    }

    /**
     * An empty item list hides the whole row. Otherwise visibility is restored, since a reused
     * holder may have been hidden, and only the first item is bound while the rest are ignored.
     */
    @Override
    public void bindView(Card mData, int position) {
        super.bindView(mData, position);
        if(ListUtils.isEmpty(mData.bItems)){
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            _B cardItem = mData.bItems.get(0);
            bindCardData(cardItem);
        }
    }
}
