/*
 * Shows an optional text view next to an optional icon inside a LinearLayout, building each child
 * lazily from fields filled by readAttributes. initView reads the XML attributes, creates the text
 * view only when text is non-empty and the icon only when a drawable is set, then applies gravity
 * to the container. iconSide decides both orientation and order: left and top keep the icon at
 * index 0, right and bottom at index 1 after the text. addTextView and applyIconLayout cooperate
 * so the order holds whichever child is created first, and moving the icon sets relayoutPending.
 */
package com.velreren.qyui.view;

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

import com.velreren.video.child.R;

/**
 * Consist of TextView and ImageView icon
 */
public class CombinedTextView extends LinearLayout {

    /**
     * Created on demand by ensureIconView; null until an icon is requested or a drawable comes
     * from XML.
     */
    protected ImageView iconView;
    /**
     * Created on demand by ensureTextView; null until text comes from XML or getTextView is
     * called.
     */
    protected TextView textView;

    protected boolean includeFontPadding = true;
    /**
     * 1 or 2 is forwarded to an AutoResizeImageView icon; other values are ignored.
     */
    protected int iconResizeMode = 0;
    /**
     * 1 creates a plain ImageView; any other value creates an AutoResizeImageView.
     */
    protected int iconType = 0;

    /**
     * Set to true whenever the icon is moved or replaced among the children, and read back through
     * isRelayoutPending.
     */
    private boolean relayoutPending = false;
    int wrapSize = LayoutParams.WRAP_CONTENT;

    // 0: left, 1: right, 2: top, 3: bottom
    private int iconSide;
    private float textWeight;
    private float iconWeight;
    /**
     * Icon layout size in pixels; defaults to wrap_content when the attribute is absent.
     */
    private int iconWidth = wrapSize;
    private int iconHeight = wrapSize;
    /**
     * Pixels of gap put on the icon's side facing the text; 0 adds none.
     */
    private int iconMargin = 0;
    private Drawable iconDrawable = null;
    private CharSequence text = "";
    /**
     * 0 is treated as unset, so a fully transparent color from XML is never applied.
     */
    protected int textColor = 0;
    /**
     * Pixel size; values of 0 or less leave the text view's default.
     */
    protected float textSize = -1;
    protected boolean singleLine = false;
    /**
     * For maxLines, lines, maxLength, ellipsizeMode and maxEms, -1 means unset and nothing is
     * applied.
     */
    protected int maxLines = -1;
    protected int lines = -1;
    protected int maxLength = -1;
    protected int ellipsizeMode = -1;
    protected int maxEms = -1;
    /**
     * Attribute code passed to mapGravity; the default 4 maps to CENTER_VERTICAL.
     */
    protected int textGravity = 4;

    public CombinedTextView(Context context) {
        this(context, null);
    }

    public CombinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Sets orientation from the side and moves the icon to index 0 (left, top) or index 1 (right,
     * bottom). For right or bottom with no text view yet, a detached icon is added at index 0, and
     * addTextView later inserts the text at index 0, which pushes the icon to index 1.
     */
    private void applyIconLayout(ImageView iconView, int iconSide) {
        int index = indexOfChild(iconView);
        switch (iconSide) {
            case 1: // right
                setOrientation(LinearLayout.HORIZONTAL);
                if (index != 1) {
                    if (this.textView != null) {
                        removeView(iconView);
                        addView(iconView, 1);
                        setRelayoutPending(true);
                    } else if (index == -1) {
                        addView(iconView, 0);
                    }
                }
                break;
            case 0: // left
                setOrientation(LinearLayout.HORIZONTAL);
                if (index != 0) {
                    removeView(iconView);
                    addView(iconView, 0);
                    setRelayoutPending(true);
                }
                break;
            case 2: // top
                setOrientation(LinearLayout.VERTICAL);
                if (index != 0) {
                    removeView(iconView);
                    addView(iconView, 0);
                    setRelayoutPending(true);
                }
                break;
            case 3: // bottom
                setOrientation(LinearLayout.VERTICAL);
                if (index != 1) {
                    if (this.textView != null) {
                        removeView(iconView);
                        addView(iconView, 1);
                        setRelayoutPending(true);
                    } else if (index == -1) {
                        addView(iconView, 0);
                    }
                }
                break;
        }
    }

    private void applyGravity() {
        // The same mapped gravity is applied inside the text view by applyTextAttributes.
        int gravity = mapGravity(textGravity);
        setGravity(gravity);
    }

