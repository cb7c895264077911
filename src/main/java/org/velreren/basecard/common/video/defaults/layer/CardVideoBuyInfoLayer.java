/*
 * Fills a video player overlay that tells the viewer how to unlock paid content, and offers buy,
 * membership, coupon and plan actions. When the layer becomes visible, setLayerVisibility reads
 * the buyInfo field and shows one of four things: an error tip, an area tip, a layout chosen by
 * login, VIP and area mode (content channel 1), or a layout built from a bit mask of the offers in
 * the buy data list. Hiding the layer collapses the views through hideAll. Clicks reach onClick,
 * which may open a confirmation dialog first, and end in notifyLayerAction, which passes an event
 * code and CardVideoEventData to the player's dispatcher. The views bound in bindViews, the cached
 * buy dialog and linkMode are shared state that every layout method changes, so bindViews must run
 * before any of them.
 */
package org.velreren.basecard.common.video.defaults.layer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.ResourceViewUtils;
import org.velreren.basecard.common.video.CardVideoBuyData;
import org.velreren.basecard.common.video.CardVideoBuyInfo;
import org.velreren.basecard.common.video.CardVideoController;
import org.velreren.basecard.common.video.event.CardVideoEventData;
import org.velreren.basecard.common.video.event.CardVideoEventDispatcher;
import org.velreren.basecard.common.video.defaults.layer.AbsVideoLayerView;
import org.velreren.basecard.common.video.layer.ICardVideoLayer;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.mode.AreaModeManager;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class CardVideoBuyInfoLayer extends AbsVideoLayerView implements View.OnClickListener, ICardVideoLayer {

    /**
     * Log tag passed to every CardLog call in this class.
     */
    private static final String TAG = "PanelMsgLayerImplBuyInfo";
    private TextView tipText;
    /**
     * Promotion line above the buttons; showVipButton and showPlanButton fill it, and
     * setLayerVisibility hides it and posts an update runnable when a layout left it visible.
     */
    TextView promotionTip;
    private TextView videoTv;
    private LinearLayout videoTvParent;
    private TextView consumeCouponTip;
    private TextView couponInfo;
    private TextView ticketInfo;
    private TextView subLink;
    private Button videoButton;
    private Button vipButton;
    private Button ticketButton;
    private Button packageButton;
    private ImageView subLinkIcon;
    private ImageView loginTipIcon;
    private ImageView videoTipIcon;
    private TextView vipLoginTip;
    private LinearLayout loginLayout;
    RelativeLayout buttonLayout;
    LinearLayout buttonArea;
    /**
     * Purchase data read through getBuyInfo by every layout, dialog and click method; the error
     * branch of setLayerVisibility is the only place that allows it to be null.
     */
    private CardVideoBuyInfo buyInfo;
    /**
     * Used only by formatValidTime to print expiry moments as year-month-day hour:minute in the
     * dialogs' validity lines.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Chooses what a click on sub_link does: 1 opens the VIP flow, 2 starts login, and any other
     * value opens the buy dialog. In this class only showLoginTip assigns it, and it sets 2.
     */
    private int linkMode = 0;
    /**
     * Purchase confirmation dialog. createBuyDialog builds it lazily and it is then reused across
     * clicks; showBuyDialog refreshes its price and validity texts on each use.
     */
    Dialog buyDialog;
    /**
     * Views inside buyDialog, assigned once by createBuyDialog and rewritten by showBuyDialog.
     */
    private TextView priceText;
    private TextView originalPriceText;
    private TextView validTimeText;
    private TextView dialogTitle;
    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Standard view constructors; each only forwards to AbsVideoLayerView.
     */
    public CardVideoBuyInfoLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardVideoBuyInfoLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoBuyInfoLayer(Context context) {
        super(context);
    }


    /**
     * Name of the layout resource for this layer; the id names looked up in bindViews are expected
     * to exist in it.
     */
    @Override
    protected String getLayoutName() {
        return "card_video_layer_buy_info";
    }

    /**
     * Does nothing unless the promotion tip, button area and button layout are all bound and the
     * tip's LayoutParams are RelativeLayout ones, because the runnable receives those params.
     * Posting to the tip runs the work later on the UI thread's queue instead of inside this call.
     */
    final void alignPromotionTip() {
        if (promotionTip != null && buttonArea != null && buttonLayout != null) {
            ViewGroup.LayoutParams params = promotionTip.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                promotionTip.post(new PromotionTipLayoutRunnable(this, params));
            }
        }
    }


    /**
     * Finds each child view by its resource id name and registers this layer as the click listener
     * on eight of them, so onClick can tell them apart by id. The casts assume the view types
     * declared in the layout; a name missing from the layout would leave a null that the listener
     * calls here would fail on.
     */
    @Override
    protected void bindViews(View parentView, ResourcesToolForPlugin plugin) {
        buttonLayout = (RelativeLayout) findViewByIdName("play_buy_button_layout");
        buttonArea = (LinearLayout) findViewByIdName("play_buy_button_area");  // 购买按钮区域
        tipText = (TextView) findViewByIdName("player_msg_layer_buy_info_tip"); // 顶部提示文字
        promotionTip = (TextView) findViewByIdName("promotion_tip"); // 优惠提示
        couponInfo = (TextView) findViewByIdName("coupon_info"); // 优惠券
        ticketInfo = (TextView) findViewByIdName("play_buy_ticket_info");
        subLink = (TextView) findViewByIdName("sub_link");
        subLinkIcon = (ImageView) findViewByIdName("sub_link_icon");
        vipButton = (Button) findViewByIdName("play_buy_vip_button"); // 购买会员按钮
        videoButton = (Button) findViewByIdName("play_buy_video_button");    // 购买影片按钮
        ticketButton = (Button) findViewByIdName("play_buy_ticiket_button");   // 使用点播券按钮
        packageButton = (Button) findViewByIdName("play_buy_package_button"); // 购买计划
        vipLoginTip = (TextView) findViewByIdName("vip_login_tip");
        loginTipIcon = (ImageView) findViewByIdName("login_vip_tip_icon");
        loginLayout = (LinearLayout) findViewByIdName("login_linerlayout"); // 未登陆整个布局
        consumeCouponTip = (TextView) findViewByIdName("consume_coupon_tip"); // 消费券提示
        videoTv = (TextView) findViewByIdName("play_buy_video_tv");
        videoTvParent = (LinearLayout) findViewByIdName("play_buy_video_tv_parent");
        videoTipIcon = (ImageView) findViewByIdName("play_buy_video_tip_icon");
        videoButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        ticketButton.setOnClickListener(this);
        packageButton.setOnClickListener(this);
        subLink.setOnClickListener(this);
        vipLoginTip.setOnClickListener(this);
        consumeCouponTip.setOnClickListener(this);
        videoTv.setOnClickListener(this);
    }

    /**
     * 创建购买支付确认浮层
     */
    private void createBuyDialog() {
        // Builds the dialog only once. Later calls keep the existing dialog and views, so the
        // title formatted here uses the video title at the moment of first creation.
        if (buyDialog == null) {
            // Inflated with a null parent, so the dialog's content view receives its layout params
            // from setContentView and not from a parent.
            View dialogView = LayoutInflater.from(getContext()).inflate(resourcesTool.getResourceIdForLayout("player_video_buy_info_dialog_buy"), null);
            confirmButton = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_confirm");
            cancelButton = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_cancel");
            dialogTitle = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_title");
            priceText = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_price");
            originalPriceText = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_price_ori");
            validTimeText = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_validtime");
            dialogTitle.setText(getFormattedString("player_buyinfo_dialog_buy_title", getTitle()));
            // Removes any click and touch listeners from the dialog's root view.
            dialogView.setOnClickListener(null);
            dialogView.setOnTouchListener(null);
            // The common_dialog style is resolved by name through the plugin resource tool, like
            // every other resource in this class.
            buyDialog = new Dialog(getContext(), resourcesTool.getResourceIdForStyle("common_dialog"));
            buyDialog.setContentView(dialogView);
            // Only cancel is wired here. showBuyDialog replaces the confirm listener on every call
            // so that it captures that call's clicked view.
            cancelButton.setOnClickListener(new BuyDialogCancelListener(this));
        }
    }

    /**
     * Resolves the string id by name through the plugin resource tool, then reads the text from
     * the host context's resources.
     */
    String getString2(String resourcesName) {
        return getContext().getResources().getString(resourcesTool.getResourceIdForString(resourcesName));
    }

    /**
     * Same lookup as getString2, but the arguments fill the resource's format placeholders; a
     * resource with one %s and the argument "12.00" gives text that contains "12.00".
     */
    String getFormattedString(String resourcesName, Object... vars) {
        return getContext().getResources().getString(resourcesTool.getResourceIdForString(resourcesName), vars);
    }

    /**
     * Loads a drawable by resource name through ActivityCompat. The result is handed out without
     * bounds, which is why callers using setCompoundDrawables set bounds first.
     */
    Drawable getDrawable(String drawableName) {
        return ActivityCompat.getDrawable(getContext(), resourcesTool.getResourceIdForDrawable(drawableName));
    }

    /**
     * Returns the current video's title, or an empty string when no player is attached.
     */
    String getTitle() {
        return videoPlayer != null ? videoPlayer.getVideoData().getTitle() : "";
    }

    /**
     * Moves the current time forward by period in the unit named by periodUnit: "1" days, "2"
     * months, "3" hours. Any other unit leaves the current time unchanged, and a period that
     * StringUtils.toInt cannot parse counts as 0. Example: period "48" with unit "3" prints the
     * moment two days from now; period "1" with unit "2" prints the same day and time next month.
     */
    private String formatValidTime(String period, String periodUnit) {
        Calendar cal = Calendar.getInstance();
        if (periodUnit.equals("1")) {
            cal.add(Calendar.DATE, StringUtils.toInt((Object) period, 0));
        } else if (periodUnit.equals("2")) {
            cal.add(Calendar.MONTH, StringUtils.toInt((Object) period, 0));
        } else if (periodUnit.equals("3")) {
            cal.add(Calendar.HOUR_OF_DAY, StringUtils.toInt((Object) period, 0));
        }
        return dateFormat.format(cal.getTime());
    }

    /**
     * The single accessor that the dialogs, layouts and click handlers use to read buyInfo.
     */
    CardVideoBuyInfo getBuyInfo() {
        return buyInfo;
    }

    /**
     * 显示购买按钮点击后的弹窗
     */
    private void showBuyDialog(final View parentView) {
        // Makes sure the cached dialog exists, then fills it from the type-0 buy data, the entry
        // that getPayTypeFlags maps to PayType.PAY.
        createBuyDialog();
        CardVideoBuyInfo buyInfo = getBuyInfo();
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        validTimeText.setText(getFormattedString("player_buyinfo_tip_valid", formatValidTime(buyData.period, buyData.periodUnit)));
        // The original price line starts hidden on every call; neither branch below shows it.
        originalPriceText.setVisibility(View.GONE);
        // For content category 1, a logged-in user and a price that differs from originPrice, the
        // text shows halfPrice next to originPrice in two styles through formatVipText. Otherwise
        // it shows the plain price in the fixed color #DDB685. Example: price 800 and originPrice
        // 1000 take the styled branch; price 1000 and originPrice 1000 take the plain one.
        if (buyInfo.contentCategory == 1 && CardDebug.isLogin() && buyData.price != buyData.originPrice) {
            String sprice = getFormattedString("player_tryseetip_dialog_vip_consume_info",
                    CardVideoBuyInfo.fromatPrice(buyData.halfPrice),
                    CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            SpannableString span = CardVideoBuyInfo.formatVipText(getContext(), sprice,
                    resourcesTool.getResourceIdForStyle("player_buyinfo_discountPrice1"), resourcesTool.getResourceIdForStyle("player_buyinfo_originalPrice"));
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(getFormattedString("player_buyinfo_tip_price", CardVideoBuyInfo.fromatPrice(buyData.price)));
            priceText.setTextColor(Color.parseColor("#DDB685"));
        }
        // Replaced on every call so that the confirm path uses this call's parentView. The dialog
        // is dismissed before onVideoBuyClick runs, and that method sends a login event instead of
        // a buy event when the user is logged out.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // 确认后发起购买
                buyDialog.dismiss();
                onVideoBuyClick(parentView);
            }
        });
        buyDialog.show();
    }

    /**
     * 显示点播券确认弹窗
     */
    private void showWatchDialog(final View parentView) {
        // Unlike the buy dialog, this one is inflated and built fresh on every call, so nothing
        // carries over between coupon confirmations.
        View dialogView = LayoutInflater.from(getContext()).inflate(resourcesTool.getResourceIdForLayout("player_tryseetip_consume_config_dialog"), null);
        TextView title = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_title");
        TextView validTime = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_validtime");
        TextView consumeTip = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "consume_info");
        TextView cancelButton = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_cancel");
        final TextView confirmButton = (TextView) ResourceViewUtils.findView(dialogView, resourcesTool, "buyinfo_confirm");
        final Dialog watchDialog = new Dialog(getContext(), resourcesTool.getResourceIdForStyle("common_dialog"));
        watchDialog.setContentView(dialogView);
        // Cancel and confirm share one listener. Either click dismisses the dialog, and only
        // confirm goes on to consume a coupon through onUseNowClick.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                watchDialog.dismiss();
                // 确认后使用点播券
                if (clicked == confirmButton) {
                    onUseNowClick(parentView);
                }
            }
        };
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, getBuyInfo());
        title.setText(getFormattedString("player_buyinfo_dialog_watch_title", getTitle()));
        // When there is no type-0 entry, the validity line keeps the text it was inflated with.
        if (buyData != null)
            validTime.setText(getFormattedString("player_buyinfo_tip_valid", formatValidTime(buyData.period, buyData.periodUnit)));
        // The formatted string is parsed as HTML with Html.fromHtml, so markup in the resource,
        // with leftCoupon substituted into it, is rendered as styled text.
        consumeTip.setText(Html.fromHtml(getFormattedString("player_tryseetip_dialog_vip_consume_coupon", getBuyInfo().leftCoupon)));
        watchDialog.show();
    }

    /**
     * Runs the base visibility change first, then refreshes the content only when the layer
     * becomes VISIBLE. INVISIBLE and GONE both go to hideAll.
     */
    @Override
    public void setLayerVisibility(int visibility) {
        super.setLayerVisibility(visibility);
        if (visibility == View.VISIBLE) {
            CardVideoBuyInfo buyInfo = getBuyInfo();
            CardLog.debug(TAG, "buyInfo:", buyInfo);
            // Error path: no buy info, a code equal to "A000000", or no buy data list. In that
            // case only the tip text changes, to the server msg with " :(" appended when msg is
            // present, or to the generic error string otherwise.
            if (buyInfo == null || "A000000".equals(buyInfo.code)
                    || buyInfo.mBuyDataList == null) {
                CardLog.info(TAG, "buyInfo 信息不正确!!!!!!!!");
                if (buyInfo == null || StringUtils.isEmpty(buyInfo.msg)) {
                    tipText.setText(getString2("player_buyinfo_error_tip"));
                } else {
                    tipText.setText(buyInfo.msg + " :(");
                }
            } else if (!CardVideoBuyInfo.checkAreaMode(buyInfo)) {
                showAreaTip(buyInfo);
            } else {
                // Channel 1 uses the login, VIP and area-mode routing in updateLayout; every other
                // channel uses the pay-type bit mask in updateByPayType.
                if (buyInfo.contentChannel == 1) {
                    CardLog.info(TAG, "buyInfo 电影频道");
                    updateLayout(buyInfo);
                } else {
                    updateByPayType(buyInfo);
                }
                // Runs after the layout methods, which may have made the promotion tip visible.
                // The tip is hidden at once and an update runnable is posted to deal with it on a
                // later pass of the UI queue.
                if (promotionTip != null && promotionTip.getVisibility() == View.VISIBLE) {
                    promotionTip.setVisibility(View.GONE);
                    promotionTip.post(new PromotionTipUpdateRunnable(this));
                }
            }
        } else {
            hideAll();
        }
    }

    /**
     * Routes to one of six layout methods. Logged out: updateLoginVipLayout in Taiwan mode,
     * updateLoginLayout otherwise. Logged in as VIP: updateVipLayout in Taiwan mode,
     * updateCouponLoginLayout otherwise. Logged in without VIP: updateDefaultLayout in Taiwan
     * mode, updateNoLoginLayout otherwise. Go by this routing, not by the method names.
     */
    private void updateLayout(CardVideoBuyInfo buyInfo) {
        CardLog.debug(TAG, "vipType = ", buyInfo.vipType, " , contentCategory = ", buyInfo.contentCategory, " , hasValidCoupon = ", buyInfo.hasValidCoupon);
        // 非登录
        if (!CardDebug.isLogin()) {
            if (AreaModeManager.isTaiwanMode()) {
                updateLoginVipLayout(buyInfo);
            } else {
                updateLoginLayout(buyInfo);
            }
        } else {
            if (CardDebug.isVip()) {
                if ( AreaModeManager.isTaiwanMode()) {
                    updateVipLayout(buyInfo);
                } else {
                    updateCouponLoginLayout(buyInfo);
                }
            } else {
                if (AreaModeManager.isTaiwanMode()) {
                    updateDefaultLayout(buyInfo);
                } else {
                    updateNoLoginLayout(buyInfo);
                }
            }
        }
    }

    /**
     * 已登录非会员，台湾模式下的按钮与提示
     */
    private void updateDefaultLayout(CardVideoBuyInfo buyInfo) {
        // Branches on contentCategory 1 to 4; any other value leaves only the hidden ticket and
        // VIP buttons and the cleared login views. hideBuyButtons does not touch the video button,
        // coupon info or consume tip, so those keep their state from an earlier call unless a
        // branch sets them.
        int channelType = buyInfo.contentCategory;
        boolean hasCoupon = buyInfo.hasValidCoupon;
        hideBuyButtons();
        vipLoginTip.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        boolean isShowConsume = false;
        if (channelType == 1) {
            // Category 1: the single-video price on the video button, plus a discount VIP button
            // when a member price applies.
            tipText.setText(getString2("tw_player_buyinfo_tip_all_use_buy"));
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            // Returning here leaves the tip text set but the video button untouched, and skips the
            // promotion override at the end.
            if (buyData == null) {
                return;
            }
            String buyText = getFormattedString("tw_palyer_tryseetip_buy_video_dialog", CardVideoBuyInfo.fromatPrice(buyData.price));
            videoButton.setText(buyText);
            vipButton.setText(getString2("tw_player_buyinfo_tip_buy_vip"));
            vipButton.setVisibility(View.VISIBLE);
            // The VIP button appears only when halfPrice is positive and differs from originPrice,
            // and it then shows discountPrice. Example: halfPrice 600 with originPrice 1200 shows
            // it; halfPrice 0, or halfPrice 1200 with originPrice 1200, hides it.
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                String blueprice = getFormattedString("tw_player_treeseetip_buy_video_discount_dialog", CardVideoBuyInfo.fromatPrice(buyData.discountPrice));
                vipButton.setText(blueprice);
                vipButton.setVisibility(View.VISIBLE);
            } else {
                // hide vip button
                vipButton.setVisibility(View.GONE);
            }
            videoButton.setVisibility(View.VISIBLE);
        } else if (channelType == 2) {
            // Category 2: only the VIP purchase is offered, and the consume-coupon link appears
            // only when hasValidCoupon is true.
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getString2("player_buy_vip"));
            videoButton.setVisibility(View.GONE);
            isShowConsume = true;
            consumeCouponTip.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedString("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            // setFlags replaces all of the paint's flags with the underline flag alone, so any
            // other flags set earlier on this paint are cleared.
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else if (channelType == 4) {
            // Category 4: a VIP button, plus either the video purchase or the consume-coupon link,
            // depending on hasValidCoupon.
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getString2("player_buy_vip"));
            setVideoBuyText(buyInfo);
            // 无券显示购买，有券提示消费
            videoButton.setVisibility(hasCoupon ? View.GONE : View.VISIBLE);
            isShowConsume = true;
            consumeCouponTip.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedString("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else if (channelType == 3){
            // Category 3 with a coupon: the tip gains a second line with the remaining coupon
            // count, and the video button and coupon button are shown side by side.
            if (hasCoupon) {
                String tip = getFormattedString("tw_player_buyinfo_tip_coupon_use_left", buyInfo.leftCoupon);
                tipText.setText(getString2("tw_player_buyinfo_tip_vipvideo_or_buyvideo") + '\n' + tip);
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData == null) {
                    return;
                }
                String buyText = getFormattedString("tw_palyer_tryseetip_buy_video_dialog", CardVideoBuyInfo.fromatPrice(buyData.price));
                videoButton.setText(buyText);
                videoButton.setVisibility(View.VISIBLE);
                ticketButton.setText(getString2("tw_player_use_coupon")); // 使用优惠券
                ticketButton.setVisibility(View.VISIBLE);
            } else {
                // Category 3 without a coupon: the video purchase, the VIP button, and the
                // vodCouponCount hint in couponInfo.
                tipText.setText(getString2("tw_player_buyinfo_tip_vipvideo_or_buyvideo"));
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData == null) {
                    return;
                }
                String buyText = getFormattedString("tw_palyer_tryseetip_buy_video_dialog", CardVideoBuyInfo.fromatPrice(buyData.price));
                videoButton.setText(buyText);
                videoButton.setVisibility(View.VISIBLE);
                // 显示购买会员
                vipButton.setText(getString2("tw_player_buyinfo_tip_buy_vip"));
                vipButton.setVisibility(View.VISIBLE);
                couponInfo.setText(getFormattedString("tw_player_buyinfo_tip_buy_vip_coupou", buyInfo.vodCouponCount));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }
        // Only categories 2 and 4 set isShowConsume. For them a non-empty promotionTip overrides
        // the couponInfo text and makes it visible.
        if (isShowConsume && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            couponInfo.setText(buyInfo.promotionTip);
            couponInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已登录会员，台湾模式下的按钮与提示
     */
    private void updateVipLayout(CardVideoBuyInfo buyInfo) {
        // Handles only contentCategory 1 and 3; other values end with the ticket and VIP buttons
        // and the login views hidden, and every other view left as before.
        int contentType = buyInfo.contentCategory;
        boolean hasCoupon = buyInfo.hasValidCoupon;
        vipLoginTip.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        hideBuyButtons();
        if (contentType == 1) {
            // The video button is made visible before the null check, so without a type-0 entry it
            // shows its previous label.
            tipText.setText(getString2("tw_player_buyinfo_tip_all_use_buy"));
            videoButton.setVisibility(View.VISIBLE);
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            if (buyData == null) {
                return;
            }
            // The label carries both price and originPrice, formatted with fromatPrice.
            String price = getFormattedString("tw_player_treseetip_vip_buy_coupon_price_dialog",
                    CardVideoBuyInfo.fromatPrice(buyData.price), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            videoButton.setText(price);
        } else if (contentType == 3) {
            // With a coupon, the tip adds the remaining count on a second line and the coupon
            // button is offered.
            if (hasCoupon) {
                String tip = getFormattedString("tw_player_buyinfo_tip_coupon_use_left", buyInfo.leftCoupon);
                tipText.setText(getString2("tw_player_buyinfo_tip_vipvideo_or_buyvideo") + '\n' + tip);
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                // Unlike the other branches, a missing type-0 entry here only skips the video
                // button; the coupon button is still shown.
                if (buyData != null) {
                    String buyText = getFormattedString("tw_player_treseetip_vip_buy_coupon_price_dialog",
                            CardVideoBuyInfo.fromatPrice(buyData.price), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
                    videoButton.setText(buyText); // 购买电影
                    videoButton.setVisibility(View.VISIBLE);
                }
                // 使用优惠券
                ticketButton.setText(getString2("tw_player_use_coupon")); // 使用优惠券
                ticketButton.setVisibility(View.VISIBLE);
            } else {
                // 券已经被消费完,显示购买和会员按钮
                String tip = getString2("tw_player_buyinfo_tip_coupon_use_over");
                tipText.setText(getString2("tw_player_buyinfo_tip_vipvideo_or_buyvideo") + '\n' + tip);
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData == null) {
                    return;
                }
                String buyText = getFormattedString("tw_player_treseetip_vip_buy_coupon_price_dialog",
                        CardVideoBuyInfo.fromatPrice(buyData.price), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
                videoButton.setText(buyText);
                videoButton.setVisibility(View.VISIBLE);
                // 显示购买会员
                vipButton.setVisibility(View.VISIBLE);
                vipButton.setText(getString2("player_continue_buy_vip"));
                couponInfo.setText(getFormattedString("tw_player_buyinfo_tip_buy_vip_coupou", buyInfo.vodCouponCount));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 未登录，台湾模式下的按钮与提示
     */
    private void updateLoginVipLayout(CardVideoBuyInfo buyInfo) {
        // Unlike the logged-in layouts, this method does not clear loginLayout or vipLoginTip
        // first; the four handled categories each make them visible with their own text.
        int contentType = buyInfo.contentCategory;
        hideBuyButtons();
        // Category 2: a VIP-only offer with a login hint below it.
        if (contentType == 2) {
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            videoButton.setVisibility(View.GONE);
            // 会员按钮的样式
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getString2("player_buy_vip"));
            // The WithIntrinsicBounds variant sizes the drawable itself and places it left of the
            // text; the padding of 6 is in pixels.
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getString2("player_buy_panel_login_vip_tip"));
        } else if (contentType == 4) {
            // Category 4: both the video purchase and the VIP button, with the login hint.
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            videoButton.setVisibility(View.VISIBLE);
            setVideoBuyText(buyInfo);
            vipButton.setText(getString2("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getString2("player_buy_panel_login_vip_tip"));
        } else if (contentType == 3) {
            // Category 3: video purchase, VIP purchase and the vodCouponCount hint; the login hint
            // is an HTML string.
            tipText.setText(getString2("tw_player_buyinfo_tip_vipvideo_or_buyvideo"));
            videoButton.setVisibility(View.VISIBLE);
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            // Returning here skips the video label, the VIP text, the coupon hint, the login hint
            // and the underline at the end of the method.
            if (buyData == null) {
                return;
            }
            String buyText = getFormattedString("tw_palyer_tryseetip_buy_video_dialog", CardVideoBuyInfo.fromatPrice(buyData.price));
            videoButton.setText(buyText);
            vipButton.setText(getString2("tw_player_buyinfo_tip_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            couponInfo.setText(getFormattedString("tw_player_buyinfo_tip_buy_vip_coupou", buyInfo.vodCouponCount));
            couponInfo.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getString2("player_buy_panel_use_coupon_login_vip_tip")));
        } else if (contentType == 1) {
            // Category 1: the same price rule as in updateDefaultLayout decides whether the VIP
            // discount button is shown.
            tipText.setText(getString2("tw_player_buyinfo_tip_all_use_buy"));
            videoButton.setVisibility(View.VISIBLE);
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            if (buyData == null) {
                return;
            }
            String buyText = getFormattedString("tw_palyer_tryseetip_buy_video_dialog", CardVideoBuyInfo.fromatPrice(buyData.price));
            videoButton.setText(buyText);
            vipButton.setText(getString2("tw_player_buyinfo_tip_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setVisibility(View.VISIBLE);
            // Shown only when halfPrice is positive and differs from originPrice; the text uses
            // discountPrice.
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                String blueprice = getFormattedString("tw_player_treeseetip_buy_video_discount_dialog", CardVideoBuyInfo.fromatPrice(buyData.discountPrice));
                vipButton.setText(blueprice);
                vipButton.setVisibility(View.VISIBLE);
            } else {
                // hide vip button
                vipButton.setVisibility(View.GONE);
            }

            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getString2("player_buy_panel_use_coupon_login_vip_tip")));
        }
        // Reached after every branch except the early returns, and also when no category matched.
        vipLoginTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Hides only the ticket and VIP buttons. The video and package buttons keep their state, so
     * each layout sets the video button's visibility itself.
     */
    private void hideBuyButtons() {
        ticketButton.setVisibility(View.GONE);
        vipButton.setVisibility(View.GONE);
    }

    /**
     * 未登录，非台湾模式下的按钮与提示
     */
    private void updateLoginLayout(CardVideoBuyInfo buyInfo) {
        // Non-VIP layout for logged-out users outside Taiwan mode. Each handled category shows the
        // login area, and categories 2 and 4 also show the login tip icon.
        int contentType = buyInfo.contentCategory;
        hideBuyButtons();
        // Category 2: only the VIP purchase, with the login tip and its icon.
        if (contentType == 2) {
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            videoButton.setVisibility(View.GONE);
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getString2("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getString2("player_buy_panel_login_vip_tip"));
            loginTipIcon.setVisibility(View.VISIBLE);
        } else if (contentType == 4) {
            // Category 4: video purchase plus VIP purchase, with the login tip and icon.
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            videoButton.setVisibility(View.VISIBLE);
            setVideoBuyText(buyInfo);
            vipButton.setText(getString2("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            loginTipIcon.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getString2("player_buy_panel_login_vip_tip"));
        }
        else if (contentType == 3) {
            // Category 3: the coupon tip, video and VIP purchase, and the vodCouponCount hint. The
            // login hint is HTML with an icon drawn to its right.
            tipText.setText(getString2("player_buyinfo_tip_use_coupon"));
            videoButton.setVisibility(View.VISIBLE);
            setVideoBuyText(buyInfo);
            vipButton.setText(getString2("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            couponInfo.setText(getFormattedString("player_buyinfo_tip_present_coupons", buyInfo.vodCouponCount));
            couponInfo.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getString2("player_buy_panel_use_coupon_login_vip_tip")));
            // The drawable goes in the right-hand slot of the compound drawables, after the text.
            vipLoginTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_video_buyinfo_sublink_icon"), 0);
        } else if (contentType == 1) {
            // Category 1: video purchase; setVipDiscountText then decides whether a VIP discount
            // button appears.
            tipText.setText(getString2("player_buyinfo_tip_all_user_buy_video"));
            videoButton.setVisibility(View.VISIBLE);
            setVideoBuyText(buyInfo);
            setVipDiscountText(buyInfo);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            // The already-bought hint is parsed as HTML, so its markup renders as styled text.
            vipLoginTip.setText(Html.fromHtml(getString2("player_buy_panel_had_buy_video_tip")));
            vipLoginTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_video_buyinfo_sublink_icon"), 0);
        }
    }

    /**
     * Labels the video button with the type-0 price through fromatPrice. When that entry is
     * missing the old label stays, and the caller still controls visibility.
     */
    private void setVideoBuyText(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            String buyText = getFormattedString("player_normal_buy_video", CardVideoBuyInfo.fromatPrice(buyData.price));
            videoButton.setText(buyText);
        }
    }

    /**
     * Shows the VIP button with halfPrice only when halfPrice is positive and differs from
     * originPrice, and hides it otherwise. Example: halfPrice 500 with originPrice 1000 shows it;
     * halfPrice 1000 with originPrice 1000 hides it. Without a type-0 entry the button is left
     * unchanged.
     */
    private void setVipDiscountText(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                String vipButtonText = getFormattedString("player_buyinfo_tip_vip_discount_buyvideo", CardVideoBuyInfo.fromatPrice(buyData.halfPrice));
                vipButton.setText(vipButtonText);
                vipButton.setVisibility(View.VISIBLE);
            } else {
                // hide vip button
                vipButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 已登录会员，非台湾模式下的按钮与提示
     */
    private void updateCouponLoginLayout(CardVideoBuyInfo buyInfo) {
        // VIP layout for logged-in users outside Taiwan mode. Handles only contentCategory 1 and
        // 3, after clearing the login views and the ticket and VIP buttons.
        int contentType = buyInfo.contentCategory;
        boolean hasCoupon = buyInfo.hasValidCoupon;
        loginLayout.setVisibility(View.GONE);
        vipLoginTip.setVisibility(View.GONE);
        hideBuyButtons();
        // Category 1: the video button is labelled with the consume text, but the whole
        // buttonLayout that holds the buttons is then hidden.
        if (contentType == 1) {
            tipText.setText(getString2("player_buyinfo_tip_all_user_buy_video"));
            videoButton.setVisibility(View.VISIBLE);
            setConsumeText(buyInfo);
            buttonLayout.setVisibility(View.GONE);
        } else if (contentType == 3) {
            // Category 3 with a coupon: member-discount video purchase next to a coupon button,
            // with the remaining count in ticketInfo.
            if (hasCoupon) {
                tipText.setText(getString2("player_buyinfo_tip_use_coupon"));
                videoButton.setVisibility(View.VISIBLE);
                setVideoDiscountText(buyInfo);
                ticketButton.setVisibility(View.VISIBLE);
                Drawable drawable = getDrawable("qiyi_sdk_player_btn_usecoupon_left");
                // A drawable from getDrawable has no bounds, and setCompoundDrawables uses the
                // bounds exactly as given, so they are set to the drawable's minimum size first;
                // without this the icon would draw at zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ticketInfo.setVisibility(View.VISIBLE);
                ticketInfo.setText(getFormattedString("player_buyinfo_ticket_count", buyInfo.leftCoupon));
                ticketButton.setCompoundDrawables(drawable, null, null, null);
                ticketButton.setCompoundDrawablePadding(6);
            } else {
                // Category 3 without coupons: the no-ticket hint, a continue-membership VIP button
                // and the fixed present-coupons hint.
                tipText.setText(getString2("player_buyinfo_tip_use_coupon"));
                setVideoDiscountText(buyInfo);
                showNoTicket();
                videoButton.setVisibility(View.VISIBLE);
                vipButton.setVisibility(View.VISIBLE);
                vipButton.setText(getString2("player_continue_buy_vip"));
                vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
                vipButton.setCompoundDrawablePadding(6);
                couponInfo.setText(getString2("player_buyinfo_tip_present_coupons_fix"));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Labels the video button with the member price, formatted with fromatPriceNew, next to
     * originPrice, formatted with fromatPrice. The label is left unchanged when there is no type-0
     * entry.
     */
    private void setVideoDiscountText(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            String buyText = getFormattedString("player_buyinfo_vip_discout_buy_video", CardVideoBuyInfo.fromatPriceNew(buyData.price), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            videoButton.setText(buyText);
        }
    }

    /**
     * Uses the same format resource as the discounted text in showBuyDialog, but fills it with
     * price rather than halfPrice and sets it as plain text without spans.
     */
    private void setConsumeText(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            String sprice = getFormattedString("player_tryseetip_dialog_vip_consume_info",
                    CardVideoBuyInfo.fromatPrice(buyData.price), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            videoButton.setText(sprice);
        }
    }

    /**
     * 已登录非会员，非台湾模式下的按钮与提示
     */
    private void updateNoLoginLayout(CardVideoBuyInfo buyInfo) {
        // Non-VIP layout for logged-in users outside Taiwan mode. It clears the login views, then
        // picks a branch by contentCategory; categories 2 and 4 set isShowConsume for the
        // promotion override at the end.
        int contentType = buyInfo.contentCategory;
        boolean hasCoupon = buyInfo.hasValidCoupon;
        hideBuyButtons();
        loginLayout.setVisibility(View.GONE);
        vipLoginTip.setVisibility(View.GONE);
        boolean isShowConsume = false;
        if (contentType == 1) {
            // Category 1: video purchase; the VIP discount button follows the halfPrice rule in
            // setVipDiscountText.
            tipText.setText(getString2("player_buyinfo_tip_all_user_buy_video"));
            setVideoBuyText(buyInfo);
            videoButton.setVisibility(View.VISIBLE);
            setVipDiscountText(buyInfo);
        } else if (contentType == 2) {
            // Category 2: only the VIP purchase, and the consume-coupon link only when
            // hasValidCoupon is true.
            tipText.setText(getString2("player_buyinfo_tip_all_user_buy_video"));
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getString2("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            videoButton.setVisibility(View.GONE);
            isShowConsume = true;
            consumeCouponTip.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedString("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else if (contentType == 4) {
            // Category 4: the VIP button always; the video button only without a coupon, and the
            // consume link only with one.
            tipText.setText(getString2("player_buyinfo_tip_vipvideo_or_buyvideo"));
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getString2("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
            vipButton.setCompoundDrawablePadding(6);
            setVideoBuyText(buyInfo);
            // 无券显示购买，有券提示消费
            videoButton.setVisibility(hasCoupon ? View.GONE : View.VISIBLE);
            isShowConsume = true;
            consumeCouponTip.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedString("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else if (contentType == 3) {
            // Category 3 with a coupon: the remaining count, the video purchase and a coupon-watch
            // button with an icon whose bounds are set by hand.
            if (hasCoupon) {
                tipText.setText(getString2("player_buyinfo_tip_all_user_buy_video"));
                ticketInfo.setVisibility(View.VISIBLE);
                ticketInfo.setText(getFormattedString("player_buyinfo_ticket_count", buyInfo.leftCoupon));
                setVideoBuyText(buyInfo);
                videoButton.setVisibility(View.VISIBLE);
                ticketButton.setText(getString2("player_use_coupon_watch"));
                ticketButton.setVisibility(View.VISIBLE);
                Drawable drawable = getDrawable("qiyi_sdk_player_btn_usecoupon_left");
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ticketButton.setCompoundDrawables(drawable, null, null, null);
                ticketButton.setCompoundDrawablePadding(6);
            } else {
                // Category 3 without a coupon: the video purchase, the no-ticket hint, the VIP
                // button and the vodCouponCount hint.
                tipText.setText(getString2("player_buyinfo_tip_all_user_buy_video"));
                setVideoBuyText(buyInfo);
                videoButton.setVisibility(View.VISIBLE);
                vipButton.setText(getString2("player_buy_vip"));
                showNoTicket();
                vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
                vipButton.setCompoundDrawablePadding(6);
                vipButton.setVisibility(View.VISIBLE);
                couponInfo.setText(getFormattedString("player_buyinfo_tip_present_coupons", buyInfo.vodCouponCount));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }
        // As in updateDefaultLayout, a non-empty promotionTip replaces the couponInfo text for
        // categories 2 and 4 only.
        if (isShowConsume && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            couponInfo.setText(buyInfo.promotionTip);
            couponInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty personalTip wins over the default tip text, but case 2 for a live stream and the
     * default case overwrite it afterwards.
     */
    private void updateByPayType(CardVideoBuyInfo buyInfo) {
        if (!StringUtils.isEmpty(buyInfo.personalTip)) {
            tipText.setText(buyInfo.personalTip);
        } else {
            tipText.setText(getString2("player_buy_vip_tip"));
        }
        // Each case matches one exact combination of PayType bits from getPayTypeFlags. A
        // combination without a case falls to default and changes only the tip text.
        int payFlags = getPayTypeFlags(buyInfo);
        switch (payFlags) {
            // VIP-only offer: the VIP button without ticket info, plus a login link on sub_link
            // when the user is logged out.
            case 1:
                showVipButton(false);
                showLoginTip(true);
                break;
            // Single-purchase offer: the price goes on the video button, and the tip switches to
            // the live text during a live stream.
            case 2:
                if (isLiving()) {
                    tipText.setText(getString2("player_buy_living_top_tip"));
                }
                showVideoBuyButton(false);
                break;
            // VIP and purchase together: the purchase moves to the clickable sub_link under the
            // VIP button.
            case 3:
                showVipButton(false);
                showVideoBuyButton(true);
                showLoginTip(false);
                break;
            // Cases 6 and 7 run the same steps and choose by couponType "2", "1" or "0"; any other
            // couponType adds nothing to the layout.
            case 6:
                if ("2".equals(buyInfo.couponType)) {
                    showTicketButton();
                } else if ("1".equals(buyInfo.couponType)) {
                    showVideoBuyButton(false);
                    showNoTicket();
                } else if ("0".equals(buyInfo.couponType)) {
                    showVipButton(true);
                    showVideoBuyButton(true);
                    showLoginTip(false);
                }
                break;
            case 7:
                if ("2".equals(buyInfo.couponType)) {
                    showTicketButton();
                } else if ("1".equals(buyInfo.couponType)) {
                    showVideoBuyButton(false);
                    showNoTicket();
                } else if ("0".equals(buyInfo.couponType)) {
                    showVipButton(true);
                    showVideoBuyButton(true);
                    showLoginTip(false);
                }
                break;
            // Plan-only offer: the package button and promotion tip.
            case 8:
                showPlanButton();
                break;
            // Plan plus purchase: the package button with the purchase offered on the sub_link.
            case 10:
                showPlanButton();
                showVideoBuyButton(true);
                break;
            default:
                tipText.setText(getString2("player_buyinfo_no_tip"));
                break;
        }
    }

    /**
     * Sends the event to the player's dispatcher. When no player or dispatcher is attached the
     * click is silently dropped.
     */
    private void notifyLayerAction(View v, int what, CardVideoEventData params) {
        if (videoPlayer != null) {
            CardVideoEventDispatcher dispatcher = videoPlayer.getEventDispatcher();
            if (dispatcher != null) {
                dispatcher.onVideoEvent(videoPlayer, v, what, params);
            }
        }
    }

    /**
     * This layer takes no action on events from other layers.
     */
    @Override
    public void onLayerEvent(org.velreren.basecard.common.video.layer.ICardVideoLayer layer, View triggerView, int what, Bundle bundle) {

    }

    /**
     * Compares the clicked id with ids resolved by name on each click. The video button and video
     * text both open the buy dialog, and the ticket button and consume-coupon tip both open the
     * coupon dialog. A click on sub_link follows linkMode, and a click on the login tip sends the
     * login event.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == resourcesTool.getResourceIdForID("play_buy_vip_button")) {
            // click vip button
            onVipClick(v);
        } else if (id == resourcesTool.getResourceIdForID("play_buy_video_button") ||
                id == resourcesTool.getResourceIdForID("play_buy_video_tv")) {
            // click video buy button
            showBuyDialog(v);
        } else if (id == resourcesTool.getResourceIdForID("play_buy_ticiket_button")) {
            // click ticket button
            showWatchDialog(v);
        } else if (id == resourcesTool.getResourceIdForID("sub_link")) {
            // click sub link
            if (linkMode == 1) {
                onVipClick(v);
            } else if (linkMode == 2) {
                // 登陆按钮
                CardLog.debug(TAG, "Click SubLink to login!");
                onLoginClick(v);
            } else {
                showBuyDialog(v);
            }
        } else if (id == resourcesTool.getResourceIdForID("vip_login_tip")) {
            onLoginClick(v);
            CardLog.debug(TAG, "Click login tip to login!");
        } else if (id == resourcesTool.getResourceIdForID("consume_coupon_tip")) {
            showWatchDialog(v);
        }
    }

    /**
     * Chooses the fr key by area mode and, in Taiwan mode, by content category 1 or 2 versus the
     * rest. It writes the key into the type-1 buy data and sends event -1111138 with rseat
     * "BFQ-kthjhy". The key stays on that shared buy data object. Nothing is sent when there is no
     * type-1 entry.
     */
    private void onVipClick(View v) {
        String frKey;
        if (AreaModeManager.isTaiwanMode()) {
            CardVideoBuyInfo buyInfo = getBuyInfo();
            if (buyInfo.contentCategory == 2 || buyInfo.contentCategory == 1) {
                frKey = "a846eca57bf8b971";
            } else {
                frKey = "866294755ac4171a";
            }
        } else {
            frKey = "P-VIP-0001";
        }
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(1, getBuyInfo());
        if (buyData != null) {
            buyData.fr = frKey;
            CardVideoEventData eventdata = createEventData();
            eventdata.put("rseat", "BFQ-kthjhy");
            eventdata.put("PARAM_BUY_INFO", buyData);
            notifyLayerAction(v, -1111138, eventdata);
        }
    }

    /**
     * Logged-out users get the login event instead of a purchase. Logged-in users send the type-0
     * buy data with the area-mode fr key as event -1111139; nothing is sent without a type-0
     * entry.
     */
    private void onVideoBuyClick(View v) {
        if (!CardDebug.isLogin()) {
            // 非登陆态
            onLoginClick(v);
        } else {
            String frKey = "P-VIP-0001";
            if (AreaModeManager.isTaiwanMode()) {
                frKey = "898024411408fa73";
            }
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, getBuyInfo());
            if (buyData != null) {
                buyData.fr = frKey;
                CardVideoEventData eventdata = createEventData();
                eventdata.put("rseat", "BFQ-5ygmbp");
                eventdata.put("PARAM_BUY_INFO", buyData);
                notifyLayerAction(v, -1111139, eventdata);
            }
        }
    }

    /**
     * Sends event -1111140 with only the rseat value, with no buy data attached.
     */
    private void onLoginClick(View v) {
        CardVideoEventData eventdata = createEventData();
        eventdata.put("rseat", "bfq-ysvipdl");
        notifyLayerAction(v, -1111140, eventdata);
    }

    /**
     * Sends event -1111141 after the user confirms the coupon dialog; it also carries no buy data.
     */
    private void onUseNowClick(View v) {
        CardVideoEventData eventdata = createEventData();
        eventdata.put("rseat", "dianboquan_usenow");
        notifyLayerAction(v, -1111141, eventdata);
    }

    /**
     * Shows the VIP button with its left icon. The promotion tip becomes INVISIBLE rather than
     * GONE when there is no text, so it keeps its space in the layout. With showTicketInfo,
     * ticketInfo shows the vodCouponCount text; otherwise ticketInfo is hidden.
     */
    private void showVipButton(boolean showTicketInfo) {
        vipButton.setVisibility(View.VISIBLE);
        CardVideoBuyInfo buyInfo = getBuyInfo();
        vipButton.setText(getString2("player_buyinfo_vip_tip"));
        vipButton.setCompoundDrawablesWithIntrinsicBounds(resourcesTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0, 0);
        vipButton.setCompoundDrawablePadding(6);
        if (buyInfo != null && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            promotionTip.setVisibility(View.VISIBLE);
            promotionTip.setText(buyInfo.promotionTip);
        } else {
            promotionTip.setVisibility(View.INVISIBLE);
        }
        if (showTicketInfo) {
            ticketInfo.setVisibility(View.VISIBLE);
            if (buyInfo != null) {
                ticketInfo.setText(getFormattedString("player_buyinfo_vip_ticket", buyInfo.vodCouponCount));
            }
        } else {
            ticketInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the coupon button with a left icon whose bounds are set by hand, because
     * setCompoundDrawables does not size it, and puts leftCoupon into ticketInfo.
     */
    private void showTicketButton() {
        ticketButton.setVisibility(View.VISIBLE);
        CardVideoBuyInfo buyInfo = getBuyInfo();
        ticketButton.setText(getString2("player_buyinfo_ticket_tip"));
        Drawable drawable = getDrawable("qiyi_sdk_player_btn_usecoupon_left");
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ticketButton.setCompoundDrawables(drawable, null, null, null);
        ticketButton.setCompoundDrawablePadding(6);
        ticketInfo.setVisibility(View.VISIBLE);
        ticketInfo.setText(getFormattedString("player_buyinfo_ticket_count", buyInfo.leftCoupon));
    }

    /**
     * Reuses ticketInfo to say no coupons remain; the other layout methods decide which buttons go
     * with it.
     */
    private void showNoTicket() {
        ticketInfo.setVisibility(View.VISIBLE);
        ticketInfo.setText(getString2("player_buyinfo_no_ticket"));
    }

    /**
     * 区域逻辑
     */
    private void showAreaTip(CardVideoBuyInfo buyInfo) {
        // The same area string fills both placeholders of the tip. Zeroing the top and bottom
        // padding keeps the side padding as it is.
        String areaStr = buyInfo.getAreasStr();
        tipText.setPadding(tipText.getPaddingLeft(), 0, tipText.getPaddingRight(), 0);
        tipText.setText(getFormattedString("player_buy_area_tip", areaStr, areaStr));
    }

    /**
     * Returns false when no player or controller is attached, so price text then falls back to the
     * non-live format.
     */
    boolean isLiving() {
        boolean living = false;
        if (videoPlayer != null) {
            CardVideoController c = videoPlayer.getVideoController();
            if (c != null) {
                living = c.isLive();
            }
        }
        return living;
    }

    /**
     * For a live stream, price is treated as hundredths and printed with one decimal through
     * DecimalFormat("0.0"): price 1250 gives "12.5". Otherwise fromatPrice formats it. Nothing is
     * shown when there is no type-0 entry.
     */
    private void showVideoBuyButton(boolean asSubLink) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, getBuyInfo());
        if (buyData != null) {
            String text;
            if (isLiving()) {
                double price1 = buyData.price * 1.0 / 100;
                text = getFormattedString("play_control_living_buy_video", new DecimalFormat("0.0").format(price1));
            } else {
                text = getFormattedString("player_buyinfo_buy_tip", CardVideoBuyInfo.fromatPrice(buyData.price));
            }
            // As a sub link, the clickable sub_link carries the offer text, with the original
            // price appended when price differs from originPrice.
            if (asSubLink) {
                if (buyData.price != buyData.originPrice) {
                    subLink.setVisibility(View.VISIBLE);
                    subLink.setClickable(true);
                    subLink.setText(text + getFormattedString("player_buyinfo_buy_price", CardVideoBuyInfo.fromatPrice(buyData.originPrice)));
                    subLinkIcon.setVisibility(View.VISIBLE);
                } else {
                    subLink.setVisibility(View.VISIBLE);
                    subLink.setClickable(true);
                    subLink.setText(text);
                    subLinkIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // As a button, the video button carries the offer. When price and originPrice
                // differ, sub_link shows the original price in grey and cannot be clicked, and its
                // icon is hidden.
                videoButton.setVisibility(View.VISIBLE);
                videoButton.setText(text);
                if (buyData.price != buyData.originPrice) {
                    subLink.setVisibility(View.VISIBLE);
                    subLink.setClickable(false);
                    subLink.setTextColor(0xFF999999);
                    subLink.setText(getFormattedString("player_buyinfo_buy_price", CardVideoBuyInfo.fromatPrice(buyData.originPrice)));
                    subLinkIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the package button with its fixed label. Like showVipButton, the promotion tip becomes
     * INVISIBLE when empty so the layout keeps its space.
     */
    private void showPlanButton() {
        CardVideoBuyInfo buyInfo = getBuyInfo();
        if (buyInfo != null && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            promotionTip.setVisibility(View.VISIBLE);
            promotionTip.setText(buyInfo.promotionTip);
        } else {
            promotionTip.setVisibility(View.INVISIBLE);
        }
        packageButton.setVisibility(View.VISIBLE);
        packageButton.setText(getString2("player_buyinfo_buy_plan"));
    }

    /**
     * Passing false does nothing. Passing true shows a login link on sub_link and sets linkMode to
     * 2 for a logged-out user, and hides sub_link and its icon for a logged-in one.
     */
    private void showLoginTip(boolean show) {
        if (show) {
            // 非登陆态
            if (!CardDebug.isLogin()) {
                subLink.setText(getString2("player_buy_panel_login_vip_tip"));
                subLink.setVisibility(View.VISIBLE);
                subLinkIcon.setVisibility(View.VISIBLE);
                linkMode = 2;
            } else {
                subLink.setVisibility(View.GONE);
                subLinkIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取支付类型标志位
     */
    private int getPayTypeFlags(CardVideoBuyInfo buyInfo) {
        // Sets one PayType bit for each entry type present: 0 sets PAY, 1 or 6 sets VIP, 2 sets
        // PACKAGE, and other types add nothing. TICKET is added only when PAY is set and
        // supportVodCoupon is "1". Repeated types set the same bit again, so the result depends
        // only on which types appear, not on how often. An empty list gives 0, which
        // updateByPayType handles in its default case.
        int payFlags = 0;
        for (CardVideoBuyData data : buyInfo.mBuyDataList) {
            if (data.type == 0) {
                payFlags |= PayType.PAY.getValue();
            } else if (1 == data.type || 6 == data.type) {
                payFlags |= PayType.VIP.getValue();
            } else if (2 == data.type) {
                payFlags |= PayType.PACKAGE.getValue();
            }
        }
        if ((payFlags & PayType.PAY.getValue()) != 0
                && "1".equals(buyInfo.supportVodCoupon)) {
            payFlags |= PayType.TICKET.getValue();
        }
        CardLog.info(TAG, "支付类型：", String.valueOf(payFlags));
        return payFlags;
    }

    /**
     * Hides the buttons, tips and icons that the layouts switch on. The package button, coupon
     * info, consume tip, login layout and tip text keep their state, so the next layout must set
     * these itself.
     */
    private void hideAll() {
        videoButton.setVisibility(View.GONE);
        vipButton.setVisibility(View.GONE);
        ticketButton.setVisibility(View.GONE);
        promotionTip.setVisibility(View.GONE);
        ticketInfo.setVisibility(View.GONE);
        subLink.setVisibility(View.GONE);
        subLinkIcon.setVisibility(View.GONE);
        loginTipIcon.setVisibility(View.GONE);
        vipLoginTip.setVisibility(View.GONE);
        videoTipIcon.setVisibility(View.GONE);
        videoTv.setVisibility(View.GONE);
        videoTvParent.setVisibility(View.GONE);
    }
}
