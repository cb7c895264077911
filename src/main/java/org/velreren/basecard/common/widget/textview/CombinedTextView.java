/*
 * A LinearLayout that combines an optional left icon, a text view and an optional right icon,
 * configured from styleable attributes. The constructors call init, which gets a shared resources
 * tool and plugin context, reads the attributes into fields, then creates only the children that
 * have content. The text view is created first, then the left icon is inserted at index 0 and the
 * right icon appended, which gives the order left, text, right. Each child is created lazily by
 * its getter, which applies the stored sizes, weights, margins and text settings once, at
 * creation. Subclasses change the attribute array name, key prefix and default gravity through
 * protected hooks.
 */
package org.velreren.basecard.common.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.widget.AutoResizeImageView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class CombinedTextView extends LinearLayout implements ICombinedTextView {
    protected ImageView leftIconView;
    protected ImageView rightIconView;
    protected TextView textView;
    protected boolean includeFontPadding = true;
    /**
     * Show modes come from left_icon_showDeed and right_icon_showDeed; createIconView passes them
     * to applyIconMode, where only 1 and 2 change the icon view.
     */
    protected int leftIconShowMode = 0;
    protected int rightIconShowMode = 0;

    /**
     * WRAP_CONTENT doubles as the unset marker for icon sizes: the icon getters override layout
     * width or height only when the stored value differs from it. It is declared before the size
     * fields so their initializers see it.
     */
    int defaultIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    private float textLayoutWeight;
    private float leftIconLayoutWeight;
    private float rightIconLayoutWeight;

    private int rightIconWidth = defaultIconSize;
    private int rightIconHeight = defaultIconSize;
    private int leftIconWidth = defaultIconSize;
    private int leftIconHeight = defaultIconSize;
    private int iconTextMargin = 0;
    private Drawable leftIconDrawable = null;
    private Drawable rightIconDrawable = null;

    private String text = "";
    /**
     * For text settings, -1 means unset, and for color and gravity 0 does; applyTextAttributes
     * skips unset values.
     */
    protected int textColor = 0;
    protected float textSize = -1;
    protected boolean singleLine = false;
    protected int maxLines = -1;
    protected int lines = -1;
    protected int maxLength = -1;
    protected int ellipsize = -1;
    protected int maxEms = -1;
    protected int gravity = 0;
    /**
     * Gravity applied to the container by applyDefaultGravity; it is replaced only when
     * meta_gravity is 0 or more, via convertGravity.
     */
    protected int defaultGravity = Gravity.CENTER_VERTICAL;


    /**
     * Static caches shared by every instance: while a referent is still reachable, later views
     * reuse it whatever context they were built with.
     */
    protected static WeakReference<ResourcesToolForPlugin> resourcesToolCache;
    protected static WeakReference<Context> contextCache;

    public CombinedTextView(Context context) {
        this(context, null);
    }

    public CombinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read before any child exists because the getters build children from the
     * stored fields. With null attrs nothing is read, text stays empty, and no child is added
     * until a getter is called.
     */
    protected void init(Context context, AttributeSet attrs) {
        ResourcesToolForPlugin resourcesTool = getResourcesTool(context);
        Context pluginContext = getPluginContext(context);
        if (attrs != null) {
            // The styleable array is looked up by name through the resources tool, so a subclass
            // overriding getStyleableArrayName reads a different attribute set.
            TypedArray ba = pluginContext.obtainStyledAttributes(attrs, resourcesTool.getResourceForStyleables(getStyleableArrayName()));
            // The finally block recycles the TypedArray even when reading throws.
            try {
                readAttributes(resourcesTool, ba);
            } finally {
                if (ba != null) {
                    ba.recycle();
                }
            }

        }
        // Text is created before the icons, so the left icon inserted at index 0 and the right
        // icon appended end up on either side of it.
        if (!TextUtils.isEmpty(text)) {
            getTextView();
        }
        if (leftIconDrawable != null) {
            getLeftIconView();
        }

        if (rightIconDrawable != null) {
            getRightIconView();
        }
        applyDefaultGravity();
    }

    /**
     * Returns the cached tool while the weak reference still holds it; otherwise it fetches one
     * from CardStatics and caches that.
     */
    @NonNull
    protected ResourcesToolForPlugin getResourcesTool(Context context) {
        ResourcesToolForPlugin resourcesTool;
        if (resourcesToolCache != null) {
            resourcesTool = resourcesToolCache.get();
            if (resourcesTool == null) {
                resourcesTool = CardStatics.getResourcesTool();
                resourcesToolCache = new WeakReference<>(resourcesTool);
            }
        } else {
            resourcesTool = CardStatics.getResourcesTool();
            resourcesToolCache = new WeakReference<>(resourcesTool);
        }
        return resourcesTool;
    }

    /**
     * Same caching pattern for the original context from ContextUtils; a cached context is
     * returned even when a different context is passed in.
     */
    @NonNull
    protected Context getPluginContext(Context context) {
        Context pluginContext;
        if (contextCache != null) {
            pluginContext = contextCache.get();
            if (pluginContext == null) {
                pluginContext = ContextUtils.getOriginalContext(context);
                contextCache = new WeakReference<>(pluginContext);
            }
        } else {
            pluginContext = ContextUtils.getOriginalContext(context);
            contextCache = new WeakReference<>(pluginContext);
        }
        return pluginContext;
    }

    /**
     * Keys go through getStyleableKey so they carry the same prefix as the array. Dimensions come
     * back in pixels, and a null TypedArray leaves every field at its default.
     */
    protected void readAttributes(ResourcesToolForPlugin resourcesTool, TypedArray ba) {
        if (ba != null) {
            /* 主标题可用样式：颜色，字号 */
            textColor = ba.getColor(resourcesTool.getResourceForStyleable(getStyleableKey("text_color")), 0);
            textSize = ba.getDimensionPixelSize(resourcesTool.getResourceForStyleable(getStyleableKey("text_size")), -1);
            textLayoutWeight = ba.getFloat(resourcesTool.getResourceForStyleable(getStyleableKey("text_layout_weight")), 0);
            /* ICON控件宽高、资源可变 */
            leftIconLayoutWeight = ba.getFloat(resourcesTool.getResourceForStyleable(getStyleableKey("left_icon_layout_weight")), 0);
            rightIconLayoutWeight = ba.getFloat(resourcesTool.getResourceForStyleable(getStyleableKey("right_icon_layout_weight")), 0);
            leftIconWidth = ba.getDimensionPixelSize(resourcesTool.getResourceForStyleable(getStyleableKey("left_icon_width")), defaultIconSize);
            leftIconHeight = ba.getDimensionPixelSize(resourcesTool.getResourceForStyleable(getStyleableKey("left_icon_height")), defaultIconSize);
            leftIconDrawable = ba.getDrawable(resourcesTool.getResourceForStyleable(getStyleableKey("left_icon")));
            rightIconWidth = ba.getDimensionPixelSize(resourcesTool.getResourceForStyleable(getStyleableKey("right_icon_width")), defaultIconSize);
            rightIconHeight = ba.getDimensionPixelSize(resourcesTool.getResourceForStyleable(getStyleableKey("right_icon_height")), defaultIconSize);
            rightIconDrawable = ba.getDrawable(resourcesTool.getResourceForStyleable(getStyleableKey("right_icon")));
            /* 间距 */
            iconTextMargin = ba.getDimensionPixelSize(resourcesTool.getResourceForStyleable(getStyleableKey("icon_text_margin")), 0);
            text = ba.getString(resourcesTool.getResourceForStyleable(getStyleableKey("text")));
            singleLine = ba.getBoolean(resourcesTool.getResourceForStyleable(getStyleableKey("text_singleLine")), false);
            includeFontPadding = ba.getBoolean(resourcesTool.getResourceForStyleable(getStyleableKey("text_includeFontPadding")), true);
            maxLines = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("text_maxLines")), -1);
            lines = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("text_lines")), -1);
            maxLength = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("text_maxLength")), -1);
            maxEms = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("text_maxEms")), -1);
            // Default -1 means unset, so the singleLine fallback to END (which needs a
            // negative value) applies when no ellipsize is given.
            ellipsize = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("text_ellipsize")), -1);
            gravity = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("text_gravity")), 0);
            // meta_gravity uses the same code table as text_gravity; its -1 default keeps
            // CENTER_VERTICAL. For example, 2 becomes Gravity.CENTER.
            int meta_gravity = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("meta_gravity")), -1);
            if (meta_gravity >= 0) {
                defaultGravity = convertGravity(meta_gravity);
            }
            leftIconShowMode = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("left_icon_showDeed")), 0);
            rightIconShowMode = ba.getInteger(resourcesTool.getResourceForStyleable(getStyleableKey("right_icon_showDeed")), 0);
        }
    }

    /**
     * Builds prefixed attribute names: with the default prefix, text_color becomes
     * CombinedTextView_text_color. An empty name returns an empty string, and an empty prefix
     * leaves the name as given.
     */
    protected final String getStyleableKey(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            String prefix = getStyleablePrefix();
            if (!TextUtils.isEmpty(prefix)) {
                name = prefix + "_" + name;
            }
        }
        return name;
    }

    /**
     * Subclasses override this together with getStyleablePrefix so that keys resolve inside their
     * own attribute array.
     */
    protected String getStyleableArrayName() {
        return "CombinedTextView";
    }

    protected String getStyleablePrefix() {
        return "CombinedTextView";
    }

    protected void applyDefaultGravity() {
        setGravity(defaultGravity);
    }

    /**
     * Creates the left icon once and inserts it at index 0, ahead of any text view. The margin
     * goes on the side facing the text: right when horizontal, bottom when vertical, judged by the
     * orientation at creation time. With no drawable the view is still added but GONE, so a caller
     * that sets an image later must also make it visible.
     */
    public ImageView getLeftIconView() {
        if (leftIconView == null) {
            leftIconView = createIconView(getContext(), true);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (leftIconWidth != defaultIconSize) {
                lp.width = leftIconWidth;
            }
            if (leftIconHeight != defaultIconSize) {
                lp.height = leftIconHeight;
            }
            if (iconTextMargin > 0) {
                if (getOrientation() == HORIZONTAL) {
                    lp.rightMargin = iconTextMargin;
                } else {
                    lp.bottomMargin = iconTextMargin;
                }
            }
            lp.weight = leftIconLayoutWeight;
            addView(leftIconView, 0, lp);
            if (leftIconDrawable != null) {
                leftIconView.setImageDrawable(leftIconDrawable);
                leftIconView.setVisibility(VISIBLE);
            } else {
                leftIconView.setVisibility(GONE);
            }
        }
        return leftIconView;
    }

    /**
     * Mirrors getLeftIconView, but the view is appended at the end, and the margin goes on the
     * left or top, facing the text.
     */
    public ImageView getRightIconView() {
        if (rightIconView == null) {
            rightIconView = createIconView(getContext(), false);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (rightIconWidth != defaultIconSize) {
                lp.width = rightIconWidth;
            }
            if (rightIconHeight != defaultIconSize) {
                lp.height = rightIconHeight;
            }
            if (iconTextMargin > 0) {
                if (getOrientation() == HORIZONTAL) {
                    lp.leftMargin = iconTextMargin;
                } else {
                    lp.topMargin = iconTextMargin;
                }
            }
            lp.weight = rightIconLayoutWeight;
            addView(rightIconView, lp);
            if (rightIconDrawable != null) {
                rightIconView.setImageDrawable(rightIconDrawable);
                rightIconView.setVisibility(VISIBLE);
            } else {
                rightIconView.setVisibility(GONE);
            }
        }
        return rightIconView;
    }

    /**
     * Both icons use AutoResizeImageView; the isLeft flag picks which show mode is applied.
     */
    protected ImageView createIconView(Context context, boolean isLeft) {
        AutoResizeImageView iconView = new AutoResizeImageView(context);
        /** 如果需特殊化，扩展 */
        applyIconMode(isLeft ? leftIconShowMode : rightIconShowMode, iconView);
        return iconView;
    }

    /**
     * Only modes 1 and 2 are forwarded to setResizeMode; any other value leaves the view's own
     * default.
     */
    protected void applyIconMode(int iconShowMode, AutoResizeImageView iconView) {
        switch (iconShowMode) {
            case 1:
                iconView.setResizeMode(1);
                break;
            case 2:
                iconView.setResizeMode(2);
                break;
            default:
        }
    }

    /**
     * The insert index keeps the text between the icons: index 0 when only a right icon exists, 1
     * when both do, otherwise appended after a left icon if there is one. Text attributes are
     * applied once, at creation.
     */
    public TextView getTextView() {
        if (textView == null) {
            textView = new SpanClickableTextView(getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = textLayoutWeight;
            if (rightIconView != null) {
                if (leftIconView == null) {
                    addView(textView, 0, lp);
                } else {
                    addView(textView, 1, lp);
                }
            } else {
                addView(textView, lp);
            }
            applyTextAttributes(textView);
        }
        return textView;
    }

    protected void applyTextAttributes(@NonNull TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        // A color of 0 counts as unset, so a fully transparent color cannot be applied through the
        // attribute.
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        // textSize is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX keeps it
        // from being scaled a second time.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (singleLine) {
            textView.setSingleLine();
        }
        textView.setIncludeFontPadding(includeFontPadding);

        if (lines > 0) {
            textView.setLines(lines);
        }
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
        // A maxLength of 0 is honored, and the single length filter replaces any filters already
        // on the view.
        if (maxLength >= 0) {
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (maxEms >= 0) {
            textView.setMaxEms(maxEms);
        }
        // A single-line text with no key listener and no ellipsize gets code 3 (END). The field
        // itself is updated, so later reads see 3.
        if (singleLine && textView.getKeyListener() == null && ellipsize < 0) {
            ellipsize = 3;
        }
        applyEllipsize(textView, ellipsize);

        textView.setGravity(convertGravity(gravity));
    }

    /**
     * Codes 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value, including -1, leaves
     * the TextView's ellipsize unchanged.
     */
    @SuppressWarnings("SwitchIntDef")
    void applyEllipsize(@NonNull TextView textView, int ellipsize) {
        switch (ellipsize) {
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
        }
    }

    /**
     * Translates attribute codes to Gravity flags: 2 CENTER, 3 CENTER_HORIZONTAL, 4
     * CENTER_VERTICAL, 5 LEFT, 6 RIGHT; every other code, including 0 and 1, yields 0.
     */
    private int convertGravity(int gravity) {
        int convertedGravity = 0;
        switch (gravity) {
            case 2:
                convertedGravity = Gravity.CENTER;
                break;
            case 3:
                convertedGravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 4:
                convertedGravity = Gravity.CENTER_VERTICAL;
                break;
            case 5:
                convertedGravity = Gravity.LEFT;
                break;
            case 6:
                convertedGravity = Gravity.RIGHT;
                break;
            default:
        }
        return convertedGravity;
    }
}
