/*
 * Paints the view's corners in a fixed colour so that the area looks rounded. onDraw does not call
 * the superclass, so only the corners are painted. It clips the canvas to the area outside a
 * rounded rectangle the size of the view and fills that area with cornerColor. The radius and
 * colour are read into statics, which all instances share.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.globals.AppContext;
import com.velreren.video.child.R;

public class CornerCoverImageView extends ImageView {

    /**
     * Read once when the class loads, from the application context, so that context must exist
     * before the first use.
     */
    private static int cornerColor = AppContext.getContext().getResources().getColor(R.color.cornerColor);

    /**
     * 圆角大小
     */
    private static float cornerRadius = AppContext.getContext().getResources().getDimension(R.dimen.corner_radius);

    public CornerCoverImageView(Context context) {
        super(context);
    }

    public CornerCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        RectF rectF = new RectF(
                0,
                0,
                getWidth(),
                getHeight());
        //创建Path
        Path path = new Path();
        //添加圆角矩形
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        // The inverse fill makes the clip the area outside the rounded rectangle, that is, the
        // four corners, so the drawRect below colours only them.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        //裁剪
        canvas.clipPath(path);
        //创建画笔并标记为抗锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(cornerColor);
        //绘制矩形
        canvas.drawRect(rectF, paint);

    }
}
