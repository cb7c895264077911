/*
 * Shows a voucher card: amount, name, rule and validity text from a card item's extra info, plus a
 * status icon for whether the voucher was received. The card can instead show a background image
 * from bt_img, which hides the status icon while keeping the info visible. With no item, or with
 * no image, it falls back to the default state with the icon shown.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.item._B;

public class CouponView extends RelativeLayout {
    TextView amountText;
    TextView nameText;
    TextView ruleText;
    TextView validTimeText;
    ImageView statusIcon;
    FrescoImageView backgroundImage;
    LinearLayout infoLayout;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.coupon_view, this);
        bindViews();
    }

    private void bindViews() {
        amountText = findViewById(R.id.coupon_amount);
        nameText = findViewById(R.id.coupon_name);
        ruleText = findViewById(R.id.coupon_rule);
        validTimeText = findViewById(R.id.coupon_valid_time);
        statusIcon = findViewById(R.id.coupon_status_icon);
        backgroundImage = findViewById(R.id.coupon_background_image);
        infoLayout = findViewById(R.id.coupon_info_layout);
    }

    /**
     * Default state: the background image is hidden, and the status icon and info are visible.
     */
    private void showDefaultState() {
        backgroundImage.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    private void showImage(boolean showImage, String imgUrl) {
        if (showImage) {
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageUrl(imgUrl);
            statusIcon.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            showDefaultState();
        }
    }

    public void bindCoupon(_B cardItem) {
        bindCouponWithState(cardItem, false);
    }

    /**
     * With a null item only the visibility is reset; the texts and the icon keep whatever the
     * previous bind set.
     */
    public void bindCouponWithState(_B cardItem, boolean showImage) {
        if (cardItem == null) {
            showDefaultState();
        } else {
            String imgUrl = cardItem.getStrOtherInfo("bt_img");
            // The image is used only when the caller asks for it and bt_img is non-empty;
            // otherwise the default state is shown.
            showImage(showImage && !TextUtils.isEmpty(imgUrl), imgUrl);
            amountText.setText(cardItem.getStrOtherInfo("voucher_amount"));
            nameText.setText(cardItem.getStrOtherInfo("voucher_name"));
            ruleText.setText(cardItem.getStrOtherInfo("voucher_rule"));
            validTimeText.setText(cardItem.getStrOtherInfo("voucher_valid_time"));

            // "receive_status" wins when present, otherwise "status" is used.
            boolean status;
            String statusStr = cardItem.getStrOtherInfo("receive_status");
            if (!TextUtils.isEmpty(statusStr)) {
                // For example, receive_status "0" shows the received icon and "1" the not-received
                // icon. With an empty receive_status, status 1 shows received and any other value
                // not-received.
                status = TextUtils.equals(statusStr, "0");
            } else {
                status = cardItem.getIntOtherInfo("status") == 1;
            }
            statusIcon.setImageResource(status ? R.drawable.received : R.drawable.not_receive);
        }
    }

    /**
     * Takes the height first, then the width, and gives the same size to the status icon and the
     * background image. Both views are cast to FrameLayout.LayoutParams, so coupon_view must place
     * them directly in a FrameLayout or the cast throws.
     */
    public void setSize(int height, int width) {
        FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) statusIcon.getLayoutParams();
        iconLp.height = height;
        iconLp.width = width;
        statusIcon.setLayoutParams(iconLp);
        FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        imgLp.height = height;
        imgLp.width = width;
        backgroundImage.setLayoutParams(imgLp);
    }
}
