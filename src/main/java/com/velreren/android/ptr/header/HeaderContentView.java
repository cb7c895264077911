package com.velreren.android.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The skinned header's pull mark: a ring that closes as the pull nears the header's height and
 * hangs at the bottom of the exposed part of the header.
 */
class HeaderContentView extends View {
    private final int maxOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int offset = 0;
    private float startAngle = -90f;

    HeaderContentView(Context context, int maxOffset) {
        super(context);
        this.maxOffset = maxOffset;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff969696);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2f);
    }

    /** The current pull distance in px (0 at rest). */
    void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        invalidate();
    }

    /** A new pull begins: the ring starts again from the top. */
    void onLeaveStart() {
        startAngle = -90f;
    }

    void reset() {
        setOffset(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (offset <= 0 || maxOffset <= 0) {
            return;
        }
        float size = getWidth();
        float half = paint.getStrokeWidth() / 2f;
        float bottom = Math.min(offset, getHeight());
        ring.set(half, bottom - size + half, size - half, bottom - half);
        float sweep = Math.min(1f, offset / (float) maxOffset) * 360f;
        canvas.drawArc(ring, startAngle, sweep, false, paint);
    }
}
