/*
 * Sets a text view's size in sp from the VIP font-size table and, in non-standard tiers, can
 * replace its measured height with a per-tier pixel height taken from XML attributes. The two
 * attribute-reading constructors read the key, the numeric size and the heights, then apply the
 * text size once; the size is not reapplied if the tier changes later. onMeasure asks VipFontUtils
 * for the current tier on every measure pass, so the height follows the tier at layout time.
 */
package com.iqiyi.basepay.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.basepay.font.VipFontUtils.FontSizeType;

import base.BaseMessageStorage;
import app.util8.AppUtils;

/**
 * 基于 Vip 字号体系的 {@link AppCompatTextView} 扩展、支持根据不同字号档位调整 View 高度。
 */
public class VipFontSizeTextView extends AppCompatTextView {
    private int fontSize = 4;
    private String fontSizeKey;

    // 各字号档位下的 view 高度，0 表示不调整
    private int largeHeight = 0;
    private int extraLargeHeight = 0;
    private int superLargeHeight = 0;
    private int elderHeight = 0;

    private int defaultHeight = 0;

    /**
     * Reads no attributes and never calls applyTextSize, so this view keeps the inherited text
     * size and, with every height left at 0, onMeasure never changes its height.
     */
    public VipFontSizeTextView(Context context) {
        super(context);
    }

    public VipFontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VipFontSizeTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 读取自定义属性配置。
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        // The TypedArray must be recycled after use, hence the finally block; heights default to
        // 0, which onMeasure reads as not configured.
        TypedArray attributesArray = context.obtainStyledAttributes(attrs, BaseMessageStorage.STYLEABLE_ATTRS);
        try {
            fontSize = attributesArray.getInteger(BaseMessageStorage.ATTR_FONT_SIZE, 12);
            fontSizeKey = attributesArray.getString(BaseMessageStorage.ATTR_FONT_SIZE_KEY);

            largeHeight = attributesArray.getDimensionPixelSize(BaseMessageStorage.ATTR_LARGE_HEIGHT, 0);
            extraLargeHeight = attributesArray.getDimensionPixelSize(BaseMessageStorage.ATTR_EXTRA_LARGE_HEIGHT, 0);
            superLargeHeight = attributesArray.getDimensionPixelSize(BaseMessageStorage.ATTR_SUPER_LARGE_HEIGHT, 0);
            elderHeight = attributesArray.getDimensionPixelSize(BaseMessageStorage.ATTR_ELDER_HEIGHT, 0);
            defaultHeight = attributesArray.getDimensionPixelSize(BaseMessageStorage.ATTR_DEFAULT_HEIGHT, 0);
        } finally {
            attributesArray.recycle();
        }
        applyTextSize();
    }

    /**
     * 根据配置的 key 或字号、根据当前的字号配置，调整文字大小。
     */
    private void applyTextSize() {

        // The key wins only when it resolves to a positive size; an empty key or an unknown one,
        // which the provider answers with 0, falls back to the key derived from fontSize, and 13
        // sp is the last resort. For example, key "vip_font_size_20" gives 0, so a fontSize of 14
        // leads to "vip_font_size_14".
        float textSize = !AppUtils.isNullOrEmpty(fontSizeKey)
                ? VipFontUtils.getFontSize(fontSizeKey)
                : 0;
        if (textSize <= 0) {
            textSize = VipFontUtils.getFontSize(resolveSizeResourceName());
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize <= 0 ? 13 : textSize);
    }

    /**
     * 按 key 读取字号为 0 时，根据配置的字号取对应的 key。
     */
    private String resolveSizeResourceName() {
        // Sizes without a table entry collapse to 12: a fontSize of 20 returns "vip_font_size_12".
        switch (fontSize) {
            case 9:
                return "vip_font_size_9";
            case 10:
                return "vip_font_size_10";
            case 11:
                return "vip_font_size_11";
            case 13:
                return "vip_font_size_13";
            case 14:
                return "vip_font_size_14";
            case 15:
                return "vip_font_size_15";
            case 16:
                return "vip_font_size_16";
            case 17:
                return "vip_font_size_17";
            case 18:
                return "vip_font_size_18";
            case 22:
                return "vip_font_size_22";
            case 24:
                return "vip_font_size_24";
            case 12:
            default:
                return "vip_font_size_12";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is overridden only after the normal measure, so the width computed by super
        // is kept and only the height is replaced, in pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 需要字号开关打开才调高度
        if (FontSizeType.STANDARD == VipFontUtils.getFontSizeType()) {
            return;
        }

        // 配置了具体高度才调
        if (largeHeight == 0 && extraLargeHeight == 0 && superLargeHeight == 0 && elderHeight == 0) {
            return;
        }
        // At most one branch matches because each compares against a single tier; a tier whose
        // height is 0 keeps the height from super, for example EXTRALARGE when only largeHeight is
        // set.
        if (VipFontUtils.getFontSizeType() == FontSizeType.LARGE && largeHeight != 0) {
            setMeasuredDimension(getMeasuredWidth(), largeHeight);
        }
        if (VipFontUtils.getFontSizeType() == FontSizeType.EXTRALARGE && extraLargeHeight != 0) {
            setMeasuredDimension(getMeasuredWidth(), extraLargeHeight);
        }
        if (VipFontUtils.getFontSizeType() == FontSizeType.SUPERLARGE && superLargeHeight != 0) {
            setMeasuredDimension(getMeasuredWidth(), superLargeHeight);
        }
        if (VipFontUtils.getFontSizeType() == FontSizeType.ELDER && elderHeight != 0) {
            setMeasuredDimension(getMeasuredWidth(), elderHeight);
        }
    }
}
