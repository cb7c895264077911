/*
 * TextView that paints its text with a two-colour linear gradient and adds a soft shadow behind
 * it. On each draw, a separate paint with transparent glyphs but a shadow layer draws the shadow
 * first. Then the normal TextView drawing paints the text over it. The gradient is a shader placed
 * on the view's own TextPaint whenever layout reports a change, so the normal drawing picks it up
 * with no other step.
 */
package com.iqiyi.valdetro.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientShadowTextView extends AppCompatTextView {

    /**
     * 渐变是不是横着的
     */
    private boolean isHorizontal = true;
    /**
     * 渐变的起始颜色
     */
    private int startColor;
    /**
     * 渐变的结束颜色
     */
    private int endColor;

    /**
     * 重新绘制用的画笔
     */
    private TextPaint paint;
    /**
     * 阴影画笔
     */
    private TextPaint shadowPaint;
    /**
     * 阴影半径
     */
    private float shadowRadius = 4;
    /**
     * 阴影所在位置的X轴偏移量
     */
    private float shadowDx = 0;
    /**
     * 阴影所在位置的Y轴偏移量
     */
    private float shadowDy = 1;
    /**
     * 阴影颜色
     */
    private int shadowColor;


    public GradientShadowTextView(Context context) {
        super(context);
        init();
    }

    public GradientShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化，取原Paint给自己用
     */
    private void init() {
        // getPaint returns the TextView's own TextPaint, not a copy. Setting a shader on it in
        // onLayout therefore changes how super.onDraw renders the text.
        paint = this.getPaint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //初始化阴影画笔
        shadowPaint = new TextPaint();
        // The glyphs themselves are drawn fully transparent, so only the shadow layer shows. Text
        // size and typeface are copied so the shadow matches the real glyph shapes. The paint is
        // rebuilt on every draw.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setTextSize(paint.getTextSize());
        shadowPaint.setTypeface(paint.getTypeface());
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        //调用两次 drawText,一次绘制阴影，一次绘制文字
        float top = paint.getTextSize();
        String text = this.getText().toString();
        if (this.getMaxWidth() > this.getMeasuredWidth()) {
            canvas.drawText(text, 0, top, shadowPaint);

        } else {//宽度不够的情况下，自行裁切一下
            // The end index is width divided by height in integer arithmetic, capped at the text
            // length, e.g. 300/60 draws up to 5 characters; a measured height of 0 throws
            // ArithmeticException.
            canvas.drawText(text, 0, Math.min(text.length(), this.getMeasuredWidth() / this.getMeasuredHeight()), 0, top, shadowPaint);
        }
        // Drawing the real text last places the gradient text on top of the shadow drawn just
        // above.
        super.onDraw(canvas);
    }


    /**
     * 给paint 加渐变色
     *
     * @param changed 是否大小改变了
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // The shader is rebuilt only when the bounds change. Horizontal mode spans x from 0 to the
        // view width; vertical mode spans y from 0 to the text size. For example, with width 200,
        // x 0 gets startColor and x 200 gets endColor. Null positions spread the two colours
        // evenly, and CLAMP holds the end colours outside that span.
        if (changed) {
            //若大小改变则改变paint的shader
            Shader shader = new LinearGradient(0, 0, isHorizontal ? this.getWidth() : 0,
                    isHorizontal ? 0 : this.getPaint().getTextSize(), new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);

            // The shader goes only on the view's own paint, so the shadow paint built in onDraw is
            // not affected by it.
            paint.setShader(shader);
        }
    }

}
