/*
 * Item view with a cover image and title, a corner mark, a tags line, a bottom row with icon and
 * subtitle, and a badge, bound from a _B item and sized from the portrait screen width by
 * itemType. Binding goes through bindAll: the corner mark first, then cover and title, then the
 * tags if asked for, then the bottom row's visibility. bindImage chooses its placeholder from the
 * cover's current layout params, so updateLayout has to run before binding for the placeholder to
 * match the final shape. setStatics should come first too, because the stored statics go to the
 * cover's pingback tag.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import app.globals.AppContext;

public class PhoneBItemView extends RelativeLayout {
    FrescoImageView imageView;
    FrescoImageView iconView;
    FrescoImageView markView;
    TextView titleView;
    FontTextView descView;
    LinearLayout bottomLayout;
    FontTextView tagsView;
    FrescoImageView badgeView;
    private String itemType;
    private BabelStatics statics;
    /**
     * Read per instance at field initialization; itemGap is used only by the MOVIE_RECOMMEND_ITEM,
     * FOCUS_HISTORY_ITEM and HOT_COMMON_ITEM branches, and itemWidthGap by the other branches.
     */
    private final int itemWidthGap = AppContext.getContext().getResources().getDimensionPixelOffset(2131166081);
    private final int itemGap = AppContext.getContext().getResources().getDimensionPixelOffset(2131165759);
    private final int sideMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131166082);

    public PhoneBItemView(Context context, String itemType) {
        super(context, null, 0);
        this.itemType = itemType;
        init(context);
    }

    public PhoneBItemView(Context context) {
        this(context, null, 0);
    }

    public PhoneBItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneBItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As in the XML path of PadBItemView, a missing attribute falls back to COMMON_ITEM and
        // the TypedArray is recycled at once.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhoneBItemView, defStyleAttr, 0);
        itemType = a.getString(0);
        if (itemType == null) {
            itemType = "COMMON_ITEM";
        }
        a.recycle();
        init(context);
    }

    private void initViews() {
        imageView = (FrescoImageView) findViewById(R.id.pad_b_item_img);
        titleView = (TextView) findViewById(R.id.pad_b_item_title);
        markView = (FrescoImageView) findViewById(R.id.pad_b_item_mark);
        bottomLayout = (LinearLayout) findViewById(R.id.pad_b_item_mark_layout);
        iconView = (FrescoImageView) findViewById(R.id.pad_b_item_mark_icon);
        descView = (FontTextView) findViewById(R.id.pad_b_item_mark_desc);
        tagsView = (FontTextView) findViewById(R.id.pad_item_tags);
        badgeView = (FrescoImageView) findViewById(R.id.pad_b_item_badge);
    }

    private void setCoverSize(int width, int height) {
        ViewGroup.LayoutParams params = markView.getLayoutParams();
        params.width = width;
        params.height = height;
        markView.setLayoutParams(params);
    }

    private void init(Context context) {
        inflate(context, 2131559139, this);
        initViews();
    }

    private void bindImage(_B item) {
        imageView.bindPingbackTag(item, statics);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Square or taller covers get one placeholder and wider ones the other; if updateLayout
        // has not run yet, the comparison uses whatever params the inflated layout gave.
        if (params.height >= params.width) {
            imageView.setImageUrlWithPlaceholder(item.img, 2131231764);
        } else {
            imageView.setImageUrlWithPlaceholder(item.img, 2131231763);
        }

        // The title is always set, falling back to empty when the first meta entry is missing or
        // blank, so no earlier title stays in place.
        String title = "";
        if (item.meta != null && !item.meta.isEmpty()) {
            TEXT t = item.meta.get(0);
            if (t != null && !TextUtils.isEmpty(t.text)) {
                title = t.text;
            }
        }
        titleView.setText(title);
    }

    private void bindCornerMark(_B item) {
        String markText = MarkUtil.getMarkText(item, "tr");
        if (TextUtils.isEmpty(markText)) {
            markView.setVisibility(GONE);
        } else {
            markView.setVisibility(VISIBLE);
            markView.setImageUrl(markText);
        }
    }

    public void bind(_B item) {
        bindWithVisibility(item, true);
    }

    public void bindWithVisibility(_B item, boolean visible) {
        bindAll(item, visible, false);
    }

    /**
     * Null items are ignored entirely; tags are updated only when showTags is true.
     */
    public void bindAll(_B item, boolean visible, boolean showTags) {
        if (item == null) return;
        bindCornerMark(item);
        bindImage(item);
        if (showTags) bindTags(item);
        bottomLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * hideBadge and setBadge both check for null, because findViewById returns null when the
     * inflated layout has no badge id.
     */
    public void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * Passing 0 makes the measured-width branches fall back to the portrait screen width.
     */
    public void refreshLayout() {
        updateLayout(0);
    }

    public void updateLayout(int measureWidth) {
        ViewGroup.MarginLayoutParams iParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // All sizes start from ScreenUtils' portrait width; a positive measureWidth replaces it
        // only for KNOWLEDGE_ITEM and SEARCH_IP_ITEM.
        int parentWidth = ScreenUtils.getInstance().getPortraitWidth();
        int itemWidth, itemHeight;
        switch (itemType) {
            case "MOVIE_ITEM":
                // Two columns in a 198:274 shape; e.g. width 1080, sideMargin 30 and itemWidthGap
                // 20 give (1080 - 60 - 20) / 2 = 500 wide and 500 / 198 * 274 = 691 tall.
                itemWidth = (parentWidth - sideMargin * 2 - itemWidthGap) / 2;
                itemHeight = (int) ((itemWidth * 1.0f / 198) * 274);
                break;
            case "KNOWLEDGE_ITEM":
                // No side margin is taken off here, whether the measured width or the screen width
                // is used; e.g. 1000 with a gap of 20 gives 490 by 275.
                itemWidth = (measureWidth > 0 ? measureWidth : parentWidth) - itemWidthGap;
                itemWidth /= 2;
                itemHeight = (int) ((itemWidth * 9.0f) / 16);
                break;
            case "SEARCH_IP_ITEM":
                if (measureWidth > 0) {
                    itemWidth = measureWidth - itemWidthGap;
                    itemWidth /= 2;
                } else {
                    itemWidth = (parentWidth - sideMargin * 2 - itemWidthGap) / 2;
                }
                itemHeight = (int) ((itemWidth * 9.0f) / 16);
                break;
            case "VIP_HOT_COMMON_ITEM":
                // The side margin is subtracted four times in all, twice on each side.
                itemWidth = (parentWidth - sideMargin * 2 - sideMargin * 2 - itemWidthGap) / 2;
                itemHeight = (int) ((itemWidth * 9.0f) / 16);
                break;
            case "STORY_ITEM":
                // Three square columns with two gaps; width 1080, margin 30 and gap 20 give (1080
                // - 60 - 40) / 3 = 326 on each side.
                itemWidth = (parentWidth - sideMargin * 2 - itemWidthGap * 2) / 3;
                itemHeight = itemWidth;
                break;
            case "MOVIE_RECOMMEND_ITEM":
                itemWidth = (parentWidth - sideMargin * 2 - itemGap * 2) / 3;
                itemHeight = (int) ((itemWidth * 1.0f / 106) * 146);
                break;
            case "FOCUS_ITEM":
                itemWidth = parentWidth - sideMargin * 2;
                itemHeight = (int) ((itemWidth * 9.0f) / 16);
                break;
            case "FOCUS_HISTORY_ITEM":
                // Float division, then truncation: with 1080, margin 30 and gap 16, 988 / 3 =
                // 329.33 becomes 329 and the height becomes 329 * 60 / 106 = 186; unlike in
                // PadBItemView, the item is still sized after the mark view gets its fixed size.
                itemWidth = (int) ((parentWidth - sideMargin * 2 - itemGap * 2) / 3f);
                itemHeight = (int) (itemWidth * 60.0f / 106.0f);
                setCoverSize(AppContext.getContext().getResources().getDimensionPixelOffset(2131165617), AppContext.getContext().getResources().getDimensionPixelOffset(2131165511));
                break;
            case "HOT_COMMON_ITEM":
                itemWidth = (parentWidth - AppContext.getContext().getResources().getDimensionPixelOffset(2131165477) * 2 - itemGap * 2) / 3;
                itemHeight = (int) (itemWidth * 141.0f / 106.0f);
                break;
            default:
                itemWidth = (parentWidth - sideMargin * 2 - itemWidthGap) / 2;
                itemHeight = (int) ((itemWidth * 9.0f) / 16);
                break;
        }
        // The item's width is fixed and its height wraps its content; the cover gets the exact
        // computed size.
        if (iParams == null) {
            iParams = new ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            iParams.width = itemWidth;
            iParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(iParams);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(itemWidth, itemHeight);
        } else {
            params.width = itemWidth;
            params.height = itemHeight;
        }
        imageView.setLayoutParams(params);
        // Only FOCUS_ITEM gets a corner radius here; every other type leaves the cover's radius
        // untouched.
        if ("FOCUS_ITEM".equals(itemType)) {
            imageView.setCornersRadius2(AppContext.getContext().getResources().getDimensionPixelOffset(2131165465));
        }
    }

    public void hideImage() {
        imageView.sendPingbackIfVisible(View.INVISIBLE);
    }

    public void setTitleColor(int defaultColor) {
        if (titleView != null)
            titleView.setTextColor(defaultColor);
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }

    /**
     * The color is applied even when the subtitle is hidden; Color.parseColor throws
     * IllegalArgumentException for an unparsable string, so defaultColor must be a valid color
     * such as "#FF8800".
     */
    public void setSubtitle(String subtitle, boolean visible, String defaultColor) {
        if (visible) {
            descView.setVisibility(VISIBLE);
            descView.setText(subtitle);
        } else {
            descView.setVisibility(GONE);
        }
        descView.setTextColor(Color.parseColor(defaultColor));
    }

    /**
     * GONE for a null item, INVISIBLE (keeping its space) when the "tags" extra is empty, and
     * VISIBLE with the text otherwise.
     */
    public void bindTags(_B item) {
        if (item == null || tagsView == null) {
            if (tagsView != null) {
                tagsView.setVisibility(GONE);
            }

            return;
        }
        String tagsText = item.getStrOtherInfo("tags");
        if (!TextUtils.isEmpty(tagsText)) {
            tagsView.setVisibility(VISIBLE);
            tagsView.setText(tagsText);
        } else {
            tagsView.setVisibility(INVISIBLE);
        }
    }

    /**
     * A null or empty URL hides the badge; any other value shows it and loads that URL.
     */
    public void setBadge(String url) {
        if (badgeView == null)
            return;
        if (TextUtils.isEmpty(url)) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            badgeView.setImageUrl(url);
        }
    }
}
