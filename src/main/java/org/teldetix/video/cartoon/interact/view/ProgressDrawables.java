/*
 * Builds the layered drawable for the panel's ProgressBar. The background layer is a rounded
 * rectangle with slanted stripes inset inside it. The progress layer is a rounded fill wrapped in
 * a ClipDrawable, which shows a share of its width from the start edge according to its level. The
 * large-screen flag picks the corner radius and stripe metrics.
 */
package org.teldetix.video.cartoon.interact.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.util6.DeviceUtils2;

final class ProgressDrawables {
    static Drawable createDefaultProgress(Context context) {
        Resources resources = context.getResources();
        return createProgress(context, resources.getColor(R.color.progressBackground), resources.getColor(R.color.progressStripe));
    }

    /**
     * backgroundColor fills the track and fillColor colors the stripes; the progress fill always
     * uses R.color.progressFill, whatever the arguments.
     */
    static Drawable createProgress(Context context, int backgroundColor, int fillColor) {
        Resources resources = context.getResources();
        boolean largeScreen = DeviceUtils2.isLargeScreen();
        float radius = resources.getDimension(largeScreen ? R.dimen.cornerRadiusLarge : R.dimen.cornerRadius);
        int inset = resources.getDimensionPixelSize(R.dimen.progressInset);
        int strokeColor = resources.getColor(R.color.progressFill);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);

        StripedDrawable stripes = new StripedDrawable(context, largeScreen, fillColor);
        InsetDrawable insetStripes = new InsetDrawable(stripes, inset, inset, inset, inset);

        LayerDrawable track = new LayerDrawable(new Drawable[]{background, insetStripes});

        GradientDrawable fill = new GradientDrawable();
        fill.setShape(GradientDrawable.RECTANGLE);
        fill.setColor(strokeColor);
        fill.setCornerRadius(radius);
        ClipDrawable progress = new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL);

        // These ids let ProgressBar find the layer whose level it sets; e.g. progress 40 out of a
        // maximum of 100 reveals 40% of the fill.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /**
     * Draws diagonal stripes in one color, clipped to a rounded rectangle over its bounds.
     */
    private static final class StripedDrawable extends Drawable {
        private final android.graphics.Paint stripePaint;
        private final android.graphics.Path stripePath;
        private final android.graphics.Path clipPath;
        private final android.graphics.RectF stripeBounds;
        private final float stripeWidth;
        private final float cornerRadius;

        StripedDrawable(Context context, boolean largeScreen, int color) {
            stripePaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            stripePath = new android.graphics.Path();
            clipPath = new android.graphics.Path();
            stripeBounds = new android.graphics.RectF();
            stripePaint.setColor(color);
            stripePaint.setStyle(android.graphics.Paint.Style.FILL);

            Resources resources = context.getResources();
            if (largeScreen) {
                // Large screens use fixed dip values in place of resources, e.g. 7.65dp at density
                // 2 gives 15.3 px.
                stripeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.65f, resources.getDisplayMetrics());
                cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, resources.getDisplayMetrics());
            } else {
                stripeWidth = resources.getDimension(R.dimen.stripeWidth);
                cornerRadius = resources.getDimension(R.dimen.stripeCornerRadius);
            }
        }

        @Override
        public void draw(android.graphics.Canvas canvas) {
            android.graphics.Rect bounds = getBounds();
            // Empty bounds leave nothing to draw, and a zero stripe width would stop the loop from
            // advancing.
            if (bounds.width() <= 0 || bounds.height() <= 0 || stripeWidth <= 0) {
                return;
            }

            float left = bounds.left;
            float top = bounds.top;
            float right = bounds.right;
            float bottom = bounds.bottom;
            // Each stripe is half a stripe width wide and leans right by that half, leaving equal
            // gaps. E.g. a width of 10 gives points (o,top), (o+5,top), (o+10,bottom) and
            // (o+5,bottom).
            float slant = stripeWidth * 0.5f;

            stripeBounds.set(left, top, right, bottom);
            clipPath.reset();
            clipPath.addRoundRect(stripeBounds, cornerRadius, cornerRadius, android.graphics.Path.Direction.CW);
            // save and restore keep the rounded clip from affecting later drawing on the canvas.
            canvas.save();
            canvas.clipPath(clipPath);
            // Slanted stripes, one per stripe width, covering the bounds with one extra on each side.
            for (float offset = left - stripeWidth; offset < right + stripeWidth; offset += stripeWidth) {
                stripePath.reset();
                stripePath.moveTo(offset, top);
                stripePath.lineTo(offset + slant, top);
                stripePath.lineTo(offset + stripeWidth, bottom);
                stripePath.lineTo(offset + slant, bottom);
                stripePath.close();
                canvas.drawPath(stripePath, stripePaint);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            stripePaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(android.graphics.ColorFilter colorFilter) {
            stripePaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the stripes leave gaps and have antialiased edges.
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }
}
