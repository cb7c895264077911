/*
 * Keeps a drawee image view's free side in step with the loaded image's aspect ratio while
 * center-crop scaling is in effect. The mode is set at construction from the showDeed attribute or
 * by setResizeMode; if it is still unset, onMeasure infers it from the layout params, where a
 * positive fixed height with wrap_content width means resize the width, and the reverse means
 * resize the height. onDraw reads the actual image bounds from the hierarchy, and when their ratio
 * differs both from the last recorded ratio and from the view's current ratio, it rewrites one
 * layout param and calls setLayoutParams. lastBounds is the state that stops repeated resizing for
 * the same image.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.card.v3.R;

/**
 * This ImageView resizes its width or height to keep the image's original ratio when ScaleType.CENTER_CROP is used.
 * The mode comes from the showDeed attribute or, when unset, from the XML layout params (the fixed side decides
 * which side is resized).
 */
public class AutoResizeImageView extends QiyiDraweeView {

    /**
     * Values 1 and 2 come from the attribute or setResizeMode, 3 and 4 are inferred in onMeasure,
     * and UNSET (0) is the only value that allows inference.
     */
    private static final int UNSET = 0;
    private static final int RESIZE_WIDTH_BY_HEIGHT = 1;
    private static final int RESIZE_HEIGHT_BY_WIDTH = 2;
    private static final int AUTO_RESIZE_WIDTH_BY_HEIGHT = 3;
    private static final int AUTO_RESIZE_HEIGHT_BY_WIDTH = 4;


    /**
     * getSizeFlags returns this pair whatever params are passed; both flags start false.
     */
    private Pair<Boolean, Boolean> fixedSizeFlags = new Pair<>(false, false);

    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private int resizeMode;
    /**
     * Image bounds from the last ratio check; a zero height or width reads as ratio 0, so the
     * first non-empty image counts as a change.
     */
    private RectF lastBounds = new RectF();
    /**
     * Scratch rect refilled by getActualImageBounds on each draw, so onDraw does not allocate.
     */
    private RectF actualBounds = new RectF();

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeImageView);

        // Only 1 and 2 are accepted; 0 or any other value leaves the mode UNSET so onMeasure may
        // infer it later.
        switch (typedArray.getInt(R.styleable.AutoResizeImageView_showDeed, UNSET)) {
            case RESIZE_WIDTH_BY_HEIGHT:
                setResizeMode(RESIZE_WIDTH_BY_HEIGHT);
                break;
            case RESIZE_HEIGHT_BY_WIDTH:
                setResizeMode(RESIZE_HEIGHT_BY_WIDTH);
                break;
            default:
        }
        typedArray.recycle();
    }

    protected Pair<Boolean, Boolean> getSizeFlags(ViewGroup.LayoutParams params) {
        return fixedSizeFlags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs only while UNSET, so an explicit mode is kept and an inferred one sticks. For
        // example, height 200px with width wrap_content gives AUTO_RESIZE_WIDTH_BY_HEIGHT. Two
        // fixed sides, or two wrap_content sides, leave it UNSET, and the check runs again on the
        // next measure.
        if (resizeMode == UNSET &&
                (getScaleType() == ScaleType.CENTER_CROP || getHierarchy().getActualImageScaleType() == ScalingUtils.ScaleType.CENTER_CROP)) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params.height > 0 && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                resizeMode = AUTO_RESIZE_WIDTH_BY_HEIGHT;
            } else if (params.width > 0 && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                resizeMode = AUTO_RESIZE_HEIGHT_BY_WIDTH;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getScaleType() == ScaleType.CENTER_CROP || getHierarchy().getActualImageScaleType() == ScalingUtils.ScaleType.CENTER_CROP) {
            ViewGroup.LayoutParams params = getLayoutParams();

            // Resizing the width needs a positive fixed height to scale from.
            if (params.height > 0 && (resizeMode == RESIZE_WIDTH_BY_HEIGHT  || resizeMode == AUTO_RESIZE_WIDTH_BY_HEIGHT)) {
                getHierarchy().getActualImageBounds(actualBounds);

                float viewWidth = getMeasuredWidth();
                float viewHeight = getMeasuredHeight();

                // A zero height means no image bounds yet; skipping it avoids dividing by zero.
                if (Float.compare(actualBounds.height(), 0) != 0) {
                    float actualRatio = actualBounds.width() / actualBounds.height();
                    float lastRatio = Float.compare(lastBounds.height(), 0) == 0 ? 0 : (lastBounds.width() / lastBounds.height());

                    // Acts only when the image ratio changed since the last check, so later draws
                    // of the same image do nothing.
                    if (Float.compare(actualRatio, lastRatio) != 0) {
                        // Example: image bounds 400x300 give a ratio of 1.333; a 200x200 view then
                        // gets width (int)(200*1.333) = 266. If the view ratio already matches,
                        // lastBounds is still recorded.
                        if (Float.compare(actualRatio, viewWidth / viewHeight) != 0) {
                            params.width = (int) (viewHeight * actualRatio);
                            // setLayoutParams requests a new layout; on the next draw actualRatio
                            // equals lastRatio, so this runs once per image.
                            setLayoutParams(params);
                            CardLog.e("AutoResizeWidthImageView", actualBounds.width(), "  ", actualBounds.height(), "  " +
                                    viewWidth, "  ", viewHeight);
                        }
                        lastBounds.set(actualBounds);
                    }
                }
            } else if (params.width > 0 && (resizeMode == RESIZE_HEIGHT_BY_WIDTH  || resizeMode == AUTO_RESIZE_HEIGHT_BY_WIDTH)) {
                getHierarchy().getActualImageBounds(actualBounds);

                float viewWidth = getMeasuredWidth();
                float viewHeight = getMeasuredHeight();

                if (Float.compare(actualBounds.width(), 0) != 0) {
                    float actualRatio = actualBounds.height() / actualBounds.width();
                    float lastRatio = Float.compare(lastBounds.width(), 0) == 0 ? 0 : (lastBounds.height() / lastBounds.width());

                    if (Float.compare(actualRatio, lastRatio) != 0) {
                        if (Float.compare(actualRatio, viewHeight / viewWidth) != 0) {
                            // Example: image 300x600 gives a ratio of 2; a 150x100 view becomes
                            // 300 high.
                            params.height = (int) (viewWidth * actualRatio);
                            setLayoutParams(params);
                            CardLog.e("AutoResizeWidthImageView", actualBounds.width(), "  ", actualBounds.height(), "  " +
                                    viewWidth, "  ", viewHeight);
                        }
                        lastBounds.set(actualBounds);
                    }
                }
            }
        }
    }

    public void setResizeMode(int resizeMode) {
        // Invalidates only on a real change, and the redraw lets onDraw apply the new mode;
        // setting UNSET allows inference again.
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            invalidate();
        }
    }
}
