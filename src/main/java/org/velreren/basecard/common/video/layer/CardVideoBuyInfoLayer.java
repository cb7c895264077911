/*
 * Shows a purchase panel over a card video player: an event carrying a CardVideoBuyInfo stores it
 * and makes the layer visible, which fills the tip text, buttons and links from that data, while
 * other events or reset hide everything. Layout takes one of two routes: for content channels
 * other than 1, a bit mask of available purchase types built from the buy-data list picks the
 * buttons; for channel 1, login state, VIP state and Taiwan mode pick one of six layout methods,
 * each branching on contentCategory. Clicks open a confirmation dialog or send a numbered action,
 * with an "rseat" parameter and optional buy data, to the controller's action listener.
 */
package org.velreren.basecard.common.video.layer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLogUtils;
import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.CardVideoBuyData;
import org.velreren.basecard.common.video.CardVideoBuyInfo;
import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.action.listener.CardVideoActionListener;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.mode.ModeContext;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 视频购买信息控制层，负责展示购买信息和控制播放器的相关信息
 */
public class CardVideoBuyInfoLayer extends AbsVideoLayerView implements View.OnClickListener {
    /*
     * 购票类型标识
     */
    private static enum BuyTypeFlag {
        // 0 None
        VIP(0x01),
        /**
         * Each constant is a distinct bit (VIP 1, PAY 2, TICKET 4, PACKAGE 8) so getPayTypeFlags
         * can OR several together and updateByPayType can switch on the combined value.
         */
        PAY(0x01 << 1),
        TICKET(0x01 << 2),
        PACKAGE(0x01 << 3);

        /**
         * Bit value for this purchase type; no two constants share a bit, so OR-ing them never
         * loses information.
         */
        private final int flag;

        BuyTypeFlag(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }

    /**
     * Package-private, together with buyButtonArea and promotionTip, and all three must be bound
     * before updatePromotionTipLayout does any work; updateCouponLoginLayout hides this whole
     * layout for contentCategory 1.
     */
    RelativeLayout buyButtonLayout;
    LinearLayout buyButtonArea;
    /**
     * Switched between VISIBLE and INVISIBLE by showVipButton and showPlanButton depending on
     * whether buyInfo has a promotionTip; setLayerVisibility later hides it again and posts a
     * TipLabelCallback.
     */
    TextView promotionTip;
    private TextView buyInfoTip; // 购买信息文字栏
    private Button videoButton; // 购买按钮
    private Button vipButton; // VIP购买按钮
    private Button ticketButton; // 购票按钮
    private Button packageButton; // 套餐购买按钮
    private TextView couponInfo;
    private TextView ticketInfo; // 购票信息
    private TextView subLink; // VIP购买
    private ImageView subLinkIcon;
    private TextView vipLoginTip;// vip登录提示
    private LinearLayout loginLayout; // 登录使用优惠券
    private ImageView loginVipTipIcon; // 登录vip提示图标
    private TextView consumeCouponTip;// 使用优惠券购买

    /**
     * Decides what a click on sub_link does: 1 opens the VIP action, 2 the login action, and any
     * other value the buy dialog; it starts at 0 and showLoginVipTip sets it to 2 for logged-out
     * users.
     */
    private int buyState = 0;

    /**
     * Last CardVideoBuyInfo delivered through onVideoEvent, cleared by reset. Layout, dialog and
     * click code read it through getBuyInfo, and several of them dereference it without a null
     * check, so it must be set before those paths run.
     */
    private CardVideoBuyInfo buyInfo;

    private TextView videoTv;
    private LinearLayout videoTvParent;
    private ImageView videoTipIcon;

    /**
     * Views of the buy dialog; they are looked up once in createBuyDialog and reused, and
     * showBuyDialog rewrites their text on every show.
     */
    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView validTimeView;

    /**
     * Formats the computed valid-until moment to minute precision for the validity line of both
     * dialogs.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Created lazily by createBuyDialog on the first buy click and then reused, so its layout is
     * inflated only once per layer instance.
     */
    Dialog buyDialog;

    public CardVideoBuyInfoLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLayoutName() {
        return "card_video_layer_buy_info";
    }

    /**
     * Does nothing unless all three views are bound and promotionTip sits in a RelativeLayout; the
     * adjustment itself is done by PromotionTipLayoutRunnable, which receives this layer and the
     * tip's current layout params.
     */
    final void updatePromotionTipLayout() {
        if (promotionTip != null && buyButtonArea != null && buyButtonLayout != null) {
            ViewGroup.LayoutParams layoutParams = promotionTip.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                // Posting defers the work to the UI thread's message queue instead of running it
                // inside this call.
                promotionTip.post(new PromotionTipLayoutRunnable(this, layoutParams));
            }
        }
    }

