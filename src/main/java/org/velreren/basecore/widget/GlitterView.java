/*
 * Draws a decorative glitter frame as a five-layer LayerDrawable stretched over the view, with
 * each layer's bounds and alpha set by two ValueAnimators. Construction loads five bitmaps (a
 * shimmer band and left, top, right and bottom border pieces), all starting invisible, then starts
 * both animators. The endless shimmer animator sweeps layer 0 across the view. The one-shot fade
 * animator slides the four border pieces along their edges and finally fades the top piece in to
 * stay. onMeasure turns the measured size into edge insets that layout then applies to the view's
 * own frame.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import logging.Logger2;
import com.velreren.video.child.R;

@SuppressLint("AppCompatCustomView")
public class GlitterView extends ImageView {
    /**
     * Drawable resources in layer order: index 0 is the shimmer band and 1 to 4 are the left, top,
     * right and bottom pieces; the listeners and onMeasure address layers by these indices.
     */
    private int[] resIds;
    private LayerDrawable layers;
    /**
     * layer sizes(width * height) for 5 layers
     */
    private int[][] sizes = new int[5][2];
    /**
     * Left, top, right and bottom insets in pixels, recomputed on every measure and subtracted
     * from the frame in layout; all zero until the first measure.
     */
    private int[] offsets = new int[4];

    /**
     * offset ratios of the measured size for the four borders
     */
    private float[] ratios = new float[] { 0.027f, 0.116f, 0.027f, 0.118f };

    private ValueAnimator shimmerAnimator;
    /**
     * Runs once per construction; attach and detach handle only the shimmer animator.
     */
    private ValueAnimator fadeAnimator;

    public GlitterView(Context context) {
        super(context);
        // Assigned before setup, because loadLayers indexes this array for all five layers.
        this.resIds = new int[] { R.drawable.glitter_shimmer, R.drawable.glitter_left, R.drawable.glitter_top,
                R.drawable.glitter_right, R.drawable.glitter_bottom };
        this.setup(context);
    }

    public GlitterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resIds = new int[] { R.drawable.glitter_shimmer, R.drawable.glitter_left, R.drawable.glitter_top,
                R.drawable.glitter_right, R.drawable.glitter_bottom };
        this.setup(context);
    }

    public GlitterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.resIds = new int[] { R.drawable.glitter_shimmer, R.drawable.glitter_left, R.drawable.glitter_top,
                R.drawable.glitter_right, R.drawable.glitter_bottom };
        this.setup(context);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Ignores the requested type and always applies FIT_XY, so the layer drawable is stretched
        // to the view's content area instead of keeping the bitmaps' sizes.
        super.setScaleType(ScaleType.FIT_XY);
    }

    /**
     * start the one-shot animation of layers 1 to 4
     */
    private void startFadeAnimation() {
        // Runs 0 to 1 once over 5420 ms; flashListener maps fractions of this run onto phases,
        // e.g. 0.261 falls at about 1415 ms.
        this.fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.fadeAnimator.setDuration(5420L);
        this.fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.fadeAnimator.setRepeatCount(0);
        this.fadeAnimator.addUpdateListener(this.flashListener);
        this.fadeAnimator.start();
    }

    /**
     * start the endless shimmer animation on layer 0
     */
    private void startShimmer() {
        // Runs 0 to 2 per 5420 ms cycle, but shimmerListener acts only up to 1, so the band
        // crosses in the first 2710 ms and then sits past the left edge for the other 2710 ms
        // before the cycle restarts.
        this.shimmerAnimator = ValueAnimator.ofFloat(0.0f, 2.0f);
        this.shimmerAnimator.setDuration(5420L);
        this.shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.shimmerAnimator.addUpdateListener(this.shimmerListener);
        this.shimmerAnimator.start();
    }

    /**
     * load and init layer drawables
     */
    private void loadLayers(Context context) {
        BitmapDrawable[] layers = new BitmapDrawable[5];
        for (int i = 0; i < 5; ++i) {
            BitmapDrawable drawable;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), this.resIds[i]);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            // init alpha
            drawable.setAlpha(0);
            layers[i] = drawable;
            // Keeps each decoded pixel size; onMeasure and both listeners use these to place
            // pieces on the edges.
            this.sizes[i] = new int[] { bitmap.getWidth(), bitmap.getHeight() };
        }
        // Layer order follows resIds, so getDrawable(i) returns the piece for resIds[i].
        this.layers = new LayerDrawable(layers);
        this.setImageDrawable(this.layers);
    }

    private void drawPiece(Drawable drawable, Rect bounds, int alpha) {
        if (drawable == null) {
            return;
        }
        drawable.setAlpha(alpha);
        drawable.mutate();
        drawable.setBounds(bounds);
        drawable.invalidateSelf();
    }

    /**
     * Layers must exist before either animator starts, because both listeners read layers and
     * sizes on every update.
     */
    protected void setup(Context context) {
        this.setScaleType(ScaleType.FIT_XY);
        this.loadLayers(context);
        this.startShimmer();
        this.startFadeAnimation();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // The frame is shrunk by the insets from the last measure; a negative inset widens it on
        // that side instead.
        Logger2.log("GlitterView", "l=" + l + "t=" + t + "r=" + r + "b=" + b);
        Logger2.log("GlitterView", "l=" + this.offsets[0] + "t=" + this.offsets[1] +
                "r=" + this.offsets[2] + "b=" + this.offsets[3]);
        // offset
        super.layout(l + this.offsets[0], t + this.offsets[1],
                r - this.offsets[2], b - this.offsets[3]);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the shimmer after a reattach, since detach cancels it; isStarted avoids
        // restarting it from 0 while it is still running.
        if (this.shimmerAnimator != null && !this.shimmerAnimator.isStarted()) {
            this.shimmerAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.shimmerAnimator != null) {
            this.shimmerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mw = this.getMeasuredWidth(), mh = this.getMeasuredHeight();
        Logger2.log("GlitterView", "mw=" + mw + "mh=" + mh);
        // Each inset puts a border piece's centre line at a fixed fraction of the measured size.
        // Example: mw = 1000 with a 40 px wide left piece gives 27 - 20 = 7, so layout moves the
        // left edge in by 7 px. The measured size itself is left unchanged.
        this.offsets[0] = (int) (mw * this.ratios[0]) - this.sizes[1][0] / 2;
        this.offsets[1] = (int) (mh * this.ratios[1]) - this.sizes[2][1] / 2;
        this.offsets[2] = (int) (mw * this.ratios[2]) - this.sizes[3][0] / 2;
        this.offsets[3] = (int) (mh * this.ratios[3]) - this.sizes[4][1] / 2;
    }

    private ValueAnimator.AnimatorUpdateListener shimmerListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();
            // Values above 1 form the idle second half of each cycle.
            if (value > 1.0f) {
                return;
            }
            int alpha;
            Drawable drawable = GlitterView.this.layers.getDrawable(0);
            BitmapDrawable shimmerPiece = (BitmapDrawable) drawable;

            Rect bounds = GlitterView.this.layers.getBounds();
            // The band is one top-piece height shorter than the drawable and is shifted down by
            // half that height, leaving half a top-piece height clear above and below.
            int height = bounds.bottom - bounds.top - GlitterView.this.sizes[2][1];
            int width = bounds.right - bounds.left;
            // Width keeps the shimmer bitmap's aspect ratio at that height. The left edge moves
            // from width at value 0 (just off the right side) to -currentWidth at value 1 (just
            // off the left side), so the band sweeps right to left.
            int currentWidth = (int) (height * ((float) GlitterView.this.sizes[0][0] / GlitterView.this.sizes[0][1]));
            int currentLeft = (int) (width - value * (width + currentWidth));

            Rect currentPos = new Rect(currentLeft, GlitterView.this.sizes[2][1] / 2,
                    currentLeft + currentWidth, height + GlitterView.this.sizes[2][1] / 2);
            // Alpha is a triangle peaking at value 0.5, then clamped to 25..153: value 0 gives 0,
            // raised to 25; value 0.25 gives 127; value 0.5 gives 255, cut to 153.
            float distance = Math.abs(value - 0.5f);
            alpha = (int) ((1 - 2 * distance) * 255);
            // max 60%, min 10%
            alpha = Math.max(25, alpha);
            alpha = Math.min(153, alpha);
            GlitterView.this.drawPiece(shimmerPiece, currentPos, alpha);
        }
    };

    private ValueAnimator.AnimatorUpdateListener flashListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();
            // nothing happens before 0.261 of the run
            if (value < 0.261f) {
                return;
            }

            Drawable drawable;
            Rect bounds;
            Rect currentPos;
            // Here progress rescales the 0.261..0.815 window to 0..1, e.g. value 0.538 gives 0.5.
            // All four pieces share one alpha that climbs to 255 at progress 0.5 and falls back to
            // 0 at progress 1, e.g. progress 0.25 gives 127.
            if (value <= 0.815f) {
                // show element 1, 2, 3, 4
                float progress = (value - 0.261f) / 0.554f;
                bounds = GlitterView.this.layers.getBounds();
                int width = bounds.right - bounds.left;
                int height = bounds.bottom - bounds.top;
                int alpha = (int) (255 * (1 - 2 * Math.abs(progress - 0.5f)));

                // layer 1
                int currentLeft = 0;
                int currentTop = 0;
                drawable = GlitterView.this.layers.getDrawable(1);
                BitmapDrawable piece1 = (BitmapDrawable) drawable;
                // The left piece stays at x 0 and climbs from the bottom edge to the top as
                // progress goes from 0 to 1.
                currentTop = (int) ((height - GlitterView.this.sizes[1][1]) * (1 - progress));
                currentPos = new Rect(currentLeft, currentTop,
                        currentLeft + GlitterView.this.sizes[1][0], currentTop + GlitterView.this.sizes[1][1]);
                GlitterView.this.drawPiece(piece1, currentPos, alpha);

                // layer 2
                currentTop = 0;
                drawable = GlitterView.this.layers.getDrawable(2);
                BitmapDrawable piece2 = (BitmapDrawable) drawable;
                // The top piece stays at y 0 and slides left from the right edge to about (width -
                // piece width) / 2, where the final fade-in later shows it.
                currentLeft = (int) ((width - GlitterView.this.sizes[2][0]) * (1 - progress / 2));
                currentPos = new Rect(currentLeft, currentTop,
                        currentLeft + GlitterView.this.sizes[2][0], currentTop + GlitterView.this.sizes[2][1]);
                GlitterView.this.drawPiece(piece2, currentPos, alpha);

                // layer 3
                drawable = GlitterView.this.layers.getDrawable(3);
                BitmapDrawable piece3 = (BitmapDrawable) drawable;
                // The right piece is flush with the right edge and descends from the top to the
                // bottom.
                currentLeft = width - GlitterView.this.sizes[3][0];
                currentTop = (int) ((height - GlitterView.this.sizes[3][1]) * progress);
                currentPos = new Rect(currentLeft, currentTop,
                        currentLeft + GlitterView.this.sizes[3][0], currentTop + GlitterView.this.sizes[3][1]);
                GlitterView.this.drawPiece(piece3, currentPos, alpha);

                // layer 4
                drawable = GlitterView.this.layers.getDrawable(4);
                BitmapDrawable piece4 = (BitmapDrawable) drawable;
                // The bottom piece is flush with the bottom edge; its centre moves from width / 4
                // at progress 0 to 3 * width / 4 at progress 1.
                currentLeft = (int) ((0.5f + progress) * width / 2 - GlitterView.this.sizes[4][0] / 2);
                currentTop = height - GlitterView.this.sizes[4][1];
                currentPos = new Rect(currentLeft, currentTop,
                        currentLeft + GlitterView.this.sizes[4][0], currentTop + GlitterView.this.sizes[4][1]);
                GlitterView.this.drawPiece(piece4, currentPos, alpha);
            } else {
                // fade in: layer 2
                int alpha = (int) (((value - 0.815f) / 0.185f) * 255);
                drawable = GlitterView.this.layers.getDrawable(2);
                BitmapDrawable piece3 = (BitmapDrawable) drawable;
                piece3.setAlpha(alpha);
            }
        }
    };
}
