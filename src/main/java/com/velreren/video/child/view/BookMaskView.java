/*
 * Header view for a book card that shows a banner's name in a theme colour and, when given, its
 * icon. The constructor reads a placeholder image and aspect ratio, inflates the layout, and
 * applies both to the icon view. bindBanner then fills the title, colour and icon, or hides the
 * whole view when there is no banner name.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.basecore.card.model.CardTopBanner;

import com.velreren.video.child.utils.StringUtils;

public class BookMaskView extends RelativeLayout {

    TextView titleView;
    FrescoImageView iconView;

    public BookMaskView(Context context) {
        this(context, null);
    }

    public BookMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.BookMaskView, defStyleAttr, 0);
        // Attributes are read by raw index, 1 for the placeholder and 0 for the aspect ratio, so
        // they depend on the order of the BookMaskView styleable. The defaults are a transparent
        // drawable and 0.2.
        int placeholderResource = typedArray.getResourceId(1, R.drawable.skin_transparent);
        float placeholderAspectRatio = typedArray.getFloat(0, 0.2f);

        typedArray.recycle();

        // Inflation must come before the two setters below, since iconView exists only once
        // bindViews has run.
        inflateLayout(context);

        iconView.setAspectRatio(placeholderAspectRatio);
        iconView.setPlaceholderResource(placeholderResource);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.book_index_mask, this);
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title_view);
        iconView = findViewById(R.id.icon_view);
    }

    public void bindBanner(CardTopBanner banner, String theme) {

        // A null banner or an empty name hides the whole view.
        if (banner == null || StringUtils.isNullString(banner.card_name)) {
            this.setVisibility(GONE);
            return;
        }

        if (StringUtils.isNullString(theme)) {
            // Default title colour when no theme is given.
            theme = "#9685FF";
        }
        setTitleColor(theme);

        setTitle(banner.card_name);

        // Without an icon URL, the icon view keeps whatever image it showed before.
        if (!StringUtils.isNullString(banner.icon)) {
            loadIcon(banner.icon);

        }

        // Shown again explicitly because an earlier bind may have hidden the view.
        this.setVisibility(VISIBLE);
    }

    public void loadIcon(String iconUrl) {
        iconView.setImageUrl(iconUrl);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(String colorValue) {
        // parseColor throws IllegalArgumentException for an unknown format; the title then keeps
        // its previous colour.
        try {
            int color = Color.parseColor(colorValue);
            titleView.setTextColor(color);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }
    }

}
