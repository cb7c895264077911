/*
 * Draws its image clipped to a circle or to a rounded rectangle, with an optional overlay color
 * and up to two stroked borders. The constructor fixes the shape from attributes; onSizeChanged
 * then derives the border and clip rectangles that onDraw uses. In onDraw the image goes into an
 * offscreen layer, is optionally shrunk so the borders fit around it, is masked by the shape path
 * through a Porter-Duff transfer mode and is tinted. The layer is composited before the borders
 * are stroked on top, outside the mask. Masking and border drawing share one paint and one path,
 * so each step resets the path before use.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.velreren.video.child.R;

public class CorneredImageView extends AppCompatImageView {
    private final Context context;
    private int viewWidth;
    private int viewHeight;
    private int borderWidth;
    private boolean circle;
    private int cornerRadius;
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomLeft;
    private int radiusBottomRight;
    private float circleRadius;
    private RectF borderRect;
    private RectF clipRect;
    private boolean clipToBounds;
    private Paint paint;
    private Path path;
    private int overlayColor;
    private Xfermode xfermode;
    /**
     * -1 as an ARGB int is opaque white, the default color for both borders.
     */
    private int borderColor = -1;
    /**
     * Only takes effect for circles; checkInnerBorder sets it to 0 for any other shape.
     */
    private int innerBorderWidth;
    private int innerBorderColor = -1;
    /**
     * Eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects. outerRadii shape the rectangle
     * border and innerRadii the clip path.
     */
    private float[] outerRadii;
    private float[] innerRadii;
    private Path clearPath;

    public CorneredImageView(Context context) {
        this(context, null);
    }

    public CorneredImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorneredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.CorneredImageView, 0, 0);
        int index;
        // Only attributes present in the set are visited, so each field keeps its default when its
        // attribute is absent.
        for (index = 0; index < typedArray.getIndexCount(); index++) {
            int i = typedArray.getIndex(index);
            if (i == R.styleable.CorneredImageView_circle) {
                this.circle = typedArray.getBoolean(i, this.circle);
            } else if (i == R.styleable.CorneredImageView_clipToBounds) {
                this.clipToBounds = typedArray.getBoolean(i, this.clipToBounds);
            } else if (i == R.styleable.CorneredImageView_borderWidth) {
                this.borderWidth = typedArray.getDimensionPixelSize(i, this.borderWidth);
            } else if (i == R.styleable.CorneredImageView_borderColor) {
                this.borderColor = typedArray.getColor(i, this.borderColor);
            } else if (i == R.styleable.CorneredImageView_innerBorderWidth) {
                this.innerBorderWidth = typedArray.getDimensionPixelSize(i, this.innerBorderWidth);
            } else if (i == R.styleable.CorneredImageView_innerBorderColor) {
                this.innerBorderColor = typedArray.getColor(i, this.innerBorderColor);
            } else if (i == R.styleable.CorneredImageView_cornerRadius) {
                this.cornerRadius = typedArray.getDimensionPixelSize(i, this.cornerRadius);
            } else if (i == R.styleable.CorneredImageView_radiusTopLeft) {
                this.radiusTopLeft = typedArray.getDimensionPixelSize(i, this.radiusTopLeft);
            } else if (i == R.styleable.CorneredImageView_radiusTopRight) {
                this.radiusTopRight = typedArray.getDimensionPixelSize(i, this.radiusTopRight);
            } else if (i == R.styleable.CorneredImageView_radiusBottomLeft) {
                this.radiusBottomLeft = typedArray.getDimensionPixelSize(i, this.radiusBottomLeft);
            } else if (i == R.styleable.CorneredImageView_radiusBottomRight) {
                this.radiusBottomRight = typedArray.getDimensionPixelSize(i, this.radiusBottomRight);
            } else if (i == R.styleable.CorneredImageView_overlayColor) {
                this.overlayColor = typedArray.getColor(i, this.overlayColor);
            }
        }
        typedArray.recycle();
        // The arrays and drawing objects are allocated once here and reused on every draw.
        this.outerRadii = new float[8];
        this.innerRadii = new float[8];
        this.borderRect = new RectF();
        this.clipRect = new RectF();
        this.paint = new Paint();
        this.path = new Path();
        // Up to API 27 the image is masked with DST_IN; later versions clear the outside with DST_OUT.
        if (Build.VERSION.SDK_INT <= 27) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            this.clearPath = new Path();
        }
        // Radii are computed once, here, and do not depend on the view size, so later size changes
        // leave them as they are.
        initRadii();
        checkInnerBorder();
    }

    private void initRadii() {
        int index;
        if (!this.circle) {
            // A positive cornerRadius overrides all four per-corner values. Inner radii are
            // reduced by half the border width: cornerRadius 20 with borderWidth 4 gives outer 20
            // and inner 18.
            if (this.cornerRadius > 0) {
                for (index = 0; index < this.outerRadii.length; ++index) {
                    this.outerRadii[index] = this.cornerRadius;
                    this.innerRadii[index] = (float) this.cornerRadius - (float) this.borderWidth / 2.0F;
                }
            } else {
                this.outerRadii[0] = this.outerRadii[1] = (float) this.radiusTopLeft;
                this.outerRadii[2] = this.outerRadii[3] = (float) this.radiusTopRight;
                this.outerRadii[4] = this.outerRadii[5] = (float) this.radiusBottomRight;
                this.outerRadii[6] = this.outerRadii[7] = (float) this.radiusBottomLeft;
                this.innerRadii[0] = this.innerRadii[1] = (float) this.radiusTopLeft - (float) this.borderWidth / 2.0F;
                this.innerRadii[2] = this.innerRadii[3] = (float) this.radiusTopRight - (float) this.borderWidth / 2.0F;
                this.innerRadii[4] = this.innerRadii[5] = (float) this.radiusBottomRight - (float) this.borderWidth / 2.0F;
                this.innerRadii[6] = this.innerRadii[7] = (float) this.radiusBottomLeft - (float) this.borderWidth / 2.0F;
            }
        }
    }

    // The inner border is only drawn for circles.
    private void checkInnerBorder() {
        if (!this.circle) {
            this.innerBorderWidth = 0;
        }
    }

    private void drawBorders(Canvas canvas) {
        float radius;
        if (this.circle) {
            if (this.borderWidth > 0) {
                // The stroke is centred on its path, so the radius is pulled in by half the width:
                // a 100x80 view has circleRadius 40, and a 6 px border is stroked at 37, covering
                // 34 to 40.
                radius = this.circleRadius - (float) this.borderWidth / 2.0F;
                drawCircleBorder(canvas, this.borderWidth, this.borderColor, radius);
            }

            if (this.innerBorderWidth > 0) {
                // The inner ring sits just inside the outer one: with a 4 px inner border and the
                // numbers above, it is stroked at 32, covering 30 to 34.
                radius = this.circleRadius - (float) this.borderWidth - (float) this.innerBorderWidth / 2.0F;
                drawCircleBorder(canvas, this.innerBorderWidth, this.innerBorderColor, radius);
            }
        } else if (this.borderWidth > 0) {
            drawRectBorder(canvas, this.borderWidth, this.borderColor, this.borderRect, this.outerRadii);
        }
    }

    private void drawCircleBorder(Canvas canvas, int strokeWidth, int color, float radius) {
        setupBorderPaint(strokeWidth, color);
        this.path.addCircle((float) this.viewWidth / 2.0F, (float) this.viewHeight / 2.0F, radius, Path.Direction.CCW);
        canvas.drawPath(this.path, this.paint);
    }

    private void drawRectBorder(Canvas canvas, int strokeWidth, int color, RectF rect, float[] radii) {
        setupBorderPaint(strokeWidth, color);
        this.path.addRoundRect(rect, radii, Path.Direction.CCW);
        canvas.drawPath(this.path, this.paint);
    }

    /**
     * Resetting the shared path drops the mask shape left by onDraw or an earlier ring, so only
     * this border is stroked.
     */
    private void setupBorderPaint(int strokeWidth, int color) {
        this.path.reset();
        this.paint.setStrokeWidth((float) strokeWidth);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    private void updateBorderRect() {
        if (!this.circle) {
            // Inset by half the border width on each side so the centred stroke stays within the
            // view bounds.
            this.borderRect.set((float) this.borderWidth / 2.0F, (float) this.borderWidth / 2.0F, (float) this.viewWidth - (float) this.borderWidth / 2.0F, (float) this.viewHeight - (float) this.borderWidth / 2.0F);
        }

    }

    private void updateClipRect() {
        if (this.circle) {
            // The circle uses the smaller side, and the clip rectangle is the square around it,
            // centred in the view.
            this.circleRadius = Math.min(this.viewWidth, this.viewHeight) / 2.0F;
            this.clipRect.set((float) this.viewWidth / 2.0F - this.circleRadius, (float) this.viewHeight / 2.0F - this.circleRadius, (float) this.viewWidth / 2.0F + this.circleRadius, (float) this.viewHeight / 2.0F + this.circleRadius);
        } else {
            this.clipRect.set(0.0F, 0.0F, (float) this.viewWidth, (float) this.viewHeight);
            if (this.clipToBounds) {
                // With clipToBounds this copies the borderRect values, so the clip matches the
                // inset border rectangle.
                this.clipRect.set(this.borderRect);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image, mask and overlay all go into a layer bounded by clipRect, so the transfer
        // mode only affects this view's own pixels.
        canvas.saveLayer(this.clipRect, null, Canvas.ALL_SAVE_FLAG);
        if (!this.clipToBounds) {
            // Without clipToBounds the image is shrunk about the centre to leave room for the
            // borders: a width of 100 with a 4 px border and no inner border scales by 92/100 =
            // 0.92.
            canvas.scale((float) (this.viewWidth - this.borderWidth * 2 - this.innerBorderWidth * 2) * 1.0F / (float) this.viewWidth, (float) (this.viewHeight - this.borderWidth * 2 - this.innerBorderWidth * 2) * 1.0F / (float) this.viewHeight, (float) this.viewWidth / 2.0F, (float) this.viewHeight / 2.0F);
        }

        super.onDraw(canvas);
        this.paint.reset();
        this.path.reset();
        if (this.circle) {
            this.path.addCircle((float)this.viewWidth / 2.0F, (float)this.viewHeight / 2.0F, this.circleRadius, Path.Direction.CCW);
        } else {
            this.path.addRoundRect(this.clipRect, this.innerRadii, Path.Direction.CCW);
        }

        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setXfermode(this.xfermode);
        if (Build.VERSION.SDK_INT <= 27) {
            // DST_IN keeps the layer only where the shape path is filled.
            canvas.drawPath(this.path, this.paint);
        } else {
            // The shape is subtracted from the clip rectangle, and the remainder is drawn with
            // DST_OUT, which erases the image outside the shape.
            this.clearPath.addRect(this.clipRect, Path.Direction.CCW);
            this.clearPath.op(this.path, Path.Op.DIFFERENCE);
            canvas.drawPath(this.clearPath, this.paint);
        }

        this.paint.setXfermode(null);
        // The overlay fills the shape with no transfer mode, tinting the image inside the layer; a
        // value of 0 skips it.
        if (this.overlayColor != 0) {
            this.paint.setColor(this.overlayColor);
            canvas.drawPath(this.path, this.paint);
        }

        canvas.restore();
        // Borders are drawn after restore so the mask does not cut them.
        this.drawBorders(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // The border rectangle is updated first because updateClipRect copies it when clipToBounds
        // is set.
        this.updateBorderRect();
        this.updateClipRect();
    }
}
