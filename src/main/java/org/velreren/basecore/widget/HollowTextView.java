/*
 * Renders a TextView whose glyphs are cut out of its background, so whatever lies behind the view
 * shows through the letters. onDraw replaces the normal text drawing. It opens an offscreen layer,
 * paints a cached bitmap of the background into it, then draws the text with a CLEAR transfer mode
 * that erases those pixels before the layer is composited.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class HollowTextView extends AppCompatTextView {
    /**
     * Background rendered at the current view size; rebuilt when the size changes.
     */
    private Bitmap cachedBackground;

    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private Xfermode clearMode;
    private RectF bounds;
    /**
     * The original background, kept after the view's own background is set to null so the bitmap
     * can be rendered again at a new size.
     */
    private Drawable backgroundDrawable;

    public HollowTextView(Context context) {
        super(context);
        this.init();
    }

    public HollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public HollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth(), height = this.getHeight();
        // Bitmap.createBitmap rejects a zero size, so nothing is drawn until layout gives the view
        // a size.
        if (width <= 0 || height <= 0) {
            return;
        }

        if (this.paint == null) {
            // Uses the TextView's own paint, so its text size and typeface shape the cut-out.
            this.paint = this.getPaint();
        }
        if (this.fontMetrics == null) {
            this.fontMetrics = new Paint.FontMetrics();
        }
        // Metrics are refreshed on every draw so text size changes are picked up.
        this.paint.getFontMetrics(this.fontMetrics);

        // The layer confines the CLEAR pass to this offscreen buffer; restore then composites it,
        // leaving transparent holes rather than erasing what was drawn beneath the view.
        canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

        if (this.bounds == null) {
            this.bounds = new RectF(0, 0, width, height);
        } else {
            this.bounds.set(0, 0, width, height);
        }
        // A cache of the wrong size is dropped only when the drawable that produced it is known,
        // so it can be redrawn.
        if (this.cachedBackground != null && this.backgroundDrawable != null
                && (this.cachedBackground.getWidth() != width || this.cachedBackground.getHeight() != height)) {
            this.cachedBackground = null;
        }
        // The background is rendered into a bitmap (again whenever the size changes) and then
        // removed from the view. Otherwise the view would paint it outside the layer and fill the holes.
        if (this.cachedBackground == null && (this.getBackground() != null || this.backgroundDrawable != null)) {
            Drawable background = this.getBackground() != null ? this.getBackground() : this.backgroundDrawable;
            this.backgroundDrawable = background;
            int opacity = background.getOpacity();
            // An opaque background needs no alpha channel and uses RGB_565; any other opacity uses
            // ARGB_8888.
            this.cachedBackground = Bitmap.createBitmap(width, height, opacity != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            Canvas cacheCanvas = new Canvas(this.cachedBackground);
            background.setBounds(0, 0, width, height);
            background.draw(cacheCanvas);
            this.setBackground(null);
        }
        if (this.cachedBackground != null) {
            canvas.drawBitmap(this.cachedBackground, null, this.bounds, this.paint);
        }

        int x = 0;
        int y;
        // y is a baseline: fontMetrics.top is negative, so subtracting it brings the glyph tops
        // down to the target line. Example for CENTER_VERTICAL: height 100, top -30, bottom 8
        // gives (100 - 38) / 2 + 30 = 61.
        switch (this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = (int) (0 - this.fontMetrics.top);
                break;
            case Gravity.CENTER_VERTICAL:
                y = (int) ((this.getHeight() - (this.fontMetrics.bottom - this.fontMetrics.top)) / 2 - this.fontMetrics.top);
                break;
            case Gravity.BOTTOM:
                y = (int) (this.getHeight() - this.fontMetrics.bottom);
                break;
            default:
                y = (int) (0 - this.fontMetrics.top);
                break;
        }

        // The whole text is measured and drawn as one line with no wrapping, and padding is not
        // added to x or y.
        String text = this.getText().toString();
        int textWidth = (int) this.paint.measureText(text);
        switch (this.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = 0;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = (this.getWidth() - textWidth) / 2;
                break;
            case Gravity.RIGHT:
                x = this.getWidth() - textWidth;
                break;
            // Any other horizontal gravity leaves x at 0.
            default:
                break;
        }

        // clear the text shape out of the background layer
        this.paint.setXfermode(this.clearMode);
        canvas.drawText(text, x, y, this.paint);
        // The paint is the TextView's own, so the transfer mode is cleared here; otherwise later
        // drawing with it would erase instead of paint.
        this.paint.setXfermode(null);
        canvas.restore();
    }
}
