/*
 * Shows a single-choice list of products in a RecyclerView, each row with name, price, an optional
 * bubble label and a check image. The adapter keeps one selectedIndex. setProducts seeds it from
 * the first product flagged selected, and each bind rewrites that product's selected flag from it,
 * so the model flags follow the adapter. Tapping an unselected row moves selectedIndex, rebinds
 * all rows through notifyDataSetChanged and then reports the product and its position to the
 * OnProductClickListener.
 */
package com.iqiyi.vipcashier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.utils.PayCommonUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.utils.PayThemeUtil;
import com.iqiyi.basepay.utils.PayViewUtil;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.model.ProductInfo;
import com.iqiyi.vipcashier.utils.CheckImageHelper;

import java.util.List;

public class UpdateProductListAdapter extends RecyclerView.Adapter {
    /**
     * -1 means nothing has been chosen yet; only in that state does setProducts look at the
     * products' own selected flags.
     */
    private int selectedIndex = -1;
    private Context context;
    private List<ProductInfo> products;
    public OnProductClickListener listener;

    public UpdateProductListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying the RecyclerView. With nothing chosen, [A, B(selected),
     * C] gives index 1. Once an index is set it is kept for a new list, so index 2 stays selected
     * even if the new list flags item 0. A null list just empties the adapter.
     */
    public void setProducts(List<ProductInfo> products) {
        this.products = products;
        if (selectedIndex < 0 && products != null) {
            for (int i = 0; i < this.products.size(); i++) {
                ProductInfo product = this.products.get(i);
                if (product.selected) {
                    selectedIndex = i;
                    return;
                }
            }
        }
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.p_update_diamond_product_unit, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((ProductViewHolder) holder, position);
    }

    public void bind(ProductViewHolder holder, final int position) {
        final ProductInfo product = getProduct(position);
        if (product == null) {
            return;
        }

        // The model flag is overwritten here, so after binding a product's selected field matches
        // selectedIndex.
        if (selectedIndex == position) {
            product.selected = true;
        } else {
            product.selected = false;
        }

        bindName(holder, product, position);
        bindPrice(holder, product, position);
        bindBubble(holder, product, position);
        bindCheck(holder, product, position);
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so an id is not tied to a particular product.
        return i;
    }

    private ProductInfo getProduct(int index) {
        // Out-of-range positions and a null list give null, which bind treats as nothing to draw.
        if (index >= 0 && index < getItemCount()) {
            return products.get(index);
        }
        return null;
    }

    private void bindName(ProductViewHolder holder, ProductInfo product, int position) {
        holder.nameView.setText(product.name);
        // Both colours are passed to PayThemeUtil, which chooses between them by theme.
        PayThemeUtil.setThemeTextColor(holder.nameView, 0xFF333333, 0xDBFFFFFF);
    }

    private void bindPrice(ProductViewHolder holder, ProductInfo product, int position) {
        holder.priceView.setText(product.price);
        PayThemeUtil.setThemeTextColor(holder.priceView, 0xFFA57459, 0xFFAD6B4A);
    }

    private void bindBubble(ProductViewHolder holder, ProductInfo product, int position) {
        if (!PayCommonUtil.isEmpty(product.bubble)) {
            holder.bubbleView.setText(product.bubble);
            PayViewUtil.setGradientBackground(holder.bubbleView, 0xFF696969, 0xFF404040, 0,
                    PayCommonUtil.dipToPx(context, 3f), 0, PayCommonUtil.dipToPx(context, 3f));
            holder.bubbleView.setTextColor(0xFFE7BC79);
            holder.bubbleView.setVisibility(View.VISIBLE);
        } else {
            holder.bubbleView.setVisibility(View.GONE);
        }
    }

    private void bindCheck(ProductViewHolder holder, ProductInfo product, final int position) {
        CheckImageHelper.updateCheckImage(context, holder.checkImageView, product.selected);
        final ProductInfo productFinal = product;
        // The selected row is given no click handler here.
        if (!product.selected) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is set before notifyDataSetChanged so the rebind marks this row
                    // and clears the previous one. The listener is called afterwards without a
                    // null check, so setListener must come before any tap.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    listener.onProductClick(productFinal, position);
                }
            });
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkImageView;
        private TextView nameView;
        private TextView priceView;
        private TextView bubbleView;

        ProductViewHolder(View layout) {
            super(layout);
            // The row background comes from the skin colour vip_base_bg_color1, read once per
            // holder.
            layout.setBackgroundColor(SkinManager.getInstance().getColor("vip_base_bg_color1"));
            nameView = layout.findViewById(R.id.product_name);
            priceView = layout.findViewById(R.id.product_price);
            bubbleView = layout.findViewById(R.id.product_bubble);
            checkImageView = layout.findViewById(R.id.product_check_img);
        }
    }

    public interface OnProductClickListener {
        void onProductClick(ProductInfo product, int index);
    }
}
