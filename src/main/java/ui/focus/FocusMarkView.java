/*
 * Draws a green outlined square focus mark with four short ticks pointing in from the middle of
 * each edge. onMeasure fixes the view to markSize by markSize and computes the center and
 * half-side that onDraw uses.
 */
package ui.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class FocusMarkView extends View
{
	private Paint markPaint;
	private int markSize;
	private int centerX;
	private int centerY;
	private int halfSize;

	private FocusMarkView(Context context)
	{
		super(context);
	}
	
	public FocusMarkView(Context context, int size)
	{
		this(context);
		markSize = size;
		//使用画笔在自控件上绘制Focus图
		markPaint = new Paint();
		markPaint.setAntiAlias(true);
		markPaint.setDither(true);
		markPaint.setColor(0xff00cc00);
		markPaint.setStrokeWidth(3);
		markPaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		//绘制矩形
		canvas.drawRect(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize, markPaint);
		//绘制上下左右线段
		canvas.drawLine(2, getHeight() / 2, markSize / 10, getHeight() / 2, markPaint);//左
		canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - markSize / 10, getHeight() / 2, markPaint);//右
		canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, markSize / 10, markPaint);//上
		canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - markSize / 10, markPaint);//下
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		//获取View的中心点
		centerX = (int)(markSize / 2.0);
		centerY = (int)(markSize / 2.0);
		//获取View的大小
		halfSize = (int)(markSize / 2.0) - 2;
		setMeasuredDimension(markSize, markSize);
	}
	
}
