/*
 * A LinearLayout that lays out an optional left icon, a text view and an optional right icon in
 * that order, styled from XML attributes. The constructor reads styleable values, keyed by
 * buildStyleKey, into fields. It then creates the text view at once and each icon only when it has
 * a drawable. Without attributes, all three are created lazily by their getters, which apply the
 * stored fields. Resource helpers and the resource context are cached in static weak references
 * shared by every instance. Subclasses can change the styleable name, key prefix, gravity and icon
 * style.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.velreren.basecard.common.utils.ResourcesUtils;
import org.velreren.basecard.v3.style.text.SpanClickableTextView;
import org.velreren.basecard.v3.widget.AutoResizeImageView;
import org.velreren.pluginlibrary.utils.ContextUtils;

/**
 * Basic LinearLayout with one image optional before/after text.
 */
public class MetaView extends LinearLayout implements IconTextView {

    /**
     * Shared by all instances and rebuilt when empty or collected; while a value is held, later
     * calls reuse it whatever context they pass in.
     */
    protected static WeakReference<ResourcesUtils> utilsRef;
    protected static WeakReference<Context> contextRef;

    protected ImageView leftIcon;
    protected ImageView rightIcon;
    protected TextView textView;

    private float textWeight;
    private float leftIconWeight;
    private float rightIconWeight;
    private boolean includeFontPadding = true;

    /**
     * 0 leaves the AutoResizeImageView resize mode as created; 1 and 2 are passed to setResizeMode
     * by applyIconStyle.
     */
    protected int leftIconShowMode = 0;
    protected int rightIconShowMode = 0;


    /**
     * WRAP_CONTENT doubles as the "not given" marker for icon sizes, so a size attribute set to
     * wrap_content acts the same as leaving it out.
     */
    int unsetValue = LayoutParams.WRAP_CONTENT;
    private int rightIconWidth = unsetValue;
    private int rightIconHeight = unsetValue;
    private int leftIconWidth = unsetValue;
    private int leftIconHeight = unsetValue;

    private int iconTextMargin = 0;

    private Drawable leftIconDrawable = null;
    private Drawable rightIconDrawable = null;

    /**
     * getTextView skips empty text, colour 0 and a size of 0 or less, so a colour of 0 counts as
     * not given.
     */
    private String text = "";
    private int textColor = 0;
    private float textSize = -1;

    protected boolean singleLine = false;
    /**
     * -1 marks each of these as unset; getTextView applies lines and maxLines only above 0, and
     * maxLength and maxEms from 0 up.
     */
    protected int maxLines = -1;
    protected int lines = -1;
    protected int maxLength = -1;

    protected int ellipsizeMode = -1;

    protected int maxEms = -1;

    /**
     * Gravity of the text inside the {@link TextView}
     */
    protected int textGravity = 0;
    /**
     * Default gravity for the children; a non-negative meta_gravity attribute replaces it after
     * passing through toGravity.
     */
    protected int metaGravity = 16;

    public MetaView(Context context) {
        this(context, null);
    }

    public MetaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * The helpers are fetched even when attrs is null, which fills the static caches; attributes
     * are read only when attrs is given.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        ResourcesUtils utils = getResourcesUtils(context);
        Context pContext = getPluginContext(context);
        if (attrs != null) {
            // The styleable array is looked up by name in the plugin resource context, and the
            // TypedArray is recycled in finally even if reading throws.
            TypedArray ta = pContext.obtainStyledAttributes(attrs, utils.getResourceForStyleables(getStyleableName()));
            try {
                readAttributes(utils, ta);
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
            // Order matters: the text view is added first, then getLeftIcon inserts the left icon
            // at index 0 and getRightIcon appends the right one, giving left, text, right. An icon
            // with no drawable is not created here.
            getTextView();
            if (leftIconDrawable != null) {
                getLeftIcon();
            }
            if (rightIconDrawable != null ) {
                getRightIcon();
            }
        }
        // initGravity runs on every construction, with or without attrs, so a subclass can
        // override it to force a gravity.
        initGravity();
    }

