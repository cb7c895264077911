/*
 * A TextView that draws bars beside its text in onDraw: after the text for left gravity, before it
 * for right gravity, and on both sides otherwise. A bar is the drawable from the styled attributes
 * or, if there is none, a rect filled with dividerPaint. Attributes are read through a
 * ResourcesUtils and a wrapped plugin context, both cached in static weak references shared by all
 * instances. Styleable names are built as prefix + "_" + key, so subclasses can override
 * getStylePrefix and applyStyleables. initDivider creates dividerPaint before applyStyleables may
 * recolour it.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.utils.ResourcesUtils;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * Draw dividers aside texts, both left and right.
 */
public class DividerTextView extends TextView {
    int dividerPadding = 16;
    /**
     * Reaches the paint only when read from the attributes as non-zero; otherwise the bar keeps
     * the text colour set in initDivider.
     */
    int dividerColor = Color.WHITE;
    /**
     * Thickness in px of the painted bar, which is centred vertically.
     */
    int dividerHeight = 2;

    /**
     * Nine-patch drawables are placed like the painted bar, as a thin strip at mid height; other
     * drawables span the full padded height.
     */
    boolean ninePatchDivider = false;
    private Paint dividerPaint;
    private Drawable divider;

    private static final int[] dividerAttrs = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Static and shared by every instance, and weak so the cached objects can be collected and
     * rebuilt on the next lookup. While alive, they keep the context of whichever instance created
     * them.
     */
    protected static WeakReference<ResourcesUtils> resourcesUtilsRef;
    protected static WeakReference<Context> contextRef;


    public DividerTextView(Context context) {
        super(context);
        initDivider(context, null);
    }

