/*
 * Shows one growth plan item as a card with a cover image, a corner mark icon, a colored type
 * label, a title tag and a done or not-done icon. The constructor reads an aspect ratio from XML
 * attributes. It then inflates the layout, rounds the cover's top corners and, on large screens,
 * enlarges the icon and the title. bindData fills the card from a _B item through bindIcon,
 * bindGrowthType and bindContent, in that order. Call setPingbackStatics before binding, because
 * bindContent hands the stored value to the cover's pingback tag.
 */
package com.velreren.video.child.growthplan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.child.growth.GrowthConstants;

import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.TextHelper;

public class GrowthPlanItemView extends RelativeLayout {
    FrescoImageView cover;
    FrescoImageView iconImage;
    TextView titleView;
    RelativeLayout tagLayout;
    FontTextView typeText;
    FrameLayout container;
    ImageView completeIcon;
    ImageView incompleteIcon;
    /**
     * Defaults to the same 1.78 as the attribute default, so the cover's ratio is overridden only
     * when XML supplies another value.
     */
    private float aspectRatio = 1.78f;
    /**
     * Stays zero unless set, and zero leaves the title's max ems as the layout defines it.
     */
    private int maxEms;
    private BabelStatics pingbackStatics;

    public GrowthPlanItemView(Context context) {
        this(context, null);
    }

    public GrowthPlanItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthPlanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BItemView,
                defStyleAttr, 0);
        // Reads index 2 of the BItemView attributes and falls back to 1.78 when that attribute is
        // absent; the array is recycled right after, as TypedArray requires.
        aspectRatio = typedArray.getFloat(2, 1.78f);
        typedArray.recycle();
        // Must run after aspectRatio is read, because initView applies it to the cover.
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, 2131559460, this);
        cover = (FrescoImageView) findViewById(R.id.cover_img);
        container = (FrameLayout) findViewById(R.id.content_contain);
        titleView = (TextView) findViewById(R.id.item_title_v);
        iconImage = (FrescoImageView) findViewById(R.id.icon_img);
        tagLayout = (RelativeLayout) findViewById(R.id.tag_layout);
        completeIcon = (ImageView) findViewById(R.id.complete_icon);
        incompleteIcon = (ImageView) findViewById(R.id.incomplete_icon);
        typeText = findViewById(R.id.item_hb_img);
        if (aspectRatio != 1.78f) {
            cover.setAspectRatio(aspectRatio);
        }
        // Fresco takes the radii as top-left, top-right, bottom-right, bottom-left, so only the
        // two top corners are rounded, both by the same dimension.
        RoundingParams rp = new RoundingParams();
        rp.setCornersRadii(context.getResources().getDimensionPixelOffset(2131165773),
                context.getResources().getDimensionPixelOffset(2131165773),
                0F, 0F);
        cover.setRoundingParams2(rp);
        // The icon size and title text size change only here, at construction, so a view built on
        // a normal screen keeps its layout sizes.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams params = iconImage.getLayoutParams();
            params.width = getContext().getResources().getDimensionPixelSize(2131165594);
            params.height = getContext().getResources().getDimensionPixelSize(2131165477);
            iconImage.setLayoutParams(params);
            setTitleSize(2131165440);
        }

    }

    public void bind(_B item) {
        bindData(item, true);
    }

    /**
     * A null item leaves every child as the last bind set it.
     */
    public void bindData(_B item, boolean isVisible) {
        if (item == null) {
            return;
        }
        bindIcon(item);
        bindGrowthType(item);
        bindContent(item, isVisible);
    }

    private void bindContent(_B item, boolean isVisible) {
        // Passes the current pingbackStatics, which is null until setPingbackStatics has been
        // called.
        cover.bindPingbackTag(item, pingbackStatics);
        cover.setImageUrlWithPlaceholder(item.img, 2131231763);
        // With isVisible false the cover still loads, but the tag is hidden, and the title and
        // completion icons keep whatever an earlier bind left.
        if (!isVisible) {
            tagLayout.setVisibility(GONE);
            return;
        }
        List<TEXT> TEXTLists = item.meta;
        // Only the first meta entry is used; when it is missing or its text is empty, the title
        // and the tag visibility stay unchanged.
        if (TEXTLists != null && TEXTLists.size() > 0) {
            TEXT TEXT = item.meta.get(0);
            if (maxEms > 0) {
                titleView.setMaxEms(maxEms);
            }
            if (!TextUtils.isEmpty(TEXT.text)) {
                titleView.setText(TEXT.text);
                tagLayout.setVisibility(VISIBLE);
            }
        }

        // Only the exact string "true" under "complate" counts as done; a missing value or any
        // other text shows the incomplete icon, and exactly one of the two icons is visible.
        boolean isDone = TextHelper.contentEquals(item.getStrOtherInfo("complate"), "true");
        completeIcon.setVisibility(isDone ? VISIBLE : GONE);
        incompleteIcon.setVisibility(isDone ? GONE : VISIBLE);
    }

    private void bindIcon(_B item) {
        // The mark under "tr" is loaded as the icon's image URL; an empty or missing mark hides
        // the icon.
        String markText = MarkUtil.getMarkText(item, "tr");
        if (TextUtils.isEmpty(markText)) {
            iconImage.setVisibility(GONE);
        } else {
            iconImage.setVisibility(VISIBLE);
            iconImage.setImageUrl(markText);
        }
    }

    private void bindGrowthType(_B item) {
        final String growthPlanType = item.getStrOtherInfo("growthPlanType");
        // When there is no type, the label and background from an earlier bind are cleared.
        if (!TextHelper.isNullString(growthPlanType)) {
            // Name and color are looked up by the same type key; a type missing from the maps
            // gives a null name, which clears the label text.
            String name = GrowthConstants.instance.getLabelNames().get(growthPlanType);
            typeText.setText(name);
            String colorStr = GrowthConstants.instance.getColors().get(growthPlanType);
            float radius = getContext().getResources().getDimensionPixelOffset(2131165713);
            GradientDrawable backgroundDrawable = new GradientDrawable();
            // Without a color the drawable stays uncolored but keeps its rounded corners; a
            // present color must be in a form Color.parseColor accepts, such as "#FF8800", or it
            // throws IllegalArgumentException.
            if (!TextHelper.isNullString(colorStr)) {
                backgroundDrawable.setColor(Color.parseColor(colorStr));
            }
            backgroundDrawable.setCornerRadius(radius);
            typeText.setBackground(backgroundDrawable);
        } else {
            typeText.setText(null);
            typeText.setBackground(null);
        }
    }

    public void setPingbackStatics(BabelStatics pingbackStatics) {
        this.pingbackStatics = pingbackStatics;
    }

    public void setTitleSize(int sizeId) {
        // sizeId is a dimension resource, resolved to pixels and applied in pixel units, so
        // density or font scale do not rescale the text.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(sizeId));
    }

    public void setContainerVisible(boolean visible) {
        container.setVisibility(visible ? VISIBLE : GONE);
    }

}
