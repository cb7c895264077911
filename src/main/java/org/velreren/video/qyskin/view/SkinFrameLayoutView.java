/*
 * Skinnable FrameLayout that inherits the optional layer-based drawing from
 * GraySkinViewFrameLayout. Its constructors read XML attributes for a tint colour, a default
 * drawable with its copy, seven skin strings, a clip flag and a crop mode. It also ties an
 * optional animation Playable to visibility: the animation pauses when this view or an ancestor
 * stops being visible and plays again when visibility returns. Before replaying, the view skips
 * cases where it cannot actually be seen, such as when it is hidden itself or its parent is
 * missing or fully transparent.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import media.util.FloatUtils;

import java.util.HashMap;
import java.util.Map;

import com.velreren.video.child.R;

import org.velreren.video.qyskin.config.SkinType;

import player2.Playable;

public class SkinFrameLayoutView extends GraySkinViewFrameLayout {

    /**
     * The field initializer runs right after the super constructor, and initAttributes then
     * overwrites it with the attribute value or the same resource default.
     */
    protected int tintColor = getResources().getColor(R.color.defaultTintColor);
    protected boolean clipEnabled = false;
    /**
     * Kept when sfsCropMode is absent, because its default of -1 skips the lookup.
     */
    protected CropDrawable$CropMode cropMode = CropDrawable$CropMode.FILL_XY;

    protected Drawable drawable;
    /** 用于存放 {@link #drawable} 的拷贝 */
    protected Drawable drawableCopy;

    protected String skinCategory, skinMode;
    protected String skinTheme, skinVariant, skinKey, skinTag, skinLabel;
    protected String emptyText = "";

    private Map<String, Drawable> drawableMap = new HashMap<String, Drawable>(4);

    protected SkinType skinType = SkinType.TYPE_DEFAULT;

    private Rect bounds = new Rect(0, 0, 0, 0);
    private String skinValue = null;

    /**
     * Maps the integer sfsCropMode attribute by position in this array, not by enum ordinal: 0
     * gives FILL_XY, 1 gives CENTER_CROP and 2 gives WIDTH_FIT_CENTER_CROP.
     */
    private static final CropDrawable$CropMode defaultCropModes[] = new CropDrawable$CropMode[]{
            CropDrawable$CropMode.FILL_XY,
            CropDrawable$CropMode.CENTER_CROP,
            CropDrawable$CropMode.WIDTH_FIT_CENTER_CROP
    };

    public SkinFrameLayoutView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinFrameLayoutView);
        tintColor = a.getColor(R.styleable.SkinFrameLayoutView_sfsTintColor, getResources().getColor(R.color.defaultTintColor));

        drawable = a.getDrawable(R.styleable.SkinFrameLayoutView_sfsDrawable);
        // A drawable without a constant state leaves drawableCopy null.
        if (drawable != null && drawable.getConstantState() != null) {
            drawableCopy = drawable.getConstantState().newDrawable();
        }

        skinKey = a.getString(R.styleable.SkinFrameLayoutView_sfs_key);
        skinTag = a.getString(R.styleable.SkinFrameLayoutView_sfs_tag);
        skinCategory = a.getString(R.styleable.SkinFrameLayoutView_sfs_category);
        skinTheme = a.getString(R.styleable.SkinFrameLayoutView_sfs_theme);
        skinMode = a.getString(R.styleable.SkinFrameLayoutView_sfs_mode);
        skinVariant = a.getString(R.styleable.SkinFrameLayoutView_sfs_variant);
        skinLabel = a.getString(R.styleable.SkinFrameLayoutView_sfs_label);

        clipEnabled = a.getBoolean(R.styleable.SkinFrameLayoutView_sfsClipEnabled, false);

        // Valid values are 0 to 2. A value of 3 or more indexes past defaultCropModes and throws
        // ArrayIndexOutOfBoundsException.
        int cropModeInt = a.getInt(R.styleable.SkinFrameLayoutView_sfsCropMode, -1);
        if (cropModeInt >= 0) {
            cropMode = defaultCropModes[cropModeInt];
        }

        a.recycle();
    }

    /** 动画 Playable */
    private Playable animation;

    /**
     * Runs when this view or an ancestor changes visibility; changedView is the view that changed
     * and visibility is its new value.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        // This view is itself hidden while an ancestor became visible, so the view is still unseen
        // and nothing should resume.
        if (getVisibility() != View.VISIBLE && this != changedView && visibility == View.VISIBLE) {
            return;
        }

        // 自身可见但父容器为空或完全透明时不处理
        ViewParent parent = getParent();
        // Because && binds tighter than ||, this tests for a missing parent, or a parent that is a
        // View with alpha 0. For example, if an ancestor turns VISIBLE while the direct parent's
        // alpha is 0, the animation is not replayed.
        if (getVisibility() == View.VISIBLE
                && (parent == null || parent instanceof View && FloatUtils.floatsEqual(0, ((View) parent).getAlpha()))
                && this != changedView
                && visibility == View.VISIBLE) {
            return;
        }

        // With no animation there is nothing to pause or play.
        if (animation == null) {
            return;
        }

        // Both INVISIBLE and GONE pause the animation; only VISIBLE plays it again.
        if (visibility != View.VISIBLE) {
            // pause
            animation.pause();
        } else {
            // replay
            animation.play();
        }
    }

    public SkinFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SkinFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
