/*
 * Shows a row of PayBundleModel price options, keeping the selection in each model's selected flag
 * inside the shared list. Binding sets the name, a background, and margins that depend on the
 * row's place in the list. It also shows the sale price, an optional struck-through original
 * price, and a badge on selected rows. A tap toggles the tapped model's flag, clearing every other
 * flag when it selects, so after a tap at most one model is selected. It then redraws every row
 * with notifyDataSetChanged and tells the OnSelectionChangedListener. A list of exactly one item
 * uses its own layout.
 */
package app.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;

import com.iqiyi.basepay.font.VipFontUtils;

import payment.cashier2.PayBundleModel;

import java.util.List;

public class PriceSelectAdapter extends RecyclerView.Adapter<PriceSelectAdapter.PriceViewHolder> {

    /**
     * Stores the caller's list reference, and taps write selection changes into its models, so the
     * caller sees them in that same list.
     */
    public PriceSelectAdapter(Context context, List<PayBundleModel> items, String type, OnSelectionChangedListener selectionListener) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.selectionListener = selectionListener;
    }

    static class PriceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView priceText;
        private TextView oldPriceText;
        private ImageView badgeIcon;
        RelativeLayout container;
        /**
         * The left margin read from the inflated layout, used to restore middle and last rows. It
         * stays 0 when the container's params are not MarginLayoutParams.
         */
        private int defaultLeftMargin;


        PriceViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(ViewIds.itemContainer);
            if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                defaultLeftMargin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).leftMargin;
            }
            this.nameText = (TextView) itemView.findViewById(ViewIds.itemTitle);
            this.priceText = (TextView) itemView.findViewById(ViewIds.price);
            this.badgeIcon = (ImageView) itemView.findViewById(ViewIds.selectedBadge);
            this.oldPriceText = (TextView) itemView.findViewById(ViewIds.originalPrice);
        }
    }


    private List<PayBundleModel> items;
    private Context context;
    private String type;
    private OnSelectionChangedListener selectionListener;

    /**
     * Returns null for any index outside 0 to size minus 1.
     */
    public PayBundleModel getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            return this.items.get(index);
        }

        return null;
    }

    private void applyTextSize(PriceViewHolder holder) {
        if (holder == null) {
            return;
        }
        float textSize12 = VipFontUtils.getFontSize("vip_font_size_12");
        if (holder.nameText != null) {
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        }
        if (holder.priceText != null) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        }
        if (holder.oldPriceText != null) {
            holder.oldPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize12);
        }

    }

    /**
     * The selected badge is the theme's hover drawable (ThemeColors.hoverColor holds a drawable
     * id). Unselected rows are hidden, with the default badge set.
     */
    private void bindBadge(final PriceViewHolder holder, PayBundleModel bundleModel) {
        if (bundleModel.selected) {
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeIcon.setImageResource(ThemeConfig.ThemeColors.hoverColor);
        } else {
            holder.badgeIcon.setVisibility(View.GONE);
            holder.badgeIcon.setImageResource(R.drawable.badgeDefault);
        }
    }


    private void bindContent(final PriceViewHolder holder, PayBundleModel bundleItem, final int position) {
        holder.nameText.setText(bundleItem.showName);

        if (bundleItem.selected) {
            // Both branches set the rounded fill with radius 6 on every bind, so a recycled row
            // never keeps the old fill. Selected rows use the theme's toastColor and others use a
            // fixed color.
            DrawableUtil.setSolidRounded(holder.container, ThemeConfig.ThemeColors.toastColor, 6f);
        } else {
            DrawableUtil.setSolidRounded(holder.container, 0xFFF5F6FA, 6f);
        }

        // The cast assumes the container's params are RecyclerView.LayoutParams, which holds when
        // the container is the item root. The last and middle rows reset leftMargin to the
        // layout's, so a recycled holder does not keep 10dp from an earlier first row.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        if (layoutParams != null) {

            // With three items, index 0 gets 10dp left and 8dp right, and index 1 keeps the
            // layout's left margin with 8dp right. Index 2 keeps the layout's left margin with
            // 10dp right. A single item gets 10dp on both sides.
            if (items.size() == 1) {
                layoutParams.leftMargin = AppUtils.dpToPx(context, 10);
                layoutParams.rightMargin = AppUtils.dpToPx(context, 10);
            } else if (position == 0) {
                layoutParams.leftMargin = AppUtils.dpToPx(context, 10);
                layoutParams.rightMargin = AppUtils.dpToPx(context, 8);
            } else if (position == items.size() - 1) {
                layoutParams.leftMargin = holder.defaultLeftMargin;
                layoutParams.rightMargin = AppUtils.dpToPx(context, 10);
            } else {
                layoutParams.leftMargin = holder.defaultLeftMargin;
                layoutParams.rightMargin = AppUtils.dpToPx(context, 8);
            }

            holder.container.setLayoutParams(layoutParams);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a selected row deselects it and leaves none selected. Tapping any other
                // row selects it and clears all others; for example, tapping index 2 while index 0
                // is selected leaves only index 2 selected. The position is the one captured at
                // bind time, and notifyDataSetChanged rebinds every row, which installs fresh
                // listeners.
                if (items.get(position).selected) {
                    items.get(position).selected = false;
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            items.get(i).selected = true;
                        } else {
                            items.get(i).selected = false;
                        }
                    }
                }
                PriceSelectAdapter.this.notifyDataSetChanged();

                if (selectionListener != null) {
                    // The listener gets the whole list and the tapped position after the redraw is
                    // requested, on deselection as well as selection.
                    selectionListener.onSelectionChanged(items, position);
                }
            }
        });

    }



    private void bindPrice(final PriceViewHolder holder, final PayBundleModel bundleItem) {
        holder.priceText.setText("¥" + PriceFormatter.format(bundleItem.salesPrice));
        // The original price is shown only when it is strictly above the sale price: original 30
        // with sale 25 shows both prices, while 25 with 25 hides the original.
        if (bundleItem.originalPrice > bundleItem.salesPrice) {
            holder.oldPriceText.setText("¥" + PriceFormatter.format(bundleItem.originalPrice));
            holder.oldPriceText.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint's flags with only anti-alias and strike-through.
            holder.oldPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.oldPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final PriceViewHolder holder, final int position) {
        PayBundleModel bundleItem = getItem(position);

        bindContent(holder, bundleItem, position);
        bindPrice(holder, bundleItem);
        bindBadge(holder, bundleItem);

        // The gift block pingback fires on every bind, but only for a model with a non-empty code.
        if (!TextUtils.isEmpty(bundleItem.code)) {
            CasherPingback.showGiftBlock(bundleItem.code);
        }

    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout choice uses the item count when the holder is created; the single-item layout
        // is used only when the list holds exactly one model at that moment.
        if (items != null && items.size() == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.priceItemSingle, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.priceItem, parent, false);
        }
        PriceViewHolder viewHolder = new PriceViewHolder(view);
        applyTextSize(viewHolder);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<PayBundleModel> items, int pos);
    }
}
