/*
 * Clips this frame's background and children to a rounded rectangle. Content is drawn into an
 * offscreen layer, then a cached white rounded-rect mask is drawn over it with DST_IN, so only
 * pixels under the mask survive. draw() masks the whole view, background included. dispatchDraw()
 * applies its own mask only while draw() has not run.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velreren.video.child.R;
import app.screen.DensityUtil;

public class RoundRecFrameLayout extends FrameLayout {
    private Bitmap maskBitmap;
    private Paint paint;
    private float radius;

    /**
     * Set by draw() and never cleared here, so once draw() has run, dispatchDraw stops adding a
     * second layer and mask.
     */
    private boolean drawing;

    public RoundRecFrameLayout(Context context) {
        super(context);
        radius = DensityUtil.dpToPx(10f);
        initPaint();
    }

    public RoundRecFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DensityUtil.dpToPx(10f);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRecFrameLayout, defStyleAttr, 0);
        // The 10dp default is replaced only when the attribute is present.
        if (ta.hasValue(R.styleable.RoundRecFrameLayout_cornerRadius)) {
            radius = ta.getDimension(R.styleable.RoundRecFrameLayout_cornerRadius, DensityUtil.dpToPx(10f));
        }
        ta.recycle();
        initPaint();
    }

    /**
     * The mask is built on first use at the size of that moment. It is rebuilt whenever the view's
     * size no longer matches it.
     */
    private void drawMask(Canvas canvas) {
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            createMask();
        }
        paint.setAntiAlias(true);
        // DST_IN keeps the layer's pixels where the mask is opaque, so the corners outside the
        // rounded rect become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
    }

    private Bitmap createMask() {
        maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(maskBitmap);
        // Clamps the radius to half the shorter side, e.g. 40x100 px with radius 30 gives 20; the
        // clamped value is stored back, so it persists at later, larger sizes.
        radius = Math.min(Math.min(getWidth(), getHeight()) * 0.5f, radius);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#ffffff"));
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        mCanvas.drawRoundRect(rect, radius, radius, mPaint);
        return maskBitmap;
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawing) {
            super.dispatchDraw(canvas);
        } else {
            // The offscreen layer confines DST_IN to this view's pixels rather than what lies
            // beneath; restoreToCount composites the layer back.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            drawMask(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawing = true;
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        drawMask(canvas);
        canvas.restoreToCount(saveCount);
    }
}
