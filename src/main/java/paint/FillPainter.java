package paint;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.video.child.cocos_puzzle.view.ColourImageView;

/**
 * Paints the colouring picture by taps: a tap on the picture fills the region under it, with the
 * flat colour (normal pen) or the textured colour (bling pen). The tap is mapped from the view
 * through the picture's image matrix to the pixels of the shown bitmap.
 */
public class FillPainter implements View.OnTouchListener {

    private ColourImageView imageView;
    private final GestureDetector tapDetector;
    private boolean normalPen = true;
    /** Pixels of the shown bitmap per unit of the drawable's intrinsic size. */
    private float pixelScaleX = 1f;
    private float pixelScaleY = 1f;

    public FillPainter(ColourImageView imageView) {
        this.imageView = imageView;
        tapDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        fillAt(e.getX(), e.getY());
                        return true;
                    }
                });
        imageView.setOnTouchListener(this);
        updateDrawable(imageView.getDrawable());
    }

    /** True: taps fill with the flat colour; false: with the textured colour. */
    public void setNormalPen(boolean normalPen) {
        this.normalPen = normalPen;
    }

    /** The picture shows a new drawable: the tap mapping is taken from it. */
    public void updateDrawable(Drawable drawable) {
        pixelScaleX = 1f;
        pixelScaleY = 1f;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            pixelScaleX = (float) ((BitmapDrawable) drawable).getBitmap().getWidth() / drawable.getIntrinsicWidth();
            pixelScaleY = (float) ((BitmapDrawable) drawable).getBitmap().getHeight() / drawable.getIntrinsicHeight();
        }
    }

    /** Stops painting: the picture no longer listens to touches. */
    public void release() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return imageView != null && tapDetector.onTouchEvent(event);
    }

    private void fillAt(float viewX, float viewY) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Matrix inverse = new Matrix();
        if (!imageView.getImageMatrix().invert(inverse)) {
            return;
        }
        float[] point = {viewX - imageView.getPaddingLeft(), viewY - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        Drawable drawable = imageView.getDrawable();
        if (point[0] < 0 || point[1] < 0 || point[0] >= drawable.getIntrinsicWidth()
                || point[1] >= drawable.getIntrinsicHeight()) {
            return;
        }
        imageView.fillAt((int) (point[0] * pixelScaleX), (int) (point[1] * pixelScaleY), normalPen);
    }
}
