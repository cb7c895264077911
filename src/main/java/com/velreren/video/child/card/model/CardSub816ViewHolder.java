/*
 * Binds a VIP/member card: the card's first item drives the background, button, mark and marketing
 * text, and when the user has neither accepted the agreement nor bound an email, it also drives
 * the user's VIP status, name, avatar, text colours and a points badge. A second item, when
 * present, fills a banner image. Clicks are throttled and routed by view id to login, a VIP info
 * dialog, the points page or the base click handling, and views tagged with an item also send an
 * item pingback. The scoreUrl field links binding to clicks, and static URLs in CartoonConstants
 * are shared with the login listener registered in the constructor.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.player.dialog.LoginChecker;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.LinearGradientView;
import com.velreren.video.child.view.VipHeadView;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import java.util.Date;
import java.util.HashMap;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.AdPingbackSender;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.LayoutAdjustHelper;
import app.util6.NetworkUtils2;
import app.util6.PortraitUtil;
import app.util6.TextHelper;

import app.dialog7.VipInfoDialog;

import app.log5.ListUtils;

/**
 * The layout must contain every id looked up in the constructor, since several of those views are
 * used right away to attach click listeners.
 */
@ViewHolder(mType = 816, mLayoutId = R.layout.card_sub_816)
public class CardSub816ViewHolder extends BaseNewViewHolder<Card> {


    LinearGradientView gradientView;
    FrescoImageView bgImage;

    FrescoImageView marketingImage;
    FrescoImageView btnImage;
    FrescoImageView markImage;

    FontTextView vipDateText;
    FontTextView marketingText;

    VipHeadView vipHeadView;
    TextView nameText;
    FrescoImageView vipLevelIcon;
    FrescoImageView secondItemImage;

    FrescoImageView pointIcon;

    ConstraintLayout containerLayout;
    LinearLayout rootLayout;

