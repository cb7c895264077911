/*
 * A TextView that draws its text in FontLoader's round typefaces and switches between the XML
 * textStyle and a separate selected style when its selected state changes. The constructor reads
 * custom attributes for icon size and tint, corner radii, strike-through, a text outline and a
 * border stroke, then sets up the clip path and stroke paint they need. draw clips the whole view
 * to a rounded path, which buildClipPath rebuilds on each size change, and paints the border on
 * top. onDraw draws the text twice when the outline is on, and onMeasure forces compound drawables
 * to the icon size. A positive cornerRadius wins over the four per-corner radii.
 */
package com.velreren.video.child.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.velreren.video.child.R;

import app.util6.FontLoader;

@SuppressLint("AppCompatCustomView")
public class FontTextView extends TextView {

    /**
     * Style read from android:textStyle, and 0 when the view is made without attributes. It is
     * restored when the view is deselected.
     */
    private int textStyle;
    /**
     * Style applied while selected; NORMAL unless the attribute sets it.
     */
    private int selectedTextStyle;
    private int iconWidth;
    private int iconHeight;
    private boolean drawIcons;
    /**
     * Uniform radius. Any positive value takes precedence over the four corner fields below, for
     * both clipping and the border.
     */
    private int cornerRadius;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomLeft;
    private int cornerBottomRight;
    /**
     * Created only when some radius is set; buildClipPath fills it with the view's current bounds.
     */
    private Path clipPath;
    private boolean strikeThrough = false;
    /**
     * Text outline settings for onDraw. The outline is drawn only when it is enabled and has a
     * positive width.
     */
    private boolean textStrokeEnabled = false;
    private int textStrokeColor = 0xFFFFFFFF;
    private float textStrokeWidth = 0;
    /**
     * Border around the whole view; strokePaint exists only when strokeWidth is above 0.
     */
    private int strokeColor = 0;
    private float strokeWidth = 0;
    private Paint strokePaint;

    public FontTextView(Context context) {
        this(context, null, 0);
    }

