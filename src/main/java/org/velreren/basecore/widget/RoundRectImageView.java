package org.velreren.basecore.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velreren.video.child.R;

/**
 * Rounded rectangle image view
 */
@SuppressWarnings("DanglingJavadoc")
public class RoundRectImageView extends ImageView {

    /**
     * A value of zero or less means normal measuring is used. Only the (Context, AttributeSet)
     * constructor reads the XML aspectRatio, and it defaults to 0 there.
     */
    private float aspectRatio = 1f;
    private Path clipPath = null;
    private RectF rect = null;

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attr) {
        super(context, attr);
        // Retrieve attributes from the XML
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attr, R.styleable.RoundRectImageView, 0, 0);
        try {
            aspectRatio = a.getFloat(R.styleable.RoundRectImageView_aspectRatio, 0);
        } finally {
            a.recycle();
        }
        init();
    }

    public RoundRectImageView(Context context) {
        super(context);
        init();
    }

    @TargetApi(11)
    private void init() {
        // Software layer, since clipPath is not supported on hardware canvases before API 18.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clipPath = new Path();
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Corner radii are one-thirteenth of each side. Example: a 260x130 view gets corners of
        // 20x10px.
        clipPath.addRoundRect(rect, getWidth() / 13f, getHeight() / 13f,
                Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows from the width. Example: width 300 and ratio 0.5 give height 150.
        if (aspectRatio > 0) {

            /**
             * Get the width the view is allowed to fill
             */
            int width = MeasureSpec.getSize(widthMeasureSpec);

            /**
             * Set our dimensions to the allowed width and the calculated
             * height.
             */
            int calculatedHeight = (int) (width * aspectRatio);
            setMeasuredDimension(width, calculatedHeight);

        } else {

            /**
             * Default procedure
             */
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // getWidth and getHeight are still the previous layout's size here, so the clip rect
        // uses the size just measured.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
