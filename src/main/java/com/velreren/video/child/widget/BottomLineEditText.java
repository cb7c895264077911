/*
 * Draws an 8-pixel line along the bottom edge of an EditText whose colour follows focus and
 * content. Each constructor builds the paint in the unselected colour. Focus changes choose the
 * colour through updateLineColor, and onDraw paints the line after the text.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import org.teldetix.video.R;

public class BottomLineEditText extends EditText {

    /**
     * Kept so that colour lookups work after construction; it stays null only until initPaint
     * runs.
     */
    private Context context = null;
    private Paint linePaint = null;

    public BottomLineEditText(Context context) {
        super(context);
        initPaint(context);
    }

    public BottomLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);

    }

    public BottomLineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        linePaint = new Paint();
        // The stroke is centred on y = getHeight(), so only its upper half lies inside the view.
        linePaint.setStrokeWidth(8f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(R.color.input_line_color_unselected));
    }


    /**
     * 0为选中状态 其他为未选中状态
     * @param lineState
     */
    public void updateLineColor(int lineState){
        if(context != null){
            linePaint.setColor(lineState == 0 ? context.getResources().getColor(R.color.input_line_color_selected) : context.getResources().getColor(R.color.input_line_color_unselected));
        }
        // Requests a redraw so that onDraw paints the line in the new colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0,getHeight(),getWidth(),getHeight(),linePaint);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused){
            updateLineColor(0);
        }else{
            // On losing focus, a field that holds text keeps the selected colour (state 0), and an
            // empty field returns to the unselected colour (state 1).
            updateLineColor(TextUtils.isEmpty(getText()) ? 1 : 0);
        }
    }
}