    public FontTextView(Context context, AttributeSet attributeSet) {
        // The two-argument form uses the framework textViewStyle as the default style, so theme
        // TextView styling still applies; the one-argument form passes 0.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public FontTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        if (attributeSet != null) {
            // The int value of android:textStyle, read from the Android namespace, picks the
            // typeface.
            textStyle = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
            setTypeface(createTypeface(context, textStyle));
        } else {
            // Without attributes the regular round face is used and textStyle stays 0.
            setTypeface(FontLoader.getTypeface("round.ttf", 0));
        }

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FontTextView, defStyle, 0);

        selectedTextStyle = typedArray.getInt(R.styleable.FontTextView_selectedTextStyle, Typeface.NORMAL);
        iconWidth = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_iconWidth, 0); // 默认值写0，拿不到则保持icon原大小
        iconHeight = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_iconHeight, 0);
        drawIcons = typedArray.getBoolean(R.styleable.FontTextView_drawIcons, false);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_cornerRadius, 0);
        cornerTopLeft = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_cornerTopLeft, 0);
        cornerTopRight = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_cornerTopRight, 0);
        cornerBottomLeft = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_cornerBottomLeft, 0);
        cornerBottomRight = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_cornerBottomRight, 0);
        strikeThrough = typedArray.getBoolean(R.styleable.FontTextView_strikeThrough, false);
        textStrokeEnabled = typedArray.getBoolean(R.styleable.FontTextView_textStrokeEnabled, false);
        textStrokeColor = typedArray.getColor(R.styleable.FontTextView_textStrokeColor, 0xFFFFFFFF);
        textStrokeWidth = typedArray.getDimension(R.styleable.FontTextView_textStrokeWidth, 0);

        strokeColor = typedArray.getColor(R.styleable.FontTextView_strokeColor, 0);
        strokeWidth = typedArray.getDimension(R.styleable.FontTextView_strokeWidth, 0);

        typedArray.recycle();

        initClipPath();
        initStrokePaint();

        // The flag is OR-ed into the existing paint flags so the others are kept.
        if (strikeThrough) {
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Tints only the drawables present at construction, with the text color of that moment;
        // drawables or colors set later are not retinted.
        if (drawIcons) {
            tintCompoundDrawables();
        }
    }

    private void initStrokePaint() {
        // With no paint, draw skips the border entirely.
        if (strokeWidth <= 0) {
            return;
        }

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private void initClipPath() {
        // OR-ing the four corners gives a nonzero value when any one of them is nonzero.
        if (cornerRadius > 0 || (cornerBottomRight | cornerTopLeft | cornerBottomLeft | cornerTopRight) != 0) {
            clipPath = new Path();
        }
    }

    private Typeface createTypeface(Context context, int style) {
        // 0 maps to the regular file and 1 (bold) to the bold file. Other styles, such as italic
        // (2), use the regular file with that style passed to FontLoader.
        switch (style) {
            case 0:
                return FontLoader.getTypeface("round.ttf", 0);
            case 1:
                return FontLoader.getTypeface("round_bold.ttf", 1);
        }

        return FontLoader.getTypeface("round.ttf", style);
    }

    private void tintCompoundDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            tintDrawable(drawable);
        }
    }

    private void tintDrawable(Drawable drawable) {
        if (drawable != null) {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // users of the same resource.
            drawable = drawable.mutate();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, getCurrentTextColor());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw keeps the background, text and icons inside the rounded
        // shape.
        if (canvas != null && (cornerRadius > 0 || (cornerBottomRight | cornerTopLeft | cornerBottomLeft | cornerTopRight) != 0)) {
            if (clipPath == null) {
                initClipPath();
            }
            canvas.clipPath(clipPath);
        }

        super.draw(canvas);

        // The border is drawn after the content so nothing covers it.
        if (canvas != null && strokePaint != null && strokeWidth > 0) {
            // Insets by half the stroke width so the whole line stays inside the view: a width of
            // 4 gives a rectangle from (2, 2) to (w - 2, h - 2).
            float offset = strokeWidth / 2;
            RectF rect = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
            if (cornerRadius > 0) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
            } else if ((cornerBottomRight | cornerTopLeft | cornerBottomLeft | cornerTopRight) != 0) {
                Path path = new Path();
                // Path.addRoundRect takes an x and a y radius for each corner, in order from
                // top-left clockwise.
                float[] radii = new float[]{cornerTopLeft, cornerTopLeft, cornerTopRight, cornerTopRight, cornerBottomRight, cornerBottomRight, cornerBottomLeft, cornerBottomLeft};
                path.addRoundRect(rect, radii, Path.Direction.CW);
                canvas.drawPath(path, strokePaint);
            } else {
                canvas.drawRect(rect, strokePaint);
            }
        }
    }

    /**
     * Icon sizes take effect in the next onMeasure, and only when both are above 0. These setters
     * don't request a layout themselves.
     */
    public void setIconHeight(int height) {
        iconHeight = height;
    }

    public void setIconWidth(int width) {
        iconWidth = width;
    }

    /** The same size for the icon's width and height. */
    public void setIconSize(int size) {
        iconWidth = size;
        iconHeight = size;
    }

    /** The gap between the icon and the text. */
    public void setIconPadding(int padding) {
        setCompoundDrawablePadding(padding);
    }

    /**
     * 设置4个角的半径
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Leaves cornerRadius unchanged, so while it is positive these corners are ignored.
        this.cornerTopLeft = topLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomRight = bottomRight;
        this.cornerBottomLeft = bottomLeft;
        buildClipPath();
        invalidate();
    }

    /**
     * 同时设置4个角的半径
     */
    public void setCornerRadius(int cornerRadius) {
        // Clears the per-corner radii. A value of 0 or less turns clipping off, because
        // buildClipPath and draw then find no radius.
        this.cornerRadius = cornerRadius;
        this.cornerTopLeft = 0;
        this.cornerTopRight = 0;
        this.cornerBottomLeft = 0;
        this.cornerBottomRight = 0;
        if (cornerRadius > 0 && clipPath == null) {
            clipPath = new Path();
        }
        buildClipPath();
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!textStrokeEnabled || textStrokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }

        // Saved because the outline pass replaces the text color, which must be restored for the
        // fill pass.
        int originalTextColor = getCurrentTextColor();

        TextPaint textPaint = getPaint();
        // First pass draws only the glyph outlines, in the stroke color and width.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(textStrokeWidth);
        setTextColor(textStrokeColor);
        super.onDraw(canvas);

        // Second pass fills the glyphs in their own color over the inner half of the outline.
        textPaint.setStyle(Paint.Style.FILL);
        setTextColor(originalTextColor);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Bounds are forced on every measure, so drawables set by any route end up at the icon
        // size; setCompoundDrawables then makes TextView recompute its drawable sizes.
        if (iconHeight > 0 && iconWidth > 0) {
            Drawable[] drawables = getCompoundDrawables();
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    drawables[i].setBounds(0, 0, iconWidth, iconHeight);
                }
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The clip path depends on width and height, so it is rebuilt whenever they change.
        super.onSizeChanged(w, h, oldw, oldh);
        buildClipPath();
    }

    private void buildClipPath() {
        if (cornerRadius > 0 || (cornerBottomRight | cornerTopLeft | cornerBottomLeft | cornerTopRight) != 0) {
            // Covers the whole view at its current size, which is 0 before the first layout.
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            if (clipPath == null) {
                initClipPath();
            }
            clipPath.reset();
            if (cornerRadius > 0) {
                clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(rect, new float[]{cornerTopLeft, cornerTopLeft, cornerTopRight, cornerTopRight, cornerBottomRight, cornerBottomRight, cornerBottomLeft, cornerBottomLeft}, Path.Direction.CW);
            }
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // If either icon dimension is 0, the drawables keep their intrinsic size.
        if (Math.min(iconWidth, iconHeight) == 0) {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } else {
            if (left != null) {
                left.setBounds(0, 0, iconWidth, iconHeight);
            }
            if (right != null) {
                right.setBounds(0, 0, iconWidth, iconHeight);
            }
            if (top != null) {
                top.setBounds(0, 0, iconWidth, iconHeight);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, iconWidth, iconHeight);
            }
            // setCompoundDrawables keeps the bounds set above instead of the intrinsic ones.
            setCompoundDrawables(left, top, right, bottom);
        }
    }

    @Override

    public void setSelected(boolean selected) {
        super.setSelected(selected);
        Context context = getContext();
        int style;
        // Each call rebuilds the typeface through createTypeface, even when the style is
        // unchanged.
        if (selected) {
            style = selectedTextStyle;
        } else {
            style = textStyle;
        }
        setTypeface(createTypeface(context, style));
    }

    /**
     * Sets the same padding on the left and right of the text; top and bottom padding stay.
     */
    public void setTextPadding(int padding) {
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }
}
