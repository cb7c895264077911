/*
 * Draws a text line with horizontal divider segments beside it: to the right of the text for left
 * gravity, to the left for right gravity, and on both sides when centered. A segment is either a
 * drawable read from styled attributes or a rectangle painted with dividerPaint, which starts with
 * the text color. Attributes are resolved through a plugin resources tool and a resource context,
 * both cached in static weak references shared by all instances. Subclasses can change the
 * attribute prefix through getStylePrefix.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class DividerTextView extends TextView {

    /**
     * Shared by every instance and subclass; a cleared reference is filled again on the next
     * lookup.
     */
    protected static WeakReference<ResourcesToolForPlugin> pluginToolsRef;
    protected static WeakReference<Context> pluginContextRef;

    /**
     * Gap in pixels between the text and each segment; the XML default is also 16.
     */
    int dividerPadding = 16;
    int dividerColor = 0xffffffff;
    /**
     * Thickness of the painted line when no drawable is set; the XML default is also 2.
     */
    int dividerHeight = 2;
    private Drawable divider;
    private Paint dividerPaint;
    boolean ninePatchDivider = false;


    public DividerTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public DividerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public DividerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padLeft = getPaddingLeft();
        int padRight;
        int padTop = getPaddingTop();
        int padBottom;

        // Nine-patch drawables and the painted line form a thin line near the middle. A nine-patch
        // takes its intrinsic height downward from the middle point, while any other drawable
        // spans the full padded height.
        if (ninePatchDivider || divider == null) {
            padTop = (getHeight() + getPaddingTop()) / 2;
            if (divider != null) {
                padBottom = padTop + divider.getIntrinsicHeight();
            } else {
                padBottom = padTop + dividerHeight;
                // Centers the painted line on the middle point. With a height of 40, no top
                // padding and a thickness of 2, the line runs from 19 to 21 around 20.
                if (dividerHeight > 1) {
                    padBottom = padBottom - (dividerHeight / 2);
                    padTop = padTop - (dividerHeight / 2);
                }
            }
        } else {
            padBottom = getHeight() - getPaddingBottom();
        }
        padRight = getWidth() - getPaddingRight();
        // The whole text is measured as one run, so any line wrapping is ignored.
        int textWidth = (int) getPaint().measureText(getText().toString());
        int gravity = getGravity();
        // Gravity.LEFT is 3 and Gravity.RIGHT is 5. The default TOP|START gravity contains the
        // LEFT bits, so it takes the first branch. Center gravity matches neither mask and falls
        // to the two-segment case.
        if ((gravity & 3) == 3) {
            if (divider != null) {
                divider.setBounds(padLeft + textWidth + dividerPadding, padTop, padRight, padBottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(padLeft + textWidth + dividerPadding, padTop, padRight, padBottom, dividerPaint);
            }
        } else if ((gravity & 5) == 5) {
            if (divider != null) {
                divider.setBounds(padLeft, padTop, padRight - textWidth - dividerPadding, padBottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(padLeft, padTop, padRight - textWidth - dividerPadding, padBottom, dividerPaint);
            }
        } else {
            // The gap position is measured from padLeft, so the segments line up with the centered
            // text.
            int gapWidth = padLeft + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - textWidth / 2;
            // Example: width 200, paddings of 10 and text width 60 give a gap start of 70. The
            // left segment runs from 10 to 54 and the right one from 146 to 190.
            if (divider != null) {
                divider.setBounds(padLeft, padTop, gapWidth - dividerPadding, padBottom);
                divider.draw(canvas);
                divider.setBounds(gapWidth + textWidth + dividerPadding, padTop, padRight, padBottom);
                divider.draw(canvas);
            } else {
                canvas.drawRect(padLeft, padTop, gapWidth - dividerPadding, padBottom, dividerPaint);
                canvas.drawRect(gapWidth + textWidth + dividerPadding, padTop, padRight, padBottom, dividerPaint);
            }
        }
    }

    /**
     * The tools and context are looked up even without attributes, so the static caches are filled
     * on first construction.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        dividerPaint = new Paint();
        // The color is taken after the superclass constructor has applied the text color, and
        // stays unless a nonzero dividerColor attribute is found.
        dividerPaint.setColor(getPaint().getColor());
        ResourcesToolForPlugin rs = getPluginTools(context);
        Context plugin = getPluginContext(context);
        if (attrs != null) {
            // Attribute ids come from the plugin resources under the prefix from getStylePrefix,
            // so a subclass reads its own styleable.
            TypedArray typedArray = plugin.obtainStyledAttributes(attrs, rs.getResourceForStyleables(getStylePrefix()));
            try {
                readStyleables(rs, typedArray);
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    /**
     * A dividerResId drawable replaces the painted line. A dividerColor of 0 counts as unset, so
     * fully transparent black cannot be chosen.
     */
    protected void readStyleables(ResourcesToolForPlugin rs, TypedArray typedArray) {
        if (typedArray != null) {
            divider = typedArray.getDrawable(rs.getResourceForStyleable(
                    prefixedKey("dividerResId")));
            ninePatchDivider = divider instanceof NinePatchDrawable;
            dividerPadding = typedArray.getDimensionPixelSize(rs.getResourceForStyleable(
                    prefixedKey("dividerTextPadding")), 16);
            dividerHeight = typedArray.getDimensionPixelSize(rs.getResourceForStyleable(
                    prefixedKey("dividerHeight")), 2);
            dividerColor = typedArray.getColor(rs.getResourceForStyleable(
                    prefixedKey("dividerColor")), 0);
            if (dividerColor != 0x00000000) {
                dividerPaint.setColor(dividerColor);
            }
        }
    }

    protected String getStylePrefix() {
        return "DividerTextView";
    }

    /**
     * Example: "dividerHeight" becomes "DividerTextView_dividerHeight". An empty key yields an
     * empty string, and an empty prefix leaves the key unchanged.
     */
    protected final String prefixedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // get From Style field
        String prefix = getStylePrefix();
        if (!TextUtils.isEmpty(prefix)) {
            key = prefix + '_' + key;
        }
        return key;
    }

    @NonNull
    protected ResourcesToolForPlugin getPluginTools(Context context) {
        ResourcesToolForPlugin rs = null;
        if (pluginToolsRef != null) {
            rs = pluginToolsRef.get();
            if (rs == null) {
                rs = CardStatics.getResourcesTool();
                pluginToolsRef = new WeakReference<>(rs);
            }
        } else {
            rs = CardStatics.getResourcesTool();
            pluginToolsRef = new WeakReference<>(rs);
        }
        return rs;
    }

    @NonNull
    protected Context getPluginContext(Context context) {
        Context plugin = null;
        if (pluginContextRef != null) {
            plugin = pluginContextRef.get();
            if (plugin == null) {
                plugin = org.velreren.pluginlibrary.utils.ContextUtils.getResourceContext(context);
                pluginContextRef = new WeakReference<>(plugin);
            }
        } else {
            plugin = org.velreren.pluginlibrary.utils.ContextUtils.getResourceContext(context);
            pluginContextRef = new WeakReference<>(plugin);
        }
        return plugin;
    }
}
