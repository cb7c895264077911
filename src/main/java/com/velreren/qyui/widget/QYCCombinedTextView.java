/*
 * Lays out an optional image and an optional text view as children of a LinearLayout, with the
 * image placed left of, right of, above or below the text according to position (0 to 3). Neither
 * child exists until it is needed: init creates the text view only for non-empty text and the
 * image view only for a drawable, and the getters, setText, setImageDrawable2 and setPosition
 * create them later on demand. Values read in readAttributes are kept in fields, so a child
 * created later still receives them through applyTextAttributes or ensureImageView. placeImage
 * switches the orientation and reorders the children, while addTextView inserts the text on the
 * correct side of any existing image.
 */
package com.velreren.qyui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.qyui.component.AttributeIds;
import com.velreren.qyui.view.AutoResizeImageView;
import com.velreren.qyui.view.QyUiTextView;

/**
 * 带图标的文本控件
 */
public class QYCCombinedTextView extends LinearLayout {
    protected boolean includeFontPadding = true;
    protected ImageView imageView;
    protected TextView textView;
    protected int imageScaleType = 0;
    protected int imageMode = 0;
    private boolean layoutPending = false;
    /**
     * WRAP_CONTENT is used as the image size whenever imageWidth or imageHeight is not given.
     */
    int defaultSize = LayoutParams.WRAP_CONTENT;
    protected int imageWidth = defaultSize;
    protected int imageHeight = defaultSize;
    protected int imageMargin = 0;
    /**
     * 0 puts the image left, 1 right, 2 above and 3 below the text; readAttributes derives 0 or 2
     * from the orientation the LinearLayout read, and the value stays 0 when there are no
     * attributes.
     */
    private int position;
    private Drawable imageDrawable = null;
    private CharSequence text = "";
    protected int textColor = 0;
    /**
     * A value of -1 in these fields means not set, so applyTextAttributes leaves the matching text
     * view property alone.
     */
    protected float textSize = -1;
    private float textWeight;
    private float imageWeight;
    protected boolean singleLine = false;
    protected int maxLines = -1;
    protected int lines = -1;
    protected int maxLength = -1;
    protected int ellipsizeMode = -1;
    protected int maxEms = -1;
    /**
     * A code translated by mapGravity; the default 4 gives CENTER_VERTICAL.
     */
    protected int gravityMode = 4;

    public QYCCombinedTextView(Context context) {
        this(context, null);
    }

    public QYCCombinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QYCCombinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * True when the kind of the current image view disagrees with shouldUseLottie, which makes
     * ensureImageView replace it; with shouldUseLottie as defined here, only a LottieAnimationView
     * counts as a mismatch.
     */
    private boolean isLottieMismatch() {
        if (shouldUseLottie() && !(imageView instanceof LottieAnimationView)) {
            return true;
        } else if (!shouldUseLottie() && imageView instanceof LottieAnimationView) {
            return true;
        }
        return false;
    }

