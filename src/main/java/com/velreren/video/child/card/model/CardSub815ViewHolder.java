package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.npad.ThemeSkinActivity;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.VipHeadView;

import app.pingback3.PingbackHelper;

import java.util.Date;
import java.util.List;

import app.download2.DownloadModuleHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.MessageNavigator;
import app.util6.TextHelper;
import app.util6.LayoutAdjustHelper;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import app.util6.DateUtils2;

import app.dialog7.VipInfoDialog;

/**
 * Card view holder registered for card type 815. It shows the VIP banner, the child profile
 * header, and download and collection tabs with an unread badge. Only the first item of the card
 * is bound.
 */
@ViewHolder(mType = 815, mLayoutId = R.layout.card_sub_815)
public class CardSub815ViewHolder extends BaseNewViewHolder<Card> {
    FrescoImageView btnImage, markImage;
    TextView statusText, titleText;
    RelativeLayout gradientLayout;
    FrescoImageView bgImage;

    VipHeadView vipHeadView;
    TextView nickText;
    FrescoImageView vipLevelIcon;
    TextView loginText;

    private String statsSection;
    private boolean enabled = true;
    LinearLayout bannerLayout;
    RelativeLayout downloadLayout, collectionLayout;
    ImageView downloadIcon, collectionIcon;
    TextView badgeText;
    LinearLayout vipCardLayout;
    private String fcCode;

    public CardSub815ViewHolder(Context context, View convertView) {
        super(context, convertView);

        btnImage = (FrescoImageView) convertView.findViewById(R.id.btn_img);
        markImage = (FrescoImageView) convertView.findViewById(R.id.vip_title_mark);
        statusText = (TextView) convertView.findViewById(R.id.vip_status);
        titleText = (TextView) convertView.findViewById(R.id.vip_title);
        gradientLayout = (RelativeLayout) convertView.findViewById(R.id.top_gradient_layout);
        bgImage = (FrescoImageView) convertView.findViewById(R.id.bg_img);
        vipHeadView = (VipHeadView) convertView.findViewById(R.id.vip_head_view);
        nickText = (TextView) convertView.findViewById(R.id.nicheng);
        vipLevelIcon = (FrescoImageView) convertView.findViewById(R.id.vip_level_icon);
        loginText = (TextView) convertView.findViewById(R.id.login_btn);

        bannerLayout = (LinearLayout) convertView.findViewById(R.id.banner_parent_layout);
        downloadLayout = (RelativeLayout) convertView.findViewById(R.id.desktop_child_download_tab);
        collectionLayout = (RelativeLayout) convertView.findViewById(R.id.desktop_child_collection_tab);
        downloadIcon = (ImageView) convertView.findViewById(R.id.desktop_child_download_icon);
        collectionIcon = (ImageView) convertView.findViewById(R.id.desktop_child_collection_icon);
        badgeText = (TextView) convertView.findViewById(R.id.badge_number);
        vipCardLayout = (LinearLayout) convertView.findViewById(R.id.vip_card_layout);

        // The VIP card, buy button and download/collection tabs go through ClickThrottle, which
        // guards against repeated taps. The login targets and the skin entry get the raw listener.
        vipCardLayout.setOnClickListener(ClickThrottle.throttleClick(this));
        btnImage.setOnClickListener(ClickThrottle.throttleClick(this));
        vipHeadView.setOnClickListener(this);
        convertView.findViewById(R.id.login_check_icon).setOnClickListener(this);
        loginText.setOnClickListener(this);
        collectionLayout.setOnClickListener(ClickThrottle.throttleClick(this));
        downloadLayout.setOnClickListener(ClickThrottle.throttleClick(this));
        convertView.findViewById(R.id.desktop_theme_skin).setOnClickListener(this);
        // Runs from the constructor, so the pre-draw sizing and the first badge refresh happen
        // once per holder, not once per bind.
        adjustLayout(convertView);
    }

