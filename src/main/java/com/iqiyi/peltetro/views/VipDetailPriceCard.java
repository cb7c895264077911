/*
 * Shows a price card with several parts: the payable price after red packet, coupon and other
 * deductions, and an optional step-down animation of that price. It also shows a saving line with
 * an arrow that opens or closes a price detail float, a pay type promotion bar, and a tips and
 * agreement area it delegates to. setPriceData must come before render, since render reads
 * priceData for the price, the saving and the red packet tag. render resets the background,
 * computes and shows the price, then wires the detail and title clicks. The expanded flag is
 * shared by the detail click, the title click and the float's close callback; while it is true the
 * float is closed and the next detail click opens it.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.PriceModel;

import payment.cashier2.PriceInfo;
import payment.cashier2.ProductInfo;


import app.util8.AppUtils;
import app.util8.CountdownTimer;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.activity.FontStyler;

import org.velreren.basecore.imageloader.ImageLoader;

public class VipDetailPriceCard extends RelativeLayout {
    private View rootView;
    private View backgroundView;
    private View promotionInfo;
    private View promotionBar;
    private TextView promotionTitle;
    private TextView promotionTip;
    private TextView totalPriceText;
    private TextView originalPriceText;
    private TextView discountText;
    private TextView detailText;
    private RelativeLayout priceLayout;
    private VipDetailTipsAgreeView tipsAgreeView;
    private ImageView promotionIcon;
    private TextView discountTag;
    private VipPriceFloatView priceFloatView;
    /**
     * True while the float is closed. It starts true and is set true again when the float closes
     * itself or a title tap closes it.
     */
    private boolean expanded;
    private PriceInfo priceData;
    private ToggleListener mToggleListener;
    private ProductInfo productInfo;
    /**
     * The last value given to setPriceText after clamping, read back through getDiscountAmount;
     * during the animation it follows each tick.
     */
    private int discountAmount = 0;

    public interface ToggleListener{
        void onStateChanged();
        void onDetailClick();
    }

    /**
     * This constructor also runs initViews, so the child views exist before render is called.
     */
    public VipDetailPriceCard(Context context) {
        super(context);
        initViews();
    }

    public VipDetailPriceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipDetailPriceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.priceCardLayout, this);

        priceFloatView = (VipPriceFloatView) rootView.findViewById(R.id.priceFloatView);
        // Closing from inside the float returns the card to its closed state and rebinds the
        // detail click.
        priceFloatView.setOnCloseListener(new VipPriceFloatView.OnCloseListener() {
            @Override
            public void onClose() {
                expanded = true;
                bindDetailClick();
            }
        });

        originalPriceText = rootView.findViewById(R.id.priceValue);
        FontStyler.applyBold(getContext(), originalPriceText);

        discountText = rootView.findViewById(R.id.priceDiscount);
        FontStyler.applyMedium(getContext(), discountText);

        detailText = rootView.findViewById(R.id.priceDetail);
        totalPriceText = rootView.findViewById(R.id.priceTitle);
        priceLayout = rootView.findViewById(R.id.priceLayout);
        discountTag = rootView.findViewById(R.id.priceTag);
        expanded = true;

        backgroundView = rootView.findViewById(R.id.priceBackground);

        tipsAgreeView = rootView.findViewById(R.id.tipsAgreeView);
        promotionBar = rootView.findViewById(R.id.promotionBar);
        promotionInfo = rootView.findViewById(R.id.promotionInfo);
        promotionIcon = rootView.findViewById(R.id.promotionIcon);
        promotionTitle = rootView.findViewById(R.id.promotionTitle);
        promotionTip = rootView.findViewById(R.id.promotionTip);

        onViewsReady();
    }

    private void onViewsReady(){

    }

    /**
     * Negative prices are shown as 0. format picks formatPriceWithUnit over formatPrice, and the
     * clamped value is stored in discountAmount and, when productInfo is set, as its selected
     * price.
     */
    private void setPriceText(int price, boolean format){
        String text = "";
        price = (price < 0) ? 0 : price;
        if (format) {
            text = PriceFormatter.formatPriceWithUnit(price);
        } else {
            text = PriceFormatter.formatPrice(price);
        }

        discountAmount = price;
        if (productInfo != null)
            productInfo.selectedPrice = price;

        if (originalPriceText != null) {
            originalPriceText.setText(text);
        }
    }

    private void bindDetailClick(){
        // Each tap flips expanded. From true it opens the float, points the arrow down and records
        // the on event through CasherPingback; from false it closes the float, points the arrow up
        // and records the off event. The toggle listener is told after the flip.
        View.OnClickListener detailClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded){
                    if (priceFloatView != null){
                        priceFloatView.setShown(true);
                    }
                    setArrow(false);
                    CasherPingback.showReckonCardOn();
                } else {
                    if (priceFloatView != null){
                        priceFloatView.setShown(false);
                    }
                    setArrow(true);
                    CasherPingback.showReckonCardOff();
                }
                expanded = !expanded;

                if (mToggleListener != null){
                    mToggleListener.onStateChanged();
                }
            }
        };
        if (detailText != null)
            detailText.setOnClickListener(detailClick);
    }

    private void refreshPriceDetails(){
        // Stops any countdown left from an earlier render, so its ticks cannot overwrite the new
        // price.
        CountdownTimer.stopCountdownA();

        // Starting from price, subtracts the positive red packet, coupon and pay type discounts, then
        // adds back the add-ons. Each step applies only when the red packet type is 0 or its state is 1. Example: 3000 −
        // 500 − 200 − 0 + 100 = 2400, clamped at 0.
        int baseValue = priceData.price;
        // A negative list price starts from 0.
        baseValue = (baseValue > 0) ? baseValue : 0;

        int discount = 0;
        if (priceData.redEnvelopeType == 0 && priceData.redEnvelopeFee > 0){
            discount += priceData.redEnvelopeFee;
        } else if (priceData.redEnvelopeState == 1 && priceData.redEnvelopeFee > 0){
            discount += priceData.redEnvelopeFee;
        }
        baseValue -= discount;

        discount = 0;
        if (priceData.redEnvelopeType == 0 && priceData.couponFee > 0){
            discount += priceData.couponFee;
        } else if (priceData.redEnvelopeState == 1 && priceData.couponFee > 0){
            discount += priceData.couponFee;
        }
        baseValue -= discount;

        discount = 0;
        if (priceData.redEnvelopeType == 0 && priceData.minusFee > 0){
            discount += priceData.minusFee;
        } else if (priceData.redEnvelopeState == 1 && priceData.minusFee > 0){
            discount += priceData.minusFee;
        }
        baseValue -= discount;

        // The add-on step adds bundleFee to the price, so add-ons raise the total.
        discount = 0;
        if (priceData.redEnvelopeType == 0 && priceData.bundleFee > 0){
            discount += priceData.bundleFee;
            baseValue += priceData.bundleFee;
        } else if (priceData.redEnvelopeState == 1 && priceData.bundleFee > 0){
            discount += priceData.bundleFee;
            baseValue += priceData.bundleFee;
        }

        baseValue = (baseValue < 0)? 0 : baseValue;

        if (originalPriceText != null){
            originalPriceText.setVisibility(View.VISIBLE);
            // Animated path, used when the red packet type and state are 2 and there is a red packet: the price steps
            // down from baseValue to baseValue minus every discount.
            if (priceData.redEnvelopeType == 2 && priceData.redEnvelopeFee > 0 && priceData.redEnvelopeState == 2){
                // For type 2 and state 2 none of the deductions above were applied, so baseValue
                // is still the list price; the target takes them all off here with add-ons added
                // back, e.g. 3000 − (500 + 200 + 0 − 100) = 2400.
                final int totalDiscount = priceData.redEnvelopeFee + priceData.couponFee
                        + priceData.minusFee - priceData.bundleFee;
                final int limitDiscount = baseValue - totalDiscount;

                int acceleration = 0;
                final int circleTime = 50;
                final int pieceNum;
                // The step is totalDiscount divided by one less than pieceNum, so with exact
                // division the last tick lands on the target. For example, a 600 saving gives
                // steps of 50 over 13 ticks: 3000, 2950 … 2400.
                if (totalDiscount <= 5000){
                    acceleration = totalDiscount / 12;
                    pieceNum = 13;
                } else if (totalDiscount <= 10000){
                    acceleration = totalDiscount / 16;
                    pieceNum = 17;
                } else {
                    acceleration = totalDiscount / 20;
                    pieceNum = 21;
                }

                // Copied into finals so the anonymous handler can read them.
                final int initialAcceleration = acceleration;
                final int totalValue = baseValue;
                // 价格从原值逐步递减到优惠后的价格
                CountdownTimer.startCountdownA(0, circleTime, pieceNum, new Handler(Looper.getMainLooper()){
                    // currentAcceleration is the amount taken off so far; it grows by one step
                    // after every tick.
                    int currentAcceleration = 0;
                    int circleDiscount = 0;
                    @Override
                    public void handleMessage(Message msg) {
                        // This tick's price is the start value minus the steps taken so far, so
                        // the first tick shows the full start value.
                        circleDiscount = totalValue - currentAcceleration;
                        boolean formatted = true;
                        // Once the target or the last tick (msg.obj counts down to 0) is reached,
                        // the price is clamped, the timer stops and the saving is shown again.
                        if (circleDiscount <= limitDiscount || (msg != null && (int) msg.obj <= 0)){
                            circleDiscount = limitDiscount;
                            CountdownTimer.stopCountdownA();
                            showDiscountDetail(limitDiscount);
                        } else if (msg != null){
                            int index = (int) msg.obj;
                            // Only the tick whose index plus one equals pieceNum, and the final
                            // clamped tick, use the unit format; the others use formatPrice.
                            if (index + 1 != pieceNum){
                                formatted = false;
                            }
                        }
                        setPriceText(circleDiscount, formatted);
                        currentAcceleration = currentAcceleration + initialAcceleration;
                    }
                });
            } else {
                setPriceText(baseValue, true);
            }
        }

        // Runs right away even when the animation starts. The saving line first reflects baseValue
        // and is replaced when the last tick calls it with the target.
        showDiscountDetail(baseValue);
    }

    /**
     * Example: original 3500 plus an add-on original of 0, minus a shown 2400, gives 1100, shown
     * with the currency symbol for priceUnit. The arrow is reset to up each time.
     */
    private void showDiscountDetail(int discount){
        if (detailText != null) {
            // Saving = original price + add-ons' original price − the price shown. If the saving is zero or negative, plain
            // detail text is shown instead of a saving.
            int diff = priceData.originalPrice + priceData.bundleOriginalFee - discount;

            String text = "";
            if (diff > 0){
                text = "\u5df2\u51cf" + PriceFormatter.getCurrencySymbol(getContext(),
                        priceData.priceUnit) + PriceFormatter.formatPriceWithUnit(diff);
            }else {
                text = "\u660e\u7ec6";
            }

            detailText.setText(text);
            detailText.setVisibility(View.VISIBLE);
            setArrow(true);
        }
    }

    private void setArrow(boolean up){
        // Bounds are set because setCompoundDrawables needs drawables that already have bounds;
        // 12dp square for the standard font size, 14dp otherwise.
        int resId = up ? R.drawable.arrowUp:R.drawable.arrowDown;
        Drawable arrow = getContext().getResources().getDrawable(resId);
        if (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD){
            arrow.setBounds(0, 0, AppUtils.dpToPx(getContext(), 12),
                    AppUtils.dpToPx(getContext(), 12));
        } else {
            arrow.setBounds(0, 0, AppUtils.dpToPx(getContext(), 14),
                    AppUtils.dpToPx(getContext(), 14));
        }
        detailText.setCompoundDrawables(null, null,arrow,null);
    }

    /**
     * This and clearTips pass straight through to the tips and agreement view.
     */
    public void collapseTips(){
        tipsAgreeView.updateCheckIcon();
    }

    public void bindPayType(PayType itemData){
        // Returns without change when the item or the promotion bar, icon or title view is
        // missing.
        if (itemData == null || promotionBar == null || promotionIcon == null){
            return;
        } else if (promotionTitle == null){
            return;
        }

        promotionTitle.setText(itemData.name);
        // The icon URL goes into the view tag, which ImageLoader.displayFromTag then loads into
        // the image.
        promotionIcon.setTag(itemData.iconUrl);
        ImageLoader.displayFromTag(promotionIcon);

        String activityTip = itemData.promotion;
        // Promotion text longer than 8 characters is dropped and the tip is blanked.
        if (activityTip != null && activityTip.length() <= 8){
            promotionTip.setText(activityTip);
        } else{
            promotionTip.setText("");
        }
    }

    /**
     * A null or empty title falls back to the default string. showDiscount true hides the price
     * and discount texts, and false shows them.
     */
    public void setTitle(String text, boolean showDiscount){
        if (totalPriceText != null){
            if (!AppUtils.isNullOrEmpty(text)){
                totalPriceText.setText(text);
            } else {
                totalPriceText.setText(R.string.detailsDefault);
            }
        }
        if (originalPriceText != null && discountText != null){
            if (showDiscount){
                originalPriceText.setVisibility(GONE);
                discountText.setVisibility(GONE);
            } else {
                originalPriceText.setVisibility(VISIBLE);
                discountText.setVisibility(VISIBLE);
            }
        }
    }

    public View getBackgroundView(){
        return backgroundView;
    }

    public View getPromotionBar(){
        return promotionBar;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void clearTips(){
        tipsAgreeView.hideAgreeViews();
    }

    public void hidePromotion(){
        if (promotionBar != null && promotionInfo != null){
            promotionInfo.setVisibility(GONE);
            promotionBar.setVisibility(GONE);
        }
    }

    public void resetBackground(){
        backgroundView.setBackgroundColor(ThemeConfig.whiteColor);
    }

    /**
     * Passes the same object to the float so both read the same data; call this before render.
     */
    public void setPriceData(PriceInfo data){
        priceData = data;
        if (priceFloatView != null){
            priceFloatView.setData(data);
        }
    }

    private void bindPriceToggle(){
        // Tapping the title first closes an open float, marks the card closed and tells the
        // listener, then always asks the listener for the detail action.
        totalPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded){
                    if (priceFloatView != null){
                        priceFloatView.setShown(false);
                    }
                    expanded = true;
                    if (mToggleListener != null)
                        mToggleListener.onStateChanged();
                }
                mToggleListener.onDetailClick();
            }
        });

        totalPriceText.setVisibility(VISIBLE);
        if (priceLayout != null){
            // The corner radius is 22dp for the standard font size and 25dp otherwise.
            int radius = (VipFontUtils.getFontSizeType() == VipFontUtils.FontSizeType.STANDARD) ? AppUtils.dpToPx(getContext(), 22) : AppUtils.dpToPx(getContext(), 25);
            DrawableUtil.setUniformGradient(priceLayout, ThemeConfig.ThemeColors.inputTextColor, ThemeConfig.ThemeColors.inputBgColor, radius);
            // The whole price area also triggers the detail action, without touching the float.
            priceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mToggleListener.onDetailClick();
                }
            });
        }

        if (discountTag != null){
            // The red packet tag is not shown when its type is 1, even if it has a fee.
            if (priceData.redEnvelopeType != 1 && priceData.redEnvelopeFee > 0 &&
                    !AppUtils.isNullOrEmpty(priceData.redEnvelopeTips)){
                discountTag.setText(priceData.redEnvelopeTips);
                discountTag.setVisibility(VISIBLE);
                DrawableUtil.setStrokedGradient(discountTag,1f, -1,
                        ThemeConfig.warnColor, ThemeConfig.highlightColor, GradientDrawable.Orientation.LEFT_RIGHT, 4,4,4,2);
            } else {
                discountTag.setVisibility(GONE);
            }
        }
    }

    /**
     * Order matters: the price and saving are computed before the clicks are bound, and
     * bindPriceToggle reads priceData for the tag.
     */
    public void render(){
        resetBackground();
        refreshPriceDetails();
        bindDetailClick();
        bindPriceToggle();
        setVisibility(VISIBLE);
    }

    public void setToggleListener(ToggleListener listener){
        mToggleListener = listener;
    }

    /**
     * Needs the icon and title views as well, unlike hidePromotion, which checks only the bar and
     * the info view.
     */
    public void showPromotion(){
        if (promotionBar != null && promotionInfo != null && promotionIcon != null && promotionTitle != null){
            promotionInfo.setVisibility(VISIBLE);
            promotionBar.setVisibility(VISIBLE);
        }
    }

    public void bindPriceModel(PriceModel tipAgreeModel){
        // Passes the model straight to the tips and agreement view.
        tipsAgreeView.bindPriceModel(tipAgreeModel);
    }
}
