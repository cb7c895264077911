/*
 * Shows a horizontal list of VIP purchase products as selectable cards, and tracks which card is
 * selected. The selected index is chosen in the constructor, changed by card taps or the year-sale
 * popup button, and reported through IOnProductCallback. Each bind runs five helpers that fill the
 * promotion, title, price, original-or-average price and sale-tag views. The price helpers share
 * getGooglePrice and isMatchFuhao, so a product recommended for Google billing is priced and
 * compared with its Google price when that price is positive. After changing selection or data
 * from outside, callers must refresh the adapter themselves.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import logging.DbLog;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.basepay.util.PriceFormatter;
import com.iqiyi.pay.vip.models.VipProduct;
import com.iqiyi.pay.vip.pingback.VipPingbackHelper;

import java.util.List;

import org.velreren.android.video.pay.R;

public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.ProductViewHolder> {
    private Context context;
    private List<VipProduct> products;
    private int itemWidth = -1;
    /**
     * Package-private because the item and popup click listeners write it directly. It stays 0
     * when no valid index or recommended product is found.
     */
    int selectPosition;
    IOnProductCallback callback;
    /**
     * Compared only with "1" and "2" in bindOriginalPrice to decide between a struck-through
     * original price and a per-month average.
     */
    private String mode;
    /**
     * pid, vipType and source are only passed on to VipPingbackHelper.showSuperGift.
     */
    String pid;
    String vipType;
    String source;

    /**
     * Does not recompute itemWidth, so cards keep the width derived from the constructor's list
     * size. Width is recomputed per bind only when that first list was empty (width 0).
     */
    public void setData(List<VipProduct> data) {
        this.products = data;
    }

    public void setOnProductCallback(IOnProductCallback callback) {
        this.callback = callback;
    }

    public VipProductAdapter(Context context, List<VipProduct> products, int selectPosition, String mode, String pid, String vipType, String source) {
        this.context = context;
        this.products = products;
        this.mode = mode;
        this.pid = pid;
        this.vipType = vipType;
        this.source = source;
        // The list must be non-null here, since size() is called on it before any null check.
        itemWidth = calculateItemWidth(this.products.size());
        // An out-of-range index falls back to the first product whose recommend is "1". Example:
        // index -1 with recommend values ["0","1","1"] selects 1.
        if (selectPosition >= 0 && selectPosition < products.size()) {
            this.selectPosition = selectPosition;
        } else {
            for (int i = 0; i < products.size(); i++) {
                if ("1".equals(products.get(i).recommend)) {
                    this.selectPosition = i;
                    return;
                }
            }
        }
    }

    public int getSelectPostion() {
        return selectPosition;
    }

    /**
     * Does not notify the adapter; the caller must trigger a rebind to move the highlight.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.p_vip_product_unit, parent, false);
        return new ProductViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final VipProduct product = getItem(position);

        // The cast assumes the product_back view sits inside a RelativeLayout in
        // p_vip_product_unit.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        if (itemWidth > 0) {
            params.width = itemWidth;
        } else {
            params.width = calculateItemWidth(products.size());
        }
        holder.container.setLayoutParams(params);
        // Views are recycled, so both background branches are needed to clear a previous
        // highlight.
        if (position == getSelectPostion()) {
            holder.container.setBackgroundResource(R.drawable.p_draw_5px_e7bb78_stroke);
        } else {
            holder.container.setBackgroundResource(R.drawable.p_draw_5px_e4e4e4_stroke);
        }
        bindPromotion(holder, product);
        bindTitle(holder, product);
        bindPrice(holder, product);
        bindOriginalPrice(holder, product);
        bindSaleTag(holder, position, product);

        // The listener captures the bind-time position. notifyDataSetChanged rebinds every card so
        // the old highlight is cleared and the new one drawn. Tapping the card that is already
        // selected does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != selectPosition) {
                    selectPosition = position;
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onSelected(product, position);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload refreshes only the three price-related views; the selection
        // background, title and promotion keep their previous state.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // do partial update
            VipProduct product = getItem(position);
            bindPrice(holder, product);
            bindOriginalPrice(holder, product);
            bindSaleTag(holder, position, product);
        }
    }

    @Nullable
    public VipProduct getItem(int position) {
        // Returns null outside the range; the bind helpers dereference the product, so they rely
        // on RecyclerView passing valid positions.
        if (position >= 0 && position < getItemCount()) {
            return products.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * More than three products get two-fifths of the screen width each, so the row scrolls;
     * otherwise the width is split evenly. Both cases subtract 18dp. Example: a 1080px screen
     * where dip2px gives 54 yields 378px for four items and 306px for three.
     */
    private int calculateItemWidth(int itemCount) {
        int itemWidth;
        if (itemCount == 0) {
            itemWidth = 0;
        } else {
            int width = BaseCoreUtil.getWidth(context);
            if (itemCount > 3) {
                itemWidth = width * 2 / 5 - BaseCoreUtil.dip2px(context, 18);
            } else {
                itemWidth = width / itemCount - BaseCoreUtil.dip2px(context, 18);
            }
        }
        return itemWidth;
    }

    private void bindPromotion(ProductViewHolder holder, VipProduct product) {
        if (!BaseCoreUtil.isEmpty(product.promotion)) {
            holder.title5.setText(product.promotion);
            holder.title5.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so cards with and without a promotion
            // line up.
            holder.title5.setVisibility(View.INVISIBLE);
        }
    }

    private void bindTitle(ProductViewHolder holder, VipProduct product) {
        holder.title1.setText(product.text3);
    }

    /**
     * 显示价格
     */
    private void bindPrice(ProductViewHolder holder, VipProduct product) {
        // The font asset is reloaded on every bind; a null result leaves the current typeface.
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/p_impact_custom.ttf");
        // The first currencySize characters are styled as the currency symbol. It defaults to one
        // character; Google prices use the length of their own symbol, e.g. a three-character
        // symbol before "30.00" gives 3.
        int currencySize = 1;
        String priceStr = "";
        if (product.isRecommendGoogle && !BaseCoreUtil.isEmpty(product.googlePriceStr)) {
            priceStr = product.googlePriceStr;
            if (!BaseCoreUtil.isEmpty(product.googlePriceCurrencySymbol)) {
                currencySize = product.googlePriceCurrencySymbol.length();
            }
        } else {
            if(PayVipInfoUtils.isTwMode()){
                // Only the number of decimals differs between the two branches: priceFormatD4 in
                // TW mode, priceFormatD2 otherwise.
                priceStr = PriceFormatter.getCurrencySymbol(context, product.moneyUnit)+ PriceFormatter.priceFormatD4(product.price, 1);
            }else {
                priceStr = PriceFormatter.getCurrencySymbol(context, product.moneyUnit)+ PriceFormatter.priceFormatD2(product.price, 1);
            }
        }
        if (!BaseCoreUtil.isEmpty(priceStr)) {
            SpannableStringBuilder sp = new SpannableStringBuilder(priceStr);
            sp.setSpan(new AbsoluteSizeSpan(14, true), 0, currencySize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.p_color_c07c57)), 0, currencySize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(26, true), currencySize, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.p_color_a57459)), currencySize, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title2.setText(sp);
            if (mTypeface != null) {
                holder.title2.setTypeface(mTypeface);
            }
            // UNSPECIFIED specs measure each view's natural width without parent limits. This
            // tells whether the 26sp price nearly fills the card.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.title2.measure(w, h);
            holder.container.measure(w, h);
            if(holder.container.getMeasuredWidth()>0&&holder.title2.getMeasuredWidth()>0) {
                // When the card's measured width is no more than 4px wider than the price, the
                // number is restyled at 24sp; the currency spans are set again with the same
                // values.
                if (holder.container.getMeasuredWidth() - holder.title2.getMeasuredWidth() <= 4) {
                    sp.setSpan(new AbsoluteSizeSpan(14, true), 0, currencySize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.p_color_c07c57)), 0, currencySize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new AbsoluteSizeSpan(24, true), currencySize, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.p_color_a57459)), currencySize, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title2.setText(sp);
                }
            }
        }
    }

    private void bindOriginalPrice(ProductViewHolder holder, VipProduct product) {
        // Clears the strike-through flag a recycled view may carry from another product.
        holder.title3.getPaint().setFlags(0);//清除画笔样式
        boolean isShowAutoRenew = "1".equals(mode) && product.type == 1 && "3".equals(product.payAutoRenew);
        boolean isShowDelPriceMonth = "1".equals(mode) && product.type == 2;
        boolean isShowDelPriceSeason = "2".equals(mode) && product.type == 2;
        if (isShowAutoRenew || isShowDelPriceMonth || isShowDelPriceSeason) {
            //连续包季、连续包月、季度会员显示原价
            if (isMatchFuhao(product) && (product.originalPrice - getGooglePrice(product)) > 0) {
                String sourcePrice = PriceFormatter.getCurrencySymbol(context, product.moneyUnit) + PriceFormatter.priceFormatD2(product.originalPrice, 1);
                holder.title3.setText(sourcePrice);
                holder.title3.getPaint().setAntiAlias(true);//抗锯齿
                holder.title3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.title3.setVisibility(View.VISIBLE);
            } else {
                holder.title3.setVisibility(View.INVISIBLE);
            }
        } else {
            // Type 3 products add giftMonths to the months used for the average. Example: amount
            // 12 plus 2 gift months divides by 14.
            int amount = product.amount + (product.type == 3 ? product.giftMonths : 0);
            if (amount > 1) {
                // The effective price is divided by 100 and then by the month count. Example:
                // 36000 over 12 months gives 30.0, shown as the per-month text; 500 over 12 gives
                // about 0.42, which is still shown.
                float price = (float) (getGooglePrice(product) / 100.0 / (float) amount);
                if (price < 0.1) {
                    //少于0.1元隐藏
                    holder.title3.setVisibility(View.INVISIBLE);
                } else {
                    String userAverage = getPriceSymbol(product) + PriceFormatter.priceFormat2(price);
                    holder.title3.setText(context.getString(R.string.p_vip_product_title2, userAverage));
                    holder.title3.getPaint().setAntiAlias(true);//抗锯齿
                    holder.title3.setVisibility(View.VISIBLE);
                }
            } else {
                holder.title3.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindSaleTag(final ProductViewHolder holder, final int position, final VipProduct product) {
        // Only 12-unit products get a tag; every other product hides it with GONE.
        if (product.amount == 12) {
            holder.title4.setVisibility(View.VISIBLE);
            // TW mode, or no marketing words, chooses a computed tag: the saving when the original
            // price is higher and the currencies match, otherwise a fixed text when this product
            // has the lowest per-month price and payAutoRenew is "0" or "1".
            if (PayVipInfoUtils.isTwMode() || BaseCoreUtil.isEmpty(product.marketingPositionWords)) {
                if (product.originalPrice > getGooglePrice(product)) {
                    if (isMatchFuhao(product)) {
                        holder.title4.setText(context.getString(R.string.p_vip_product_title3, getProductSale(product)));
                    } else {
                        holder.title4.setVisibility(View.GONE);
                    }
                } else {
                    if (isYearProductMiniPrice() && ("0".equals(product.payAutoRenew) || "1".equals(product.payAutoRenew))) {
                        holder.title4.setText(context.getString(R.string.p_vip_product_title4));
                    } else {
                        holder.title4.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.title4.setText(product.marketingPositionWords);
                // The popup listener is attached only when a marketing image URL exists.
                if(!BaseCoreUtil.isEmpty(product.marketingPositionUrl)) {
                    holder.title4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showYearSalePopup(holder.title4, product, position);
                        }
                    });
                }
                // Fires on every bind of this branch, including rebinds after a selection change.
                VipPingbackHelper.showSuperGift(pid, vipType, source);
            }
        } else {
            holder.title4.setVisibility(View.GONE);
        }

    }

    /**
     * A Google price is used only when the product is Google-recommended and that price is
     * positive. Otherwise the regular price is used, so a zero Google price falls back.
     */
    public int getGooglePrice(VipProduct mSelectedProduct) {
        if (mSelectedProduct.isRecommendGoogle && mSelectedProduct.googlePrice > 0) {
            return mSelectedProduct.googlePrice;
        } else {
            return mSelectedProduct.price;
        }
    }

    private String getPriceSymbol(VipProduct product) {
        // Prefers the Google currency symbol under the same recommendation flag, otherwise maps
        // moneyUnit to a symbol.
        return product.isRecommendGoogle && !BaseCoreUtil.isEmpty(product.googlePriceCurrencySymbol) ? product.googlePriceCurrencySymbol : PriceFormatter.getCurrencySymbol(context, product.moneyUnit);
    }

    public boolean isMatchFuhao(VipProduct mSelectedProduct) {
        // True when the product is not Google-recommended, has no Google currency code, or its
        // moneyUnit equals that code ignoring case. moneyUnit must be non-null in the last case.
        return !mSelectedProduct.isRecommendGoogle || BaseCoreUtil.isEmpty(mSelectedProduct.googlePriceCurrencyCode) || mSelectedProduct.moneyUnit.equalsIgnoreCase(mSelectedProduct.googlePriceCurrencyCode);
    }

    /**
     * 原价与实际价格的差额
     */
    public String getProductSale(VipProduct mSelectedProduct) {
        // Empty when there is no saving. Example: originalPrice 3000 against effective price 2500
        // formats a difference of 500.
        return mSelectedProduct.originalPrice > getGooglePrice(mSelectedProduct) ? PriceFormatter.priceFormatD3(mSelectedProduct.originalPrice - getGooglePrice(mSelectedProduct), 1) : "";
    }

    /**
     * 显示超级会员立减弹窗
     */
    private void showYearSalePopup(final View anchorView, final VipProduct product, final int position) {
        try {
            View yearSaleView = LayoutInflater.from(context).inflate(R.layout.p_vip_year_sale_pop, null);
            // The -1 sizes fill the available width and height, and true makes the popup
            // focusable.
            final PopupWindow popupWindow = new PopupWindow(yearSaleView, -1, -1, true);
            //后退时popup消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            ImageView popupBg = (ImageView) yearSaleView.findViewById(R.id.pop_bg);
            TextView yearBtn = (TextView) yearSaleView.findViewById(R.id.year_btn);
            ImageView yearClose = (ImageView) yearSaleView.findViewById(R.id.year_close);
            // The image URL is put on the view's tag before the view is handed to
            // ImageLoader.loadImage.
            popupBg.setTag(product.marketingPositionUrl);
            ImageLoader.loadImage(popupBg, new ImageLoader.AbstractImageLoadListener() {
                @Override
                public void onFailed(String imageUrl) {

                }

                @Override
                public void onSuccessed(String imageUrl, Drawable bitmap) {

                }

                @Override
                public void onLoadingStart(String imageUrl) {
                    // The popup appears as soon as loading starts, not after the image arrives,
                    // shifted 57dp above the anchor's bottom edge.
                    popupWindow.showAsDropDown(anchorView, 0, -BaseCoreUtil.dip2px(context, 57.0F));
                }
            }, true);

            // Repeats the card-tap selection logic for this product, then always dismisses the
            // popup.
            yearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != selectPosition) {
                        selectPosition = position;
                        notifyDataSetChanged();
                        if (callback != null) {
                            callback.onSelected(product, position);
                        }
                    }
                    popupWindow.dismiss();
                }
            });
            yearClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            // Any failure while inflating or wiring the popup is logged, and no popup is shown.
            DbLog.e(e);
        }
    }

    public boolean isYearProductMiniPrice() {
        VipProduct minProduct = null;
        int minPrice = Integer.MAX_VALUE;
        if (products != null) {
            for (int i = 0; i < products.size(); i++) {
                VipProduct p = products.get(i);
                // Products with amount 0 or less are skipped, which also avoids dividing by zero.
                if (p.amount > 0) {
                    int min;
                    if (p.type == 3) {
                        // Integer division on the regular price, not the Google price. The strict
                        // comparison below keeps the earlier product on ties. Example: 36000/12 =
                        // 3000 beats a monthly 3500, so the method returns true.
                        min = p.price / (p.amount + p.giftMonths);
                    } else {
                        min = p.price / p.amount;
                    }
                    if (min < minPrice) {
                        minPrice = min;
                        minProduct = p;
                    }
                }
            }
        }
        if (minProduct != null) {
            // Also false for an empty or null list.
            return minProduct.amount == 12;
        } else {
            return false;
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * The card frame whose width and background the adapter sets; title1 to title5 hold title,
         * price, original or average price, sale tag and promotion.
         */
        RelativeLayout container;
        private TextView title1;
        private TextView title2;
        private TextView title3;
        private TextView title4;
        private TextView title5;

        ProductViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.product_back);
            title1 = (TextView) itemView.findViewById(R.id.product_title1);
            title2 = (TextView) itemView.findViewById(R.id.product_title2);
            title3 = (TextView) itemView.findViewById(R.id.product_title3);
            title4 = (TextView) itemView.findViewById(R.id.product_title4);
            title5 = (TextView) itemView.findViewById(R.id.product_title5);
        }
    }

    public interface IOnProductCallback {
        /**
         * Called from a card tap and from the popup's year button, and only when the selection
         * actually changes.
         */
        void onSelected(VipProduct product, int position);

        void onBuy(VipProduct product, int position);

    }
}
