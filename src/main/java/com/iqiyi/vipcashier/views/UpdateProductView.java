/*
 * Draws an upgrade card: up to two heading lines, a tappable product panel with name, price, a
 * per-day price and a wave image, and an optional promotion label. Callers pass data in with
 * setData and then call refresh, which applies the background theme and binds the headings,
 * product and promotion in that order; setData alone draws nothing. A tap on the product panel
 * calls the OnActionListener and then records the product's tracking code.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.iqiyi.basepay.imageloader.PayImageLoader;
import com.iqiyi.basepay.utils.PayCommonUtil;
import com.iqiyi.basepay.util.SkinManager;
import com.iqiyi.basepay.utils.PayThemeUtil;
import com.iqiyi.basepay.utils.PayViewUtil;
import com.iqiyi.basepay.utils.PriceFormatter;
import com.iqiyi.basepay.view.ShadowDrawable;
import com.iqiyi.vipcashier.R;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.vipcashier.model.ProductInfo;
import com.iqiyi.vipcashier.tracking.TrackingHelper;

public class UpdateProductView extends RelativeLayout {
    private View rootView;
    private View contentView;
    private View backPanel;
    private View productBack;
    private TextView titleView;
    private TextView subtitleView;
    private TextView productTitle;
    private TextView productPrice;
    private TextView dayPriceView;
    private TextView promotionView;
    private ImageView waveBack;

    private ProductInfo product;
    private String firstLocation;
    private String secondLocation;
    private OnActionListener listener;

    public UpdateProductView(Context context) {
        super(context);
        initViews();
    }

    public UpdateProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpdateProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public UpdateProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout with this view as parent and attaches it, then caches the child views.
     * Every constructor calls it, so the fields are set before any bind.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_update_diamond_product, this);
        contentView = rootView.findViewById(R.id.root_layout);
        backPanel = rootView.findViewById(R.id.p_back_pannel);
        titleView = rootView.findViewById(R.id.ptitle);
        subtitleView = rootView.findViewById(R.id.psubtitle);
        productBack = rootView.findViewById(R.id.product_back);
        productTitle = rootView.findViewById(R.id.product_title);
        productPrice = rootView.findViewById(R.id.product_price);
        dayPriceView = rootView.findViewById(R.id.product_dayprice);
        promotionView = rootView.findViewById(R.id.promotion);
        waveBack = rootView.findViewById(R.id.wave_back);
    }

    public void refreshTheme() {
        if (contentView != null) {
            contentView.setBackgroundColor(SkinManager.getInstance().getColor("vip_base_bg_color1"));
        }
        PayThemeUtil.setThemeRoundBackground(backPanel, 0xFFFFF3E0, 0xFF282C36, 3f);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null Location becomes an empty string, which bindLocations hides.
     */
    public void setData(ProductInfo product, Location first, Location second) {
        this.product = product;
        firstLocation = first != null ? first.text : "";
        secondLocation = second != null ? second.text : "";
    }

    public void refresh() {
        refreshTheme();
        bindLocations();
        bindProduct();
        bindPromotion();
    }

    private void bindLocations() {
        if (!PayCommonUtil.isEmpty(firstLocation)) {
            titleView.setText(firstLocation);
            PayThemeUtil.setThemeTextColor(titleView, 0xFF663C00, 0xFFAC796A);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!PayCommonUtil.isEmpty(secondLocation)) {
            subtitleView.setText(secondLocation);
            PayThemeUtil.setThemeTextColor(subtitleView, 0xFF663C00, 0xFFAC796A);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    private void bindProduct() {
        if (product != null) {
            productTitle.setText(product.name);
            productPrice.setText(product.price);
            PayThemeUtil.setThemeTextColor(productTitle, 0xFF663C00, 0xFFAC796A);
            PayThemeUtil.setThemeTextColor(productPrice, 0xFF663C00, 0xFFAC796A);

            // The text is the formatted dayPrice followed by the p_upgrade_diamond_2 string
            // resource.
            String dayPrice = PriceFormatter.format(product.dayPrice) + getContext().getString(R.string.p_upgrade_diamond_2);
            dayPriceView.setText(dayPrice);
            PayThemeUtil.setThemeTextColor(dayPriceView, 0xFF999999, 0xFF85888F);

            PayViewUtil.setDrawableFromUrl(getContext(), productPrice,
                    SkinManager.getInstance().getImageUrl("down_arrow_upgradediamon"), 12f, 5f);
        }

        // A new ShadowDrawable is built on every refresh, filled dark in dark mode and white
        // otherwise, with 5dp passed as its size value.
        ShadowDrawable shape = new ShadowDrawable();
        if (PayThemeUtil.isDarkMode(getContext())) {
            shape.setBackgroundColors(0xFF39404D, 0xFF39404D, PayCommonUtil.dipToPx(getContext(), 5f));
        } else {
            shape.setBackgroundColors(0xFFFFFFFF, 0xFFFFFFFF, PayCommonUtil.dipToPx(getContext(), 5f));
        }
        // 0x28000000 is black at alpha 40 of 255, about 16% opacity.
        shape.setShadow(0x28000000, 0, PayCommonUtil.dipToPx(getContext(), 5f));
        shape.apply();
        ViewCompat.setBackground(productBack, shape);
        // The panel is drawn with a software layer for its shadowed background.
        productBack.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        productBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is used without a null check, so setListener must come before the panel
                // is tapped. product is read at tap time, so it reflects the latest setData.
                listener.onAction();
                if (product != null) {
                    TrackingHelper.trackClick(product.trackingCode);
                }
            }
        });
        // The image URL travels on the view's tag, and loadImage receives only the view, so the
        // tag is set before the call.
        waveBack.setTag(SkinManager.getInstance().getImageUrl("upgrade_wave"));
        PayImageLoader.loadImage(waveBack);
    }

    private void bindPromotion() {
        // Hidden when there is no product or its promotion text is empty. Otherwise it is shown
        // with the same gradient colours and text colour as the list's bubble labels.
        if (product != null && !PayCommonUtil.isEmpty(product.promotion)) {
            promotionView.setText(product.promotion);
            promotionView.setVisibility(View.VISIBLE);
            PayViewUtil.setGradientBackground(promotionView, 0xFF696969, 0xFF404040, 0,
                    PayCommonUtil.dipToPx(getContext(), 5f), 0, PayCommonUtil.dipToPx(getContext(), 5f));
            promotionView.setTextColor(0xFFE7BC79);
        } else {
            promotionView.setVisibility(View.GONE);
        }
    }

    public interface OnActionListener {
        void onAction();
    }
}