    /**
     * 调整下布局
     */
    private void adjustLayout(View convertView) {
        // Sizes are worked out just before the first draw, when the layout params can be read. The
        // listener removes itself, so this runs only once.
        bannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // removeOnPreDrawListener throws on a dead observer, so liveness is checked first.
                if (bannerLayout.getViewTreeObserver().isAlive()) {
                    bannerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // banner margins
                ViewGroup.MarginLayoutParams bannerLayoutParams = (ViewGroup.MarginLayoutParams) bannerLayout.getLayoutParams();
                // Both banner side margins are forced to 15dp, whatever the layout XML says.
                bannerLayoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
                bannerLayoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
                bannerLayout.setLayoutParams(bannerLayoutParams);

                //layout size
                int padding = ScreenUtils.getInstance().getScreenWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_72dp) * 2
                        - mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_15dp) * 2;
                // The width left over after two 72dp and two 15dp margins is split into quarters
                // for each tab. For example, 1920 px minus 2×144 minus 2×30 leaves 1572, so each
                // tab is 393 px wide and 393×140/239 = 230 px high.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) downloadLayout.getLayoutParams();
                params.width = padding / 4;
                params.height = params.width * 140 / 239;
                downloadLayout.setLayoutParams(params);

                // The same params object is shared by both tabs, so they always stay the same
                // size.
                collectionLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) downloadIcon.getLayoutParams();
                // Icons are made square, with each side equal to the tab height. Both icons share
                // one params object.
                iconParams.height = iconParams.width = params.height;
                downloadIcon.setLayoutParams(iconParams);
                collectionIcon.setLayoutParams(iconParams);
                // Returning true lets this first frame draw with the new params still pending.
                return true;
            }
        });


        //消息有变化，展示红点
        refreshMessageBadge();
        // Also runs once at construction.
        LayoutAdjustHelper.adjustUserInfoBottomMargin(mContext, vipCardLayout);
    }

    /**
     * 更新vip等级icon
     */
    private void updateVipLevelIcon() {
        // ICON_VIP_LEVEL_URL is a shared static. When it is empty, it is filled from the stored
        // default, so later calls and other holders reuse it. CardSub816's login listener clears
        // it when user info changes.
        if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            CartoonConstants.ICON_VIP_LEVEL_URL = CartoonPassportUtils.getDefaultVipName();//获取存储的默认硬编码
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        }
    }

    /**
     * 处理渐变色
     */
    private void applyGradientBackground(View v, String sL, String sB) {

        // Nothing happens if either colour is missing, so a recycled view keeps its previous
        // background.
        if (TextHelper.isNullString(sL) || TextHelper.isNullString(sB)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on malformed strings. Nothing catches
        // that exception here, unlike applyTextStyle in CardSub816.
        int[] color = {
                Color.parseColor(sL),
                Color.parseColor(sB)};
        // create a new gradient color
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR, color);
        // Rounds the corners by the 15 padcard margin, converted to pixels.
        gd.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.padcard_margin_15));
        // apply to background
        v.setBackground(gd);
    }

    /**
     * 构建vip标题
     */
    private void refreshVipStatus() {
        String title;
        String vipStatus;
        // Account protection takes priority over every login and VIP state. When it is active, the
        // protect icon replaces the level icon.
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            //账号保护状态
            title = mContext.getString(R.string.blank_mail_title);
            vipStatus = "已开启账户保护措施";
            vipLevelIcon.loadImageResource(R.drawable.blank_email_protect_tips_icon);
            vipLevelIcon.setVisibility(View.VISIBLE);
        } else {
            //非引导状态 已/未登录
            title = "会员与星河视频通用>";
            if (!CartoonPassportUtils.isLoggedIn()) {
                //未登录
                vipStatus = mContext.getString(R.string.tips_user_login_title);
                vipLevelIcon.setVisibility(View.GONE);
                // Only the logged-out branch rewrites loginText. In the other branches it keeps
                // whatever updateChildInfo or bindView set.
                loginText.setText("“登录管理宝贝信息”");
            } else {
                if (CartoonPassportUtils.isVipUser()) {
                    updateVipLevelIcon();
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    title = CartoonPassportUtils.getVipDisplayName();
                    //设置到期时间
                    Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                    if (date == null) {
                        vipStatus = CartoonPassportUtils.getUserPhone();
                    } else {
                        vipStatus = DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd") + "到期 >";
                    }
                } else {
                    // A logged-in non-VIP user with a verified mobile is treated as a lapsed
                    // member. The elapsed days since expiry are shown.
                    if (CartoonPassportUtils.isMobileVerified()) {
                        updateVipLevelIcon();
                        vipLevelIcon.setVisibility(View.VISIBLE);
                        title = mContext.getString(R.string.progress_vip);
                        //用户已登录 但不是会员
                        Date date = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
                        if (date == null) {
                            // If the Chinese date pattern fails, a second parse is tried as a
                            // date-time.
                            date = DateUtils2.parseDateTime(CartoonPassportUtils.getUserPhone());
                        }
                        if (date != null) {
                            //过期后的绘制
                            vipStatus = "已经过期" + String.valueOf((System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60 * 24)) + "天";
                        } else {
                            vipStatus = "";
                        }
                    } else {
                        vipStatus = mContext.getString(R.string.tips_user_login_title);
                        vipLevelIcon.setVisibility(View.GONE);
                    }
                }
            }
        }

        titleText.setText(title);
        statusText.setText(vipStatus);
    }

    /**
     * 刷新红点
     */
    private void refreshMessageBadge() {
        // The badge shows the exact count up to 99, and "99+" above that. Counts of 10 or more
        // switch to the wider background. At zero or below, the badge is hidden.
        int number = DownloadModuleHelper.getReddotCount();
        if (number > 0) {
            String str = number > 99 ? "99+" : number + "";
            badgeText.setText(str);
            badgeText.setBackgroundResource(number > 9 ? R.drawable.icon_badge_red : R.drawable.icon_badge_single);
            badgeText.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
        }
    }

    /**
     * 打开购买界面
     */
    private void openVipPage() {
        // The pay-limit dialog is shown when offline. Purchase continues only when online.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
            return;
        }
        // Under account protection, the protect dialog is shown instead of payment.
        if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
            LoginChecker.showSecurityDialog(mContext);
            return;
        }
        // fcCode is whatever the last bindItemInfo stored, and may be null before the first bind.
        VipPayLauncher.launchVipPay(mContext, "", "", fcCode);
    }

    /**
     * 绑定item信息
     */
    private void bindItemInfo(_B item) {
        if (item == null) {
            return;
        }
        // VIP status is refreshed on every bind, before the item images are applied.
        refreshVipStatus();
        /***  按钮图片  ***/
        btnImage.setImageUrl(item.getStrOtherInfo("btn_img"));
        /***  打钩标签图片  ***/
        markImage.setImageUrl(item.getStrOtherInfo("mark_img"));
        /***  设置渐变色  ***/
        applyGradientBackground(gradientLayout, item.getStrOtherInfo("left_top_color"), item.getStrOtherInfo("bottom_right_color"));
        /***  设置底图  ***/
        bgImage.setImageUrl(item.getStrOtherInfo("bg_img"));

        /***  设置vip标识  ***/
        vipHeadView.refreshVip(CartoonPassportUtils.isVipUser());
        // Stored for openVipPage. It is replaced on every bind, so a recycled holder never pays
        // with a previous card's code.
        fcCode = item.getStrOtherInfo("fc_code");
    }

    @Override
    public void bindView(Card entity, int position) {
        super.bindView(entity, position);
        List<_B> cardItems = entity.bItems;
        // An empty list is not guarded against. get(0) throws IndexOutOfBoundsException when
        // bItems is empty.
        if (cardItems == null) {
            return;
        }
        bindItemInfo(cardItems.get(0)); //only bind one item
        // 登录有关部分
        UsercontrolDataNew usercontrolDataNew = UserControlDataOperator.getInstance().getUserData();
        // The cached user data is cloned first, so updateChildInfo never works on the shared
        // instance. When there is no cache and the user is logged in, only the default name is
        // shown.
        if (usercontrolDataNew != null) {
            // 从缓存初始化数据
            updateChildInfo(usercontrolDataNew.clone().mCurrentChild);
        } else if (CartoonPassportUtils.isLoggedIn()) {
            loginText.setText(mContext.getText(R.string.default_user_name));
        }
        // 数据有关部分
        refreshMessageBadge();

        // 上报有关部分
        statsSection = CartoonPassportUtils.isVipUser() ? "myinfo_vip"
                : CartoonPassportUtils.isLoggedIn() ? "myinfo_nonvip"
                : "dhw_login";

        PingbackHelper.sendBlock(mBabelStatics, statsSection);
        PingbackHelper.sendBlock(mBabelStatics, "dhw_my_download");
        PingbackHelper.sendBlock(mBabelStatics, "dhw_my_collection");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_card_layout:
                // This pingback uses the fixed block "vipcard-new", not statsSection.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "vipcard-new", "buyvip"));
                if (CartoonPassportUtils.isVipUser()) { //判断是否vip 是跳转到vip信息界面
                    // VIP users get the info dialog. Everyone else goes through the purchase path.
                    new VipInfoDialog(mContext, mBabelStatics, "afadd69a2ab29518", false).show();
                } else {
                    openVipPage();
                }
                break;
            case R.id.btn_img:
                // btn_img always goes to purchase, even for VIP users.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, statsSection, "buyvip"));
                openVipPage();
                break;
            // These three views share one handler. The pingback is sent on every tap, but login
            // only launches when the user is signed out.
            case R.id.vip_head_view:
            case R.id.login_btn:
            case R.id.login_check_icon:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, statsSection, "dhw_login").setClickType(1));
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics, statsSection, "dhw_login"));
                }
                break;
            case R.id.desktop_child_download_tab:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_download", "mydownload"));
                //处理红点
                if (DownloadModuleHelper.getReddotCount() > 0) {
                    DownloadModuleHelper.clearReddotList2();
                    MessageNavigator.clearBadge(mContext);
                    badgeText.setVisibility(View.GONE);
                }
                // Tab index 1 opens downloads, and index 2 opens collections.
                CartoonRouterUtils.openChildCenterDetailNPad(mContext, 1);
                break;
            case R.id.desktop_child_collection_tab:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_my_collection", "mycollection"));
                CartoonRouterUtils.openChildCenterDetailNPad(mContext, 2);
                break;
            case R.id.desktop_theme_skin:
                // The same offline gating as openVipPage. The skin activity opens only when
                // online.
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
                } else {
                    mContext.startActivity(new Intent(mContext, ThemeSkinActivity.class));
                }
                break;
        }
    }

    /**
     * synchronized guards against concurrent calls on this holder. The view changes themselves
     * still need the main thread.
     */
    public synchronized void updateChildInfo(UsercontrolDataNew.ChildData childData) {
        //初始化头像，名字，vip状态
        PortraitUtil.bindChildInfo(nickText, loginText, vipHeadView, childData);
        //未登录时昵称显示为按钮样式
        if (!CartoonPassportUtils.isLoggedIn()) {
            // Logged-out users see the nickname styled as a padded button. Logged-in users get the
            // padding and background removed, so recycling does not keep the button look.
            nickText.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimens_5dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimen_12dp), mContext.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
            nickText.setBackground(mContext.getResources().getDrawable(R.drawable.shape_login_passport_btn_classic));
        } else {
            nickText.setPadding(0, 0, 0, 0);
            nickText.setBackground(null);
        }
    }

    /**
     * EventBus事件：用于刷新未读消息个数
     *
     * @param params 事件内容，用于刷新的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerStickyMessage(ParamBuilder params) {
        // Only events whose limit is 4193 are handled. Because the subscription is sticky, the
        // last such event is delivered again on registration.
        if (params.getLimit() == 4193) {
            refreshMessageBadge();
            int num = DownloadModuleHelper.getReddotCount();
            if (num > 0) {
                // The launcher badge is updated only for a positive count. A zero count here
                // leaves the launcher badge as it was.
                MessageNavigator.showBadge(num, mContext);
            }
        }
    }

    @Override
    public boolean isNeedSendCardPingback() {
        // Card-level exposure pingbacks are turned off, because bindView sends its own blocks.
        return false;
    }
}
