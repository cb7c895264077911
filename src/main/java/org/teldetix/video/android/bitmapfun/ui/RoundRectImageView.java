/*
 * Image view that clips its content to a rounded rectangle whose corner radii scale with the
 * view's size.
 */
package org.teldetix.video.android.bitmapfun.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView
{

    private Path clipPath = new Path();

    private RectF bounds = new RectF();

    public RoundRectImageView(Context context)
    {
    	super(context);
        initLayer();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayer();
	}
    
    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayer();
	}
    
    /**
     * Hardware-accelerated canvases on older platform versions do not support path clipping, so a
     * software layer is forced from API 11, the first level where setLayerType exists.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initLayer(){
    	//android 3.0 or new
    	if (Build.VERSION.SDK_INT >= 11) {
    		setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
    	}
    	
    }

    protected void onDraw(Canvas canvas)
    {
        bounds.set(0, 0, getWidth(), getHeight());
        // The path is reused on every draw, so it must be cleared first or the shapes would pile
        // up.
        clipPath.reset();
        // Radii use integer division: a 260x130 view gets radii 20 and 10.
        clipPath.addRoundRect(bounds, getWidth() / 13, getHeight() / 13,
                Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
