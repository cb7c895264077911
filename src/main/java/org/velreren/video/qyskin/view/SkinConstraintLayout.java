/*
 * ConstraintLayout that reads skin-related XML attributes: a tint colour, a default drawable and
 * six tag strings. It also keeps a second drawable built from the default drawable's constant
 * state. Every constructor calls super first and then initAttributes, so the fields are filled
 * once the view exists. The context-only constructor passes a null AttributeSet, so the values
 * then come only from the theme or from the getColor and getString defaults.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.R;

import java.util.HashMap;
import java.util.Map;

public class SkinConstraintLayout extends ConstraintLayout {

    /**
     * -1 is both the "unset" default and the int value of opaque white (0xFFFFFFFF), so the two
     * cannot be told apart.
     */
    protected int tintColor = -1;
    protected Drawable drawable;
    /** 用于存放 {@link #drawable} 的拷贝 */
    protected Drawable drawableCopy;

    protected String primaryTag, secondaryTag, tertiaryTag;
    protected String fourthTag, fifthTag, sixthTag;

    private String emptyText = "";

    /**
     * Capacity of 4 for a small cache of drawables keyed by string.
     */
    private Map<String, Drawable> drawableCache = new HashMap<String, Drawable>(4);

    public SkinConstraintLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Reads the SkinConstraintLayout styleable. String attributes that are absent come back null,
     * and an absent tint colour falls back to -1.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinConstraintLayout);
        tintColor = a.getColor(R.styleable.SkinConstraintLayout_SkinTintColor, -1);
        drawable = a.getDrawable(R.styleable.SkinConstraintLayout_SkinDrawable);
        // Some drawables return no constant state; in that case drawableCopy stays null even
        // though drawable is set.
        if (drawable != null && drawable.getConstantState() != null) {
            drawableCopy = drawable.getConstantState().newDrawable();
        }
        primaryTag = a.getString(R.styleable.SkinConstraintLayout_skin_primaryTag);
        secondaryTag = a.getString(R.styleable.SkinConstraintLayout_skin_secondaryTag);
        tertiaryTag = a.getString(R.styleable.SkinConstraintLayout_skin_tertiaryTag);

        fourthTag = a.getString(R.styleable.SkinConstraintLayout_skin_fourthTag);
        fifthTag = a.getString(R.styleable.SkinConstraintLayout_skin_fifthTag);
        sixthTag = a.getString(R.styleable.SkinConstraintLayout_skin_sixthTag);

        // Returns the TypedArray to the system; it must come after the last read.
        a.recycle();
    }

    public SkinConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SkinConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

}
