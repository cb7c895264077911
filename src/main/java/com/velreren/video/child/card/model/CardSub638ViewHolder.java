/*
 * Binds a membership card of type 638 and routes taps on it to login, payment, a skin page or a
 * VIP info dialog. The card shows a title, expiry text, a head image, a level icon, a buy button
 * and a banner. bindView passes the card's first item to bindBuyState, which picks a branch from
 * the account-protection flags and the item's userVipCode, then fills the info and tip text from a
 * clone of the current user data. Two fields carry state between calls: normalStyle records the
 * last style applied so applyStyle only restyles on a change, and adData keeps the data of the
 * first ad from slot 508 for openPayment. The constructor registers a login listener under a key
 * built from the hash code, and onDestroy must remove it with the same key. EventBus messages with
 * limit 4242 or 4255 update the head image and style, or the VIP head view.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.player.dialog.LoginChecker;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.VipHeadView;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.pay2.PayRequestBuilder;
import app.pay2.PayProduct;

import java.util.Date;
import java.util.List;

import app.mode.PrefsStore;

import app.globals.AppContext;

import app.pingback3.PingbackHelper;

import ads.AdJsonParser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

import app.util6.ParamBuilder;
import app.ui.ClickThrottle;
import app.util6.TextHelper;
import app.util6.PortraitUtil;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ResourceUtils;
import app.util6.DateUtils2;
import org.velreren.basecore.utils.ColorUtil;

import app.dialog7.VipInfoDialog;

@ViewHolder(mLayoutId = R.layout.card_item_638, mType = 638)
public class CardSub638ViewHolder extends BaseNewViewHolder<Card> {
    TextView buyButton;
    TextView infoText;
    TextView titleText;
    TextView expireText;
    TextView tipText;
    FrescoImageView headImage;
    FrescoImageView bannerImage;
    VipHeadView vipHeadView;
    FrescoImageView vipLevelImage;
    ImageView decorateIcon;
    View itemView;
    /**
     * Starts true, so the first applyStyle(item, true) returns at once and the layout's own colors
     * stay; only a call with false, or an event that resets this to true, changes the styling.
     */
    private boolean normalStyle = true;
    /**
     * Assigned only when the first slot-508 ad has non-null data, so once set it keeps its value
     * across later binds that find no ad data.
     */
    private _AD.Data adData;

    public CardSub638ViewHolder(Context context, View rootView) {
        super(context, rootView);
        itemView = rootView;
        buyButton = rootView.findViewById(R.id.tv_buy);
        bannerImage = rootView.findViewById(R.id.banner_image);
        expireText = rootView.findViewById(R.id.user_expire_date);
        titleText = rootView.findViewById(R.id.user_name);
        headImage = rootView.findViewById(R.id.iv_child_icon);
        vipHeadView = rootView.findViewById(R.id.iv_vip_head);

        infoText = rootView.findViewById(R.id.info_text);
        vipLevelImage = rootView.findViewById(R.id.iv_head_text_img);
        tipText = rootView.findViewById(R.id.tips_info_text);
        decorateIcon = rootView.findViewById(R.id.decorate_icon);

        // The VIP button and the buy button get throttled listeners; the other views get plain
        // ones, and the decorate icon makes its own 500 ms rapid-click check in onClick.
        rootView.findViewById(R.id.ll_vip_btn).setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        buyButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        vipHeadView.setOnClickListener(this::onClick);
        rootView.findViewById(R.id.ll_child_info).setOnClickListener(this::onClick);
        decorateIcon.setOnClickListener(this::onClick);

        tipText.setOnClickListener(this::onClick);
        // Runs after every view is looked up, because it sets the head image's corner radius and
        // the listener it registers touches decorateIcon.
        initLoginListener();
    }

    /**
     * Sizes are set in raw pixels read from dimension resources; only initLoginListener calls
     * this, and only on large screens.
     */
    private void setTextSizes() {
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_64));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_50));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_50));
        expireText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_58));
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_52));
    }

    /**
     * Does nothing for non-VIP users. For VIP users, the value from getUserPhone is parsed with
     * the pattern yyyy年MM月dd日; if parsing fails, the raw value is shown, otherwise it is
     * reformatted as yyyy-MM-dd with the expiry suffix appended.
     */
    private void updateExpireText() {
        if (CartoonPassportUtils.isVipUser()) {
            titleText.setText(CartoonPassportUtils.getVipDisplayName());
            Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
            expireText.setText(date == null ? CartoonPassportUtils.getUserPhone() : DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd") + "到期 >");
        }
    }


    /**
     * With hasHeadImage true, the URL is loaded, falling back to a fixed default image address
     * when defaultPic is null or empty, and the decorate icon becomes clickable; with false, the
     * bundled drawable is shown and defaultPic is ignored.
     */
    private void loadHeadImage(boolean hasHeadImage, String defaultPic) {
        if (hasHeadImage) {
            headImage.setImageUrl(TextHelper.isNullString(defaultPic) ? "https://static.example/img/default_head.png" : defaultPic);
            decorateIcon.setClickable(true);
        } else {
            headImage.loadImageResource(R.drawable.dc);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_info_text:
            case R.id.iv_vip_head:
            case R.id.ll_child_info:
                // The block name depends on login state; when logged out a login page is launched,
                // and when logged in the tap only sends the pingback.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_jz_child",
                        CartoonPassportUtils.isLoggedIn() ? "dhw_jz_child" : "dhw_login").setClickType(1));
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_jz_child", "dhw_login"));
                }
                break;
            case R.id.decorate_icon: {
                // A separate 500 ms guard, since this view's listener is not wrapped by
                // ClickThrottle.throttleClick.
                if (ClickThrottle.isRapidClickWithin(500)) {
                    return;
                }
                // Offline, a limit dialog is shown and the method returns, so the skin page below
                // only opens when online.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
                    return;
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "skin", "skin"));
                PrefsStore.put(AppContext.getContext(), "VIP_DECORATIONS_DIALOG_INTRO", 3);
                openVipCards();
                break;
            }
            case R.id.tv_buy: {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_buyvip", "dhw_buyvip"));
                openPayment();
                break;
            }
            case R.id.ll_vip_btn: {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "vipcard-new", "buyvip"));
                // VIP users get the info dialog; everyone else goes to the same payment path as
                // the buy button.
                if (CartoonPassportUtils.isVipUser()) {
                    VipInfoDialog dialog = new VipInfoDialog(mContext, mBabelStatics, "afadd69a2ab29518", false);
                    dialog.show();
                } else {
                    openPayment();
                }
                break;
            }
        }
    }

    /**
     * 开始购买入口
     */
    private void openPayment() {

        // The checks run in order: offline shows the limit dialog, then either protection flag
        // shows the security dialog, and only after both pass is payment launched.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
            return;
        }
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            LoginChecker.showSecurityDialog(mContext);
            return;
        }

        // With ad data, the pay product is built from the ad's fields and the fc falls back to the
        // fixed default code when the ad's fc is null or empty; without ad data, the plain
        // launcher gets that same default code.
        if (adData != null) {
            PayProduct req = new PayRequestBuilder()
                    .setAlbumId("")
                    .setTvId("")
                    .setFc(TextHelper.isNullString(adData.fc) ? "aa66ecbac27f858f" : adData.fc)
                    .setPelteTroType(adData.pelteTroType)
                    .setAppoint(adData.appoint)
                    .setVipPayAutoRenew(adData.vipPayAutoRenew)
                    .setAmount(adData.amount)
                    .setMarketExtendContent(adData.marketExtendContent)
                    .build();
            VipPayLauncher.launchVipPayFromProduct(mContext, req);
        } else {
            VipPayLauncher.launchVipPay(mContext, "", "", "aa66ecbac27f858f");
        }
    }

    private void openVipCards() {
        // Opens the vip_cards route with TabPos set to 2.
        QYIntent intent = CartoonRouterUtils.buildIntent("vip_cards");
        intent.withParams("TabPos", 2);
        CartoonRouterUtils.startIntent(mContext, intent);
    }

    /**
     * Static entry point the login listener uses to reload the level icon of the given holder.
     */
    static void callRefreshVipLevel(CardSub638ViewHolder viewHolder) {
        viewHolder.loadVipLevelIcon();
    }


    /**
     * Passing true applies fixed white-80 colors and login-dependent padding on infoText; passing
     * false takes the text and button colors from the item's other info. For example, after a
     * false call normalStyle is false, so a later true call restyles, and a second true call
     * returns at once.
     */
    private void applyStyle(_B item, boolean _backAsImg) {
        if (normalStyle == _backAsImg)
            return;
        normalStyle = _backAsImg;
        if (normalStyle) {
            infoText.setTextColor(mContext.getResources().getColor(R.color.white_80));
            if (!CartoonPassportUtils.isLoggedIn()) {
                int kid_pl = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
                int kid_pr = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
                int kid_pt = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_21);
                int kid_pb = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_21);
                infoText.setPadding(kid_pl, kid_pt, kid_pr, kid_pb);
                infoText.setBackground(mContext.getResources().getDrawable(R.drawable.user_book_btn_bg));
            } else {
                infoText.setPadding(0, 0, 0, 0);
                infoText.setBackground(null);
            }

            tipText.setTextColor(mContext.getResources().getColor(R.color.white_80));
            expireText.setTextColor(mContext.getResources().getColor(R.color.white_80));
        } else {
            infoText.setTextColor(ColorUtil.parseColor(item.getStrOtherInfo("base_info_color")));
            tipText.setTextColor(ColorUtil.parseColor(item.getStrOtherInfo("base_info_color")));
            expireText.setTextColor(ColorUtil.parseColor(item.getStrOtherInfo("expiration_color")));
            int color = ColorUtil.parseColor(item.getStrOtherInfo("button_color"));
            // A parsed color of 0 leaves the buy button's current background in place; any other
            // value gets a rounded background of that color.
            if (color != 0) {
                GradientDrawable btnBg = new GradientDrawable();
                btnBg.setColor(color);
                btnBg.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.qb_px_64));
                buyButton.setBackground(btnBg);
            }
        }
        // Applied on both branches, but only when the style actually changed.
        infoText.getPaint().setFakeBoldText(true);
    }

    /**
     * Shows the buy button and banner. It then fills the card either for a protected account or by
     * the item's userVipCode, and only on the second path does it read the slot-508 ad.
     */
    private void bindBuyState(_B item, String img) {

        buyButton.setVisibility(View.VISIBLE);
        bannerImage.setVisibility(View.VISIBLE);
        // Protected accounts get fixed texts and a protect icon; the banner is made INVISIBLE, so
        // it keeps its space, and no ad is read, so adData is left unchanged.
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            titleText.setText(R.string.home_not_login);
            expireText.setText("已开启账户保护措施");
            buyButton.setText(R.string.home_start);
            bannerImage.setVisibility(View.INVISIBLE);
            buyButton.setTextColor(ResourceUtils.getColor2(R.color.white));
            buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.bg_v_btn_book));
            loadHeadImage(false, img);
            applyStyle(item, true);
            vipLevelImage.loadImageResource(R.drawable.ic_protect);
            vipLevelImage.setVisibility(View.VISIBLE);
        } else {
            buyButton.setTextColor(ResourceUtils.getColor2(R.color.c10));
            buyButton.setText(item.getStrOtherInfo("buybutton"));
            updateExpireText();
            // 107 is the fallback handed to toInt, and it lands in the default branch.
            int userVipCode = TextHelper.toInt(item.getStrOtherInfo("userVipCode"), 107);
            switch (userVipCode) {
                // Codes 109 to 112 are the only ones that show the level icon and the
                // item-provided head image, and apply the item-driven colors.
                case 109:
                case 110:
                case 111:
                case 112:
                    loadVipLevelIcon();
                    vipLevelImage.setVisibility(View.VISIBLE);
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.card_kid_img_bg));
                    loadHeadImage(true, img);
                    applyStyle(item, false);
                    break;
                // Java matches switch cases by value, so placing default before 101 and 108 does
                // not change which branch runs.
                default:
                    expireText.setText(R.string.create_kid_vip);
                    titleText.setText("会员与爱奇艺通用>");
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.card_kid_img_bg));
                    loadHeadImage(false, img);
                    applyStyle(item, true);
                    vipLevelImage.setVisibility(View.GONE);
                    decorateIcon.setClickable(true);
                    break;
                case 101:
                    titleText.setText("会员与爱奇艺通用>");
                    expireText.setText(R.string.create_kid_vip);
                    vipLevelImage.setVisibility(View.GONE);
                    // Marks the icon with tag 1; the login listener clears it back to null.
                    decorateIcon.setTag(1);
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.card_kid_img_bg));
                    loadHeadImage(false, img);
                    applyStyle(item, true);
                    tipText.setText("“登录管理宝贝信息”");
                    decorateIcon.setClickable(true);
                    break;
                // Parses the getUserPhone value first with the yyyy年MM月dd日 pattern and then with
                // parseDateTime; if both fail, expireText keeps whatever it showed before. The
                // level icon is loaded but hidden.
                case 108: {
                    titleText.setText(R.string.kid_vip);
                    loadVipLevelIcon();
                    vipLevelImage.setVisibility(View.GONE);
                    Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                    if (date == null) {
                        date = DateUtils2.parseDateTime(CartoonPassportUtils.getUserPhone());
                    }
                    if (date != null) {
                        // whole days since expiry
                        String days = String.valueOf((System.currentTimeMillis() - date.getTime()) / 86400000L);
                        expireText.setText("已经过期" + days + "天");
                    }
                    buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.card_kid_img_bg));
                    loadHeadImage(false, img);
                    applyStyle(item, true);
                    decorateIcon.setClickable(true);
                    break;
                }
            }
            // Runs after every userVipCode branch, but not on the protected-account path.
            vipHeadView.refreshVip(CartoonPassportUtils.isVipUser());


            // Only the first ad is used; its banner URL is set and its pingback is sent even when
            // its data is null, and this happens on every bind.
            List<_AD> items = AdJsonParser.getAds(508);
            if (items != null && items.size() > 0) {
                _AD item1 = items.get(0);
                if (item1 != null) {
                    _AD.Data data = item1.data;
                    if (data != null)
                        adData = data;
                    bannerImage.setImageUrl(item1.banner_pic);
                    PingbackHelper.sendAdEvent(mBabelStatics, item1);
                }
            }
        }
    }

    private void initLoginListener() {
        headImage.setCornersRadius2(mContext.getResources().getDimensionPixelOffset(R.dimen.qb_px_30));
        if (DeviceUtils2.isLargeScreen()) {
            setTextSizes();
        }
        // The key must match the one in onDestroy. onLoginUserInfoChanged clears the shared level
        // URL before reloading, so loadVipLevelIcon refills it from getDefaultVipName.
        LoginListenerRegistry.getInstance().registerListener("CardSub638ViewHolder" + this.hashCode(), new LoginListener() {
            @Override
            public void login() {
                decorateIcon.setClickable(true);
                decorateIcon.setTag(null);
            }

            @Override
            public void onLoginUserInfoChanged() {
                CartoonConstants.ICON_VIP_LEVEL_URL = "";
                callRefreshVipLevel(CardSub638ViewHolder.this);
            }

            @Override
            public void logout() {
                CartoonConstants.ICON_HEAD_PENDANT_URL = "";
            }
        });
    }


    /**
     * CartoonConstants.ICON_VIP_LEVEL_URL is static, so one cached value serves every holder until
     * it is cleared; when it is empty, it is filled from getDefaultVipName and then loaded.
     */
    private void loadVipLevelIcon() {
        if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelImage.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            String image = CartoonPassportUtils.getDefaultVipName();
            CartoonConstants.ICON_VIP_LEVEL_URL = image;
            vipLevelImage.setImageUrl(image);
        }
    }

    /**
     * Uses the same padding values as applyStyle's true branch, but runs on every bind, so
     * infoText's padding and background follow login state even when applyStyle returns early.
     */
    public synchronized void bindChildData(UsercontrolDataNew.ChildData childData) {
        PortraitUtil.bindChildInfo(infoText, tipText, vipHeadView, childData);
        if (!CartoonPassportUtils.isLoggedIn()) {
            int kid_pl = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
            int kid_pr = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_32);
            int kid_pt = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_21);
            int kid_pb = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_21);
            infoText.setPadding(kid_pl, kid_pt, kid_pr, kid_pb);
            infoText.setBackground(mContext.getResources().getDrawable(R.drawable.user_book_btn_bg));
        } else {
            infoText.setPadding(0, 0, 0, 0);
            infoText.setBackground(null);
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<_B> param) {
        // Limit 4242 forces normalStyle to true first so the applyStyle call with false gets past
        // the early return and reapplies the item colors; the instanceof test also rejects a null
        // value.
        if (param.getLimit() == 4242) {
            if (param.getValue() instanceof _B) {
                headImage.setImageUrl(param.getValue().img);
                normalStyle = true;
                applyStyle(param.getValue(), false);
            }
        } else if (param.getLimit() == 4255) {
            // Limit 4255 only refreshes the VIP head from the current VIP state.
            vipHeadView.refreshVip(CartoonPassportUtils.isVipUser());
        }

    }

    @Override
    public boolean isNeedLifecycleObserver() {
        // Returning true marks this holder as needing a lifecycle observer in the base class;
        // onDestroy below removes the login listener.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregisterListener("CardSub638ViewHolder" + this.hashCode());
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams layoutParams) {
        // Clears the side margins that the base class would otherwise set between pad cards.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
    }


    @Override
    public void bindView(Card card, int pos) {
        super.bindView(card, pos);
        // With no items, the buy button is hidden and nothing else is rebound, including the user
        // data and the block pingback.
        if (card.bItems == null || card.bItems.isEmpty()) {
            buyButton.setVisibility(View.GONE);
            return;
        }
        // The card's card_bg value, empty when absent, becomes the head image URL on the branches
        // that load one.
        String img = card.getOtherStr("card_bg", "");
        bindBuyState(card.bItems.get(0), img);
        UsercontrolDataNew userData = UserControlDataOperator.getInstance().getUserData();
        if (userData != null) {
            // Reads the current child from a clone of the shared user data; when there is no user
            // data, logged-in users see an updating message instead.
            UsercontrolDataNew dataNew = userData.clone();
            bindChildData(dataNew.mCurrentChild);
        } else if (CartoonPassportUtils.isLoggedIn())
            tipText.setText(mContext.getText(R.string.updating_children_info));
        PingbackHelper.sendBlock(mBabelStatics, "vipcard-new");
    }
}
