/*
 * Shows a coupon card sized from a 332:80 artwork ratio, with an amount area and an info area
 * whose widths are fixed fractions of the total width. The width is the view's own measured width
 * when it is laid out MATCH_PARENT and already measured; otherwise it is the screen width minus a
 * side padding on each side. A resize is posted each time the view is attached, and it writes the
 * computed sizes into the layout params of the view, both containers and both background images.
 * bindCoupon fills four texts from keyed extra info and shows either the remote banner or the
 * local placeholder.
 */
package com.velreren.video.child.nphone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

import app.util6.ScreenUtils;

public class NPhoneHorizontalCouponView extends RelativeLayout {
    FrescoImageView bannerImage;
    TextView amountView;
    TextView nameView;
    TextView ruleView;
    TextView validTimeView;
    ImageView placeholderView;
    RelativeLayout amountContainer;
    LinearLayout infoContainer;
    //图片原始比例 => 332:80
    private float amountRatio = 98f/332f;
    private float infoRatio = 233f/332f;
    /**
     * Read once per instance from the application resources and subtracted twice, once for each
     * side, whenever the screen width is the fallback.
     */
    private int sidePadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.s24);

    public NPhoneHorizontalCouponView(Context context) {
        this(context, null);
    }

    public NPhoneHorizontalCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPhoneHorizontalCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.a17k, this);
        bindViews();
    }

    private void bindViews() {
        amountView = findViewById(R.id.next_rule);
        nameView = findViewById(R.id.next_name);
        ruleView = findViewById(R.id.next_rule_span);
        validTimeView = findViewById(R.id.valid_time);
        amountContainer = findViewById(R.id.amount_container);
        infoContainer = findViewById(R.id.info_container);
        placeholderView = findViewById(R.id.bgimg);
        bannerImage = findViewById(R.id.bgimage);
    }

    /**
     * Static entry used by the runnable posted from onAttachedToWindow.
     */
    static void requestResize(NPhoneHorizontalCouponView horizontalCouponView){
        horizontalCouponView.resizeViews();
    }

    /**
     * Example: with a 1080 px screen and a side padding of 48, totalWidth is 984, height is
     * 984/332*80 = 237.1, truncated to 237, the amount area is 290 and the info area is 690.
     */
    private void resizeViews() {
        int totalWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        // The fallback is also used for MATCH_PARENT when getWidth is still 0, because the view
        // has not been measured yet.
        if(params == null || params.width != ViewGroup.LayoutParams.MATCH_PARENT){
            totalWidth = ScreenUtils.getInstance().getScreenWidth()-sidePadding*2;
        }else{
            totalWidth = getWidth();
            if(totalWidth<=0){
                totalWidth = ScreenUtils.getInstance().getScreenWidth()-sidePadding*2;
            }
        }
        // The int casts truncate, so rounding never makes any part exceed totalWidth.
        int height = (int) (totalWidth/332f*80);
        int amountContainerWidth = (int)(amountRatio * totalWidth);
        int infoContainerWidth = (int)(infoRatio * totalWidth);
        // Each child's params are mutated in place and set again so that a new layout pass is
        // requested; the cast throws if the params are not margin params.
        ViewGroup.MarginLayoutParams amountContainerParams = (MarginLayoutParams) amountContainer.getLayoutParams();
        amountContainerParams.width = amountContainerWidth;
        amountContainerParams.height = height;
        amountContainer.setLayoutParams(amountContainerParams);

        ViewGroup.MarginLayoutParams infoContainerParams = (MarginLayoutParams) infoContainer.getLayoutParams();
        infoContainerParams.width = infoContainerWidth;
        infoContainerParams.height = height;
        infoContainer.setLayoutParams(infoContainerParams);

        // The view's own size is forced to totalWidth x height, so after the first resize its
        // params are no longer MATCH_PARENT and later resizes take the screen-width path.
        ViewGroup.MarginLayoutParams contentParams =  (MarginLayoutParams) getLayoutParams();
        contentParams.width = totalWidth;
        contentParams.height = height;
        setLayoutParams(contentParams);

        ViewGroup.MarginLayoutParams placeholderParams =  (MarginLayoutParams) placeholderView.getLayoutParams();
        placeholderParams.width = totalWidth;
        placeholderParams.height = height;
        placeholderView.setLayoutParams(placeholderParams);

        ViewGroup.MarginLayoutParams bannerImageParams =  (MarginLayoutParams) bannerImage.getLayoutParams();
        bannerImageParams.width = totalWidth;
        bannerImageParams.height = height;
        bannerImage.setLayoutParams(bannerImageParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the resize until the parent has attached layout params and, when
        // possible, measured the view.
        post(new Runnable() {
            @Override
            public void run() {
                requestResize(NPhoneHorizontalCouponView.this);
            }
        });
    }

    private void showPlaceholder(){
        bannerImage.setVisibility(GONE);
        placeholderView.setVisibility(VISIBLE);
    }

    /**
     * The banner is loaded only when a URL was found; otherwise the local placeholder replaces it.
     */
    private void updateBanner(boolean isUseBanner, String btImg) {
        if(isUseBanner){
            bannerImage.setVisibility(VISIBLE);
            bannerImage.setImageUrl(btImg);
            placeholderView.setVisibility(GONE);
        }else{
            showPlaceholder();
        }
    }

    /**
     * A null coupon leaves whatever a previous bind displayed.
     */
    public void bindCoupon(_B coupon) {
        if (coupon != null) {
            String btImg = coupon.getStrOtherInfo("bt_img");
            boolean isUseBanner = !TextUtils.isEmpty(btImg);
            updateBanner(isUseBanner,btImg);

            amountView.setText(coupon.getStrOtherInfo("voucher_amount"));
            nameView.setText(coupon.getStrOtherInfo("voucher_name"));
            ruleView.setText(coupon.getStrOtherInfo("voucher_rule"));
            validTimeView.setText(coupon.getStrOtherInfo("voucher_valid_time"));
        }
    }
}
