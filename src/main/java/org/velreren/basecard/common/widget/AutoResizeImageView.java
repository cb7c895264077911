/*
 * Stretches an image view's free side so the view keeps its drawable's aspect ratio under
 * CENTER_CROP. The mode comes from the XML resizeMode attribute (1 or 2). If that attribute is not
 * set, onMeasure picks 3 or 4 when one side of the layout params is a fixed pixel size and the
 * other is wrap_content. onDraw compares the drawable bounds' ratio with the measured size and
 * rewrites the free side of the layout params, which requests a new layout. lastRatioRect records
 * the last bounds it handled, so the same ratio is not applied again on each draw.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.velreren.basecard.common.resources.StyleableIds;
import org.velreren.basecard.common.utils.CardLogUtils;

/**
 * Resize modes: 1 and 3 make the width follow the height, 2 and 4 make the height follow the width.
 * 3 and 4 are picked automatically from wrap_content layout params.
 */
public class AutoResizeImageView extends AppCompatImageView {
    private Pair<Boolean, Boolean> fixedFlags = new Pair<>(false, false);
    /**
     * Bounds whose ratio was last handled in onDraw. While its height or width is zero its ratio
     * counts as 0, so the first drawable with a nonzero ratio is always checked.
     */
    private RectF lastRatioRect = new RectF();
    /**
     * Reused on each onDraw to hold the drawable's bounds as floats, so drawing allocates no
     * rectangle.
     */
    private RectF drawableBounds = new RectF();
    /**
     * 0 means no resizing; 1 to 4 are the modes listed in the class comment.
     */
    private int resizeMode;

    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AutoResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Only values 1 and 2 are taken from XML. Any other value, or a missing attribute, leaves the
     * mode at 0 so that onMeasure may pick 3 or 4 later.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.AUTO_RESIZE_IMAGE_VIEW);
            if (array != null) {
                switch (array.getInt(StyleableIds.AUTO_RESIZE_IMAGE_VIEW_RESIZE_MODE, 0)) {
                    case 1:
                        setResizeMode(1);
                        break;
                    case 2:
                        setResizeMode(2);
                        break;
                    default:
                        break;

                }
                array.recycle();
            }

        }
    }

    /**
     * The check runs only while the mode is still 0, so a mode set from XML or setResizeMode is
     * never replaced, and once 3 or 4 is picked it stops running. A positive lp.height means a
     * fixed size in pixels, because MATCH_PARENT and WRAP_CONTENT are negative constants.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeMode == 0 && getScaleType() == ScaleType.CENTER_CROP) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp.height > 0 && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                resizeMode = 3;
            } else if (lp.width > 0 && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                resizeMode = 4;
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getScaleType() == ScaleType.CENTER_CROP) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Width follows height. Drawable bounds of 400x200 give a ratio of 2, so a
                // measured height of 150 makes the width 300.
                if (lp.height > 0 && (resizeMode == 1
                        || resizeMode == 3)) {
                    drawableBounds.set(drawable.getBounds());
                    if (Float.compare(drawableBounds.height(), 0f) != 0) {
                        float orgWidth = getMeasuredWidth();
                        float orgHeight = getMeasuredHeight();
                        float ratio = drawableBounds.width() / drawableBounds.height();
                        // Skips the work when the ratio equals the last handled one. This stops
                        // the setLayoutParams below from triggering a fresh layout and draw again
                        // and again.
                        if (Float.compare(ratio, Float.compare(lastRatioRect.height(), 0f) != 0 ? lastRatioRect.width() / lastRatioRect.height() : 0) != 0) {
                            // The float comparison is exact, and the int cast below truncates, so
                            // a computed width of 299.7 becomes 299.
                            if (Float.compare(ratio, orgWidth / orgHeight) != 0) {
                                lp.width = (int) (orgHeight * ratio);
                                setLayoutParams(lp);
                                CardLogUtils.d("AutoResizeWidthImageView", drawableBounds.width(), "  ", drawableBounds.height(), "  " + orgWidth, "  ", orgHeight);
                            }
                            // Recorded even when no resize was needed, so the next draw with the
                            // same ratio returns early.
                            lastRatioRect.set(drawableBounds);
                        }
                    }
                } else if (lp.width > 0 && (resizeMode == 2
                        || resizeMode == 4)) {
                    drawableBounds.set(drawable.getBounds());
                    if (Float.compare(drawableBounds.width(), 0f) != 0) {
                        float orgWidth = getMeasuredWidth();
                        float orgHeight = getMeasuredHeight();
                        float ratio = drawableBounds.height() / drawableBounds.width();
                        if (Float.compare(ratio, Float.compare(lastRatioRect.width(), 0f) != 0 ? lastRatioRect.height() / lastRatioRect.width() : 0) != 0) {
                            if (Float.compare(ratio, orgHeight / orgWidth) != 0) {
                                lp.height = (int) (orgWidth * ratio);
                                setLayoutParams(lp);
                                CardLogUtils.d("AutoResizeWidthImageView", drawableBounds.width(), "  ", drawableBounds.height(), "  " + orgWidth, "  ", orgHeight);
                            }
                            lastRatioRect.set(drawableBounds);
                        }
                    }
                }
            }
        }
    }

    /**
     * Invalidates only on a real change so that onDraw runs the ratio check again. lastRatioRect
     * is kept, so a drawable whose ratio was already handled is not resized again.
     */
    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            invalidate();
        }
    }
}
