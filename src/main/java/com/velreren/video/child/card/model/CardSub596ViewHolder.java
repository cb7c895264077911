/*
 * Builds the membership header card: a status panel with avatar, status line, level icon, expiry
 * text, buy button and optional ad image, with a banner of the card's items beside it. The
 * constructor finds the views, wires the clicks and sizes the item view and banner once. bindView
 * then takes the head item and calls refreshVipState, which styles the panel from the account
 * state and the card's "userVipCode" value; after that it fills the banner and shows or hides the
 * intro text. attachListener is taken from the hosting activity in bindView and shared with the
 * attach callbacks, which hand this item view to it as a footer while it is attached.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvabex.cupid.R;
import com.velreren.video.child.activity.NewVipSecPageActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import app.pingback3.PingbackHelper;

import java.util.Date;
import java.util.List;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.router.intent.QYIntent;

import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.DeviceUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import app.util6.ResourceUtils;
import app.util6.PingbackReporter;
import app.util6.DateUtils2;
import app.util6.EventBusUtils;

import app.ui.holder2.ViewHolder2;

import ads.AdJsonParser;
import ad.click.AdClickHandler;

import org.teldetix.video.view.banner.BannerPageTransformer;
import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.OnPageItemClickListener;

import app.log5.ListUtils;

import logging.Logger2;

import app.mode.PrefsStore;

@ViewHolder(mLayoutId = R.layout.v9_card_vip_decoration, mType = 596)
public class CardSub596ViewHolder extends BaseNewViewHolder<Card> {

    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    FontTextView buyButton;
    FrescoImageView adImage;
    RelativeLayout badgeLayout;
    LinearLayout loginLayout;
    VipHeadView vipHead;
    FontTextView statusText;
    FrescoImageView vipLevelIcon;
    FontTextView expireText;
    Banner banner;
    IndicatorView bannerIndicator;
    ImageView badgeImage;
    TextView introText;

    /**
     * Scroll helper of a hosting NewVipSecPageActivity. It stays null until bindView finds one, so
     * attach and detach events before the first bind do nothing.
     */
    private ViewHolder2 attachListener;
    /**
     * Serves as both the block and the position name of the buy-button pingback, and as the block
     * of the login pingback.
     */
    private final String buyVipPingbackTag = "dhw_buyvip";

    /**
     * First card item from the last bindView, or null when that list was empty.
     */
    private _B headItem;

    public CardSub596ViewHolder(Context context, View itemView) {
        super(context, itemView);
        topLayout = itemView.findViewById(R.id.top_layout);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        buyButton = itemView.findViewById(R.id.buy_button);
        adImage = itemView.findViewById(R.id.ad_image);
        badgeLayout = itemView.findViewById(R.id.badge_layout);
        loginLayout = itemView.findViewById(R.id.login_layout);
        vipHead = itemView.findViewById(R.id.vip_head);
        statusText = itemView.findViewById(R.id.status);
        vipLevelIcon = itemView.findViewById(R.id.vip_level_icon);
        expireText = itemView.findViewById(R.id.expire_text);
        banner = itemView.findViewById(R.id.banner);
        bannerIndicator = itemView.findViewById(R.id.banner_indicator);
        badgeImage = itemView.findViewById(R.id.badge_image);
        introText = itemView.findViewById(R.id.introduction);

        // The buy button, avatar and intro text go through ClickThrottle, while the login area
        // calls onClick directly.
        loginLayout.setOnClickListener(this::onClick);
        buyButton.setOnClickListener(ClickThrottle.wrap(this::onClick));
        vipHead.setOnClickListener(ClickThrottle.wrap(this::onClick));
        introText.setOnClickListener(ClickThrottle.wrap(this::onClick));
        // Besides the attach callbacks, this sizes the item view and sets the banner's page
        // creator. Both steps read mContext, which the super constructor has already set.
        setupAttachListener(itemView);
    }


    /**
     * Styles the status panel. Accounts with the agreement accepted or an email bound get the
     * protection style whatever their vip code. Otherwise the card's "userVipCode" string picks
     * the branch: "110" gives the suspended style with the orange button and suspend badge, and a
     * missing or non-numeric value becomes -1 and falls to default.
     */
    private void refreshVipState(_B cardItem, Card card) {
        if (cardItem == null) {
            return;
        }
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            statusText.setText(R.string.account_protection);
            expireText.setText("已开启账户保护措施");
            buyButton.setText(R.string.check_protection_setting);
            vipLevelIcon.setAspectRatio(1.0f);
            vipLevelIcon.loadImageResource(R.drawable.key);
            vipLevelIcon.setVisibility(View.VISIBLE);
            buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bg_rect_39d16f));
            buyButton.setTextColor(ResourceUtils.getColor2(R.color.white));
            // Runs after expireText is set above, so for a member refreshChildInfo replaces the
            // protection text with the expiry date.
            refreshChildInfo();
        } else {
            buyButton.setTextColor(ResourceUtils.getColor2(R.color.black_66));
            buyButton.setText(card.getOtherStr("buybutton", ""));
            // Runs before the switch, so the cases that set expireText overwrite the expiry date
            // it wrote: 101, default, and 108 when a date parses.
            refreshChildInfo();
            String userVipCode = card.getOtherStr("userVipCode", "-1");
            int vipCode = TextHelper.toInt(userVipCode, -1);
            switch (vipCode) {
                case 101:
                    statusText.setText("已是爱奇艺会员，请登录 >");
                    expireText.setText(R.string.solution_center);
                    vipLevelIcon.setVisibility(View.GONE);
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bg_rect_ffffff));
                    setBadgeBackground(false);
                    break;
                case 108: {
                    statusText.setPadding(0, 0, 0, 0);
                    statusText.setBackground(null);
                    statusText.setText(R.string.vip_expired);
                    bindVipLevelIcon();
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    // Parses the string from getUserPhone() with the year-month-day pattern first,
                    // then with a general date-time parse. If both fail, expireText keeps what
                    // refreshChildInfo wrote.
                    Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                    if (date == null) {
                        date = DateUtils2.parseDateTime(CartoonPassportUtils.getUserPhone());
                    }
                    if (date != null) {
                        // whole days since the membership expired
                        String days = String.valueOf((System.currentTimeMillis() - date.getTime()) / 86400000L);
                        expireText.setText("已经过期" + days + "天");
                    }
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bg_rect_ffffff));
                    setBadgeBackground(false);
                    break;
                }
                case 109:
                case 110:
                case 111:
                case 112:
                    statusText.setText(R.string.vip_suspend);
                    bindVipLevelIcon();
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    statusText.setPadding(0, 0, 0, 0);
                    statusText.setBackground(null);
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bg_rect_ff8434));
                    // Only codes 109 to 112 use the suspend badge; each other branch resets it to
                    // the normal badge.
                    setBadgeBackground(true);
                    break;
                default:
                    statusText.setPadding(0, 0, 0, 0);
                    statusText.setText(R.string.unusual_msg);
                    expireText.setText(R.string.solution_center);
                    statusText.setBackground(null);
                    vipLevelIcon.setVisibility(View.GONE);
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bg_rect_ffffff));
                    setBadgeBackground(false);
                    break;
            }
            // The avatar's vip mark and the ad image are refreshed only in this non-protection
            // branch.
            vipHead.refreshVip(CartoonPassportUtils.isVipUser());
            // Only the first ad returned for 458 is used. A null list, an empty list or a null
            // first entry hides the image. Showing it sends an event pingback and an ad pingback
            // on every refresh.
            List<_AD> list = AdJsonParser.getAds(458);
            if (list != null && list.size() > 0) {
                _AD item = list.get(0);
                if (item != null) { //如果有广告内容
                    adImage.setVisibility(View.VISIBLE);
                    PingbackReporter.sendEvent(21, null, null, "dhw_hypage_adpop", null);
                    PingbackHelper.sendAdEvent(mBabelStatics, item);
                    adImage.setImageUrl(item.banner_pic);
                } else {  //如果没有广告内容
                    adImage.setVisibility(View.GONE);
                }
            } else {
                adImage.setVisibility(View.GONE);
            }
        }
    }




    /**
     * Registers attach callbacks that give this item view to attachListener as its footer while it
     * is attached and clear it on detach. It then sizes the layout.
     */
    private void setupAttachListener(View itemView) {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                if (attachListener != null) {
                    attachListener.setFooter(CardSub596ViewHolder.this.itemView);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (attachListener != null) {
                    attachListener.setFooter(null);
                }
            }
        });
        layoutBannerView(itemView);
    }

    /**
     * Loads the level icon from the shared CartoonConstants.ICON_VIP_LEVEL_URL. When that is
     * empty, the method first stores CartoonPassportUtils.getDefaultVipName() there, so later
     * calls take the first branch if that value is non-empty. The fallback branch leaves the
     * aspect ratio as it was set before, for example 1.0 after the protection style.
     */
    private void bindVipLevelIcon() {
        if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setAspectRatio(1.46f);
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            CartoonConstants.ICON_VIP_LEVEL_URL = CartoonPassportUtils.getDefaultVipName();
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        }
    }

    /**
     * Sizes the passed item view and sets how banner pages are built. On large screens it also
     * resizes the buy button and the ad image.
     */
    private void layoutBannerView(View view) {
        // On phones the height is two album heights plus two item spacings: an album height of 300
        // and a spacing of 20 give 640. On large screens it is the screen height minus the title
        // tab, twice the header margin, the card bottom margin and the item margin.
        int bannerHeight = ScreenUtils.getInstance().getAlbumHeight() << 1;
        if (!DeviceUtils2.isLargeScreen()) {
            //竖版手机
            bannerHeight += ScreenUtils.itemSpacing << 1;
        } else {
            // 横版大屏
            bannerHeight = ScreenUtils.getInstance().getScreenHeight()
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.title_tab_height)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.vip_header_view_margin) * 2
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.main_card_margin_bottm)
                    - mContext.getResources().getDimensionPixelOffset(R.dimen.item_margin_v_lv_part);
        }


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.height = bannerHeight;
        // The width keeps a 240:252.5 ratio, so a height of 505 gives 480. bannerHeight * 240 is
        // computed in int before the division by the double.
        params.width = (int) (bannerHeight * 240 / 252.5);
        // mContext must be an Activity here, or the cast throws. A notch height above zero
        // replaces the default left margin.
        int notchScreenOffset = ImmersionHelper.getNotchHeight((Activity) mContext);
        params.leftMargin = notchScreenOffset > 0 ? notchScreenOffset : mContext.getResources().getDimensionPixelOffset(R.dimen.vip_default_margin_left);
        params.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.vip_default_margin_left);
        view.setLayoutParams(params);

        // Each page becomes a rounded image of the item's img with a 16:9 placeholder. data must
        // be a _B, which holds because bindView passes the card's items.
        banner.setViewCreator(new BannerViewCreator() {
            @Override
            public View createView(Context context, int position, Object data) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                FrescoImageView iconView = new FrescoImageView(context);
                iconView.setLayoutParams(params);
                iconView.setCornersRadius2(mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_15dp));
                _B item = (_B) data;
                iconView.setImageUrlWithPlaceholder(item.img, R.drawable.default_bg_16_9);
                iconView.bindPingbackTag(item, mBabelStatics);
                return iconView;
            }
        });

        // On large screens the button and ad image heights come from the large-screen dimensions;
        // phones keep the heights from the layout.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buyButton.getLayoutParams();
            buttonLayoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.vip_button_height);
            buyButton.setLayoutParams(buttonLayoutParams);

            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            imageLayoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.vip_button_image_ad_height);
            adImage.setLayoutParams(imageLayoutParams);
        }
    }

    /**
     * Sets the avatar from the current child's gender and icon, or a default when there is no user
     * data or no current child. For members it also writes the expiry text: a getUserPhone()
     * string that parses with the pattern is shown as yyyy-MM-dd, otherwise the raw string is
     * shown, each followed by the expiry suffix.
     */
    private void refreshChildInfo() {
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        UsercontrolDataNew.ChildData currentChild;
        if (userData == null || (currentChild = userData.mCurrentChild) == null) {
            PortraitUtil.setHeadImage(vipHead.getAvatar(), null);
        } else {
            String avatar = "";
            if (!TextHelper.isNullString(currentChild.icon)) {
                avatar = userData.mCurrentChild.icon;
            }
            PortraitUtil.setHeadImageForGender(vipHead.getAvatar(), userData.mCurrentChild.gender, avatar);
        }
        if (CartoonPassportUtils.isVipUser()) {
            Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
            if (date == null) {
                expireText.setText(CartoonPassportUtils.getUserPhone() + "到期");
            } else {
                expireText.setText(DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd") + "到期");
            }
        }
    }

    private void setBadgeBackground(boolean isSuspend) {
        if (isSuspend) {
            badgeLayout.setBackgroundResource(R.drawable.vip_badge_background_suspend);
            badgeImage.setImageResource(R.drawable.vip_mark_suspend);
        } else {
            badgeLayout.setBackgroundResource(R.drawable.vip_badge_background);
            badgeImage.setImageResource(R.drawable.you_vip_mark);
        }
    }

    @Override
    public void bindView(Card mCard, int position) {
        Logger2.debug("CardSub596ViewHolder", " bindViewHolder");
        super.bindView(mCard, position);
        // A null item list stops here, before the banner, intro text or pingback are touched.
        if (mCard.bItems == null) {
            return;
        }
        // attachListener is only replaced inside that activity; elsewhere it keeps its earlier
        // value.
        if (mContext instanceof NewVipSecPageActivity) {
            attachListener = ((NewVipSecPageActivity) mContext).getScrollHelper();
        }
        // An empty list leaves headItem null, so refreshVipState leaves the views untouched.
        headItem = ListUtils.isValidIndex(mCard.bItems, 0) ? mCard.bItems.get(0) : null;
        refreshVipState(headItem, mCard);
        // The indicator and page transformer are configured only when an item exists, but setPages
        // still receives an empty list.
        if (ListUtils.isValidIndex(mCard.bItems, 0)) {
            bannerIndicator.setSpacing(3.0f);
            banner.setIndicator(
                    bannerIndicator.setNormalColor(Color.parseColor("#66000000"))
                            .setIndicatorStyle(1)
                            .setSelectedColor(mContext.getResources().getColor(R.color.color_4dd59f50))
                            .setSelectedWidthRatio(1.5f)
                            .setRadius(2f),
                    false
            ).setPageTransformer(true, new BannerPageTransformer());
        }
        banner.setPages(mCard.bItems);
        banner.setOnPageItemClickListener(new OnPageItemClickListener() {
            @Override
            public void onPageItemClick(View view, int position) {
                // Acts only when the position is within the list and the page view's tag is a _B.
                // A click event of type 1 or 117 skips the click pingback. AdClickHandler still
                // handles the click in each of these cases, even when there is no click event.
                if (ListUtils.isValidIndex(mCard.bItems, position) && view.getTag() instanceof _B) {
                    EVENT clickEvent = ((_B) view.getTag()).click_event;
                    if (clickEvent != null) {
                        int type = clickEvent.type;
                        if (type != 1 && type != 117) {
                            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                                    "dhw_buyvip", String.valueOf(position)).setClickType(1));
                        }
                    }
                    AdClickHandler.getInstance().handleClick(mContext, (_B) view.getTag(), mBabelStatics);
                }
            }
        });
        // Members and logged-in non-members get different intro texts, and logged-out users have
        // it hidden. A dhw_buyvip block pingback is sent on every bind.
        if (CartoonPassportUtils.isVipUser()) {
            showIntroText("点击更换头像挂件");
        } else if (CartoonPassportUtils.isLoggedIn()) {
            showIntroText("开通会员，挂件随心换！");
        } else {
            hideIntroText();
        }
        PingbackHelper.sendBlock(mBabelStatics, "dhw_buyvip");
    }

    public void hideIntroText(){
        if (introText != null){
            introText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the text at most three times in total, using a count kept in PrefsStore. Stored counts
     * 0, 1 and 2 show it and store 1, 2 and 3. From 3 on the method changes nothing, so the view
     * keeps its previous visibility. Empty content returns before the count is read.
     */
    public void showIntroText(String content) {
        if (TextHelper.isNullString(content)) {
            return;
        }
        int count = PrefsStore.getInt(AppContext.getContext(), "VIP_DECORATIONS_SECPAGE_INTRO", 0);
        if (count < 3) {
            introText.setVisibility(View.VISIBLE);
            introText.setText(content);
            PrefsStore.put(AppContext.getContext(), "VIP_DECORATIONS_SECPAGE_INTRO", ++count);

            PingbackHelper.sendBlock(mBabelStatics, "buyvip-pop");
        }
    }

    /**
     * EventBus delivers this on the main thread. Only events whose limit is 4255 refresh the
     * avatar's vip mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void handleEventMessage(ParamBuilder<_B> event) {
        if (event.getLimit() == 4255) {
            //更新头像中的vip
            vipHead.refreshVip(CartoonPassportUtils.isVipUser());
        }
    }

    /**
     * Returns false to the base class; this holder sends its own block pingback at the end of
     * bindView.
     */
    @Override
    public boolean isNeedSendCardPingback() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the click pingback, then starts the pay flow with empty second and third
            // arguments and a fixed fourth.
            case R.id.buy_button:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                        buyVipPingbackTag, buyVipPingbackTag).setClickType(1));
                VipPayLauncher.launchVipPay(mContext, "", "", "8f35338250f26c41");
                break;
            case R.id.vip_head:
            case R.id.introduction:
                // The avatar and the intro text share this branch. pop picks block "buyvip-pop"
                // with position "pop" for the intro text, and "buyvip-image" with "image" for the
                // avatar. Logged-out users go to login with that same pingback. Logged-in users
                // open the "vip_cards" route with TabPos 2.
                boolean pop = view.getId() == R.id.introduction;
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                        pop ? "buyvip-pop" : "buyvip-image", pop ? "pop" : "image").setClickType(1));
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(view.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                            pop ? "buyvip-pop" : "buyvip-image", pop ? "pop" : "image"));
                } else {
                    QYIntent qyIntent = CartoonRouterUtils.buildIntent("vip_cards");
                    qyIntent.withParams("TabPos", 2);
                    CartoonRouterUtils.startIntent(mContext, qyIntent);
                }
                break;
            case R.id.login_layout:
                // Acts only when logged out: it posts a 4222 message carrying the prompt text,
                // sends the login pingback and launches login.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    EventBusUtils.post(
                            new ParamBuilder<>()
                                    .setLimit(4222)
                                    .setValue("小朋友，请爸爸妈妈来登录，可以解锁更多精彩内容哦")
                    );
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                            buyVipPingbackTag, "dhw_login").setClickType(1));
                    CartoonPassportUtils.launchLogin(view.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics,
                            buyVipPingbackTag, "dhw_login").setClickType(1));
                }
                break;
        }
    }
}
