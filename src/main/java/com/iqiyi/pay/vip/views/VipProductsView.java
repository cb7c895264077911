/*
 * Shows a list of VIP products as up to three tappable cards in a fixed inflated layout, with one
 * card highlighted as the selection. setProducts is the entry point: it stores the list, resolves
 * which index starts selected, sizes the cards, binds each product's badge, title, price, unit
 * price and discount tag to its slot, highlights the selection and hides unused slots. The
 * products list and selectedIndex are shared state read by the binding helpers and updated by the
 * selection and notify methods, so setProducts must run before any of them. Products past the
 * third have no slot and are never shown.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.image.ImageLoader;
import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.basepay.util.AmountFormatter;
import com.iqiyi.pay.api.PayApi;
import com.iqiyi.pay.vip.stats.VipShowStats;
import com.iqiyi.pay.vip.model.VipProduct;

import java.util.ArrayList;
import java.util.List;

public class VipProductsView extends LinearLayout{

    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    private RelativeLayout thirdLayout;
    /**
     * Holds the three card slots in display order, so a product's list index is also its slot
     * index; getItemLayout returns null for anything past index 2.
     */
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    View contentView;
    /**
     * -1 means nothing is selected, which is also what findDefaultIndex returns for a null or
     * empty product list.
     */
    private int selectedIndex = -1;
    private List<VipProduct> products;
    private ItemClickListener itemClickListener;
    private ItemSelectListener itemSelectListener;
    public interface ItemClickListener {
        void onItemClick(VipProduct product, int position);
    }

    public interface ItemSelectListener {
        void onItemSelect(VipProduct product, int position);
    }

    public VipProductsView(Context context) {
        super(context);
        initViews();
    }

    public VipProductsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipProductsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipProductsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with this view as parent, so contentView is this view itself and
        // hiding it hides the whole product row.
        contentView = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.p_vip_products_view, this);
        firstLayout = (RelativeLayout) contentView.findViewById(org.velreren.android.video.pay.R.id.product_item_1);
        secondLayout = (RelativeLayout) contentView.findViewById(org.velreren.android.video.pay.R.id.product_item_2);
        thirdLayout = (RelativeLayout) contentView.findViewById(org.velreren.android.video.pay.R.id.product_item_3);
        itemLayouts.add(firstLayout);
        itemLayouts.add(secondLayout);
        itemLayouts.add(thirdLayout);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * The order matters: the selection is resolved first because the binding helpers read the
     * product list, and highlighting runs only after every visible slot is bound.
     */
    public void setProducts(List<VipProduct> products, int selectedIndex, boolean twoColumn){
        this.products = products;
        // A caller index outside the list is replaced here; for example, 5 with three products
        // falls back to the product whose defaultFlag is "1", or to 0 if no product has that flag.
        this.selectedIndex = findDefaultIndex(selectedIndex);
        updateItemWidths(twoColumn);
        // With no products the whole row is hidden and selectedIndex has already become -1, so
        // getSelectedIndex reports no selection.
        if(getProductCount() <= 0){
            contentView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.VISIBLE);
            for(int i = 0; i < getProductCount(); i++){
                RelativeLayout itemLayout = getItemLayout(i);
                bindItem(itemLayout, i, products.get(i));
            }
            // The loop inside setSelectedPosition covers all three slots, so slots left over from
            // a longer earlier list also lose their highlight.
            setSelectedPosition(this.selectedIndex);
            // Slots past the product count are hidden, so a shorter new list does not leave stale
            // cards from an earlier call visible.
            for(int i = getProductCount(); i < getItemLayoutCount(); i++){
                RelativeLayout itemLayout = getItemLayout(i);
                if(itemLayout != null){
                    itemLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * A position of -1 or any out-of-range value gives every slot the normal background.
     */
    final void setSelectedPosition(int position){
        selectedIndex = position;
        for(int i = 0; i < getItemLayoutCount(); i++){
            RelativeLayout itemLayout = getItemLayout(i);
            setItemBackground(itemLayout, i == position);
        }
    }

    /**
     * An out-of-range position reaches the listener with a null product, because getProduct
     * returns null outside the list.
     */
    final void notifyItemClick(int position){
        if(itemClickListener != null){
            itemClickListener.onItemClick(getProduct(position), position);
        }
    }

    /**
     * Only the stored index changes here; the slot backgrounds keep their old state until
     * setSelectedPosition is called.
     */
    final void notifyItemSelect(int position){
        this.selectedIndex = position;
        if(itemSelectListener != null){
            itemSelectListener.onItemSelect(getProduct(position), position);
        }
    }

    /**
     * Only the inner product_item_bg view of each slot is resized, not the slot itself.
     */
    private void updateItemWidths(boolean twoColumn){
        int width = chooseItemWidth(twoColumn);
        setItemWidth(firstLayout, width);
        setItemWidth(secondLayout, width);
        // With fewer than three products the third slot is hidden at once; bindItem never reaches
        // it because its index has no product.
        if(getProductCount() < 3){
            if(thirdLayout != null){
                thirdLayout.setVisibility(GONE);
                setItemWidth(thirdLayout, width);
            }
        }
    }

    private int chooseItemWidth(boolean twoColumn){
        return twoColumn? twoColumnWidth() : threeColumnWidth();
    }

    private void setItemWidth(RelativeLayout root, int width){
        if(root != null){
            RelativeLayout itemLayout = (RelativeLayout) root.findViewById(org.velreren.android.video.pay.R.id.product_item_bg);
            if(itemLayout != null){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
                layoutParams.width = width;
                itemLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * With three or more products this gives the same width as threeColumnWidth. For example, on a
     * 1080px screen at density 3, two products give (1080 - 90) / 2 = 495px and three give (1080 -
     * 120) / 3 = 320px each.
     */
    private int twoColumnWidth(){
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        if(getProductCount() < 3){
            return (screenWidth - DimenUtils.dipToPx(getContext(), 30.0f)) / 2;
        }else{
            return (screenWidth - DimenUtils.dipToPx(getContext(), 40.0f)) / 3;
        }
    }

    private int threeColumnWidth(){
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        return (screenWidth - DimenUtils.dipToPx(getContext(), 40.0f)) / 3;
    }

    private int getProductCount(){
        return products == null ? 0 : products.size();
    }

    private int getItemLayoutCount(){
        return itemLayouts == null ? 0 : itemLayouts.size();
    }

    private RelativeLayout getItemLayout(int position){
        return position >= 0 && position < getItemLayoutCount() ? itemLayouts.get(position) : null;
    }

    private VipProduct getProduct(int position){
        return position >= 0 && position < getProductCount() ? products.get(position) : null;
    }

    /**
     * Looks up product_item_bg inside the slot, the same view whose width setItemWidth writes, and
     * gives it the selected or the normal drawable.
     */
    private void setItemBackground(View root, boolean selected){
        int bgResId = selected?org.velreren.android.video.pay.R.drawable.p_product_item_selected_bg : org.velreren.android.video.pay.R.drawable.p_product_item_normal_bg;
        if(root != null){
            View vBgItem = root.findViewById(org.velreren.android.video.pay.R.id.product_item_bg);
            if(vBgItem != null){
                vBgItem.setBackgroundResource(bgResId);
            }
        }
    }

    // An out-of-range index falls back to the product flagged "1", else the first one.
    private int findDefaultIndex(int suggestedSelectedIndex) {
        if (suggestedSelectedIndex < 0 || suggestedSelectedIndex >= getProductCount()) {
            if (products == null || products.isEmpty()) {
                return -1;
            }
            for (int i = 0; i < products.size(); i++) {
                VipProduct p = products.get(i);
                if ("1".equals(p.defaultFlag)) {
                    return i;
                }
            }
            return 0;
        }
        return suggestedSelectedIndex;
    }

    /**
     * The click listener is built with this view and the slot index, so each card keeps its own
     * fixed position.
     */
    private void bindItem(RelativeLayout item, final int index, VipProduct product){
        if(item != null){
            item.setVisibility(VISIBLE);
            bindBadge(item, product.badgeText);
            bindTitle(item, product.name);
            bindPriceText(item, product.currencyCode, product.price);
            bindPrice(item, product);
            bindDiscount(item, index, product);
            item.setOnClickListener(new H5WebViewClient(this, index));
        }
    }

    /**
     * A null name becomes an empty string, so a reused slot does not keep the previous product's
     * title.
     */
    private void bindTitle(RelativeLayout title, String value){
        TextView tv = (TextView) title.findViewById(org.velreren.android.video.pay.R.id.product_title);
        if(value == null){
            value = "";
        }
        tv.setText(value);
    }

    private void bindBadge(RelativeLayout layout, String value){
        TextView tvBadge = (TextView) layout.findViewById(org.velreren.android.video.pay.R.id.product_badge);
        RelativeLayout rlTvBadge = (RelativeLayout) layout.findViewById(org.velreren.android.video.pay.R.id.product_badge_container);
        // An empty or null badge text makes both the badge and its container INVISIBLE rather than
        // GONE, so cards with and without a badge keep the same layout height.
        if(!TextUtils.isEmpty(value)){
            tvBadge.setText(value);
            tvBadge.setVisibility(VISIBLE);
            rlTvBadge.setVisibility(VISIBLE);
            tvBadge.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(tvBadge, new com.iqiyi.basepay.view.ShadowDrawable(
                    Color.parseColor("#ffc35aff"),
                    Color.parseColor("#ff7828fc"),
                    DimenUtils.dipToPx(getContext(), 4.0f),
                    Color.parseColor("#33c159ff"),
                    DimenUtils.dipToPx(getContext(), 1.0f),
                    DimenUtils.dipToPx(getContext(), 2.0f)
            ));
        }else{
            tvBadge.setVisibility(INVISIBLE);
            rlTvBadge.setVisibility(INVISIBLE);
        }
    }

    /**
     * The tag is shown only for products whose amount is exactly 12; every other product hides it.
     */
    private void bindDiscount(RelativeLayout discount, final int position, final VipProduct product){
        TextView tvDiscount = (TextView) discount.findViewById(org.velreren.android.video.pay.R.id.product_discount);
        if(product.amount == 12){
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(tvDiscount, new com.iqiyi.basepay.view.ShadowDrawable(
                    Color.parseColor("#ffff6b4e"),
                    Color.parseColor("#ffff6b4e"),
                    DimenUtils.dipToPx(getContext(), 8.0f),
                    Color.parseColor("#33ff6b4e"),
                    DimenUtils.dipToPx(getContext(), 1.0f),
                    DimenUtils.dipToPx(getContext(), 2.0f)
            ));
            // When promotions are hidden or there is no promotion text, the tag shows the saving,
            // then the lowest-price label, and otherwise nothing, checked in that order.
            if(PayApi.getInstance().isPromotionHidden() || TextUtils.isEmpty(product.promotionText)){
                if(product.originalPrice > product.price){
                    // The saving is the difference in price units passed to formatDiscount; for
                    // example, originalPrice 24800 and price 19800 pass 5000.
                    tvDiscount.setText(formatString(org.velreren.android.video.pay.R.string.p_vip_save_amount, AmountFormatter.formatDiscount(product.originalPrice - product.price, 1)));
                }else if(hasLowestPriceDiscount() && ("0".equals(product.type) || "1".equals(product.type))){
                    tvDiscount.setText(formatString(org.velreren.android.video.pay.R.string.p_vip_lowest_price));
                }else{
                    tvDiscount.setVisibility(GONE);
                }
            }else{
                tvDiscount.setText(product.promotionText);
                // The tag becomes clickable only when there is a promotion URL, but the promotion
                // show stat below is sent on every bind that shows promotion text.
                if(!TextUtils.isEmpty(product.promotionUrl)){
                    tvDiscount.setOnClickListener(new CloseClickListener(this, position, product));
                }
                VipShowStats.sendPromotionShow();
            }
        }else{
            tvDiscount.setVisibility(GONE);
        }
    }

    private void bindPrice(RelativeLayout price, VipProduct product){
        TextView tvPrice = (TextView) price.findViewById(org.velreren.android.video.pay.R.id.product_unit_price);
        // Clearing all paint flags removes any strike-through left from a previous product bound
        // to this slot; this also clears anti-aliasing, which is why both branches set it again.
        tvPrice.getPaint().setFlags(0);
        // Type "3" products and promotionType 2 show the higher original price struck through
        // instead of a per-unit price, and show nothing when there is no reduction.
        if("3".equals(product.type) || product.promotionType == 2){
            if(product.originalPrice - product.price > 0){
                tvPrice.setText(AmountFormatter.getCurrencySymbol(getContext(), product.currencyCode, true) +
                        AmountFormatter.formatPrice(product.originalPrice, 1));
                tvPrice.getPaint().setAntiAlias(true);
                tvPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.setVisibility(VISIBLE);
            }else{
                tvPrice.setVisibility(INVISIBLE);
            }
        }else{
            // Gift units count only for promotionType 3; for example, amount 12 plus giftAmount 3
            // gives 15 units.
            int amount = product.amount + (product.promotionType == 3 ? product.giftAmount : 0);
            // A single unit, or zero or negative counts, never show a per-unit price.
            if(amount > 1){
                // The price is divided by 100 and then by the unit count; for example, 19800 over
                // 15 units gives 13.2, while 100 over 12 units gives about 0.083, which is below
                // 0.1 and so is hidden.
                double priceDouble = product.price / 100.0 / amount;
                float priceFloat = (float) priceDouble;
                if(priceFloat < 0.1){
                    tvPrice.setVisibility(INVISIBLE);
                }else{
                    tvPrice.setText(formatString(org.velreren.android.video.pay.R.string.p_vip_unit_price, AmountFormatter.getCurrencySymbol(getContext(), product.currencyCode, true) + AmountFormatter.formatUnitPrice(priceFloat)));
                    tvPrice.getPaint().setAntiAlias(true);
                    tvPrice.setVisibility(VISIBLE);
                }
            }else{
                tvPrice.setVisibility(INVISIBLE);
            }
        }
    }

    private void bindPriceText(RelativeLayout priceText, String currencyCode, int amount){
        TextView tvPrice = (TextView) priceText.findViewById(org.velreren.android.video.pay.R.id.product_price);
        // The font is loaded from assets again on every bind of every slot.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_impact_custom.ttf");
        String number = AmountFormatter.getCurrencySymbol(getContext(), currencyCode, true) +
                AmountFormatter.formatPrice(amount, 1);
        SpannableStringBuilder builder = new SpannableStringBuilder(number);
        // The span sizes are in dp. The first character, the start of the currency symbol, gets
        // 19dp and the rest of the text gets 28dp, so a one-character symbol is drawn smaller than
        // the digits.
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(19, true);
        builder.setSpan(absoluteSizeSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(28, true);
        builder.setSpan(absoluteSizeSpan2, 1, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(builder);
        if(typeFace != null){
            tvPrice.setTypeface(typeFace);
        }
    }

    private String formatString(@StringRes int resId, Object... args){
        return getContext().getString(resId, args);
    }

    /**
     * Compares the per-unit price of every product using integer division. For example, 3000/1 =
     * 3000, 19800/12 = 1650 and 5400/3 = 1800, so the 12-count product is lowest and the method
     * returns true.
     */
    private boolean hasLowestPriceDiscount(){
        if(products != null){
            int minPrice = Integer.MAX_VALUE;
            VipProduct lowestProduct = null;
            for(int i = 0; i < products.size(); i++){
                VipProduct product = products.get(i);
                // Products with amount 0 or less are skipped, which also keeps the division below
                // from dividing by zero.
                if(product.amount > 0){
                    int price;
                    if(product.promotionType == 3){
                        price = product.price / (product.amount + product.giftAmount);
                    }else{
                        price = product.price / product.amount;
                    }
                    // The comparison is strict, so on a tie the product that comes first in the
                    // list stays the lowest.
                    if(price < minPrice){
                        lowestProduct = product;
                        minPrice = price;
                    }
                }
            }
            return lowestProduct != null && lowestProduct.amount == 12;
        }
        return false;
    }

    private void showPopupWindow(int position, String url){
        try {
            View root = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.p_vip_promotion_popup, null);
            // The popup fills the parent and is focusable, so it takes input while it is open.
            final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            ImageView ivBackground = (ImageView) root.findViewById(org.velreren.android.video.pay.R.id.popup_image);
            TextView tvBuyNow = (TextView) root.findViewById(org.velreren.android.video.pay.R.id.popup_buy_now);
            ImageView ivClose = (ImageView) root.findViewById(org.velreren.android.video.pay.R.id.popup_close);
            // loadImage receives only the view, not the URL, so the URL is placed in the view's
            // tag before the call.
            ivBackground.setTag(url);
            ImageLoader.loadImage(ivBackground, new PopupImageListener(this, popupWindow), true);
            tvBuyNow.setOnClickListener(new BackKeyListener(this, position, popupWindow));
            ivClose.setOnClickListener(new PopupCloseListener(this, popupWindow));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
