/*
 * PagerSlidingTabStrip subclass that reads skin styling attributes in its initialize override,
 * after the superclass version has run: font family, style and alias, the tab text colour list and
 * the indicator colour. The constructors only delegate to the superclass, so these fields are
 * filled only when initialize is called. Field initializers supply the colour defaults.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.R;

import org.velreren.basecore.widget.PagerSlidingTabStrip;

public class SkinPagerSlidingTabStrip extends PagerSlidingTabStrip {

    private String fontFamily;
    private String fontStyle;
    private String fontAlias;

    /**
     * Starts from R.color.defaultTabTextColors. initialize replaces it with the attribute value,
     * and getColorStateList returns null when that attribute is absent.
     */
    private ColorStateList tabTextColors = ContextCompat.getColorStateList(getContext(), R.color.defaultTabTextColors);
    /**
     * The same literal is the fallback in initialize, so a missing indicator attribute leaves this
     * value unchanged.
     */
    private int indicatorColor = 0xFF0BBE06;

    public SkinPagerSlidingTabStrip(Context context) {
        super(context);
    }

    @Override
    protected void initialize(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        // The superclass reads its own attributes first, and then the skin attributes are read
        // from the same AttributeSet.
        super.initialize(context, attr, defStyle, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.SkinPagerSlidingTabStrip);
        fontFamily = a.getString(R.styleable.SkinPagerSlidingTabStrip_skins_fontFamily);
        fontStyle = a.getString(R.styleable.SkinPagerSlidingTabStrip_skins_fontStyle);
        fontAlias = a.getString(R.styleable.SkinPagerSlidingTabStrip_skins_fontAlias);
        tabTextColors = a.getColorStateList(R.styleable.SkinPagerSlidingTabStrip_skins_tabTextColor);
        indicatorColor = a.getColor(R.styleable.SkinPagerSlidingTabStrip_skins_indicatorColor, 0xFF0BBE06);
        // Recycled after the last read, because the TypedArray goes back to a pool.
        a.recycle();
    }

    public SkinPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
