package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.iqiyi.video.adview.R;


/**
 * CardView that clips its content to a rounded rect with a separate radius for each corner, read
 * from attributes with 0 as the default.
 */
public class RadiusCardView extends CardView {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private Path clipPath;
    private Rect drawingRect;
    private RectF drawingRectF;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The card's own uniform radius is cleared; the corners are clipped one by one.
        setRadius(0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardViewCorners);
        topLeftRadius = ta.getDimension(R.styleable.RadiusCardViewCorners_topLeftRadius, 0);
        topRightRadius = ta.getDimension(R.styleable.RadiusCardViewCorners_topRightRadius, 0);
        bottomRightRadius = ta.getDimension(R.styleable.RadiusCardViewCorners_bottomRightRadius, 0);
        bottomLeftRadius = ta.getDimension(R.styleable.RadiusCardViewCorners_bottomLeftRadius, 0);
        // Replaces the card background with an empty ColorDrawable, so only the clipped content is
        // visible.
        setBackground(new ColorDrawable());
        clipPath = new Path();
        drawingRect = new Rect();
        drawingRectF = new RectF();
        ta.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(drawingRect);
        drawingRectF.set(drawingRect);
        // 每次绘制重新生成裁剪路径
        clipPath.reset();
        // addRoundRect takes x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so each value is given twice.
        clipPath.addRoundRect(drawingRectF,
                new float[]{topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

}
