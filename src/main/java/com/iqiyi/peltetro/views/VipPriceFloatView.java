/*
 * Builds a price-breakdown panel over a mask view from a PriceInfo. It shows a header row with the
 * original price, the bundled items with their value, the deductions taken off that price, and any
 * add-on services. Callers hand over the data with setData, optionally register a close callback,
 * then call setShown. setShown(true) scrolls back to the top and runs showFloat, which re-renders
 * every section from the current data before measuring and capping the panel height. Closing
 * through the close button or the mask hides the panel, the mask and this view, then notifies the
 * listener; setShown(false) hides without notifying.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.parser.PayBaseModel;

import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;
import payment.cashier2.PriceInfo;

public class VipPriceFloatView extends RelativeLayout {
    /**
     * Holds every section. showFloat measures it to set its height, and both hideFloat and
     * showFloat do nothing unless it and maskView were found in the layout.
     */
    private RelativeLayout contentLayout;
    private View rootView;
    /**
     * Full-area view behind the panel; a click on it closes the float the same way the close
     * button does.
     */
    private View maskView;
    private ImageView closeButton;

    private TextView titleView;
    /**
     * Reset to the top on each setShown(true), so a reopened panel does not keep the last scroll
     * position.
     */
    private ScrollView scrollView;

    private LinearLayout headerLayout;

    private RelativeLayout valueSection;
    private TextView valueHeader;
    private TextView valueTotal;
    private LinearLayout valueContainer;

    private RelativeLayout discountSection;
    private LinearLayout discountContainer;
    private TextView discountHeader;
    private TextView discountTotal;

    private RelativeLayout serviceSection;
    private LinearLayout serviceContainer;
    private TextView serviceTitle;

    /**
     * Read by every render method without a null check, so setData must be called with a non-null
     * value before setShown(true).
     */
    private PriceInfo data;
    /**
     * Optional. It is called after hideFloat only when the user closes through the close button or
     * the mask, not when setShown(false) hides the panel.
     */
    private OnCloseListener closeListener;

    /**
     * This constructor inflates the child views through initViews, like the others.
     */
    public VipPriceFloatView(Context context) {
        super(context);
        this.initViews();
    }

    public VipPriceFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public VipPriceFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Does nothing unless both contentLayout and maskView exist. It hides them and this view but
     * leaves the rendered rows in place; the next showFloat re-renders them.
     */
    private void hideFloat() {
        if (this.contentLayout != null && this.maskView != null) {
            this.contentLayout.setVisibility(View.GONE);
            this.maskView.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The layout is attached to this view, so inflate returns this view as rootView and every
     * lookup searches its children. Font sizes are applied only after all lookups because
     * applyFontSizes reads the fields set here.
     */
    private void initViews() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.layoutPriceFloat,
                this);
        this.scrollView = this.rootView.findViewById(R.id.priceFloatScroll);
        this.contentLayout = this.rootView.findViewById(R.id.priceFloatContent);
        this.maskView = this.rootView.findViewById(R.id.priceFloatMask);
        this.titleView = (TextView)this.rootView.findViewById(R.id.priceFloatTitle);
        this.closeButton = (ImageView)this.rootView.findViewById(R.id.priceFloatClose);
        this.headerLayout = (LinearLayout)this.rootView.findViewById(R.id.priceFloatHeader);
        // headerLayout is dereferenced here without a check, so the layout must contain it;
        // headerPrice is searched inside it rather than from the root.
        this.headerPrice = (TextView)this.headerLayout.findViewById(R.id.priceFloatHeaderTitle);
        this.valueSection = this.rootView.findViewById(R.id.priceValueSection);
        this.valueHeader = (TextView)this.rootView.findViewById(R.id.priceValueTitle);
        this.valueTotal = (TextView)this.rootView.findViewById(R.id.priceValueTotal);
        this.valueContainer = (LinearLayout)this.rootView.findViewById(R.id.priceValueList);
        this.discountSection = (RelativeLayout)this.rootView.findViewById(R.id.priceDiscountSection);
        this.discountContainer = (LinearLayout)this.rootView.findViewById(R.id.priceDiscountList);
        this.discountHeader = (TextView)this.rootView.findViewById(R.id.priceDiscountTitle);
        this.discountTotal = (TextView)this.rootView.findViewById(R.id.priceDiscountTotal);
        this.serviceContainer = (LinearLayout)this.rootView.findViewById(R.id.priceServiceList);
        this.serviceSection = (RelativeLayout)this.rootView.findViewById(R.id.priceServiceSection);
        this.serviceTitle = (TextView)this.rootView.findViewById(R.id.priceServiceTitle);
        this.applyFontSizes();
    }

    /**
     * Section titles get the size-17 key and the two total lines get the size-14 key from
     * VipFontUtils, both applied as dp values. A view is skipped when its lookup returned null.
     * Per-row text is sized later by applyDetailFontSize as rows are built.
     */
    private void applyFontSizes() {
        float title_size = VipFontUtils.getFontSize("vip_font_size_17");
        float desc_size = VipFontUtils.getFontSize("vip_font_size_14");
        if (this.titleView != null) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
        }

        if (this.headerPrice != null) {
            this.headerPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
        }

        if (this.discountHeader != null) {
            this.discountHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
        }

        if (this.discountTotal != null) {
            this.discountTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, desc_size);
        }

        if (this.valueHeader != null) {
            this.valueHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
        }

        if (this.valueTotal != null) {
            this.valueTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, desc_size);
        }

        if (this.serviceTitle != null) {
            this.serviceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_size);
        }

    }

    /**
     * Used for every inflated row and for the header row. Label and value both get the size-14
     * key, so rows match the section totals.
     */
    private void applyDetailFontSize(TextView label, TextView value) {
        float size = VipFontUtils.getFontSize("vip_font_size_14");
        if (label != null) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }

        if (value != null) {
            value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Rebuilds the item list from data.gifts. Every listed item adds its price to totalValue, but
     * only items with a positive price count toward valuedCount, and that count decides whether
     * the total line appears.
     */
    private void renderValueItems() {
        int totalValue;
        // Cleared first so repeated shows do not stack rows from an earlier render.
        this.valueContainer.removeAllViews();
        int itemCount = 0;
        int valuedCount = 0;
        totalValue = 0;

        if (this.data.gifts != null && this.data.gifts.size() > 0) {
            // The list is passed to PayBaseModel.sortBig before rows are built, so row order is
            // whatever that call leaves.
            PayBaseModel.sortBig(this.data.gifts);

            for (int i = 0; i < this.data.gifts.size(); ++i) {
                // items of type 2 and 3 are not listed
                if (this.data.gifts.get(i).type != 2 && this.data.gifts.get(i).type != 3) {

                    // Acts as a flag: it is set by the first listed item and checked after the
                    // loop to show or hide the whole section.
                    itemCount = 1;
                    // Each row is a fresh inflation with no parent and is attached with addView
                    // below.
                    View valueRow = inflate(this.getContext(), R.layout.layoutPriceRow, null);
                    TextView name_tv = valueRow.findViewById(R.id.rowLabel);
                    TextView value_tv = valueRow.findViewById(R.id.rowValue);

                    name_tv.setText(this.data.gifts.get(i).name);

                    // A priced item shows a fixed prefix, the currency symbol for data.priceUnit
                    // and the formatted price. An unpriced item of type 0 shows its points
                    // followed by a fixed suffix instead. Any other unpriced item keeps the row
                    // layout's own value text.
                    if (this.data.gifts.get(i).price > 0) {
                        value_tv.setText("价值" + PriceFormatter.getCurrencySymbol(this.getContext(),
                                this.data.priceUnit) + PriceFormatter
                                .formatAmount(this.data.gifts.get(i).price));
                        ++valuedCount;
                    } else if (this.data.gifts.get(i).type == 0) {
                        value_tv.setText(this.data.gifts.get(i).points + "" + "分");
                    }

                    this.valueContainer.addView(valueRow);
                    totalValue += this.data.gifts.get(i).price;
                    this.applyDetailFontSize(name_tv, value_tv);
                }
            }
        }

        if (itemCount != 0) {
            this.valueSection.setVisibility(View.VISIBLE);
            this.valueHeader.setVisibility(View.VISIBLE);
            this.valueContainer.setVisibility(View.VISIBLE);

            // The total appears only when at least two items carry a positive price. For items
            // priced 1000 and 500 plus a points-only item, valuedCount is 2 and the line shows
            // formatAmount(1500); with only the 1000 item priced, the line stays hidden.
            if ((this.data.gifts == null) || (valuedCount <= 1)) {
                this.valueTotal.setVisibility(View.GONE);

            } else {
                String totalValue_t =
                        "总" + "价值" + PriceFormatter.getCurrencySymbol(this.getContext(),
                                this.data.priceUnit) + PriceFormatter.formatAmount(totalValue);
                this.valueTotal.setText(totalValue_t);
                this.valueTotal.setVisibility(View.VISIBLE);
            }
        } else {
            this.valueSection.setVisibility(View.GONE);
            this.valueHeader.setVisibility(View.GONE);
            this.valueContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Lists up to four deductions in a fixed order: redEnvelopeFee, originalPrice minus price,
     * couponFee, then minusFee. Each becomes a row with a minus sign; their sum goes into
     * discountAmount and their number into discounts.
     */
    private void renderDiscounts() {
        int hasDiscount = 0;
        int discounts = 0;
        int discountAmount = 0;
        this.discountContainer.removeAllViews();

        View discountRow;
        TextView name_tv;
        TextView value_tv;
        String svalue;
        // discounts is assigned 1 rather than incremented because this is the first possible
        // entry.
        if (this.data.redEnvelopeFee > 0) {
            svalue = "-" + PriceFormatter.getCurrencySymbol(this.getContext(),
                    this.data.priceUnit) + PriceFormatter.formatAmount(this.data.redEnvelopeFee);
            discountAmount += this.data.redEnvelopeFee;
            discountRow = inflate(this.getContext(), R.layout.layoutDiscountRow, null);
            name_tv = discountRow.findViewById(R.id.rowLabel);
            value_tv = discountRow.findViewById(R.id.rowValue);
            name_tv.setText("红包立减");
            value_tv.setText(svalue);
            this.discountContainer.addView(discountRow);
            this.applyDetailFontSize(name_tv, value_tv);
            hasDiscount = 1;
            discounts = 1;
        }

        // The product discount is derived, not stored. With originalPrice 3000 and price 2500 the
        // row shows minus formatAmount(500); nothing is listed when price is equal or higher.
        if (this.data.originalPrice > this.data.price) {
            discountRow = inflate(this.getContext(), R.layout.layoutDiscountRow, null);
            name_tv = discountRow.findViewById(R.id.rowLabel);
            value_tv = discountRow.findViewById(R.id.rowValue);
            name_tv.setText("商品优惠");
            String currencySymbol = PriceFormatter.getCurrencySymbol(this.getContext(),
                    this.data.priceUnit);
            svalue = "-" + currencySymbol + PriceFormatter
                    .formatAmount(this.data.originalPrice - this.data.price);
            discountAmount += this.data.originalPrice - this.data.price;
            ++discounts;
            value_tv.setText(svalue);
            this.discountContainer.addView(discountRow);
            this.applyDetailFontSize(name_tv, value_tv);
            hasDiscount = 1;
        }

        if (this.data.couponFee > 0) {
            svalue = "-" + PriceFormatter.getCurrencySymbol(this.getContext(),
                    this.data.priceUnit) + PriceFormatter.formatAmount(this.data.couponFee);
            discountAmount += this.data.couponFee;
            ++discounts;
            discountRow = inflate(this.getContext(), R.layout.layoutDiscountRow, null);
            name_tv = discountRow.findViewById(R.id.rowLabel);
            value_tv = discountRow.findViewById(R.id.rowValue);
            name_tv.setText("代金券");
            value_tv.setText(svalue);
            this.discountContainer.addView(discountRow);
            this.applyDetailFontSize(name_tv, value_tv);
            hasDiscount = 1;
        }

        if (this.data.minusFee > 0) {
            svalue = "-" + PriceFormatter.getCurrencySymbol(this.getContext(),
                    this.data.priceUnit) + PriceFormatter.formatAmount(this.data.minusFee);
            discountAmount += this.data.minusFee;
            ++discounts;
            discountRow = inflate(this.getContext(), R.layout.layoutDiscountRow, null);
            name_tv = discountRow.findViewById(R.id.rowLabel);
            value_tv = discountRow.findViewById(R.id.rowValue);
            // The label is data.payTypeName joined to a fixed suffix, so it changes with the
            // payment type.
            name_tv.setText(this.data.payTypeName + "立减");
            value_tv.setText(svalue);
            this.discountContainer.addView(discountRow);
            this.applyDetailFontSize(name_tv, value_tv);
            hasDiscount = 1;
        }

        if (hasDiscount != 0) {
            this.discountSection.setVisibility(View.VISIBLE);
            // The combined line needs at least two rows. redEnvelopeFee 500 plus a 500 product
            // discount gives discounts 2 and a total of formatAmount(1000); a single row leaves
            // the total hidden.
            if ((discountAmount > 0) && (discounts > 1)) {
                svalue = "共减" + PriceFormatter.getCurrencySymbol(this.getContext(),
                        this.data.priceUnit) + PriceFormatter.formatAmount(discountAmount);
                this.discountTotal.setText(svalue);
                this.discountTotal.setVisibility(View.VISIBLE);
            } else {
                this.discountTotal.setVisibility(View.GONE);
            }
        } else {
            this.discountSection.setVisibility(View.GONE);
        }

    }

    /**
     * Sections are rendered before measuring so the measured height reflects the current rows.
     * Measuring with UNSPECIFIED specs on both axes yields the panel's natural size, independent
     * of the screen.
     */
    private void showFloat() {
        if (this.contentLayout != null && this.maskView != null) {

            // Set on every show; a new click listener replaces the previous one, so repeated shows
            // do not pile up handlers.
            this.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPriceFloatView.this.hideFloat();
                    if (VipPriceFloatView.this.closeListener != null) {
                        VipPriceFloatView.this.closeListener.onClose();
                    }
                }
            });
            this.renderHeader();
            this.renderValueItems();
            this.renderDiscounts();
            this.renderServices();
            // titleView is used here without a null check, so the layout must provide it.
            this.titleView.setTextColor(ThemeConfig.shadowColor);
            this.contentLayout.setVisibility(View.VISIBLE);
            DrawableUtil.setSolidCornerRadii(this.contentLayout, -460292, 16.0F, 16.0F, 0.0F, 0.0F);
            int wmSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int hmSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.contentLayout.measure(wmSpec, hmSpec);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentLayout
                    .getLayoutParams();
            if (params != null) {
                // cap the panel height at 350dp
                if (this.contentLayout.getMeasuredHeight() > AppUtils
                        .dpToPx(this.getContext(), (float)350)) {
                    // For example, where 350dp is 1050px, a panel measuring 1400px gets height
                    // 1050, while a 900px panel keeps its natural size.
                    params.height = AppUtils.dpToPx(this.getContext(), (float)350);
                } else {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. It is set explicitly because an
                    // earlier show may have left the capped height on the params.
                    params.height = -2;
                }

                this.contentLayout.setLayoutParams(params);
            }

            // consume clicks on the panel so they do not reach the mask
            this.contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            this.maskView.setVisibility(View.VISIBLE);
            this.maskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    VipPriceFloatView.this.hideFloat();
                    if (VipPriceFloatView.this.closeListener != null) {
                        VipPriceFloatView.this.closeListener.onClose();
                    }
                }
            });
            // This view is made visible last, after the panel and the mask are ready.
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Price label inside headerLayout. It is declared here but looked up in initViews and sized
     * along with the section titles.
     */
    private TextView headerPrice;

    /**
     * The header appears only when data.title is non-empty. Its row label is title and subtitle
     * joined by a space, unless data.label is non-empty and replaces both. The value is
     * data.originalPrice, the amount the discount rows subtract from.
     */
    private void renderHeader() {
        if (!AppUtils.isNullOrEmpty(this.data.title)) {
            this.headerLayout.setVisibility(View.VISIBLE);
            String label = this.data.title + " " + this.data.subtitle;
            if (!AppUtils.isNullOrEmpty(this.data.label)) {
                label = this.data.label;
            }
            // The row is looked up inside headerLayout on each render, so that layout must contain
            // it.
            View view = this.headerLayout.findViewById(R.id.priceFloatHeaderRow);
            TextView labelTextView = view.findViewById(R.id.rowLabel);
            labelTextView.setText(label);
            TextView priceTextView = view.findViewById(R.id.rowValue);
            priceTextView.setText(
                    PriceFormatter.getCurrencySymbol(this.getContext(), this.data.priceUnit) + PriceFormatter
                            .formatAmount(this.data.originalPrice));
            this.applyDetailFontSize(labelTextView, priceTextView);

        } else {
            this.headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows always use the ¥ symbol here, unlike the other sections, which follow data.priceUnit.
     */
    private void renderServices() {
        // A non-null list with at least one entry shows the section, and each entry becomes a row
        // with its fee after a plus sign.
        if ((this.data.bundleSkus != null) && (this.data.bundleSkus.size() >= 1)) {
            this.serviceSection.setVisibility(View.VISIBLE);
            // The container is cleared only in this branch. When the list is empty the section is
            // hidden and its old rows stay in the hidden container.
            this.serviceContainer.removeAllViews();

            for (int i = 0; i < this.data.bundleSkus.size(); ++i) {
                View serviceRow = inflate(this.getContext(), R.layout.layoutPriceRow, null);
                TextView label_tv = serviceRow.findViewById(R.id.rowLabel);
                TextView value_tv = serviceRow.findViewById(R.id.rowValue);
                label_tv.setText(this.data.bundleSkus.get(i).name);
                value_tv.setText("+¥" + PriceFormatter
                        .formatAmount(this.data.bundleSkus.get(i).fee));
                this.serviceContainer.addView(serviceRow);
                this.applyDetailFontSize(label_tv, value_tv);
            }

        } else {
            this.serviceSection.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the reference; nothing is redrawn until setShown(true).
     */
    public void setData(PriceInfo data) {
        this.data = data;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Hiding through false does not call the close listener.
     */
    public void setShown(boolean shown) {
        if (shown) {
            if (this.scrollView != null) {
                this.scrollView.scrollTo(0, 0);
            }

            this.showFloat();
        } else {
            this.hideFloat();
        }
    }

    /**
     * Called for user closes from the close button or the mask.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
