/*
 * Draws a label in two colors split at a horizontal percentage, like a fill-style progress label.
 * setProgress stores a value meant to run from 0 to 100. At 0 or below the whole text takes
 * emptyColor, and at 100 or above fullColor, both through the normal text color. In between,
 * onDraw draws the text twice, clipped left and right of the cut, and sets the text color before
 * each pass.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.velreren.video.child.R;

public class InverseTextView extends TextView
{
    protected int progress = 0;
    protected int fullColor;
    protected int emptyColor;
    private final RectF clipRect = new RectF();
    /**
     * Reflective handle on TextView's current-color field, shared by all instances and looked up
     * once.
     */
    private static Field textColorField;
    /**
     * Number of upcoming draws to drop after a split draw above API 28.
     */
    private int pendingSkips = 0;

    public InverseTextView(Context ctx)
    {
        super(ctx);
        initAttributes(ctx, null);
    }

    public InverseTextView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        initAttributes(ctx, attrs);
    }

    public InverseTextView(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        initAttributes(ctx, attrs);
    }

    private void enableHardwareLayer() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    /**
     * TextView's onDraw sets the paint from its stored current color, so that stored value is
     * changed too: above API 28 through the public setter, otherwise by writing the field through
     * reflection.
     */
    private void applyTextColor(int color) {
        getPaint().setColor(color);
        if (Build.VERSION.SDK_INT > 28) {
            setTextColor(color);
        } else {
            try {
                // A failed lookup or write is only printed, and the text then keeps its previous
                // color.
                if (textColorField == null) {
                    textColorField = TextView.class.getDeclaredField("mCurTextColor");
                    textColorField.setAccessible(true);
                }
                textColorField.set(this, color);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    protected void initAttributes(Context context, AttributeSet attrs)
    {
        // Both colors start as the inherited text color, so an unset attribute gives a one-color
        // label.
        int currentTextColor = getCurrentTextColor();
        emptyColor = currentTextColor;
        fullColor = currentTextColor;
        int startProgress = 0;

        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InverseTextView);
            fullColor = a.getColor(R.styleable.InverseTextView_fullColor, currentTextColor);
            emptyColor = a.getColor(R.styleable.InverseTextView_emptyColor, currentTextColor);
            startProgress = a.getInt(R.styleable.InverseTextView_progress, 0);
            a.recycle();
        }
        // A start value of 0 equals the initial field, so the call changes nothing.
        setProgress(startProgress);
    }

    public void setProgress(int newProgress)
    {
        if (newProgress != progress)
        {
            progress = newProgress;

            // Every change to progress switches the view to a hardware layer before any redraw.
            enableHardwareLayer();

            // Values are not clamped: -5 colors the text like 0 and 150 like 100.
            if (this.progress <= 0)
            {
                setTextColor(emptyColor);
            }
            else if ( this.progress >= 100)
            {
                setTextColor(fullColor);
            }
            else
            {
                // Mid-range values leave the text color setting alone, because onDraw applies both
                // colors itself.
                invalidate();
            }
        }
    }

    @Override protected void onDraw(Canvas canvas)
    {
        if (progress <= 0 || progress >= 100)
        {
            super.onDraw(canvas);
        }
        else if (Build.VERSION.SDK_INT > 28 && pendingSkips != 0) {
            // on API > 28 each split draw is followed by one skipped draw
            pendingSkips -= 1;
        }
        else
        {
            int w = getWidth();
            int h = getHeight();
            // Example: progress 40 in a 200 px wide view gives cut 80, so 0 to 80 is drawn in
            // fullColor and 80 to 200 in emptyColor.
            float cut = (float) progress * w / 100;

            applyTextColor(fullColor);
            clipRect.set(0, 0, cut, h);
            // Saving and restoring around each pass keeps the first clip from limiting the second.
            int saveCount = canvas.save();
            canvas.clipRect(clipRect);
            super.onDraw(canvas);
            canvas.restoreToCount(saveCount);

            applyTextColor(emptyColor);
            clipRect.set(cut, 0, w, h);
            saveCount = canvas.save();
            canvas.clipRect(clipRect);
            super.onDraw(canvas);
            canvas.restoreToCount(saveCount);

            // Above API 28 the next onDraw sees this count and draws nothing, because
            // applyTextColor there goes through setTextColor, which can request another draw.
            pendingSkips += 1;
        }
    }
}
