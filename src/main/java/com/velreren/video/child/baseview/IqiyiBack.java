/*
 * Floating image button placed in a window through WindowManager: it can be dragged, snaps to the
 * left edge after a drag, and on a tap sends click pingbacks, opens jumpUrl or else launches a
 * fixed package, then removes itself. setWindowParams must supply the manager and layout params
 * for dragging, snapping and removal to happen.
 */
package com.velreren.video.child.baseview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.TextHelper;

import com.velreren.video.child.pingback.BabelStatics;

public class IqiyiBack extends AppCompatImageView {
    private BabelStatics babelStatics;
    private String jumpUrl;
    private float pressDownX;
    private float pressDownY;
    private float lastRawX;
    private float lastRawY;
    /**
     * Null until setWindowParams; without them the view never moves or removes itself.
     */
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Cleared only when performClick removes the view from the window.
     */
    public boolean isShowing = false;

    public IqiyiBack(Context context) {
        super(context);
    }

    public IqiyiBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IqiyiBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    public void setWindowParams(WindowManager windowManager, WindowManager.LayoutParams layoutParams, String jumpUrl) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                // The press origin is kept apart from the last position so ACTION_UP measures
                // total movement while ACTION_MOVE uses per-event deltas.
                pressDownX = lastRawX;
                pressDownY = lastRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (windowManager != null && layoutParams != null) {
                    // Example: lastRawX 100 and a move to 130 shift the window 30 px right, and
                    // 130 becomes the new reference.
                    layoutParams.x += (event.getRawX() - lastRawX);
                    layoutParams.y += (event.getRawY() - lastRawY);
                    windowManager.updateViewLayout(this, layoutParams);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                final float currentX = event.getRawX(); // 记录当前触摸的坐标
                final float currentY = event.getRawY();

                // Movement under 1px counts as a tap. Any other release snaps x to 0 when
                // windowManager and layoutParams are set; otherwise it does nothing.
                if (Math.abs(currentX - pressDownX) < 1 && Math.abs(currentY - pressDownY) < 1) {
                    performClick();
                } else if (windowManager != null && layoutParams != null) {
                    // 拖动结束后贴回最左边
                    layoutParams.x = 0;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean performClick() {
        PingbackSender.sendClick("", "qbb_hike_back", "qbb_hike_clk");
        if (babelStatics != null) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, "dhw_activityfloat", "dhw_activityfloat"));
        }
        // A failure to start the activity is caught and printed, so the pingbacks are already sent
        // and the window removal below still runs.
        try {
            if (TextHelper.isNullString(jumpUrl)) {
                // When TextHelper.isNullString accepts jumpUrl this falls back to a fixed
                // package's launch intent; if there is none, nothing starts.
                final Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.velreren.video");
                if (intent != null) {
                    // NEW_TASK is needed because the context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (windowManager != null) {
            windowManager.removeViewImmediate(this);
            isShowing = false;
        }
        // The base call runs any OnClickListener after the view has been removed.
        return super.performClick();
    }
}