    FontTextView pointText;
    RelativeLayout pointLayout;
    /**
     * Written only in the passport branch of bindMainItem and read when point_layout is clicked,
     * so a click uses the URL from the last bind that took that branch.
     */
    private String scoreUrl;
    private int marginSmall = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimens_15dp);
    private int marginLarge = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimens_72dp);

    public CardSub816ViewHolder(Context context, View convertView) {
        super(context, convertView);

        gradientView = (LinearGradientView) convertView.findViewById(R.id.linear_gradients);
        bgImage = (FrescoImageView) convertView.findViewById(R.id.vip_bg_img);
        marketingImage = (FrescoImageView) convertView.findViewById(R.id.marketing_img);
        btnImage = (FrescoImageView) convertView.findViewById(R.id.btn_img);
        markImage = (FrescoImageView) convertView.findViewById(R.id.vip_title_mark);
        vipDateText = (FontTextView) convertView.findViewById(R.id.vip_status);
        marketingText = (FontTextView) convertView.findViewById(R.id.vip_title);
        vipHeadView = (VipHeadView) convertView.findViewById(R.id.vip_head_view);
        nameText = (TextView) convertView.findViewById(R.id.nicheng);
        vipLevelIcon = (FrescoImageView) convertView.findViewById(R.id.vip_level_icon);
        secondItemImage = (FrescoImageView) convertView.findViewById(R.id.vip_banner_02);
        pointIcon = convertView.findViewById(R.id.point_icon);
        containerLayout = convertView.findViewById(R.id.container_layout);
        rootLayout = convertView.findViewById(R.id.root);

        pointText = convertView.findViewById(R.id.point_text);
        pointLayout = convertView.findViewById(R.id.point_layout);
        // These five views all route to this holder's onClick, which tells them apart by view id.
        btnImage.setOnClickListener(this);
        convertView.findViewById(R.id.login_check_icon).setOnClickListener(this);
        secondItemImage.setOnClickListener(this);
        markImage.setOnClickListener(this);
        pointLayout.setOnClickListener(this);

        // Registers once per constructed holder, always under the same key.
        registerLoginListener(convertView);
    }

    /**
     * 绑定主item
     */
    private void bindMainItem(_B cardItem) {
        // The button and mark are tagged with the item so onClick can read it back for the item
        // pingback.
        btnImage.setVisibility(View.VISIBLE);
        btnImage.setImageUrl(cardItem.getStrOtherInfo("btn_img"));
        btnImage.setTag(cardItem);
        markImage.setTag(cardItem);
        String imageUrl = cardItem.getStrOtherInfo("mark_img");
        if (TextUtils.isEmpty(imageUrl)) {
            // INVISIBLE, not GONE, keeps the mark's space so the surrounding layout does not
            // shift.
            markImage.setVisibility(View.INVISIBLE);
        } else {
            markImage.setVisibility(View.VISIBLE);
            markImage.setImageUrl(imageUrl);
        }
        marketingImage.setImageUrl(cardItem.getStrOtherInfo("marketing_img"));
        bgImage.setImageUrl(cardItem.getStrOtherInfo("bg_img"));
        marketingText.setText(cardItem.getStrOtherInfo("marketing_label"));

        // When either passport check is true, the else branch below replaces VIP info with the
        // email-protect tips icon in the level icon slot and hides the date.
        if (!CartoonPassportUtils.isAgreementAccepted() && !CartoonPassportUtils.isEmailBound()) {
            refreshVipInfo();
            vipHeadView.refreshVip(CartoonPassportUtils.isVipUser());
            applyTextStyle(cardItem);
            LayoutAdjustHelper.adjustTopRightLayout(mContext, btnImage, rootLayout, markImage);

            // A missing score becomes the literal "null" before the emptiness check below.
            String pointStr = TextHelper.defaultIfEmpty(cardItem.getStrOtherInfo("vip_score"), "null");
            scoreUrl = cardItem.getStrOtherInfo("vip_score_url");
            boolean pointAndClickEmpty = TextHelper.isNullString(pointStr) || TextHelper.isNullString(scoreUrl);
            boolean isLoginProcess = (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound());
            // The badge needs a logged-in user, a score and a target URL; VIP users get the orange
            // colour and VIP icon, others grey.
            if (CartoonPassportUtils.isLoggedIn() && !pointAndClickEmpty && !isLoginProcess) {

                pointLayout.setVisibility(View.VISIBLE);
                pointText.setText(pointStr);
                pointText.getPaint().setFakeBoldText(true);
                pointText.setTextColor(Color.parseColor(CartoonPassportUtils.isVipUser() ? "#FF6934" : "#AEAEAE"));
                pointIcon.loadImageResource(CartoonPassportUtils.isVipUser() ? R.drawable.point_vip_icon : R.drawable.point_vip_icon_not);
                // A block pingback is sent every time the badge is bound visible, not only on
                // first show.
                PingbackHelper.sendBlock(mBabelStatics, "bt_vip_point");

            } else {
                pointLayout.setVisibility(View.GONE);
            }
        } else {
            vipLevelIcon.loadImageResource(R.drawable.blank_email_protect_tips_icon);
            vipDateText.setVisibility(View.GONE);
            vipLevelIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听登录状态改变
     */
    private void registerLoginListener(View convertView) {
        // The callbacks only clear static cached URLs and do not touch this holder's views, so the
        // change shows on the next bind. An empty ICON_VIP_LEVEL_URL makes refreshVipIcon reload
        // the default.
        LoginListenerRegistry.getInstance().registerListener("CardSub816ViewHolder", new LoginListener() {
            @Override
            public void login() {
            }

            @Override
            public void logout() {
                CartoonConstants.ICON_HEAD_PENDANT_URL = ""; //重置装扮头像
            }

            @Override
            public void onLoginUserInfoChanged() {
                CartoonConstants.ICON_VIP_LEVEL_URL = ""; //刷新vip图标
            }
        });
    }


    /**
     * 文字颜色与渐变背景设置
     */
    private void applyTextStyle(_B item) {
        // All three colours are parsed before any setter runs, so one missing or malformed value
        // makes parseColor throw and leaves every text colour and the gradient as they were.
        try {
            String fontColor = item.getStrOtherInfo("font_color");
            String left = item.getStrOtherInfo("left_top_color");
            String right = item.getStrOtherInfo("bottom_right_color");
            int color = Color.parseColor(fontColor);
            int startColor = Color.parseColor(left);
            int endColor = Color.parseColor(right);
            int[] colors = {startColor, endColor};
            vipDateText.setTextColor(color);
            marketingText.setTextColor(color);
            nameText.setTextColor(color);
            // The gradient runs from left_top_color at position 0 to bottom_right_color at
            // position 1.
            gradientView.setColors(colors, new float[]{0.0f, 1.0f});
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * 设置vip图标
     */
    private void refreshVipIcon() {
        vipLevelIcon.setVisibility(View.VISIBLE);
        // A cached URL is reused; otherwise the stored default is fetched and cached in the static
        // field, where later binds find it until the login listener clears it.
        if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            CartoonConstants.ICON_VIP_LEVEL_URL = CartoonPassportUtils.getDefaultVipName();//获取存储的默认硬编码
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        }
    }

    /**
     * 刷新vip信息
     */
    private void refreshVipInfo() {
        // Logged-out users see neither expiry date nor level icon.
        if (!CartoonPassportUtils.isLoggedIn()) {//未登录
            vipDateText.setVisibility(View.GONE);
            vipLevelIcon.setVisibility(View.GONE);
        } else {
            refreshVipIcon();
            String vipStatus;
            if(CartoonPassportUtils.isVipUser()) {
                //设置到期时间
                Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                vipDateText.setVisibility(View.VISIBLE);
                if (date == null) {
                    vipStatus = CartoonPassportUtils.getUserPhone();
                } else {
                    vipStatus = DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd") + "到期 >";
                }
                vipDateText.setText(vipStatus);
            } else {
                vipDateText.setVisibility(View.GONE);
            }
        }

        // Name and avatar are bound from a clone of the current child; when logged out the name is
        // then overwritten with the login prompt. With no user data, both keep what an earlier
        // bind left.
        UsercontrolDataNew usercontrolDataNew = UserControlDataOperator.getInstance().getUserData();
        if (usercontrolDataNew != null) {
            PortraitUtil.bindChildInfo(nameText, null, vipHeadView, usercontrolDataNew.clone().mCurrentChild);
            if (CartoonPassportUtils.isLoggedIn()) {
                return;
            }
            nameText.setText("点击登录");
        }
    }


    @Override
    protected boolean needCustomClickPingback() {
        // Returns true; the item click pingback is sent at the end of onClick from the clicked
        // view's tag.
        return true;
    }

    @Override
    public void onClick(View v) {
        // A click the throttle reports as rapid within a 500 window is dropped entirely, with no
        // pingback.
        if (ClickThrottle.isRapidClickWithin(500)) return;
        switch (v.getId()) {
            // Every path of this case returns early, so the login icon never reaches the base
            // click or the item pingback; a logged-in non-VIP user gets no action.
            case R.id.login_check_icon:
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_buyvip", "dhw_login"));
                    return;
                }

                if (CartoonPassportUtils.isVipUser()) {
                    new VipInfoDialog(mContext, mBabelStatics, "9c8a850a211ab894", false).show();
                    return;
                }

                return;
            case R.id.point_layout:
                // The limit dialog is shown when offline.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
                    return;
                }
                // The page opens and the click pingback is sent only when the last bind stored a
                // non-empty score URL.
                if (!TextHelper.isNullString(scoreUrl)) {
                    AdPingbackSender.openWebPage(mContext, scoreUrl, "", new HashMap<>());
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "bt_vip_point", "rt_vip_point"));
                }
                break;
        }
        // Reached by the button, mark, banner and points layout; the button and mark carry the
        // first item as tag, the banner the second.
        super.onClick(v);
        if (v.getTag() instanceof _B) {
            _B item = (_B) v.getTag();
            PingbackHelper.sendBItem(mBabelStatics, PingbackSender.getBlock(item), item, PingbackSender.getEventRseat(item));
        }
    }

    @Override
    public void sendCardPingback(int position, Card card) {
        // A null card or empty list sends nothing; otherwise one block pingback is sent per item.
        if (card == null || ListUtils.isEmpty(card.bItems)) return;
        for (_B item : card.bItems) {
            PingbackHelper.sendBlock(mBabelStatics, PingbackSender.getBlock(item));
        }
    }

    @Override
    public void bindView(Card entity, int position) {
        super.bindView(entity, position);
        if (ListUtils.isEmpty(entity.bItems)) {
            // Hidden while empty, and shown again below when a recycled holder later gets
            // items.
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Only index 0 is the main item; with three items, index 1 fills the banner and index 2 is
        // not shown.
        bindMainItem(entity.bItems.get(0));

        if (entity.bItems.size() > 1) {
            // The banner shows the second item's bg_img and is hidden when there is only one item,
            // so a recycled holder does not keep an old banner.
            secondItemImage.setVisibility(View.VISIBLE);
            secondItemImage.setImageUrl(entity.bItems.get(1).getStrOtherInfo("bg_img"));
            secondItemImage.setTag(entity.bItems.get(1));
        } else {
            secondItemImage.setVisibility(View.GONE);
        }
    }
}