    /**
     * Inserts the text so it precedes a right or bottom icon and follows a left or top icon at
     * index 0; with no icon it goes first.
     */
    private void addTextView(TextView textView) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = textWeight;
        if (iconView == null) {
            addView(textView, 0, layoutParams);
        } else if (iconSide == 3 || iconSide == 1) {
            addView(textView, 0, layoutParams);
        } else if (indexOfChild(iconView) == 0) { // if icon is first
            addView(textView, 1, layoutParams);
        } else { // if icon is last
            addView(textView, 0, layoutParams);
        }
    }

    private void ensureTextView() {
        if (textView == null) {
            textView = createTextView();
            addTextView(textView);
            applyTextAttributes(textView);
        }
    }

    // Maps the gravity attribute value to a Gravity flag
    private int mapGravity(int gravity) {
        int translatedGravity = Gravity.NO_GRAVITY;
        switch (gravity) {
            case 4:
                translatedGravity = Gravity.CENTER_VERTICAL;
                break;
            case 2:
                translatedGravity = Gravity.CENTER;
                break;
            case 3:
                translatedGravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 5:
                translatedGravity = Gravity.LEFT;
                break;
            case 6:
                translatedGravity = Gravity.RIGHT;
                break;
            default:
                break;
        }
        return translatedGravity;
    }

    /**
     * Puts the margin on the icon edge that faces the text: a right icon gets a left margin, a
     * bottom icon a top margin, and so on. A zero margin or null params leaves them untouched.
     */
    private void applyIconMargin(LinearLayout.LayoutParams layoutParams) {
        final int margin = iconMargin;
        if (margin == 0 || layoutParams == null) {
            return;
        }

        switch (iconSide) {
            case 1:
                layoutParams.leftMargin = margin;
                break;
            case 3:
                layoutParams.topMargin = margin;
                break;
            case 0:
                layoutParams.rightMargin = margin;
                break;
            case 2:
                layoutParams.bottomMargin = margin;
                break;
        }
    }

    /**
     * True when the current icon's class does not match shouldUseLottie; with this class's
     * shouldUseLottie that is only when the icon is a LottieAnimationView.
     */
    private boolean needsIconReplacement() {
        boolean needsReplace = false;
        if (this.shouldUseLottie() && !(this.iconView instanceof LottieAnimationView)) {
            needsReplace = true;
        } else if (!this.shouldUseLottie() && this.iconView instanceof LottieAnimationView) {
            needsReplace = true;
        }
        return needsReplace;
    }

    /**
     * Creates and attaches the icon on first call even when no drawable is set.
     */
    public ImageView getIconView() {
        ensureIconView();
        return iconView;
    }

    public TextView getTextView() {
        ensureTextView();
        return textView;
    }

    public void ensureIconView() {
        // Keeps an existing icon unless its class must change.
        if (iconView != null && !needsIconReplacement()) {
            return;
        }

        if (iconView != null) {
            // The old view is detached before a new one is made, so only one icon child exists.
            removeView(iconView);
            setRelayoutPending(true);
        }

        iconView = createIconView();
        // Reapplies the stored drawable, which is null when the icon is created through
        // getIconView without an XML icon.
        iconView.setImageDrawable(iconDrawable);
        applyIconResizeMode(iconResizeMode, iconView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        layoutParams.weight = iconWeight;
        applyIconMargin(layoutParams);
        // On an AutoResizeImageView this recomputes its resize mode from iconWidth and iconHeight,
        // replacing the mode applied above; e.g. a 40px width with wrap_content height yields mode
        // 2.
        iconView.setLayoutParams(layoutParams);
        // Placement runs last so the icon is added with its final layout params.
        applyIconLayout(iconView, iconSide);
    }

    /**
     * Applies only settings that differ from their unset defaults, so the text view's own defaults
     * stay for anything not given in XML.
     */
    protected void applyTextAttributes(TextView textView) {
        if (!TextUtils.isEmpty(this.text)) {
            textView.setText(this.text);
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
        if (this.lines > 0) {
            textView.setLines(this.lines);
        }
        if (this.maxLines > 0) {
            textView.setMaxLines(this.maxLines);
        }
        if (this.maxLength >= 0) {
            // A maxLength of 0 installs a filter that accepts no characters.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (this.maxEms >= 0) {
            textView.setMaxEms(this.maxEms);
        }
        // A single-line, non-editable text with no ellipsize code gets end ellipsizing; the code
        // is written back to the field so later calls keep it.
        if (singleLine && textView.getKeyListener() == null && this.ellipsizeMode < 0) {
            ellipsizeMode = 3; // 单行省略末尾
        }
        // Codes other than 1 to 4 leave the text view's ellipsize setting unchanged.
        applyEllipsize(textView, ellipsizeMode);
        textView.setGravity(mapGravity(textGravity));
    }

    protected void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The typed array is recycled in finally even if reading an attribute throws.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CombinedTextView);
            try {
                readAttributes(typedArray);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        // Children are created only for content given in XML; text goes first so the icon
        // placement can see it.
        if (!TextUtils.isEmpty(text)) {
            ensureTextView();
        }
        if (iconDrawable != null) {
            ensureIconView();
        }

        applyGravity();
    }

    public boolean isRelayoutPending() {
        return relayoutPending;
    }

    public boolean isIconVisible() {
        return iconView != null && iconView.getVisibility() == VISIBLE;
    }

    /**
     * Fixed to false here, which drives needsIconReplacement.
     */
    public boolean shouldUseLottie() {
        return false;
    }

    public boolean isTextVisible() {
        return textView != null && textView.getVisibility() == VISIBLE;
    }

    protected ImageView createIconView() {
        ImageView view;
        // Only iconType 1 skips the aspect-ratio resizing behavior.
        if (iconType == 1) {
            view = new ImageView(getContext());
        } else {
            view = new AutoResizeImageView(getContext());
            applyIconResizeMode(iconResizeMode, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Overridable factory; the returned view is added and styled by ensureTextView.
     */
    protected TextView createTextView() {
        return new QyUiTextView(getContext());
    }

    protected void readAttributes(TypedArray typedArray) {
        if (typedArray == null) {
            return;
        }
        textColor = typedArray.getColor(R.styleable.CombinedTextView_android_textColor, 0);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CombinedTextView_android_textSize, -1);
        textWeight = typedArray.getFloat(R.styleable.CombinedTextView_textWeight, 0);
        iconWeight = typedArray.getFloat(R.styleable.CombinedTextView_iconWeight, 0);
        // iconSide follows the orientation that the LinearLayout constructor read from XML, so
        // attributes alone place the icon left or top, never right or bottom.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            iconSide = 0; // icon on the left when orientation is horizontal
        } else if (getOrientation() == LinearLayout.VERTICAL) {
            iconSide = 2; // icon on top when orientation is vertical
        }
        // A null drawable keeps the icon from being created during initView.
        iconDrawable = typedArray.getDrawable(R.styleable.CombinedTextView_icon);
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.CombinedTextView_iconWidth, wrapSize);
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.CombinedTextView_iconHeight, wrapSize);

        iconType = typedArray.getInteger(R.styleable.CombinedTextView_iconType, 0);
        iconMargin = typedArray.getDimensionPixelSize(R.styleable.CombinedTextView_iconMargin, 0);

        // Null when the attribute is absent; TextUtils.isEmpty treats that as empty.
        text = typedArray.getString(R.styleable.CombinedTextView_android_text);
        singleLine = typedArray.getBoolean(R.styleable.CombinedTextView_android_singleLine, false);
        // Falls back to the current field value, true, when the attribute is absent.
        includeFontPadding = typedArray.getBoolean(R.styleable.CombinedTextView_android_includeFontPadding, includeFontPadding);

        maxLines = typedArray.getInteger(R.styleable.CombinedTextView_android_maxLines, -1);
        lines = typedArray.getInteger(R.styleable.CombinedTextView_android_lines, -1);
        maxLength = typedArray.getInteger(R.styleable.CombinedTextView_android_maxLength, -1);
        maxEms = typedArray.getInteger(R.styleable.CombinedTextView_android_maxEms, -1);
        // The default is -1, matching the field, so the singleLine auto-ellipsize in
        // applyTextAttributes can apply.
        ellipsizeMode = typedArray.getInteger(R.styleable.CombinedTextView_android_ellipsize, -1);
        textGravity = typedArray.getInteger(R.styleable.CombinedTextView_android_gravity, 4);
        iconResizeMode = typedArray.getInteger(R.styleable.CombinedTextView_iconResizeMode, 0);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setRelayoutPending(boolean relayoutPending) {
        this.relayoutPending = relayoutPending;
    }

    /**
     * 图标尺寸按图片自适应
     */
    protected void applyIconResizeMode(int mode, ImageView iconView) {
        // Only modes 1 and 2 are forwarded; plain ImageView icons and other modes are ignored, so
        // the view keeps its current mode.
        if (iconView instanceof AutoResizeImageView) {
            switch (mode) {
                case AutoResizeImageView.RESIZE_MODE_H_W:
                    ((AutoResizeImageView) iconView).setResizeMode(AutoResizeImageView.RESIZE_MODE_H_W);
                    break;
                case AutoResizeImageView.RESIZE_MODE_W_H:
                    ((AutoResizeImageView) iconView).setResizeMode(AutoResizeImageView.RESIZE_MODE_W_H);
                    break;
            }
        }
    }

    /**
     * 文本省略方式
     */
    void applyEllipsize(TextView textView, int ellipsizeMode) {
        // Codes 1 to 4 select START, MIDDLE, END and MARQUEE; -1 or any other code leaves
        // ellipsizing as it is.
        switch (ellipsizeMode) {
            case 4:
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
            case 3:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }
}
