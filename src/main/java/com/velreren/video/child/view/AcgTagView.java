/*
 * Tag-style text view that builds its own rounded, stroked background, compound icons, an optional
 * inline icon and state-based text colours from XML attributes. initAttributes reads every
 * attribute, sizes the compound drawables, and adds a pressed-or-selected layer and then a default
 * layer to one StateListDrawable. It sets that as the background, then applies the icon and the
 * text colour list. setCornerRadii and setSolidColor change normalBackground and install it alone
 * as the background. After either runs, the background no longer changes with the pressed or
 * selected state. The one-argument constructor creates empty drawables and sets no background.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velreren.video.child.R;

public class AcgTagView extends TextView {


    /**
     * Both shapes share the stroke and corner settings; stateBackground chooses between them by
     * view state.
     */
    private GradientDrawable normalBackground, pressedBackground;
    private StateListDrawable stateBackground;
    /**
     * Colour attributes default to 0, which is fully transparent, so an unset solidColor or
     * strokeColor draws nothing.
     */
    private int cornerRadius, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft, strokeWidth, strokeColor,
            solidColor, iconWidth, iconHeight;
    private Drawable drawableLeft = null,
            drawableTop = null,
            drawableRight = null,
            drawableBottom = null;

    public AcgTagView(Context context) {
        super(context);
        // Code-created instances get none of the attribute setup; the drawables are still created
        // so the public setters have objects to change.
        initDrawables();
    }

    public AcgTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public AcgTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initDrawables(){
        normalBackground = new GradientDrawable();
        pressedBackground = new GradientDrawable();
        stateBackground = new StateListDrawable();
    }


    private void initAttributes(Context context,AttributeSet attributeSet){
        initDrawables();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AcgTagView);
        strokeColor = typedArray.getColor(R.styleable.AcgTagView_strokeColor, 0);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_cornerRadius, 0);
        radiusTopLeft = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_radiusTopLeft, 0);
        radiusTopRight = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_radiusTopRight, 0);
        radiusBottomRight = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_radiusBottomRight, 0);
        radiusBottomLeft = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_radiusBottomLeft, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_strokeWidth, 0);
        // These two are resource ids, not colours; setTextColors resolves them.
        int normalTextColor = typedArray.getResourceId(R.styleable.AcgTagView_normalTextColor, 0);
        int selectTextColor = typedArray.getResourceId(R.styleable.AcgTagView_selectTextColor, 0);
        solidColor = typedArray.getColor(R.styleable.AcgTagView_solidColor, 0);
        int pressedColor = typedArray.getColor(R.styleable.AcgTagView_pressedColor, 0);
        boolean isSelect = typedArray.getBoolean(R.styleable.AcgTagView_isSelect, false);
        // iconDrawable is separate from drawableRight; setIconDrawable turns it into an image span
        // that replaces the text.
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.AcgTagView_iconDrawable);
        drawableLeft = typedArray.getDrawable(R.styleable.AcgTagView_drawableLeft);
        drawableTop = typedArray.getDrawable(R.styleable.AcgTagView_drawableTop);
        drawableRight = typedArray.getDrawable(R.styleable.AcgTagView_drawableRight);
        drawableBottom = typedArray.getDrawable(R.styleable.AcgTagView_drawableBottom);
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_drawableWidth, 0);
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.AcgTagView_drawableHeight, 0);
        typedArray.recycle();
        applyCompoundDrawableBounds();
        // A StateListDrawable uses the first entry whose states match, and the empty state set
        // matches everything. The pressed or selected entry must therefore be added before the
        // default one, or it would never be chosen.
        applyPressedBackground(radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight,strokeColor, pressedColor, isSelect);
        applyNormalBackground(radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight, strokeColor, solidColor);
        setBackgroundDrawable(stateBackground);
        setIconDrawable(rightDrawable);
        setTextColors(normalTextColor, selectTextColor);
    }

    /**
     * modeColor is the fill colour of the default background layer.
     */
    private void applyNormalBackground(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight, int strokeColor, int modeColor) {
        normalBackground.setColor(modeColor);
        normalBackground.setStroke(strokeWidth, strokeColor);
        applyCornerRadii(normalBackground, radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight);
        Drawable[] normalDrawables = {normalBackground};
        LayerDrawable normLayer = new LayerDrawable(normalDrawables);
        // The empty state array makes this the fallback entry for any state.
        stateBackground.addState(new int[]{}, normLayer);
    }

    private void applyPressedBackground(int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight,int strokeColor,int pressedColor,boolean selected){
        // A pressedColor of 0 adds no state entry, so the background looks the same when pressed
        // or selected.
        if (pressedColor == 0) {
            return;
        }
        pressedBackground.setColor(pressedColor);
        pressedBackground.setStroke(strokeWidth, strokeColor);
        applyCornerRadii(pressedBackground, radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight);
        Drawable[] pressedDrawables = {pressedBackground};
        LayerDrawable pressedLayer = new LayerDrawable(pressedDrawables);
        // isSelect picks exactly one trigger for pressedColor: the selected state or the pressed
        // state, never both.
        if (selected){
            stateBackground.addState(new int[]{android.R.attr.state_selected}, pressedLayer);
        }else{
            stateBackground.addState(new int[]{android.R.attr.state_pressed}, pressedLayer);
        }
    }

    /**
     * The shared cornerRadius field wins over the per-corner parameters. For example, cornerRadius
     * 8 with radiusTopLeft 16 rounds every corner by 8. With all values at 0, the shape keeps
     * square corners.
     */
    private void applyCornerRadii(GradientDrawable drawable, int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight) {
        // 统一圆角优先于各角单独的圆角.
        if (cornerRadius != 0) {
            drawable.setCornerRadius(cornerRadius);
            return;
        }

        if (radiusTopLeft == 0 && radiusTopRight == 0 && radiusBottomRight == 0 && radiusBottomLeft == 0) {
            return;
        }

        // GradientDrawable takes x and y radii for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left. The parameters arrive in the order TL, TR, BL, BR.
        drawable.setCornerRadii(new float[]{
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft
        });
    }

    /**
     * Zero size attributes leave empty bounds; there is no text-height fallback as in
     * AcgDrawableTextView.
     */
    private void applyCompoundDrawableBounds() {
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, iconWidth, iconHeight);
        }
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    public void setCornerRadius(int radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    /**
     * Argument order is TL, TR, BR, BL. Only normalBackground changes, and it then becomes the
     * whole background.
     */
    public void setCornerRadii(int radiusTL, int radiusTR, int radiusBR,  int radiusBL) {
        float tl = radiusTL, tr = radiusTR, br = radiusBR, bl = radiusBL;
        normalBackground.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        setBackgroundDrawable(normalBackground);
    }

    public void setTextColors(int normalTextColor, int selectTextColor){
        // Either id left at 0 leaves the current text colour and marks the view not clickable.
        // Because both attributes default to 0, a tag must set both to become clickable.
        if (normalTextColor==0||selectTextColor==0){
            setClickable(false);
            return;
        }
        int normal=getResources().getColor(normalTextColor),select=getResources().getColor(selectTextColor);
        setClickable(true);
        // A ColorStateList takes the first row that matches. A view that is both selected and
        // pressed gets the select colour, and any other state falls through to the empty row and
        // the normal colour.
        int[][] mColor = new int[][]{
                new int[]{android.R.attr.state_selected},//选中
                new int[]{android.R.attr.state_pressed},//按下
                new int[]{}};
        setTextColor(new ColorStateList(mColor,
                new int[]{select,select, normal}));
    }

    /**
     * Replaces the state list with the plain default shape, so pressed and selected styling stops.
     */
    public void setSolidColor(int color){
        normalBackground.setColor(color);
        setBackgroundDrawable(normalBackground);
    }
    public void setIconDrawable(Drawable drawable){
        if (drawable!=null){
            // The drawable must be a BitmapDrawable, since its bitmap is what the span shows.
            ImageSpan span=new ImageSpan(getContext(),((BitmapDrawable)drawable).getBitmap());
            SpannableString spannableString=new SpannableString("[icon]");
            // The span covers all six characters of the placeholder, so only the image is shown
            // and any earlier text is replaced. A null drawable leaves the text as it was.
            spannableString.setSpan(span, 0, 0 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
    }
}
