/*
 * Draws a RelativeLayout, including its background and children, inside a rounded rectangle with a
 * separate radius per corner, and can stroke that outline. On API 28 and up the content is clipped
 * with clipPath; below that it is drawn into an offscreen layer and masked with a DST_IN
 * rounded-rect paint. draw and dispatchDraw both apply the same shape. The content and stroke
 * rectangles stay empty until onSizeChanged sets them.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;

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
import android.widget.RelativeLayout;


// 共享画布 Xfermode 圆角 + 描边，适配 Android 9 以下。
public class RoundRelativeLayout extends RelativeLayout {

  private float bottomLeftRadius;

  private float bottomRightRadius;

  private Path clipPath;

  private RectF contentRect;

  /**
   * Eight values, an x and a y radius per corner in Path.addRoundRect order: top-left, top-right,
   * bottom-right, bottom-left. Drawing reads only this array, not the four radius fields.
   */
  private float[] radii;

  private Paint maskPaint;

  private Xfermode xfermode;

  private Paint strokePaint;

  private Path strokePath;

  private RectF strokeRect;

  private int strokeColor;

  private float strokeWidth;

  private float topLeftRadius;

  private float topRightRadius;

  public RoundRelativeLayout(Context context) {
    this(context, null);
  }

  public RoundRelativeLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public RoundRelativeLayout(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
    readAttributes(context, attributeSet);
  }

  private void readAttributes(Context context, AttributeSet attributeSet) {
    TypedArray obtainStyledAttributes =
        context.obtainStyledAttributes(attributeSet, R.styleable.RoundRelativeLayout);
    topLeftRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRelativeLayout_topLeftRadius, 0.0f);
    topRightRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRelativeLayout_topRightRadius, 0.0f);
    bottomRightRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRelativeLayout_bottomRightRadius, 0.0f);
    bottomLeftRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRelativeLayout_bottomLeftRadius, 0.0f);
    strokeWidth = obtainStyledAttributes.getDimension(R.styleable.RoundRelativeLayout_strokeWidth, 0.0f);
    // A width of 0 or a color of 0, which are the defaults, disables the stroke in onDraw.
    strokeColor = obtainStyledAttributes.getColor(R.styleable.RoundRelativeLayout_strokeColor, 0);
    clipPath = new Path();
    strokePath = new Path();
    maskPaint = new Paint(1);
    strokePaint = new Paint(1);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(strokeColor);
    contentRect = new RectF();
    strokeRect = new RectF();
    radii =
        new float[] {
          topLeftRadius,
          topLeftRadius,
          topRightRadius,
          topRightRadius,
          bottomRightRadius,
          bottomRightRadius,
          bottomLeftRadius,
          bottomLeftRadius
        };
    // DST_IN keeps the pixels already drawn only where the mask path is painted, which erases
    // everything outside the rounded rectangle.
    xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    obtainStyledAttributes.recycle();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (Build.VERSION.SDK_INT >= 28) {
      drawWithClip(canvas);
    } else {
      drawWithSaveLayer(canvas);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // Overriding draw as well as dispatchDraw rounds the view's own background and onDraw output,
    // not just the children.
    if (Build.VERSION.SDK_INT >= 28) {
      drawWithClipCompat(canvas);
    } else {
      drawWithSaveLayerCompat(canvas);
    }
  }

  private void drawWithClip(Canvas canvas) {
    canvas.save();
    canvas.clipPath(buildClipPath());
    super.dispatchDraw(canvas);
    canvas.restore();
  }

  private void drawWithSaveLayer(Canvas canvas) {
    // The children are drawn into an offscreen layer bounded by contentRect, the DST_IN path trims
    // that layer, and restore composites it onto the canvas.
    canvas.saveLayer(contentRect, null, 31);
    super.dispatchDraw(canvas);
    maskPaint.setXfermode(xfermode);
    canvas.drawPath(buildClipPath(), maskPaint);
    maskPaint.setXfermode(null);
    canvas.restore();
  }

  private void drawWithClipCompat(Canvas canvas) {
    canvas.save();
    canvas.clipPath(buildClipPath());
    super.draw(canvas);
    canvas.restore();
  }

  private void drawWithSaveLayerCompat(Canvas canvas) {
    canvas.saveLayer(contentRect, null, 31);
    super.draw(canvas);
    maskPaint.setXfermode(xfermode);
    canvas.drawPath(buildClipPath(), maskPaint);
    maskPaint.setXfermode(null);
    canvas.restore();
  }

  private Path buildClipPath() {
    // Rebuilt from the current contentRect and radii on every draw, so size and radius changes
    // take effect on the next frame.
    clipPath.reset();
    clipPath.addRoundRect(contentRect, radii, Path.Direction.CW);
    return clipPath;
  }

  public void setCornerRadii(
          int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
    this.topLeftRadius = topLeftRadius;
    this.topRightRadius = topRightRadius;
    this.bottomRightRadius = bottomRightRadius;
    this.bottomLeftRadius = bottomLeftRadius;
    // Each corner gets the same x and y radius, giving circular corners.
    radii[1] = topLeftRadius;
    radii[0] = radii[1];
    radii[3] = topRightRadius;
    radii[2] = radii[3];
    radii[5] = bottomRightRadius;
    radii[4] = radii[5];
    radii[7] = bottomLeftRadius;
    radii[6] = radii[7];
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // onDraw runs inside super.draw, so the stroke is drawn within the same clip or layer as the
    // content.
    if (strokeWidth > 0.0f && strokeColor != 0) {
      strokePath.reset();
      strokePath.addRoundRect(strokeRect, radii, Path.Direction.CW);
      canvas.drawPath(strokePath, strokePaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    contentRect.set(0.0f, 0.0f, w, h);
    float inset = strokeWidth / 2;
    // A stroke is centered on its path, so an inset of half the width keeps it inside the view:
    // width 4 on a 100 × 60 view gives a rectangle from (2, 2) to (98, 58).
    strokeRect.set(inset, inset, w - inset, h - inset);
  }
}
