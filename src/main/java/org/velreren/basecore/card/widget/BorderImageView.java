/*
 * Draws a circular stroke border, centred in the view, on top of whatever QiyiDraweeView paints.
 * The border is drawn only while borderWidth is positive and borderColor is non-zero. The Paint is
 * created lazily on the first draw that needs it.
 */
package org.velreren.basecore.card.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.velreren.basecore.widget.QiyiDraweeView;

public class BorderImageView extends QiyiDraweeView {

    protected Paint borderPaint;

    protected int borderColor = 0;

    protected int borderWidth = 0;

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initPaint(){
        if( borderPaint == null){
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // A colour of 0 counts as no border, so fully transparent black cannot be used as a border
        // colour.
        if( borderWidth > 0 && borderColor != 0 ){
            if( borderPaint == null ){
                initPaint();
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            // The stroke is centred on the circle, so subtracting the full width keeps it inside
            // the view. For a 100x80 view with width 4, the radius is min(38, 48) = 38, and the
            // stroke reaches out to 40, the half-height.
            int radius = Math.min((getHeight() - borderWidth) / 2, (getWidth() - borderWidth) / 2);

            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
