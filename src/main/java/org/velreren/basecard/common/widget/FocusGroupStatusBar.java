/*
 * Draws a page indicator: when there is more than one item and the bar is enabled, it paints a
 * rounded background bar and then one small rounded rectangle per item, with the item at
 * currentIndex in the active color. Each color field falls back to its default constant while it
 * is zero, so zero means "use the default" rather than fully transparent.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import com.velreren.baselib.utils.ui.ScreenTool;
public class FocusGroupStatusBar extends View {
    public int itemCount = 0;
    public int currentIndex = 0;
    /**
     * Any value above zero turns drawing on; zero or a negative value draws nothing.
     */
    public int barEnabled = 0;
    protected int activeColor = 0;
    protected int inactiveColor = 0;
    protected int barColor = 0;
    /**
     * ARGB constants; the shadow is translucent black and the inactive dot is translucent white.
     */
    public final static int SHADOW_COLOR = 0x42000000;
    public final static int DEFAULT_INACTIVE_COLOR = 0x66ffffff;
    public final static int DEFAULT_ACTIVE_COLOR = 0xff0bbe06;

    private Paint paint;
    private RectF barRect;
    private List<RectF> dotRects;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    public FocusGroupStatusBar(Context context) {
        this(context, null);
    }

    public FocusGroupStatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusGroupStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single item needs no indicator, so nothing is drawn unless itemCount is at least 2.
        if (itemCount > 1 && barEnabled > 0) {
            paint.setColor(barColor != 0 ? barColor : SHADOW_COLOR);
            // The 6dp corner radius is converted to pixels on every draw, so it follows the
            // current screen density.
            float radius = ScreenTool.dip2px(getContext(), 6.0F);
            canvas.drawRoundRect(barRect, radius, radius, paint);
            for (int i = 0; i < itemCount; i++) {
                if(i == currentIndex){
                    paint.setColor(activeColor != 0 ? activeColor : DEFAULT_ACTIVE_COLOR);
                }else{
                    paint.setColor(inactiveColor != 0 ? inactiveColor : DEFAULT_INACTIVE_COLOR);
                }
                // dotRects is read by item index, so it must hold at least itemCount rectangles,
                // in the same order as the items.
                canvas.drawRoundRect(dotRects.get(i), ScreenTool.dip2px(getContext(), 2.0F), ScreenTool.dip2px(getContext(), 2.0F), paint);
            }
        }
    }
}
