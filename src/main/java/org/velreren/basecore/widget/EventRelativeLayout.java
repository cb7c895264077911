/*
 * A RelativeLayout that records where a touch went down and came up, in its own pixel coordinates,
 * as events pass through its dispatchTouchEvent. On request it measures its own bounds on screen
 * and reports both the touch points and its size, converted to dp, as strings in a map. It can
 * also clip everything it draws to a rounded rectangle whose radius comes from a styled attribute.
 * onLayout rebuilds the clip path from the measured size, and draw applies it only when the radius
 * is above zero.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import logging.DebugLog;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

public class EventRelativeLayout extends RelativeLayout {
    private Path clipPath;
    private RectF clipRect;
    /**
     * Radius in pixels; 0 turns clipping off.
     */
    private float cornerRadius;
    // 控件屏幕中位置
    private int screenLeft = 0;
    /**
     * Filled by getScreenLocation and read by getTrackingParams; they keep the last computed
     * values.
     */
    private int screenTop = 0;
    private int screenRight = 0;
    private int screenBottom = 0;

    // 控件本身的坐标
    private int touchDownX = 0;
    /**
     * Whole-pixel view-local points, truncated from the event floats; each keeps its value from
     * earlier gestures until overwritten.
     */
    private int touchDownY = 0;
    private int touchUpX = 0;
    private int touchUpY = 0;

    public EventRelativeLayout(Context context) {
        super(context);
        initialize(context, null);
    }

    /**
     * Without setWillNotDraw(false) the framework can skip draw() for a layout with no background,
     * and the rounded clip would never apply.
     */
    private void initialize(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        cornerRadius = 0;
        clipPath = new Path();
        clipRect = new RectF();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EventRelativeLayout);
            // Only constructors given attrs get here; a missing attribute leaves the radius at 0.
            cornerRadius = a.getDimensionPixelSize(R.styleable.EventRelativeLayout_eventRelativeLayoutRadius, 0);
            a.recycle();
        }
    }

    /**
     * Only DOWN and UP are stored, so a cancelled gesture leaves the previous up point in place.
     */
    private void recordTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getX();
                touchDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = (int) ev.getX();
                touchUpY = (int) ev.getY();
                DebugLog.log("EventRelativeLayout"," ad location click "+touchDownX+" "+touchDownY+" ---"+touchUpX+" "+touchUpY);
                break;
        }
    }

    /**
     * Right and bottom add the measured size to the screen origin, e.g. origin (100,300) and
     * 200x50 gives {100,300,300,350}.
     */
    public int[] getScreenLocation() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        screenLeft = location[0];
        screenTop = location[1];

        screenRight = screenLeft + getMeasuredWidth();
        screenBottom = location[1] + getMeasuredHeight();
        DebugLog.log("EventRelativeLayout", " ad coordinate screen" + screenLeft + " " + screenTop + " ---" + screenRight + " " + screenBottom);
        return new int[]{screenLeft,screenTop,screenRight,screenBottom};
    }

    /**
     * "sia" is "0_0_width_height" and "dupos" is "downX_downY_upX_upY", each number passed through
     * DensityUtil.pxToDp.
     */
    public Map<String,Object> getTrackingParams(){
        Map<String,Object> realTrackingExtraInfoMap=new HashMap<>();
        getScreenLocation();//触发获取控件位置
        Context ctx= QyContext.getAppContext();
        realTrackingExtraInfoMap.put("sia","0_0_"+DensityUtil.pxToDp(ctx,screenRight-screenLeft)+"_"+DensityUtil.pxToDp(ctx,screenBottom-screenTop));
        realTrackingExtraInfoMap.put("dupos",
                DensityUtil.pxToDp(ctx,touchDownX)
                +"_"+
                        DensityUtil.pxToDp(ctx,touchDownY)
                +"_" +
                        DensityUtil.pxToDp(ctx,touchUpX)
                +"_"+
                        DensityUtil.pxToDp(ctx,touchUpY)
        );
        return realTrackingExtraInfoMap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch so the points are captured even when a child consumes the
        // event.
        recordTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw cuts the background, content and children alike.
        if (cornerRadius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    /**
     * Overwrites only the up point; the down point stays from the last real touch, and the next
     * ACTION_UP replaces this.
     */
    public void setClickPosition(int x, int y) {
        touchUpX = x;
        touchUpY = y;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on every layout pass so the clip follows size changes; the path is built even
        // when the radius is 0, but draw ignores it then.
        clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }


    public EventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }
}
