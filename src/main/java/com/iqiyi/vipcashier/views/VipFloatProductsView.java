/*
 * Bottom floating layer for switching the selected product tier. setProductData must run before
 * show: it stores the selected product, the header texts and two mix-product lists, derives the
 * mode flag and the identifiers of the first two products, and rewrites the selected flag on every
 * item of both lists. show then colours the panel, fills the texts, wires click listeners for
 * dismissal, the action row and list items, and attaches a ProductAdapter over one of the two
 * lists. The mode flag, true when the selected product's type is "3", decides which texts, icon
 * and list appear.
 */
package com.iqiyi.vipcashier.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.util.BackgroundUtils;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.util.ThemeViewUtils;
import com.iqiyi.vipcashier.R;
import com.iqiyi.vipcashier.adapter.ProductAdapter;
import com.iqiyi.vipcashier.model.MixProductsData;
import com.iqiyi.vipcashier.model.ProductItem;
import com.iqiyi.vipcashier.tracking.FloatProductsTracker;

import java.util.List;

/**
 * 浮层
 * （切换档位view）
 */
public class VipFloatProductsView extends LinearLayout {

    private View contentView;
    private View backgroundView;
    private View clickArea;
    private TextView titleView;
    private ImageView closeView;
    private TextView primaryTextView;
    private TextView secondaryTextView;
    private RecyclerView productList;
    ImageView actionIcon;

    private ProductAdapter productAdapter;
    /**
     * Product passed to setProductData; its type, amount, id, code and kindId drive the mode flag
     * and the item matching.
     */
    private ProductItem selectedProduct;
    List<ProductItem> products;
    List<MixProductsData> mixProducts;
    List<MixProductsData> mixProductsAlt;
    /**
     * True when the selected product's productType is "3"; picks the vip texts, the themed icon
     * and mixProductsAlt.
     */
    boolean isSpecialMode;
    int selectedType;
    /**
     * Filled from the first two entries of products: ids and codes always, and for each entry
     * either an amount (firstNumber/secondNumber) or a kindId, with -1 marking the one not used.
     */
    String selectedId, firstProductId, secondProductId, firstProductCode, secondProductCode;
    int firstNumber, secondNumber, firstKindId, secondKindId;
    private String title, normalSubtitle, vipSubtitle, normalDesc, vipDesc;

    /**
     * Only stored here; none of this class's own methods invokes it.
     */
    ProductSelectListener listener;
    public void setProductSelectListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    public VipFloatProductsView(Context context) {
        super(context);
        initView();
    }

