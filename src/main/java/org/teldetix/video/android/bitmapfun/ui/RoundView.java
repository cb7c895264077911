/*
 * Image view that draws its bitmap as a circle with a light grey outline. It rebuilds the circular
 * bitmap on every draw and scales it to the view's bounds. Without a drawable it falls back to
 * normal ImageView drawing.
 */
package org.teldetix.video.android.bitmapfun.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundView extends ImageView {
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private Paint paint = new Paint();

	public RoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RoundView(Context context) {
		this(context, null);
	}
	
	public RoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// The drawable is cast to BitmapDrawable, so any other drawable type throws
		// ClassCastException here.
		if (null != drawable) {
			//转换成圆角
			Bitmap bitmap = makeRoundBitmap(((BitmapDrawable) drawable).getBitmap(), 14);			
			if (bitmap == null) return;
			
			srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			dstRect.set(0, 0, getWidth(), getHeight());
			
			// makeRoundBitmap leaves the paint field pointing at a stroke-style paint; reset
			// restores the defaults before the plain bitmap draw.
			paint.reset();
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		} else {
			super.onDraw(canvas);
		}
	}
	
    /**
     * 将bitmap转化成圆形（即：绘制圆形图片）
     * @param bitmap
     * @param pixels 未使用
     * @return 圆形图片，bitmap 为 null 时返回 null
     */
    
    private Bitmap makeRoundBitmap(Bitmap bitmap, int pixels) {
    	if (bitmap == null) {
			return null;
		}
    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
    			.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output);

    	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
    			.getHeight());

    	paint.setAntiAlias(true);

    	// Clearing to fully transparent keeps everything outside the circle see-through.
    	canvas.drawARGB(0, 0, 0, 0);

    	paint.setColor(Color.rgb(225, 225, 225));

    	int width = bitmap.getWidth();

    	// The circle uses the width only. A 100x100 bitmap gets centre (50,50) and radius 50,
    	// while a 100x60 bitmap has its circle cut off at the bottom edge.
    	canvas.drawCircle(width / 2,width / 2,width / 2, paint);

    	// SRC_IN keeps the bitmap's pixels only where the circle was painted.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    	canvas.drawBitmap(bitmap, rect, rect, paint);

    	// 绘制描边
    	paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setColor(Color.rgb(225, 225, 225));
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth(3);

    	canvas.drawCircle(width / 2,width / 2,(width / 2) - 1, paint);

    	return output;
   }
}
