/*
 * Shows a title text over a background image sized by an aspect ratio, both bound from the
 * inflated book_mask_view layout. XML attributes supply the placeholder drawable and the ratio.
 * bindBanner fills the view from a banner card, colors the title, and hides the whole view when
 * there is no card name.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.card.model.CardTopBanner;

/**
 * 带背景图和text的固定视图，布局等比缩放
 */

public class BookMaskView extends RelativeLayout {

    @BindView(R.id.tv_mask_book) TextView mTvMaskBook;
    @BindView(R.id.img_mask_bg) FrescoImageView img_mask_bg;

    public BookMaskView(Context context) {
        this(context, null);
    }

    public BookMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER);
        // When not set, mask_bg defaults to bg_finish and mask_ratio to 0.2.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BookMaskView, defStyleAttr,
                0);
        int bg = a.getResourceId(R.styleable.BookMaskView_mask_bg, R.drawable.bg_finish);
        float ratio = a.getFloat(R.styleable.BookMaskView_mask_ratio, 0.2f);
        a.recycle();
        // Must run before the two calls below, since img_mask_bg is assigned by the binding inside
        // initView.
        initView(context);
        img_mask_bg.setAspectRatio(ratio);
        img_mask_bg.setPlaceholderResource(bg);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.book_mask_view, this);
        ButterKnife.bind(BookMaskView.this, view);
    }

    public void setMaskTitle(String title) {
        mTvMaskBook.setText(title);
    }

    public void setMaskBackgroundUrl(String url) {
        img_mask_bg.setImageUrl(url);
    }

    /**
     * An unparsable color string is printed and ignored, leaving the previous text color.
     */
    public void setTitleColor(String color) {
        try {
            mTvMaskBook.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void bindBanner(CardTopBanner cardTopBanner, String colorCode) {
        if (cardTopBanner == null || StringUtils.isEmpty(cardTopBanner.card_name)) {
            setVisibility(GONE);
            return;
        }

        // An empty color code falls back to a fixed default before parsing.
        if (StringUtils.isEmpty(colorCode)) {
            colorCode = "#9685FF";
        }
        setTitleColor(colorCode);
        setMaskTitle(cardTopBanner.card_name);

        // Without an icon the image is left as it was, showing the placeholder or an earlier URL.
        if (!StringUtils.isEmpty(cardTopBanner.icon)) {
            setMaskBackgroundUrl(cardTopBanner.icon);
        }
        setVisibility(VISIBLE);
    }

}