    /**
     * 按位置放置图标：0 左，1 右，2 上，3 下
     */
    private void placeImage(ImageView imageView, int position) {
        // Index 0 is the leading slot and index 1 the trailing one; for example, with the text at
        // 0 and the image at 1, position 0 removes the image and re-adds it at 0, giving image
        // then text in a horizontal row.
        int currentIndex = indexOfChild(imageView);
        switch (position) {
            case 0:
                setOrientation(HORIZONTAL);
                if (currentIndex != 0) {
                    removeView(imageView);
                    addView(imageView, 0);
                    setLayoutPending(true);
                }
                break;
            case 1:
                setOrientation(HORIZONTAL);
                if (currentIndex != 1) {
                    if (textView != null) {
                        removeView(imageView);
                        addView(imageView, 1);
                        setLayoutPending(true);
                    } else {
                        // Without a text view there is no slot 1 to move into, so a detached image
                        // is added at 0, and addTextView later puts the text in front of it.
                        if (currentIndex == -1) {
                            addView(imageView, 0);
                        }
                    }
                }
                break;
            case 2:
                setOrientation(VERTICAL);
                if (currentIndex != 0) {
                    removeView(imageView);
                    addView(imageView, 0);
                    setLayoutPending(true);
                }
                break;
            case 3:
                setOrientation(VERTICAL);
                if (currentIndex != 1) {
                    if (textView != null) {
                        removeView(imageView);
                        addView(imageView, 1);
                        setLayoutPending(true);
                    } else {
                        if (currentIndex == -1) {
                            addView(imageView, 0);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    private void applyGravity() {
        setGravity(mapGravity(gravityMode));
    }
    /**
     * 增加文本控件
     */
    private void addTextView(TextView textView) {
        // The text gets textWeight so that it shares extra space with the image according to the
        // weights from the attributes.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = textWeight;
        if (imageView == null) {
            addView(textView, 0, params);
        } else {
            // For right or bottom the text always takes the leading slot; for left or top it
            // follows the image when the image sits at 0, and otherwise it takes index 0.
            if (position == 1 || position == 3) {
                addView(textView, 0, params);
            } else {
                if (indexOfChild(imageView) == 0) {
                    addView(textView, 1, params);
                } else {
                    addView(textView, 0, params);
                }
            }

        }
    }

    private void ensureTextView() {
        // Creates the text view once, inserts it next to any image, and then copies the stored
        // text attributes into it.
        if (textView == null) {
            TextView tv = createTextView();
            addTextView(tv);
            this.textView = tv;
            applyTextAttributes(textView);
        }

    }

    /**
     * Codes other than 2 to 6 map to 0, which sets no gravity flags at all; for example, 3 yields
     * CENTER_HORIZONTAL.
     */
    private int mapGravity(int gravity) {
        switch (gravity) {
            case 2:
                return Gravity.CENTER;
            case 3:
                return Gravity.CENTER_HORIZONTAL;
            case 4:
                return Gravity.CENTER_VERTICAL;
            case 5:
                return Gravity.LEFT;
            case 6:
                return Gravity.RIGHT;
            default:
                return 0;
        }
    }

    /**
     * The margin goes on the side of the image that faces the text: position 0 (image on the left)
     * sets rightMargin, and 3 (image below) sets topMargin; a zero margin or null params leave the
     * params untouched.
     */
    private void applyImageMargin(LayoutParams params) {
        if (imageMargin != 0 && params != null) {
            switch (position) {
                case 0:
                    params.rightMargin = imageMargin;
                    break;
                case 1:
                    params.leftMargin = imageMargin;
                    break;
                case 2:
                    params.bottomMargin = imageMargin;
                    break;
                case 3:
                    params.topMargin = imageMargin;
                    break;
            }
        }
    }

    /**
     * Mode 0, negative values and unknown values leave the current ellipsize untouched; 1 to 4
     * choose START, MIDDLE, END and MARQUEE.
     */
    void applyEllipsize(TextView textView, int ellipsizeMode) {
        switch (ellipsizeMode) {
            case 0:
                break;
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
            default:
                break;
        }
    }

    /**
     * The size is in pixels and goes only to an existing text view; it is not stored, so a text
     * view created later uses textSize from the attributes instead.
     */
    public void setTextSize(float size) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Creates and places the image view on first use, even when no drawable is set.
     */
    public ImageView getImageView() {
        ensureImageView();
        return imageView;
    }

    /**
     * Creates the text view on first use, even when there is no text.
     */
    public TextView getTextView() {
        ensureTextView();
        return textView;
    }

    /**
     * These methods only hide: neither creates a missing child, and neither ever makes one visible
     * again.
     */
    public void hideImage() {
        if (imageView != null && imageView.getVisibility() != GONE) {
            imageView.setVisibility(GONE);
        }
    }

    public void hideText() {
        if (textView != null && textView.getVisibility() != GONE) {
            textView.setVisibility(GONE);
        }
    }

    /**
     * 确保存在本地图片控件
     */
    public void ensureImageView() {
        // A replaced view is removed first so that placeImage can insert the new one; the stored
        // drawable, scale type, size, weight and margin are reapplied because a fresh view holds
        // none of them.
        if (imageView == null || isLottieMismatch()) {
            if (imageView != null) {
                removeView(imageView);
                setLayoutPending(true);
            }
            imageView = createImageView();
            imageView.setImageDrawable(imageDrawable);
            applyScaleType(imageScaleType, imageView);
            LayoutParams imageParams = new LayoutParams(imageWidth, imageHeight);
            imageParams.weight = imageWeight;
            applyImageMargin(imageParams);
            imageView.setLayoutParams(imageParams);
            placeImage(imageView, position);
        }
    }

    /**
     * Each attribute is copied only when it differs from its unset value, so otherwise the text
     * view keeps its own defaults.
     */
    protected void applyTextAttributes(TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (singleLine) {
            textView.setSingleLine();
        }
        if (!includeFontPadding) {
            textView.setIncludeFontPadding(false);
        }
        if (lines > 0) {
            textView.setLines(lines);
        }
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
        if (maxLength >= 0) {
            textView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        if (maxEms >= 0) {
            textView.setMaxEms(maxEms);
        }

        // A single line with no explicit ellipsize falls back to END. When attributes are read,
        // the ellipsize default is -1, so this also applies when XML sets no ellipsize.
        if (singleLine && textView.getKeyListener() == null && ellipsizeMode < 0) {
            ellipsizeMode = 3;
        }

        applyEllipsize(textView, ellipsizeMode);
        // The same gravity code aligns the text inside the text view, just as applyGravity aligns
        // the children inside the layout.
        textView.setGravity(mapGravity(gravityMode));
    }

    protected void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The array is recycled in finally, so it is returned even if reading an attribute
            // throws.
            TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.QYCCombinedTextView);
            try {
                readAttributes(a);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        // 没有文字不增加文本控件
        if (!TextUtils.isEmpty(text)) {
            ensureTextView();
        }
        // 没有图片不创建图片控件
        if (imageDrawable != null) {
            ensureImageView();
        }
        // The gravity of the whole layout is set once here, after the children exist.
        applyGravity();
    }
    /**
     * 是否使用Lottie代替普通图片
     *
     * @return true 使用Lottie
     */
    public boolean shouldUseLottie() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * imageMode 1 gives a plain ImageView; any other value gives an AutoResizeImageView with its
     * resize mode already applied.
     */
    protected ImageView createImageView() {
        if (imageMode == 1) {
            return new ImageView(getContext());
        } else {
            AutoResizeImageView autoResizeImageView = new AutoResizeImageView(getContext());
            applyScaleType(imageScaleType, autoResizeImageView);
            return autoResizeImageView;
        }
    }

    protected TextView createTextView() {
        return new QyUiTextView(getContext());
    }

    /**
     * A null array is ignored; the position read here comes from getOrientation, which the
     * LinearLayout constructor set from XML before init runs.
     */
    protected void readAttributes(TypedArray a){
        if (a == null) {
            return;
        }
        textColor = a.getColor(AttributeIds.QYCCombinedTextView_textColor, 0);
        // getDimensionPixelSize yields whole pixels; the -1 default marks an unset size.
        textSize = a.getDimensionPixelSize(AttributeIds.QYCCombinedTextView_textSize, -1);
        textWeight = a.getFloat(AttributeIds.QYCCombinedTextView_textWeight, 0);
        imageWeight = a.getFloat(AttributeIds.QYCCombinedTextView_imageWeight, 0);
        if (getOrientation() == HORIZONTAL) {
            position = 0;
        } else if (getOrientation() == VERTICAL) {
            position = 2;
        }
        imageDrawable = a.getDrawable(AttributeIds.QYCCombinedTextView_imageDrawable);
        imageWidth = a.getDimensionPixelSize(AttributeIds.QYCCombinedTextView_imageWidth, defaultSize);
        imageHeight = a.getDimensionPixelSize(AttributeIds.QYCCombinedTextView_imageHeight, defaultSize);
        imageMode = a.getInteger(AttributeIds.QYCCombinedTextView_imageMode, 0);
        imageMargin = a.getDimensionPixelSize(AttributeIds.QYCCombinedTextView_imageMargin, 0);
        // getString can return null here; TextUtils.isEmpty treats null as empty, so init then
        // creates no text view.
        text = a.getString(AttributeIds.QYCCombinedTextView_text);
        singleLine = a.getBoolean(AttributeIds.QYCCombinedTextView_singleLine, false);
        // The current field value, true, is the default, so font padding stays included unless the
        // XML turns it off.
        includeFontPadding = a.getBoolean(AttributeIds.QYCCombinedTextView_includeFontPadding, includeFontPadding);
        maxLines = a.getInteger(AttributeIds.QYCCombinedTextView_maxLines, -1);
        lines = a.getInteger(AttributeIds.QYCCombinedTextView_lines, -1);
        maxLength = a.getInteger(AttributeIds.QYCCombinedTextView_maxLength, -1);
        maxEms = a.getInteger(AttributeIds.QYCCombinedTextView_maxEms, -1);
        ellipsizeMode = a.getInteger(AttributeIds.QYCCombinedTextView_ellipsize, -1);
        gravityMode = a.getInteger(AttributeIds.QYCCombinedTextView_gravity, 4);
        imageScaleType = a.getInteger(AttributeIds.QYCCombinedTextView_imageScaleType, 0);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Stores the drawable and always makes sure an image view exists, even for a null drawable; a
     * view just created by ensureImageView already holds the drawable, and the later call covers
     * an existing view.
     */
    public void setImageDrawable2(Drawable drawable) {
        imageDrawable = drawable;
        ensureImageView();
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Edits the existing layout params in place without a layout request; the stored value also
     * sizes any image view created later.
     */
    public void setImageHeight(int height) {
        imageHeight = height;
        if (imageView != null) {
            imageView.getLayoutParams().height = height;
        }
    }

    /**
     * The image is moved before the field is updated because placeImage reads its argument, while
     * applyImageMargin reads the field and so needs the new value; for example, going from 0 to 1
     * clears the right margin and sets a left margin of imageMargin.
     */
    public void setPosition(int position) {
        if (position != this.position) {
            ImageView imageView = getImageView();
            placeImage(imageView, position);
            this.position = position;
            LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            // Margins are reset only when imageMargin is nonzero, since otherwise none were set.
            if (imageMargin != 0 && params != null) {
                params.setMargins(0, 0, 0, 0);
                applyImageMargin(params);
                imageView.setLayoutParams(params);
            }
        }
    }

    public void setLayoutPending(boolean layoutPending) {
        this.layoutPending = layoutPending;
    }

    public void setImageWidth(int width) {
        imageWidth = width;
        if (imageView != null) {
            imageView.getLayoutParams().width = width;
        }
    }

    /**
     * Only an AutoResizeImageView is affected; a scale type of 1 or 2 passes straight through as
     * its resize mode, and other values keep its current mode.
     */
    protected void applyScaleType(int imageScaleType, ImageView imageView) {
        if (imageView instanceof AutoResizeImageView) {
            switch (imageScaleType) {
                case 1:
                    ((AutoResizeImageView) imageView).setResizeMode(1);
                    break;
                case 2:
                    ((AutoResizeImageView) imageView).setResizeMode(2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any non-null text, even empty, creates the text view, unlike init, which needs non-empty
     * text; null only clears an existing text view.
     */
    public void setText(CharSequence text) {
        this.text = text;
        if (text != null) {
            ensureTextView();
        }
        if (textView != null) {
            textView.setText(text);
        }
    }
}
