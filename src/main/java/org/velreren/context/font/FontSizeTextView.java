/*
 * TextView whose text size is looked up by key through FontUtils, with optional fixed heights for
 * each size level. Built from XML, it reads a size key, a fallback index and five heights, then
 * sets the size in dp: the explicit key first, then the key mapped from the index, then 13.
 * onMeasure replaces the measured height with the attribute height for the current non-standard
 * size type when one is given. The one-argument constructor reads no attributes and sets no size.
 */
package org.velreren.context.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.velreren.video.child.R;

public class FontSizeTextView extends AppCompatTextView {

    /**
     * The default 4 maps to "base_font_size_2-2", the same default used when the attribute is
     * missing.
     */
    private int fontSizeIndex = 4;
    /**
     * Takes precedence over the index whenever FontUtils returns a positive size for it.
     */
    private String fontSizeKey;
    /**
     * Heights in pixels for each size level; 0 means the measured height is kept.
     */
    private int largeHeight = 0;
    private int extraLargeHeight = 0;
    private int superLargeHeight = 0;
    private int elderHeight = 0;
    private int standardHeight = 0;

    public FontSizeTextView(Context context) {
        super(context);
    }

    public FontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FontSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private String resolveFontKey() {
        String fontSizeKey;
        // The default label shares case 4, so any index not listed here, including negative values
        // and values above 22, gets "base_font_size_2-2".
        switch (fontSizeIndex) {
            case 0:
                fontSizeKey = "base_font_size_8";
                break;
            case 1:
                fontSizeKey = "base_font_size_4-2";
                break;
            case 2:
                fontSizeKey = "base_font_size_3-2";
                break;
            case 3:
                fontSizeKey = "base_font_size_3";
                break;
            case 4:
            default:
                fontSizeKey = "base_font_size_2-2";
                break;
            case 5:
                fontSizeKey = "base_font_size_2";
                break;
            case 6:
                fontSizeKey = "base_font_size_1-1";
                break;
            case 7:
                fontSizeKey = "base_font_size_5";
                break;
            case 8:
                fontSizeKey = "base_font_size_1";
                break;
            case 9:
                fontSizeKey = "base_font_size_2-1";
                break;
            case 10:
                fontSizeKey = "base_font_size_3-1";
                break;
            case 11:
                fontSizeKey = "base_font_size_4";
                break;
            case 12:
                fontSizeKey = "base_font_size_6";
                break;
            case 13:
                fontSizeKey = "base_font_size_6-1";
                break;
            case 14:
                fontSizeKey = "base_font_size_6-2";
                break;
            case 15:
                fontSizeKey = "base_font_size_7-2";
                break;
            case 16:
                fontSizeKey = "base_font_size_4-1";
                break;
            case 17:
                fontSizeKey = "base_font_size_4-3";
                break;
            case 18:
                fontSizeKey = "BASE_FONT_SIZE_1-2";
                break;
            case 19:
                fontSizeKey = "qy_custom_font_size_h2_scale02";
                break;
            case 20:
                fontSizeKey = "qy_custom_font_size_body1_scale02";
                break;
            case 21:
                fontSizeKey = "qy_custom_font_size_body2_scale02";
                break;
            case 22:
                fontSizeKey = "qy_custom_font_size_h1_scale02";
                break;
        }
        return fontSizeKey;
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontSizeTextView);
        // The try/finally recycles the TypedArray even if reading an attribute throws.
        try {
            // Missing attributes give 4, null and 0.
            fontSizeIndex = typedArray.getInt(R.styleable.FontSizeTextView_fontSizeIndex, 4);
            fontSizeKey = typedArray.getString(R.styleable.FontSizeTextView_fontSizeKey);
            largeHeight = typedArray.getDimensionPixelSize(R.styleable.FontSizeTextView_largeHeight, 0);
            extraLargeHeight = typedArray.getDimensionPixelSize(R.styleable.FontSizeTextView_extraLargeHeight, 0);
            superLargeHeight = typedArray.getDimensionPixelSize(R.styleable.FontSizeTextView_superLargeHeight, 0);
            elderHeight = typedArray.getDimensionPixelSize(R.styleable.FontSizeTextView_elderHeight, 0);
            standardHeight = typedArray.getDimensionPixelSize(R.styleable.FontSizeTextView_standardHeight, 0);
        } finally {
            typedArray.recycle();
        }
        // Runs after all attributes are read, so a null key goes straight to the index path.
        applyFontSize();
    }

    private void applyFontSize() {
        float fontSise = 0;
        // For example, if the key gives 0 and the index key gives 0, the size falls back to 13.
        if (!TextUtils.isEmpty(fontSizeKey)) {
            fontSise = FontUtils.getFontSize(fontSizeKey);
        }
        if (fontSise <= 0) {
            fontSise = FontUtils.getFontSize(resolveFontKey());
        }
        if (fontSise <= 0) {
            fontSise = 13.f;
        }
        // The size is set in dp, not sp, so the system font scale does not enlarge it further.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSise);
    }

    public void setFontSizeByKey(String fontSizeKey) {
        // Unlike applyFontSize, this method has no index fallback: a size of zero or below goes
        // straight to 13, and the fontSizeKey field is not updated.
        float fontSise = FontUtils.getFontSize(fontSizeKey);
        if (fontSise <= 0) {
            fontSise = 13.f;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSise);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth is valid, and only the height is replaced. For
        // example, with LARGE and largeHeight 120, the height becomes 120 whatever the text needs.
        // At most one inner branch matches, because each one tests a different type.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (FontUtils.getFontSizeType() != FontUtils.FontSizeType.STANDARD &&
                (largeHeight != 0 ||
                        extraLargeHeight != 0 ||
                        superLargeHeight != 0 ||
                        elderHeight != 0)) {
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.LARGE &&
                    largeHeight != 0) {
                setMeasuredDimension(getMeasuredWidth(), largeHeight);
            }
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.EXTRALARGE &&
                    extraLargeHeight != 0) {
                setMeasuredDimension(getMeasuredWidth(), extraLargeHeight);
            }
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE &&
                    superLargeHeight != 0) {
                setMeasuredDimension(getMeasuredWidth(), superLargeHeight);
            }
            if (FontUtils.getFontSizeType() == FontUtils.FontSizeType.ELDER &&
                    elderHeight != 0) {
                setMeasuredDimension(getMeasuredWidth(), elderHeight);
            }
        }
    }
}
