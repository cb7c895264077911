/*
 * Floating, draggable overlay: a vertical LinearLayout split into two translucent text views. It
 * moves its own window by writing x and y into the WindowManager.LayoutParams held in
 * PingbackPopWindowState and calling updateViewLayout. The screen-size fields read
 * PingbackPopWindowState.windowManager while the view is being built, so that field must be
 * assigned before any constructor runs. A short tap that barely moves empties both text builders
 * and shows the same label in both views. The status bar height comes from reflection, with a
 * resource-identifier lookup as the fallback.
 */
package org.velreren.android.pingback.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import app.screen.DensityUtil;

public class PingbackPopView extends LinearLayout {
    /**
     * Current pointer position in screen coordinates, with y shifted up by the status bar height.
     * It is updated on every event.
     */
    private float rawX;
    private float rawY;
    /**
     * Touch point within the view at ACTION_DOWN. It is kept so the window can be dragged without
     * jumping.
     */
    private float downX;
    private float downY;
    /**
     * Unshifted raw positions at up and down. They are used only to decide whether the touch
     * counts as a tap.
     */
    private float upRawX;
    private float upRawY;
    private float downRawX;
    private float downRawY;
    private long  downTime;
    private long  upTime;
    /**
     * Status bar height in pixels. It is 0 when both lookups fail.
     */
    private final int statusBarHeight;
    private boolean touchMoved = false;
    /**
     * Emptied when the view is tapped.
     */
    StringBuilder textBuilder      = new StringBuilder();
    StringBuilder extraTextBuilder = new StringBuilder();
    TextView      topClearView;
    TextView      bottomClearView;
    /**
     * Evaluated during construction, so a null PingbackPopWindowState.windowManager at that point
     * throws NullPointerException.
     */
    int screenWidth  = PingbackPopWindowState.windowManager.getDefaultDisplay().getWidth();
    int screenHeight = PingbackPopWindowState.windowManager.getDefaultDisplay().getHeight();

    /**
     * Reads the resource id of the internal status_bar_height dimension through reflection and
     * converts it to pixels. Any failure is caught and turned into -1, which the constructor
     * treats as a signal to use its fallback.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            // Field.get needs an object argument, so an instance is created here even though the
            // field is static.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public PingbackPopView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PingbackPopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PingbackPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = getStatusBarHeight(context);
        // Fallback: looks the dimension up by name in the "android" package. If the identifier is
        // not found (0), the height is taken as 0.
        if (barHeight < 0) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            barHeight = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        }
        statusBarHeight = barHeight;
        topClearView = new TextView(context);
        bottomClearView = new TextView(context);
        int topTextSize = DensityUtil.dpToPx(context, 3.5f);
        int bottomTextSize = DensityUtil.dpToPx(context, 3f);
        topClearView.setTextSize(topTextSize);
        bottomClearView.setTextSize(bottomTextSize);
        topClearView.setTextColor(Color.WHITE);
        bottomClearView.setTextColor(Color.WHITE);
        setOrientation(VERTICAL);
        // Both children share one params object with the same weight, so they split the layout's
        // height equally.
        ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((LayoutParams) layoutParams).weight = 1f;

        // Both backgrounds have alpha 0xbb out of 0xff, so they are partly see-through.
        topClearView.setBackgroundColor(0xbb003300);
        bottomClearView.setBackgroundColor(0xbb000033);
        addView(topClearView, layoutParams);
        addView(bottomClearView, layoutParams);
    }

    /**
     * Keeps the touched point under the finger: window position = pointer screen position − touch
     * offset inside the view. For example, rawX 300 and downX 40 put the window at x = 260.
     */
    private void updateWindowPosition() {
        PingbackPopWindowState.popLayoutParams.x = (int) (rawX - downX);
        PingbackPopWindowState.popLayoutParams.y = (int) (rawY - downY);
        PingbackPopWindowState.windowManager.updateViewLayout(this, PingbackPopWindowState.popLayoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        // The status bar height is subtracted so y is relative to the window area; if the lookup
        // failed, the platform dimension resource is used instead.
        rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateWindowPosition();
                touchMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                upTime = System.currentTimeMillis();
                // a short tap that barely moved clears both views
                if ((upTime - downTime) < 500
                        && Math.abs(downRawX - upRawX) < 20 && Math.abs(downRawY - upRawY) < 20) {
                    textBuilder.setLength(0);
                    extraTextBuilder.setLength(0);
                    topClearView.setText("清屏");
                    bottomClearView.setText("清屏");
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the view receive the later
        // MOVE and UP events of the gesture.
        return true;
    }
}
