/*
 * Shows a product title row with a subtitle and a clickable price text, and records which click
 * mode the price text is in. Every constructor calls init, so the views exist before any bind.
 * bindTitle sets the title, updates the subtitle when a product is given, and sets up the price
 * text from globalLocation. In special mode, the price text's click uses the stored `location`
 * field. Otherwise a url gives a click on globalLocation itself, and no url gives no click.
 * getState reports the mode chosen by the last bind that showed price text.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.context.mode.ModeContext;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.Location;

import org.velreren.android.video.pay.R;

public class VipProductTitleView extends LinearLayout {
    TitleClickListener listener;

    private View container;
    private TextView titleText;
    private TextView priceText;
    private TextView subtitleText;
    /**
     * 0 means no click, 1 the special-mode click, 2 a link click; a later bind that shows text
     * without a url resets it to 0.
     */
    private int state = 0; //点击状态

    private Location location;

    public VipProductTitleView(Context context) {
        super(context);
        init();
    }

    public VipProductTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipProductTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipProductTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public interface TitleClickListener {
        void onTitleClick(String serviceId, String serviceName);
    }

    /**
     * Public and called by every constructor; a second call inflates the layout into this view
     * again.
     */
    public void init() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_product_title, this);

        titleText = (TextView) container.findViewById(R.id.vip_tv_product_title);
        priceText = (TextView) container.findViewById(R.id.vip_tv_product_price);
        subtitleText = (TextView) container.findViewById(R.id.vip_tv_product_subtitle);
    }

    private void setLocation(Location location) {
        this.location = location;
    }

    public int getState() {
        return this.state;
    }

    /**
     * globalLocation is stored before any branch, so the special-mode click always sees the latest
     * value passed here, even null.
     */
    public void bindTitle(String title, Location product, Location globalLocation) {
        titleText.setText(title);
        setLocation(globalLocation);

        // A null product leaves the subtitle as an earlier bind set it.
        if (product != null) {
            if (!CommonUtils.isEmpty(product.text)) {
                subtitleText.setVisibility(VISIBLE);
                subtitleText.setText(product.text);
            } else {
                subtitleText.setVisibility(GONE);
            }
        }

        if (globalLocation != null && !CommonUtils.isEmpty(globalLocation.text)) {
            priceText.setVisibility(VISIBLE);
            priceText.setText(globalLocation.text);

            // Special mode makes the text clickable even without a url, and sets no extra drawable
            // padding.
            if (ModeContext.isSpecialMode()) {
                priceText.setTextColor(getResources().getColor(R.color.p_orange));
                Drawable drawable = getResources().getDrawable(R.drawable.p_arrow_right_small);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                priceText.setCompoundDrawables(null, null, drawable, null);

                state = 1;
                // The click reads the `location` field when tapped, not the value at bind time.
                priceText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationHelper.onLocationClicked(getContext(), location);
                    }
                });
            } else if (!CommonUtils.isEmpty(globalLocation.url)) {
                // This branch passes globalLocation to the click directly and adds 5dp between the
                // text and the arrow.
                state = 2;
                priceText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationHelper.onLocationClicked(getContext(), globalLocation);
                    }
                });

                Drawable drawable = getResources().getDrawable(R.drawable.p_arrow_right_small);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                priceText.setCompoundDrawables(null, null, drawable, null);
                priceText.setCompoundDrawablePadding(CommonUtils.dipToPx(getContext(), 5F));
            } else {
                // Clears the listener and arrow left by an earlier bind of modes 1 or 2.
                state = 0;
                priceText.setOnClickListener(null);
                priceText.setCompoundDrawables(null, null, null, null);
            }
        } else {
            // Hiding the price text leaves `state` and any earlier click listener as they were.
            priceText.setVisibility(GONE);
        }
    }
}