    public VipFloatProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipFloatProductsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public VipFloatProductsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.vip_floats_view, this);
        backgroundView = contentView.findViewById(R.id.rl_fullport_peltetro_content);
        clickArea = contentView.findViewById(R.id.layout_vip_floatlayer_bg);
        titleView = contentView.findViewById(R.id.tv_fullport_peltetro_title);
        closeView = contentView.findViewById(R.id.iv_fullport_peltetro_tag);
        actionIcon = contentView.findViewById(R.id.vip_floatlayer_icon);
        primaryTextView = contentView.findViewById(R.id.vip_floatlayer_main_text);
        secondaryTextView = contentView.findViewById(R.id.vip_floatlayer_main_text_sub);
        productList = contentView.findViewById(R.id.rv_fullport_peltetro_menu);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        productList.setLayoutManager(manager);
    }

    /**
     * Rounds the content panel with the radius arguments 8, 8, 0, 0 on the skin's page background
     * colour; skipped when the panel was not found.
     */
    public void applyBackground() {
        if (backgroundView != null) {
            BackgroundUtils.setRoundBackground(backgroundView,
                    SkinManager.getInstance().getColor("color_vip_page_back"),
                    8.0f, 8.0f, 0.0f, 0.0f);
        }
    }

    /**
     * Preconditions: selected, its productCode and both mix lists, including every group's
     * productList, must be non-null, since each is dereferenced without a check.
     */
    public void setProductData(ProductItem selected, String title, String vipSubtitle, String normalSubtitle, String vipDesc, String normalDesc,
                               List<ProductItem> items, List<MixProductsData> mixProductsData, List<MixProductsData> mixProductsDataAlt) {
        selectedProduct = selected;
        isSpecialMode = "3".equals(selectedProduct.productType);
        selectedType = selectedProduct.amount;
        selectedId = selectedProduct.productId;

        this.title = title;
        this.normalSubtitle = normalSubtitle;
        this.vipSubtitle = vipSubtitle;
        this.vipDesc = vipDesc;
        this.normalDesc = normalDesc;
        products = items;
        // With fewer than two items the first/second fields keep whatever an earlier call left in
        // them.
        if (products != null && products.size() >= 2) {
            firstProductId = products.get(0).productId;
            secondProductId = products.get(1).productId;
            firstProductCode = products.get(0).productCode;
            secondProductCode = products.get(1).productCode;
            // 该编码的商品按 kindId 区分，其余按 amount 区分
            if ("94f865839c851009".equals(firstProductCode)) {
                firstKindId = products.get(0).kindId;
                firstNumber = -1;
            } else {
                firstNumber = products.get(0).amount;
                firstKindId = -1;
            }
            if ("94f865839c851009".equals(secondProductCode)) {
                secondKindId = products.get(1).kindId;
                secondNumber = -1;
            } else {
                secondNumber = products.get(1).amount;
                secondKindId = -1;
            }
        }

        mixProducts = mixProductsData;
        mixProductsAlt = mixProductsDataAlt;

        // Marks items in the alternative list; && binds tighter than ||, so an item is selected
        // when it shares code and amount with a selected product of any other code, or shares
        // kindId with a selected product of this code, whatever the item's own code. Every
        // non-match is set to false, so flags left by earlier calls are cleared.
        for (int i = 0; i < mixProductsDataAlt.size(); i++) {
            for (int j = 0; j < mixProductsDataAlt.get(i).productList.size(); j++) {
                ProductItem oneItem = mixProductsDataAlt.get(i).productList.get(j);
                if (selectedProduct.productCode.equals(oneItem.productCode) && selectedProduct.amount == oneItem.amount && !"94f865839c851009".equals(selectedProduct.productCode)
                        || selectedProduct.kindId == oneItem.kindId && "94f865839c851009".equals(selectedProduct.productCode)) {
                    mixProductsDataAlt.get(i).productList.get(j).selected = true;
                } else {
                    mixProductsDataAlt.get(i).productList.get(j).selected = false;
                }
            }
        }
        // Same matching on the normal list, so both lists agree whichever one bindAdapter later
        // shows.
        for (int i = 0; i < mixProductsData.size(); i++) {
            for (int j = 0; j < mixProductsData.get(i).productList.size(); j++) {
                ProductItem oneItem = mixProductsData.get(i).productList.get(j);
                if (selectedProduct.productCode.equals(oneItem.productCode) && selectedProduct.amount == oneItem.amount && !"94f865839c851009".equals(selectedProduct.productCode)
                        || selectedProduct.kindId == oneItem.kindId && "94f865839c851009".equals(selectedProduct.productCode)) {
                    mixProductsData.get(i).productList.get(j).selected = true;
                } else {
                    mixProductsData.get(i).productList.get(j).selected = false;
                }
            }
        }
    }

    /**
     * Every step reads fields set by setProductData; the show event reports the selected id, its
     * amount as text and the mode flag.
     */
    public void show() {
        setVisibility(VISIBLE);
        applyBackground();
        bindTexts();
        bindButtons();
        bindAdapter();

        FloatProductsTracker.sendShow(selectedId, String.valueOf(selectedType), isSpecialMode);

    }

    final void bindTexts() {
        titleView.setText(title);
        titleView.setTextColor(SkinManager.getInstance().getColor("color_0xff222222_0xdbffffff"));

        if (isSpecialMode) {
            primaryTextView.setText(vipSubtitle);
            secondaryTextView.setText(vipDesc);
        } else {
            primaryTextView.setText(normalSubtitle);
            secondaryTextView.setText(normalDesc);
        }

        primaryTextView.setTextColor(SkinManager.getInstance().getColor("color_0xff666666_0x75ffffff"));
        ThemeViewUtils.setGradientTextColor(secondaryTextView, 0xFFBB8B51, 0xFFE2B987);

        // One listener instance serves both the outside click area and the close icon.
        FloatDismissClickListener dismisListener = new FloatDismissClickListener(this);
        clickArea.setOnClickListener(dismisListener);
        closeView.setOnClickListener(dismisListener);
    }

    private void bindButtons() {
        if (isSpecialMode) {
            // The special mode uses a light/dark themed image; the normal mode sets a fixed
            // background resource instead.
            ThemeViewUtils.setThemeImage(actionIcon, R.drawable.vip_floatlayer_icon_light, R.drawable.vip_floatlayer_icon_dark);
        } else {
            actionIcon.setBackgroundResource(R.drawable.vip_floatlayer_icon_normal);
        }

        // The icon and both text lines share one action listener, so a tap anywhere on that row
        // acts the same.
        FloatActionClickListener actionListener = new FloatActionClickListener(this);
        primaryTextView.setOnClickListener(actionListener);
        secondaryTextView.setOnClickListener(actionListener);
        actionIcon.setOnClickListener(actionListener);
    }

    final void bindAdapter() {
        if (isSpecialMode) {
            // A new adapter is built on every show, over the list chosen by the mode flag; the
            // item-click listener is attached after the adapter is set.
            productAdapter = new ProductAdapter(getContext(), mixProductsAlt);
        } else {
            productAdapter = new ProductAdapter(getContext(), mixProducts);
        }

        productList.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new FloatProductClickListener(this));
    }

    public interface ProductSelectListener {
        void onSelected(boolean success, List<ProductItem> allProducts, int savedProductPos, List<MixProductsData> mixProducts, List<MixProductsData> mixProductsAlt);
    }
}