    public DividerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider(context, attrs);
    }

    public DividerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDivider(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();

        if (ninePatchDivider || null == divider) {
            // Example: height 40 and paddingTop 4 give top 22; dividerHeight 2 gives bottom 24,
            // and centring shifts this to 21..23. A height of 1 stays at 22..23.
            top = (getHeight() + getPaddingTop()) / 2;
            if (null != divider) {
                bottom = top + divider.getIntrinsicHeight();
            } else {
                bottom = top + dividerHeight;

                if (dividerHeight > 1) {
                    // if the height is larger than 1, draw it from center then.

                    bottom = bottom - (dividerHeight / 2);
                    top = top - (dividerHeight / 2);
                }
            }
        }


        int right = getWidth() - getPaddingRight();

        Paint paint = getPaint();
        String orgText = getText().toString();
        // Measured on the whole text as one run with the view's paint, so line breaks are not
        // taken into account.
        int textWidth = (int) paint.measureText(orgText);

        int gravity = getGravity();


        // CENTER_HORIZONTAL (0x01) matches neither the LEFT (0x03) nor the RIGHT (0x05) mask, so
        // centred text takes the two-sided branch; FILL_HORIZONTAL (0x07) matches LEFT first.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            // draw divider aside text.
            if (null != divider) {
                divider.setBounds(left + textWidth + dividerPadding, top, right, bottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(left + textWidth + dividerPadding, top, right, bottom, dividerPaint);
            }
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {

            // draw it at left when gravity is right.
            if (null != divider) {
                divider.setBounds(left, top, right - textWidth - dividerPadding, bottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(left, top, right - textWidth - dividerPadding, bottom, dividerPaint);
            }
        } else {
            // otherwise(default states) at two sides.

            int textLeft = left + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - textWidth / 2;

            if (null != divider) {
                // One drawable is drawn twice; setBounds changes it in place, so each setBounds
                // must come right before its draw.
                divider.setBounds(left, top, textLeft - dividerPadding, bottom);
                divider.draw(canvas);
                divider.setBounds(textLeft + textWidth + dividerPadding, top, right, bottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(left, top, textLeft - dividerPadding, bottom, dividerPaint);
                canvas.drawRect(textLeft + textWidth + dividerPadding, top, right, bottom, dividerPaint);
            }

        }
    }

    private void initDivider(Context context, AttributeSet attrs) {
        dividerPaint = new Paint();
        // The default bar colour is the text colour at construction time.
        dividerPaint.setColor(getPaint().getColor());

        ResourcesUtils resourcesUtils = getResourcesUtils(context);
        Context iContext = getPluginContext(context);

        // With no attrs the defaults stay and divider stays null, so a painted bar is drawn.
        if (null != attrs) {//Plugin feature
            // The styleable array is found by the prefix name, so a subclass prefix selects its
            // own array.
            TypedArray ta = iContext.obtainStyledAttributes(attrs, resourcesUtils.getResourceForStyleables(getStylePrefix()));

            try {
                applyStyleables(resourcesUtils, ta);
            } finally {
                if (null != ta) {
                    ta.recycle();
                }
            }
        }

    }

    /**
     * Plugin feature, extract the attrs support.
     */
    @SuppressWarnings("deprecation")
    protected void applyStyleables(ResourcesUtils resourcesUtils, TypedArray ta) {
        if (null != ta) {

            // With no drawable set this is null, and onDraw falls back to the painted rect.
            divider = ta.getDrawable(resourcesUtils.getResourceForStyleable(styleableKey("dividerResId")));

            ninePatchDivider = divider instanceof NinePatchDrawable;

            dividerPadding = ta.getDimensionPixelSize(resourcesUtils.getResourceForStyleable(styleableKey("dividerTextPadding")), 16);
            dividerHeight = ta.getDimensionPixelSize(resourcesUtils.getResourceForStyleable(styleableKey("dividerHeight")), 2);
            // 0 serves as "not set", so a colour given explicitly as 0 is ignored as well.
            dividerColor = ta.getColor(resourcesUtils.getResourceForStyleable(styleableKey("dividerColor")), 0);
            if (dividerColor != 0) {
                dividerPaint.setColor(dividerColor);
            }


        }
    }

    /**
     * Plugin support, wrapper method to assemble the correct key in styleables.
     *
     * @param key just the real attribute's name in the target view.
     * @return return a matched key name with prefix, such as "DividerTextView_dividerColor".
     */
    protected final String styleableKey(String key) {


        // A null or empty key yields "" without a prefix; an empty prefix returns the bare key.
        if (TextUtils.isEmpty(key)) {
            key = "";
        } else {
            String prefix = getStylePrefix();

            if (!TextUtils.isEmpty(prefix)) {
                key = prefix + "_" + key;
            }
        }

        return key;
    }

    /**
     * Plugin feature, extract the attrs support.
     */
    protected String getStylePrefix() {
        return "DividerTextView";
    }

    /**
     * Plugin feature, extract the attrs support.
     */
    @NonNull
    protected ResourcesUtils getResourcesUtils(Context context) {

        ResourcesUtils contextRef;

        // Reuses the cached instance while it is alive; otherwise builds one from this context and
        // caches it.
        if (null != this.resourcesUtilsRef) {
            contextRef = this.resourcesUtilsRef.get();

            if (null == contextRef) {
                contextRef = new ResourcesUtils(context);

                this.resourcesUtilsRef = new WeakReference<ResourcesUtils>(contextRef);
            }
        } else {
            contextRef = new ResourcesUtils(context);
            this.resourcesUtilsRef = new WeakReference<ResourcesUtils>(contextRef);
        }

        return contextRef;
    }

    /**
     * Plugin feature, extract the attrs support.
     */
    @NonNull
    protected Context getPluginContext(Context context) {
        Context contextRef;

        // Same caching as getResourcesUtils, for the context wrapped by ContextUtils.wrapContext.
        if (null != this.contextRef) {
            contextRef = this.contextRef.get();

            if (null == contextRef) {
                contextRef = ContextUtils.wrapContext(context);

                this.contextRef = new WeakReference<Context>(contextRef);
            }
        } else {
            contextRef = ContextUtils.wrapContext(context);

            this.contextRef = new WeakReference<Context>(contextRef);
        }

        return contextRef;
    }

}