    @Override
    protected void bindViews(View root, ResourcesToolForPlugin resourceTool) {
        // Every view is found by its resource name through the plugin resource tool, so these
        // names must match the layout exactly as written, and each cast must match the widget type
        // declared there.
        buyButtonLayout = (RelativeLayout) findViewByName("play_buy_button_layout");
        buyButtonArea = (LinearLayout) findViewByName("play_buy_button_area");
        buyInfoTip = (TextView) findViewByName("player_msg_layer_buy_info_tip");
        promotionTip = (TextView) findViewByName("promotion_tip");
        couponInfo = (TextView) findViewByName("coupon_info");
        ticketInfo = (TextView) findViewByName("play_buy_ticket_info");
        subLink = (TextView) findViewByName("sub_link");
        subLinkIcon = (ImageView) findViewByName("sub_link_icon");

        vipButton = (Button) findViewByName("play_buy_vip_button");
        videoButton = (Button) findViewByName("play_buy_video_button");
        ticketButton = (Button) findViewByName("play_buy_ticiket_button");
        packageButton = (Button) findViewByName("play_buy_package_button");

        vipLoginTip = (TextView) findViewByName("vip_login_tip");
        loginVipTipIcon = (ImageView) findViewByName("login_vip_tip_icon");
        loginLayout = (LinearLayout) findViewByName("login_linerlayout");
        consumeCouponTip = (TextView) findViewByName("consume_coupon_tip");

        videoTv = (TextView) findViewByName("play_buy_video_tv");
        videoTvParent = (LinearLayout) findViewByName("play_buy_video_tv_parent");
        videoTipIcon = (ImageView) findViewByName("play_buy_video_tip_icon");

        // All clickable views share this layer as listener; onClick tells them apart by comparing
        // the clicked id with ids resolved from the same names.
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
     * Builds the buy dialog only when buyDialog is still null, then keeps it; later calls return
     * immediately and showBuyDialog just refreshes its text.
     */
    private void createBuyDialog() {
        if (buyDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(
                    resourceTool.getResourceIdForLayout("player_video_buy_info_dialog_buy"), null);
            confirmView = (TextView) CardViewUtils.findView(dialogView, resourceTool, "buyinfo_confirm");
            cancelView = (TextView) CardViewUtils.findView(dialogView, resourceTool, "buyinfo_cancel");
            titleView = (TextView) CardViewUtils.findView(dialogView, resourceTool, "buyinfo_title");
            priceView = (TextView) CardViewUtils.findView(dialogView, resourceTool, "buyinfo_price");
            originalPriceView = (TextView) CardViewUtils.findView(dialogView, resourceTool, "buyinfo_price_ori");
            validTimeView = (TextView) CardViewUtils.findView(dialogView, resourceTool, "buyinfo_validtime");
            // The title is filled here only, from the video title at the moment the dialog is
            // first built, and is not rewritten by showBuyDialog.
            titleView.setText(getFormattedStringByName("player_buyinfo_dialog_buy_title", getVideoTitle()));
            dialogView.setOnClickListener(null);
            dialogView.setOnTouchListener(null);
            buyDialog = new Dialog(getContext(), resourceTool.getResourceIdForStyle("common_dialog"));
            buyDialog.setContentView(dialogView);
            // Cancel is wired once to a BackKeyListener holding this layer, whereas confirm is
            // rebound on every show.
            cancelView.setOnClickListener(new BackKeyListener(this));
        }
    }

    /**
     * Turns a string resource name into an id through resourceTool and reads it from the context's
     * resources.
     */
    String getStringByName(String key) {
        return getContext().getResources().getString(resourceTool.getResourceIdForString(key));
    }

    /**
     * Same lookup as getStringByName, but passes the arguments to the resource's format
     * placeholders.
     */
    String getFormattedStringByName(String key, Object... args) {
        return getContext().getResources().getString(resourceTool.getResourceIdForString(key), args);
    }

    /**
     * Resolves the drawable name to an id and loads it through ActivityCompat.getDrawable with
     * this view's context.
     */
    Drawable getDrawableByName(String key) {
        return ActivityCompat.getDrawable(getContext(), resourceTool.getResourceIdForDrawable(key));
    }

    /**
     * Returns an empty string when no controller is attached; with a controller it expects
     * getVideoData to be non-null.
     */
    String getVideoTitle() {
        String titleStr = "";
        if (controller != null) {
            titleStr = controller.getVideoData().getTitle();
        }
        return titleStr;
    }

    /**
     * Adds period to the current time in the unit named by periodUnit: "1" days, "2" months, "3"
     * hours. For period "3" and unit "1", a call at 2:00 PM gives the same time three days later,
     * formatted with dateFormat.
     */
    private String formatValidTime(String period, String periodUnit) {

        Calendar calendar = Calendar.getInstance();
        // periodUnit must not be null, since equals is called on it; any unit other than the three
        // listed leaves the current time unchanged.
        if (periodUnit.equals("1")) {
            // 天
            calendar.add(Calendar.DATE, StringUtils.toInt((Object) period, 0));
        } else if (periodUnit.equals("2")) {
            // 月
            calendar.add(Calendar.MONTH, StringUtils.toInt((Object) period, 0));
        } else if (periodUnit.equals("3")) {
            // 小时
            calendar.add(Calendar.HOUR_OF_DAY, StringUtils.toInt((Object) period, 0));
        }

        // Output follows the dateFormat pattern, e.g. four-digit year, month, day, then hours and
        // minutes.
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Accessor used in place of the field by the dialog, layout and click code.
     */
    CardVideoBuyInfo getBuyInfo() {
        return buyInfo;
    }

    /**
     * Builds or reuses the dialog, fills validity and price from the type-0 buy data, wires
     * confirm to the clicked view and shows it. Both buyInfo and the type-0 entry are dereferenced
     * without checks, so they must exist.
     */
    private void showBuyDialog(View v) {
        createBuyDialog();
        CardVideoBuyInfo buyInfo = getBuyInfo();
        // Type 0 is the entry that getPayTypeFlags counts as PAY, the single-purchase record.
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        validTimeView.setText(getFormattedStringByName("player_buyinfo_tip_valid",
                formatValidTime(buyData.period, buyData.periodUnit)));
        // The original-price line is hidden on every show; the price comparison is folded into
        // priceView instead.
        originalPriceView.setVisibility(View.GONE);

        // The discounted text applies only when contentCategory is 1, the user is logged in and
        // price differs from originPrice. For example price 300 and originPrice 600 takes this
        // branch and shows halfPrice beside originPrice; equal prices fall to the plain price
        // text.
        if (buyInfo.contentCategory == 1 && CardStatics.isLogin()
                && buyData.price != buyData.originPrice) {
            String tip = getFormattedStringByName("player_tryseetip_dialog_vip_consume_info",
                    CardVideoBuyInfo.fromatPrice(buyData.halfPrice), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            // Styles the tip into a SpannableString using two resource styles, one for the
            // discounted part and one for the original price.
            SpannableString levelText = CardVideoBuyInfo.formatVipText(getContext(), tip,
                    resourceTool.getResourceIdForStyle("player_buyinfo_discountPrice1"),
                    resourceTool.getResourceIdForStyle("player_buyinfo_originalPrice"));
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(levelText, TextView.BufferType.SPANNABLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(getFormattedStringByName("player_buyinfo_tip_price",
                    CardVideoBuyInfo.fromatPrice(buyData.price)));
            // Only the plain-price branch sets a color; the discounted branch relies on the styles
            // applied inside the spannable.
            priceView.setTextColor(Color.parseColor("#DDB685"));
        }

        // A new ConfirmClickListener is attached on every show so the confirm action refers to the
        // view that opened this dialog, not an earlier one.
        confirmView.setOnClickListener(new ConfirmClickListener(this, v));
        buyDialog.show();
    }

    /**
     * Unlike the buy dialog, this coupon dialog is inflated and created anew on every call; its
     * local views shadow the same-named fields used by the buy dialog.
     */
    private void showConsumeDialog(View v) {
        View view = LayoutInflater.from(getContext()).inflate(
                        resourceTool.getResourceIdForLayout("player_tryseetip_consume_config_dialog"), null);
        TextView titleView = (TextView) CardViewUtils.findView(view, resourceTool, "buyinfo_title");
        TextView validTimeView = (TextView) CardViewUtils.findView(view, resourceTool, "buyinfo_validtime");
        TextView consumeInfoView = (TextView) CardViewUtils.findView(view, resourceTool, "consume_info");
        TextView cancelView = (TextView) CardViewUtils.findView(view, resourceTool, "buyinfo_cancel");
        TextView confirmView = (TextView) CardViewUtils.findView(view, resourceTool, "buyinfo_confirm");
        Dialog dialog = new Dialog(getContext(), resourceTool.getResourceIdForStyle("common_dialog"));
        dialog.setContentView(view);

        // One listener instance, holding the dialog and the clicked view, handles both cancel and
        // confirm.
        ConsumeClickListener consumeListener = new ConsumeClickListener(this, dialog, v);
        cancelView.setOnClickListener(consumeListener);
        confirmView.setOnClickListener(consumeListener);

        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, getBuyInfo());
        titleView.setText(getFormattedStringByName("player_buyinfo_dialog_watch_title", getVideoTitle()));

        // When there is no type-0 buy data the validity line keeps whatever text the layout
        // defines.
        if (buyData != null) {
            validTimeView.setText(getFormattedStringByName("player_buyinfo_tip_valid",
                    formatValidTime(buyData.period, buyData.periodUnit)));
        }
        // The formatted string is parsed as HTML so markup in the resource is rendered;
        // getBuyInfo() must be non-null here because leftCoupon is read directly.
        consumeInfoView.setText(Html.fromHtml(getFormattedStringByName("player_tryseetip_dialog_vip_consume_coupon",
                getBuyInfo().leftCoupon)));
        dialog.show();
    }

    @Override
    public void onVideoEvent(CardVideoEvent event) {
        // Event 76111 carries the buy data and shows the layer; 7611 and 769 hide it; every other
        // type is ignored.
        if (event.type == 76111) {
            // If the object is not a CardVideoBuyInfo, neither the stored data nor the visibility
            // changes.
            if (event.obj instanceof CardVideoBuyInfo) {
                buyInfo = (CardVideoBuyInfo) event.obj;
                setLayerVisibility(View.VISIBLE);
            }
        } else if (event.type == 7611 || event.type == 769) {
            setLayerVisibility(View.GONE);
        }
    }

    @Override
    public void setLayerVisibility(int visibility) {
        // The base class applies the visibility first, and the content is then filled or cleared
        // to match it.
        super.setLayerVisibility(visibility);
        if (visibility == View.VISIBLE) {
            CardVideoBuyInfo buyInfo = getBuyInfo();
            CardLogUtils.logDebug("PanelMsgLayerImplBuyInfo", "buyInfo:", buyInfo);
            // The data counts as unusable when it is null, its code equals "A000000", or it has no
            // buy-data list; an error tip is shown and no buttons are set up.
            if (buyInfo == null || "A000000".equals(buyInfo.code) || buyInfo.mBuyDataList == null) {
                CardLogUtils.logInfo("PanelMsgLayerImplBuyInfo", "buyInfo 信息不正确!!!!!!!!");
                // Without a server message a generic error string is used; otherwise the message
                // is shown with " :(" appended.
                if (buyInfo == null || StringUtils.isEmpty(buyInfo.msg)) {
                    buyInfoTip.setText(getStringByName("player_buyinfo_error_tip"));
                } else {
                    buyInfoTip.setText(buyInfo.msg + " :(");
                }
            } else {
                // When checkAreaMode fails, only the area tip is shown and no purchase buttons are
                // prepared.
                if (CardVideoBuyInfo.checkAreaMode(buyInfo)) {
                    // Channel 1 uses the login/VIP/mode layouts; every other channel uses the
                    // pay-type bit mask.
                    if (buyInfo.contentChannel != 1) {
                        updateByPayType(buyInfo);
                    } else {
                        CardLogUtils.logInfo("PanelMsgLayerImplBuyInfo", "buyInfo 电影频道");
                        updateLayoutByMode(buyInfo);
                    }
                    // A visible promotion tip is hidden and a TipLabelCallback is posted, so the
                    // later step runs after the buttons above have been updated.
                    if (promotionTip != null && promotionTip.getVisibility() == View.VISIBLE) {
                        promotionTip.setVisibility(View.GONE);
                        promotionTip.post(new TipLabelCallback(this));
                    }
                } else {
                    // The area-restricted case writes only the tip text.
                    showAreaTip(buyInfo);
                }
            }
        } else {
            // Any non-visible value, GONE or INVISIBLE, clears the buttons, links and tips.
            hideAllViews();
        }
    }

    /**
     * Picks one of six layouts: logged out goes to updateLoginVipLayout in Taiwan mode or
     * updateLoginLayout otherwise; logged-in VIPs go to updateVipCouponLayout or
     * updateCouponLoginLayout; logged-in non-VIPs go to updateTwBuyLayout or updateCommonLayout.
     */
    private void updateLayoutByMode(CardVideoBuyInfo buyInfo) {
        CardLogUtils.logDebug("PanelMsgLayerImplBuyInfo", "vipType = ", buyInfo.vipType, " , contentCategory = ", buyInfo.contentCategory, " , hasValidCoupon = ", buyInfo.hasValidCoupon);
        if (!CardStatics.isLogin()) {
            //未登录未会员
            if (ModeContext.isTaiwanMode()) {
                updateLoginVipLayout(buyInfo);
                return;
            } else {
                updateLoginLayout(buyInfo);
                return;
            }
        }
        //已登录状态
        if (CardStatics.isVip()) {
            //会员
            if (ModeContext.isTaiwanMode()) {
                updateVipCouponLayout(buyInfo);
                return;
            } else {
                updateCouponLoginLayout(buyInfo);
                return;
            }
        } else {
            //已登录非会员
            if (ModeContext.isTaiwanMode()) {
                updateTwBuyLayout(buyInfo);
                return;
            } else {
                updateCommonLayout(buyInfo);
                return;
            }
        }
    }

    // 更新登录布局
    private void updateTwBuyLayout(CardVideoBuyInfo buyInfo) {
        // Layout for logged-in non-VIP users in Taiwan mode, branching on contentCategory 1 to 4;
        // any other value leaves only the VIP and ticket buttons hidden and the login views gone.
        int contentCategory = buyInfo.contentCategory;
        boolean hasValidCoupon = buyInfo.hasValidCoupon;
        boolean isShowCouponTitle = false;
        // Only the VIP and ticket buttons are reset here; videoButton keeps its previous state
        // unless a branch sets it.
        hideVipAndTicketButtons();
        // 登录配置
        vipLoginTip.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        // Category 2 offers only the VIP button, plus the coupon link when a valid coupon exists.
        if (contentCategory == 2) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getStringByName("player_buy_vip"));
            this.videoButton.setVisibility(View.GONE);
            // The coupon text is always written, but it is visible only when hasValidCoupon is
            // true.
            consumeCouponTip.setVisibility(hasValidCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedStringByName("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            // setFlags replaces the paint's whole flag set with just the underline flag.
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            isShowCouponTitle = true;
        } else if (contentCategory == 1) {
            // Category 1 returns early without changing the buttons when no type-0 buy data
            // exists.
            buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_all_use_buy"));
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            if (buyData == null) return;
            String videoText = getFormattedStringByName("tw_palyer_tryseetip_buy_video_dialog",
                CardVideoBuyInfo.fromatPrice(buyData.price));
            this.videoButton.setText(videoText);
            vipButton.setText(getStringByName("tw_player_buyinfo_tip_buy_vip"));
            vipButton.setVisibility(View.VISIBLE);
            // The VIP button stays only when halfPrice is positive and differs from originPrice,
            // labelled with discountPrice. halfPrice 300 with originPrice 600 keeps it; halfPrice
            // 0, or 600 against 600, hides it again.
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                String vipText = getFormattedStringByName("tw_player_treeseetip_buy_video_discount_dialog",
                    CardVideoBuyInfo.fromatPrice(buyData.discountPrice));
                vipButton.setText(vipText);
                vipButton.setVisibility(View.VISIBLE);
            }else{
                vipButton.setVisibility(View.GONE);
            }
            this.videoButton.setVisibility(View.VISIBLE);
        } else if (contentCategory == 4) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getStringByName("player_buy_vip"));
            this.setNormalBuyPrice(buyInfo);
            // In category 4 a valid coupon replaces the buy button with the coupon link; without
            // one the buy button shows the normal price.
            this.videoButton.setVisibility(hasValidCoupon ? View.GONE : View.VISIBLE);
            consumeCouponTip.setVisibility(hasValidCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedStringByName("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            isShowCouponTitle = true;
        }else if (contentCategory == 3){
            // Category 3 with a coupon offers buy and use-coupon buttons and appends the
            // remaining-coupon count to the tip; without a coupon it offers buy and VIP buttons
            // and mentions vodCouponCount.
            if (hasValidCoupon) {
                String couponStr = getFormattedStringByName("tw_player_buyinfo_tip_coupon_use_left", buyInfo.leftCoupon);
                buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_vipvideo_or_buyvideo")+"\n"+couponStr);
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData == null) return;
                String videoText = getFormattedStringByName("tw_palyer_tryseetip_buy_video_dialog",
                    CardVideoBuyInfo.fromatPrice(buyData.price));
                this.videoButton.setText(videoText);
                this.videoButton.setVisibility(View.VISIBLE);
                ticketButton.setText(getStringByName("tw_player_use_coupon"));
                ticketButton.setVisibility(View.VISIBLE);
            }else{
                buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_vipvideo_or_buyvideo"));
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData == null) return;
                String videoText = getFormattedStringByName("tw_palyer_tryseetip_buy_video_dialog",
                    CardVideoBuyInfo.fromatPrice(buyData.price));
                this.videoButton.setText(videoText);
                this.videoButton.setVisibility(View.VISIBLE);
                vipButton.setText(getStringByName("tw_player_buyinfo_tip_buy_vip"));
                vipButton.setVisibility(View.VISIBLE);
                couponInfo.setText(getFormattedStringByName("tw_player_buyinfo_tip_buy_vip_coupou",buyInfo.vodCouponCount));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }
        // Only categories 2 and 4 set isShowCouponTitle, so only they let a non-empty promotionTip
        // overwrite couponInfo.
        if (isShowCouponTitle && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            couponInfo.setText(buyInfo.promotionTip);
            couponInfo.setVisibility(View.VISIBLE);
        }
    }

    // 更新登录布局
    private void updateVipCouponLayout(CardVideoBuyInfo buyInfo) {
        // Layout for logged-in VIP users in Taiwan mode; it handles contentCategory 1 and 3 only,
        // and any other value leaves just the login views and the VIP and ticket buttons hidden.
        int contentCategory = buyInfo.contentCategory;
        boolean hasValidCoupon = buyInfo.hasValidCoupon;

        // 登录配置
        vipLoginTip.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);

        hideVipAndTicketButtons();
        // Category 1 makes the buy button visible even when no type-0 data exists, in which case
        // its previous text stays.
        if (contentCategory == 1) {
            buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_all_use_buy"));
            videoButton.setVisibility(View.VISIBLE);
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            // The label combines the current price and the original price of the single-purchase
            // entry.
            if (buyData != null) {
                String text = getFormattedStringByName("tw_player_treseetip_vip_buy_coupon_price_dialog",
                    CardVideoBuyInfo.fromatPrice(buyData.price),
                    CardVideoBuyInfo.fromatPrice(buyData.originPrice));
                videoButton.setText(text);
            }
        } else if (contentCategory == 3) {
            // With a valid coupon the tip adds the remaining coupon count, and the use-coupon
            // button is shown next to the buy button.
            if (hasValidCoupon) {
                String couponStr = getFormattedStringByName("tw_player_buyinfo_tip_coupon_use_left", buyInfo.leftCoupon);
                buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_vipvideo_or_buyvideo")+"\n"+couponStr);
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData != null) {
                    String text = getFormattedStringByName("tw_player_treseetip_vip_buy_coupon_price_dialog",
                        CardVideoBuyInfo.fromatPrice(buyData.price),
                        CardVideoBuyInfo.fromatPrice(buyData.originPrice));
                    videoButton.setText(text);
                    videoButton.setVisibility(View.VISIBLE);
                }
                ticketButton.setText(getStringByName("tw_player_use_coupon"));
                ticketButton.setVisibility(View.VISIBLE);
            } else {
                // Without a coupon the tip adds a used-up message; the buy button, renew-VIP
                // button and coupon info appear only when type-0 data exists.
                String noDataTip = getStringByName("tw_player_buyinfo_tip_coupon_use_over");
                buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_vipvideo_or_buyvideo")+"\n"+noDataTip);
                CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
                if (buyData != null) {
                    String text = getFormattedStringByName("tw_player_treseetip_vip_buy_coupon_price_dialog",
                        CardVideoBuyInfo.fromatPrice(buyData.price),
                        CardVideoBuyInfo.fromatPrice(buyData.originPrice));
                    videoButton.setText(text);
                    videoButton.setVisibility(View.VISIBLE);
                    vipButton.setVisibility(View.VISIBLE);
                    vipButton.setText(getStringByName("player_continue_buy_vip"));
                    couponInfo.setText(getFormattedStringByName("tw_player_buyinfo_tip_buy_vip_coupou",buyInfo.vodCouponCount));
                    couponInfo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 更新登录布局
    private void updateLoginVipLayout(CardVideoBuyInfo buyInfo) {
        // Layout for logged-out users in Taiwan mode; every handled category shows the login row
        // with vipLoginTip, so tapping it can lead to login.
        int contentCategory = buyInfo.contentCategory;
        hideVipAndTicketButtons();
        // 登录配置
        if (contentCategory == 2) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            this.videoButton.setVisibility(View.GONE);
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getStringByName("player_buy_vip"));
            // Puts the VIP icon at the left at its intrinsic size, with 6 pixels between icon and
            // text.
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                0);
            vipButton.setCompoundDrawablePadding(6);
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getStringByName("player_buy_panel_login_vip_tip"));
        } else if (contentCategory == 4) {
            // Category 4 offers both the buy button at the normal price and the VIP button.
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            this.videoButton.setVisibility(View.VISIBLE);
            this.setNormalBuyPrice(buyInfo);
            vipButton.setText(getStringByName("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getStringByName("player_buy_panel_login_vip_tip"));
        } else if (contentCategory == 3) {
            // Category 3 offers buy and VIP buttons, the vodCouponCount info and an HTML login tip
            // that mentions coupons.
            buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_vipvideo_or_buyvideo"));
            this.videoButton.setVisibility(View.VISIBLE);
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                0);
            vipButton.setCompoundDrawablePadding(6);
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            // Returning here when no type-0 data exists also skips the underline step at the end
            // of the method.
            if (buyData == null) return;
            String videoText = getFormattedStringByName("tw_palyer_tryseetip_buy_video_dialog",
                CardVideoBuyInfo.fromatPrice(buyData.price));
            this.videoButton.setText(videoText);
            vipButton.setText(getStringByName("tw_player_buyinfo_tip_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            couponInfo.setText(getFormattedStringByName("tw_player_buyinfo_tip_buy_vip_coupou",buyInfo.vodCouponCount));
            couponInfo.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getStringByName("player_buy_panel_use_coupon_login_vip_tip")));
        } else if (contentCategory == 1) {
            // Category 1 offers the buy button and, subject to the same discount rule as in
            // updateTwBuyLayout, a VIP button priced with discountPrice.
            buyInfoTip.setText(getStringByName("tw_player_buyinfo_tip_all_use_buy"));
            this.videoButton.setVisibility(View.VISIBLE);
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
            if (buyData == null) return;
            String videoText = getFormattedStringByName("tw_palyer_tryseetip_buy_video_dialog",
                CardVideoBuyInfo.fromatPrice(buyData.price));
            this.videoButton.setText(videoText);
            vipButton.setText(getStringByName("tw_player_buyinfo_tip_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setVisibility(View.VISIBLE);

            // halfPrice must be positive and differ from originPrice; otherwise the VIP button
            // shown just above is hidden again.
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                String vipText = getFormattedStringByName("tw_player_treeseetip_buy_video_discount_dialog",
                    CardVideoBuyInfo.fromatPrice(buyData.discountPrice));
                vipButton.setText(vipText);
                vipButton.setVisibility(View.VISIBLE);
            } else{
                vipButton.setVisibility(View.GONE);
            }
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getStringByName("player_buy_panel_use_coupon_login_vip_tip")));
        }
        // Runs for every category that did not return early, including values none of the branches
        // handle.
        vipLoginTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Hides only the VIP and ticket buttons; every layout method calls this first and then turns
     * on just the buttons its branch needs.
     */
    private void hideVipAndTicketButtons() {
        ticketButton.setVisibility(View.GONE);
        vipButton.setVisibility(View.GONE);
    }