    @NonNull
    protected ResourcesUtils getResourcesUtils(Context context) {
        ResourcesUtils utils;
        if (utilsRef != null) {
            utils = utilsRef.get();
            if (null == utils) {
                utils = new ResourcesUtils(context);
                utilsRef = new WeakReference<>(utils);
            }
        } else {
            utils = new ResourcesUtils(context);
            utilsRef = new WeakReference<>(utils);
        }
        return utils;
    }

    @NonNull
    protected Context getPluginContext(Context context) {
        Context pContext;
        if (contextRef != null) {
            pContext = contextRef.get();
            if (null == pContext) {
                pContext = ContextUtils.getResourceContext(context);
                contextRef = new WeakReference<>(pContext);
            }
        } else {
            pContext = ContextUtils.getResourceContext(context);
            contextRef = new WeakReference<>(pContext);
        }
        return pContext;
    }

    protected void readAttributes(ResourcesUtils utils, TypedArray ta) {
        // Each key is the style prefix plus the attribute name, e.g. "MetaView_text_color";
        // missing attributes keep the defaults passed here.
        if (ta != null) {
            //read attributes
            textColor = ta.getColor(utils.getResourceForStyleable(buildStyleKey("text_color")), 0);
            textSize = ta.getDimensionPixelSize(utils.getResourceForStyleable(buildStyleKey("text_size")), -1);
            textWeight = ta.getFloat(utils.getResourceForStyleable(buildStyleKey("text_layout_weight")), 0);
            leftIconWeight = ta.getFloat(utils.getResourceForStyleable(buildStyleKey("left_icon_layout_weight")), 0);
            rightIconWeight = ta.getFloat(utils.getResourceForStyleable(buildStyleKey("right_icon_layout_weight")), 0);
            leftIconWidth = ta.getDimensionPixelSize(utils.getResourceForStyleable(buildStyleKey("left_icon_width")), unsetValue);
            leftIconHeight = ta.getDimensionPixelSize(utils.getResourceForStyleable(buildStyleKey("left_icon_height")), unsetValue);
            leftIconDrawable = ta.getDrawable(utils.getResourceForStyleable(buildStyleKey("left_icon")));
            rightIconWidth = ta.getDimensionPixelSize(utils.getResourceForStyleable(buildStyleKey("right_icon_width")), unsetValue);
            rightIconHeight = ta.getDimensionPixelSize(utils.getResourceForStyleable(buildStyleKey("right_icon_height")), unsetValue);
            rightIconDrawable = ta.getDrawable(utils.getResourceForStyleable(buildStyleKey("right_icon")));

            iconTextMargin = ta.getDimensionPixelSize(utils.getResourceForStyleable(buildStyleKey("icon_text_margin")), 0);

            // getString gives null when the attribute is absent; the isEmpty check in getTextView
            // handles that.
            text = ta.getString(utils.getResourceForStyleable(buildStyleKey("text")));
            singleLine = ta.getBoolean(utils.getResourceForStyleable(buildStyleKey("text_singleLine")), false);
            includeFontPadding = ta.getBoolean(utils.getResourceForStyleable(buildStyleKey("text_includeFontPadding")),true);
            maxLines = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("text_maxLines")), -1);
            lines = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("text_lines")), -1);
            maxLength = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("text_maxLength")), -1);
            maxEms = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("text_maxEms")), -1);
            // Default -1 means no ellipsize was given; the later singleLine rule only applies
            // when this is below 0.
            ellipsizeMode = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("text_ellipsize")), -1);

            textGravity = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("text_gravity")), 0);
            //custom metaGravity overrides the default centerVertical
            int metaGravity4custom = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("meta_gravity")), -1);
            // Example: meta_gravity 2 gives Gravity.CENTER; 0 or 1 map to 0, which replaces the
            // default with no gravity; absent (-1) keeps the default.
            if (metaGravity4custom >= 0) {
                metaGravity = toGravity(metaGravity4custom);
            }
            leftIconShowMode = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("left_icon_showDeed")), 0);
            rightIconShowMode = ta.getInteger(utils.getResourceForStyleable(buildStyleKey("right_icon_showDeed")), 0);
        }
    }

    /**
     * Builds "prefix_suffix", or just the suffix when the prefix is empty; an empty suffix gives
     * an empty key. Example: prefix "MetaView" and suffix "text" give "MetaView_text".
     */
    protected final String buildStyleKey(String suffix) {
        String finalKey = "";
        if (TextUtils.isEmpty(suffix)) {
            return finalKey;
        }
        finalKey = getStylePrefix();
        if (!TextUtils.isEmpty(finalKey)) {
            finalKey += "_" + suffix;
        } else {
            finalKey = suffix;
        }
        return finalKey;
    }

    protected String getStyleableName() {
        return "MetaView";
    }

    /**
     * Inherited classes should override this method to set their own prefix for style key
     */
    protected String getStylePrefix() {
        return "MetaView";
    }

    protected void initGravity() {
        setMetaGravity(metaGravity);
    }

    /**
     * setGravity on this LinearLayout positions the icon and text children, not the text inside
     * the text view.
     */
    public void setMetaGravity(int gravity) {
        setGravity(gravity);
    }

    @Override
    public ImageView getLeftIcon() {
        // Created on the first call only; later calls return the same view even if the size or
        // drawable fields change.
        if (leftIcon == null) {
            leftIcon = createIcon(getContext(), true);
            //default size equals to WrapContent, viz the original drawable size
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Example: left_icon_width 24px with no height gives a 24px-wide icon whose height
            // wraps its drawable.
            if (leftIconWidth != unsetValue) {
                lp.width = leftIconWidth;
            }
            if (leftIconHeight != unsetValue) {
                lp.height = leftIconHeight;
            }
            // The gap sits on the side facing the text: to the right of the icon when horizontal,
            // below it when vertical. Orientation is read now, so a later setMetaOrientation does
            // not move it.
            if (iconTextMargin > 0) {
                if (this.getOrientation() == HORIZONTAL) {
                    lp.rightMargin = iconTextMargin;
                } else {
                    lp.bottomMargin = iconTextMargin;
                }
            }
            lp.weight = leftIconWeight;
            // Index 0 keeps the left icon ahead of any text view or right icon already added.
            addView(leftIcon, 0, lp);

            // An icon with no drawable is still added, but as GONE; setting an image later does
            // not change that visibility.
            if (leftIconDrawable != null) {
                leftIcon.setImageDrawable(leftIconDrawable);
                leftIcon.setVisibility(VISIBLE);
            } else {
                leftIcon.setVisibility(GONE);
            }
        }
        return leftIcon;
    }

    @Override
    public ImageView getRightIcon() {
        if (rightIcon == null) {
            rightIcon = createIcon(getContext(), false);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            if (rightIconWidth != unsetValue) {
                layoutParams.width = rightIconWidth;
            }
            if (rightIconHeight != unsetValue) {
                layoutParams.height = rightIconHeight;
            }
            // Mirrors the left icon: the gap goes on the left when horizontal and on top when
            // vertical.
            if (iconTextMargin > 0) {
                if (getOrientation() == HORIZONTAL) {
                    layoutParams.leftMargin = iconTextMargin;
                } else {
                    layoutParams.topMargin = iconTextMargin;
                }
            }
            layoutParams.weight = rightIconWeight;
            // Appended last, so it stays after the text view whichever of the two is created
            // first.
            addView(rightIcon, layoutParams);
            if (rightIconDrawable != null) {
                rightIcon.setImageDrawable(rightIconDrawable);
                rightIcon.setVisibility(VISIBLE);
            } else {
                rightIcon.setVisibility(GONE);
            }
        }
        return rightIcon;
    }

    protected ImageView createIcon(Context context, boolean isLeft) {
        AutoResizeImageView result = new AutoResizeImageView(context);
        applyIconStyle(isLeft ? leftIconShowMode : rightIconShowMode, result);
        return result;
    }

    protected void applyIconStyle(int showMode, AutoResizeImageView imageView) {
        switch (showMode) {
            case 1:
                imageView.setResizeMode(1);
                break;
            case 2:
                imageView.setResizeMode(2);
                break;
            default:
                break;
        }
    }

    @Override
    public TextView getTextView() {
        if (textView == null) {
            // Built once; stored text settings are applied only here, and afterwards only
            // setFontPaddingEnabled still reaches it.
            textView = new SpanClickableTextView(getContext());

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = textWeight;
            // Slots the text between icons that already exist: with only a right icon it goes to
            // index 0, with both to index 1, otherwise it is appended after any left icon.
            if (rightIcon != null) {
                if (leftIcon == null) {
                    addView(textView, 0, layoutParams);
                } else {
                    addView(textView, 1, layoutParams);
                }
            } else {
                addView(textView, layoutParams);
            }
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
            textView.setIncludeFontPadding(includeFontPadding);
            if (lines > 0) {
                textView.setLines(lines);
            }
            if (maxLines > 0) {
                textView.setMaxLines(maxLines);
            }
            // setFilters replaces any filters on the text view, and even 0 is applied.
            if (maxLength >= 0) {
                textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            }
            if (maxEms >= 0) {
                textView.setMaxEms(maxEms);
            }
            // Example: singleLine true with text_ellipsize absent turns -1 into 3, so overflowing
            // text ends in an ellipsis.
            if (singleLine && textView.getKeyListener() == null && ellipsizeMode < 0) {
                ellipsizeMode = 3;//END
            }
            // Modes 1 to 4 map to START, MIDDLE, END and MARQUEE; any other value leaves
            // ellipsizing unset.
            switch (ellipsizeMode) {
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
            // textGravity uses the same number codes as meta_gravity.
            textView.setGravity(toGravity(textGravity));
        }
        return textView;
    }

    /**
     * Enable or disable the extra font padding of the text.
     */
    public void setFontPaddingEnabled(boolean includeFontPadding){
        // Stored first so a text view created later picks it up, then applied to the current one
        // if it exists.
        this.includeFontPadding = includeFontPadding;
        if(textView!=null){
            textView.setIncludeFontPadding(this.includeFontPadding);
        }
    }

    @Override
    public ViewGroup getContainer(){
        return this;
    }

    @Override
    public void setMetaOrientation(int orientation) {
        if (getOrientation() != orientation) {
            setOrientation(orientation);
        }
    }

    @Override
    public void hideLeftIcon() {
        // The hide methods only act on parts that already exist; they never create a view just to
        // hide it.
        if (leftIcon != null && leftIcon.getVisibility() != View.GONE) {
            leftIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideRightIcon() {
        if (rightIcon != null && rightIcon.getVisibility() != View.GONE) {
            rightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideText() {
        if (textView != null && textView.getVisibility() != View.GONE) {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps codes 2 to 6 to CENTER, CENTER_HORIZONTAL, CENTER_VERTICAL, LEFT and RIGHT; every other
     * value gives 0, with no gravity bits set.
     */
    private int toGravity(int intValue) {
        int result;
        switch (intValue) {
            case 2:
                result = Gravity.CENTER;
                break;
            case 3:
                result = Gravity.CENTER_HORIZONTAL;
                break;
            case 4:
                result = Gravity.CENTER_VERTICAL;
                break;
            case 5:
                result = Gravity.LEFT;
                break;
            case 6:
                result = Gravity.RIGHT;
                break;
            default:
                result = 0;
        }
        return result;
    }

}
