/*
 * Draws one icon bitmap at a position kept inside the screen, so a drag overlay can move it under
 * the finger. init reads the screen size, decodes the icon and sets ready, but only when the
 * context is an Activity. onDraw paints only while ready is set and the bitmap exists, and release
 * recycles the bitmap so nothing is drawn afterwards. getOffsetX and getOffsetY give the distance
 * from the current position to the horizontally centred top edge, for a translate animation.
 */
package com.fendavel.video.dlna.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Display;
import android.view.View;

import org.velreren.basecore.utils.ResourcesTool;

@SuppressLint("DrawAllocation")
public class QiMoDrawView extends View {
    private int screenWidth = 0;
    private int screenHeight = 0;

    private Bitmap pushIcon = null;
    private Paint iconPaint = null;
    private float iconX = 0;
    private float iconY = 0;

    private boolean ready = false;

    public QiMoDrawView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ready = false; // ready after init
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            iconPaint = new Paint();

            int drawableId = ResourcesTool
                    .getResourceIdForDrawable("qimo_pushing_icon");
            if (drawableId > 0) {
                pushIcon = BitmapFactory.decodeResource(getResources(),
                        drawableId);
            }
            ready = true;
        }
    }

    /**
     * Keeps the whole icon on screen. With a 1080×1920 screen and a 100×100 icon, a requested
     * (1050, -20) becomes (980, 0). Does nothing before a bitmap is decoded.
     */
    private void clampPosition() {
        if (pushIcon == null)
            return;

        if (iconY > screenHeight - pushIcon.getHeight())
            iconY = screenHeight - pushIcon.getHeight();

        if (iconY < 0)
            iconY = 0;

        if (iconX > screenWidth - pushIcon.getWidth())
            iconX = screenWidth - pushIcon.getWidth();

        if (iconX < 0)
            iconX = 0;
    }

    public void release() {
        ready = false;
        if (pushIcon != null) {
            pushIcon.recycle();
            pushIcon = null;
        }
    }

    public void setPosition(float x, float y) {
        iconY = y;
        iconX = x;
        clampPosition();
        invalidate();
    }

    public float getIconWidth() {
        return pushIcon != null ? pushIcon.getWidth() : 0;
    }

    /**
     * Uses integer division on the int difference. With a screen width of 1080, an icon width of
     * 100 and iconX at 300, the result is 490 - 300 = 190. Returns 0 when there is no bitmap.
     */
    public float getOffsetX() {
        return pushIcon != null ? ((screenWidth - pushIcon.getWidth()) / 2)
                - iconX : 0;
    }

    public float getOffsetY() {
        return 0 - iconY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ready && pushIcon != null) {
            canvas.drawBitmap(pushIcon, iconX, iconY, iconPaint);
        }
    }
}