    // 更新登录布局
    private void updateLoginLayout(CardVideoBuyInfo buyInfo) {
        // Layout for logged-out users outside Taiwan mode: every handled category shows the login
        // row, and categories 2 and 4 also show loginVipTipIcon.
        int contentCategory = buyInfo.contentCategory;
        hideVipAndTicketButtons();
        // 登录配置
        if (contentCategory == 2) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            this.videoButton.setVisibility(View.GONE);
            vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getStringByName("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setCompoundDrawablePadding(6);
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getStringByName("player_buy_panel_login_vip_tip"));
            loginVipTipIcon.setVisibility(View.VISIBLE);
        } else if (contentCategory == 4) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            this.videoButton.setVisibility(View.VISIBLE);
            this.setNormalBuyPrice(buyInfo);
            vipButton.setText(getStringByName("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setCompoundDrawablePadding(6);
            vipButton.setVisibility(View.VISIBLE);
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            loginVipTipIcon.setVisibility(View.VISIBLE);
            vipLoginTip.setText(getStringByName("player_buy_panel_login_vip_tip"));
        } else if (contentCategory == 3) {
            // Category 3 shows buy and VIP buttons plus the gift-coupon count, with a link icon
            // drawn at the right of the login tip.
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_use_coupon"));
            this.videoButton.setVisibility(View.VISIBLE);
            this.setNormalBuyPrice(buyInfo);
            this.vipButton.setText(getStringByName("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setCompoundDrawablePadding(6);
            this.vipButton.setVisibility(View.VISIBLE);
            this.couponInfo.setText(getFormattedStringByName("player_buyinfo_tip_present_coupons", buyInfo.vodCouponCount));
            this.couponInfo.setVisibility(View.VISIBLE);
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getStringByName("player_buy_panel_use_coupon_login_vip_tip")));
            // The icon sits at the right of the text at its intrinsic size.
            vipLoginTip.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_video_buyinfo_sublink_icon"), 0);
        } else if (contentCategory == 1) {
            // Category 1 shows the normal buy price and, through setVipDiscountPrice, a
            // VIP-discount button when a discount exists.
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_all_user_buy_video"));
            this.videoButton.setVisibility(View.VISIBLE);
            this.setNormalBuyPrice(buyInfo);
            setVipDiscountPrice(buyInfo);
            this.loginLayout.setVisibility(View.VISIBLE);
            vipLoginTip.setVisibility(View.VISIBLE);
            vipLoginTip.setText(Html.fromHtml(getStringByName("player_buy_panel_had_buy_video_tip")));
            vipLoginTip.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_video_buyinfo_sublink_icon"), 0);
        }

    }

