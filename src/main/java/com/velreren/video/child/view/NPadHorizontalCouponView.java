/*
 * A pad coupon card inflated from npad_item_coupon_h, with a left image container, a right
 * container of text views and an icon overlay. Nothing here fills the views; they are only bound.
 * Once the card is attached to a window, it sizes itself to half of the screen width left after
 * padding and spacing, keeps a 490:106 width-to-height proportion, and splits that width between
 * the two containers by fixed ratios.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.globals.AppContext;
import app.util6.ScreenUtils;

public class NPadHorizontalCouponView extends RelativeLayout {
    RelativeLayout leftContainer;
    FrescoImageView imageView;
    LinearLayout rightContainer;
    TextView titleView;
    TextView priceView;
    TextView originalPriceView;
    TextView tagView;
    ImageView iconView;
    // - dimensions
    private float leftWidthRatio = 0.31428573F;
    /**
     * These two fractions of the item width set the left and right container widths.
     */
    private float rightWidthRatio = 0.68163264F;
    /**
     * Both offsets are read from the application context's resources when the view is constructed.
     * The padding is counted twice, once for each side, and the spacing once, in the width
     * formula.
     */
    private int horizontalSpacing = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.pad_support_V4_2_Covert_48);
    private int horizontalPadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.phone_home_couponview_empty_margin);

    public NPadHorizontalCouponView(Context context) {
        this(context, null);
    }

    public NPadHorizontalCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPadHorizontalCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate
        final var resid = R.layout.npad_item_coupon_h;
        // The layout is inflated directly into this view, so bindViews can find the child ids on
        // it.
        LayoutInflater.from(context).inflate(resid, this);
        // bind items
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.img_title);
        priceView = findViewById(R.id.img_price);
        originalPriceView = findViewById(R.id.img_original_price);
        tagView = findViewById(R.id.img_tag);
        imageView = findViewById(R.id.coupon_img);
        // - container
        leftContainer = findViewById(R.id.left_container);
        rightContainer = findViewById(R.id.right_container);
        // - icon
        iconView = findViewById(R.id.icon_view);
    }

    private void resizeChildren() {
        // dimension of 1 item
        int itemWidth = (ScreenUtils.getInstance().getScreenWidth() - horizontalPadding * 2 - horizontalSpacing) / 2;
        int itemHeight = (int) (((float) itemWidth / 490f) * 106f);
        // resize container
        int leftWidth = (int) (itemWidth * leftWidthRatio);
        int rightWidth = (int) (itemWidth * rightWidthRatio);
        // - left container
        final var leftParams = (MarginLayoutParams) leftContainer.getLayoutParams();
        leftParams.width = leftWidth;
        leftParams.height = itemHeight;
        leftContainer.setLayoutParams(leftParams);
        // - right container
        final var rightParams = (MarginLayoutParams) rightContainer.getLayoutParams();
        rightParams.width = rightWidth;
        rightParams.height = itemHeight;
        rightContainer.setLayoutParams(rightParams);
        // - self
        final var selfParams = (MarginLayoutParams) getLayoutParams();
        selfParams.width = itemWidth;
        selfParams.height = itemHeight;
        setLayoutParams(selfParams);
        // - icon
        final var iconParams = (MarginLayoutParams) iconView.getLayoutParams();
        // The icon is sized to the whole item, so it covers both containers.
        iconParams.width = itemWidth;
        iconParams.height = itemHeight;
        iconView.setLayoutParams(iconParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resizeChildren();
    }
}