    /**
     * Writes the type-0 price into the buy button; when that entry is missing the button keeps its
     * previous text.
     */
    private void setNormalBuyPrice(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            String str = getFormattedStringByName("player_normal_buy_video",
                    CardVideoBuyInfo.fromatPrice(buyData.price));
            videoButton.setText(str);
        }
    }

    /**
     * Shows the VIP button labelled with halfPrice only when halfPrice is positive and differs
     * from originPrice. halfPrice 250 with originPrice 500 shows it; halfPrice 0 hides it. Without
     * type-0 data the button is left untouched.
     */
    private void setVipDiscountPrice(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            if (buyData.halfPrice > 0 && buyData.halfPrice != buyData.originPrice) {
                String text = getFormattedStringByName("player_buyinfo_tip_vip_discount_buyvideo",
                        CardVideoBuyInfo.fromatPrice(buyData.halfPrice));
                vipButton.setText(text);
                vipButton.setVisibility(View.VISIBLE);
            } else {
                vipButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Layout for logged-in VIP users outside Taiwan mode; only contentCategory 1 and 3 change the
     * buttons.
     */
    private void updateCouponLoginLayout(CardVideoBuyInfo buyInfo) {
        int contentCategory = buyInfo.contentCategory;
        boolean hasValidCoupon = buyInfo.hasValidCoupon;
        this.loginLayout.setVisibility(View.GONE);
        this.vipLoginTip.setVisibility(View.GONE);

        hideVipAndTicketButtons();
        if (contentCategory == 1) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_all_user_buy_video"));
            this.videoButton.setVisibility(View.VISIBLE);
            this.setConsumePrice(buyInfo);
            // Category 1 fills and shows the buy button with the consume-price text and then hides
            // the whole buyButtonLayout.
            this.buyButtonLayout.setVisibility(View.GONE);
        } else if (contentCategory == 3) {
            // With a valid coupon the user gets the discounted buy button, a use-coupon button and
            // the remaining-coupon count.
            if (hasValidCoupon) {
                buyInfoTip.setText(getStringByName("player_buyinfo_tip_use_coupon"));
                videoButton.setVisibility(View.VISIBLE);
                setVipDiscountVideoPrice(buyInfo);
                ticketButton.setVisibility(View.VISIBLE);
                Drawable icon = getDrawableByName("qiyi_sdk_player_btn_usecoupon_left");
                // setCompoundDrawables draws with the drawable's current bounds, unlike the
                // WithIntrinsicBounds variant, so the bounds are set to its minimum size first or
                // the icon would not appear at the intended size.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ticketInfo.setVisibility(View.VISIBLE);
                ticketInfo.setText(getFormattedStringByName("player_buyinfo_ticket_count", buyInfo.leftCoupon));
                ticketButton.setCompoundDrawables(icon, null, null, null);
                ticketButton.setCompoundDrawablePadding(6);
            } else {
                buyInfoTip.setText(getStringByName("player_buyinfo_tip_use_coupon"));
                setVipDiscountVideoPrice(buyInfo);
                // Without a coupon the ticket line says none are left and a renew-VIP button with
                // a fixed gift-coupon note is offered.
                showNoTicketText();
                videoButton.setVisibility(View.VISIBLE);

                vipButton.setVisibility(View.VISIBLE);
                vipButton.setText(getStringByName("player_continue_buy_vip"));
                vipButton
                        .setCompoundDrawablesWithIntrinsicBounds(
                                resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"),
                                0, 0, 0);
                vipButton.setCompoundDrawablePadding(6);
                couponInfo.setText(getStringByName("player_buyinfo_tip_present_coupons_fix"));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The VIP price is formatted with fromatPriceNew and the original price with fromatPrice; no
     * text change happens without type-0 data.
     */
    private void setVipDiscountVideoPrice(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            String str = getFormattedStringByName("player_buyinfo_vip_discout_buy_video",
                    CardVideoBuyInfo.fromatPriceNew(buyData.price),
                    CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            videoButton.setText(str);
        }
    }

    /**
     * Reuses the buy dialog's VIP consume string, filled with the current price and the original
     * price, as the buy button label.
     */
    private void setConsumePrice(CardVideoBuyInfo buyInfo) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, buyInfo);
        if (buyData != null) {
            String str = getFormattedStringByName("player_tryseetip_dialog_vip_consume_info",
                    CardVideoBuyInfo.fromatPrice(buyData.price), CardVideoBuyInfo.fromatPrice(buyData.originPrice));
            videoButton.setText(str);
        }
    }

    // 更新通用布局
    private void updateCommonLayout(CardVideoBuyInfo buyInfo) {
        // Layout for logged-in non-VIP users outside Taiwan mode; the login row is always hidden,
        // and categories 1 to 4 pick the buttons.
        int contentCategory = buyInfo.contentCategory;
        boolean hasValidCoupon = buyInfo.hasValidCoupon;
        boolean isShowCouponTitle = false;
        this.hideVipAndTicketButtons();

        // 登录配置
        this.loginLayout.setVisibility(View.GONE);
        vipLoginTip.setVisibility(View.GONE);

        // Category 1 shows the normal price, plus a VIP-discount button when setVipDiscountPrice
        // finds a discount.
        if (contentCategory == 1) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_all_user_buy_video"));
            this.setNormalBuyPrice(buyInfo);
            this.videoButton.setVisibility(View.VISIBLE);
            this.setVipDiscountPrice(buyInfo);
        } else if (contentCategory == 2) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_all_user_buy_video"));
            this.vipButton.setVisibility(View.VISIBLE);
            vipButton.setText(getStringByName("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setCompoundDrawablePadding(6);
            this.videoButton.setVisibility(View.GONE);
            consumeCouponTip.setVisibility(hasValidCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedStringByName("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            isShowCouponTitle = true;
        } else if (contentCategory == 4) {
            buyInfoTip.setText(getStringByName("player_buyinfo_tip_vipvideo_or_buyvideo"));
            this.vipButton.setVisibility(View.VISIBLE);
            this.vipButton.setText(getStringByName("player_buy_vip"));
            vipButton.setCompoundDrawablesWithIntrinsicBounds(
                    resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                    0);
            vipButton.setCompoundDrawablePadding(6);
            this.setNormalBuyPrice(buyInfo);
            this.videoButton.setVisibility(hasValidCoupon ? View.GONE : View.VISIBLE);
            consumeCouponTip.setVisibility(hasValidCoupon ? View.VISIBLE : View.GONE);
            consumeCouponTip.setText(getFormattedStringByName("player_buyinfo_has_coupon", buyInfo.leftCoupon));
            consumeCouponTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            isShowCouponTitle = true;
        } else if (contentCategory == 3) {
            // Category 3 with a coupon shows the count left and a use-coupon button beside the buy
            // button; without one it shows the no-ticket line and a VIP button with
            // vodCouponCount.
            if (hasValidCoupon) {
                buyInfoTip.setText(getStringByName("player_buyinfo_tip_all_user_buy_video"));
                ticketInfo.setVisibility(View.VISIBLE);
                ticketInfo.setText(getFormattedStringByName("player_buyinfo_ticket_count", buyInfo.leftCoupon));
                this.setNormalBuyPrice(buyInfo);
                videoButton.setVisibility(View.VISIBLE);
                ticketButton.setText(getStringByName("player_use_coupon_watch"));
                ticketButton.setVisibility(View.VISIBLE);
                Drawable icon = getDrawableByName("qiyi_sdk_player_btn_usecoupon_left");
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                ticketButton.setCompoundDrawables(icon, null, null, null);
                ticketButton.setCompoundDrawablePadding(6);
            } else {
                buyInfoTip.setText(getStringByName("player_buyinfo_tip_all_user_buy_video"));
                this.setNormalBuyPrice(buyInfo);
                videoButton.setVisibility(View.VISIBLE);
                vipButton.setText(getStringByName("player_buy_vip"));
                showNoTicketText();
                vipButton.setCompoundDrawablesWithIntrinsicBounds(
                        resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                        0);
                vipButton.setCompoundDrawablePadding(6);
                vipButton.setVisibility(View.VISIBLE);
                couponInfo.setText(getFormattedStringByName("player_buyinfo_tip_present_coupons", buyInfo.vodCouponCount));
                couponInfo.setVisibility(View.VISIBLE);
            }
        }

        // A non-empty promotionTip overrides couponInfo only in categories 2 and 4.
        if (isShowCouponTitle && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            couponInfo.setText(buyInfo.promotionTip);
            couponInfo.setVisibility(View.VISIBLE);
        }
    }

    // 更新支付信息
    private void updateByPayType(CardVideoBuyInfo buyInfo) {
        // 设置按钮/提示
        if (!StringUtils.isEmpty(buyInfo.personalTip)) {
            // A personal tip from the data wins over the generic VIP tip; some cases below
            // overwrite it again.
            buyInfoTip.setText(buyInfo.personalTip);
        } else {
            buyInfoTip.setText(getStringByName("player_buy_vip_tip"));
        }

        // 1 为VIP播放类型的内容
        int accessMode = getPayTypeFlags(buyInfo);
        switch (accessMode) {
            case 1: // VIP
                showVipButton(false);
                showLoginVipTip(true);
                break;
            case 2: // PAY, i.e. single-buy
                // Under the isLivingPlaying condition the single-buy tip replaces the text chosen
                // above.
                if (isLivingPlaying()) {
                    buyInfoTip.setText(getStringByName("player_buy_living_top_tip"));
                }
                showBuyButton(false);
                break;
            case 3: // VIP | PAY
                showVipButton(false);
                showBuyButton(true);
                showLoginVipTip(false);
                break;
            case 6: // PAY | TICKET
            case 7: // VIP | PAY | TICKET
                // couponType "2" offers the ticket button, "1" the buy button with a no-ticket
                // note, and "0" VIP and buy links; any other value adds no buttons.
                if ("2".equals(buyInfo.couponType)) {
                    showTicketButton();
                } else if ("1".equals(buyInfo.couponType)) {
                    showBuyButton(false);
                    showNoTicketText();
                } else if ("0".equals(buyInfo.couponType)) {
                    showVipButton(true);
                    showBuyButton(true);
                    showLoginVipTip(false);
                }
                break;
            case 8: // PACKAGE
                showPlanButton();
                break;
            case 10: // PAY | PACKAGE
                showPlanButton();
                showBuyButton(true);
                break;
            default:
                // Also reached with an empty buy-data list, where the mask is 0.
                buyInfoTip.setText(getStringByName("player_buyinfo_no_tip"));
                break;
        }
    }

    /**
     * Forwards a click to the controller's action listener; when either the controller or the
     * listener is missing the event is dropped without notice.
     */
    private void notifyClickEvent(View v, CardVideoActionArgs args) {
        if (controller != null) {
            CardVideoActionListener listener = controller.getActionListener();
            if (listener != null) {
                listener.onAction(controller, v, args);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved from names on every click so they match the ids used when the views
        // were bound.
        int id = v.getId();
        if (id == resourceTool.getResourceIdForID("play_buy_vip_button")) { // 开通VIP
            pingback2GetVip(v);
        } else if ((id == resourceTool.getResourceIdForID("play_buy_video_button"))
                || (id == resourceTool.getResourceIdForID("play_buy_video_tv"))) { // 购买按钮
            // The buy button and the text entry under play_buy_video_tv both open the same buy
            // dialog.
            showBuyDialog(v);
        } else if (id == resourceTool.getResourceIdForID("play_buy_ticiket_button")) { // 购票按钮
            showConsumeDialog(v);
        } else if (id == resourceTool.getResourceIdForID("sub_link")) { // VIP购买,登录,单独购买切换
            // sub_link's action depends on buyState, set while the panel was laid out.
            if (buyState == 1) {
                pingback2GetVip(v);
            } else if (buyState == 2) {
                pingback2VipLogin(v);
            } else { // 单买
                showBuyDialog(v);
            }
        } else if (id == resourceTool.getResourceIdForID("vip_login_tip")) { // 登录开通VIP
            pingback2VipLogin(v);
        } else if (id == resourceTool.getResourceIdForID("consume_coupon_tip")) {
            showConsumeDialog(v);
        }
    }

    /**
     * Sends action 11730 with the type-1 buy data, after writing a source code into its fr field;
     * when there is no type-1 entry nothing is sent.
     */
    private void pingback2GetVip(View v) {
        String fr = "P-VIP-0001";
        // In Taiwan mode the code depends on whether contentCategory is 1 or 2; buyInfo must be
        // non-null here.
        if (ModeContext.isTaiwanMode()) {
            CardVideoBuyInfo buyInfo = getBuyInfo();
            if (buyInfo.contentCategory != 2 && buyInfo.contentCategory != 1) {
                fr = "866294755ac4171a";
            } else {
                fr = "a846eca57bf8b971";
            }
        }
        CardVideoBuyData vipBuyData = CardVideoBuyInfo.getBuyDataByType(1, getBuyInfo());
        if (vipBuyData != null) {
            // This writes into the stored buy-data object itself, so the value stays for later
            // readers of the same object.
            vipBuyData.fr = fr;
            CardVideoActionArgs args = buildEvent(11730);
            if (args != null) {
                args.addParam("rseat", "BFQ-kthjhy");
                args.data = vipBuyData;
                notifyClickEvent(v, args);
            }
        }
    }

    /**
     * Sends action 11733 with only an rseat parameter and no buy data.
     */
    void pingback2UseCoupon(View v) {
        CardVideoActionArgs args = buildEvent(11733);
        if (args != null) {
            args.addParam("rseat", "dianboquan_usenow");
            notifyClickEvent(v, args);
        }
    }

    /**
     * Logged-in users get action 11731 with the type-0 buy data, which must exist here because its
     * fr is written without a check; logged-out users get the login action instead.
     */
    void onBuyVideoClick(View v) {
        if (CardStatics.isLogin()) {
            CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, getBuyInfo());
            buyData.fr = ModeContext.isTaiwanMode() ? "898024411408fa73" : "P-VIP-0001";
            CardVideoActionArgs args = buildEvent(11731);
            if (args != null) {
                args.addParam("rseat", "BFQ-5ygmbp");
                args.data = buyData;
                notifyClickEvent(v, args);
            }
        } else {
            pingback2VipLogin(v);
        }
    }

    /**
     * Sends action 11732, the login request, with its rseat parameter.
     */
    private void pingback2VipLogin(View v) {
        CardVideoActionArgs args = buildEvent(11732);
        if (args != null) {
            args.addParam("rseat", "bfq-ysvipdl");
            notifyClickEvent(v, args);
        }
    }

    /**
     * Shows the VIP button with its icon, the promotion tip when one exists, and the
     * vodCouponCount line only when ticketVisible is true.
     */
    private void showVipButton(boolean ticketVisible) {
        vipButton.setVisibility(View.VISIBLE);

        CardVideoBuyInfo buyInfo = getBuyInfo();
        vipButton.setText(getStringByName("player_buyinfo_vip_tip"));
        vipButton.setCompoundDrawablesWithIntrinsicBounds(
                resourceTool.getResourceIdForDrawable("qiyi_sdk_player_btn_buy_vip_left"), 0, 0,
                0);
        vipButton.setCompoundDrawablePadding(6);
        if (buyInfo != null && !StringUtils.isEmpty(buyInfo.promotionTip)) {
            promotionTip.setVisibility(View.VISIBLE);
            promotionTip.setText(buyInfo.promotionTip);
        } else {
            // INVISIBLE keeps the tip's space in the layout, unlike GONE, so the buttons around it
            // do not shift.
            promotionTip.setVisibility(View.INVISIBLE);
        }
        // 显示优惠信息
        if (ticketVisible) {
            ticketInfo.setVisibility(View.VISIBLE);
            if (buyInfo != null) {
                ticketInfo.setText(getFormattedStringByName("player_buyinfo_vip_ticket", buyInfo.vodCouponCount));
            }
        } else {
            ticketInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the use-coupon button with a left icon and the remaining-coupon count; buyInfo must be
     * non-null for that count.
     */
    private void showTicketButton() {
        ticketButton.setVisibility(View.VISIBLE);

        CardVideoBuyInfo buyInfo = getBuyInfo();
        ticketButton.setText(getStringByName("player_buyinfo_ticket_tip"));

        Drawable icon = getDrawableByName("qiyi_sdk_player_btn_usecoupon_left");
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        ticketButton.setCompoundDrawables(icon, null, null, null);
        ticketButton.setCompoundDrawablePadding(6);

        // 显示优惠
        ticketInfo.setVisibility(View.VISIBLE);
        ticketInfo.setText(getFormattedStringByName("player_buyinfo_ticket_count", buyInfo.leftCoupon));
    }

    private void showNoTicketText() {
        // Writes the fixed no-ticket text into the shared ticket line, replacing any count shown
        // there.
        ticketInfo.setVisibility(View.VISIBLE);
        ticketInfo.setText(getStringByName("player_buyinfo_no_ticket"));
    }

    /**
     * Removes the tip's top and bottom padding and passes the area string to both placeholders of
     * the area message.
     */
    private void showAreaTip(CardVideoBuyInfo buyInfo) {
        String areaStr = buyInfo.getAreasStr();
        buyInfoTip.setPadding(buyInfoTip.getPaddingLeft(), 0, buyInfoTip.getPaddingRight(), 0);
        buyInfoTip.setText(getFormattedStringByName("player_buy_area_tip", areaStr, areaStr));
    }

    /**
     * Returns the player's isReleased() state, or false when no player is attached.
     */
    boolean isLivingPlaying() {
        ICardVideoPlayer player = getPlayer();
        if (player != null) {
            return player.isReleased();
        }
        return false;
    }

    /**
     * Builds the price text from the type-0 entry and puts it either into sub_link as a clickable
     * link (isAddLink true) or into the buy button; nothing changes without type-0 data.
     */
    private void showBuyButton(boolean isAddLink) {
        CardVideoBuyData buyData = CardVideoBuyInfo.getBuyDataByType(0, getBuyInfo());
        if (buyData != null) {
            String btnText;
            if (isLivingPlaying()) {
                // Divides price by 100 and keeps one decimal: price 1250 gives "12.5", and price
                // 999 gives 9.99, which rounds to "10.0".
                double truePrice = buyData.price * 1.0 / 100;
                DecimalFormat format = new DecimalFormat("0.0");
                String formatPrice = format.format(truePrice);
                btnText = getFormattedStringByName("play_control_living_buy_video", formatPrice);
            } else {
                btnText = getFormattedStringByName("player_buyinfo_buy_tip", CardVideoBuyInfo.fromatPrice(buyData.price));
            }
            // In link mode the original price is appended to the link text only when it differs
            // from the current price.
            if (isAddLink) {
                if (buyData.price != buyData.originPrice) {
                    subLink.setVisibility(View.VISIBLE);
                    subLink.setClickable(true);
                    btnText += getFormattedStringByName("player_buyinfo_buy_price", CardVideoBuyInfo.fromatPrice(buyData.originPrice));
                    subLink.setText(btnText);
                    subLinkIcon.setVisibility(View.VISIBLE);
                } else {
                    subLink.setVisibility(View.VISIBLE);
                    subLink.setClickable(true);
                    subLink.setText(btnText);
                    subLinkIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // In button mode a differing original price goes into a grey, non-clickable
                // sub_link and its icon is hidden.
                videoButton.setVisibility(View.VISIBLE);
                videoButton.setText(btnText);
                if (buyData.price != buyData.originPrice) {
                    subLink.setVisibility(View.VISIBLE);
                    subLink.setClickable(false);
                    subLink.setTextColor(0xFF999999);
                    subLink.setText(getFormattedStringByName("player_buyinfo_buy_price", CardVideoBuyInfo.fromatPrice(buyData.originPrice)));
                    subLinkIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the package button and, like showVipButton, the promotion tip or a blank INVISIBLE
     * placeholder.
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
        packageButton.setText(getStringByName("player_buyinfo_buy_plan"));
    }

    /**
     * Only acts when isLink is true: logged-out users get the login link and buyState 2, logged-in
     * users have the link hidden.
     */
    private void showLoginVipTip(boolean isLink) {
        if (isLink) {
            if (!CardStatics.isLogin()) {
                subLink.setText(getStringByName("player_buy_panel_login_vip_tip"));
                subLink.setVisibility(View.VISIBLE);
                subLinkIcon.setVisibility(View.VISIBLE);
                buyState = 2;
            } else { // 登录
                subLink.setVisibility(View.GONE);
                subLinkIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ORs one bit per recognised entry type: 0 is PAY, 1 and 6 are VIP, 2 is PACKAGE, and other
     * types add nothing. Repeated types leave the mask unchanged.
     */
    private int getPayTypeFlags(CardVideoBuyInfo buyInfo) {
        int payFlags = 0;
        // The list must be non-null; setLayerVisibility sends null lists to the error branch
        // before this is reached.
        for (CardVideoBuyData data : buyInfo.mBuyDataList) {
            if (data.type == 0) {
                payFlags |= BuyTypeFlag.PAY.getFlag();
            } else if ((1 == data.type) || (6 == data.type)) {
                payFlags |= BuyTypeFlag.VIP.getFlag();
            } else if (2 == data.type) {
                payFlags |= BuyTypeFlag.PACKAGE.getFlag();
            }
        }

        // 可单买且支持点播券时加上用券标识
        if ((payFlags & BuyTypeFlag.PAY.getFlag()) != 0 && "1".equals(buyInfo.supportVodCoupon)) {
            // TICKET is added only on top of PAY, so 4 never appears alone: types 0 and 1 with
            // supportVodCoupon "1" give 2|1|4 = 7.
            payFlags |= BuyTypeFlag.TICKET.getFlag();
        }

        CardLogUtils.logInfo("PanelMsgLayerImplBuyInfo", "支付类型：", String.valueOf(payFlags));

        return payFlags;
    }

    private void hideAllViews() {
        // Hides the buttons, tips, links and icons the layouts may have shown.
        videoButton.setVisibility(View.GONE);
        vipButton.setVisibility(View.GONE);
        ticketButton.setVisibility(View.GONE);
        promotionTip.setVisibility(View.GONE);
        ticketInfo.setVisibility(View.GONE);

        subLink.setVisibility(View.GONE);
        subLinkIcon.setVisibility(View.GONE);

        loginVipTipIcon.setVisibility(View.GONE);
        vipLoginTip.setVisibility(View.GONE);
        videoTipIcon.setVisibility(View.GONE);
        videoTv.setVisibility(View.GONE);
        videoTvParent.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        // The stored data is cleared first and the layer then hidden, so nothing built from the
        // old data stays on screen.
        buyInfo = null;
        setLayerVisibility(View.GONE);
    }
}
